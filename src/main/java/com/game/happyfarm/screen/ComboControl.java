/*
 * Actor that draws the combo texture with the combo count on it, then fades both out over two
 * seconds and hides itself. Each SetCombo call moves the actor and restarts the fade.
 */
package com.game.happyfarm.screen;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;

public class ComboControl extends Actor {

	public boolean IsVisible = false;
	float x, y;
	public TextureRegion tcombo;
	int combo;
	BitmapFont font;

	public ComboControl(float x, float y, BitmapFont font, TextureRegion tcombo) {
		this.x = x;
		this.y = y;
		setPosition(x, y);
		this.font = font;
		this.tcombo = tcombo;
	}

	public void SetCombo(int combo, float x, float y) {
		// Dropping any running fade first keeps an older sequence from hiding the new combo
		// partway through.
		clearActions();
		IsVisible = true;
		// Resets alpha to fully opaque before the new two-second fade, so a combo shown mid-fade
		// starts bright again.
		addAction(Actions.alpha(1));
		this.x = x;
		this.y = y;
		setPosition(x, y);
		this.combo = combo;
		addAction(Actions.sequence(Actions.alpha(0, 2), Actions
				.run(new Runnable() {

					@Override
					public void run() {
						IsVisible = false;
					}
				})));
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		if (IsVisible) {
			// The actor colour carries the faded alpha, so the texture and the number fade
			// together. The number is centred in a 75-wide box offset 160 right and 105 up.
			batch.setColor(getColor());
			batch.draw(tcombo, getX(), getY());
			font.setColor(getColor());
			font.draw(batch, combo + "", 40 * 4 + getX(), 105 + getY(), 75,
					Align.center, false);
		}
	}

}
