/*
 * Declares a no-argument click callback with a single method.
 */
package com.game.happyfarm.components;

public interface ClickEvent {
	public void click();
}
