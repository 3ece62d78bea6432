/*
 * Plays a frame animation at a plain x, y position outside the scene graph, using libGDX Animation
 * for frame timing. Constructors cut a texture or region into walkFrames in row-major order. An
 * animated call builds the Animation and must come before render while isAnimated is set. Render
 * advances stateTime by the frame delta, picks the key frame and draws it at its region size.
 */
package com.game.happyfarm.sprite;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class AnimatedSprite {
	// constant rows and columns of the sprite sheet
	private Texture				walkSheet;
	private int					row;
	private int					column;

	// objects for animation state and set of animation frames
	private float				stateTime;
	private Animation<TextureRegion>	animation;
	private TextureRegion[]		walkFrames;
	private TextureRegion		currentFrame;

	private float				x;
	private float				y;
	private boolean				isAnimated	= false;								// start animation
	/**
	 * Passes left to count down at each end of a pass in render; while above 0, playback continues
	 * even with isAnimated off.
	 */
	private int					loopCount;
	private OnAnimationListener	listener;
	private float ratio=1;

	/**
	 * No size is stored; render draws each frame at its own region size.
	 */
	public AnimatedSprite(float x, float y, Texture texture, int column, int row) {
		this.x = x;
		this.y = y;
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
	}

	/**
	 * Integer-divides the region into cells, col by row, and split drops the leftover pixels.
	 */
	public AnimatedSprite(float x, float y, TextureRegion textureRegion, int col, int row) {
		this.x = x;
		this.y = y;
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
	}

	/**
	 * Uses the regions in argument order and logs their count and the first frame's width.
	 */
	public AnimatedSprite(float x, float y, TextureRegion... regions) {
		this.x = x;
		this.y = y;
		Gdx.app.error("ABC", "ABX: " + regions.length + "  " + regions[0].getRegionWidth());
		walkFrames = new TextureRegion[regions.length];
		int index = 0;
		for (int i = 0; i < regions.length; i++) {
			walkFrames[index++] = regions[i];
		}
		stateTime=0f;
		currentFrame = walkFrames[0];
		Gdx.app.error("ABC","Current:  "+(currentFrame==null));
		System.out.println("Current:  "+(currentFrame!=null?false:true));
	}

	/**
	 * With loopCount 2, the first end of a pass drops it to 1 and restarts. The second drops it to
	 * 0, restarts, and fires the finished callback.
	 */
	public void render(SpriteBatch batch) {
		if (isAnimated || loopCount > 0) {
			if (stateTime == 0 && listener != null) listener.onAnimationStart();
			stateTime += Gdx.graphics.getDeltaTime();
			currentFrame = animation.getKeyFrame(stateTime);
			if (animation.isAnimationFinished(stateTime)) {
				if (loopCount > 0) {
					loopCount--;
					stateTime = 0;
				}
				if (loopCount == 0 && listener != null) listener.onAnimationFinished();
			}
		}
		// Draws even when not animating, showing whatever frame stopAnimation or the last key
		// frame left.
		batch.draw(currentFrame, x, y);
	}

	/**
	 * Each call builds a new Animation over all frames, with time seconds per frame.
	 */
	public void animated(float time) {
		stateTime = 0f;
		isAnimated = true;
		//
		animation = new Animation(time, walkFrames);
	}

	/**
	 * Indexes refer to walkFrames in sheet order and may repeat; walkFrames itself stays whole.
	 */
	public void animated(float time, int[] frame) {
		stateTime = 0f;
		isAnimated = true;
		//
		TextureRegion[] tr = new TextureRegion[frame.length];
		for (int i = 0; i < tr.length; i++) {
			tr[i] = walkFrames[frame[i]];
		}
		animation = new Animation(time, tr);
	}

	public void move(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public float getX() {
		return x;
	}

	public void setX(float x) {
		this.x = x;
	}

	public float getY() {
		return y;
	}

	public void setY(float y) {
		this.y = y;
	}

	public TextureRegion getCurrentFrame() {
		return currentFrame;
	}

	public void setCurrentFrame(TextureRegion currentFrame) {
		this.currentFrame = currentFrame;
	}

	/**
	 * A pending loopCount above 0 keeps render advancing, which replaces this frozen frame.
	 */
	public void stopAnimation(int index) {
		isAnimated = false;
		currentFrame = walkFrames[index];
	}

	public void stopAnimation() {
		isAnimated = false;
	}

	public void setScale(float ratio){
		this.ratio=ratio;
	}
}
