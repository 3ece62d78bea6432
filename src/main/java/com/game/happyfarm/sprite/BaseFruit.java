/*
 * Represents one fruit cell of the play grid as a scene2d group. It holds three animated sprites
 * (normal, moving, excited), of which one is shown at a time, plus a ring image shown while the
 * fruit is selected or suggested, and four connector images that ChangeState reveals toward a
 * neighbouring cell. The constructor places the group from its grid row and column and adds the
 * connectors and ring before the fruit sprites, so the fruit draws over them; it then sizes the
 * connector offsets from the ring. State, selection and suggestion methods only toggle flags and
 * visibility, and reset and ResetTexture let one object be reused for a new fruit type.
 */
package com.game.happyfarm.sprite;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.game.happyfarm.data.FruitModel;
import com.game.happyfarm.screen.PlayScreen;

public class BaseFruit extends Group {
    /**
     * Selects which of the three fruit sprites is shown; Move never replaces EXCITED.
     */
    public static enum STATE {NORMAL, MOVING, EXCITED}

    /**
     * Direction toward a neighbour that a connector image is drawn for.
     */
    public static enum STATE_BRIGDE {

        TOP(), LEFT(), RIGHT(), BOTTOM(), TOP_LEFT(), TOP_RIGHT(),

        BOTTOM_LEFT(), BOTTOM_RIGHT();
    }

    public AnimatedActor Normal;
    public AnimatedActor Moving;
    public AnimatedActor Excited;
    public STATE FruitState = STATE.NORMAL;
    /**
     * Current fruit type; its string form prefixes the atlas region names.
     */
    FruitModel.FruitType M;

    /**
     * Last direction passed to ChangeState; resetDirect hides the images but leaves this value.
     */
    public STATE_BRIGDE BrigdeState;

    public boolean IsSpecial = false;
    public boolean IsSelected = false;
    /**
     * Coins carried by this fruit: 0 unless a roll at construction or in ResetTexture set it to 10
     * to 15.
     */
    public int Gold = 0;
    public Vector2 Position;
    public Image Tron;
    public Image Ngang;
    public Image Doc;
    public Image Cheo1;
    public Image Cheo2;
    /**
     * Offsets, relative to this group, where each connector sits for each direction; SetUpPosition
     * fills them.
     */
    public Vector2 PosDoc1, PosDoc2, PosNgang1, PosNgang2, PosCheo11, PosCheo12, PosCheo21, PosCheo22;
    AnimatedActor spGold;
    TextureAtlas fruit, play;
    /**
     * Grid row and column this fruit was built for.
     */
    int PrivotX, PrivotY;
    public boolean isSuggest;

    /**
     * x is the grid row and y the column; sprite_trai_cay supplies the fruit regions and
     * sprite_pic the ring, connector and coin regions.
     */
    public BaseFruit(int x, int y, int TypeFruit, TextureAtlas sprite_trai_cay, TextureAtlas sprite_pic) {
        this.fruit = sprite_trai_cay;
        this.play = sprite_pic;


        PrivotX = x;
        PrivotY = y;

        // grid cells are 68 pixels wide; x is the row, y the column
        Position = new Vector2(y * 68, x * 68 + PlayScreen.YMIN);

        // For row 2 and column 3 this gives (204, 136 + PlayScreen.YMIN).
        setPosition(Position.x, Position.y);

        Tron = new Image(play.findRegion("noi_tron"));
        Ngang = new Image(play.findRegion("noi_ngang"));
        Doc = new Image(play.findRegion("noi_doc"));
        Cheo1 = new Image(play.findRegion("noi_cheo1"));
        Cheo2 = new Image(play.findRegion("noi_cheo2"));

        // Children draw in the order they are added, so the connectors go in first and the ring
        // next; CreateTexture then adds the fruit sprites and coin on top.
        addActor(Ngang);
        addActor(Doc);
        addActor(Cheo1);
        addActor(Cheo2);
        addActor(Tron);
        Tron.setVisible(false);

        // Must run before SetUpPosition, which reads the Normal sprite's size.
        CreateTexture(TypeFruit);

        SetUpPosition();
        // Connectors start hidden; ChangeState shows them one at a time.
        resetDirect();
    }

    public void SetUpPosition() {
        // Centres the ring on the fruit frame, then derives every connector offset from the ring
        // size with fixed pixel adjustments.
        Tron.setPosition(Normal.getWidth() / 2 - Tron.getWidth() / 2, Normal.getHeight() / 2 - Tron.getHeight() / 2);

        PosDoc1 = new Vector2(-Doc.getWidth() / 2 + Tron.getWidth() / 2, -Doc.getHeight() / 2 + 4);
        PosDoc2 = new Vector2(-Doc.getWidth() / 2 + Tron.getWidth() / 2, Tron.getHeight() - 14);
        PosNgang1 = new Vector2(-5, Tron.getHeight() / 2 - Ngang.getHeight() / 2);
        PosNgang2 = new Vector2(Tron.getWidth() - 10, Tron.getHeight() / 2 - Ngang.getHeight() / 2);
        PosCheo11 = new Vector2(Tron.getWidth() - 22, -22);
        PosCheo12 = new Vector2(-20, Tron.getHeight() - 20);
        PosCheo21 = new Vector2(-24, -18);
        PosCheo22 = new Vector2(Tron.getWidth() - 22, Tron.getHeight() - 22);

        // Default placements; ChangeState moves each image again before showing it.
        Doc.setPosition(PosDoc1.x, PosDoc1.y);
        Ngang.setPosition(PosNgang1.x, PosNgang1.y);
        Cheo1.setPosition(PosCheo11.x, PosCheo11.y);
        Cheo2.setPosition(PosCheo22.x, PosCheo22.y);

    }


    private void CreateTexture(int Type) {
        M = FruitModel.GetType(Type);
        // Each region is split into 3 frames in a single row, so a frame is one third of the
        // region width.
        Normal = new AnimatedActor(0, 0, fruit.findRegion(M + "-01"), 3, 1);
        Moving = new AnimatedActor(0, 0, fruit.findRegion(M + "-02"), 3, 1);
        Excited = new AnimatedActor(0, 0, fruit.findRegion(M + "-03"), 3, 1);

        Normal.setOrigin(Normal.getWidth() / 2, Normal.getHeight() / 2);
        Moving.setOrigin(Moving.getWidth() / 2, Moving.getHeight() / 2);
        Excited.setOrigin(Excited.getWidth() / 2, Excited.getHeight() / 2);

        // The group takes the size of one Normal frame, which Contain tests against.
        setSize(Normal.getWidth(), Normal.getHeight());

        Normal.animated(0.2f);
        Moving.animated(0.2f);
        Excited.animated(0.2f);
        Moving.setVisible(false);
        Excited.setVisible(false);
        addActor(Normal);
        addActor(Moving);
        addActor(Excited);

        // A centred origin makes scale and rotation actions act around the middle of the fruit.
        setOrigin(getWidth() / 2, getHeight() / 2);
        // 5% chance that the fruit carries a gold coin
        float t = MathUtils.random(0f, 1f);
        // The roll succeeds on about 5% of draws; MathUtils.random(10, 15) includes both ends.
        if (t <= 0.05) {
            Gold = MathUtils.random(10, 15);
            spGold = new AnimatedActor(0, 0, play.findRegion("dong_xu"), 8, 1);
            addActor(spGold);
            // Aligns the coin's top edge with the fruit's top edge.
            spGold.setY(getHeight() - spGold.getHeight());
            spGold.animated(0.15f);
        }

    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
    }

    /**
     * Each connector image serves two opposite directions: Doc for TOP and BOTTOM, Ngang for LEFT
     * and RIGHT, Cheo1 for TOP_RIGHT and BOTTOM_LEFT, Cheo2 for TOP_LEFT and BOTTOM_RIGHT. Calling
     * both directions of a pair moves the same image, so only the later one shows. Directions that
     * use different images stay visible together until resetDirect hides them.
     */
    public void ChangeState(BaseFruit.STATE_BRIGDE state) {
        BrigdeState = state;
        switch (state) {
            case TOP:
                Doc.setVisible(true);
                Doc.setPosition(PosDoc1.x, PosDoc1.y);
                break;
            case LEFT:
                Ngang.setVisible(true);
                Ngang.setPosition(PosNgang1.x, PosNgang1.y);
                break;
            case RIGHT:
                Ngang.setVisible(true);
                Ngang.setPosition(PosNgang2.x, PosNgang2.y);

                break;
            case BOTTOM:
                Doc.setVisible(true);
                Doc.setPosition(PosDoc2.x, PosDoc2.y);

                break;
            case TOP_LEFT:
                Cheo2.setVisible(true);
                Cheo2.setPosition(PosCheo21.x, PosCheo21.y);

                break;
            case TOP_RIGHT:
                Cheo1.setVisible(true);
                Cheo1.setPosition(PosCheo11.x, PosCheo11.y);
                break;
            case BOTTOM_LEFT:
                Cheo1.setVisible(true);
                Cheo1.setPosition(PosCheo12.x, PosCheo12.y);

                break;
            case BOTTOM_RIGHT:
                Cheo2.setVisible(true);
                Cheo2.setPosition(PosCheo22.x, PosCheo22.y);

                break;

        }

    }

    /**
     * Clears selection and hides the ring and every connector.
     */
    public void UnSelect() {
        IsSelected = false;
        Tron.setVisible(false);
        resetDirect();
    }

    public void select() {
        IsSelected = true;
        Tron.setVisible(true);
    }

    public void suggest() {
        isSuggest = true;
        Tron.setVisible(true);

    }

    /**
     * The ring is shared with select, so this hides it even on a selected fruit, while IsSelected
     * stays true.
     */
    public void unsuggest() {
        isSuggest = false;
        Tron.setVisible(false);

    }

    /**
     * Returns to the normal sprite and clears selection and connectors; isSuggest and Gold keep
     * their values.
     */
    public void reset() {
        IsSelected = false;

        FruitState = STATE.NORMAL;
        Normal.setVisible(true);
        Moving.setVisible(false);
        Excited.setVisible(false);
        Tron.setVisible(false);
        resetDirect();
    }

    @Override
    public void addAction(Action action) {
        super.addAction(action);
    }

    public void SetExcited() {
        FruitState = STATE.EXCITED;
        Normal.setVisible(false);
        Moving.setVisible(false);
        Excited.setVisible(true);
    }

    /**
     * An excited fruit keeps its excited sprite; only reset changes FruitState back.
     */
    public void Move() {
        if (FruitState != STATE.EXCITED) {
            FruitState = STATE.MOVING;
            Normal.setVisible(false);
            Moving.setVisible(true);
            Excited.setVisible(false);
        }
    }

    public void resetDirect() {
        Doc.setVisible(false);
        Ngang.setVisible(false);
        Cheo1.setVisible(false);
        Cheo2.setVisible(false);
    }

    /**
     * Strict bounds check in the parent's coordinates, because getX and getY give the group's
     * position there, so a point on an edge is outside. Example: a fruit at x 204 with width 68
     * contains x = 205 but not x = 204.
     */
    public boolean Contain(Vector2 vt) {
        if (getX() < vt.x && vt.x < getX() + getWidth() && getY() < vt.y && vt.y < getY() + getHeight())
            return true;
        else return false;
    }

    /**
     * Shows the normal sprite without changing FruitState, so a fruit still marked EXCITED keeps
     * ignoring Move.
     */
    public void sleep() {
        Normal.setVisible(true);
        Moving.setVisible(false);
        Excited.setVisible(false);
    }

    /**
     * Reuses the three sprites with the new type's regions and rolls the coin chance again; an
     * existing coin actor is kept rather than added a second time, and shown only when the roll
     * gives coins.
     */
    public void ResetTexture(int Type) {
        M = FruitModel.GetType(Type);
        Normal.ResetTexture(fruit.findRegion(M + "-01"), 3, 1);
        Moving.ResetTexture(fruit.findRegion(M + "-02"), 3, 1);
        Excited.ResetTexture(fruit.findRegion(M + "-03"), 3, 1);

        Gold = 0;
        if (spGold != null)
            spGold.setVisible(false);
        float t = MathUtils.random(0f, 1f);
        if (t <= 0.05) {
            Gold = MathUtils.random(10, 15);
            if (spGold == null) {
                spGold = new AnimatedActor(0, getHeight() - 5, play.findRegion("dong_xu"), 8, 1);
                spGold.setY(getHeight() - spGold.getHeight());

                addActor(spGold);
                spGold.animated(0.15f);
            }
            spGold.setVisible(true);


        }
    }

}
