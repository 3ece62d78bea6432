/*
 * Drives PlayScreen through a real launch and touch events, then reads the board model, sprites,
 * score and timers. It checks eating, refill, spawned specials, combos, tapped specials, hints,
 * reshuffle and fever mode. play() goes from the menu to a settled board. set() rewrites cells so
 * a drag meets known kinds. drag() turns cell numbers into screen pixels and waits for every
 * sprite to be back on its grid spot. Durations are checked against System.nanoTime, as the device
 * draws frames in real time.
 */
package com.game.happyfarm.screen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.RandomXS128;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.game.happyfarm.android.eng.AppTest;
import com.game.happyfarm.data.Data;
import com.game.happyfarm.data.FruitModel;
import com.game.happyfarm.data.Model;
import com.game.happyfarm.data.ModelManager;
import com.game.happyfarm.screen.PlayScreen.STATE;
import com.game.happyfarm.sprite.BaseFruit;

import org.junit.Test;

import java.util.Arrays;

/**
 * Play. Cells are named row * 10 + column (row 0 at the bottom); set() puts a fruit kind
 * on cells as the game's refill does (Board value and the sprite's texture), drag() runs a
 * finger through their centres.
 */
public class BoardTest extends AppTest {
	PlayScreen p;

	@Test
	public void aChainOfThreeIsEatenAndTimeUpBringsTheEndPanel() {
		play(null);
		BaseFruit[] column = new BaseFruit[7];
		for (int i = 0; i < 7; i++) column[i] = p.Caro[i][0];
		// The kind above the chain, which must drop into (0,0) once row 0 is eaten.
		int kind = p.FModel.Board[1][0];
		set(1, 0, 1, 2);
		drag(0, 1, 2);
		assertEquals(300, Data.Score);
		// Each sprite above the gap drops one row, and the eaten sprite is not among them.
		for (int i = 0; i < 6; i++) assertSame(column[i + 1], p.Caro[i][0]);
		assertEquals(kind, p.FModel.Board[0][0]);
		// The top cell gets a sprite new to this column, on the renderer stage, with a fresh kind
		// 0..5.
		assertFalse(Arrays.asList(column).contains(p.Caro[6][0]));
		assertSame(p.renderer, p.Caro[6][0].getStage());
		assertTrue(p.FModel.Board[6][0] >= 0 && p.FModel.Board[6][0] <= 5);
		// totalTime at TimeMax ends the round on a later frame.
		p.totalTime = p.TimeMax;
		assertTrue("end panel", device.waitFor(() -> p.endgameControl.getStage() == p.listener, 3));
		assertEquals(STATE.STOP, p.state);
	}

	@Test
	public void twoAlikeStepsBackOrMixedKindsAreDroppedWhileDiagonalsTheSunAndCoinsCountOnce() {
		play(null);
		set(2, 0, 1, 2);
		// Two alike are too few; the next drag steps back onto cell 1.
		drag(0, 1);
		drag(0, 1, 2, 1);
		set(3, 1);
		drag(0, 1, 2);
		assertEquals(0, Data.Score);
		assertEquals(0, p.currentCombo);
		assertArrayEquals(new int[] {2, 3, 2}, new int[] {p.FModel.Board[0][0], p.FModel.Board[0][1], p.FModel.Board[0][2]});
		set(4, 0, 11, 22);
		p.Caro[1][1].Gold = 12;
		drag(0, 11, 22);
		assertEquals(300, Data.Score);
		assertEquals(12, Data.BonusGold);
		// nextFloat is fixed to decide ResetTexture's coin roll: 0 gives a visible coin of at
		// least 10 gold and 0.5 none. A normal generator goes back before the next refill.
		float[] roll = {0};
		MathUtils.random = new RandomXS128() {
			@Override
			public float nextFloat() {
				return roll[0];
			}
		};
		BaseFruit reused = p.Caro[0][0];
		reused.ResetTexture(2);
		Actor coin = reused.getChildren().peek();
		assertTrue(reused.Gold >= 10 && coin.isVisible());
		roll[0] = 0.5f;
		reused.ResetTexture(2);
		MathUtils.random = new RandomXS128();
		assertEquals(0, reused.Gold);
		assertFalse(coin.isVisible());
		set(2, 0);
		set(FruitModel.MATTROI, 1);
		set(3, 2);
		drag(0, 1, 2);
		// The sun counts 1500 and each fruit 100, so this chain adds 1700 to the earlier 300.
		assertEquals(300 + 100 + 1500 + 100, Data.Score);
	}

	@Test
	public void longChainsSpawnSunRabbitDogBirdAndAddTime() {
		play(null);
		int[] row = {0, 1, 2, 3, 4, 5, 6};
		// Each entry holds a chain length, the row-0 column where the spawn lands, the kind
		// expected there and the seconds of time added.
		int[][] spawn = {{5, 0, FruitModel.MATTROI, 0}, {6, 3, FruitModel.THOCON, 0},
				{7, 3, FruitModel.CHOCON, 0}, {8, 4, FruitModel.CHIMBAY, 1}, {11, 5, FruitModel.CHIMBAY, 2}};
		// Row 0 left to right, row 1 back, row 2 out again, so each cell borders the one before.
		int[] snake = {0, 1, 2, 3, 4, 5, 6, 16, 15, 14, 13, 12, 11, 10, 20, 21, 22, 23, 24, 25};
		for (int[] s : spawn) {
			int[] chain = Arrays.copyOf(snake, s[0]);
			set(1, chain);
			assertEquals("time for " + s[0], s[3], drag(chain));
			assertEquals("spawn for " + s[0], s[2], p.FModel.Board[0][s[1]]);
		}
		set(1, snake);
		assertEquals("time for 20", 3, drag(snake));
	}

	@Test
	public void combosMultiplyPointsAndTheSixthMakesTheBoardExcitedUntilTheComboLapses() {
		play(null);
		// From the third eat the 300 is multiplied, 600 = 300 x 2 up to 1500 = 300 x 5; the
		// seventh gives 3600.
		int[] gain = {300, 300, 600, 900, 1200, 1500, 3600};
		for (int n = 0; n < gain.length; n++) {
			int before = Data.Score;
			set(1, 0, 1, 2);
			drag(0, 1, 2);
			assertEquals("eat " + n, gain[n], Data.Score - before);
			assertEquals(n + 1, p.currentCombo);
			// From the sixth combo on, the board's fruit state is EXCITED.
			assertEquals(n >= 5 ? BaseFruit.STATE.EXCITED : BaseFruit.STATE.NORMAL, p.stateFruit);
		}
		assertEquals(BaseFruit.STATE.EXCITED, p.Caro[6][0].FruitState);
		assertTrue(p.comboControl.IsVisible);
		assertEquals(7, Data.MaxCombo);
		// A zero combo window ends the combo on the next frame.
		p.timeCombo = 0;
		device.frame();
		assertEquals(0, p.currentCombo);
		assertEquals(BaseFruit.STATE.NORMAL, p.stateFruit);
	}

	@Test
	public void tappedRabbitEatsItsRowDogItsSquareAndBirdsTakeOneKind() {
		play(null);
		// Row 1 as it is now; once the tapped row is eaten it must have dropped into row 0.
		int[][] old = {p.FModel.Board[1].clone(), null};
		set(1, 0, 1, 2, 4, 5, 6);
		set(FruitModel.THOCON, 3);
		// A single-cell drag is a tap.
		drag(3);
		assertEquals(6 * 100 + 1500, Data.Score);
		assertArrayEquals(old[0], p.FModel.Board[0]);
		// Row 5 now; its column-3 cell must fall three rows into the eaten block.
		old[1] = p.FModel.Board[5].clone();
		lapse();
		set(1, 22, 23, 24, 32, 34, 42, 43, 44);
		set(FruitModel.CHOCON, 33);
		drag(33);
		// 2100 so far, plus 8 x 100 and 1500 for the dog, makes 4400.
		assertTrue(device.waitFor(() -> Data.Score == 2100 + 8 * 100 + 1500, 4));
		assertEquals(old[1][3], p.FModel.Board[2][3]);
		lapse();
		pattern();
		set(FruitModel.CHIMBAY, 0);
		// Swipes the bird at (0,0) onto (0,1), which pattern() gives kind 1. Kind 1 fills rows 0,
		// 2, 4 and 6 at columns 1, 3 and 5, so 12 cells are taken.
		device.drag(34, 666, 102, 666);
		device.run(3);
		assertEquals(4400 + 12 * 100 + 1500, Data.Score);
		assertNotEquals(FruitModel.CHIMBAY, p.FModel.Board[0][0]);
	}

	@Test
	public void aHintShowsAfterTwoIdleSecondsAndABoardWithoutMovesIsReshuffled() {
		play(null);
		set(4, 0, 1, 2);
		long eaten = System.nanoTime();
		drag(0, 1, 2);
		// pattern() leaves no move; then 4s on cells 0, 1 and 2 make the only one.
		pattern();
		set(4, 0, 1, 2);
		assertTrue("hint", device.waitFor(() -> p.Caro[0][0].isSuggest && p.Caro[0][1].isSuggest
				&& p.Caro[0][2].isSuggest, 4));
		// More than 2 s have passed since the last eat.
		assertTrue(System.nanoTime() - eaten > 2e9);
		// The hint changes no kind: (1,0) keeps pattern's 3.
		assertEquals(3, p.FModel.Board[1][0]);
		drag(0, 1, 2);
		pattern();
		assertTrue("reshuffled", device.waitFor(() -> {
			// Any cell that differs from pattern() shows a reshuffle.
			for (int c = 0; c < 49; c++)
				if (p.FModel.Board[c / 7][c % 7] != c / 7 % 2 * 2 + c % 2) return true;
			return false;
		}, 4));
		assertNotNull(p.FModel.isExistHit());
	}

	@Test
	public void timeUpWithAnItemRunsFeverModeBeforeTheEndPanel() {
		play(ModelManager.Item1);
		// Six 5s on the diagonal, for fever mode to score.
		pattern();
		set(5, 0, 11, 22, 33, 44, 55);
		p.totalTime = p.TimeMax;
		device.frame();
		// With an item, time up goes to IS_FEVERMODE and not STOP.
		assertEquals(STATE.IS_FEVERMODE, p.state);
		assertTrue(p.comboX.isShow);
		assertEquals(2, p.comboX.Count);
		assertTrue(device.waitFor(() -> !p.isPrepareFerverMode, 2));
		// The six diagonal 5s have scored 250 each.
		assertEquals(6 * 250, Data.Score);
		long start = System.nanoTime();
		assertTrue("end panel", device.waitFor(() -> p.endgameControl.getStage() == p.listener, 8));
		// Fever mode keeps the end panel away for over 3 s and scores more.
		assertTrue(System.nanoTime() - start > 3e9);
		assertTrue(Data.Score > 6 * 250);
	}

	/** From the menu's Play through the shop's Play and the tip screen to a board taking input. */
	private void play(Model item) {
		launch();
		if (item != null) {
			Data.instance.ItemSelected = item;
			item.Count = 1;
		}
		// The first tap opens the shop, the second is its Play button.
		device.tap(240, 330);
		device.run(0.6);
		device.tap(240, 680);
		assertTrue("tip", device.waitFor(() -> screen() instanceof TipAndTrickScreen, 2));
		long tip = System.nanoTime();
		assertTrue("play", device.waitFor(() -> screen() instanceof PlayScreen, 7));
		// The tip screen stays close to 5 s.
		assertTrue(System.nanoTime() - tip > 4.8e9);
		p = (PlayScreen) screen();
		assertEquals(STATE.PREPARE, p.state);
		long shown = System.nanoTime();
		assertTrue("board ready", device.waitFor(this::settled, 12));
		// The pieces take more than 6.5 s to fall into place.
		assertTrue(System.nanoTime() - shown > 6.5e9);
	}

	private boolean settled() {
		for (int c = 0; c < 49; c++)
			if (p.Caro[c / 7][c % 7].getY() != 100 + 68 * (c / 7) || p.Caro[c / 7][c % 7].getX() != 68 * (c % 7)) return false;
		return p.state == STATE.START;
	}

	private void set(int kind, int... cells) {
		for (int c : cells) {
			// Model and sprite get the same kind, so they agree.
			BaseFruit f = p.Caro[c / 10][c % 10];
			p.FModel.Board[c / 10][c % 10] = kind;
			f.ResetTexture(kind);
			// Clears any coin or hint the refill left, so neither skews the checks.
			f.Gold = 0;
			f.unsuggest();
		}
	}

	/** Board without any move: no two neighbours, diagonals included, are alike. */
	private void pattern() {
		for (int c = 0; c < 49; c++) set(c / 7 % 2 * 2 + c % 2, c / 7 * 10 + c % 7);
	}

	/** Drags through the cells and waits for the board to settle; gives the seconds of time added. */
	private long drag(int... cells) {
		float[] at = new float[cells.length * 2];
		for (int n = 0; n < cells.length; n++) {
			// The centre of a 68-pixel cell; touch y runs down from the top of the 800-pixel
			// screen, so row r is at 800 - (100 + 68r + 34). Cell 23 gives (238, 530).
			at[2 * n] = 34 + 68 * (cells[n] % 10);
			at[2 * n + 1] = 666 - 68 * (cells[n] / 10);
		}
		float time = p.totalTime;
		long start = System.nanoTime();
		device.drag(at);
		assertTrue("settled", device.waitFor(this::settled, 4));
		// Time added is totalTime before, plus the seconds passed, less totalTime after, rounded.
		return Math.round(time + (System.nanoTime() - start) / 1e9 - p.totalTime);
	}

	/** Lets the combo window run out, as 3 s without an eat would. */
	private void lapse() {
		// A zero window makes the next frame end the combo.
		p.timeCombo = 0;
		device.frame();
	}
}
