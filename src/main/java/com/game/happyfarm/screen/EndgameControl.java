/*
 * End-of-game panel: a group with a dark full-screen overlay and a sliding panel holding the
 * selected avatar and item icons, score, high score, combo, gold, and Next and Share buttons. The
 * intended order is constructor (builds everything from the current Data selections), then
 * SetUpScore (updates the shared static Data values and fills the labels), then Show (adds it to a
 * stage and plays the entrance). Next returns to a new MenuScreen, and Share calls into the
 * platform activity.
 */
package com.game.happyfarm.screen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.game.happyfarm.FarmGame;
import com.game.happyfarm.data.Data;

public class EndgameControl extends Group {
	public Image Bg;
	public Group gBg;
	public float x, y;
	PlayScreen game;
	public Image black;
	public Image Avatar, Item;
	BitmapFont fontGold, fontCombo, fontScore, fontHightScore;
	Label lbGold, lbCombo, lbScore, lbHighScore;
	String s_gold, s_combo, s_score, s_highScore;
	Button Next, Share;

	/**
	 * Content is built immediately, so Data.instance.AvatarSelected and ItemSelected must already
	 * be set. Only the ones that are non-null get icons.
	 */
	public EndgameControl(PlayScreen game) {
		this.game = game;

		LoadContent();
	}

	public void LoadContent() {
		Bg = new Image(game.assets.atlasGamePlay.findRegion("khung_score"));
		black = new Image(game.assets.blackTexture);
		black.setSize(FarmGame.WIDTH, FarmGame.HEIGH);
		addActor(black);

		gBg = new Group();
		gBg.setSize(Bg.getWidth(), Bg.getHeight());
		addActor(gBg);
		gBg.addActor(Bg);
		setSize(Bg.getWidth(), Bg.getHeight());

		if (Data.instance.AvatarSelected != null) {
			// Both the avatar and the item icon are looked up in atlasAvatar by the model's
			// NameImg.
			Avatar = new Image(game.assets.atlasAvatar.findRegion(Data.instance.AvatarSelected.NameImg));
			gBg.addActor(Avatar);
			Avatar.setPosition(161, 300);
			Avatar.setScale(0.55f);
		}

		if (Data.instance.ItemSelected != null) {
			Item = new Image(game.assets.atlasAvatar.findRegion(Data.instance.ItemSelected.NameImg));
			gBg.addActor(Item);
			Item.setPosition(274, 300);
			Item.setScale(0.55f);
		}
		fontGold = game.assets.fontGoldEndgame;
		fontCombo = game.assets.fontComboEndgame;
		fontScore = game.assets.fontHighScoreLager;
		fontHightScore = game.assets.fontHighScoreSmall;

		Next = new Button(new TextureRegionDrawable(game.assets.atlasGamePlay.findRegion("next-02")), new TextureRegionDrawable(
				game.assets.atlasGamePlay.findRegion("next-01")));
		Share = new Button(new TextureRegionDrawable(game.assets.atlasGamePlay.findRegion("share_facebook-02")), new TextureRegionDrawable(
				game.assets.atlasGamePlay.findRegion("share_facebook-01")));

		// Centred horizontally, with half the button hanging below the panel's bottom edge.
		Next.setPosition(Bg.getWidth() / 2 - Next.getWidth() / 2, -Next.getHeight() / 2);
		Share.setPosition(174 + 183, 90);
		gBg.addActor(Next);
		gBg.addActor(Share);

		lbScore = new Label("", new Label.LabelStyle(fontScore, Color.WHITE));
		lbHighScore = new Label("", new Label.LabelStyle(fontScore, Color.WHITE));
		lbCombo = new Label("", new Label.LabelStyle(fontCombo, Color.WHITE));
		lbGold = new Label("", new Label.LabelStyle(fontGold, Color.WHITE));
		// Full-screen width plus centre alignment keeps the score centred whatever its length.
		lbScore.setWidth(FarmGame.WIDTH);
		lbHighScore.setWidth(FarmGame.WIDTH);
		lbScore.setAlignment(Align.center);
		lbHighScore.setAlignment(Align.center);
		lbScore.setPosition(0, 400);
		lbHighScore.setPosition(0, 100);
		lbCombo.setPosition(200, 210);
		lbGold.setPosition(200, 242);
		lbGold.setTouchable(Touchable.disabled);
		lbHighScore.setTouchable(Touchable.disabled);
		gBg.addActor(lbScore);
		gBg.addActor(lbHighScore);
		gBg.addActor(lbCombo);
		gBg.addActor(lbGold);

		// The group sits at y=100 and the overlay at -100 inside it, so the overlay's bottom lines
		// up with the stage's bottom.
		setY(100);
		black.setY(-100);
		black.setOrigin(black.getWidth() / 2, black.getHeight() / 2);

		Next.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				game.assets.audio.playSound("click");
				game.game.setScreen(new MenuScreen(game.game));
				super.clicked(event, x, y);
			}

		});
		Share.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				game.game.activity.shareScore();
			}
		});
	}

	/**
	 * Commits the round's rewards: bonus gold goes into Data.Gold and BonusGold is then zeroed, so
	 * a second call adds no more gold.
	 */
	public void SetUpScore() {
		// A score of zero is not submitted.
		if (Data.Score != 0) game.game.activity.submitScoreSdCard(Data.Score);
		if (Data.Score > Data.HighScore) {
			Data.HighScore = Data.Score;
		}
		// Only a strictly higher score counts as a new weekly best. In that case it sets the
		// ranking flag, saves the weekly value and submits the score.
		if (Data.Score > Data.HighScoreWeek) {			
			Data.isHasRanking = true;
			Data.HighScoreWeek = Data.Score;
			Data.instance.saveHighScoreWeek();
			game.game.activity.submitScoreApp42(Data.Score);
		}
		s_highScore = ConvertInt(Data.HighScore);
		// Larger scores get a smaller font so the text fits. For example, 150,000,000 is above
		// 100,000,000 and gets 0.6, while exactly 10,000,000 is not above 10,000,000 and gets 0.8.
		if (Data.Score > 1000000000) {
			lbScore.setFontScale(0.5f);
		} else if (Data.Score > 100000000) {
			lbScore.setFontScale(0.6f);
		} else if (Data.Score > 10000000) {
			lbScore.setFontScale(0.7f);
		} else {
			lbScore.setFontScale(0.8f);
		}

		s_score = ConvertInt(Data.Score);

		// For example 200 gold at 0.3 reads "200 + 60(30%)", and both parts are added to Gold
		// below.
		if (Data.goldPercent != 0) s_gold = Data.BonusGold + " + " + ((int) (Data.BonusGold * Data.goldPercent)) + "("
				+ ((int) (Data.goldPercent * 100)) + "%)";
		else
			s_gold = Data.BonusGold + "";
		lbHighScore.setFontScale(0.45f);

		s_combo = Data.MaxCombo + "";

		// The casts truncate. For example, with 55 bonus gold at 0.3, 55 + 16 = 71 is added,
		// matching the "55 + 16(30%)" text above.
		Data.Gold += Data.BonusGold + (int) (Data.BonusGold * Data.goldPercent);
		Data.BonusGold = 0;
		Data.instance.SaveCoin();

		lbScore.setText(s_score);
		lbHighScore.setText(s_highScore);
		lbGold.setText(s_gold);
		lbCombo.setText(s_combo);

	}

	/**
	 * With getY() at 100, gBg starts at local y 800. After a 2-second delay the overlay widens
	 * from zero to full over half a second, then gBg bounces down 750 to rest at local y 50.
	 */
	public void Show(Stage st) {
		gBg.setY(getY() + 700);
		black.setScaleX(0);
		black.addAction(Actions.sequence(Actions.delay(2), Actions.scaleTo(1, 1, 0.5f), Actions.run(new Runnable() {

			@Override
			public void run() {
				gBg.addAction(Actions.moveBy(0, -750, 0.5f, Interpolation.bounceOut));
			}
		})));

		st.addActor(this);
	}

	public String ConvertInt(int x) {

		String s = x + "";
		int count = 0;
		String t = "";
		// build the reversed string, inserting a comma every three digits
		for (int i = s.length() - 1; i >= 0; i--) {
			count++;
			t += s.charAt(i);
			if (count % 3 == 0 && i != 0) t += ",";
		}
		// Reversing again restores digit order. For example, 1234567 is built as "765,432,1" and
		// becomes "1,234,567".
		s = "";
		for (int i = t.length() - 1; i >= 0; i--)
			s += t.charAt(i);
		return s;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
	}

}
