/*
 * A libGDX screen that can also respond to the device back key and refresh its components when
 * asked.
 */
package com.game.happyfarm;

import com.badlogic.gdx.Screen;

public interface MyScreen extends Screen {
	public void back();

	public void updateComponent();

}
