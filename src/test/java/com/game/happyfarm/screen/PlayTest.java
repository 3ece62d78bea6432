/*
 * Walks from the menu through the shop and tip screen into play and checks the pause panel, the
 * Back key during play, and ads. Interstitials are counted from the log tag the ad code writes;
 * the banner is a native view whose visibility follows the screen. assertPaused ties isPause,
 * state PAUSE or START, and whether the pause panel sits on the play screen's stage. Audio
 * switches turned off while paused carry into the menu's settings and the next game's pause panel.
 */
package com.game.happyfarm.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.badlogic.gdx.audio.Music;
import com.game.happy.farm.legend.R;
import com.game.happyfarm.android.eng.AppTest;
import com.game.happyfarm.assets.AudioManager;
import com.game.happyfarm.assets.MyAssets;
import com.game.happyfarm.screen.PlayScreen.STATE;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** The pause panel during play, and the ads around it. */
public class PlayTest extends AppTest {

	/** Play in the menu, then Play in the shop: the tip screen. */
	void toTips() {
		device.tap(240, 330);
		device.run(0.6);
		device.tap(240, 680);
	}

	/** From the start on to the play screen, until the board takes input. */
	PlayScreen play() {
		launch();
		toTips();
		assertTrue("play", device.waitFor(() -> screen() instanceof PlayScreen, 10));
		PlayScreen play = (PlayScreen) screen();
		// The board takes input only after the count-down reaches START.
		assertTrue("start", device.waitFor(() -> play.state == STATE.START, 12));
		return play;
	}

	void assertPaused(PlayScreen play, boolean paused) {
		assertEquals(paused, play.isPause);
		assertEquals(paused ? STATE.PAUSE : STATE.START, play.state);
		// listener is the stage the pause panel is added to while paused.
		assertSame(paused ? play.listener : null, play.pauseControl.getStage());
	}

	/** How many interstitials the ad stand-in has shown. */
	int shown() {
		return ShadowLog.getLogsForTag("InterstitialAd").size();
	}

	@Test
	public void adsBannerInTheMenuOnlyAndInterstitialBeforePlayAndOnPause() {
		launch();
		View banner = device.activity.findViewById(R.id.adView);
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertEquals(0, shown());
		toTips();
		assertTrue(screen() instanceof TipAndTrickScreen);
		assertEquals(View.INVISIBLE, banner.getVisibility());
		// One interstitial before play, and one more when Back pauses.
		assertEquals(1, shown());
		assertTrue("play", device.waitFor(() -> screen() instanceof PlayScreen, 10));
		device.back();
		assertEquals(2, shown());
		device.run(0.6);
		// The pause panel's menu button, tapped again later.
		device.tap(170, 410);
		assertTrue(screen() instanceof MenuScreen);
		assertEquals(View.VISIBLE, banner.getVisibility());
	}

	@Test
	public void pauseTogglesResumesAndLeavesForTheMenu() {
		PlayScreen play = play();
		PauseControl pause = play.pauseControl;
		Music music = play.assets.audio.musicManager.get(MyAssets.isNight ? "night" : "day");
		assertTrue(music.isPlaying());
		device.tap(438, 45);
		device.run(0.6);
		assertPaused(play, true);
		float time = play.totalTime;
		// Sound, music and vibration off while paused; totalTime must not advance meanwhile.
		device.tap(330, 180);
		device.tap(330, 90);
		device.tap(330, 270);
		assertEquals(time, play.totalTime, 0);
		assertFalse(AudioManager.isSound || AudioManager.isMusic || AudioManager.isVibra);
		assertFalse(pause.soundOn.isVisible() || pause.musicOn.isVisible() || pause.vibraOn.isVisible());
		assertFalse(music.isPlaying());
		// Resume; after 0.4 s time advances again.
		device.tap(370, 410);
		device.run(0.4);
		assertPaused(play, false);
		assertTrue(play.totalTime > time);
		device.tap(438, 45);
		device.run(0.6);
		device.tap(170, 410);
		// Switches turned off in the pause panel also show off in the menu's settings.
		SettingControl set = ((MenuScreen) screen()).settingControl;
		assertTrue(set.SoundOff.isVisible() && set.MusicOff.isVisible() && set.VibrateOff.isVisible());
		toTips();
		assertTrue("play", device.waitFor(() -> screen() instanceof PlayScreen, 10));
		pause = ((PlayScreen) screen()).pauseControl;
		assertFalse(pause.soundOn.isVisible() || pause.musicOn.isVisible() || pause.vibraOn.isVisible());
	}

	@Test
	public void backPausesAndResumesButNotAfterTimeUp() {
		PlayScreen play = play();
		device.back();
		device.run(0.6);
		assertPaused(play, true);
		device.back();
		device.run(0.4);
		assertPaused(play, false);
		// Once time is up and the state is STOP, Back neither pauses nor adds the panel.
		play.totalTime = play.TimeMax;
		assertTrue("time up", device.waitFor(() -> play.state == STATE.STOP, 5));
		device.back();
		assertFalse(play.isPause);
		assertNull(play.pauseControl.getStage());
	}
}
