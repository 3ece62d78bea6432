/*
 * Builds the high-score overlay: a background table, a world/local tab pair made of stacked
 * images, two title images, a date-range label and an OK button, all created once in the
 * constructor. Calling show adds the overlay to a stage and opens the world tab. showWorld and
 * showLocal swap which images are visible and pass the matching static list to
 * game.activity.changeTap. OK or collapse removes the overlay. The static start, end, ListWorld
 * and ListLocal are shared by every instance, and isWord records which tab was last passed to
 * changeTap so that repeated taps skip the call.
 */
package com.game.happyfarm.screen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.game.happyfarm.FarmGame;
import com.game.happyfarm.assets.MyAssets;
import com.game.happyfarm.data.Data;
import com.game.happyfarm.data.HighScoreModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class HighScoreControl extends Group {
	FarmGame game;
	MyAssets assets;
	Image World1, World2, Local1, Local2, highscore, ranking, bg;
	Label timeShow;
	Button ok;
	/**
	 * Bounds of the ranking period, static and shared by every instance; convertTime returns its
	 * fallback message while either one is null.
	 */
	public static Date start,end;
	public static ArrayList<HighScoreModel> ListWorld = new ArrayList<HighScoreModel>();
	public static ArrayList<HighScoreModel> ListLocal = new ArrayList<HighScoreModel>();
	
	/**
	 * True once changeTap has been called with the world list; set back to false on close so that
	 * the next show calls changeTap again.
	 */
	boolean isWord = false;
	public HighScoreControl(FarmGame game) {
		this.game = game;
		this.assets = game.assets;
		load();
	}
	public String convertTime(){
		// Formats each date as a two-digit day, a two-digit month and a four-digit year, then
		// joins the two dates with " - ".
		SimpleDateFormat spf= new SimpleDateFormat("dd/MM/yyyy");
		String result = "Cannot get ranking";
		if(start!=null&&end!=null){
			result = spf.format(start)+" - "+spf.format(end);
		}
		return new String(result);
	}
	public void show(Stage stg){
		// Calls loadScoreRanking only while a date bound is still missing, then opens the world
		// tab, whose label uses whatever dates are set at that moment.
		if(start==null||end==null){
			game.activity.loadScoreRanking();
		}
		showWorld();
		stg.addActor(this);
	}
	private void load() {
		setSize(FarmGame.WIDTH, FarmGame.HEIGH);
		bg= new Image(assets.atlasScore.findRegion("table_high_score"));
		
		World1 = new Image(assets.atlasScore.findRegion("button_world-01"));
		World2 = new Image(assets.atlasScore.findRegion("button_world-02"));
		Local1 = new Image(assets.atlasScore.findRegion("button_local-01"));
		Local2 = new Image(assets.atlasScore.findRegion("button_local-02"));
		highscore = new Image(assets.atlasScore.findRegion("text_high_score"));
		ranking = new Image(assets.atlasScore.findRegion("text_ranking"));
		ok = new Button(new TextureRegionDrawable(assets.atlasScore.findRegion("button_ok_score-01")),new TextureRegionDrawable(assets.atlasScore.findRegion("button_ok_score-02")));
		// Actors added earlier are drawn below later ones, so the background is added first.
		addActor(bg);
		
		addActor(highscore);
		addActor(ranking);
		addActor(World1);
		addActor(World2);
		addActor(Local1);
		addActor(Local2);
		addActor(ok);
		// Subtracting half of each image's width centers that image on x = 240.
		bg.setPosition(240f-bg.getWidth()/2f, 95);
		ok.setPosition(240f-ok.getWidth()/2f,90);
		// Each tab has two images at the same spot, and showWorld and showLocal keep exactly one
		// image of each pair visible.
		World1.setPosition(70f,660f);
		World2.setPosition(70f, 660f);
		Local1.setPosition(260f, 660f);
		Local2.setPosition(260f, 660f);
		highscore.setPosition(240f-highscore.getWidth()/2f, 590);
		ranking.setPosition(240f-highscore.getWidth()/2f, 590);
		
		timeShow = new Label("",new Label.LabelStyle(assets.fontTime, Color.WHITE));
		timeShow.setWidth(400f);
		timeShow.setPosition(40f,580);
		timeShow.setAlignment(Align.center);
		addActor(timeShow);
		// The flag is cleared before the load call, so one set flag triggers this request only
		// once, however many overlays are built.
		if(Data.isHasRanking){
			Data.isHasRanking=false;
			game.activity.loadScoreRanking();
		}
		addListener();
	}

	public void addListener() {
		// The tab images react on touchDown, so they respond to a press rather than a completed
		// click, and calling super lets ClickListener keep tracking the touch.
		World1.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer,
					int button) {
				showWorld();
				return super.touchDown(event, x, y, pointer, button);
			}
		});
		World2.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer,
					int button) {
				showWorld();
				return super.touchDown(event, x, y, pointer, button);
			}
		});
		Local1.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer,
					int button) {
				showLocal();
				return super.touchDown(event, x, y, pointer, button);
			}
		});
		Local2.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer,
					int button) {
				showLocal();
				return super.touchDown(event, x, y, pointer, button);
			}
		});
		ok.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				remove();
				MenuScreen.isHighScore = false;
				game.activity.closeTap();
				isWord = false;
			}
		});
	}
	public void collapse(){
		remove();
		MenuScreen.isHighScore = false;
		game.activity.closeTap();
		isWord = false;
	}
	public void showWorld(){
		World1.setVisible(false);
		World2.setVisible(true);
		Local1.setVisible(true);
		Local2.setVisible(false);
		ranking.setVisible(true);
		highscore.setVisible(false);
		timeShow.setVisible(true);
		timeShow.setText(convertTime());
		// The first world view after construction or after closing calls changeTap, and later
		// world taps while that tab is already open skip the call.
		if(!isWord){
			game.activity.changeTap(true, ListWorld);
			isWord = true;
		}
	}
	public void showLocal(){
		World1.setVisible(true);
		World2.setVisible(false);
		Local1.setVisible(false);
		Local2.setVisible(true);
		ranking.setVisible(false);
		highscore.setVisible(true);
		timeShow.setVisible(false);
		// Switches only if the world tab was active, so tapping local twice calls changeTap once.
		if(isWord){
			isWord =false;
			game.activity.changeTap(false , ListLocal);
		}
	}
}
