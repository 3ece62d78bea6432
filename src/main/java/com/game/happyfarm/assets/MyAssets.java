/*
 * Holds the game's texture atlases, single textures, bitmap fonts and audio, loaded through two
 * AssetManagers: manager for graphics and audioAssets for sound. The calls must follow an order:
 * loadAssets queues all graphics and creates the AudioManager, which queues the audio; isFinish is
 * then polled until both managers report done; after that getAssets fetches the graphics and
 * builds the fonts, and getAudio fills the audio tables. The static isNight picks the decoration
 * atlas both when queuing and when fetching, and picks the game track in AudioManager, so it must
 * keep the same value from loadAssets to getAssets.
 */
package com.game.happyfarm.assets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class MyAssets {
	public TextureAtlas atlasMenu;
	public TextureAtlas atlasGamePlay;
	public TextureAtlas atlasShop;
	public TextureAtlas atlasSetting;
	public TextureAtlas atlasAvatar;
	public TextureAtlas atlasScore;
	public TextureAtlas atlasFruit;
	public TextureAtlas atlasLoading;
	public TextureAtlas atlasCauVong;
	public TextureAtlas payment;

	public BitmapFont fontAvatar;
	public BitmapFont fontGold;
	public BitmapFont fontInforTitle;
	public BitmapFont fontXitem;
	public BitmapFont fontScore;
	public BitmapFont fontCombo;
	public BitmapFont fontComboX;
	public BitmapFont fontComboEndgame;
	public BitmapFont fontGoldEndgame;
	public BitmapFont fontHighScoreLager;
	public BitmapFont fontHighScoreSmall;
	public BitmapFont fontGoldShop;
	public BitmapFont fontEffect;
	public BitmapFont fontTime;

	public TextureAtlas atlasDeco;
	/**
	 * Graphics and audio use separate managers, so each can be polled and disposed on its own.
	 */
	public AssetManager manager = new AssetManager();
	public AssetManager audioAssets = new AssetManager();
	public Texture textTime;
	public Texture txtDog;
	public Texture txtFranky;
	public Texture blackTexture;
	public Texture help;
	public Texture txtBunhin;
	public Texture txtMayxuc;

	public TextureAtlas spineButtonPlay;
	public TextureAtlas spineButtonRanking;
	public TextureAtlas spineLogo;
	public TextureAtlas spineGirl;
	public TextureAtlas spineCanhQuat;
	public TextureAtlas spineBunhin;
	/**
	 * Static and shared with AudioManager; starts true, so the night decoration and night track
	 * are used unless it is changed before loading.
	 */
	public static boolean isNight = true;
	public AudioManager audio;

	/**
	 * Each get needs its path to have been queued in loadAssets and fully loaded; the day or night
	 * decoration pack fetched here must be the same one queued there.
	 */
	public void getAssets() {
		atlasMenu = manager.get("menu.pack", TextureAtlas.class);
		atlasShop = manager.get("shop.pack", TextureAtlas.class);
		atlasSetting = manager.get("setting.pack", TextureAtlas.class);
		atlasAvatar = manager.get("avatar.pack", TextureAtlas.class);
		atlasGamePlay = manager.get("gameplay.pack", TextureAtlas.class);
		atlasLoading = manager.get("loading.pack", TextureAtlas.class);
		atlasScore = manager.get("score.pack", TextureAtlas.class);
		payment = manager.get("payment.pack", TextureAtlas.class);
		atlasCauVong = manager.get("Spine/rainbow.atlas", TextureAtlas.class);
		if (isNight) {
			atlasDeco = manager.get("bandem.pack", TextureAtlas.class);
		} else {
			atlasDeco = manager.get("banngay.pack", TextureAtlas.class);
		}
		atlasFruit = manager.get("fruit.pack", TextureAtlas.class);
		textTime = manager.get("time-02.png", Texture.class);
		txtDog = manager.get("hieu_ung_cun_con.png", Texture.class);
		txtFranky = manager.get("hieu_ung_no.png", Texture.class);
		blackTexture = manager.get("blacktexture.png", Texture.class);
		help = manager.get("help.png", Texture.class);
		txtBunhin = manager.get("chuyen_dong_bu_nhin.png", Texture.class);
		txtMayxuc = manager.get("chuyen_dong_may_xuc.png", Texture.class);
		spineButtonPlay = manager.get("Spine/button_play.atlas",
				TextureAtlas.class);
		spineButtonRanking = manager.get("Spine/button_ranking.atlas",
				TextureAtlas.class);
		spineLogo = manager.get("Spine/logo.atlas", TextureAtlas.class);
		spineGirl = manager.get("Spine/girl.atlas", TextureAtlas.class);
		spineCanhQuat = manager.get("Spine/canh_quat_xay_gio.atlas",
				TextureAtlas.class);
		spineBunhin = manager.get("Spine/bu_nhin.atlas", TextureAtlas.class);
		// Fonts are built last because loadFont needs the font textures, which are loaded by the
		// same manager.
		getFonts();
	}

	/**
	 * Every call builds new BitmapFont objects. The high-score pair and the two gold fonts come
	 * from the same files but are separate objects, so changing the scale or colour of one leaves
	 * the other unchanged.
	 */
	public void getFonts() {
		fontAvatar = loadFont("fonts/font-avatar.fnt", "fonts/font-avatar.png");
		fontGold = loadFont("fonts/font-gold.fnt", "fonts/font-gold.png");
		fontInforTitle = loadFont("fonts/font-infor-title.fnt",
				"fonts/font-infor-title.png");
		fontXitem = loadFont("fonts/font-x-iitem.fnt",
				"fonts/font-x-iitem.png");
		fontScore = loadFont("fonts/font_score.fnt", "fonts/font_score.png");
		fontCombo = loadFont("fonts/font_combo.fnt", "fonts/font_combo.png");
		fontComboX = loadFont("fonts/font_big_combo.fnt",
				"fonts/font_big_combo.png");
		fontComboEndgame = loadFont("fonts/font_red2x.fnt",
				"fonts/font_red2x.png");
		fontGoldEndgame = loadFont("fonts/font_tien_vang.fnt",
				"fonts/font_tien_vang.png");
		fontHighScoreLager = loadFont("fonts/fontdiemso.fnt",
				"fonts/fontdiemso.png");
		fontHighScoreSmall = loadFont("fonts/fontdiemso.fnt",
				"fonts/fontdiemso.png");
		fontGoldShop = loadFont("fonts/font_tien_vang.fnt",
				"fonts/font_tien_vang.png");
		fontEffect = loadFont("fonts/font_bonus2x.fnt",
				"fonts/font_bonus2x.png");
		fontTime = loadFont("fonts/fonttime.fnt", "fonts/fonttime.png");

	}

	public void loadAssets() {
		manager.load("menu.pack", TextureAtlas.class);
		manager.load("shop.pack", TextureAtlas.class);
		manager.load("setting.pack", TextureAtlas.class);
		manager.load("avatar.pack", TextureAtlas.class);
		manager.load("loading.pack", TextureAtlas.class);
		manager.load("gameplay.pack", TextureAtlas.class);
		manager.load("score.pack", TextureAtlas.class);
		manager.load("score.pack", TextureAtlas.class);
		manager.load("fruit.pack", TextureAtlas.class);
		manager.load("payment.pack", TextureAtlas.class);

		manager.load("Spine/button_play.atlas", TextureAtlas.class);
		manager.load("Spine/button_ranking.atlas", TextureAtlas.class);
		manager.load("Spine/logo.atlas", TextureAtlas.class);
		manager.load("Spine/girl.atlas", TextureAtlas.class);
		manager.load("Spine/canh_quat_xay_gio.atlas", TextureAtlas.class);
		manager.load("Spine/bu_nhin.atlas", TextureAtlas.class);
		manager.load("Spine/rainbow.atlas", TextureAtlas.class);
		// font
		manager.load("fonts/font-avatar.png", Texture.class);
		// Font images are queued as plain textures so loadFont can take them from the manager; the
		// matching .fnt files are read directly in loadFont instead.
		manager.load("fonts/font-gold.png", Texture.class);
		manager.load("fonts/font-infor-title.png", Texture.class);
		manager.load("fonts/font-x-iitem.png", Texture.class);
		manager.load("fonts/font_score.png", Texture.class);
		manager.load("fonts/font_combo.png", Texture.class);
		manager.load("fonts/font_big_combo.png", Texture.class);
		manager.load("fonts/fonttime.png", Texture.class);

		manager.load("hieu_ung_cun_con.png", Texture.class);
		manager.load("hieu_ung_no.png", Texture.class);
		manager.load("chuyen_dong_bu_nhin.png", Texture.class);
		manager.load("chuyen_dong_may_xuc.png", Texture.class);

		manager.load("fonts/font_red2x.png", Texture.class);
		manager.load("fonts/font_tien_vang.png", Texture.class);
		manager.load("fonts/fontdiemso.png", Texture.class);
		manager.load("fonts/font_bonus2x.png", Texture.class);

		manager.load("blacktexture.png", Texture.class);
		manager.load("time-02.png", Texture.class);
		manager.load("help.png", Texture.class);

		if (isNight) {
			manager.load("bandem.pack", TextureAtlas.class);
		} else {
			manager.load("banngay.pack", TextureAtlas.class);
		}
		// The AudioManager constructor queues its files on audioAssets, so isFinish waits for the
		// audio as well as the graphics.
		audio = new AudioManager(audioAssets);
	}

	/**
	 * The .fnt file is read from internal storage at the time of the call, while its texture comes
	 * from the manager, which owns it. The final false builds the font without flipping it
	 * vertically.
	 */
	private BitmapFont loadFont(String fntPath, String pngPath) {
		return new BitmapFont(Gdx.files.internal(fntPath),
				new TextureRegion(manager.get(pngPath, Texture.class)), false);

	}

	/**
	 * Needs audioAssets to have finished loading, which finishAssets does not ensure.
	 */
	public void getAudio() {
		audio.getMusicAndSound(audioAssets);
	}

	private void loadDecorateDay() {

	}

	private void loadDecorateNight() {

	}

	public boolean isFinish() {

		// Each update call advances loading by one step, so this is polled repeatedly, for example
		// once per frame. Because && short-circuits, audioAssets is only updated once manager
		// reports done, so audio loading starts after the graphics are loaded.
		return manager.update() && audioAssets.update();
	}

	/**
	 * Disposes both managers; the fonts built here are not disposed.
	 */
	public void dispose() {
		// Disposing the managers releases the textures and atlases they loaded, including the font
		// textures.
		manager.dispose();
		audioAssets.dispose();
	}

	/**
	 * Blocks until every queued graphics asset is loaded; audioAssets is left as it is.
	 */
	public void finishAssets() {
		manager.finishLoading();

	}

}
