/*
 * Shows a black screen while MyAssets loads, then hands over to MenuScreen. The constructor sets
 * MyAssets.isNight from TimerGame and starts loading. Each render clears the frame and polls
 * isFinish(). Only once that reports done are getAssets() and getAudio() called and the screen
 * switched.
 */
package com.game.happyfarm.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.game.happyfarm.FarmGame;
import com.game.happyfarm.MyScreen;
import com.game.happyfarm.assets.MyAssets;
import com.game.happyfarm.assets.TimerGame;

/**
 * Picks day or night, loads every asset and sound, then opens the menu.
 */
public class LoadingScreen implements MyScreen {
	FarmGame game;

	public LoadingScreen(FarmGame game) {
		this.game = game;
		// Fixed before loading, as MyAssets needs.
		MyAssets.isNight = TimerGame.getCurrentTimer() == TimerGame.TIMERGAME.NIGHT;
		game.assets = new MyAssets();
		game.assets.loadAssets();
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		// getAssets and getAudio wait for isFinish so they only read finished loads, and setScreen
		// comes last so the menu finds them ready.
		if (game.assets.isFinish()) {
			game.assets.getAssets();
			game.assets.getAudio();
			game.setScreen(new MenuScreen(game));
		}
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void show() {
	}

	@Override
	public void hide() {
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
	}

	@Override
	public void back() {
	}

	@Override
	public void updateComponent() {
	}
}
