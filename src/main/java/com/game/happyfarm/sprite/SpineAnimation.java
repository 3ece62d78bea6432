/*
 * Wraps a Spine skeleton loaded from a JSON file that uses the given atlas, and plays one
 * animation by accumulated time. The constructor reads the skeleton data. setSkin must run before
 * setPosition, update or draw, because it creates the skeleton they use, and setAnimation picks
 * the animation that update applies.
 */
package com.game.happyfarm.sprite;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.Animation.MixBlend;
import com.esotericsoftware.spine.Animation.MixDirection;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.esotericsoftware.spine.SkeletonRenderer;

public class SpineAnimation {

    public TextureAtlas atlas;
    public SkeletonRenderer renderer;
    public SkeletonJson json;
    public SkeletonData data;
    public Skeleton skeleton;
    public Animation animation;
    public boolean isLoop = true;


    float time, width, height, x, y;

    public SpineAnimation(String jsonfile, TextureAtlas atlas) {


        this.atlas = atlas;
        renderer = new SkeletonRenderer();


        // time to load skeleton data
        json = new SkeletonJson(atlas); // This loads skeleton JSON data, which is stateless.


        // Appends .json to the given internal path.
        data = json.readSkeletonData(Gdx.files.internal(jsonfile + ".json"));
        time = 0;
        // Bounds from the skeleton data; contains uses them.
        width = data.getWidth();
        height = data.getHeight();
    }

    public void setAnimation(String name) {
        animation = data.findAnimation(name);
    }

    public void setSkin(String skin) {
        skeleton = new Skeleton(data); // Skeleton holds skeleton state (bone positions, slot attachments, etc).
        skeleton = new Skeleton(skeleton);
        skeleton.setSkin(skin);
        skeleton.setBonesToSetupPose();

    }

    /**
     * Also refreshes world transforms, so the new position shows without waiting for update.
     */
    public void setPosition(float x, float y) {
        skeleton.setPosition(x, y);

        skeleton.updateWorldTransform();
        this.x = x;
        this.y = y;
    }

    public void update(float delta) {

        if (animation != null) {
            // Java evaluates arguments left to right, so the old time is passed as the last time
            // and the sum as the new time; isLoop makes the animation wrap past its end.
            animation.apply(skeleton, time, time += delta, isLoop, null, 1, MixBlend.setup, MixDirection.in);
        }

        skeleton.updateWorldTransform();
        skeleton.update(Gdx.graphics.getDeltaTime());
    }

    public void draw(PolygonSpriteBatch batch) {
        renderer.draw(batch, skeleton);
    }

    public boolean contains(float x, float y) {

        // Treats the last setPosition point as the centre of a box the size of the data bounds;
        // edges are excluded.
        return (this.x - width / 2 < x && x < this.x + width / 2 && this.y - height / 2 < y && y < this.y + height / 2);
    }
}
