/*
 * Unit tests of FruitModel on a 7x7 board. setUp fills it with a pattern that holds no chains,
 * then each test plants values to steer the case. range() samples getValueInGame at a given score
 * and Remove. map() draws a cell list as a text grid, so an expected shape reads at a glance.
 */
package com.game.happyfarm.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FruitModelTest {
	FruitModel m = new FruitModel(7, 7);

	/** A board where no two neighbours (diagonals too) are alike: values 0..8 from row%3 and col%3. */
	@Before
	public void setUp() {
		reset();
		m.Board = new int[7][7];
		for (int i = 0; i < 7; i++) {
			for (int j = 0; j < 7; j++) {
				// For example, row 4, column 5 gives 4 % 3 * 3 + 5 % 3 = 3 + 2 = 5.
				m.Board[i][j] = i % 3 * 3 + j % 3;
			}
		}
	}

	@After
	public void reset() {
		Data.Score = 0;
		FruitModel.Remove = 0;
	}

	/** Lowest and highest of many values drawn at this score. */
	private String range(int score, int remove) {
		Data.Score = score;
		FruitModel.Remove = remove;
		int min = 99, max = -1;
		// 500 draws make it very likely every value of a six-wide range turns up.
		for (int i = 0; i < 500; i++) {
			int v = m.getValueInGame();
			min = Math.min(min, v);
			max = Math.max(max, v);
		}
		return min + ".." + max;
	}

	/** The listed cells as x on a 7x7 map, rows split by "/"; a carried value must be the cell's. */
	private String map(ArrayList<int[]> list) {
		// Seven cells plus a slash per row, so cell (r, c) sits at index r * 8 + c.
		char[] s = "......./......./......./......./......./......./.......".toCharArray();
		for (int[] c : list) {
			// A cell listed twice fails here.
			assertEquals('.', s[c[0] * 8 + c[1]]);
			s[c[0] * 8 + c[1]] = 'x';
			if (c.length > 2) {
				assertEquals(m.Board[c[0]][c[1]], c[2]);
			}
		}
		return new String(s);
	}

	@Test
	public void valuesFollowScoreBandAndRemovedKinds() {
		int[] stone = {0, FruitModel.STONE_1, FruitModel.STONE_2, FruitModel.STONE_3, FruitModel.STONE_4, FruitModel.STONE_5};
		for (int b = 0; b < 6; b++) {
			// At band b the lowest value is b, capped at 4, and the range is six wide, so b = 5
			// still gives 4..9. Remove 2 lifts only the floor. One point below a threshold falls
			// in the band beneath, e.g. STONE_1 - 1 gives 0..5.
			int low = Math.min(b, 4);
			assertEquals(low + ".." + (low + 5), range(stone[b], 0));
			assertEquals(low + 2 + ".." + (low + 5), range(stone[b], 2));
			if (b > 0) {
				low = Math.min(b - 1, 4);
				assertEquals(low + ".." + (low + 5), range(stone[b] - 1, 0));
			}
		}
	}

	@Test
	public void sameMatchesKindOrSunButNeverCreatures() {
		// The 3s match, 3 and 4 do not, 10 links with its 4 neighbour in both orders, and 11, 12
		// and 13 match nothing, not even themselves.
		m.Board[0] = new int[] {3, 3, 4, 10, 11, 12, 13};
		assertTrue(m.isSame(0, 0, 0, 1));
		assertFalse(m.isSame(0, 1, 0, 2));
		assertTrue(m.isSame(0, 2, 0, 3));
		assertTrue(m.isSame(0, 3, 0, 2));
		for (int j = 4; j < 7; j++) {
			assertFalse(m.isSame(0, 3, 0, j));
			assertFalse(m.isSame(0, j, 0, 3));
			assertFalse(m.isSame(0, j, 0, j));
		}
	}

	@Test
	public void hitIsFirstCreatureAloneElseChainOfThree() {
		assertNull(m.isExistHit());
		// Two 9s are not a chain; a third at (1,3) makes one.
		m.Board[1][4] = m.Board[1][5] = 9;
		assertNull(m.isExistHit());
		m.Board[1][3] = 9;
		assertEquals("......./...xxx./......./......./......./......./.......", map(m.isExistHit()));
		// the sun links two unlike fruits
		m.Board[3][3] = FruitModel.MATTROI;
		// Now the hit is the three sun cells, (3,2) = 2, (3,3) and (4,4) = 4, not the row of 9s.
		assertEquals("......./......./......./..xx.../....x../......./.......", map(m.isExistHit()));
		// a creature is a hit alone, ahead of any chain
		m.Board[5][1] = FruitModel.CHIMBAY;
		assertEquals("......./......./......./......./......./.x...../.......", map(m.isExistHit()));
		// the first in reading order wins
		for (int c = FruitModel.THOCON; c <= FruitModel.CHOCON; c++) {
			m.Board[2][5] = c;
			assertEquals("......./......./.....x./......./......./......./.......", map(m.isExistHit()));
		}
	}

	@Test
	public void dogTakesItsBlockAndTheBlocksOfDogsInIt() {
		m.Board[3][3] = FruitModel.CHOCON;
		assertEquals("......./......./..xxx../..xxx../..xxx../......./.......", map(m.getArrayList33At(3, 3)));
		// only the cells that search left out
		assertEquals("......./......./.....x./.....x./.....x./......./.......", map(m.getArrayList33From(3, 4)));
		// At a corner the block is cut to the board, so (0,0) gives 2x2.
		assertEquals("xx...../xx...../......./......./......./......./.......", map(m.getArrayList33At(0, 0)));
		m.Board[4][4] = FruitModel.CHOCON;
		// The block around (3,3) now also takes the block around the second dog at (4,4), reaching
		// row 5 and column 5.
		assertEquals("......./......./..xxx../..xxxx./..xxxx./...xxx./.......", map(m.getArrayList33At(3, 3)));
	}

	@Test
	public void rabbitTakesItsRowAndFrankyItsBlock() {
		assertEquals("......./......./......./......./xxxxxxx/......./.......", map(m.getArrayListRabit(4, 1)));
		assertEquals("......./.xxx.../.xxx.../.xxx.../......./......./.......", map(m.getFranky(2, 2)));
		// At (6,6) the block is cut to the 2x2 corner.
		assertEquals("......./......./......./......./......./.....xx/.....xx", map(m.getFranky(6, 6)));
	}

	@Test
	public void typeListHasEveryCellOfThatKind() {
		// Kind 4 sits where both row % 3 and col % 3 are 1, at (1,1), (1,4), (4,1) and (4,4), plus
		// the planted (6,6).
		m.Board[6][6] = 4;
		assertEquals("......./.x..x../......./......./.x..x../......./......x", map(m.getArrayListType(4)));
	}

	@Test
	public void swapKeepsSpecialsAndRerollsTheRest() {
		// Every cell is -1 except the diagonal, which holds 10..13; the test expects the diagonal
		// to stay and every other cell to become 0..5.
		for (int[] row : m.Board) {
			Arrays.fill(row, -1);
		}
		for (int i = 0; i < 7; i++) {
			m.Board[i][i] = 10 + i % 4;
		}
		m.swapPosition();
		for (int i = 0; i < 7; i++) {
			for (int j = 0; j < 7; j++) {
				int v = m.Board[i][j];
				assertTrue(i == j ? v == 10 + i % 4 : v >= 0 && v <= 5);
			}
		}
	}
}
