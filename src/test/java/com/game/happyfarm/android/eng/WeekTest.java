/*
 * Checks the weekly window in two ways. One test plants a week start and a best score in
 * preferences, then launches with the time server so network time can find the week. The other
 * drives hgUtils.setTime directly around the Saturday to Sunday edge. The helpers read and write
 * the same two preference files the game uses.
 */
package com.game.happyfarm.android.eng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.game.happyfarm.data.Data;
import com.game.happyfarm.screen.HighScoreControl;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** The week from network time, and the weekly best kept or reset by it. */
public class WeekTest extends AppTest {

	@Test
	public void networkTimeGivesTheWeekAndANewWeekResetsTheBest() throws Exception {
		Calendar c = sunday();
		// Three days before this Sunday lies in the previous week, so the saved 5000 must be
		// reset.
		c.add(Calendar.DATE, -3);
		saveWeek(c.getTimeInMillis(), 5000);
		startTimeServer();
		launch();
		// Waits for the network time to arrive and for the game to save this week's start and a
		// zero best.
		assertTrue("reset", device.waitFor(() -> HighScoreControl.start != null
				&& lastWeek() == HighScoreControl.start.getTime() && week() == 0, 10));
		SimpleDateFormat f = new SimpleDateFormat("EEE dd/MM/yyyy HH:mm:ss", Locale.US);
		c = sunday();
		assertEquals(f.format(c.getTime()), f.format(HighScoreControl.start));
		c.add(Calendar.DATE, 7);
		// The end is the next Sunday less one second: 7 x 86400000 - 1000 ms after start.
		c.add(Calendar.SECOND, -1);
		assertEquals(f.format(c.getTime()), f.format(HighScoreControl.end));
		assertEquals(7 * 86400000L - 1000, HighScoreControl.end.getTime() - HighScoreControl.start.getTime());
		assertEquals(0, Data.HighScoreWeek);
	}

	/** Saturday 23:59:59 is still the saved week; Sunday 00:00 starts a new one. */
	@Test
	public void theWeeklyBestStaysUntilSaturdayEnds() {
		Calendar c = sunday();
		saveWeek(c.getTimeInMillis(), 700);
		launch();
		assertEquals(700, Data.HighScoreWeek);
		c.add(Calendar.DATE, 7);
		// Passes a time straight to hgUtils without the server; here it is one second before the
		// next week begins.
		device.activity.hgUtils.setTime(c.getTimeInMillis() - 1000);
		assertEquals(700, Data.HighScoreWeek);
		assertEquals(sunday().getTime(), HighScoreControl.start);
		device.activity.hgUtils.setTime(c.getTimeInMillis());
		assertEquals(0, Data.HighScoreWeek);
		assertEquals(0, week());
		assertEquals(c.getTimeInMillis(), lastWeek());
		assertEquals(c.getTime(), HighScoreControl.start);
	}

	/** This week's Sunday, 00:00. */
	static Calendar sunday() {
		Calendar c = Calendar.getInstance();
		// DAY_OF_WEEK counts Sunday as 1, so on a Wednesday (4) this adds 1 - 4 = -3 days.
		c.add(Calendar.DATE, Calendar.SUNDAY - c.get(Calendar.DAY_OF_WEEK));
		// This set call leaves milliseconds alone, hence the next line.
		c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE), 0, 0, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c;
	}

	static void saveWeek(long start, int best) {
		RuntimeEnvironment.getApplication().getSharedPreferences("lastweek", 0).edit().putLong("lastweek", start).commit();
		RuntimeEnvironment.getApplication().getSharedPreferences("highscoreweek", 0).edit().putInt("week", best).commit();
	}

	static long lastWeek() {
		return Gdx.app.getPreferences("lastweek").getLong("lastweek");
	}

	static int week() {
		// The default -1 tells a missing value apart from a saved 0.
		return Gdx.app.getPreferences("highscoreweek").getInteger("week", -1);
	}
}
