/*
 * Draws one frame of an animation as a scene2d actor, advancing frames by the Gdx.graphics frame
 * delta inside draw. A constructor fills walkFrames row by row and copies them into originFrames.
 * An animated call turns per-frame times into cumulative end times in duration and arms playback.
 * Each draw adds the delta to stateTime and lets getCurrentFrameIndex step through duration; when
 * a cycle wraps around, draw counts down loopCount and notifies the listener. The collision and
 * contain helpers compare axis-aligned boxes built from position and size.
 */
package com.game.happyfarm.sprite;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Actor that plays a frame animation cut from a texture, a texture region or
 * a list of regions.
 * <ul>
 * <li>Create the actor<br>
 * ex : <code>NAnimatedActor actor = new NAnimatedActor(x, y, region, 3, 1);</code></li>
 * <li>Add it to a stage<br>
 * ex : <code>stage.addActor(actor);</code></li>
 * <li>Start the animation, optionally with an {@link OnAnimationListener}<br>
 * ex : <code>actor.animated(0.2f);</code></li>
 * <li>Stop the animation : <code>actor.stopAnimation();</code></li>
 * </ul>
 */
public class NAnimatedActor extends Actor {
    // Animation
    private float stateTime;
    /**
     * Cumulative end time of each frame: with 0.2 s per frame and 3 frames it holds 0.2, 0.4, 0.6.
     */
    private float duration[];
    /**
     * Index into walkFrames; the animated calls reset stateTime, and those that choose frames
     * reset this index too.
     */
    private int currentIndex = 0;
    private boolean isAnimated = false;
    /**
     * Set when the index wraps past the last frame, and cleared at the next draw that starts from
     * stateTime 0.
     */
    private boolean isFinished = false;

    /**
     * Cycles still to play; while this is positive, draw animates even if isAnimated is false.
     */
    private int loopCount;
    //
    private Texture walkSheet;
    private TextureRegion[] walkFrames;
    private int row, column;
    private TextureRegion currentFrame;
    /**
     * Frames in their cut order, so custom sequences always index the original sheet even after
     * walkFrames is replaced.
     */
    private TextureRegion[] originFrames;

    private OnAnimationListener listener;

    /**
     * Create an actor by splitting a texture into frames.
     *
     * @param x   x origin
     * @param y   y origin
     * @param img {@link Texture} holding the frames
     * @param col Column count
     * @param row Row count
     */
    public NAnimatedActor(float x, float y, Texture img, int col, int row) {
        this.setPosition(x, y);
        this.walkSheet = img;
        this.row = row;
        this.column = col;

        // Integer division drops leftover pixels; a 100-pixel-wide sheet with 3 columns gives
        // 33-pixel frames.
        TextureRegion[][] tmp = TextureRegion.split(this.walkSheet, this.walkSheet.getWidth() / column, this.walkSheet.getHeight() / row);
        walkFrames = new TextureRegion[this.column * this.row];
        int index = 0;
        // Row-major flattening: index = row * column + col.
        for (int i = 0; i < row; i++) {
            for (int j = 0; j < column; j++) {
                walkFrames[index++] = tmp[i][j];
            }
        }
        stateTime = 0;
        currentFrame = walkFrames[0];
        setWidth(currentFrame.getRegionWidth());
        setHeight(currentFrame.getRegionHeight());

        setPosition(x, y);
        setOriginFrame();

    }

    public NAnimatedActor(float x, float y, TextureRegion region, int col, int row) {
        // With col 3 and row 1, a 204-wide region gives three 68-wide frames.
        int w = region.getRegionWidth() / col;
        int h = region.getRegionHeight() / row;

        TextureRegion[][] tr = region.split(w, h);
        walkFrames = new TextureRegion[col * row];

        for (int i = 0; i < row; i++) {
            for (int j = 0; j < col; j++) {
                walkFrames[i * col + j] = tr[i][j];
            }
        }

        currentFrame = walkFrames[0];
        stateTime = 0;

        setWidth(w);
        setHeight(h);
        setPosition(x, y);
        setOriginFrame();

    }

    /**
     * Takes ready-made frames; at least one region is needed, because frame 0 becomes the starting
     * frame and sets the size.
     */
    public NAnimatedActor(float x, float y, TextureRegion... region) {
        walkFrames = new TextureRegion[region.length];
        int index = 0;
        for (int i = 0; i < region.length; i++) {
            walkFrames[index++] = region[i];
        }
        stateTime = 0;
        currentFrame = walkFrames[0];
        setWidth(currentFrame.getRegionWidth());
        setHeight(currentFrame.getRegionHeight());
        setPosition(x, y);
        setOriginFrame();

    }

    private void setOriginFrame() {
        originFrames = new TextureRegion[walkFrames.length];
        for (int i = 0; i < originFrames.length; i++)
            originFrames[i] = walkFrames[i];
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        // Advances only while armed; a stopped actor keeps drawing currentFrame.
        if (isAnimated || loopCount > 0) {
            // stateTime is 0 at the start of every cycle, so the start callback fires once per
            // cycle, not only the first time.
            if (stateTime == 0) {
                isFinished = false;
                if (listener != null)
                    listener.onAnimationStart();
            }
            // getCurrentFrame steps at most one frame per draw, so a long frame delta delays
            // frames rather than skipping them.
            stateTime += Gdx.graphics.getDeltaTime();
            currentFrame = getCurrentFrame();

            if (isAnimationFinished()) {
                stateTime = 0;
                // With animated(time, 2, listener), the first cycle end lowers the count to 1 and
                // the second to 0, which then reports finished.
                if (loopCount > 0)
                    loopCount--;
                // When loopCount is 0 from the start, every cycle ends here. The actor stops only
                // if a listener is set, so animated(0.2f, listener) plays once, while
                // animated(0.2f) keeps repeating.
                if (loopCount == 0) {
                    if (listener != null) {
                        listener.onAnimationFinished();
                        isAnimated = false;
                    }
                }
            }
        }

        // Draws at the region's own pixel size, scaled and rotated around the actor origin;
        // setWidth and setHeight do not change the drawn size.
        batch.draw(new TextureRegion(currentFrame), getX(), getY(), getOriginX(), getOriginY(), currentFrame.getRegionWidth(), currentFrame.getRegionHeight(), getScaleX(), getScaleY(), getRotation());
    }


    private boolean isAnimationFinished() {
        return isFinished;
    }

    /**
     * Start animation.
     *
     * @param time duration of each frame.
     */
    public void animated(float time) {
        // Builds running totals from one fixed per-frame time; the listener and loopCount keep
        // their values.
        stateTime = 0;
        isAnimated = true;
        duration = new float[walkFrames.length];
        duration[0] = time;
        for (int i = 1; i < walkFrames.length; i++) {
            duration[i] = duration[i - 1] + time;
        }

    }

    /**
     * Start animation.
     *
     * @param time  duration of each frame.
     * @param frame set of frame indexes.
     */
    public void animated(float time, int[] frame) {
        stateTime = 0;
        isAnimated = true;
        currentIndex = 0;
        TextureRegion tr[] = new TextureRegion[frame.length];
        for (int i = 0; i < tr.length; i++) {
            tr[i] = originFrames[frame[i]];
        }
        walkFrames = tr;

        duration = new float[walkFrames.length];
        duration[0] = time;
        for (int i = 1; i < walkFrames.length; i++) {
            duration[i] = duration[i - 1] + time;
        }
    }

    /**
     * Start animation with a listener.
     *
     * @param time     duration of each frame.
     * @param listener {@link OnAnimationListener}
     */
    public void animated(float time, OnAnimationListener listener) {
        this.animated(time);
        this.listener = listener;
    }

    /**
     * Start animation with a listener and a loop count.
     */
    public void animated(float time, int loopcount, OnAnimationListener listener) {
        this.animated(time);
        this.loopCount = loopcount;
        this.listener = listener;
    }

    /**
     * Start animation with a duration for each frame.
     *
     * @param time duration of each frame; must have one entry per frame.
     */
    public void animated(float[] time) {
        // Needs one time per current frame; 3 frames need 3 times.
        if (time.length != walkFrames.length) {
            throw new IndexOutOfBoundsException("Lenght of animation is " + walkFrames.length + ". Time duration is " + time.length);
        }
        isAnimated = true;
        stateTime = 0;
        // Times {0.1, 0.3, 0.2} give end times {0.1, 0.4, 0.6}.
        duration = new float[time.length];
        duration[0] = time[0];
        for (int i = 1; i < time.length; i++) {
            duration[i] = duration[i - 1] + time[i];
        }

    }

    public void animated(float[] time, OnAnimationListener listener) {
        this.animated(time);
        this.listener = listener;
    }

    public void animated(float[] time, int loopCount, OnAnimationListener listener) {
        this.animated(time);
        this.listener = listener;
        this.loopCount = loopCount;
    }

    /**
     * Custom sequence frame.
     *
     * @param time       duration of each frame.
     * @param frameIndex custom sequence of original frame indexes.
     */
    public void animated(float[] time, int[] frameIndex) {
        if (time.length != frameIndex.length) {
            throw new IndexOutOfBoundsException("Time frame is not match index frame : " + time.length + "!=" + frameIndex.length);
        }
        isAnimated = true;
        stateTime = 0;
        currentIndex = 0;

        duration = new float[time.length];
        duration[0] = time[0];
        for (int i = 1; i < time.length; i++) {
            duration[i] = duration[i - 1] + time[i];
        }

        // Replaces the playing sequence with frames taken from originFrames, so indexes may repeat
        // or skip: {0, 0, 2} shows frame 0 twice and then frame 2.
        walkFrames = new TextureRegion[frameIndex.length];

        for (int i = 0; i < walkFrames.length; i++) {
            walkFrames[i] = originFrames[frameIndex[i]];
        }

    }

    public void animated(float[] time, int[] frameIndex, OnAnimationListener listener) {
        this.animated(time, frameIndex);
        this.listener = listener;
    }

    public void animated(float[] time, int[] frameIndex, int loopCount, OnAnimationListener listener) {
        this.animated(time, frameIndex);
        this.listener = listener;
        this.loopCount = loopCount;
    }

    /**
     * Return current index <p> See {@code #getCurrentFrame()}
     */
    private int getCurrentFrameIndex() {
        // A single frame never advances or finishes, so the finish callback never fires for it.
        if (walkFrames.length == 1)
            return 0;
        // Moves on once stateTime passes this frame's end time: with ends {0.2, 0.4, 0.6},
        // stateTime 0.25 at index 0 moves to index 1.
        if (stateTime > duration[currentIndex]) {
            currentIndex++;
        }
        // Past the last frame it wraps to 0 and flags the cycle as finished, for draw to count.
        if (currentIndex >= duration.length) {
            currentIndex = 0;
            stateTime = 0;
            isFinished = true;
        }
        return currentIndex;
    }

    /**
     * Return current frame.
     */
    public TextureRegion getCurrentFrame() {
        return walkFrames[getCurrentFrameIndex()];
    }

    /**
     * Stop animation and stay at the chosen frame.
     *
     * @param index index of the frame to stay at.
     */
    public void stopAnimation(int index) {
        // The index is checked against the current sequence, which after a custom sequence may
        // differ from the sheet.
        if (index < 0 || index > walkFrames.length - 1)
            throw new IndexOutOfBoundsException("Index " + index + "  is not in frame");
        isAnimated = false;
        loopCount = 0;
        currentFrame = walkFrames[index];
        currentIndex = index;
    }

    /**
     * Stop animation at the current frame.
     */
    public void stopAnimation() {
        // Keeps whichever frame is currently shown.
        this.isAnimated = false;
        this.loopCount = 0;
    }

    /**
     * Use this function when you no longer use the actor.
     */
    public void dispose() {
        // After this, the animated calls and frame lookups have no frame arrays to read.
        walkFrames = null;
        originFrames = null;
        duration = null;
    }

    /**
     * Width after scaleX; getWidth alone ignores scale.
     */
    public float getScaleWidth() {
        return getScaleX() * getWidth();
    }

    public float getScaleHeight() {
        return getScaleY() * getHeight();
    }

    /**
     * Boxes that only touch edges count as colliding, since only a strict gap returns false.
     */
    public boolean collidesWith(Actor actor) {

        if (getX() > actor.getX() + actor.getWidth()) {
            return false;
        }
        if (actor.getX() > getX() + getWidth()) {
            return false;
        }
        if (getY() > actor.getY() + actor.getHeight()) {
            return false;
        }
        if (actor.getY() > getY() + getHeight()) {
            return false;
        }
        return true;
    }

    /**
     * Detector of Collision with scale
     */
    public boolean collidesWith(Actor actor, boolean isScale) {
        // Only this actor's size is scaled; the other actor's box keeps its unscaled size.
        if (isScale) {
            if (getX() > actor.getX() + actor.getWidth()) {
                return false;
            }
            if (actor.getX() > getX() + getScaleWidth()) {
                return false;
            }
            if (getY() > actor.getY() + actor.getHeight()) {
                return false;
            }
            if (actor.getY() > getY() + getScaleHeight()) {
                return false;
            }
            return true;
        } else {
            return collidesWith(actor);

        }
    }

    /**
     * Detector of Collision with scale
     */
    public boolean collidesWith(NAnimatedActor actor, boolean isScale) {
        // Both boxes use their scaled sizes.
        if (isScale) {
            if (getX() > actor.getX() + actor.getScaleWidth()) {
                return false;
            }
            if (actor.getX() > getX() + getScaleWidth()) {
                return false;
            }
            if (getY() > actor.getY() + actor.getScaleHeight()) {
                return false;
            }
            if (actor.getY() > getY() + getScaleHeight()) {
                return false;
            }
            return true;
        } else {
            return collidesWith(actor);

        }
    }

    public boolean collidesWith(NAnimatedActor actor) {
        if (getX() > actor.getX() + actor.getWidth()) {
            return false;
        }
        if (actor.getX() > getX() + getWidth()) {
            return false;
        }
        if (getY() > actor.getY() + actor.getHeight()) {
            return false;
        }
        if (actor.getY() > getY() + getHeight()) {
            return false;
        }
        return true;
    }

    /**
     * Collision of both boxes shrunk around their centres: scaleX is the
     * fraction of width kept and scaleY the fraction of height kept.
     */
    public boolean collidesWith(NAnimatedActor actor, float scaleX, float scaleY) {

        // A 100-wide actor at x 0 with scaleX 0.5 keeps a 50-wide box running from 25 to 75.
        float ori_deltaX = getWidth() * scaleX;
        float ori_deltaY = getHeight() * scaleY;

        float ac_deltaX = actor.getWidth() * scaleX;
        float ac_deltaY = actor.getHeight() * scaleY;

        float ori_x = (getX() + getWidth() / 2 - ori_deltaX / 2);
        float ori_y = (getY() + getHeight() / 2 - ori_deltaY / 2);

        float ac_x = (actor.getX() + actor.getWidth() / 2 - ac_deltaX / 2);
        float ac_y = (actor.getY() + actor.getHeight() / 2 - ac_deltaY / 2);

        if (ori_x > ac_x + ac_deltaX)
            return false;
        if (ori_x + ori_deltaX < ac_x)
            return false;
        if (ori_y > ac_y + ac_deltaY)
            return false;
        if (ori_y + ori_deltaY < ac_y)
            return false;
        return true;
    }

    /**
     * Edges are excluded and the size is unscaled.
     */
    public boolean contain(float x, float y) {
        return (x > getX() && x < getX() + getWidth() && y > getY() && y < getY() + getHeight());
    }
}
