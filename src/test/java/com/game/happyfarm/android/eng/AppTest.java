package com.game.happyfarm.android.eng;

import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Screen;
import com.game.happyfarm.assets.AudioManager;
import com.game.happyfarm.data.Data;
import com.game.happyfarm.data.FruitModel;
import com.game.happyfarm.screen.HighScoreControl;
import com.game.happyfarm.screen.MenuScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.TimeServer;

/**
 * Base of the tests that start the app: Robolectric keeps the game's static state from one test
 * to the next, so it is put back as a fresh process has it; launch() starts AndroidLauncher with
 * Device and waits for the menu.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected Device device;
	protected TimeServer time;

	@Before
	public void freshProcess() {
		Data.instance.AvatarSelected = Data.instance.Base;
		Data.instance.ItemSelected = null;
		Data.Score = Data.MaxCombo = Data.BonusGold = 0;
		Data.isHasRanking = false;
		FruitModel.Remove = 0;
		MenuScreen.isShop = MenuScreen.isHighScore = MenuScreen.isHelp = false;
		HighScoreControl.start = HighScoreControl.end = null;
		HighScoreControl.ListWorld.clear();
		AudioManager.isSound = AudioManager.isMusic = AudioManager.isVibra = true;
	}

	@After
	public void stopTimeServer() {
		if (time != null) time.close();
	}

	/** Starts the time server the game asks; call it before launch(). */
	protected void startTimeServer() throws Exception {
		time = new TimeServer(123);
	}

	protected void launch() {
		device = new Device();
		assertTrue("menu", device.waitFor(() -> screen() instanceof MenuScreen, 30));
	}

	protected Screen screen() {
		return device.activity.game.getScreen();
	}
}
