/*
 * Registers and plays the game's music tracks and sound effects through a libGDX AssetManager.
 * Construction only queues the files; after the manager has finished loading, getMusicAndSound
 * must run to fetch them into the two name-keyed tables, and only then can playSound and playMusic
 * find anything. The static isSound, isMusic and isVibra switches are shared by all instances and
 * gate playback and vibration. Each path must appear in both the load list and the get list with
 * the same spelling, because assets are looked up by the full string after the base prefix.
 */
package com.game.happyfarm.assets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

import java.util.Hashtable;

public class AudioManager {
	/**
	 * Only these four values are handled by playMusic and pauseMusic; any other int falls to the
	 * default case and does nothing.
	 */
	public static final int MUSIC_MENU = 1;
	public static final int MUSIC_GAME = 2;
	public static final int MUSIC_ENDGAME = 4;
	public static final int MUSIC_7s = 6;
	public static boolean isSound = true;
	public static boolean isMusic = true;
	public static boolean isVibra = true;
	/**
	 * Keys are the short names given in getMusicAndSound ("menu", "day", "night", "7s",
	 * "endgame"), not file paths.
	 */
	public Hashtable<String, Music> musicManager = new Hashtable<String, Music>();
	public Hashtable<String, Sound> soundManager = new Hashtable<String, Sound>();
	/**
	 * Prepended to every path in both the load and get helpers, so the paths in the lists are
	 * relative to this folder.
	 */
	String base = "Sounds/";

	/**
	 * Only queues the files; they are loaded later as the caller runs update or finishLoading on
	 * the same AssetManager.
	 */
	public AudioManager(AssetManager assetManager) {
		loadMusic(assetManager);
		loadSound(assetManager);
	}

	/**
	 * Must be called after the manager has finished loading every queued file, since
	 * AssetManager.get fails for an asset that is not loaded. Putting the same name twice would
	 * replace the earlier entry.
	 */
	public void getMusicAndSound(AssetManager assets) {
		getMusic("menu", "Menu/Main menu.mp3", assets);
		getMusic("day", "GamePlay/background.mp3", assets);
		getMusic("night", "GamePlay/night.mp3", assets);
		getMusic("7s", "GamePlay/start over/7s cuoi.mp3", assets);
		getMusic("endgame", "GamePlay/Endgame.mp3", assets);

		getSound("back", "Menu/back.mp3", assets);
		getSound("click", "Menu/ButtonClick.mp3", assets);

		getSound("bad", "GamePlay/1.mp3", assets);
		getSound("cool", "GamePlay/2.mp3", assets);
		getSound("great", "GamePlay/3.mp3", assets);
		getSound("perfect", "GamePlay/4.mp3", assets);
		getSound("bienhinh", "GamePlay/bienhinh.mp3", assets);
		getSound("bird", "GamePlay/bird.mp3", assets);
		getSound("bunhin", "GamePlay/bunhin.mp3", assets);
		getSound("thocon", "GamePlay/Bunny_laugh01.mp3", assets);
		getSound("cauvong", "GamePlay/cau vong.mp3", assets);
		getSound("addcoin", "GamePlay/coin_add.mp3", assets);
		getSound("chocon", "GamePlay/dog.mp3", assets);
		getSound("eat", "GamePlay/eat2.mp3", assets);
		getSound("fail", "GamePlay/failfruit.mp3", assets);
		getSound("luoihai", "GamePlay/luoihai.mp3", assets);
		getSound("maycay", "GamePlay/maycay.mp3", assets);
		getSound("miss", "GamePlay/MissCombo.mp3", assets);
		getSound("highscore", "GamePlay/new_highscore.mp3", assets);
		getSound("ping", "GamePlay/ping1.mp3", assets);
		getSound("addtime", "GamePlay/time_add.mp3", assets);
		getSound("fruit1", "GamePlay/fruit/Cropsy_Apple.mp3", assets);
		getSound("fruit2", "GamePlay/fruit/Cropsy_Carrot.mp3", assets);
		getSound("fruit3", "GamePlay/fruit/Cropsy_eggplant.mp3", assets);
		getSound("fruit4", "GamePlay/fruit/Cropsy_Grumpy_Transform.mp3", assets);
		getSound("fruit5", "GamePlay/fruit/Cropsy_Onion.mp3", assets);
		getSound("fruit6", "GamePlay/fruit/Cropsy_Rain.mp3", assets);
		getSound("fruit7", "GamePlay/fruit/Cropsy_Stawberry.mp3", assets);
		getSound("fruit8", "GamePlay/fruit/Cropsy_Sun_Happy.mp3", assets);
		getSound("fruit9", "GamePlay/fruit/Cropsy_Sun.mp3", assets);
		getSound("3", "GamePlay/start over/start01.mp3", assets);
		getSound("2", "GamePlay/start over/start02.mp3", assets);
		getSound("1", "GamePlay/start over/start03.mp3", assets);
		getSound("start", "GamePlay/start over/start04.mp3", assets);
		getSound("gameover", "GamePlay/start over/timeout_over.mp3", assets);

	}

	/**
	 * Queues the five track files that getMusicAndSound later fetches; a path added here needs a
	 * matching getMusic call there, and the reverse.
	 */
	public void loadMusic(AssetManager assets) {
		loadMusic("Menu/Main menu.mp3", assets);
		loadMusic("GamePlay/background.mp3", assets);
		loadMusic("GamePlay/night.mp3", assets);
		loadMusic("GamePlay/start over/7s cuoi.mp3", assets);
		loadMusic("GamePlay/Endgame.mp3", assets);

	}

	/**
	 * Queues every sound effect; this list must stay in step with the getSound calls in
	 * getMusicAndSound.
	 */
	public void loadSound(AssetManager assets) {

		loadSound("Menu/back.mp3", assets);
		loadSound("Menu/ButtonClick.mp3", assets);

		loadSound("GamePlay/1.mp3", assets);
		loadSound("GamePlay/2.mp3", assets);
		loadSound("GamePlay/3.mp3", assets);
		loadSound("GamePlay/4.mp3", assets);
		loadSound("GamePlay/bienhinh.mp3", assets);
		loadSound("GamePlay/bird.mp3", assets);
		loadSound("GamePlay/bunhin.mp3", assets);
		loadSound("GamePlay/Bunny_laugh01.mp3", assets);
		loadSound("GamePlay/cau vong.mp3", assets);
		loadSound("GamePlay/coin_add.mp3", assets);
		loadSound("GamePlay/dog.mp3", assets);
		loadSound("GamePlay/eat2.mp3", assets);
		loadSound("GamePlay/failfruit.mp3", assets);
		loadSound("GamePlay/luoihai.mp3", assets);
		loadSound("GamePlay/maycay.mp3", assets);
		loadSound("GamePlay/MissCombo.mp3", assets);
		loadSound("GamePlay/new_highscore.mp3", assets);
		loadSound("GamePlay/ping1.mp3", assets);
		loadSound("GamePlay/time_add.mp3", assets);
		loadSound("GamePlay/fruit/Cropsy_Apple.mp3", assets);
		loadSound("GamePlay/fruit/Cropsy_Carrot.mp3", assets);
		loadSound("GamePlay/fruit/Cropsy_eggplant.mp3", assets);
		loadSound("GamePlay/fruit/Cropsy_Grumpy_Transform.mp3", assets);
		loadSound("GamePlay/fruit/Cropsy_Onion.mp3", assets);
		loadSound("GamePlay/fruit/Cropsy_Rain.mp3", assets);
		loadSound("GamePlay/fruit/Cropsy_Stawberry.mp3", assets);
		loadSound("GamePlay/fruit/Cropsy_Sun_Happy.mp3", assets);
		loadSound("GamePlay/fruit/Cropsy_Sun.mp3", assets);
		loadSound("GamePlay/start over/start01.mp3", assets);
		loadSound("GamePlay/start over/start02.mp3", assets);
		loadSound("GamePlay/start over/start03.mp3", assets);
		loadSound("GamePlay/start over/start04.mp3", assets);
		loadSound("GamePlay/start over/timeout_over.mp3", assets);
	}

	private void loadMusic(String name, AssetManager assets) {
		assets.load(base + name, Music.class);
	}

	private void loadSound(String name, AssetManager assets) {
		assets.load(base + name, Sound.class);
	}

	private void getMusic(String name, String url, AssetManager assets) {
		musicManager.put(name, assets.get(base + url, Music.class));
	}

	private void getSound(String name, String url, AssetManager assets) {
		soundManager.put(name, assets.get(base + url, Sound.class));
	}

	/**
	 * mili is the vibration length in milliseconds passed to Gdx.input.vibrate; nothing happens
	 * while isVibra is false.
	 */
	public void vibration(int mili) {
		if (isVibra) {
			Gdx.input.vibrate(mili);
		}
	}

	/**
	 * Unknown names are ignored rather than failing. Sound.play starts a new instance on each
	 * call, so quick repeated calls overlap.
	 */
	public void playSound(String name) {
		if (isSound && soundManager.containsKey(name)) {
			soundManager.get(name).play();
		}
	}

	/**
	 * Does nothing while isMusic is false. The chosen track is set to loop every time, so it keeps
	 * playing until pauseMusic is called. A key missing from musicManager, for example before
	 * getMusicAndSound has run, yields null here.
	 */
	public void playMusic(int type) {
		if (isMusic) {
			switch (type) {
			case MUSIC_MENU:
				musicManager.get("menu").setLooping(true);
				musicManager.get("menu").play();
				break;
			case MUSIC_GAME:
				// The day or night track is chosen from MyAssets.isNight at the moment of the
				// call.
				if (MyAssets.isNight) {
					musicManager.get("night").setLooping(true);
					musicManager.get("night").play();
				} else {

					musicManager.get("day").setLooping(true);
					musicManager.get("day").play();
				}

				break;
			case MUSIC_ENDGAME:
				musicManager.get("endgame").setLooping(true);
				musicManager.get("endgame").play();
				break;

			case MUSIC_7s:
				musicManager.get("7s").setLooping(true);
				musicManager.get("7s").play();
				break;

			default:
				break;
			}
		}

	}

	/**
	 * Pausing ignores isMusic, so a track started before music was switched off can still be
	 * paused. For MUSIC_GAME, isNight is read again here; if it changed since playMusic, this
	 * pauses the other track and the playing one keeps going.
	 */
	public void pauseMusic(int type) {
		switch (type) {
		case MUSIC_MENU:
			musicManager.get("menu").pause();
			break;
		case MUSIC_GAME:
			if (MyAssets.isNight) {
				musicManager.get("night").pause();
			} else {
				musicManager.get("day").pause();
			}
			break;
		case MUSIC_ENDGAME:
			musicManager.get("endgame").pause();
			break;

		case MUSIC_7s:
			musicManager.get("7s").pause();
			break;
		default:
			break;
		}

	}

}
