/*
 * Builds a settings panel as a scene2d group: a background plus paired on/off buttons for sound,
 * music and vibration, and buttons for help, info, share, rate, a second link and closing. The
 * constructor loads and lays out every actor, wires click listeners, then syncs each on/off pair
 * with the static flags in AudioManager. A toggle click flips its flag, applies the audio side
 * effect and re-syncs which button of the pair is shown. The panel starts at scale zero and
 * appears only through show, which adds it to a stage and grows it to full size.
 */
package com.game.happyfarm.screen;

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

/**
 * Each on/off pair shares one position, so exactly one button of a pair is visible and clickable
 * after any setSound, setMusic or setVibra call.
 */
public class SettingControl extends Group {
	Image bg;
	Button SoundOn, SoundOff, MusicOn, MusicOff, VibrateOn, VibrateOff, Share,
			Infor, Help, Exit, Rate, Twitter;
	FarmGame game;
	MyAssets assets;
	/**
	 * Optional callback for the help button; stays null until setEventHelpClick is called, and
	 * clicks are ignored while it is null.
	 */
	ClickEvent clickHelp;

	/**
	 * load must run before the three sync calls, because they call setVisible on buttons that load
	 * creates.
	 */
	public SettingControl(FarmGame g) {
		game = g;
		assets = g.assets;
		load();
		setSound();
		setVibra();
		setMusic();
	}

	/**
	 * The group takes the background's size, and every position below is derived from that width
	 * and height, so setSize must come before the setPosition calls.
	 */
	private void load() {
		bg = new Image(assets.atlasSetting.findRegion("bg_setting"));
		setSize(bg.getWidth(), bg.getHeight());
		addActor(bg);

		SoundOn = new Button(new TextureRegionDrawable(
				assets.atlasSetting.findRegion("st_sound_on-01")),
				new TextureRegionDrawable(assets.atlasSetting
						.findRegion("st_sound_on-02")));
		SoundOff = new Button(new TextureRegionDrawable(
				assets.atlasSetting.findRegion("st_sound_off-01")),
				new TextureRegionDrawable(assets.atlasSetting
						.findRegion("st_sound_off-02")));

		MusicOn = new Button(new TextureRegionDrawable(
				assets.atlasSetting.findRegion("st_music_on-01")),
				new TextureRegionDrawable(assets.atlasSetting
						.findRegion("st_music_on-02")));
		MusicOff = new Button(new TextureRegionDrawable(
				assets.atlasSetting.findRegion("st_music_off-01")),
				new TextureRegionDrawable(assets.atlasSetting
						.findRegion("st_music_off-02")));

		VibrateOn = new Button(new TextureRegionDrawable(
				assets.atlasSetting.findRegion("st_vibra_on-01")),
				new TextureRegionDrawable(assets.atlasSetting
						.findRegion("st_vibra_on-02")));
		VibrateOff = new Button(new TextureRegionDrawable(
				assets.atlasSetting.findRegion("st_vibra_off-01")),
				new TextureRegionDrawable(assets.atlasSetting
						.findRegion("st_vibra_off-02")));
		Share = new Button(new TextureRegionDrawable(
				assets.atlasSetting.findRegion("st_face-01")),
				new TextureRegionDrawable(assets.atlasSetting
						.findRegion("st_face-02")));
		Infor = new Button(new TextureRegionDrawable(
				assets.atlasSetting.findRegion("st_infor-01")),
				new TextureRegionDrawable(assets.atlasSetting
						.findRegion("st_infor-02")));
		Help = new Button(new TextureRegionDrawable(
				assets.atlasSetting.findRegion("st_help-01")),
				new TextureRegionDrawable(assets.atlasSetting
						.findRegion("st_help-02")));
		Exit = new Button(new TextureRegionDrawable(
				assets.atlasSetting.findRegion("st_exit-01")),
				new TextureRegionDrawable(assets.atlasSetting
						.findRegion("st_exit-02")));
		Rate = new Button(new TextureRegionDrawable(
				assets.atlasMenu.findRegion("rate-01")),
				new TextureRegionDrawable(assets.atlasMenu
						.findRegion("rate-02")));
		Twitter = new Button(new TextureRegionDrawable(
				assets.atlasMenu.findRegion("twitter-01")),
				new TextureRegionDrawable(assets.atlasMenu
						.findRegion("twitter-02")));

		// Centres Exit in the panel; with a 400x300 background and an 80x80 button it lands at
		// (160, 110).
		Exit.setPosition(getWidth() / 2 - Exit.getWidth() / 2, getHeight() / 2
				- Exit.getHeight() / 2);
		// SoundOn and SoundOff both sit 30 units from the left edge, centred vertically using
		// SoundOn's height.
		SoundOn.setPosition(30, getHeight() / 2 - SoundOn.getHeight() / 2);
		SoundOff.setPosition(30, getHeight() / 2 - SoundOn.getHeight() / 2);

		// Music, vibrate, help and share are offset from the centre by MusicOn's size; music is 45
		// left and 80 up, vibrate 46 right and 80 up, and help and share mirror them 80 down.
		MusicOn.setPosition(
				getWidth() / 2 - MusicOn.getWidth() / 2 - 45,
				getHeight() / 2 - MusicOn.getHeight() / 2 + 80);
		MusicOff.setPosition(
				getWidth() / 2 - MusicOn.getWidth() / 2 - 45,
				getHeight() / 2 - MusicOn.getHeight() / 2 + 80);

		VibrateOn.setPosition(
				getWidth() / 2 - MusicOn.getWidth() / 2 + 46,
				getHeight() / 2 - MusicOn.getHeight() / 2 + 80);
		VibrateOff.setPosition(
				getWidth() / 2 - MusicOn.getWidth() / 2 + 46,
				getHeight() / 2 - MusicOn.getHeight() / 2 + 80);

		Infor.setPosition(getWidth() / 2 + 50,
				getHeight() / 2 - SoundOn.getHeight() / 2);

		Share.setPosition(
				getWidth() / 2 - MusicOn.getWidth() / 2 + 46,
				getHeight() / 2 - MusicOn.getHeight() / 2 - 80);

		Help.setPosition(
				getWidth() / 2 - MusicOn.getWidth() / 2 - 45,
				getHeight() / 2 - MusicOn.getHeight() / 2 - 80);

		// Rate starts at x equal to the panel width and Twitter at minus its own width, so both
		// sit just outside the background's left and right edges, still inside the group and
		// scaled with it.
		Rate.setPosition(getWidth(), (getHeight() - Rate.getHeight()) / 2);
		Twitter.setPosition(-Twitter.getWidth(),
				(getHeight() - Twitter.getHeight()) / 2);

		addActor(SoundOn);
		addActor(SoundOff);

		addActor(MusicOn);
		addActor(MusicOff);

		addActor(VibrateOn);
		addActor(VibrateOff);

		addActor(Share);
		addActor(Infor);

		addActor(Help);
		addActor(Exit);

		addActor(Rate);
		addActor(Twitter);

		// Scaling about the centre makes the open and close animations grow and shrink from the
		// middle; scale zero keeps the panel invisible until show runs.
		setOrigin(getWidth() / 2, getHeight() / 2);
		setScale(0);
		setListener();

	}

	public void setListener() {
		Exit.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				assets.audio.playSound("click");
				// Closing only shrinks the group to scale zero over 0.15 seconds; it is not
				// removed from its stage.
				addAction(Actions.scaleTo(0, 0, 0.15f));
				super.clicked(event, x, y);
			}

		});
		// Both buttons of each pair call the same toggle, because only the visible one can receive
		// the click.
		SoundOn.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				setUpSound();

			}
		});
		SoundOff.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				setUpSound();

			}
		});

		MusicOn.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				setUpMusic();

			}
		});
		MusicOff.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				setUpMusic();

			}
		});

		VibrateOn.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				setUpVibra();

			}
		});
		VibrateOff.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				setUpVibra();

			}
		});
		Infor.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				game.activity
						.openLink("https://www.facebook.com/example-game-page");
			}
		});
		Help.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// The help action is delegated to whatever ClickEvent the owner registered.
				if (clickHelp != null)
					clickHelp.click();
			}
		});

		Share.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				game.activity.shareLink();
			}
		});
		Rate.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				game.activity.openRate();
			}
		});
		Twitter.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				game.activity.openLink("https://twitter.com/example_studio");
				super.clicked(event, x, y);
			}
		});
	}

	/**
	 * Shows SoundOn when the static flag is true and SoundOff otherwise; setMusic and setVibra
	 * follow the same pattern for their own flags.
	 */
	public void setSound() {
		if (AudioManager.isSound) {
			SoundOn.setVisible(true);
			SoundOff.setVisible(false);
		} else {
			SoundOn.setVisible(false);
			SoundOff.setVisible(true);
		}
	}

	public void setMusic() {
		if (AudioManager.isMusic) {
			MusicOn.setVisible(true);
			MusicOff.setVisible(false);
		} else {
			MusicOn.setVisible(false);
			MusicOff.setVisible(true);
		}
	}

	public void setVibra() {
		if (AudioManager.isVibra) {
			VibrateOn.setVisible(true);
			VibrateOff.setVisible(false);
		} else {
			VibrateOn.setVisible(false);
			VibrateOff.setVisible(true);
		}
	}

	/**
	 * Flips the shared static flag first, so the click sound and the visibility refresh both see
	 * the new value.
	 */
	public void setUpSound() {
		AudioManager.isSound = !AudioManager.isSound;
		assets.audio.playSound("click");
		setSound();
	}

	/**
	 * Turning music on calls playMusic for the menu track, and turning it off calls pauseMusic, so
	 * switching it back on resumes through playMusic rather than building anything new.
	 */
	public void setUpMusic() {
		AudioManager.isMusic = !AudioManager.isMusic;
		if (AudioManager.isMusic) {
			assets.audio.playMusic(AudioManager.MUSIC_MENU);
		} else {
			assets.audio.pauseMusic(AudioManager.MUSIC_MENU);
		}
		setMusic();
	}

	/**
	 * Vibrates for 200 after flipping the flag, giving feedback under the new setting.
	 */
	public void setUpVibra() {
		AudioManager.isVibra = !AudioManager.isVibra;
		assets.audio.vibration(200);
		setVibra();
	}

	/**
	 * Adds the panel to the given stage and animates it from its current scale to full size over
	 * 0.4 seconds with a bounce curve; it relies on the scale being zero, as set in load or by the
	 * Exit action, for the pop-in effect.
	 */
	public void show(Stage st) {
		st.addActor(this);
		addAction(Actions.scaleTo(1, 1, 0.4f, Interpolation.bounce));
	}

	/**
	 * Replaces any earlier help callback; passing null turns the help button into a no-op.
	 */
	public void setEventHelpClick(ClickEvent clickEvent) {
		this.clickHelp = clickEvent;
	}
}
