/*
 * Holds game-wide player state: score, gold and weekly records as static fields, plus the selected
 * avatar and item on the single enum instance. Gold and high score are persisted as encoded
 * strings in the "data" preferences. The weekly high score and the last-week timestamp each have
 * their own preferences file, and every write is followed by flush.
 */
package com.game.happyfarm.data;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import java.util.Date;

public enum Data {
	instance;
	
	public static String NamePlayer;
	public static int Score = 0;
	public static int HighScore = 0;
	public static int Gold = 4000;
	public static int BonusGold = 0;
	public static float goldPercent;
	public static float scorePercent;
	public static int MaxCombo = 0;
	public static boolean isHasRanking = false;
	public static boolean isHasName = false;
	
	//week
	public static int HighScoreWeek = 0;
	
	//player
	public Model Base = new Model(ModelManager.ModelType.AV0, 0, "", 0, "", "icon_avatar-00");
	/**
	 * Starts as the base avatar model, so a selection exists before any other avatar is chosen.
	 */
	public Model AvatarSelected = Base;
	public Model ItemSelected = null;
	
	
	public void increaseCoin(int gold){
		Gold+=gold;
	}
	
	/**
	 * Deducts only when the balance covers the cost. Example: Gold 4000 and cost 4500 gives -500,
	 * returns false and leaves Gold unchanged; cost 4000 returns true and leaves 0.
	 */
	public boolean desCoin(int gold){
		int n = Gold-gold;
		if(n>=0){
			Gold-=gold;
			return true;
		}
		return false;
	}
	
	
	
	
	//save game
	public void SaveCoin(){
		Preferences pre = Gdx.app.getPreferences("data");
		pre.putString("coin", encrypt(Gold));
		pre.putString("highscore", encrypt(HighScore));
		pre.flush();
	}
	
	public void LoadCoin(){
		Preferences pre = Gdx.app.getPreferences("data");
		// Stored text that does not decode to digits makes Integer.parseInt throw
		// NumberFormatException.
		String sGold = pre.getString("coin");
		if(sGold =="") Gold = 4000;
		else Gold = Integer.parseInt(decrypt(sGold));
		
		String h = pre.getString("highscore");
		if(h =="") HighScore = 0;
		else HighScore = Integer.parseInt(decrypt(h));
	}
	
	//game week
	public void loadHighScoreWeek(){
		HighScoreWeek= Gdx.app.getPreferences("highscoreweek").getInteger("week");
	}
	
	public void saveHighScoreWeek(){
		Preferences pre = Gdx.app.getPreferences("highscoreweek");
		pre.putInteger("week", HighScoreWeek);
		pre.flush();
	}
	
	public void saveLastWeek(Date time){
		Preferences pre = Gdx.app.getPreferences("lastweek");
		pre.putLong("lastweek", time.getTime());
		pre.flush();
	}
	
	public Date getLastWeek(){
		// A missing key reads as 0, which gives a Date at the epoch.
		long time = Gdx.app.getPreferences("lastweek").getLong("lastweek");
		return new Date(time);
	}
	
	/**
	 * Integers are turned into their decimal text before encoding; any type other than Integer or
	 * String yields an empty string.
	 */
	public static String encrypt(Object n){
		String ecr = "";
		if(n instanceof Integer) ecr = encrypt(""+(Integer)n);
		else if(n instanceof String) ecr = encrypt((String) n);
		return ecr;
	}
	
	public static String encrypt(String n){
		return Base64.encode(n);	
	}
	
	public static String decrypt(String n){
		return new String(Base64.decode(n));
	}
}
