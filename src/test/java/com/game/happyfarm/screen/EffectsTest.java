/*
 * Drives play screens either through the shop's taps or by building them directly with a chosen
 * avatar and item, then feeds them synthetic chains to check each effect. release writes a chain
 * into board row 0 and ListFruitSelected and calls touchRelease, so every check goes through the
 * same release path a finger uses. excitable waits for START and sets currentCombo to
 * prepareCountCombo, so the next chain excites the board; item effects are tested only after that.
 * Score, gold, percentages and Remove are static on Data and FruitModel, so they carry between
 * screens and are set right before each assertion.
 */
package com.game.happyfarm.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.game.happyfarm.FarmGame;
import com.game.happyfarm.android.eng.AppTest;
import com.game.happyfarm.data.Data;
import com.game.happyfarm.data.FruitModel;
import com.game.happyfarm.data.Model;
import com.game.happyfarm.data.ModelManager;
import com.game.happyfarm.screen.PlayScreen.STATE;

import org.junit.Test;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

/** The equipped avatar's and item's effects in play, and the footer's item indicator. */
public class EffectsTest extends AppTest {

	@Test
	public void avatarAndItemEquippedInTheShopTakeEffectInPlay() {
		// Preferences are written before launch so the shop loads the avatar as already bought and
		// one scythe in stock; without them the equip taps would land on entries that cannot be
		// equipped.
		ShopTest.saved("Kakashi", "bought", true);
		ShopTest.saved("Scythe", "count", 1);
		launch();
		// Opens the shop; the 0.6 s run lets the popup finish growing before the next taps hit its
		// buttons.
		device.tap(240, 330);
		device.run(0.6);
		// Equips the second avatar, switches to the item tab, equips the scythe and presses Play.
		device.tap(325, 577);
		device.tap(222, 393);
		device.tap(325, 565);
		device.tap(240, 680);
		assertTrue(device.waitFor(() -> screen() instanceof PlayScreen, 10));
		PlayScreen p = (PlayScreen) screen();
		// 170 against the base avatar's 100, checked at the end of eachKindOfAvatarEffect, is the
		// avatar's extra time; the screen and its time view must both carry it.
		assertEquals(170, p.TimeMax, 0);
		assertEquals(170, p.timeViewControl.TimeMax, 0);
		assertTrue(p.isLuoiHai);
		assertEquals("d_luoi_hai", ShopTest.region(p.footer.Khung));
		assertFalse("indicator dark until the scythe fires", p.footer.IsActive);
		// The first chain, of type 0, uses up the prepared combo and excites the board; the
		// second, of type 6, is the scythe's fruit and fires it.
		excitable(p);
		release(p, 0, 3);
		release(p, 6, 3);
		assertEquals(STATE.IS_LUOI_HAI, p.state);
		assertTrue("indicator lit", p.footer.IsActive);
		// Score is read after the scythe fires but before its 3x3 cut resolves, so any rise comes
		// from the cut.
		int score = Data.Score;
		assertTrue(device.waitFor(() -> p.state == STATE.START, 10));
		assertTrue("3x3 cut", Data.Score > score);
		assertFalse(p.footer.IsActive);
	}

	/**
	 * Shared by every play call; taken from the menu screen on first use, so launch must have run
	 * and the menu must be showing then.
	 */
	FarmGame game;

	/** A play screen built as the tip screen builds it, with the shop's selections. */
	PlayScreen play(Model avatar, Model item) {
		if (game == null) game = ((MenuScreen) screen()).game;
		// The selections go on Data.instance before construction, so each new PlayScreen is built
		// with that pair.
		Data.instance.AvatarSelected = avatar;
		Data.instance.ItemSelected = item;
		return new PlayScreen(game);
	}

	/** A chain of n cells of the type on the bottom row, released as the finger releases it. */
	static void release(PlayScreen p, int type, int n) {
		// Forcing TOUCH_DOWN and an empty selection lets touchRelease treat the cells as a
		// finished drag, and overwriting the board cells keeps the chain valid whatever fruit was
		// there. For type 6 and n = 3 the selection is {0,0,6}, {0,1,6}, {0,2,6}.
		p.state = STATE.TOUCH_DOWN;
		p.ListFruitSelected.clear();
		for (int j = 0; j < n; j++) {
			p.FModel.Board[0][j] = type;
			p.ListFruitSelected.add(new int[] {0, j, type});
		}
		p.touchRelease(0, 0);
	}

	/** Chains of three until the condition holds (10% chances), at most 300. */
	static boolean chainsUntil(PlayScreen p, BooleanSupplier condition) {
		// Effects with a 10% chance need repeated chains; 300 tries fail to trigger with odds of
		// 0.9^300, about 2e-14. The condition is read once more after the loop so the caller
		// learns whether it finally held.
		for (int n = 0; n < 300 && !condition.getAsBoolean(); n++) release(p, 0, 3);
		return condition.getAsBoolean();
	}

	/**
	 * True only if every cell lies in [min, max] inclusive; an empty board gives true.
	 */
	static boolean all(int[][] board, int min, int max) {
		for (int[] row : board)
			for (int v : row)
				if (v < min || v > max) return false;
		return true;
	}

	@Test
	public void eachKindOfAvatarEffect() {
		launch();
		PlayScreen p = play(ModelManager.Avatar4, null);
		// Here the third setCombo call is the first to set isExcited.
		p.setCombo();
		p.setCombo();
		assertFalse(p.isExcited);
		p.setCombo();
		assertTrue("excited after 2 combos, not 5", p.isExcited);

		p = play(ModelManager.Avatar5, null);
		release(p, 2, 4);
		// The sun replaces the first released cell, Board[0][0].
		assertEquals("a chain of 4 makes a sun", FruitModel.MATTROI, p.FModel.Board[0][0]);

		PlayScreen rin = play(ModelManager.Avatar6, null);
		// Adding time lowers totalTime, as the item test's time - 1 shows, so reaching -3 means
		// the avatar gave back at least 3 s.
		assertTrue("3 s added", chainsUntil(rin, () -> rin.totalTime <= -3));
		PlayScreen franky = play(ModelManager.Avatar3, null);
		assertTrue("3x3 changed", chainsUntil(franky, () -> franky.EffectFranky.isVisible()));
		// While EffectFranky shows, the state stays IS_FRANKY, holding play.
		assertEquals("play held", STATE.IS_FRANKY, franky.state);

		p = play(ModelManager.Avatar8, null);
		// With 100 bonus gold and this avatar's 50%, SetUpScore adds 100 + 50 = 150 to zero gold
		// and labels the split.
		Data.BonusGold = 100;
		Data.Gold = 0;
		p.endgameControl.SetUpScore();
		assertEquals(150, Data.Gold);
		assertEquals("100 + 50(50%)", p.endgameControl.lbGold.getText().toString());

		// b[i][j] == b[j][i] mirrors across the main diagonal and b[i][j] == b[6 - i][j] flips the
		// rows; for i = 1, j = 2, cells (1,2), (2,1) and (5,2) must match.
		int[][] b = play(ModelManager.Avatar9, null).FModel.Board;
		for (int i = 0; i < 7; i++)
			for (int j = 0; j < 7; j++)
				assertTrue("lucky board", b[i][j] == b[j][i] && b[i][j] == b[6 - i][j]);
		// Plain fruit are 0..9, so any cell outside that range is a special fruit.
		assertFalse("special fruit", all(play(ModelManager.Avatar10, null).FModel.Board, 0, 9));

		b = play(ModelManager.Avatar11, null).FModel.Board;
		// Construction with this avatar sets the score to 500000 and limits the board to kinds
		// 2..7.
		assertEquals(500000, Data.Score);
		assertTrue("the 300000 band's fruit", all(b, 2, 7));

		assertTrue("two kinds removed", all(play(ModelManager.Avatar13, null).FModel.Board, 2, 5));
		// Remove is static, so the base-avatar check at the end must see it back at 0.
		assertEquals(2, FruitModel.Remove);

		// Data.Score was 500000 after the previous screen, so reaching exactly 150 also shows that
		// a new screen resets the score before the 50% is applied.
		play(ModelManager.Avatar15, null).IncreaseScore(0);
		assertEquals("100 points +50%", 150, Data.Score);

		// The base avatar restores TimeMax 100 and clears the static percentages and Remove, so
		// one game's effects do not leak into the next.
		p = play(Data.instance.Base, null);
		assertEquals(100, p.TimeMax, 0);
		assertTrue("previous effects reset", FruitModel.Remove == 0 && Data.scorePercent == 0 && Data.goldPercent == 0);
	}

	/** Starts play with the item, as the shop's Play does. */
	PlayScreen start(Model item) {
		// Unlike play alone, setScreen makes the screen render, so the count-down runs and
		// excitable can wait for START.
		PlayScreen p = play(Data.instance.Base, item);
		game.setScreen(p);
		return excitable(p);
	}

	/** Waits out the count-down; the next chain makes the board excited. */
	PlayScreen excitable(PlayScreen p) {
		assertTrue("board takes input", device.waitFor(() -> p.state == STATE.START, 12));
		// Putting the combo counter at its threshold makes the next chain the one that excites the
		// board.
		p.currentCombo = p.prepareCountCombo;
		return p;
	}

	@Test
	public void itemsFireOnAnExcitedChainOfTheirFruitOnly() {
		launch();
		PlayScreen p = start(ModelManager.Item1);
		// Fruit 5 before excitement and fruit 1 after it both leave START; only fruit 5 on an
		// excited board fires the bulldozer.
		release(p, 5, 3);
		assertEquals("pumpkins before the excitement: no bulldozer", STATE.START, p.state);
		release(p, 1, 3);
		assertEquals("excited, not pumpkins: no bulldozer", STATE.START, p.state);
		assertFalse(p.footer.IsActive);
		float time = p.totalTime;
		release(p, 5, 3);
		assertEquals(STATE.IS_MAY_XUC, p.state);
		assertTrue("indicator lit", p.footer.IsActive);
		// Firing also gives back 1 s: totalTime drops by 1, within 1e-3.
		assertEquals("1 s added", time - 1, p.totalTime, 1e-3);
		int score = Data.Score;
		assertTrue(device.waitFor(() -> p.state == STATE.START, 10));
		assertTrue("row ploughed", Data.Score > score);
		assertFalse(p.footer.IsActive);
		// Clearing the board and leaving three pumpkins in row 6 sets up the count fever mode
		// uses; totalTime at TimeMax then ends time on the next frame.
		for (int[] row : p.FModel.Board) Arrays.fill(row, 0);
		Arrays.fill(p.FModel.Board[6], 0, 3, 5);
		p.totalTime = p.TimeMax;
		device.frame();
		assertEquals("time up: fever mode, a run per 3 pumpkins", 1, p.indexFerver);
		int before = Data.Score;
		assertTrue(device.waitFor(() -> p.state == STATE.STOP, 10));
		// Fever mode must score at least 750 more for the pumpkins and the row.
		assertTrue("pumpkins and a row harvested", Data.Score >= before + 750);

		PlayScreen r = start(ModelManager.Item3);
		// Fruit 0 excites the board, then fruit 7 fires Item3's effect.
		release(r, 0, 3);
		release(r, 7, 3);
		assertEquals(STATE.IS_BINHTUOI, r.state);
		assertTrue("indicator lit", r.footer.IsActive);
		// The effect selects every cell of one kind, so the selection's size must equal
		// CountOfValue for the type of its first cell.
		int type = r.ListFruitSelected.get(0)[2];
		assertEquals(r.FModel.CountOfValue(type), r.ListFruitSelected.size());
		score = Data.Score;
		assertTrue(device.waitFor(() -> r.state == STATE.START, 10));
		assertTrue("every fruit of one kind watered", Data.Score > score);
		assertFalse("indicator dark", r.footer.IsActive);
	}
}
