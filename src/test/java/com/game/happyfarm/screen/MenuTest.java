/*
 * Checks the menu's popups by tapping screen coordinates and reading static flags, stage
 * membership and scale, with native dialogs and intents read through Robolectric shadows. Back
 * unwinds in order: help, then settings, then the exit dialog, whose positive button finishes the
 * activity and whose negative button keeps it. The settings test toggles all three switches twice,
 * off and then on, checking the flags, the menu music and both on/off images each time.
 */
package com.game.happyfarm.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.badlogic.gdx.audio.Music;
import com.game.happy.farm.legend.R;
import com.game.happyfarm.android.eng.AppTest;
import com.game.happyfarm.assets.AudioManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** The menu's popups and Back, and the settings panel. */
public class MenuTest extends AppTest {
	static final String STORE = "https://play.google.com/store/apps/details?id=com.game.happy.farm.legend";

	MenuScreen menu() {
		launch();
		return (MenuScreen) screen();
	}

	/** Taps and lets the popup grow or shrink. */
	void open(float x, float y) {
		device.tap(x, y);
		// 0.6 s covers the grow or shrink animation, so scale then reads exactly 1 or 0.
		device.run(0.6);
	}

	/** Checks the open dialog's title and presses the button. */
	void press(String title, int button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(title, shadowOf(dialog).getTitle());
		dialog.getButton(button).performClick();
		// A frame runs so the click's effects apply before the caller asserts.
		device.frame();
	}

	/** Back with the settings panel on top: it shrinks away and no dialog shows. */
	void backClosesSettings(MenuScreen menu) {
		device.back();
		// After 0.3 s the panel has shrunk to scale 0; the null dialog shows Back was taken by the
		// panel, not the exit prompt.
		device.run(0.3);
		assertEquals(0, menu.settingControl.getScaleX(), 0);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	/** Yes on the dialog with the title: the browser is opened on the URL. */
	void opens(String title, String url) {
		press(title, DialogInterface.BUTTON_POSITIVE);
		// Only the next started activity is read, so each opens call must follow exactly one link
		// tap.
		Intent intent = shadowOf(device.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(url, intent.getDataString());
	}

	@Test
	public void menuOpensShopRankingAndSettingsAndBackExits() {
		MenuScreen menu = menu();
		device.tap(240, 330);
		assertTrue(MenuScreen.isShop);
		// The shop is shown by adding it to the menu's stage, and Back removes it.
		assertSame(menu.renderer, menu.shopControl.getStage());
		device.back();
		assertFalse(MenuScreen.isShop);
		assertNull(menu.shopControl.getStage());
		// The ranking list is a native view over the game, shown and hidden by visibility.
		View list = device.activity.findViewById(R.id.tablelayout);
		device.tap(240, 440);
		assertTrue(MenuScreen.isHighScore);
		assertEquals(View.VISIBLE, list.getVisibility());
		device.back();
		assertFalse(MenuScreen.isHighScore);
		assertEquals(View.INVISIBLE, list.getVisibility());
		open(240, 660);
		assertEquals(1, menu.settingControl.getScaleX(), 0);
		backClosesSettings(menu);
		device.back();
		press("Exit game", DialogInterface.BUTTON_POSITIVE);
		assertTrue(device.activity.isFinishing());
	}

	@Test
	public void settingsToggleLinkRateShareHelpAndExit() {
		MenuScreen menu = menu();
		SettingControl set = menu.settingControl;
		Music music = menu.assets.audio.musicManager.get("menu");
		open(240, 660);
		// First pass turns all three switches off, second turns them back on.
		for (boolean on : new boolean[] { false, true }) {
			device.tap(155, 660);
			device.tap(195, 580);
			device.tap(286, 580);
			assertEquals(on, AudioManager.isSound);
			assertEquals(on, AudioManager.isMusic);
			assertEquals(on, AudioManager.isVibra);
			assertEquals(on, music.isPlaying());
			assertTrue(set.SoundOn.isVisible() == on && set.SoundOff.isVisible() != on);
			assertTrue(set.MusicOn.isVisible() == on && set.MusicOff.isVisible() != on);
			assertTrue(set.VibrateOn.isVisible() == on && set.VibrateOff.isVisible() != on);
		}
		// Each link tap opens a dialog whose Yes must start a VIEW intent on the page's address.
		device.tap(325, 660);
		opens("View infor", "https://www.facebook.com/example-game-page");
		device.tap(60, 660);
		opens("View infor", "https://twitter.com/example_studio");
		device.tap(420, 660);
		opens("Review", STORE);
		device.tap(286, 740);
		// The last entry of that tag holds the text Share posted.
		var posts = ShadowLog.getLogsForTag("FacebookUtils");
		assertEquals("publish link: Happy Farm Legend | Interesting, attractive and cute. Download now! | "
				+ STORE, posts.get(posts.size() - 1).msg);
		device.tap(195, 740);
		assertTrue(MenuScreen.isHelp);
		// Help joins the settings panel's stage and leaves it on close.
		assertSame(set.getStage(), menu.helpControl.getStage());
		device.tap(240, 762);
		assertFalse(MenuScreen.isHelp);
		assertNull(menu.helpControl.getStage());
		// Tapping settings again shrinks the open panel to scale 0.
		open(240, 660);
		assertEquals(0, set.getScaleX(), 0);
	}

	@Test
	public void backClosesHelpAndSettingsBeforeAskingAndNoKeepsTheGame() {
		MenuScreen menu = menu();
		open(240, 660);
		device.tap(195, 740);
		// Back closes help first, with no dialog.
		device.back();
		assertFalse(MenuScreen.isHelp);
		assertNull(menu.helpControl.getStage());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		backClosesSettings(menu);
		device.back();
		press("Exit game", DialogInterface.BUTTON_NEGATIVE);
		// No leaves the activity running and the menu still takes taps.
		assertFalse(device.activity.isFinishing());
		device.tap(240, 330);
		assertTrue(MenuScreen.isShop);
	}
}
