/*
 * Plays to time-up with a fixed score and checks the end panel's labels, the preferences it
 * writes, the local score file, the score server, and the share and close taps. A second test
 * calls SetUpScore directly three times on one panel to check the gold bonus, the kept all-time
 * best and when a weekly best is submitted. saved reads preferences back through Base64 decoding,
 * and ranked reads the score server's top list for a date window.
 */
package com.game.happyfarm.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.game.happyfarm.android.eng.AppTest;
import com.game.happyfarm.data.Data;
import com.shephertz.app42.paas.sdk.android.App42API;
import com.shephertz.app42.paas.sdk.android.App42CallBack;
import com.shephertz.app42.paas.sdk.android.game.Game;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/** The end of a game, from the menu's Play through the end panel back to the menu. */
public class EndGameTest extends AppTest {
	/**
	 * Toast text shown once a score is submitted; its absence marks that nothing was sent.
	 */
	static final String SENT = "Gửi điểm cao thành công";

	@Test
	public void endOfGameSavesSubmitsSharesAndReturnsToMenu() throws Exception {
		// The time server gives HighScoreControl its week window, which the first wait needs
		// before play starts.
		startTimeServer();
		launch();
		assertTrue("week", device.waitFor(() -> HighScoreControl.start != null, 10));
		PlayScreen p = play();
		Data.Score = 1234567;
		Data.BonusGold = 200;
		Data.MaxCombo = 7;
		// TimeMax in totalTime ends the game on the next frame; the wait lets the panel's fade and
		// grow actions finish before labels are read.
		p.totalTime = p.TimeMax;
		EndgameControl end = p.endgameControl;
		assertTrue("end panel", device.waitFor(() -> end.hasParent() && !end.black.hasActions()
				&& !end.gBg.hasActions(), 15));
		assertEquals("1,234,567", end.lbScore.getText().toString());
		assertEquals("1,234,567", end.lbHighScore.getText().toString());
		assertEquals("200", end.lbGold.getText().toString());
		assertEquals("7", end.lbCombo.getText().toString());
		// 4200 is the default 4000 plus the 200 bonus, saved encoded under coin.
		assertEquals(4200, Data.Gold);
		assertEquals("4200", saved("coin"));
		assertEquals("1234567", saved("highscore"));
		assertEquals(1234567, Gdx.app.getPreferences("highscoreweek").getInteger("week"));
		// The player's name is built from the day of the year, so the expected toast and file line
		// are rebuilt the same way.
		String name = "player_" + Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
		assertTrue(ShadowToast.showedToast("Lưu điểm thành công! " + name + " : 1234567"));
		// The file holds the entry count, then a name line and a score line per entry.
		assertEquals(List.of("1", name, "1234567"),
				Files.readAllLines(device.activity.getFilesDir().toPath().resolve("farmdata.txt")));
		assertTrue(ShadowToast.showedToast(SENT));
		// The server keys scores by the encrypted name, so the entry is matched in that form.
		assertTrue("ranked", ranked(HighScoreControl.start, HighScoreControl.end).contains("cGxheWVy=1234567"));
		assertTrue(ShadowLog.getLogsForTag("InterstitialAd").get(0).msg.startsWith("shown"));

		// Share tap, then the tap that returns to the menu.
		device.tap(407, 535);
		assertTrue(ShadowLog.getLogsForTag("FacebookUtils").get(1).msg.matches("publish photo: \\d+x\\d+"));
		device.tap(240, 650);
		assertTrue(device.waitFor(() -> screen() instanceof MenuScreen, 2));
	}

	/** The bonus with an avatar's percentage; a tie with the weekly best and a zero score send nothing. */
	@Test
	public void endPanelKeepsTheBestAndSubmitsOnlyANewWeeklyBest() throws Exception {
		launch();
		EndgameControl end = play().endgameControl;
		Data.Gold = 1000;
		Data.BonusGold = 200;
		Data.goldPercent = 0.3f;
		Data.HighScore = 9000;
		// The score ties the weekly best and stays below the all-time best, so only gold changes:
		// 200 + 30% = 260 on 1000 gives 1260, and nothing is submitted.
		Data.HighScoreWeek = Data.Score = 4242;
		end.SetUpScore();
		assertEquals("200 + 60(30%)", end.lbGold.getText().toString());
		assertEquals(1260, Data.Gold);
		assertEquals("1260", saved("coin"));
		assertEquals("9000", saved("highscore"));
		assertEquals("9,000", end.lbHighScore.getText().toString());
		assertFalse(ShadowToast.showedToast(SENT));
		assertFalse(ranked(new Date(0), new Date(Long.MAX_VALUE)).contains("cGxheWVy=4242"));
		assertEquals(1, HighScoreControl.ListLocal.size());

		// A new weekly best, still under 9000, is stored and submitted without paying the gold
		// bonus again on this panel.
		Data.Score = 5000;
		end.SetUpScore();
		assertEquals(1260, Data.Gold);
		assertEquals(9000, Data.HighScore);
		assertEquals(5000, Gdx.app.getPreferences("highscoreweek").getInteger("week"));
		assertTrue(ShadowToast.showedToast(SENT));
		assertTrue(ranked(new Date(0), new Date(Long.MAX_VALUE)).contains("cGxheWVy=5000"));

		// After the zero score the local list holds two entries and the weekly best stays 5000.
		Data.Score = 0;
		end.SetUpScore();
		assertEquals(2, HighScoreControl.ListLocal.size());
		assertEquals(5000, Data.HighScoreWeek);
	}

	PlayScreen play() {
		device.tap(240, 330);
		device.run(0.7);
		device.tap(240, 680);
		assertTrue("play", device.waitFor(() -> screen() instanceof PlayScreen, 8));
		return (PlayScreen) screen();
	}

	/**
	 * Preferences keep values Base64-encoded; a missing key gives null, which the decoder rejects.
	 */
	static String saved(String key) {
		Preferences pre = Gdx.app.getPreferences("data");
		return new String(Base64.getDecoder().decode(pre.getString(key)));
	}

	/** The score server's ranking in the window, as "user=score". */
	static List<String> ranked(Date start, Date end) {
		List<String> list = new ArrayList<>();
		// The list is filled inside the callback and returned at once, so it is complete only when
		// the service answers before the call returns; a failure leaves it empty.
		App42API.buildScoreBoardService().getTopNRankers("HappyFarmSaga", start, end, 1000, new App42CallBack() {
			public void onSuccess(Object response) {
				for (Game.Score s : ((Game) response).getScoreList()) list.add(s.getUserName() + "=" + s.getValue());
			}

			public void onException(Exception ex) {
			}
		});
		return list;
	}
}
