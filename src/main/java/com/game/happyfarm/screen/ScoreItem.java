/*
 * Draws one high score row as an actor: the id, name and score columns sit at offsets 0, 50 and
 * 250 from its position, inside a fixed 420 by 20 box.
 */
package com.game.happyfarm.screen;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.game.happyfarm.data.HighScoreModel;

public class ScoreItem extends Actor {

	String id, name, score;
	BitmapFont font;
	int x1 = 0, x2 = 50, x3 = 250;
	HighScoreModel model;
	public ScoreItem(BitmapFont font, HighScoreModel model) {
		this.font = font;
		this.model = model;
		// Keeps at most 12 characters: "ABCDEFGHIJKLMNOP" becomes "ABCDEFGHIJKL", and shorter
		// names stay whole.
		name = model.name.substring(0, Math.min(12, model.name.length()));
		score = ConvertInt(model.score);
		setSize(420f, 20f);
	}

	/**
	 * Uses the same comma grouping as ScoreControl.ConvertInt, so 1234567 becomes "1,234,567".
	 */
	public String ConvertInt(int x) {
		String s = "" + x;

		int dem = 0;
		String st = "";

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

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		font.draw(batch, id, getX() + x1, getY());
		font.draw(batch, name, getX() + x2, getY());
		font.draw(batch, score, getX() + x3, getY());
	}

}
