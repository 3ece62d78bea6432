/*
 * Runs one timed round of a 7×7 fruit-chaining game as a state machine held in `state` and
 * advanced on every render call. Touches arrive through MyInput and grow ListFruitSelected into a
 * chain of neighbouring cells. A released chain of three or more goes through eatAllSelectedFruit
 * and SortListSelected, which score each cell and let the column above it fall. FModel.Board
 * (values) and Caro (actors) must always change together. When totalTime reaches TimeMax, fever
 * mode replays the chosen item's effect, then StopGame shows the end panel. The renderer,
 * rendererEffect and listener stages hold the board, the effects and the UI.
 */
package com.game.happyfarm.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.game.happyfarm.FarmGame;
import com.game.happyfarm.MyScreen;
import com.game.happyfarm.assets.AudioManager;
import com.game.happyfarm.assets.MyAssets;
import com.game.happyfarm.components.ClickEvent;
import com.game.happyfarm.data.Data;
import com.game.happyfarm.data.FruitModel;
import com.game.happyfarm.data.ModelManager;
import com.game.happyfarm.sprite.AnimatedActor;
import com.game.happyfarm.sprite.BaseFruit;
import com.game.happyfarm.sprite.OnAnimationListener;
import com.game.happyfarm.sprite.SpineAnimation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class PlayScreen implements MyScreen {
    /**
     * Value grid behind the board; Caro holds one actor per entry of FModel.Board, and moveCol,
     * setNewValue, ChangeFruitAt and ChangeToModel each write both grids so a cell's texture and
     * its value agree.
     */
    FruitModel FModel;
    MyAssets assets;
    FarmGame game;
    PolygonSpriteBatch batch;
    OrthographicCamera camera;
    Footer footer;
    /**
     * Each Stage was built on game.vp; only listener keeps acting and drawing while state is
     * PAUSE, which is why the pause button and panels live there.
     */
    Stage renderer, rendererEffect, listener;
    TextureRegion OCaro, BackGround, Avatar;
    public TextureRegion Header;
    Button btnPause;
    /**
     * Indexed [row][column]; a cell in row i sits at y = YMIN + i*68, so row 0 is the lowest drawn
     * row, and the effect code places column j at x = j*68.
     */
    BaseFruit[][] Caro = new BaseFruit[7][];
    /**
     * Entries are {row, column, type}, the type copied from the board when the cell is picked. The
     * field is both the player's chain and the target list for the items, rabbit, dog and fever
     * mode; several methods replace it with a new list, so any reference taken earlier goes stale.
     */
    public ArrayList<int[]> ListFruitSelected = new ArrayList<int[]>();
    public ArrayList<BaseFruit> ListFruitEateen = new ArrayList<BaseFruit>();

    /**
     * Round length in seconds, compared against totalTime; AV1 and AV2 raise it before load passes
     * it to TimeViewControl.
     */
    public float TimeMax = 100;
    /**
     * Seconds played while state is START or TOUCH_DOWN; bonuses subtract from it, which lengthens
     * the round without touching TimeMax.
     */
    public float totalTime = 0;
    public boolean isFranky = false, isSasuke = false, isRin = false, isMiku = false, isNami = false,
            isRobin = false, isSanji = false;
    /**
     * Idle seconds in START before a hint is shown; reset by each eaten fruit.
     */
    public float timeSuggest = 0;
    ArrayList<AnimatedActor> ListEffectSpecial = new ArrayList<AnimatedActor>();
    /**
     * Remaining item activations: eatAllSelectedFruit sets it from chain length and SetFerverMode
     * from the item's fruit count, while ActiveMayXuc and the rainbow branch of render count it
     * down.
     */
    int countOfEffect = 1;
    ArrayList<Label> ListFont = new ArrayList<Label>();
    public float timePrepareFervermode = 0;
    public boolean isPrepareFerverMode = false;
    boolean isHasSuggest = false;
    /**
     * MathUtils.random(int, int) includes both ends, so this is 1, 2 or 3; 1 and 2 drop the board
     * in from above and 3 fades it in.
     */
    int typeStartGame = MathUtils.random(1, 3);
    ScoreControl scoreControl;
    TimeViewControl timeViewControl;
    SpineAnimation CauVong, CanhQuat, BuNhin;
    AnimatedActor Rabit;
    public AnimatedActor ActionItem, EffectFranky;
    public BaseFruit.STATE stateFruit;
    /**
     * CurrentState keeps the state that pause() replaced, so the Continue button can restore it.
     */
    public STATE CurrentState, state;
    boolean isExcited;
    /**
     * Chains eaten in a row before timeCombo, in seconds, runs out; render clears both when the
     * window ends.
     */
    public int currentCombo;
    public double timeCombo;
    /**
     * Board rows rest at YMIN + row*68; new fruit and intro fruit start at YMAX + row*68 and fall
     * to that spot.
     */
    public static int YMAX = 1200, YMIN = 100;
    /**
     * At most one of these is set by LoadItem, naming the item whose effect this round can fire.
     */
    public boolean isMayXuc, isLuoiHai, isBunhin, isBinhTuoi;
    /**
     * indexFerver counts fever activations left, and the game stops once it goes below 0;
     * CountOfItemInferver indexes ListFruitSelected while fever cells are marked one by one.
     */
    public int countItem, indexFerver, CountOfItemInferver;
    /**
     * Set in eatAllSelectedFruit when an excited chain is all one item fruit, cleared in
     * touchPress, and read by setCombo to fire that item.
     */
    public boolean isPumpkin, isCorn, isPineApple, isEggplant;
    /**
     * Countdown digit; starts at 3 and drops on each frame change so the "2" and "1" sounds play
     * in turn.
     */
    int count = 3;

    /**
     * Drive the fade-in intro: timeAlpha collects seconds between reveals and next counts the
     * cells already revealed.
     */
    public boolean isShowAlpla = false;
    public double timeAlpha = 0;

    int next = 0;
    PauseControl pauseControl;
    EndgameControl endgameControl;
    ComboXControl comboX;
    ComboControl comboControl;
    /**
     * Combo above which the board turns excited and points double; AV4 sets it to (int)(5*0.4) =
     * 2.
     */
    public int prepareCountCombo = 5;
    /**
     * SetTimeCombo gives each chain the COMBO_1 window of 3 seconds.
     */
    public double COMBO_1 = 3, COMBO_2 = 2.5, COMBO_3 = 2, COMBO_4 = 1.5;
    /**
     * Seconds since the rainbow last ate its targets; it eats every 3.5 s.
     */
    public double TimeBinhTuoi = 0;
    public boolean isIsHighScore = false;
    /**
     * True between pause() and the Continue click; back() uses it to choose between pausing and
     * collapsing the panel.
     */
    public boolean isPause = false;

    /**
     * The call order matters: PrepareEffectAvatar must run first because it sets TimeMax, which
     * load hands to the time bar, and isMiku/isNami, which CreatFruit reads to pick the board
     * layout. CreateReady starts the intro last and leaves state at PREPARE, so touches are
     * ignored until the intro ends.
     */
    public PlayScreen(FarmGame game) {
        game.activity.loadBill();
        game.activity.offAds();
        this.game = game;
        assets = game.assets;
        camera = game.camera;
        batch = game.batch;
        batch.flush();
        renderer = new Stage(game.vp);
        rendererEffect = new Stage(game.vp);
        listener = new Stage(game.vp);

        PrepareEffectAvatar();
        load();
        CreatFruit();
        CreateReady();
    }

    /**
     * Builds the textures, HUD controls, pause handlers and effect actors, then LoadItem adds the
     * chosen item.
     */
    public void load() {
        loadSpine();

        BackGround = new TextureRegion(assets.atlasDeco.findRegion("background"));
        OCaro = new TextureRegion(assets.atlasGamePlay.findRegion("khung_hoa_qua"));
        Avatar = new TextureRegion(
                assets.atlasAvatar.findRegion(Data.instance.AvatarSelected.NameImg));
        Header = new TextureRegion(assets.atlasDeco.findRegion("khung_header"));
        scoreControl = new ScoreControl(assets.fontScore, 0, 790);
        timeViewControl = new TimeViewControl(0, 580, TimeMax, assets);
        footer = new Footer(assets);
        endgameControl = new EndgameControl(this);
        pauseControl = new PauseControl(assets);
        // While paused, state is PAUSE, so this branch restores the state that pause() saved;
        // isPause is cleared so back() pauses again next time.
        pauseControl.setContinueEvent(new ClickEvent() {

            @Override
            public void click() {
                game.activity.loadBill();
                resume();

                if (state != STATE.START) {
                    isPause = false;
                    state = CurrentState;
                }
            }
        });
        pauseControl.setMenuEvent(new ClickEvent() {

            @Override
            public void click() {
                game.setScreen(new MenuScreen(game));
            }
        });
        comboX = new ComboXControl(0, assets.fontComboX, assets.atlasGamePlay
                .findRegion("text_big_combo"));
        comboControl = new ComboControl(200, 650, assets.fontCombo, assets.atlasGamePlay
                .findRegion("combo"));
        renderer.addActor(comboControl);
        // Rabit and EffectFranky wait off screen at negative positions until their effect moves
        // them in.
        Rabit = new AnimatedActor(-300, 0, assets.atlasGamePlay.findRegion("hieu_ung_tho"), 4, 1);
        EffectFranky = new AnimatedActor(-300, -300, assets.txtFranky, 6, 1);
        EffectFranky.setVisible(false);
        rendererEffect.addActor(EffectFranky);
        rendererEffect.addActor(Rabit);
        btnPause = new Button(new TextureRegionDrawable(assets.atlasDeco
                .findRegion("button_pause-01")), new TextureRegionDrawable(
                assets.atlasDeco.findRegion("button_pause-02")));
        listener.addActor(btnPause);
        // Right-aligned with a 10-unit margin.
        btnPause.setPosition(FarmGame.WIDTH - btnPause.getWidth() - 10, 725);
        // Plays the click sound, then pauses; pause() does nothing when already paused or stopped.
        btnPause.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                assets.audio.playSound("click");
                pause();
                super.clicked(event, x, y);
            }
        });
        LoadItem();

    }

    /**
     * Matches ItemSelected by reference against the four ModelManager items. With no match, no
     * flag is set, ActionItem and CauVong stay null, and SetFerverMode goes straight to StopGame.
     * The Item2 and Item4 actors are templates cloned for each use; the Item1 actor itself is
     * moved and re-added by ActiveMayXuc.
     */
    public void LoadItem() {
        if (Data.instance.ItemSelected == ModelManager.Item1) {
            ActionItem = new AnimatedActor(-150, 0, assets.txtMayxuc, 6, 1);
            ActionItem.animated(0.1f);
            isMayXuc = true;
        } else if (Data.instance.ItemSelected == ModelManager.Item2) {
            isLuoiHai = true;
            ActionItem = new AnimatedActor(-100, -100, assets.atlasGamePlay
                    .findRegion("luoi_hai"));
            ActionItem.setVisible(false);
        } else if (Data.instance.ItemSelected == ModelManager.Item3) {
            isBinhTuoi = true;
            // CauVong is built only for Item3; render and draw touch it only when isBinhTuoi is
            // set.
            CauVong = new SpineAnimation("Spine/rainbow", assets.atlasCauVong);
            CauVong.setSkin("rainbow");
            CauVong.setAnimation("action");
            CauVong.setPosition(240, 0);

            CauVong.isLoop = true;

        } else if (Data.instance.ItemSelected == ModelManager.Item4) {
            isBunhin = true;
            ActionItem = new AnimatedActor(0, 820, assets.txtBunhin, 6, 1);
        }
    }

    /**
     * Windmill and scarecrow Spine animations, with the night or day skin chosen by
     * assets.isNight.
     */
    public void loadSpine() {
        CanhQuat = new SpineAnimation("Spine/canh_quat_xay_gio", assets.spineCanhQuat);
        if (assets.isNight)
            CanhQuat.setSkin("ban_dem");
        else {
            CanhQuat.setSkin("ban_ngay");
        }
        CanhQuat.setAnimation("spin");
        CanhQuat.setPosition(150, 670);

        BuNhin = new SpineAnimation("Spine/bu_nhin", assets.spineBunhin);
        if (assets.isNight)
            BuNhin.setSkin("ban_dem");
        else {
            BuNhin.setSkin("ban_ngay");
        }
        BuNhin.setAnimation("stand");
        BuNhin.setPosition(350, 560);
    }

    public void CreatFruit() {
        // The avatar flags set by PrepareEffectAvatar choose the first layout: Miku gets
        // InitLucky, Nami gets initWithFourItem, and every other avatar gets InitBoard.
        FModel = new FruitModel(7, 7);
        if (isMiku) {
            FModel.InitLucky();
        } else if (isNami) {
            FModel.initWithFourItem();
        } else {
            FModel.InitBoard();
        }

        for (int i = 0; i < 7; i++) {
            Caro[i] = new BaseFruit[7];
            for (int j = 0; j < 7; j++) {
                Caro[i][j] = new BaseFruit(i, j, FModel.Board[i][j], assets.atlasFruit,
                        assets.atlasGamePlay);

                // Intro 3 starts every fruit invisible; render reveals them one at a time.
                if (typeStartGame == 3)
                    Caro[i][j].Normal.addAction(Actions.alpha(0));
                // Intros 1 and 2 park each fruit above the board; row 3, for instance, waits at
                // 1200 + 204 = 1404 and EffectStartGame drops it to 100 + 204 = 304.
                if (typeStartGame == 2 || typeStartGame == 1)
                    Caro[i][j].setY(i * 68 + YMAX);

                Caro[i][j].setZIndex(4);
                renderer.addActor(Caro[i][j]);
            }
        }

        // The board starts calm; setExcited and setSleep switch it between looks.
        stateFruit = BaseFruit.STATE.NORMAL;
    }

    /**
     * The Data fields are static, so score, combo and bonus values are zeroed here or the previous
     * round's totals would carry over. The Base avatar skips the switch; every other avatar
     * applies its one bonus.
     */
    public void PrepareEffectAvatar() {
        FruitModel.Remove = 0;
        Data.Score = 0;
        Data.MaxCombo = 0;
        Data.BonusGold = 0;
        Data.goldPercent = 0;
        Data.scorePercent = 0;
        if (Data.instance.AvatarSelected != Data.instance.Base) {
            switch (Data.instance.AvatarSelected.Type) {
                case AV1:
                    // The (int) cast truncates the increase: 100 becomes 130 here and 170 under
                    // AV2.
                    TimeMax += (int) (TimeMax * 0.3f);
                    break;
                case AV2:
                    TimeMax += (int) (TimeMax * 0.7f);
                    break;
                case AV3:
                    isFranky = true;
                    break;
                case AV4:
                    prepareCountCombo = (int) (prepareCountCombo * 0.4f);
                    break;
                case AV5:
                    isSasuke = true;
                    break;

                case AV6:
                    isRin = true;
                    break;
                case AV7:
                    Data.goldPercent = 0.30f;
                    break;
                case AV8:
                    Data.goldPercent = 0.5f;
                    break;
                case AV9:
                    isMiku = true;
                    break;
                case AV10:
                    isNami = true;
                    break;
                case AV11:
                    // Gives a starting score instead of zero.
                    Data.Score = 500000;
                    break;
                case AV12:
                    isRobin = true;
                    FruitModel.Remove = 1;
                    break;
                case AV13:
                    FruitModel.Remove = 2;
                    isSanji = true;
                    break;
                case AV14:
                    Data.goldPercent = 0.30f;
                    // scorePercent is added to 1 in IncreaseScore, so 0.3 means ×1.3 points.
                    Data.scorePercent = 0.3f;
                    break;
                case AV15:
                    Data.goldPercent = 0.5f;
                    Data.scorePercent = 0.5f;
                    break;
            }
        }
    }

    /**
     * First link of the intro chain Ready → CreateCountDown → CreateStartGame → EffectStartGame,
     * each step started from the previous actor's final Runnable. The image slides in for 1 s,
     * waits 0.25 s and slides out.
     */
    public void CreateReady() {
        Image ReadyGame = new Image(assets.atlasGamePlay.findRegion("ready"));
        ReadyGame.setPosition(-300, 600);
        state = STATE.PREPARE;
        ReadyGame.addAction(Actions.sequence(Actions.moveTo(110, ReadyGame.getY(), 1),
                Actions.delay(0.25f),
                Actions.moveTo(500, ReadyGame.getY(), 0.5f), Actions.run(new Runnable() {

                    @Override
                    public void run() {
                        CreateCountDown();
                        ReadyGame.remove();
                    }
                })));
        rendererEffect.addActor(ReadyGame);

    }

    /**
     * The actor has three frames, each shown for one second; the "3" sound plays at the start and
     * the frame changes play "2" and "1" through count. When the animation ends, the digits slide
     * off and the Start banner follows.
     */
    public void CreateCountDown() {
        final AnimatedActor CountDown = new AnimatedActor(-100, 600, assets.atlasGamePlay
                .findRegion("count_down_numbers"), 3, 1);
        CountDown.addAction(Actions.sequence(Actions.moveTo(220, CountDown.getY(), 0.5f),
                Actions.run(new Runnable() {

                    @Override
                    public void run() {
                        assets.audio.playSound("3");
                        CountDown.animated(1f, 1, new OnAnimationListener() {

                            @Override
                            protected void onAnimationChangedFrame() {
                                count--;
                                if (count == 2) {
                                    assets.audio.playSound("2");
                                } else if (count == 1) {
                                    assets.audio.playSound("1");
                                }

                            }

                            @Override
                            protected void onAnimationFinished() {
                                CountDown.addAction(Actions.sequence(Actions.moveTo(500,
                                        CountDown.getY(),
                                        0.25f), Actions.run(new Runnable() {

                                    @Override
                                    public void run() {
                                        assets.audio.playSound("start");

                                        CreateStartGame();
                                        CountDown.remove();
                                    }
                                })));
                            }

                        });
                    }
                })
                ));

        rendererEffect.addActor(CountDown);
    }

    /**
     * The Start banner slides in over 1 s and out in 0.25 s, then the board reveal begins.
     */
    public void CreateStartGame() {
        Image StartGame = new Image(assets.atlasGamePlay.findRegion("start"));
        StartGame.setPosition(-150, 600);
        StartGame.addAction(Actions.sequence(Actions.moveTo(200, StartGame.getY(), 1),
                Actions.moveTo(500, StartGame.getY(), 0.25f), Actions.run(new Runnable() {

                    @Override
                    public void run() {
                        EffectStartGame();
                        StartGame.remove();

                    }
                })));
        rendererEffect.addActor(StartGame);

    }

    /**
     * Starts the game music and reveals the board according to typeStartGame. Cases 1 and 2 set
     * START at once while fruit are still falling, so the player can touch during the drop; case 3
     * stays in PREPARE and render sets START after the last fade.
     */
    public void EffectStartGame() {
        assets.audio.playMusic(AudioManager.MUSIC_GAME);
        switch (typeStartGame) {
            case 1:
                // The outer loop runs over columns: column i falls over i*0.2 s, so column 0 lands
                // at once and column 6 after 1.2 s.
                for (int i = 0; i < 7; i++) {
                    float delta = i * 0.2f;
                    for (int j = 0; j < 7; j++) {
                        Caro[j][i].addAction(Actions.moveTo(Caro[j][i].getX(), YMIN + j * 68, delta));
                    }
                }
                state = STATE.START;
                break;
            case 2:

                // The same stagger by row: row i takes i*0.2 s to fall.
                for (int i = 6; i >= 0; i--) {
                    float delta = i * 0.2f;
                    for (int j = 0; j < 7; j++) {
                        Caro[i][j].addAction(Actions.moveTo(Caro[i][j].getX(), YMIN + i * 68, delta));
                    }
                }

                state = STATE.START;
                break;
            case 3:

                isShowAlpla = true;

                break;
        }
    }

    /**
     * Per-frame order: act the game stages unless paused, run the fade intro, update the HUD,
     * advance the clock and combo, then handle fever, moving items, the rainbow and hints before
     * drawing.
     */
    @Override
    public void render(float delta) {

        if (state != STATE.PAUSE) {
            rendererEffect.act(delta);
            renderer.act(delta);

        }
        // Every 0.05 s one more fruit fades in. Row (48 - next)/7 and column next%7 walk from the
        // highest row down and left to right: next 6 is row 6 column 6, and next 7 is row 5 column
        // 0. Cell 48 is row 0 column 6; revealing it ends the intro after 49 steps, roughly 2.5 s.
        if (state == STATE.PREPARE && isShowAlpla) {
            timeAlpha += delta;
            if (timeAlpha >= 0.05f) {
                timeAlpha = 0;
                Caro[(48 - next) / 7][next % 7].Normal.addAction(Actions.alpha(1, 0.2f));
                if (next >= 48) {
                    state = STATE.START;
                    isShowAlpla = false;
                }
                next++;
            }

        }
        // The no-argument act takes the frame time itself, so the pause panel keeps animating
        // while the other stages are frozen.
        listener.act();
        CanhQuat.update(delta);
        BuNhin.update(delta);
        footer.Update(delta);
        scoreControl.Update(delta);

        // The clock runs only in START and TOUCH_DOWN, so pauses, the intro and item animations
        // cost the player no time.
        if (state == STATE.START || state == STATE.TOUCH_DOWN) {
            totalTime += delta;
            // MUSIC_7s is requested on every frame of the last 7 seconds.
            if (TimeMax - totalTime <= 7.0f) {
                assets.audio.playMusic(AudioManager.MUSIC_7s);
            }
            // Time is up: the 7-second track stops, and SetFerverMode either starts fever or calls
            // StopGame at once.
            if (totalTime >= TimeMax) {
                assets.audio.pauseMusic(AudioManager.MUSIC_7s);
                state = STATE.IS_FEVERMODE;
                assets.audio.playSound("gameover");

                SetFerverMode();
            }
            timeViewControl.Update(totalTime, delta);
            // The combo window counts down; when it runs out, the combo resets and an excited
            // board goes back to sleep with the miss sound.
            timeCombo -= delta;
            if (timeCombo < 0) {
                timeCombo = 0;
                currentCombo = 0;
                isExcited = false;
                if (stateFruit != BaseFruit.STATE.NORMAL) {
                    setSleep();
                    assets.audio.playSound("miss");
                    stateFruit = BaseFruit.STATE.NORMAL;
                }
            }
        }

        if (state == STATE.IS_FEVERMODE) {
            comboX.Update(delta);

            // During preparation one item fruit is marked every 0.15 s; after the last one,
            // SetActiveInFerverMode eats them and starts the item effects.
            if (isPrepareFerverMode) {
                timePrepareFervermode += delta;
                if (timePrepareFervermode > 0.15f) {
                    timePrepareFervermode = 0;
                    SetActiveInFerverMode();
                }
            }

            // StopGame sets state to STOP, so this branch runs once.
            if (indexFerver < 0) {
                StopGame();
            }
            // Tractor passes in fever mode use the same eat-as-it-passes check as normal play.
            if (isMayXuc && !isPrepareFerverMode) {
                CheckMayXucPosition();
            }
        }

        if (state == STATE.IS_MAY_XUC) {
            CheckMayXucPosition();
        }

        if (state == STATE.IS_RABIT) {
            CheckPositionRabit();
        }

        // The rainbow eats its targets every 3.5 s. Outside fever it then returns play to START;
        // in fever it re-arms through ActiveBinhTuoi while countOfEffect stays at 0 or more.
        if ((state == STATE.IS_BINHTUOI || state == STATE.IS_FEVERMODE) && isBinhTuoi
                && !isPrepareFerverMode) {
            TimeBinhTuoi += delta;
            CauVong.update(delta);
            if (TimeBinhTuoi > 3.5f) {

                CauVong.setAnimation("action");
                if (state != STATE.IS_FEVERMODE) {
                    state = STATE.START;
                    footer.DisActive();
                }
                TimeBinhTuoi = 0;
                eatAllSelectedFruit(ListFruitSelected);

                if (state == STATE.IS_FEVERMODE) {
                    countOfEffect--;
                    if (countOfEffect >= 0) {
                        ActiveBinhTuoi();
                    }
                }

            }
        }

        Suggest(delta);

        draw();

    }

    /**
     * Draws in layers: background, frame, Spine props, header and HUD through the shared batch;
     * then the board stage; then the combo text and the rainbow; then the effects; and listener
     * last, so panels cover everything. The batch is ended before each stage draws because a Stage
     * built from a viewport alone draws with its own batch.
     */
    public void draw() {

        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        camera.update();
        batch.setProjectionMatrix(camera.combined);

        batch.begin();
        batch.draw(BackGround, 0, 0);
        batch.draw(OCaro, 2, YMIN);
        // Draw Spine
        CanhQuat.draw(batch);
        BuNhin.draw(batch);
        batch.draw(Header, 0, 703);
        batch.draw(Avatar, 2, 705);
        scoreControl.Draw(batch);
        timeViewControl.Draw(batch);
        footer.Draw(batch);
        batch.end();

        // Draw Renderer
        if (state != STATE.PAUSE) {
            renderer.draw();
        }
        batch.begin();
        comboX.Draw(batch);
        if (state != STATE.PAUSE && (state == STATE.IS_BINHTUOI || state == STATE.IS_FEVERMODE)
                && isBinhTuoi && !isPrepareFerverMode) {
            CauVong.draw(batch);
        }
        batch.end();

        if (state != STATE.PAUSE)
            rendererEffect.draw();
        listener.draw();

    }

    /**
     * STOP blocks pause and back and freezes the clock. The end banner rises to y 620 in 0.5 s,
     * then the score is finalised and EndgameControl is shown on the listener stage.
     */
    public void StopGame() {
        state = STATE.STOP;
        Image end = new Image(assets.atlasGamePlay.findRegion("end_game"));
        end.setPosition(240 - end.getWidth() / 2, -100);
        end.addAction(Actions.sequence(Actions.moveTo(end.getX(), 620, 0.5f),
                Actions.run(new Runnable() {

                    @Override
                    public void run() {
                        scoreControl.SetScoreFinish();
                        state = STATE.STOP;
                        endgameControl.SetUpScore();
                        endgameControl.Show(listener);
                        game.activity.showBill();
                    }
                })));
        rendererEffect.addActor(end);
        assets.audio.pauseMusic(AudioManager.MUSIC_GAME);
        assets.audio.playMusic(AudioManager.MUSIC_ENDGAME);
    }

    /**
     * Works only in START and once per idle spell: after 2 s a hint is shown, and effectEatFruit
     * clears isHasSuggest when fruit is eaten.
     */
    public void Suggest(double delta) {

        if (state == STATE.START && state != STATE.TOUCH_DOWN && !isHasSuggest) {

            timeSuggest += delta;
            if (timeSuggest > 2f) {
                timeSuggest = 0;
                isHasSuggest = true;
                checkHit();
            }
        }

    }

    /**
     * The combo label shows the amount above prepareCountCombo at a random spot (x 50–250, y
     * 600–650).
     */
    public void setExcited() {
        stateFruit = BaseFruit.STATE.EXCITED;
        isExcited = true;
        comboControl.SetCombo(currentCombo - prepareCountCombo, MathUtils.random(50, 250),
                MathUtils.random(600, 650));

        for (int i = 0; i < FModel.Col; i++) {
            for (int j = 0; j < FModel.Row; j++) {
                Caro[i][j].SetExcited();

            }
        }
    }

    private void setSleep() {
        for (int i = 0; i < FModel.Col; i++) {
            for (int j = 0; j < FModel.Row; j++) {
                Caro[i][j].sleep();

            }
        }
    }

    /**
     * FModel.isExistHit decides the hint: one cell, or three or more, are marked. A null list, or
     * one with zero or two cells, makes the board reshuffle and this method call itself again
     * until a hint is found. SetTimeCombo runs first so the shuffle does not end the combo.
     */
    private void checkHit() {
        ArrayList<int[]> list = FModel.isExistHit();
        if (list != null && list.size() == 1) {
            int[] t = list.get(0);
            Caro[t[0]][t[1]].suggest();
        } else if (list != null && list.size() >= 3) {
            for (int[] p : list) {
                Caro[p[0]][p[1]].suggest();
            }
        } else {
            isHasSuggest = false;
            SetTimeCombo();
            reload();
            checkHit();
        }

    }

    private void reload() {
        swapPosition();
    }

    /**
     * Miku rebuilds the board with InitLucky and others rearrange it through FModel.swapPosition.
     * The values change at once, but each actor takes its new texture only after a 0.5 s shrink
     * and spin, then grows back in 0.25 s. t and k are final copies for the Runnable.
     */
    public void swapPosition() {
        if (isMiku) {
            FModel.InitLucky();
        } else
            FModel.swapPosition();
        assets.audio.playSound("bienhinh");

        if (stateFruit == BaseFruit.STATE.NORMAL) {

            for (int i = FModel.Row - 1; i >= 0; i--) {
                for (int j = FModel.Col - 1; j >= 0; j--) {
                    final int t = i, k = j;

                    Caro[t][k].reset();
                    Caro[i][j].addAction(Actions.scaleTo(0, 0, 0.5f));
                    Caro[i][j].addAction(Actions.sequence(Actions.rotateTo(360, 0.5f),
                            Actions.run(new Runnable() {

                                @Override
                                public void run() {
                                    Caro[t][k].ResetTexture(FModel.Board[t][k]);
                                    Caro[t][k].addAction(Actions.scaleTo(1, 1, 0.25f));
                                }
                            })));
                }
            }
        } else {
            // On an excited board the animation is the same, plus SetExcited after the texture
            // change so the new fruit keep the excited look.
            for (int i = FModel.Row - 1; i >= 0; i--) {
                for (int j = FModel.Col - 1; j >= 0; j--) {
                    final int t = i, k = j;

                    Caro[t][k].reset();
                    Caro[i][j].addAction(Actions.scaleTo(0, 0, 0.5f));
                    Caro[i][j].addAction(Actions.sequence(Actions.rotateTo(360, 0.5f),
                            Actions.run(new Runnable() {

                                @Override
                                public void run() {
                                    Caro[t][k].ResetTexture(FModel.Board[t][k]);
                                    Caro[t][k].addAction(Actions.scaleTo(1, 1, 0.25f));
                                    Caro[t][k].SetExcited();
                                }
                            })));
                }
            }
        }

    }

    /**
     * CountOfItemInferver starts at the list size, so the first call marks the last entry and
     * cells are marked in reverse list order. Once it drops below 0, the marked cells are eaten
     * and the item effects begin.
     */
    public void SetActiveInFerverMode() {

        CountOfItemInferver--;
        if (CountOfItemInferver >= 0) {
            try {
                int[] t = ListFruitSelected.get(CountOfItemInferver);
                Caro[t[0]][t[1]].SetExcited();
                Caro[t[0]][t[1]].suggest();
                assets.audio.playSound("ping");
            } catch (Exception e) {
            }

        } else {
            eatAllSelectedFruit(ListFruitSelected);
            isPrepareFerverMode = false;
            ActiveFeverMode();

        }
    }

    /**
     * Fires the first activation of whichever item is set; later activations are chained from the
     * end of each effect.
     */
    public void ActiveFeverMode() {
        if (isLuoiHai) {
            if (countOfEffect > 0) {
                ActiveLuoiHai();
            }
        } else if (isBunhin) {
            if (countOfEffect > 0) {
                ActiveBuNhinRoi();
            }
        } else if (isMayXuc) {
            if (countOfEffect > 0) {
                ActiveMayXuc();
            }
        } else if (isBinhTuoi) {
            if (countOfEffect > 0) {
                ActiveBinhTuoi();
            }
        }
    }

    /**
     * Each item targets all cells of its own fruit value (6 LuoiHai, 8 BuNhin, 5 MayXuc, 7
     * BinhTuoi) and gets one activation per three of them, so 10 cells give 3. With fewer than 3,
     * indexFerver becomes -1 and render calls StopGame on the next frame; with no item, StopGame
     * runs here.
     */
    public void SetFerverMode() {

        if (isLuoiHai) {
            state = STATE.IS_FEVERMODE;
            ListFruitSelected = FModel.getArrayListType(6);
            CountOfItemInferver = ListFruitSelected.size();
            indexFerver = CountOfItemInferver / 3;
            countOfEffect = indexFerver;
            if (countOfEffect > 0) {
                isPrepareFerverMode = true;
                comboX.SetUp(countOfEffect);
            } else
                indexFerver = -1;

        } else if (isBunhin) {
            state = STATE.IS_FEVERMODE;
            ListFruitSelected = FModel.getArrayListType(8);
            CountOfItemInferver = ListFruitSelected.size();
            indexFerver = CountOfItemInferver / 3;
            countOfEffect = indexFerver;
            if (countOfEffect > 0) {
                isPrepareFerverMode = true;
                comboX.SetUp(countOfEffect);
            } else
                indexFerver = -1;

        } else if (isMayXuc) {
            state = STATE.IS_FEVERMODE;
            // Puts the tractor back at its start x before any fever pass.
            ActionItem.setX(-100);
            ListFruitSelected = FModel.getArrayListType(5);
            CountOfItemInferver = ListFruitSelected.size();
            indexFerver = CountOfItemInferver / 3;
            countOfEffect = indexFerver;
            if (countOfEffect > 0) {
                isPrepareFerverMode = true;
                comboX.SetUp(countOfEffect);
            } else
                indexFerver = -1;

        } else if (isBinhTuoi) {
            state = STATE.IS_FEVERMODE;
            ListFruitSelected = FModel.getArrayListType(7);
            CountOfItemInferver = ListFruitSelected.size();
            indexFerver = CountOfItemInferver / 3;
            countOfEffect = indexFerver;
            if (countOfEffect > 0) {
                isPrepareFerverMode = true;
                comboX.SetUp(countOfEffect);
            } else
                indexFerver = -1;
        } else {
            StopGame();
        }
    }

    /**
     * All three stages share game.vp, so these two calls update the single viewport that
     * rendererEffect also uses.
     */
    @Override
    public void resize(int width, int height) {
        camera.setToOrtho(false, width, height);
        renderer.getViewport().update(width, height, true);
        listener.getViewport().update(width, height, true);
    }

    @Override
    public void show() {
        // The listener stage goes first: when it handles a touch on a button, InputMultiplexer
        // stops there and MyInput never sees it. MyInput returns false, which leaves board touches
        // unclaimed.
        InputMultiplexer m = new InputMultiplexer(listener, new MyInput());
        Gdx.input.setInputProcessor(m);
    }

    public enum STATE {
        HELP,
        PREPARE, START, STOP, PAUSE, IS_CUN_CON, IS_BOM_EXPLODE, IS_RABIT, RABIT_RUN, TOUCH_DOWN, IS_SPARROW, IS_SWIPE, IS_BUNHINROI, IS_BINHTUOI, IS_MAY_XUC, IS_LUOI_HAI, IS_FEVERMODE, IS_FRANKY;
    }

    /**
     * Does nothing when already paused or stopped; otherwise the current state is saved for the
     * Continue button.
     */
    @Override
    public void pause() {
        if (state != STATE.PAUSE && state != STATE.STOP) {
            pauseControl.show(listener);
            game.activity.showBill();
            CurrentState = state;
            state = STATE.PAUSE;
            isPause = true;
        }
    }

    @Override
    public void resume() {

    }

    /**
     * Stops all three tracks, whichever one is playing.
     */
    @Override
    public void hide() {

        assets.audio.pauseMusic(AudioManager.MUSIC_GAME);
        assets.audio.pauseMusic(AudioManager.MUSIC_7s);
        assets.audio.pauseMusic(AudioManager.MUSIC_ENDGAME);
    }

    /**
     * Clearing the input processor keeps events from reaching the disposed stages.
     */
    @Override
    public void dispose() {
        renderer.dispose();
        listener.dispose();
        rendererEffect.dispose();
        Gdx.input.setInputProcessor(null);

    }

    /**
     * Converts screen coordinates to world coordinates with the board stage's camera before
     * calling the touch handlers.
     */
    class MyInput implements InputProcessor {

        @Override
        public boolean keyDown(int keycode) {
            return false;
        }

        @Override
        public boolean keyUp(int keycode) {
            return false;
        }

        @Override
        public boolean keyTyped(char character) {
            return false;
        }

        @Override
        public boolean touchDown(int screenX, int screenY, int pointer, int button) {
            Vector3 vt = new Vector3(screenX, screenY, 0);
            renderer.getCamera().unproject(vt);
            touchPress(vt.x, vt.y);
            return false;
        }

        @Override
        public boolean touchUp(int screenX, int screenY, int pointer, int button) {
            Vector3 vt = new Vector3(screenX, screenY, 0);
            renderer.getCamera().unproject(vt);
            touchRelease(vt.x, vt.y);
            return false;
        }

        @Override
        public boolean touchDragged(int screenX, int screenY, int pointer) {
            Vector3 vt = new Vector3(screenX, screenY, 0);
            renderer.getCamera().unproject(vt);
            touchMove(vt.x, vt.y);
            return false;
        }

        @Override
        public boolean mouseMoved(int screenX, int screenY) {
            return false;
        }

        @Override
        public boolean scrolled(float amountX, float amountY) {
            return false;
        }

    }

    /**
     * Drag handling. With a chain started, a backtrack onto the previous cell is tried first;
     * otherwise the eight neighbours of the last cell are tried in a fixed order, and the first
     * that accepts extends the chain with a random fruit sound. If the press began off the board,
     * the list is empty and each move retries CheckBeginFruit.
     */
    public void touchMove(float x, float y) {

        if (state == STATE.TOUCH_DOWN && ListFruitSelected.size() > 0) {

            int[] current = ListFruitSelected.get(ListFruitSelected.size() - 1);
            int i = current[0], j = current[1];

            if (IsComeBack(i, j, x, y)) {

            } else {

                if (isLeft(i, j, x, y)) {
                    assets.audio.playSound("fruit" + MathUtils.random(1, 9));
                } else {
                    if (isRight(i, j, x, y)) {
                        assets.audio.playSound("fruit" + MathUtils.random(1, 9));
                    } else {
                        if (isTop(i, j, x, y)) {
                            assets.audio.playSound("fruit" + MathUtils.random(1, 9));
                        } else {
                            if (isBottom(i, j, x, y)) {
                                assets.audio.playSound("fruit" + MathUtils.random(1, 9));
                            } else {
                                if (isTopLeft(i, j, x, y)) {
                                    assets.audio.playSound("fruit" + MathUtils.random(1, 9));
                                } else {
                                    if (isTopRight(i, j, x, y)) {
                                        assets.audio.playSound("fruit" + MathUtils.random(1, 9));
                                    } else {
                                        if (isBottomLeft(i, j, x, y)) {
                                            assets.audio.playSound("fruit" + MathUtils.random(1, 9));
                                        } else {
                                            if (isBottomRight(i, j, x, y)) {
                                                assets.audio.playSound("fruit"
                                                        + MathUtils.random(1, 9));
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                }

            }
        } else {
            if (state == STATE.TOUCH_DOWN)
                CheckBeginFruit(new Vector2(x, y));
        }

    }

    /**
     * Only START accepts a press; the item trigger flags from the previous chain are cleared
     * before the first cell is picked.
     */
    public void touchPress(float x, float y) {
        if (state == STATE.START) {
            state = STATE.TOUCH_DOWN;

            isCorn = false;
            isPumpkin = false;
            isPineApple = false;
            isEggplant = false;

            CheckBeginFruit(new Vector2(x, y));

        }
    }

    /**
     * ResetAll runs first and re-applies the excited look if the board is excited. Three or more
     * cells are eaten and counted as a combo; a single cell is checked for a rabbit or dog tap;
     * two cells are left unused until the next press clears the list.
     */
    public void touchRelease(float x, float y) {

        if (state == STATE.TOUCH_DOWN) {
            ResetAll();
            if (state != STATE.IS_FRANKY)
                state = STATE.START;

            if (ListFruitSelected.size() >= 3) {
                eatAllSelectedFruit(ListFruitSelected);
                setCombo();
            } else {
                if (ListFruitSelected.size() == 1) {
                    CheckSpecialItem();
                }
            }
        }
    }

    /**
     * The rabbit takes its row through getArrayListRabit and runs along it; CheckPositionRabit
     * eats entry 0 once the rabbit passes its column, so the list has to run in increasing column
     * order. The dog takes the 3×3 area, every dog inside it plays an effect, and the first to
     * finish eats the list, which SortListSelected empties for the rest.
     */
    public void CheckSpecialItem() {
        int t[] = ListFruitSelected.get(0);

        if (FModel.Board[t[0]][t[1]] == FruitModel.THOCON) {// Tho

            ListFruitSelected = FModel.getArrayListRabit(t[0], t[1]);
            setCombo();
            for (int i = 0; i < ListFruitSelected.size(); i++) {
                int[] t1 = ListFruitSelected.get(i);
                Caro[t1[0]][t1[1]].SetExcited();
                Caro[t1[0]][t1[1]].suggest();
            }
            EffectThoCon(t[0], t[1]);

        } else if (FModel.Board[t[0]][t[1]] == FruitModel.CHOCON) {// Cho

            // IS_CUN_CON halts the clock and input until a dog effect ends and sets START.
            state = STATE.IS_CUN_CON;
            ListFruitSelected = FModel.getArrayList33At(t[0], t[1]);
            setCombo();
            for (int i = 0; i < ListFruitSelected.size(); i++) {
                int[] t1 = ListFruitSelected.get(i);
                Caro[t1[0]][t1[1]].SetExcited();
                Caro[t1[0]][t1[1]].suggest();

                if (FModel.Board[t1[0]][t1[1]] == FruitModel.CHOCON)
                    EffectCunCon(t1[0], t1[1]);
            }

        }

    }

    /**
     * At most one cell is eaten per frame, when the rabbit's x minus half its width passes
     * column*68. moveCol shifts only the eaten cell's own column, so the row's other entries keep
     * valid indices.
     */
    public void CheckPositionRabit() {
        if (state == STATE.IS_RABIT && ListFruitSelected.size() > 0) {
            int[] pos = ListFruitSelected.get(0);
            if (Rabit.getX() - Rabit.getWidth() / 2 > pos[1] * 68) {
                effectEatFruit(Caro[pos[0]][pos[1]], FModel.Board[pos[0]][pos[1]]);

                Caro[pos[0]][pos[1]].reset();
                moveCol(pos[0], pos[1]);
                ListFruitSelected.remove(0);
            }
        }
    }

    /**
     * The rabbit runs along row x from x -200 to just past the screen edge in 1.5 s; state
     * IS_RABIT lets render call CheckPositionRabit and stops the clock until the run ends with
     * START.
     */
    public void EffectThoCon(final int x, final int y) {
        assets.audio.playSound("thocon");

        state = STATE.IS_RABIT;
        Rabit.setVisible(true);
        Rabit.setX(-200);
        Rabit.setY(x * 68 + YMIN);
        Rabit.animated(0.05f);
        Rabit.addAction(Actions.sequence(
                Actions.moveTo(FarmGame.WIDTH + Rabit.getWidth(), Rabit.getY(), 1.5f),
                Actions.run(new Runnable() {

                    @Override
                    public void run() {
                        Rabit.setVisible(false);
                        state = STATE.START;

                    }
                })));
    }

    /**
     * The two setPosition calls centre the dog horizontally on the cell (col*68 + 34 - width/2,
     * half of the 68-unit cell) and put its bottom at the cell's mid-height.
     */
    public void EffectCunCon(final int x, final int y) {
        assets.audio.playSound("chocon");
        final AnimatedActor EffectDog = new AnimatedActor(0, 0, assets.txtDog, 6, 1);
        EffectDog.setPosition(y * 68, x * 68 + YMIN);
        EffectDog.setPosition(EffectDog.getX() + 34 - EffectDog.getWidth() / 2,
                EffectDog.getY() + 34);
        EffectDog.animated(0.15f, 2, new OnAnimationListener() {

            @Override
            protected void onAnimationFinished() {
                super.onAnimationFinished();
                state = STATE.START;
                EffectDog.setVisible(false);
                eatAllSelectedFruit(ListFruitSelected);
                EffectDog.remove();
            }
        });

        rendererEffect.addActor(EffectDog);
    }

    /**
     * Row and column are drawn from 1–5, so the chosen cell is never on the border. IS_FRANKY
     * blocks new presses until ChangeToModel returns the state to START.
     */
    public void EffectFrankyAt() {
        assets.audio.playSound("bienhinh");
        final int x = MathUtils.random(1, 5), y = MathUtils.random(1, 5);
        state = STATE.IS_FRANKY;

        System.out.println("State before franky: " + state);

        EffectFranky.setPosition(y * 68, x * 68 + YMIN);
        EffectFranky.setPosition(EffectFranky.getX() + 34 - EffectFranky.getWidth() / 2,
                EffectFranky.getY() + 34 - EffectFranky.getHeight() / 2);

        EffectFranky.setVisible(true);
        EffectFranky.animated(0.05f, 2, new OnAnimationListener() {

            @Override
            protected void onAnimationFinished() {
                ChangeToModel(x, y);
                EffectFranky.setVisible(false);

            }

        });
    }

    /**
     * The centre cell's value is read now. Each cell from getFranky shrinks for 0.25 s, then takes
     * that value in both its texture and Board, grows back and spins, and the first spin to end
     * sets START.
     */
    public void ChangeToModel(final int x, final int y) {
        System.out.println("State in franky: " + state);

        ArrayList<int[]> list = FModel.getFranky(x, y);
        final int type = FModel.Board[x][y];

        for (int[] pos : list) {
            final int i = pos[0], j = pos[1];
            Caro[i][j].addAction(Actions.sequence(Actions.scaleTo(0, 0, 0.25f),
                    Actions.run(new Runnable() {

                        @Override
                        public void run() {
                            Caro[i][j].ResetTexture(type);
                            Caro[i][j].addAction(Actions.scaleTo(1, 1, 0.25f));
                            Caro[i][j].addAction(Actions.sequence(
                                            Actions.rotateTo(360, 0.25f),
                                            Actions.run(new Runnable() {

                                                @Override
                                                public void run() {
                                                    state = STATE.START;

                                                }
                                            })

                                    )
                            );
                            FModel.Board[i][j] = type;
                        }
                    })));
        }

    }

    /**
     * Clears the chain and starts it at the first cell that contains the point, scanning from the
     * highest row; the stored type is the board value at that moment. A point on no cell leaves
     * the list empty.
     */
    public void CheckBeginFruit(Vector2 pos) {
        ListFruitSelected.clear();

        for (int i = FModel.Row - 1; i >= 0; i--) {
            for (int j = FModel.Col - 1; j >= 0; j--) {

                if (Caro[i][j] != null && Caro[i][j].Contain(pos)) {
                    Caro[i][j].select();
                    Caro[i][j].Move();
                    ListFruitSelected.add(new int[] {
                            i, j, FModel.Board[i][j]
                    });
                    assets.audio.playSound("fruit" + MathUtils.random(1, 9));
                    return;
                }
            }
        }
    }

    public void SetTimeCombo() {

        timeCombo = COMBO_1;
    }

    /**
     * With isCheckType true, returns true only when every cell in the field ListFruitSelected now
     * holds type, and an empty list gives true. It always reads the field, even when
     * eatAllSelectedFruit was given another list. With false it returns true.
     */
    public boolean IsSame(int type, boolean isCheckType) {
        boolean result = true;

        if (isCheckType) {
            for (int i = 0; i < ListFruitSelected.size(); i++) {
                int[] t = ListFruitSelected.get(i);
                if (type != FModel.Board[t[0]][t[1]]) {
                    return false;
                }
            }
            return result;
        } else {
            return result;
        }

    }

    /**
     * A floating "+gold" label rises 60 units over a random 1.5–2 s and then removes itself.
     */
    public void CreateEffectEatGold(float x, float y, int gold) {
        assets.audio.playSound("addcoin");
        final float t = MathUtils.random(1.5f, 2);
        final Label lb = new Label("+" + gold + "#", new Label.LabelStyle(assets.fontEffect,
                Color.WHITE));

        lb.setPosition(x, y);
        lb.addAction(Actions.sequence(Actions.moveBy(0, 60, t),
                Actions.run(new Runnable() {

                    @Override
                    public void run() {
                        lb.remove();

                    }
                })));

        rendererEffect.addActor(lb);

    }

    /**
     * The same floating label, for bonus seconds.
     */
    public void CreateEffectTime(int time, float x, float y) {
        assets.audio.playSound("addtime");
        final float t = MathUtils.random(1.5f, 2);
        final Label lb = new Label("+" + time + "$", new Label.LabelStyle(assets.fontEffect,
                Color.WHITE));

        lb.setPosition(x, y);
        lb.addAction(Actions.sequence(Actions.moveBy(0, 60, t),
                Actions.run(new Runnable() {

                    @Override
                    public void run() {
                        lb.remove();

                    }
                })));

        rendererEffect.addActor(lb);

    }

    /**
     * In fever, each call spends one activation, and StopGame runs when none remain. A value from
     * selectValueInBoard is chosen and all its cells are marked; render eats them after 3.5 s.
     * Outside fever, IS_BINHTUOI holds the clock.
     */
    public void ActiveBinhTuoi() {
        if (state == STATE.IS_FEVERMODE) {
            indexFerver--;
            if (indexFerver == -1) {
                StopGame();
                return;
            }
        }
        assets.audio.playSound("cauvong");
        footer.Active();
        if (state != STATE.IS_FEVERMODE)
            state = STATE.IS_BINHTUOI;
        ListFruitSelected = FModel.getArrayListType(FModel.selectValueInBoard());
        for (int i = 0; i < ListFruitSelected.size(); i++) {
            int[] t1 = ListFruitSelected.get(i);
            Caro[t1[0]][t1[1]].SetExcited();
            Caro[t1[0]][t1[1]].suggest();
        }
    }

    /**
     * The tractor drives along a random row (0–6) from x -100 to 550 in 1.5 s, and
     * CheckMayXucPosition eats each cell as it passes. Outside fever it also gives back 1 second.
     * Three or more fruit of value 5 in the row refund the activation.
     */
    public void ActiveMayXuc() {
        int t = MathUtils.random(0, 6);
        if (state == STATE.IS_FEVERMODE) {
            indexFerver--;
            if (indexFerver == -1) {
                return;
            }
        }
        if (state != STATE.IS_FEVERMODE) {
            totalTime -= 1f;
            CreateEffectTime(1, MathUtils.random(100, 300), MathUtils.random(550, 600));
        }
        countOfEffect--;
        assets.audio.playSound("maycay");
        assets.audio.vibration(1500);
        footer.Active();

        // Centres the tractor vertically on row t: rows are 68 units apart and 34 is half a row.
        ActionItem.setY(t * 68 + YMIN - 34);

        ListFruitSelected = FModel.getArrayListRabit(t, 0);
        int count = 0;
        for (int i = 0; i < ListFruitSelected.size(); i++) {
            int[] t1 = ListFruitSelected.get(i);
            if (FModel.Board[t1[0]][t1[1]] == 5)
                count++;

        }

        if (count >= 3) {
            countOfEffect++;
        }

        if (state != STATE.IS_FEVERMODE)
            state = STATE.IS_MAY_XUC;
        ActionItem.setX(-100);

        ActionItem.addAction(Actions.sequence(
                Actions.moveTo(550, ActionItem.getY(), 1.5f),
                Actions.run(new Runnable() {

                    @Override
                    public void run() {
                        ActionItem.remove();

                        // Outside fever, a leftover activation sets isPumpkin and calls setCombo,
                        // which fires another pass only if the combo is above prepareCountCombo;
                        // otherwise play returns to START. In fever the next pass starts straight
                        // away.
                        if (state != STATE.IS_FEVERMODE) {
                            if (countOfEffect > 0) {
                                isPumpkin = true;
                                setCombo();
                            } else {
                                state = STATE.START;
                                isPumpkin = false;
                                footer.DisActive();
                            }
                        } else {
                            ActiveMayXuc();
                        }

                    }
                })));
        renderer.addActor(ActionItem);

        for (int i = 0; i < ListFruitSelected.size(); i++) {
            int[] t1 = ListFruitSelected.get(i);
            Caro[t1[0]][t1[1]].SetExcited();
            Caro[t1[0]][t1[1]].suggest();
        }

    }

    /**
     * Entry 0 is eaten once the tractor's x passes its column*68, one cell per frame; the row's
     * other entries keep their indices because moveCol shifts only that cell's column.
     */
    public void CheckMayXucPosition() {
        if ((state == STATE.IS_MAY_XUC || state == STATE.IS_FEVERMODE)
                && ListFruitSelected.size() > 0) {
            int[] pos = ListFruitSelected.get(0);
            if (ActionItem.getX() > pos[1] * 68) {
                effectEatFruit(Caro[pos[0]][pos[1]], FModel.Board[pos[0]][pos[1]]);

                Caro[pos[0]][pos[1]].reset();
                moveCol(pos[0], pos[1]);
                ListFruitSelected.remove(0);
            }
        }
    }

    /**
     * A clone of the template lets several sickles run at once. It spins 720° over 1.5 s on a
     * random interior cell, then eats the 3×3 area. Cells of value 6 are counted before eating:
     * outside fever, three or more chain another sickle; in fever, the next one always follows
     * until indexFerver reaches -1.
     */
    public void ActiveLuoiHai() {
        int x = MathUtils.random(1, 5), y = MathUtils.random(1, 5);
        if (state == STATE.IS_FEVERMODE) {
            indexFerver--;
            if (indexFerver == -1) {
                return;
            }
        }
        final AnimatedActor ActionItem = this.ActionItem.clone();
        assets.audio.playSound("luoihai");
        footer.Active();
        if (state != STATE.IS_FEVERMODE)
            state = STATE.IS_LUOI_HAI;

        ActionItem.setVisible(true);

        ActionItem.setPosition(y * 68, x * 68 + YMIN);
        ActionItem.setPosition(ActionItem.getX() + 34 - ActionItem.getWidth() / 2,
                ActionItem.getY() + 34 - ActionItem.getHeight() / 2);

        ActionItem.ToCenterOrigin();
        final ArrayList<int[]> list = FModel.getArrayList33At(x, y);

        System.out.println("List luoi hai: " + list.size());

        ActionItem.addAction(Actions.sequence(Actions.rotateTo(720, 1.5f),
                Actions.run(new Runnable() {

                    @Override
                    public void run() {
                        int count = 0;
                        for (int i = 0; i < list.size(); i++) {
                            int[] t1 = list.get(i);
                            if (FModel.Board[t1[0]][t1[1]] == 6) {
                                count++;
                            }
                        }
                        footer.DisActive();
                        eatAllSelectedFruit(list);
                        ActionItem.setVisible(false);
                        ActionItem.remove();

                        if (state != STATE.IS_FEVERMODE) {
                            if (count >= 3) {
                                ActiveLuoiHai();
                            }
                        }
                        if (state == STATE.IS_FEVERMODE) {
                            ActiveLuoiHai();
                        }
                    }
                })));
        for (int i = 0; i < list.size(); i++) {
            int[] t1 = list.get(i);
            Caro[t1[0]][t1[1]].SetExcited();
            Caro[t1[0]][t1[1]].suggest();
        }

        rendererEffect.addActor(ActionItem);

    }

    /**
     * Same pattern as ActiveLuoiHai for the scarecrow: it drops from 400 units above over 0.75 s,
     * eats the 3×3 area when its animation ends, and chains another on three or more cells of
     * value 8, or always in fever.
     */
    public void ActiveBuNhinRoi() {

        int x = MathUtils.random(1, 5), y = MathUtils.random(1, 5);
        if (state == STATE.IS_FEVERMODE) {
            indexFerver--;
            if (indexFerver == -1) {
                return;
            }
        }
        final AnimatedActor ActionItem = this.ActionItem.clone();
        assets.audio.playSound("bunhin");
        footer.Active();
        if (state != STATE.IS_FEVERMODE)
            state = STATE.IS_BUNHINROI;

        ActionItem.setVisible(true);

        ActionItem.setPosition(y * 68, x * 68 + YMIN);
        ActionItem.setPosition(ActionItem.getX() + 34 - ActionItem.getWidth() / 2,
                ActionItem.getY() - 34);
        float yy = ActionItem.getY();
        ActionItem.setY(400 + yy);
        ActionItem.addAction(Actions.moveTo(ActionItem.getX(), yy, 0.75f));

        final ArrayList<int[]> list = FModel.getArrayList33At(x, y);
        ActionItem.animated(0.15f, 1, new OnAnimationListener() {

            @Override
            protected void onAnimationFinished() {

                int count = 0;
                for (int i = 0; i < list.size(); i++) {
                    int[] t1 = list.get(i);
                    if (FModel.Board[t1[0]][t1[1]] == 8) {
                        count++;
                    }
                }
                footer.DisActive();
                eatAllSelectedFruit(list);

                ActionItem.setVisible(false);
                ActionItem.remove();

                if (state != STATE.IS_FEVERMODE) {
                    if (count >= 3) {
                        ActiveBuNhinRoi();
                    }
                }
                if (state == STATE.IS_FEVERMODE) {
                    ActiveBuNhinRoi();
                }
            }
        });

        for (int i = 0; i < list.size(); i++) {
            int[] t1 = list.get(i);
            Caro[t1[0]][t1[1]].SetExcited();
            Caro[t1[0]][t1[1]].suggest();
        }

        rendererEffect.addActor(ActionItem);

    }

    /**
     * List.contains uses equals, which for int[] is identity, so only the same array object is
     * skipped. When both arguments are the same list, every element is found and nothing is added.
     */
    public void AddList(ArrayList<int[]> list1, ArrayList<int[]> list2) {
        System.out.println("Add: " + list1.size() + "  " + list2.size());
        for (int i = 0; i < list2.size(); i++) {
            if (!list1.contains(list2.get(i))) {
                list1.add(list2.get(i));
            }
        }
    }

    /**
     * Renews the combo window and raises the combo and the round's best. Above prepareCountCombo
     * the board turns excited and a rating sound plays: more than 20 over gives perfect, 15 great,
     * 10 cool, otherwise bad; combo 17 with threshold 5 is 12 over, so cool. A pending item
     * trigger then fires.
     */
    public void setCombo() {
        SetTimeCombo();
        currentCombo++;
        if (currentCombo > Data.MaxCombo)
            Data.MaxCombo = currentCombo;
        if (currentCombo - prepareCountCombo > 0) {
            setExcited();

            if (currentCombo - prepareCountCombo > 20) {
                assets.audio.playSound("perfect");
            } else if (currentCombo - prepareCountCombo > 15) {
                assets.audio.playSound("great");
            } else if (currentCombo - prepareCountCombo > 10) {
                assets.audio.playSound("cool");
            } else
                assets.audio.playSound("bad");

            if (isMayXuc && isPumpkin) {
                isPumpkin = false;
                ActiveMayXuc();
            } else {
                if (isLuoiHai && isCorn) {
                    for (int i = 0; i < countOfEffect; i++) {
                        ActiveLuoiHai();
                    }
                    isPineApple = false;
                    return;
                } else {
                    if (isBunhin && isPineApple) {
                        for (int i = 0; i < countOfEffect; i++) {
                            ActiveBuNhinRoi();
                        }
                        isCorn = false;
                        return;
                    } else {
                        if (isBinhTuoi && isEggplant) {
                            ActiveBinhTuoi();
                            isEggplant = false;
                            return;
                        }
                    }
                }
            }

        }
    }

    /**
     * Item triggers come first: an excited chain whose cells all hold one item's fruit sets that
     * item's flag and, except for value 7, sets countOfEffect from the chain length: 7 or more
     * gives 3, 5 or 6 gives 2, fewer gives 1. IsSame reads the field, not this parameter.
     */
    public void eatAllSelectedFruit(ArrayList<int[]> ListFruitSelected) {

        if (stateFruit == BaseFruit.STATE.EXCITED && IsSame(5, true)) {
            isPumpkin = true;
            if (ListFruitSelected.size() >= 7) {
                countOfEffect = 3;
            } else {
                if (ListFruitSelected.size() >= 5)
                    countOfEffect = 2;
                else
                    countOfEffect = 1;
            }
        } else if (stateFruit == BaseFruit.STATE.EXCITED && IsSame(6, true)) {
            isCorn = true;
            if (ListFruitSelected.size() >= 7) {
                countOfEffect = 3;
            } else {
                if (ListFruitSelected.size() >= 5)
                    countOfEffect = 2;
                else
                    countOfEffect = 1;
            }
        } else if (stateFruit == BaseFruit.STATE.EXCITED && IsSame(7, true)) {
            isEggplant = true;
        } else if (stateFruit == BaseFruit.STATE.EXCITED && IsSame(8, true)) {
            isPineApple = true;
            if (ListFruitSelected.size() >= 7) {
                countOfEffect = 3;
            } else {
                if (ListFruitSelected.size() >= 5)
                    countOfEffect = 2;
                else
                    countOfEffect = 1;
            }
        }

        // Rin avatar: a 10% chance per eaten chain to win 3 bonus seconds.
        if (isRin && MathUtils.random(0f, 1f) < 0.1f) {
            totalTime -= 3f;
            CreateEffectTime(3, MathUtils.random(100, 300), MathUtils.random(550, 600));
        }

        int checkSun = 5;
        if (isSasuke)
            checkSun = 4;

        // Special pieces are made from the chain instead of being eaten, but not during the sickle
        // or scarecrow states. A chain of exactly checkSun cells (5, or 4 with Sasuke) turns its
        // first cell into a sun and drops that cell from the list.
        if (state != STATE.IS_LUOI_HAI && state != STATE.IS_BUNHINROI) {
            if (ListFruitSelected.size() == checkSun) {
                int[] p = ListFruitSelected.get(0);

                Caro[p[0]][p[1]].ResetTexture(FruitModel.MATTROI);
                FModel.Board[p[0]][p[1]] = FruitModel.MATTROI;

                Caro[p[0]][p[1]].Normal.addAction(Actions.scaleTo(1, 1, 0.5f));
                Caro[p[0]][p[1]].Excited.addAction(Actions.scaleTo(1, 1, 0.5f));

                Caro[p[0]][p[1]].Normal.addAction(Actions.rotateTo(360, 0.5f));
                Caro[p[0]][p[1]].Excited.addAction(Actions.rotateTo(360, 0.5f));
                ListFruitSelected.remove(0);

            } else {
                // Outside fever, chains of six, seven, and eight or more cells that all share the
                // first cell's value turn the middle entry (index size/2, which is 3 for six or
                // seven) into a rabbit, dog or bird, and that entry is kept off the eat list.
                if (ListFruitSelected.size() == 6 && state != STATE.IS_FEVERMODE) {
                    int t = ListFruitSelected.size() / 2;// Create Thỏ
                    int[] p = ListFruitSelected.get(t);
                    int k[] = ListFruitSelected.get(0);
                    if (IsSame(FModel.Board[k[0]][k[1]], true)) {
                        ListFruitSelected.remove(t);
                        Caro[p[0]][p[1]].ResetTexture(FruitModel.THOCON);
                        FModel.Board[p[0]][p[1]] = FruitModel.THOCON;

                        Caro[p[0]][p[1]].Normal.addAction(Actions.scaleTo(1, 1, 0.5f));
                        Caro[p[0]][p[1]].Excited.addAction(Actions.scaleTo(1, 1, 0.5f));

                        Caro[p[0]][p[1]].Normal.addAction(Actions.rotateTo(360, 0.5f));
                        Caro[p[0]][p[1]].Excited.addAction(Actions.rotateTo(360, 0.5f));
                    }
                } else {
                    if (ListFruitSelected.size() == 7 && state != STATE.IS_FEVERMODE) {
                        int t = ListFruitSelected.size() / 2;// Create Chó
                        int[] p = ListFruitSelected.get(t);
                        int k[] = ListFruitSelected.get(0);

                        if (IsSame(FModel.Board[k[0]][k[1]], true)) {
                            ListFruitSelected.remove(t);
                            Caro[p[0]][p[1]].ResetTexture(FruitModel.CHOCON);
                            FModel.Board[p[0]][p[1]] = FruitModel.CHOCON;

                            Caro[p[0]][p[1]].Normal.addAction(Actions.scaleTo(1, 1, 0.5f));
                            Caro[p[0]][p[1]].Excited.addAction(Actions.scaleTo(1, 1, 0.5f));

                            Caro[p[0]][p[1]].Normal.addAction(Actions.rotateTo(360, 0.5f));
                            Caro[p[0]][p[1]].Excited.addAction(Actions.rotateTo(360, 0.5f));
                        }
                    } else {
                        if (ListFruitSelected.size() >= 8 && state != STATE.IS_FEVERMODE) {
                            int t = ListFruitSelected.size() / 2; // Create Chủ chim
                            int[] p = ListFruitSelected.get(t);
                            int k[] = ListFruitSelected.get(0);
                            if (IsSame(FModel.Board[k[0]][k[1]], true)) {
                                ListFruitSelected.remove(t);
                                Caro[p[0]][p[1]].ResetTexture(FruitModel.CHIMBAY);
                                FModel.Board[p[0]][p[1]] = FruitModel.CHIMBAY;

                                Caro[p[0]][p[1]].Normal.addAction(Actions.scaleTo(1, 1, 0.5f));
                                Caro[p[0]][p[1]].Excited.addAction(Actions.scaleTo(1, 1, 0.5f));

                                Caro[p[0]][p[1]].Normal.addAction(Actions.rotateTo(360, 0.5f));
                                Caro[p[0]][p[1]].Excited.addAction(Actions.rotateTo(360, 0.5f));
                            }
                        }
                    }
                }
            }

        }

        // The time bonus uses the list size after any special cell was removed: over 18 gives 3 s,
        // 10–18 gives 2 s, 7–9 gives 1 s. A 7-cell chain that made a dog has 6 cells left and
        // earns nothing.
        if (state != STATE.IS_FEVERMODE) {
            if (ListFruitSelected.size() > 18) {
                totalTime -= 3f;
                CreateEffectTime(3, MathUtils.random(100, 300), MathUtils.random(550, 600));
            } else {
                if (ListFruitSelected.size() > 9) {
                    totalTime -= 2f;
                    CreateEffectTime(2, MathUtils.random(100, 300), MathUtils.random(550, 600));

                } else {
                    if (ListFruitSelected.size() > 6) {
                        totalTime -= 1f;
                        CreateEffectTime(1, MathUtils.random(100, 300), MathUtils.random(550, 600));
                    }
                }
            }
            // Franky avatar: a 10% chance to start the transform effect.
            if (isFranky && MathUtils.random(0f, 1f) < 0.1f) {
                EffectFrankyAt();
            }

        }

        // Eats whatever is left and empties the list.
        SortListSelected(ListFruitSelected);

    }

    /**
     * Removes cell (x, y) from the grid: every actor above it in column y slides down one row, the
     * arrays shift with it, and setNewValue fills row 6. Removing (2,3), for example, moves rows
     * 3–6 down to rows 2–5. The old actor at (x, y) is overwritten, so effectEatFruit must already
     * have taken it off the board.
     */
    public void moveCol(int x, int y) {
        for (int i = x; i < FModel.Row; i++) {
            if (i != x) {
                // At step i the slot still holds the original row-i actor, because only Caro[i-1]
                // was reassigned at the previous step.
                Caro[i][y].addAction(Actions.moveTo(Caro[i][y].getX(), YMIN + (i - 1) * 68, 0.5f,
                        Interpolation.circleOut));
            }
            if (i + 1 < FModel.Row) {
                Caro[i][y] = Caro[i + 1][y];
                FModel.Board[i][y] = FModel.Board[i + 1][y];
            }

        }

        setNewValue(6, y, x);
    }

    /**
     * A fresh fruit with a value from getValueInGame starts YMAX above its row and falls into
     * place in 0.4 s; row 6, for instance, falls from 1608 to 508.
     */
    public void setNewValue(int row, int col, int indexRemove) {
        int value = FModel.getValueInGame();
        BaseFruit ba = new BaseFruit(row, col, value, assets.atlasFruit, assets.atlasGamePlay);

        FModel.Board[row][col] = value;
        Caro[row][col] = ba;
        ba.setY(YMAX + row * 68);
        ba.addAction(Actions.moveTo(ba.getX(), YMIN + row * 68, 0.4f, Interpolation.circleOut));
        ba.setZIndex(4);
        renderer.addActor(ba);

    }

    /**
     * Resets the hint timer, scores the type, then moves the actor from the board stage to
     * rendererEffect so it flies above the board. It rises HEIGHT_UP (50–80) at 150 units/s, so 75
     * takes 0.5 s. It then drops to twice that height below its start over twice the rise time,
     * drifting sideways while its excited image fades, and removes itself.
     */
    public void effectEatFruit(final BaseFruit fruit, int Type) {
        fruit.clearActions();
        timeSuggest = 0;
        isHasSuggest = false;
        fruit.unsuggest();
        fruit.resetDirect();
        assets.audio.playSound("eat");
        IncreaseScore(Type);

        float SPEED_UP = 150;
        float HEIGHT_UP = MathUtils.random(50, 80);
        float deltaX = MathUtils.random(-100, 100);
        float time_up = HEIGHT_UP / SPEED_UP;

        fruit.remove();
        rendererEffect.addActor(fruit);

        fruit.SetExcited();

        fruit.addAction(Actions.sequence(Actions.moveTo(fruit.getX() + deltaX, fruit.getY()
                + HEIGHT_UP, (time_up)),
                Actions.moveTo(fruit.getX() + 2 * deltaX, fruit.getY() - 2 * HEIGHT_UP,
                        2 * (time_up)), Actions.run(new Runnable() {

                    @Override
                    public void run() {
                        fruit.remove();
                    }
                })));

        fruit.Excited.addAction(Actions.sequence(Actions.delay(time_up),
                Actions.alpha(0, 2 * time_up)));

    }

    /**
     * Points are type points × max(combo, 1) × (1 + scorePercent), truncated, then doubled once
     * the combo exceeds prepareCountCombo. Example: 10 points, combo 7, prepareCountCombo 5,
     * scorePercent 0 gives 10 × 7 × 1 = 70, doubled to 140. With scorePercent 0.3 the factor is
     * 1.3.
     */
    public void IncreaseScore(int Type) {

        int x2 = 1;
        if (currentCombo - prepareCountCombo > 0)
            x2 = 2;
        Data.Score += (int) (FruitModel.GetPointType(Type) * Math.max(currentCombo, 1) * (Data.scorePercent + 1f))
                * x2;
    }

    /**
     * Merges the given list into the field, sorts it highest row first and eats it cell by cell.
     * The order matters because moveCol shifts every row above the eaten cell: eating (4,3) before
     * (2,3) leaves (2,3) in place, while the reverse would move the fruit at (4,3) down to (3,3).
     * Scoring uses entry [2] of each position.
     */
    public void SortListSelected(ArrayList<int[]> ListFruitSelected) {

        AddList(this.ListFruitSelected, ListFruitSelected);
        Collections.sort(this.ListFruitSelected, new SortMove()); // Sap xêp các thành phần

        while (!this.ListFruitSelected.isEmpty()) {
            int[] pos = this.ListFruitSelected.get(0);
            Data.BonusGold += Caro[pos[0]][pos[1]].Gold;
            if (Caro[pos[0]][pos[1]].Gold > 0) {
                CreateEffectEatGold(Caro[pos[0]][pos[1]].getX(), Caro[pos[0]][pos[1]].getY(),
                        Caro[pos[0]][pos[1]].Gold);
            }
            effectEatFruit(Caro[pos[0]][pos[1]], pos[2]);
            moveCol(pos[0], pos[1]);
            this.ListFruitSelected.remove(0);
        }

        // Fever and Franky keep their state; every other state goes back to START.
        if (state != STATE.IS_FEVERMODE && state != STATE.IS_FRANKY)
            this.state = STATE.START;
        SetTimeCombo();

    }

    /**
     * Calls reset on every cell, and an excited board gets SetExcited again so it keeps that look.
     */
    public void ResetAll() {
        for (int i = FModel.Row - 1; i >= 0; i--) {
            for (int j = FModel.Col - 1; j >= 0; j--) {
                Caro[i][j].reset();

                if (isExcited) {
                    Caro[i][j].SetExcited();
                }
            }
        }
    }

    /**
     * Fires only when the chain is a single bird cell and the target is an ordinary fruit (not a
     * dog, rabbit or sun). It then starts the sparrow effect and returns true, and the direction
     * helpers skip normal extension.
     */
    public boolean IsSparrow(int i, int j, int t, int k) {
        boolean result = true;

        if (ListFruitSelected.size() == 1) {
            int[] p = ListFruitSelected.get(0);
            int x = p[0], y = p[1];

            if (FModel.Board[x][y] == FruitModel.CHIMBAY) {
                if (FModel.Board[t][k] != FruitModel.CHOCON
                        && FModel.Board[t][k] != FruitModel.THOCON
                        && FModel.Board[t][k] != FruitModel.MATTROI) {
                    EffectSprarrow(t, k);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * getArrayListSparrow fills ListFruitSelected; each listed cell gets a sparrow, with its gold
     * paid now and its score on arrival. The list is then cleared and state is IS_SPARROW, so
     * touchRelease finds no chain, and each arrival sets START again.
     */
    public void EffectSprarrow(int x, int y) {
        assets.audio.playSound("bird");
        setCombo();
        System.out.println("Sparrow");
        state = STATE.IS_SPARROW;
        FModel.getArrayListSparrow(x, y, ListFruitSelected);

        for (int i = 0; i < ListFruitSelected.size(); i++) {
            int[] t = ListFruitSelected.get(i);
            Caro[t[0]][t[1]].SetExcited();
            Caro[t[0]][t[1]].suggest();

            CreateSparrow(t[0], t[1]);

            Data.BonusGold += Caro[t[0]][t[1]].Gold;
            if (Caro[t[0]][t[1]].Gold > 0) {
                CreateEffectEatGold(Caro[t[0]][t[1]].getX(), Caro[t[0]][t[1]].getY(),
                        Caro[t[0]][t[1]].Gold);
            }

        }
        ListFruitSelected.clear();
    }

    /**
     * Starts at a random x (50–400) at y 900 and flies to the cell in 2–2.5 s. On arrival it
     * scores the cell's value at that moment, replaces the fruit and flies off toward (0,
     * FarmGame.HEIGH).
     */
    public void CreateSparrow(final int x, final int y) {
        final AnimatedActor sp = new AnimatedActor(MathUtils.random(50, 400), 900, assets.atlasGamePlay
                .findRegion("hieu_ung_chim"), 8, 1);
        sp.animated(0.1f);
        sp.addAction(Actions.sequence(
                Actions.moveTo(y * 68, x * 68 + YMIN, MathUtils.random(2f, 2.5f)),
                Actions.run(new Runnable() {

                    @Override
                    public void run() {

                        IncreaseScore(FModel.Board[x][y]);
                        ChangeFruitAt(x, y);
                        sp.addAction(Actions.sequence(
                                Actions.moveTo(0, FarmGame.HEIGH, 0.5f),
                                Actions.run(new Runnable() {

                                    @Override
                                    public void run() {
                                        sp.remove();
                                    }
                                })));
                        state = STATE.START;
                    }
                })));
        renderer.addActor(sp);

    }

    /**
     * Replaces the fruit in place without moving the column; the texture and the Board value both
     * change after the 0.25 s shrink.
     */
    public void ChangeFruitAt(final int i, final int j) {
        assets.audio.playSound("bienhinh");
        Caro[i][j].addAction(Actions.sequence(Actions.scaleTo(0, 0, 0.25f),
                Actions.run(new Runnable() {

                    @Override
                    public void run() {
                        int t = FModel.getValueInGame();
                        Caro[i][j].ResetTexture(t);

                        Caro[i][j].addAction(Actions.scaleTo(1, 1, 0.25f));
                        Caro[i][j].Normal.addAction(Actions.alpha(1, 0.25f));
                        Caro[i][j].Excited.addAction(Actions.alpha(1, 0.25f));
                        Caro[i][j].unsuggest();
                        FModel.Board[i][j] = t;
                    }
                })));
    }

    /**
     * Backtracking: if the finger is over a selected neighbour of the last cell that is also the
     * second-to-last entry, the last entry is dropped and UnSelect is called on its cell.
     */
    private boolean IsComeBack(int i, int j, float x, float y) {
        for (int t = 0; t < FModel.Row; t++) {
            for (int k = 0; k < FModel.Col; k++) {
                if (Caro[t][k].IsSelected && Caro[t][k].Contain(new Vector2(x, y))
                        && isAWay(i, j, t, k) && isCurrentBejewed(i, j, t, k)) {
                    ListFruitSelected.remove(ListFruitSelected.size() - 1);
                    Caro[i][j].UnSelect();
                    Caro[t][k].resetDirect();
                    assets.audio.playSound("back");
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * With fewer than two entries, any cell passes.
     */
    private boolean isCurrentBejewed(int i, int j, int t, int k) {
        boolean result = true;
        if (ListFruitSelected.size() >= 2) {
            int pre[] = ListFruitSelected.get(ListFruitSelected.size() - 2);
            if (!(pre[0] == t && pre[1] == k))
                result = false;
        }

        return result;
    }

    /**
     * True for the eight cells around (i, j), never for (i, j) itself.
     */
    private boolean isAWay(int i, int j, int t, int k) {
        return (t == i - 1 && k == j) || (t == i + 1 && k == j) || (t == i && k == j - 1)
                || (t == i && k == j + 1) || (t == i - 1 && k == j + 1) || (t == i - 1 && k == j - 1)
                || (t == i + 1 && k == j - 1) || (t == i + 1 && k == j + 1);
    }

    public boolean isSameBejewed(int curX, int curY, int nextX, int nextY) {

        return FModel.isSame(curX, curY, nextX, nextY);
    }

    /**
     * Neighbour (i, j-1). The first test asks whether moving there starts a sparrow; && evaluates
     * IsSparrow only after the bounds, free-cell and touch checks pass. If no sparrow starts, the
     * cell joins the chain when FModel.isSame accepts it, and the previous cell records the link
     * direction.
     */
    private boolean isLeft(int i, int j, float x, float y) {
        boolean result = false;
        if (!(j - 1 >= 0 && !Caro[i][j - 1].IsSelected && Caro[i][j - 1].Contain(new Vector2(x,
                y)) && IsSparrow(i, j, i, j - 1))) {
            if (j - 1 >= 0 && !Caro[i][j - 1].IsSelected
                    && Caro[i][j - 1].Contain(new Vector2(x, y)) && isSameBejewed(i, j, i, j - 1)) {
                Caro[i][j - 1].select();
                Caro[i][j].ChangeState(BaseFruit.STATE_BRIGDE.LEFT);
                Caro[i][j - 1].Move();
                ListFruitSelected.add(new int[] {
                        i, j - 1, FModel.Board[i][j - 1]
                });
                result = true;
            }
        }
        return result;
    }

    /**
     * Same steps as isLeft for neighbour (i, j+1).
     */
    private boolean isRight(int i, int j, float x, float y) {
        boolean result = false;
        if (!(j + 1 < FModel.Col && !Caro[i][j + 1].IsSelected && Caro[i][j + 1].Contain(new Vector2(
                x, y)) && IsSparrow(i, j, i, j + 1))) {
            if (j + 1 < FModel.Col && !Caro[i][j + 1].IsSelected
                    && Caro[i][j + 1].Contain(new Vector2(x, y))
                    && isSameBejewed(i, j, i, j + 1)) {
                Caro[i][j + 1].select();
                Caro[i][j].ChangeState(BaseFruit.STATE_BRIGDE.RIGHT);
                Caro[i][j + 1].Move();
                ListFruitSelected.add(new int[] {
                        i, j + 1, FModel.Board[i][j + 1]
                });
                result = true;
            }
        }
        return result;
    }

    /**
     * Same steps as isLeft for neighbour (i+1, j).
     */
    private boolean isBottom(int i, int j, float x, float y) {
        boolean result = false;
        if (!(i + 1 < FModel.Row && !Caro[i + 1][j].IsSelected && Caro[i + 1][j].Contain(new Vector2(
                x, y)) && IsSparrow(i, j, i + 1, j))) {
            if (i + 1 < FModel.Row && !Caro[i + 1][j].IsSelected
                    && Caro[i + 1][j].Contain(new Vector2(x, y))
                    && isSameBejewed(i, j, i + 1, j)) {
                Caro[i + 1][j].select();
                Caro[i][j].ChangeState(BaseFruit.STATE_BRIGDE.BOTTOM);
                Caro[i + 1][j].Move();
                ListFruitSelected.add(new int[] {
                        i + 1, j, FModel.Board[i + 1][j]
                });
                result = true;
            }
        }
        return result;
    }

    /**
     * Same steps as isLeft for neighbour (i-1, j).
     */
    private boolean isTop(int i, int j, float x, float y) {
        boolean result = false;
        if (!(i - 1 >= 0 && !Caro[i - 1][j].IsSelected && Caro[i - 1][j].Contain(new Vector2(x, y)) && IsSparrow(i, j, i - 1, j))) {
            if (i - 1 >= 0 && !Caro[i - 1][j].IsSelected && Caro[i - 1][j].Contain(new Vector2(x, y)) && isSameBejewed(i, j, i - 1, j)) {
                Caro[i - 1][j].select();
                Caro[i][j].ChangeState(BaseFruit.STATE_BRIGDE.TOP);
                Caro[i - 1][j].Move();
                ListFruitSelected.add(new int[]{
                        i - 1, j, FModel.Board[i - 1][j]
                });
                result = true;
            }
        }
        return result;
    }

    /**
     * Same steps as isLeft for neighbour (i-1, j+1).
     */
    private boolean isTopRight(int i, int j, float x, float y) {
        boolean result = false;
        if (!(i - 1 >= 0 && j + 1 < FModel.Col && !Caro[i - 1][j + 1].IsSelected && Caro[i - 1][j + 1].Contain(new Vector2(x, y)) && IsSparrow(i, j, i - 1, j + 1))) {
            if (i - 1 >= 0 && j + 1 < FModel.Col && !Caro[i - 1][j + 1].IsSelected && Caro[i - 1][j + 1].Contain(new Vector2(x, y)) && isSameBejewed(i, j, i - 1, j + 1)) {
                Caro[i - 1][j + 1].select();
                Caro[i][j].ChangeState(BaseFruit.STATE_BRIGDE.TOP_RIGHT);
                Caro[i - 1][j + 1].Move();
                ListFruitSelected.add(new int[]{
                        i - 1, j + 1, FModel.Board[i - 1][j + 1]
                });
                result = true;
            }
        }
        return result;
    }

    /**
     * Same steps as isLeft for neighbour (i-1, j-1).
     */
    private boolean isTopLeft(int i, int j, float x, float y) {
        boolean result = false;
        if (!(i - 1 >= 0 && j - 1 >= 0 && !Caro[i - 1][j - 1].IsSelected && Caro[i - 1][j - 1].Contain(new Vector2(x, y)) && IsSparrow(i, j, i - 1, j - 1))) {
            if (i - 1 >= 0 && j - 1 >= 0 && !Caro[i - 1][j - 1].IsSelected && Caro[i - 1][j - 1].Contain(new Vector2(x, y)) && isSameBejewed(i, j, i - 1, j - 1)) {
                Caro[i - 1][j - 1].select();
                Caro[i][j].ChangeState(BaseFruit.STATE_BRIGDE.TOP_LEFT);
                Caro[i - 1][j - 1].Move();
                ListFruitSelected.add(new int[]{
                        i - 1, j - 1, FModel.Board[i - 1][j - 1]
                });
                result = true;
            }
        }
        return result;
    }

    /**
     * Same steps as isLeft for neighbour (i+1, j+1).
     */
    private boolean isBottomRight(int i, int j, float x, float y) {
        boolean result = false;
        if (!(i + 1 < FModel.Row && j + 1 < FModel.Col && !Caro[i + 1][j + 1].IsSelected && Caro[i + 1][j + 1].Contain(new Vector2(x, y)) && IsSparrow(i, j, i + 1, j + 1))) {
            if (i + 1 < FModel.Row && j + 1 < FModel.Col && !Caro[i + 1][j + 1].IsSelected && Caro[i + 1][j + 1].Contain(new Vector2(x, y)) && isSameBejewed(i, j, i + 1, j + 1)) {
                Caro[i + 1][j + 1].select();
                Caro[i][j].ChangeState(BaseFruit.STATE_BRIGDE.BOTTOM_RIGHT);
                Caro[i + 1][j + 1].Move();
                ListFruitSelected.add(new int[]{
                        i + 1, j + 1, FModel.Board[i + 1][j + 1]
                });
                result = true;
            }
        }
        return result;
    }

    /**
     * Same steps as isLeft for neighbour (i+1, j-1).
     */
    private boolean isBottomLeft(int i, int j, float x, float y) {
        boolean result = false;
        if (!(i + 1 < FModel.Row && j - 1 >= 0 && !Caro[i + 1][j - 1].IsSelected && Caro[i + 1][j - 1].Contain(new Vector2(x, y)) && IsSparrow(i, j, i + 1, j - 1))) {
            if (i + 1 < FModel.Row && j - 1 >= 0 && !Caro[i + 1][j - 1].IsSelected && Caro[i + 1][j - 1].Contain(new Vector2(x, y)) && isSameBejewed(i, j, i + 1, j - 1)) {
                Caro[i + 1][j - 1].select();
                Caro[i][j].ChangeState(BaseFruit.STATE_BRIGDE.BOTTOM_LEFT);
                Caro[i + 1][j - 1].Move();
                ListFruitSelected.add(new int[]{
                        i + 1, j - 1, FModel.Board[i + 1][j - 1]
                });
                result = true;
            }
        }
        return result;
    }

    // Orders selected cells by row, highest row first
    class SortMove implements Comparator<int[]> {

        /**
         * Returns 1 when first has the lower row, so higher rows sort first; equal rows give 0,
         * and because Collections.sort is stable they keep their order.
         */
        @Override
        public int compare(int[] first, int[] second) {
            int i = 0;
            if (first[0] < second[0])
                i = 1;
            else {
                if (first[0] == second[0])
                    i = 0;
                else
                    i = -1;
            }

            return i;
        }

    }

    /**
     * Device back button: pauses when running, collapses the pause panel when already paused, and
     * does nothing after the game stops.
     */
    @Override
    public void back() {
        if (state != STATE.STOP) {
            if (!isPause) {
                assets.audio.playSound("click");
                pauseControl.show(listener);
                pause();
            } else {
                pauseControl.collapse();
            }

        }
    }

    @Override
    public void updateComponent() {

    }
}
