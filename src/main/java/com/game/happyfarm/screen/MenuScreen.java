/*
 * Runs the main menu screen. Four Spine animations are drawn with the game's shared batch over a
 * background, and a scene2d stage holds the setting button and the settings, shop, high score and
 * help popups. Each frame, render advances the animations, draws both layers, then lets the stage
 * act. show installs an input chain in which the stage comes first and MyInput hit-tests the play
 * and ranking animations in camera space. The static flags isShop, isHighScore and isHelp record
 * which popup is open, and MyInput and back() read them to decide what a tap or a back press does.
 */
package com.game.happyfarm.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.game.happyfarm.FarmGame;
import com.game.happyfarm.MyScreen;
import com.game.happyfarm.assets.AudioManager;
import com.game.happyfarm.assets.MyAssets;
import com.game.happyfarm.components.ClickEvent;
import com.game.happyfarm.sprite.SpineAnimation;

public class MenuScreen implements MyScreen {

	FarmGame game;
	MyAssets assets;
	OrthographicCamera camera;
	PolygonSpriteBatch pBatch;

	SpineAnimation spineGirl;
	SpineAnimation spineLogo;
	SpineAnimation spineButtonRanking;
	SpineAnimation spineButtonPlay;

	Stage renderer;

	public static boolean isShop = false, isHighScore = false, isHelp = false;
	ShopControl shopControl;
	HighScoreControl highScoreControl;
	HelpControl helpControl;
	SettingControl settingControl;

	TextureRegion background;
	Image btnSetting;

	/**
	 * Asks the platform activity to load billing and show ads, then borrows the game's assets,
	 * camera and batch. The stage must exist before loadContent runs, because loadButton adds the
	 * setting button to it.
	 */
	public MenuScreen(final FarmGame game) {
		game.activity.loadBill();
		game.activity.showAds();
		this.game = game;

		assets = game.assets;
		camera = game.camera;
		pBatch = game.batch;

		renderer = new Stage(game.vp);

		loadContent();
	}

	private void loadContent() {

		// The y values are written as 780 minus an offset, which puts play at 470, ranking at 360
		// and the logo at 520, each centred on half the game width. MyInput hit-tests play and
		// ranking at these positions.
		spineButtonPlay = new SpineAnimation("Spine/button_play",
				assets.spineButtonPlay);
		spineButtonPlay.setSkin("button_play");
		spineButtonPlay.setAnimation("click");
		spineButtonPlay.setPosition(FarmGame.WIDTH / 2f, 780 - 310);

		spineButtonRanking = new SpineAnimation("Spine/button_ranking",
				assets.spineButtonRanking);
		spineButtonRanking.setSkin("button_ranking");
		spineButtonRanking.setAnimation("click");
		spineButtonRanking.setPosition(FarmGame.WIDTH / 2f, 780 - 420);

		spineGirl = new SpineAnimation("Spine/girl", assets.spineGirl);
		spineGirl.setSkin("girl");
		spineGirl.setAnimation("stand");
		spineGirl.setPosition(400, -10);

		spineLogo = new SpineAnimation("Spine/logo", assets.spineLogo);
		spineLogo.setSkin("logo");
		spineLogo.setAnimation("action");
		spineLogo.setPosition(FarmGame.WIDTH / 2f, 780 - 260);

		background = assets.atlasMenu.findRegion("main_background");
		loadButton();
	}

	/**
	 * The setting button's listener reads settingControl, which is only created further down. This
	 * works because the listener runs on a later touch, not while this method is running.
	 */
	public void loadButton() {

		btnSetting = new Image(new TextureRegionDrawable(
				assets.atlasMenu.findRegion("icon_cai_dat-01")));

		btnSetting.setPosition((FarmGame.WIDTH - btnSetting.getWidth()) / 2,
				100);
		// Loops forever: width squashes to 95% and back, then height to 95% and back, 0.85 s per
		// step, so one cycle takes 3.4 s. The origin set next is the image centre, so the squash
		// stays centred.
		btnSetting.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(
				0.95f, 1f, 0.85f), Actions.scaleTo(1f, 1f, 0.85f), Actions
				.scaleTo(1f, 0.95f, 0.85f), Actions.scaleTo(1f, 1f, 0.85f))));
		btnSetting.setOrigin(btnSetting.getWidth() / 2,
				btnSetting.getHeight() / 2);

		btnSetting.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				assets.audio.playSound("click");
				System.out.println("AAAAAAAAAAAAA");
				settingControl.show(renderer);
				return super.touchDown(event, x, y, pointer, button);
			}
		});
		renderer.addActor(btnSetting);

		settingControl = new SettingControl(game);
		// Centres the settings popup on the setting button: x is the button's x plus (button width
		// − popup width) / 2, and y is found the same way. A popup wider than the button therefore
		// spills equally to both sides.
		settingControl.setPosition(btnSetting.getX()
				+ (btnSetting.getWidth() - settingControl.getWidth()) / 2,
				btnSetting.getY()
						+ (btnSetting.getHeight() - settingControl.getHeight())
						/ 2);
		settingControl.setEventHelpClick(new ClickEvent() {

			@Override
			public void click() {
				// Setting isHelp lets back() close the help popup before the settings popup.
				isHelp = true;
				helpControl.show(renderer);
			}
		});

		shopControl = new ShopControl(game);
		// Centres the shop on the screen, raised 20 units above the exact middle.
		shopControl.setPosition(
				FarmGame.WIDTH / 2f - shopControl.getWidth() / 2,
				FarmGame.HEIGH / 2f - shopControl.getHeight() / 2 + 20);

		// Handler handed to the shop: it plays the click sound and replaces this screen with a new
		// TipAndTrickScreen.
		ClickEvent cl = new ClickEvent() {

			@Override
			public void click() {
				assets.audio.playSound("click");

				game.setScreen(new TipAndTrickScreen(game));
			}

		};

		shopControl.setClickEvent(cl);

		highScoreControl = new HighScoreControl(game);

		helpControl = new HelpControl(game);

	}

	public void gotoShop() {

		assets.audio.playSound("click");
		// While isShop is set, MyInput ignores menu taps and back() collapses the shop.
		isShop = true;
		shopControl.show(renderer);
	}

	@Override
	public void render(final float delta) {
		spineGirl.update(delta);
		spineLogo.update(delta);
		spineButtonPlay.update(delta);
		spineButtonRanking.update(delta);

		// Drawing comes before the stage acts, so the stage shows actor state from the previous
		// frame's act.
		draw();
		renderer.act(delta);

	}

	public void draw() {
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		camera.update();
		pBatch.setProjectionMatrix(camera.combined);
		pBatch.begin();
		pBatch.draw(background, 0, 0);
		pBatch.end();

		// The background gets a pass of its own. The Spine animations follow in a second pass in
		// the order girl, play, ranking, logo, so the logo ends up on top.
		pBatch.begin();

		spineGirl.draw(pBatch);
		spineButtonPlay.draw(pBatch);
		spineButtonRanking.draw(pBatch);
		spineLogo.draw(pBatch);

		pBatch.end();
		// The stage is drawn last, over the Spine layer, so the setting button and popups cover
		// the menu art.
		renderer.draw();
	}

	@Override
	public void resize(int width, int height) {
		// The Spine layer's camera is reset to the new window size, and the stage's viewport is
		// updated with its camera centred.
		camera.setToOrtho(false, width, height);
		renderer.getViewport().update(width, height, true);
	}

	@Override
	public void show() {
		assets.audio.playMusic(AudioManager.MUSIC_MENU);
		// Returning to the menu clears isShop so menu taps work again; isHighScore and isHelp are
		// left unchanged.
		isShop = false;

		// The stage comes first, so a touch it handles, such as one on the setting button, stops
		// there and never reaches MyInput's hit tests.
		InputMultiplexer in = new InputMultiplexer(renderer, new MyInput());
		Gdx.input.setInputProcessor(in);

	}

	/**
	 * Only touchDown acts; every other event returns false so it passes on.
	 */
	class MyInput implements InputProcessor {

		@Override
		public boolean keyDown(int keycode) {
			return false;
		}

		@Override
		public boolean keyUp(int keycode) {
			return false;
		}

		@Override
		public boolean keyTyped(char character) {
			return false;
		}

		@Override
		public boolean touchDown(int screenX, int screenY, int pointer,
				int button) {

			// Menu taps are ignored while a popup is open
			if (isShop || isHighScore)
				return false;

			Vector3 vt = new Vector3(screenX, screenY, 0f);
			// unproject turns window pixels, with y pointing down, into world coordinates, with y
			// pointing up, for the Spine hit tests.
			camera.unproject(vt);

			// Play is tested first, so where the two areas overlap only the shop opens.
			if (spineButtonPlay.contains(vt.x, vt.y)) {

				gotoShop();
			} else if (spineButtonRanking.contains(vt.x, vt.y)) {

				highScoreControl.show(renderer);
				isHighScore = true;
			}

			return false;
		}

		@Override
		public boolean touchUp(int screenX, int screenY, int pointer, int button) {
			return false;
		}

		@Override
		public boolean touchDragged(int screenX, int screenY, int pointer) {
			return false;
		}

		@Override
		public boolean mouseMoved(int screenX, int screenY) {
			return false;
		}

		@Override
		public boolean scrolled(float amountX, float amountY) {
			return false;
		}

	}

	@Override
	public void hide() {
		assets.audio.pauseMusic(AudioManager.MUSIC_MENU);
	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {

	}

	public void remove() {

	}

	@Override
	public void dispose() {
		renderer.dispose();
		// Clears the input processor so no further input reaches this disposed stage.
		Gdx.input.setInputProcessor(null);
	}

	@Override
	public void back() {

		// Back closes the topmost popup in the order high score, shop, help, settings (open while
		// not shrunk to zero), and exits the game only when none is open.
		if (isHighScore)
			highScoreControl.collapse();
		else if (isShop)
			shopControl.collapse();
		else if (isHelp)
			helpControl.collapse();
		else if (settingControl.getScaleX() > 0)
			settingControl.addAction(Actions.scaleTo(0, 0, 0.15f));
		else
			game.exit();

	}

	@Override
	public void updateComponent() {
		// Refreshes the coin amount shown in the shop.
		shopControl.updateCoin();
	}

}
