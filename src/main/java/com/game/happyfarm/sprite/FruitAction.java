/*
 * Declares the wake, sleep and excited calls that a fruit behaviour provides.
 */
package com.game.happyfarm.sprite;

public interface FruitAction {
    public void wake();

    public void wake(int index);

    public void wake1();

    public void wake2();

    public void sleep();

    public void excited();
}
