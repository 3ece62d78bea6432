/*
 * Seeds the score server with two world scores and the local file with two entries, then opens the
 * ranking from the menu and reads rows through the list adapter. The World tab is checked for
 * order, names cut short, dotted thousands and a week label running Sunday to Saturday; the Local
 * tab is checked for the file's entries, followed by closing, reopening and Back. The second test
 * runs without the time server and checks that the window stays null past the request's wait.
 */
package com.game.happyfarm.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.game.happy.farm.legend.R;
import com.game.happyfarm.android.eng.AppTest;
import com.game.happyfarm.data.Data;
import com.shephertz.app42.paas.sdk.android.App42API;
import com.shephertz.app42.paas.sdk.android.App42CallBack;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** The high-score panel's World and Local tabs and their list, from the menu's Ranking. */
public class HighScoreTest extends AppTest {

	@Test
	public void rankingListsTheWeekAndTheLocalScores() throws Exception {
		// Names are stored encrypted, as the game stores them.
		for (String[] s : new String[][] {{"bartholomew-kuma", "1500000000"}, {"alice", "2012345678"}})
			App42API.buildScoreBoardService().saveUserScore("HappyFarmSaga", Data.encrypt(s[0]),
					new BigDecimal(s[1]), new App42CallBack() {
						public void onSuccess(Object response) {
						}

						public void onException(Exception ex) {
						}
					});
		// Entry count first, then a name line and a score line per entry.
		Files.write(RuntimeEnvironment.getApplication().getFilesDir().toPath().resolve("farmdata.txt"),
				List.of("2", "zed_3", "900", "player_10", "500"));
		startTimeServer();
		launch();
		// Waits until both world scores have arrived before opening the ranking.
		assertTrue("ranking", device.waitFor(() -> HighScoreControl.ListWorld.size() >= 2, 10));
		device.tap(240, 440);
		assertEquals("1 alice 2.012.345.678", row(0));
		// The long name is shown cut to its first 14 characters.
		assertEquals("2 bartholomew-ku 1.500.000.000", row(1));
		Calendar c = Calendar.getInstance();
		// Sunday's DAY_OF_WEEK is 1, so a Wednesday (4) moves back 3 days to Sunday; six days on
		// is Saturday.
		c.add(Calendar.DATE, Calendar.SUNDAY - c.get(Calendar.DAY_OF_WEEK));
		SimpleDateFormat f = new SimpleDateFormat("dd/MM/yyyy");
		String week = f.format(c.getTime()) + " - ";
		c.add(Calendar.DATE, 6);
		assertEquals(week + f.format(c.getTime()), timeShown());

		device.tap(335, 110);
		assertEquals(2, list().getCount());
		assertEquals("1 zed_3 900", row(0));
		assertEquals("2 player_10 500", row(1));
		// Closing hides the native list; Ranking shows it again.
		device.tap(240, 680);
		assertEquals(View.INVISIBLE, list().getVisibility());
		device.tap(240, 440);
		assertEquals(View.VISIBLE, list().getVisibility());
		device.back();
		assertEquals(View.INVISIBLE, list().getVisibility());
		assertFalse(MenuScreen.isHighScore);
	}

	/** With no time server the window stays unknown, even after the request has timed out. */
	@Test
	public void withoutNetworkTimeTheRankingCannotBeHad() throws Exception {
		long asked = System.nanoTime();
		launch();
		device.tap(240, 440);
		assertEquals("Cannot get ranking", timeShown());
		assertEquals(View.VISIBLE, list().getVisibility());
		assertEquals(0, list().getCount());
		// Runs until 11 s have passed since before launch, subtracting time already spent, so a
		// late answer would have arrived.
		device.run(11 - (System.nanoTime() - asked) / 1e9);
		assertNull(HighScoreControl.start);
		assertNull(HighScoreControl.end);
	}

	String timeShown() {
		return ((MenuScreen) screen()).highScoreControl.timeShow.getText().toString();
	}

	ListView list() {
		return device.activity.findViewById(R.id.tablelayout);
	}

	/** A row of the list as shown: id, name and score. */
	String row(int i) {
		View v = list().getAdapter().getView(i, null, list());
		List<String> s = new ArrayList<>();
		for (int id : new int[] {R.id.item_id, R.id.item_name, R.id.item_score})
			s.add(((TextView) v.findViewById(id)).getText().toString());
		return String.join(" ", s);
	}
}
