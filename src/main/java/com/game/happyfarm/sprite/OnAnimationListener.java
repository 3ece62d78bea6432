/*
 * Empty callback hooks for an animated actor; subclasses override only those they need, and
 * NAnimatedActor calls start and finish.
 */
package com.game.happyfarm.sprite;

public abstract class OnAnimationListener {
    protected void onAnimationStart() {
    }

    ;

    protected void onAnimationLoop() {
    }

    ;

    protected void onAnimationChangedFrame() {
    }

    ;

    protected void onAnimationFinished() {
    }

    ;

}
