/*
 * Checks two name helpers of HighScoreUtils. ConvertName cuts from the last underscore, keeps a
 * name without one and gives "Error Name" for null. cutName keeps at most 14 characters.
 */
package com.game.happyfarm.android.eng;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HighScoreUtilsTest {
	HighScoreUtils utils = new HighScoreUtils();

	@Test
	public void convertNameDropsTheLastSuffix() {
		assertEquals("bW9t_YQ", utils.ConvertName("bW9t_YQ_12345"));
		assertEquals("bW9t", utils.ConvertName("bW9t"));
		assertEquals("Error Name", utils.ConvertName(null));
	}

	@Test
	public void cutNameKeepsFourteen() {
		assertEquals("abcdefghijklmn", utils.cutName("abcdefghijklmno"));
		assertEquals("abcdefghijklmn", utils.cutName("abcdefghijklmn"));
	}
}
