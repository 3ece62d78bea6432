/*
 * Loading screen that shows one of twelve random tip images and a progress line that grows across
 * the screen over five seconds. The PlayScreen is built up front in load(). The timer in show()
 * then hands control to it, so the wait is fixed and does not track any loading.
 */
package com.game.happyfarm.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.game.happyfarm.FarmGame;

public class TipAndTrickScreen implements Screen {

	Stage stg;
	OrthographicCamera camera;

	TextureRegion Bg;

	Image bgloading;
	Image timeLoading;
	Image Tip;

	PlayScreen play;

	FarmGame game;

	public TipAndTrickScreen(FarmGame game) {
		this.game = game;
		game.activity.showBill();
		load();
	}

	private void load() {

		stg = new Stage(game.vp);
		camera = game.camera;

		Bg = new TextureRegion(game.assets.atlasLoading
				.findRegion("background_loading"));

		// Both bounds are inclusive, so the region picked is one of tip-1 through tip-12.
		int tip = MathUtils.random(1, 12);

		Tip = new Image(game.assets.atlasLoading.findRegion("tip-" + tip));

		bgloading = new Image(game.assets.atlasLoading
				.findRegion("table_loading"));

		timeLoading = new Image(game.assets.atlasLoading
				.findRegion("time_line_loading"));

		stg.addActor(bgloading);
		stg.addActor(Tip);
		stg.addActor(timeLoading);

		bgloading.setPosition(0, 250);
		Tip.setPosition(bgloading.getWidth() / 2 - Tip.getWidth() / 2, 250);

		timeLoading.setPosition(0, 460);
		// A left-edge origin with zero horizontal scale makes the line grow rightward from x = 0
		// as its scale rises.
		timeLoading.setOrigin(0, 0);
		timeLoading.setScaleX(0);

		// Built here, before the screen is shown, so the timed switch in show() only swaps
		// screens.
		play = new PlayScreen(game);
	}

	@Override
	public void show() {
		// Scales the line to full width over 5 seconds, then makes the prebuilt PlayScreen
		// current.
		timeLoading.addAction(Actions.sequence(Actions.scaleTo(1, 1, 5),
				Actions.run(new Runnable() {

					@Override
					public void run() {
						game.setScreen(play);
					}

				})));

	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClear(Gdx.gl.GL_COLOR_BUFFER_BIT);

		camera.update();

		game.batch.setProjectionMatrix(camera.combined);

		game.batch.begin();
		// The background is drawn with the shared batch under the game camera, and the stage's
		// images go on top of it.
		game.batch.draw(Bg, 0, 0);
		game.batch.end();

		stg.act();
		stg.draw();
	}

	@Override
	public void resize(int width, int height) {
		// Passing true re-centres the stage camera on the viewport after each resize.
		stg.getViewport().update(width, height, true);
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void hide() {
	}

	@Override
	public void dispose() {
		// Only the stage owned here is freed. The atlas regions come from the shared assets and
		// are left alone.
		stg.dispose();
		System.gc();
	}

}
