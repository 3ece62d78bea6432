/*
 * Plain, non-Actor combo multiplier display ("x" plus Count) that the owner drives by calling
 * Update every frame and Draw each render. SetUp shows it for two seconds, and Update blinks it
 * and hides it when time runs out.
 */
package com.game.happyfarm.screen;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

public class ComboXControl {
	
	public int Count;
	public Vector2 pos;
	public boolean isShow = false;
	public TextureRegion combo;
	public Sprite sprCombo;
	public double timetotal = 0;
	public boolean islLapLanh = false;
	public double timelaplanh = 0;
	public BitmapFont font;
	float timeShow = 2;
	float x,y;
	
	public ComboXControl(int count,BitmapFont font,TextureRegion txtCombo)
	{
		Count = count;
		pos = new Vector2(200, 300);
		this.combo = txtCombo;
		this.font = font;
		// Integer division gives 75.
		x = 150/2;
		y = 400;
	}
	/**
	 * A count of zero or less only stores the value and leaves isShow and the timers untouched.
	 */
	public void SetUp(int count)
	{
		Count = count;
		if(count>0)
		{
			isShow = true;
			timeShow = 2;
			timetotal = 0;
		}
	}
	public void Draw(Batch g)
	{
		// Both flags must be set, so while shown the display is visible only on alternate blink
		// phases.
		if(isShow&&islLapLanh)
		{
			g.draw(combo,x,y);
			font.draw(g,"x"+Count, x+115*2, y+100*2);
		}
	}
	public void Update(double time)
	{
		timetotal += time;
		timelaplanh += time;
		// toggle visibility for the blinking effect
		if(timelaplanh>0.15)
		{
			timelaplanh = 0;
			islLapLanh = !islLapLanh;
		}
		// For example, after SetUp the timers restart, so roughly 2 seconds of Update calls set
		// isShow to false.
		if(timetotal>timeShow)
		{
			isShow = false;
		}
	}
}
