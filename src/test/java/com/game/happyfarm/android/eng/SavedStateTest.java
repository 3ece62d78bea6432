/*
 * Checks what survives a relaunch in one test process. The first test plants coin and best score,
 * buys and equips an avatar and an item, wipes memory and launches again. The second fills the
 * local score list, checks its ranking and farmdata.txt, reads the file back, and reads a file
 * that ends early.
 */
package com.game.happyfarm.android.eng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.game.happyfarm.data.Data;
import com.game.happyfarm.data.HighScoreModel;
import com.game.happyfarm.data.Model;
import com.game.happyfarm.data.ModelManager;
import com.game.happyfarm.screen.HighScoreControl;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/** What the game saves, read back by the next launch. */
public class SavedStateTest extends AppTest {

	@Test
	public void goldScoresAndPurchasesAreReadBackAtTheNextLaunch() {
		// The game stores these as Base64 text, so they are written the same way here.
		RuntimeEnvironment.getApplication().getSharedPreferences("data", 0).edit()
				.putString("coin", base64("20000")).putString("highscore", base64("98765")).commit();
		launch();
		assertEquals(20000, Data.Gold);
		assertEquals(98765, Data.HighScore);
		device.tap(240, 330); // shop
		device.run(0.7);
		device.tap(380, 480); // Ace's popup, Buy, then equip in its row
		device.tap(332, 459);
		device.tap(325, 487);
		device.tap(222, 393); // items: Bulldozer's popup, Buy, close, equip
		device.tap(85, 469);
		device.tap(327, 447);
		device.tap(445, 285);
		device.tap(325, 470);
		// 20000 less the 13750 left means 6250 went on the two purchases together.
		assertEquals(base64("13750"), Gdx.app.getPreferences("data").getString("coin"));

		// The second launch runs in the same process, so the in-memory gold, best score and model
		// flags are cleared first; anything that comes back must have come from storage.
		Data.Gold = Data.HighScore = 0;
		for (List<Model> list : List.of(ModelManager.ListAvatar, ModelManager.ListItem))
			for (Model m : list) {
				m.IsBought = m.IsEquiped = false;
				m.Count = 0;
			}
		freshProcess();
		launch();
		assertEquals(13750, Data.Gold);
		assertEquals(98765, Data.HighScore);
		assertTrue(ModelManager.Avatar1.IsBought && ModelManager.Avatar1.IsEquiped);
		assertSame(ModelManager.Avatar1, Data.instance.AvatarSelected);
		assertEquals(1, ModelManager.Item1.Count);
		assertTrue(ModelManager.Item1.IsEquiped);
		assertSame(ModelManager.Item1, Data.instance.ItemSelected);
	}

	/**
	 * The local list keeps the best 20, ranked and renumbered, in the file and back from it; a cut
	 * file gives the entries read before the cut.
	 */
	@Test
	public void localScoresKeepTheBestTwenty() throws Exception {
		launch();
		// 22 scores go in, with the first four in mixed order, so 50 and 10 are the two pushed
		// out.
		for (int s : new int[] {50, 2100, 10, 700})
			device.activity.submitScoreSdCard(s);
		for (int i = 1; i <= 18; i++)
			device.activity.submitScoreSdCard(i * 100);
		List<String> ranked = new ArrayList<>();
		for (HighScoreModel m : HighScoreControl.ListLocal) ranked.add(m.id + ":" + m.score);
		// Equal scores both stay, 700 at ranks 13 and 14, each with its own number.
		assertEquals("[1:2100, 2:1800, 3:1700, 4:1600, 5:1500, 6:1400, 7:1300, 8:1200, 9:1100, 10:1000, "
				+ "11:900, 12:800, 13:700, 14:700, 15:600, 16:500, 17:400, 18:300, 19:200, 20:100]", ranked.toString());
		List<String> file = Files.readAllLines(device.activity.getFilesDir().toPath().resolve("farmdata.txt"));
		// The count line, then a name line and a score line for each of the 20 entries: 1 + 2 x 20
		// = 41.
		assertEquals(41, file.size());
		assertEquals("20", file.get(0));
		HighScoreControl.ListLocal.clear();
		device.activity.loadScoreSdCard();
		List<String> read = new ArrayList<>();
		for (HighScoreModel m : HighScoreControl.ListLocal) read.add(m.id + ":" + m.score);
		assertEquals(ranked, read);
		// The file claims 3 entries but holds one full pair and a name with no score after it, so
		// only bob's 700 is loaded.
		Files.write(device.activity.getFilesDir().toPath().resolve("farmdata.txt"), List.of("3", "bob_45", "700", "ann_45"));
		device.activity.loadScoreSdCard();
		assertEquals(1, HighScoreControl.ListLocal.size());
		assertEquals(700, HighScoreControl.ListLocal.get(0).score);
	}

	/**
	 * Uses the platform charset rather than UTF-8; for the ASCII digits used here the text comes
	 * out the same as the game's.
	 */
	static String base64(String s) {
		return Base64.getEncoder().encodeToString(s.getBytes());
	}
}
