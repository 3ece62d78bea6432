/*
 * Help overlay group that shows a background, a scrolling help image, a footer and an OK button.
 * show adds it to a stage, and OK calls collapse, which clears MenuScreen.isHelp and removes the
 * group.
 */
package com.game.happyfarm.screen;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.game.happyfarm.FarmGame;

public class HelpControl extends Group {

	public Image bg;
	public Image footer;
	public ScrollPane view;
	public Image content;
	FarmGame game;

	public HelpControl(FarmGame game) {
		this.game = game;
		load();
	}

	private void load() {
		setSize(FarmGame.WIDTH, FarmGame.HEIGH);
		bg = new Image(game.assets.atlasMenu.findRegion("menu_help"));
		footer = new Image(game.assets.atlasMenu.findRegion("menu_help_footer"));
		content = new Image(game.assets.help);
		view = new ScrollPane(content);
		// The view matches the content width, so only its height is limited: 170 less than the
		// background's.
		view.setSize(content.getWidth(), bg.getHeight() - 170);
		bg.setPosition((FarmGame.WIDTH - bg.getWidth()) / 2, 50);
		footer.setPosition((FarmGame.WIDTH - footer.getWidth()) / 2, 50);
		view.setPosition((FarmGame.WIDTH - view.getWidth()) / 2, 100);

		// The add order puts the footer over the bottom of the scrolling content, with the OK
		// button added last on top.
		addActor(bg);
		addActor(view);
		addActor(footer);

		Button ok = new Button(new TextureRegionDrawable(game.assets.atlasMenu.findRegion("button_dong_y-01")), new TextureRegionDrawable(
				game.assets.atlasMenu.findRegion("button_dong_y-02")));
		ok.setPosition((FarmGame.WIDTH - ok.getWidth()) / 2, 10);
		addActor(ok);

		ok.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				collapse();
				super.clicked(event, x, y);
			}
		});
	}

	/**
	 * Only adds the group to the stage. Unlike collapse, it does not touch MenuScreen.isHelp, so
	 * the caller sets that flag.
	 */
	public void show(Stage stg) {
		stg.addActor(this);
	}

	public void collapse() {
		MenuScreen.isHelp = false;
		remove();
	}
}
