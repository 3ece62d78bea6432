/*
 * Sets up the libGDX game root. It creates one batch and one camera stretched to a fixed 480×800
 * world, loads saved data, and then opens the loading screen. It forwards platform back presses
 * and component refreshes to the screen that was set last. Screens must be set through
 * setScreen(MyScreen): that overload stores the screen in the field that back() and
 * updateComponent() use.
 */
package com.game.happyfarm;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScalingViewport;
import com.game.happyfarm.assets.MyAssets;
import com.game.happyfarm.data.Data;
import com.game.happyfarm.data.ModelManager;
import com.game.happyfarm.screen.LoadingScreen;

public class FarmGame extends Game {

	public static float WIDTH = 480;
	public static float HEIGH = 800;
	public ScalingViewport vp;
	public OrthographicCamera camera;
	public PolygonSpriteBatch batch;
	public MyAssets assets;
	public FarmActivity activity;
	MyScreen screen;

	public FarmGame(FarmActivity activity) {
		this.activity = activity;
	}

	@Override
	public void create() {
		batch = new PolygonSpriteBatch();
		camera = new OrthographicCamera(1, HEIGH / WIDTH);
		camera.setToOrtho(false, WIDTH, HEIGH);
		vp = new ScalingViewport(Scaling.stretch, WIDTH, HEIGH, camera);
		System.out.println(Data.decrypt("5p2O6Z+r55Cm"));

		// Models, coins and the weekly best are loaded before the loading screen is built, so they
		// are ready when any screen first reads them.
		ModelManager.Load();
		Data.instance.LoadCoin();
		Data.instance.loadHighScoreWeek();

		setScreen(new LoadingScreen(this));
	}

	public void setScreen(MyScreen screen) {
		super.setScreen(screen);
		this.screen = screen;
	}

	@Override
	public void render() {
		super.render();
	}

	@Override
	public void resize(int width, int height) {
		super.resize(width, height);
	}

	public void exit() {
		activity.showExit();
	}

	/**
	 * The screen field is null until setScreen(MyScreen) has run, so this is only valid after
	 * create().
	 */
	public void back() {
		screen.back();
	}

	public void updateComponent() {
		screen.updateComponent();
	}

}
