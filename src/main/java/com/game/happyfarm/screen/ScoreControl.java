/*
 * Animates a score counter that climbs toward Data.Score and draws it with thousands separators,
 * centred across the game width. Each Update adds deltaScore and clamps the result to the target.
 * deltaScore is recomputed about once per second of accumulated time, and while isVisible is false
 * both updating and drawing stop.
 */
package com.game.happyfarm.screen;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.utils.Align;
import com.game.happyfarm.FarmGame;
import com.game.happyfarm.data.Data;

public class ScoreControl {

	public int score = -1;

	private double timeDelta = 0;

	public double deltaScore = 31;
	public boolean isVisible = true;

	float x, y;

	private BitmapFont font;

	private int width;

	public ScoreControl(BitmapFont font, float x, float y) {

		this.x = x;
		this.y = y;
		this.font = font;

		resetScoreChange();
	}

	public void resetScoreChange() {
		// The step is a twentieth of the remaining gap plus one, using integer division. For
		// example, going from −1 to 1000 gives 1001 / 20 + 1 = 51, so the 20th update passes 1000
		// and is clamped to it.
		deltaScore = (Data.Score - score) / 20 + 1;
	}

	public void Update(double delta) {
		if (!isVisible)
			return;

		timeDelta += delta;

		// Recompute the counting step once per second
		if (timeDelta > 1.0f) {
			resetScoreChange();

			timeDelta = 0.0f;
		}

		// A score at or above the target snaps straight to it, so a lowered Data.Score takes
		// effect at once.
		if (score >= Data.Score) {
			score = Data.Score;
		} else {
			score += (int) deltaScore;

			if (score > Data.Score)
				score = Data.Score;
		}
	}

	public void SetScoreFinish() {
		score = Data.Score;
	}

	
	public String ConvertInt(int x) {
		String s = "" + x;

		int dem = 0;
		String st = "";

		// Walks the digits from the right and adds a comma after every third one except at the far
		// left, then reverses the result. For example, 1234567 becomes "1,234,567" and 123 stays
		// "123".
		for (int i = s.length() - 1; i >= 0; i--) {
			dem++;
			st += s.charAt(i);
			if ((dem % 3 == 0) && i != 0)
				st += ",";

		}

		String res = "";

		for (int i = st.length() - 1; i >= 0; i--) {
			res += st.charAt(i);
		}

		return res;

	}

	public void Draw(Batch batch) {

		if (!isVisible)
			return;
		
		// x is the left edge of a box as wide as the game, and the text is centred inside it
		// without wrapping.
		font.draw(batch, ConvertInt(score), this.x, this.y, FarmGame.WIDTH,
				Align.center, false);
	}
}
