/*
 * Launches the whole app with a time server running and checks what the start leaves behind: the
 * player name, which views show, night mode, loaded atlas and music, gold, the first Facebook log
 * line and the weekly window from network time.
 */
package com.game.happyfarm.android.eng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.game.happyfarm.assets.MyAssets;
import com.game.happyfarm.assets.TimerGame;
import com.game.happyfarm.data.Data;
import com.game.happyfarm.screen.HighScoreControl;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** The launch, from AndroidLauncher.onCreate through LoadingScreen to the menu. */
public class LaunchTest extends AppTest {

	@Test
	public void launchReachesTheMenuWithEverythingSetUp() throws Exception {
		// The server must be up before launch, because the last check waits for
		// HighScoreControl.start, which comes from network time.
		startTimeServer();
		launch();
		assertEquals("player", Data.NamePlayer);
		assertEquals(View.INVISIBLE, device.activity.lv.getVisibility());
		assertEquals(View.VISIBLE, device.activity.adView.getVisibility());
		// Both sides read the same timer, so this holds by day or by night.
		assertEquals(TimerGame.getCurrentTimer() == TimerGame.TIMERGAME.NIGHT, MyAssets.isNight);
		assertNotNull(device.activity.game.assets.atlasDeco);
		assertNotNull(device.activity.game.assets.audio.musicManager.get("menu"));
		assertEquals(4000, Data.Gold);
		// Only entry 0 of that tag is read, so login must be the first thing logged there.
		assertTrue("facebook login", ShadowLog.getLogsForTag("FacebookUtils").get(0).msg.equals("login"));
		assertTrue("network time", device.waitFor(() -> HighScoreControl.start != null, 10));
	}
}
