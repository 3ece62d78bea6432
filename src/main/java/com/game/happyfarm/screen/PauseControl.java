/*
 * Builds a pause overlay: a full-screen black image plus a panel group, amthanh, that holds the
 * table background, sound, music and vibration toggles, and play and menu buttons. The panel
 * starts folded to zero height and unfolds with a bounce when show adds the control to a stage.
 * Play or collapse folds the panel back, removes the whole control, and then fires the continue
 * event. Each toggle is a frame image with a tick image above it, and tapping either one flips a
 * static AudioManager flag and the tick's visibility. The menu button forwards to menuEvent if one
 * is set.
 */
package com.game.happyfarm.screen;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.game.happyfarm.FarmGame;
import com.game.happyfarm.assets.AudioManager;
import com.game.happyfarm.assets.MyAssets;
import com.game.happyfarm.components.ClickEvent;

public class PauseControl extends Group {

	ClickEvent continueEvent;
	Image Bg;
	Group amthanh;
	Button play, menu;
	Image soundOff, soundOn;
	Image musicOn, musicOff;
	Image vibraOn, vibraOff;
	Image black;
	MyAssets assets;
	TextureAtlas atlas;
	ClickEvent menuEvent;

	public PauseControl(MyAssets assets) {
		this.assets = assets;
		atlas = assets.atlasDeco;

		load();

	}

	public void load() {
		// The black image fills the screen, and as the first child it is drawn beneath everything
		// else.
		black = new Image(assets.blackTexture);
		black.setSize(FarmGame.WIDTH, FarmGame.HEIGH);
		addActor(black);
		amthanh = new Group();
		Bg = new Image(atlas.findRegion("table_pause"));

		menu = new Button(new TextureRegionDrawable(
				atlas.findRegion("button_menu_pause-02")),
				new TextureRegionDrawable(
						atlas.findRegion("button_menu_pause-01")));
		play = new Button(new TextureRegionDrawable(atlas.findRegion("button_play-02")),
				new TextureRegionDrawable(atlas.findRegion("button_play-01")));
		

		// The panel group takes the table background's size, so the origin and top alignment below
		// work from the table's height.
		amthanh.setSize(Bg.getWidth(), Bg.getHeight());
		amthanh.addActor(Bg);

		addActor(amthanh);

		soundOn = new Image(atlas.findRegion("icon_chon"));
		soundOff = new Image(atlas.findRegion("khung_chon"));

		musicOn = new Image(atlas.findRegion("icon_chon"));
		musicOff = new Image(atlas.findRegion("khung_chon"));

		vibraOn = new Image(atlas.findRegion("icon_chon"));
		vibraOff = new Image(atlas.findRegion("khung_chon"));

		// Each off frame is added before its on tick so the tick is drawn on top and can be hidden
		// alone to show the off state; each tick starts as its setting stands.
		soundOn.setVisible(AudioManager.isSound);
		musicOn.setVisible(AudioManager.isMusic);
		vibraOn.setVisible(AudioManager.isVibra);
		amthanh.addActor(soundOff);
		amthanh.addActor(soundOn);

		amthanh.addActor(musicOff);
		amthanh.addActor(musicOn);

		amthanh.addActor(vibraOff);
		amthanh.addActor(vibraOn);

		amthanh.addActor(menu);
		amthanh.addActor(play);
		
		// All toggle rows share x = 300 in panel coordinates: vibration at y 120, sound at 210 and
		// music at 300.
		float x = 300, y = 120;
		vibraOff.setPosition(x, y);
		vibraOn.setPosition(x, y);

		soundOff.setPosition(x, y + 90);
		soundOn.setPosition(x, y + 90);

		musicOn.setPosition(x, y + 180);
		musicOff.setPosition(x, y + 180);

		// This group's size must be set before the next two statements, which read getWidth and
		// getHeight; without it both would see zero.
		setSize(FarmGame.WIDTH, FarmGame.HEIGH);
		
		// The origin's y is the panel's top edge, so scaling y folds and unfolds the panel from
		// the top. The panel is placed flush with the top of the screen.
		amthanh.setOrigin(this.getWidth()/2, amthanh.getHeight());
		amthanh.setPosition(0, this.getHeight() - amthanh.getHeight());
		
		// The negative y places the play and menu buttons so their centres sit 10 units above the
		// panel's bottom edge, leaving half of each button hanging below it.
		play.setPosition(300, - play.getHeight()/2 + 10);
		menu.setPosition(100, - menu.getHeight()/2 + 10);
		
		setPosition(0, 0);
		
		// Panel starts collapsed and unfolds in show()
		amthanh.setScale(1, 0);
		

		addListener();

	}

	public void setContinueEvent(ClickEvent e) {
		this.continueEvent = e;
	}

	public void addListener() {
		
		play.addListener(new ClickListener(){

			@Override
			public void clicked(InputEvent event, float x, float y) {
				assets.audio.playSound("click");
				collapse();			
			}
			
		});
		menu.addListener(new ClickListener(){

			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (menuEvent != null){
					menuEvent.click();
				}
			}
			
		});
		// The tick and its frame carry the same handler. While the tick is visible it lies on top
		// and takes the touch. Once hidden, hit testing skips it and the frame beneath takes the
		// touch instead.
		soundOn.addListener(new ClickListener() {

			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				setUpSound();

				return super.touchDown(event, x, y, pointer, button);
			}

		});

		soundOff.addListener(new ClickListener() {

			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				setUpSound();

				return super.touchDown(event, x, y, pointer, button);
			}

		});

		musicOn.addListener(new ClickListener() {

			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				setUpMusic();

				return super.touchDown(event, x, y, pointer, button);
			}

		});

		musicOff.addListener(new ClickListener() {

			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				setUpMusic();

				return super.touchDown(event, x, y, pointer, button);
			}

		});

		vibraOn.addListener(new ClickListener() {

			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				setUpVibra();

				return super.touchDown(event, x, y, pointer, button);
			}

		});

		vibraOff.addListener(new ClickListener() {

			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				setUpVibra();

				return super.touchDown(event, x, y, pointer, button);
			}

		});

	}

	public void setUpSound() {
		// Flips the shared sound flag, sets the tick to match, then plays the click.
		AudioManager.isSound = !AudioManager.isSound;
		if (AudioManager.isSound) {
			soundOn.setVisible(true);
		} else
			soundOn.setVisible(false);

		assets.audio.playSound("click");
	}

	public void setUpMusic() {
		// Besides updating the tick, turning music on resumes the game music and turning it off
		// pauses it.
		AudioManager.isMusic = !AudioManager.isMusic;
		if (AudioManager.isMusic) {
			musicOn.setVisible(true);
			assets.audio.playMusic(AudioManager.MUSIC_GAME);
		} else {
			assets.audio.pauseMusic(AudioManager.MUSIC_GAME);
			musicOn.setVisible(false);
		}
	}

	public void setUpVibra() {
		AudioManager.isVibra = !AudioManager.isVibra;
		if (AudioManager.isVibra) {
			vibraOn.setVisible(true);

		} else
			vibraOn.setVisible(false);

		// Vibrates with 200 after every flip, whether the setting was turned on or off.
		assets.audio.vibration(200);

	}

	/**
	 * Folds the panel to zero height in 0.25 s. It then removes this whole control (remove() here
	 * is the group's, since Runnable has none) and only afterwards fires continueEvent, if one is
	 * set.
	 */
	public void collapse() {
		amthanh.addAction(Actions.sequence(Actions.scaleTo(1f, 0f, 0.25f),
				Actions.run(new Runnable() {

					@Override
					public void run() {
						remove();
						if (continueEvent != null)
							continueEvent.click();
					}
				})));
	}

	public void show(Stage stage) {
		// Grows the panel from zero height over 0.5 s with a bouncing ease; after a collapse it
		// starts again from zero.
		amthanh.addAction(Actions.scaleTo(1.0f, 1.0f, 0.5f, Interpolation.bounceOut));
		stage.addActor(this);
	}

	public void setMenuEvent(ClickEvent clickEvent) {
		this.menuEvent  = clickEvent;
		
		
	}

}
