/*
 * Draws a countdown bar that shrinks from full width as elapsed time nears TimeMax, with an
 * animated dog riding its edge. Update must be called each frame before Draw, and Draw must run
 * inside an open Batch.
 */
package com.game.happyfarm.screen;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.game.happyfarm.assets.MyAssets;
import com.game.happyfarm.sprite.AnimatedActor;

public class TimeViewControl {

	public double TimeMax, TotalTime;

	float x, y;

	public TextureRegion ThanhThoiGian;

	public Texture ThanhTG;

	public AnimatedActor ConCho;

	int source, MaxW;

	public TimeViewControl(float x, float y, double time, MyAssets assets) {
		this.x = x;
		this.y = y;
		this.TimeMax = time;

		ThanhThoiGian = assets.atlasGamePlay.findRegion("time-01");

		ThanhTG = assets.textTime;

		// Two frames from one atlas region, lifted 20 px above the bar and played at 0.2 s per
		// frame.
		ConCho = new AnimatedActor(x, y + 20, assets.atlasGamePlay
				.findRegion("dog_time"), 2, 1);

		ConCho.animated(0.2f);

		ConCho.setScaleX(-1);

		// A centred origin makes the -1 scale mirror the dog in place rather than around its left
		// edge.
		ConCho.setOrigin(ConCho.getWidth() / 2, ConCho.getHeight() / 2);

		// Both start at full width, so the bar is drawn full until the first Update.
		source = ThanhTG.getWidth();
		MaxW = ThanhTG.getWidth();
	}

	public void Update(float TotalTime, float delta) {

		ConCho.act(delta);

		// Fraction still remaining. For example, TimeMax 60 and TotalTime 15 give r = 0.75, so a
		// 200 px texture is drawn 150 px wide.
		float r = (float) (1 - (TotalTime / TimeMax));

		source = (int) (MaxW * r);

		// The dog follows the fill's right edge from the bar's x. Scale -1 flips the dog to face
		// the other way.
		ConCho.setX(x + source - 10);

	}

	public void Draw(Batch batch) {
		batch.draw(ThanhThoiGian, x, y);

		// Crops the texture from its left edge to source pixels rather than stretching it, so the
		// bar shortens from the right.
		batch.draw(ThanhTG, x, y, source, ThanhTG.getHeight(), 0, 0, source,
				ThanhTG.getHeight(), false, false);

		ConCho.draw(batch, 1.0f);
	}
}
