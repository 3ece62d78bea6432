/*
 * Draws one of two texture regions at a position, switching between them with a 0/1 index; the
 * pair is either split from one region or passed in directly.
 */
package com.game.happyfarm.sprite;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class TongleSprite {
    /**
     * Zero draws texture1; any other value draws texture2.
     */
    int index = 0;
    public TextureRegion texture1;
    public TextureRegion texture2;
    public float x;
    public float y;

    public int w;
    public int h;

    public TongleSprite(TextureRegion texture, float x, float y) {
        // Splits into two equal columns of full height, e.g. a 64x32 region gives two 32x32
        // frames; an odd width drops the last pixel column.
        int w = texture.getRegionWidth()/2;
        int h = texture.getRegionHeight()/1;
        TextureRegion[][] tmp = texture.split(w, h);
        this.texture1 = tmp[0][0];
        this.texture2 = tmp[0][1];
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
    }

    public TongleSprite(TextureRegion active, TextureRegion disable, float x, float y) {
        this.texture1 = active;
        this.texture2 = disable;
        this.x = x;
        this.y = y;
        this.w = this.texture1.getRegionWidth();
        this.h = this.texture1.getRegionHeight();
    }

    public int getWidth(){
        return this.w;
    }
    public int getHeight(){
        return this.h;
    }
    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Any int is accepted; draw shows texture2 for every nonzero value.
     */
    public void setIndex(int index){
        this.index = index;
    }

    public void tongle(){
        // From 0 this gives 1, and from 1 it gives 0.
        this.index = (index + 1) % 2 ;
    }
    public void draw(Batch batch) {
        if (index == 0){
            batch.draw(this.texture1, x, y);
        }else{
            batch.draw(this.texture2, x, y);
        }
    }

    //判断给定的x、y是否在当前范围之类
    public boolean contain(float x1, float y1){
        // Bounds are exclusive, so a point on an edge is outside; texture1's size is used even
        // while texture2 is drawn.
        return this.x < x1 && x1 < (this.x +  this.texture1.getRegionWidth())
                &&
                this.y < y1 && y1 < (this.y + this.texture1.getRegionHeight());
    }
}
