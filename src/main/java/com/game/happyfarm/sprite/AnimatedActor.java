/*
 * Draws a scene2d actor from a strip or grid of texture frames and advances the animation inside
 * draw by the frame delta. Each constructor cuts its source into walkFrames in row-major order and
 * copies them into originFrames. The frame-index overloads of animated read from originFrames, so
 * walkFrames can be narrowed to a subset while the full set is kept. An animated call fills
 * duration with one entry per current frame, and it must come before draw runs with animation on.
 * Draw then picks the frame whose cumulative duration covers stateTime and applies the loop and
 * listener rules, while the collidesWith and contain methods test rectangles for hits and touches.
 */
package com.game.happyfarm.sprite;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class AnimatedActor extends Actor{
	// constant rows and columns of the sprite sheet
	private TextureRegion[]		originFrames;
	private Texture				walkSheet;
	private int					row;
	private int					column;

	// objects for animation state and set of animation frames
	private float				stateTime;
	/**
	 * Frames cycled during playback; after a frame-index overload of animated it holds only the
	 * picked frames, and stopAnimation(int) indexes into this possibly narrowed array.
	 */
	private TextureRegion[]		walkFrames;
	private TextureRegion		currentFrame;

	// Boolean toggle animation
	private boolean				isAnimated				= false;								// start animation
	/**
	 * With isLooping false, a value above 1 plays that many passes in total: 3 restarts at 3 and
	 * 2, then stops at 1; overloads that take no count leave the previous value in place.
	 */
	private int					loopCount				= -1;									// no loop limit
	/**
	 * Seconds per frame, parallel to walkFrames; null until an animated call, and its sum is the
	 * length of one pass.
	 */
	private float[]				duration;
	private boolean				isLooping				= true;
	private OnAnimationListener	listener;
	/**
	 * Index within walkFrames last seen by getCurrentFrame; a change fires
	 * onAnimationChangedFrame.
	 */
	public int					curentFrame				= 0;

	boolean						isStarted				= false;

	/**
	 * Cuts the whole texture into equal cells, column by row; a 256 by 128 sheet with 4 columns
	 * and 2 rows gives eight 64 by 64 frames, top row first, and the actor takes the first frame's
	 * size.
	 */
	public AnimatedActor(float x, float y, Texture texture, int column, int row) {
		setPosition(x, y);
		walkSheet = texture;
		this.row = row;
		this.column = column;
		// Split Region
		TextureRegion[][] tmp = TextureRegion.split(walkSheet, walkSheet.getWidth() / this.column, walkSheet.getHeight() / this.row);
		walkFrames = new TextureRegion[this.column * this.row];
		//
		int index = 0;
		for (int i = 0; i < this.row; i++) {
			for (int j = 0; j < this.column; j++) {
				walkFrames[index++] = tmp[i][j];
			}
		}
		stateTime = 0f;
		currentFrame = walkFrames[0];
		setWidth(currentFrame.getRegionWidth());
		setHeight(currentFrame.getRegionHeight());
		setPosition(x, y);
		setOriginFrame();
	}

	/**
	 * The cell size is integer-divided, so a 100 pixel wide region with 3 columns gives 33 pixel
	 * cells and the leftover pixel is dropped by split.
	 */
	public AnimatedActor(float x, float y, TextureRegion textureRegion, int col, int row) {
		// x xuu bao nhieu o, chieu rong cua 1 o
		int w = textureRegion.getRegionWidth() / col;
		int h = textureRegion.getRegionHeight() / row;
		// su dung ham split cua textureReion de tach region thanh nhieu o theo
		// chieu dai va rong
		TextureRegion[][] tr = textureRegion.split(w, h);
		walkFrames = new TextureRegion[col * row];
		for (int i = 0; i < row; i++) {
			for (int j = 0; j < col; j++) {
				walkFrames[i * col + j] = tr[i][j];
			}
		}
		currentFrame = walkFrames[0];
		stateTime = 0f;
		// Canh chinh lai cho Actor
		setWidth(w);
		setHeight(h);
		setPosition(x, y);
		setOriginFrame();
	}

	/**
	 * Uses the regions as frames in argument order; an empty argument list fails at walkFrames[0],
	 * which also sets the size.
	 */
	public AnimatedActor(float x, float y, TextureRegion... regions) {
		walkFrames = new TextureRegion[regions.length];
		int index = 0;
		for (int i = 0; i < regions.length; i++) {
			walkFrames[index++] = regions[i];
		}
		stateTime = 0f;
		currentFrame = walkFrames[0];
		setWidth(currentFrame.getRegionWidth());
		setHeight(currentFrame.getRegionHeight());
		setPosition(x, y);
		setOriginFrame();
	}

	@Override
	public AnimatedActor clone() {
		return new AnimatedActor(getX(), getY(), originFrames);
	}

	/**
	 * Re-cuts a region into the existing walkFrames array, so col times row must fit its current
	 * length; originFrames is then rebuilt from the result.
	 */
	public void ResetTexture(TextureRegion textureRegion, int col, int row) {
		// x xuu bao nhieu o, chieu rong cua 1 o
		int w = textureRegion.getRegionWidth() / col;
		int h = textureRegion.getRegionHeight() / row;
		// su dung ham split cua textureReion de tach region thanh nhieu o theo
		// chieu dai va rong
		TextureRegion[][] tr = textureRegion.split(w, h);
		for (int i = 0; i < row; i++) {
			for (int j = 0; j < col; j++) {
				walkFrames[i * col + j] = tr[i][j];
			}
		}
		currentFrame = walkFrames[0];
		stateTime = 0f;
		// Canh chinh lai cho Actor
		setWidth(w);
		setHeight(h);
		setOriginFrame();
	}

	/**
	 * Copies walkFrames slot by slot into a new array, so narrowing walkFrames later leaves this
	 * full set untouched.
	 */
	private void setOriginFrame() {
		originFrames = new TextureRegion[walkFrames.length];
		for (int i = 0; i < originFrames.length; i++) {
			originFrames[i] = walkFrames[i];
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		batch.setColor(getColor());
		batch.draw(currentFrame, getX(), getY(), getOriginX(), getOriginY(), currentFrame.getRegionWidth(), currentFrame.getRegionHeight(), getScaleX(), getScaleY(), getRotation());
		if (isAnimated) {
			// Started flag
			if (stateTime == 0 && !isStarted && listener != null) listener.onAnimationStart();
			//
			stateTime += Gdx.graphics.getDeltaTime();
			currentFrame = getCurrentFrame();
			//
			if (isAnimationFinished()) {
				// At the end of a pass, a count above 1 restarts and counts down. At 1 or below,
				// playback repeats only while looping is on and the count is not 0; otherwise it
				// stops and reports finished. A reset to 0 also lets the start callback fire again
				// on the next draw.
				if (loopCount > 1) {
					stateTime = 0;
					loopCount--;
				}
				else {
					// check for looping
					if (isLooping && loopCount != 0) {
						stateTime = 0;
					}
					else {
						isAnimated = false;
						if (listener != null) listener.onAnimationFinished();
					}
				}
			}
		}
	}

	/**
	 * A single frame counts as finished on every call, so a one-frame actor reaches the
	 * end-of-pass branch on each draw.
	 */
	private boolean isAnimationFinished() {
		float totalTime = 0;
		if (walkFrames.length == 1) return true;

		for (int i = 0; i < duration.length; i++) {
			totalTime += duration[i];
		}
		return (stateTime) >= totalTime;
	}

	/*****************************************************************
	 * ANIMATED ACTOR
	 *****************************************************************/
	public void animated(float time) {
		// Gives every current frame the same duration; if an earlier frame-index call narrowed
		// walkFrames, only those frames play.
		stateTime = 0f;
		isAnimated = true;
		//
		duration = new float[walkFrames.length];
		for (int i = 0; i < walkFrames.length; i++) {
			duration[i] = time;
		}
		isLooping = true;
	}

	/**
	 * Picks frames from originFrames, so indexes follow full sheet order and may repeat; {0, 1, 0}
	 * shows the first frame twice per pass.
	 */
	public void animated(float time, int[] frame) {
		stateTime = 0f;
		isAnimated = true;
		//
		walkFrames = null;
		walkFrames = new TextureRegion[frame.length];
		for (int i = 0; i < walkFrames.length; i++) {
			walkFrames[i] = originFrames[frame[i]];
		}
		duration = new float[walkFrames.length];
		for (int i = 0; i < walkFrames.length; i++) {
			duration[i] = time;
		}
		isLooping = true;
	}
	/**
	 * Clears the looping flag, so a pass ends with onAnimationFinished unless loopCount is above
	 * 1.
	 */
	public void animated(float time, OnAnimationListener listener) {
		animated(time);
		this.listener = listener;
		isLooping = false;
	}

	public void animated(float time, int loopcount, OnAnimationListener listener) {
		animated(time);
		this.loopCount = loopcount;
		this.listener = listener;
		isLooping = false;
	}

	// Animated with array duration
	public void animated(float[] time) {
		// Needs one duration per current frame; a mismatch throws before any state changes.
		if (time.length != walkFrames.length) throw new IndexOutOfBoundsException("Lenght of animation is " + walkFrames.length + ". Time duration is " + time.length);
		isAnimated = true;
		stateTime = 0f;
		duration = new float[time.length];
		for (int i = 0; i < time.length; i++) {
			duration[i] = time[i];
		}
		isLooping = true;
	}

	/**
	 * Unlike the other array overload, this one leaves isLooping as the previous call set it.
	 */
	public void animated(float[] time, int[] frameIndex) {
		if (time.length != frameIndex.length) throw new IndexOutOfBoundsException("Time frame is not match index frame : " + time.length + "!=" + frameIndex.length);
		isAnimated = true;
		//
		stateTime = 0f;
		//
		duration = new float[time.length];
		for (int i = 0; i < time.length; i++) {
			duration[i] = time[i];
		}
		//
		walkFrames = new TextureRegion[frameIndex.length];
		for (int i = 0; i < walkFrames.length; i++) {
			walkFrames[i] = originFrames[frameIndex[i]];
		}
	}

	public void animated(float[] time, OnAnimationListener listener) {
		animated(time);
		this.listener = listener;
		isLooping = false;
	}

	public void animated(float[] time, int loopCount, OnAnimationListener listener) {
		animated(time);
		this.listener = listener;
		this.loopCount = loopCount;
		isLooping = false;
	}

	public void animated(float[] time, int[] frameIndex, OnAnimationListener listener) {
		animated(time, frameIndex);
		this.listener = listener;
		isLooping = false;
	}

	public void animated(float[] time, int[] frameIndex, int loopCount, OnAnimationListener listener) {
		animated(time, frameIndex);
		this.listener = listener;
		this.loopCount = loopCount;
		isLooping = false;
	}

	public void animated(float[] time, int[] frameIndex, boolean isLooping, OnAnimationListener listener) {
		animated(time, frameIndex);
		this.isLooping = isLooping;
		this.listener = listener;
		this.isLooping = isLooping;
	}

	/**
	 * Walks the running total of durations and returns the first frame whose total reaches
	 * stateTime. With durations {0.1, 0.1, 0.2} and stateTime 0.15, the totals 0.1 and then 0.2
	 * give index 1. Past the end it holds the last frame.
	 */
	private int getCurrentFrameIndex() {
		float totalTime = 0;
		if (walkFrames.length == 1) return 0;

		for (int i = 0; i < duration.length; i++) {
			totalTime += duration[i];
			if (totalTime >= stateTime) return i;
		}
		return duration.length - 1;
	}

	/**
	 * Reports onAnimationChangedFrame whenever the computed index differs from the last one seen
	 * here.
	 */
	public TextureRegion getCurrentFrame() {
		int index = getCurrentFrameIndex();
		if (index != curentFrame) {
			curentFrame = index;
			if (listener != null) listener.onAnimationChangedFrame();
		}
		return walkFrames[index];
	}

	public void stopAnimation(int index) {
		// The index refers to the current walkFrames, which may be a narrowed subset, and must lie
		// inside it.
		if (index < 0 || index > walkFrames.length - 1) throw new IndexOutOfBoundsException("Index " + index + "  is not in frame");
		isAnimated = false;
		currentFrame = walkFrames[index];
	}

	/**
	 * A loopCount of 0 persists, so a later animated call without a count plays a single pass even
	 * with looping on.
	 */
	public void stopAnimation() {
		isAnimated = false;
		loopCount = 0;
	}

	/**
	 * Clears only the array references; the textures behind the frames are left alone.
	 */
	public void dispose() {
		walkFrames = null;
		originFrames = null;
		duration = null;
	}

	/* Collision Detection */
	public float getScaleWidth() {
		return getScaleX() * getWidth();
	}

	public float getScaleHeight() {
		return getScaleY() * getHeight();
	}

	/**
	 * return true if this Actor is collideWith other Actor
	 * 
	 * @param actor
	 * @return
	 */
	public boolean collidesWith(Actor actor) {
		// Boxes are unscaled and touching edges count as a hit: this at x=0 with width 10 and
		// another at x=10 still collide, because neither strict comparison holds.
		if (getX() > actor.getX() + actor.getWidth() || getX() + getWidth() < actor.getX() || getY() > actor.getY() + actor.getHeight() || getY() + getHeight() < actor.getY()) return false;
		return true;
	}

	/**
	 * return true if this Actor is collideWith other Actor depend on scale rate
	 * if isScale = false then this method work as collidesWith(actor)
	 * 
	 * @param actor
	 * @param isScale
	 * @return
	 */
	public boolean collidesWith(Actor actor, boolean isScale) {
		// Only this actor's box is scaled, from its bottom-left corner rather than its origin; the
		// other actor keeps its unscaled size.
		if (isScale) {
			if (getX() > actor.getX() + actor.getWidth() || getX() + getScaleWidth() < actor.getX() || getY() > actor.getY() + actor.getHeight() || getY() + getScaleHeight() < actor.getY()) return false;
		}
		else {
			return collidesWith(actor);
		}
		return true;
	}

	/**
	 * return true if this Actor is collideWith other Actor
	 * 
	 * @param actor
	 * @return
	 */
	public boolean collidesWith(AnimatedActor actor) {
		// [x ---------------------------- x + w]
		// at x we have x + w, x = 4, w =5 => [4 ---------- 9]
		if (getX() > actor.getX() + actor.getWidth() || getX() + getWidth() < actor.getX() || getY() > actor.getY() + actor.getHeight() || getY() + getHeight() < actor.getY()) return false;
		return true;
	}

	/**
	 * return true if this Actor is collideWith other Actor depend on scale rate
	 * if isScale = false then this method work as collidesWith(actor)
	 * 
	 * @param actor
	 * @param isScale
	 * @return
	 */
	public boolean collidesWith(AnimatedActor actor, boolean isScale) {
		// Both boxes are scaled, each from its own bottom-left corner.
		if (isScale) {
			// [x---------------------------- x + w]
			// at x we have x + w, x = 4, w =5 => [4 ---------- 9]
			if (getX() > actor.getX() + actor.getScaleWidth() || getX() + getScaleWidth() < actor.getX() || getY() > actor.getY() + actor.getScaleHeight() || getY() + getScaleHeight() < actor.getY()) return false;
		}
		else {
			return collidesWith(actor);
		}
		return true;
	}

	/**
	 * return true if this Actor is collideWith other Actor, both collision
	 * boxes scaled around their centers
	 * 
	 * @param actor
	 * @param scaleX
	 * @param scaleY
	 * @return
	 */
	public boolean collidesWith(AnimatedActor actor, float scaleX, float scaleY) {
		// scale collision to reduce or increase scale real
		float ori_deltaX = getWidth() * scaleX;
		float ori_deltaY = getHeight() * scaleY;
		float ac_deltaX = actor.getWidth() * scaleX;
		float ac_deltaY = actor.getHeight() * scaleY;
		//
		float ori_x = getX() + getWidth() / 2 - ori_deltaX / 2;
		float ori_y = getY() + getHeight() / 2 - ori_deltaY / 2;
		float ac_x = actor.getX() + actor.getWidth() / 2 - ac_deltaX / 2;
		float ac_y = actor.getY() + actor.getHeight() / 2 - ac_deltaY / 2;
		// collision detection
		if (ori_x > ac_x + ac_deltaX || ori_x + ori_deltaX < ac_x || ori_y > ac_y + ac_deltaY || ori_y + ori_deltaY < ac_y) return false;
		return true;
	}

	/**
	 * Same centered test, with one pair of factors for this actor and a separate pair for the
	 * other.
	 */
	public boolean collidesWith(AnimatedActor actor, float scaleX1, float scaleY1, float scaleX2, float scaleY2) {
		// scale collision to reduce or increase scale real
		float ori_deltaX = getWidth() * scaleX1;
		float ori_deltaY = getHeight() * scaleY1;
		float ac_deltaX = actor.getWidth() * scaleX2;
		float ac_deltaY = actor.getHeight() * scaleY2;
		//
		float ori_x = getX() + getWidth() / 2 - ori_deltaX / 2;
		float ori_y = getY() + getHeight() / 2 - ori_deltaY / 2;
		float ac_x = actor.getX() + actor.getWidth() / 2 - ac_deltaX / 2;
		float ac_y = actor.getY() + actor.getHeight() / 2 - ac_deltaY / 2;
		// collision detection
		if (ori_x > ac_x + ac_deltaX || ori_x + ori_deltaX < ac_x || ori_y > ac_y + ac_deltaY || ori_y + ori_deltaY < ac_y) return false;
		return true;
	}
	/* END Collision Detection */

	public boolean contain(float x, float y) {
		// Strict comparisons exclude the border, and the box ignores scale and rotation.
		return x > getX() && x < getX() + getWidth() && y > getY() && y < getY() + getHeight();
	}

	public void ToCenterOrigin() {
		// Makes draw rotate and scale about the actor's middle instead of its bottom-left corner.
		setOrigin(getWidth() / 2, getHeight() / 2);
	}
}
