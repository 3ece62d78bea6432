/*
 * Shows a centered detail panel for one Model: its image, name, wrapped description, owned count,
 * and either a price with a buy button or an equip/unequip button. Which of these shows is chosen
 * from M.IsBought and M.IsEquiped at construction. Clicks are passed to the EventClick given
 * through setEventListener, and nothing but exit responds until one is set. A successful buy keeps
 * the panel open and refreshes the count label from M.Count, so the player can buy again. A
 * successful equip or unequip swaps which of those two buttons is visible, and show adds the panel
 * to a stage.
 */
package com.game.happyfarm.screen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.game.happyfarm.FarmGame;
import com.game.happyfarm.assets.MyAssets;
import com.game.happyfarm.components.EventClick;
import com.game.happyfarm.data.Model;

public class InforItemControl extends Group {
	MyAssets assets;
	Button buy, equip, unequip, exit;
	Image khungtien;
	EventClick click;
	Label price, count;
	Model M;

	public InforItemControl(MyAssets _assets, Model _M) {
		this.assets = _assets;
		this.M = _M;
		load();
	}

	void load() {
		setSize(FarmGame.WIDTH, FarmGame.HEIGH);
		Image Bg = new Image(
				assets.atlasShop.findRegion("khung_thong_tin_vat_pham"));
		addActor(Bg);
		// Centers the frame in the group: x is half the group width minus half the frame width,
		// and y is worked out the same way.
		Bg.setPosition(getWidth() / 2f - Bg.getWidth() / 2f, getHeight() / 2f
				- Bg.getHeight() / 2f);

		Image av = new Image(assets.atlasAvatar.findRegion(M.NameImg));
		Label title = new Label(M.Name, new Label.LabelStyle(
				assets.fontInforTitle, Color.WHITE));
		Label description = new Label(M.Description, new Label.LabelStyle(
				assets.fontGold, Color.WHITE));
		// With a width of 280, centering on frame x + 250 puts the description at frame x + 110,
		// and its wrapped lines are centered within that width.
		description.setWidth(280);
		description.setWrap(true);
		description.setAlignment(Align.center);
		av.setPosition(Bg.getX() + 30, Bg.getY() + 60);
		title.setPosition(Bg.getX() + 250 - title.getWidth() / 2f, Bg.getY()
				+ 185);
		description.setPosition(Bg.getX() + 250 - description.getWidth() / 2f,
				Bg.getY() + 140);
		addActor(title);
		addActor(description);
		addActor(av);

		khungtien = new Image(assets.atlasShop.findRegion("khung_tien_be"));
		price = new Label(M.Price + "", new Label.LabelStyle(
				assets.fontInforTitle, Color.WHITE));
		// The small price frame sits just right of the image and 15 below its bottom, and the
		// price text is centered on it, shifted 5 right and raised 25.
		khungtien
				.setPosition(av.getX() + av.getWidth(), av.getY() - 15);
		price.setPosition(khungtien.getX() + khungtien.getWidth() / 2f
				- price.getWidth() / 2f + 5, khungtien.getY() + 25);
		addActor(khungtien);
		addActor(price);

		exit = new Button(
				new TextureRegionDrawable(assets.atlasShop
						.findRegion("button_bo_qua-01")),
				new TextureRegionDrawable(assets.atlasShop
						.findRegion("button_bo_qua-02")));
		// Places the close button 40 in from the frame's top-right corner.
		exit.setPosition(Bg.getX() + Bg.getWidth() - 40, Bg.getY()
				+ Bg.getHeight() - 40);
		exit.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				assets.audio.playSound("click");
				remove();
			}
		});
		buy = new Button(new TextureRegionDrawable(
				assets.atlasShop.findRegion("button_mua-01")),
				new TextureRegionDrawable(assets.atlasShop
						.findRegion("button_mua-02")));
		buy.setScale(0.85f);
		buy.setPosition(av.getX() + 230, av.getY() + 2);
		addActor(exit);
		addActor(buy);

		equip = new Button(
				new TextureRegionDrawable(assets.atlasShop
						.findRegion("button_equip-02")),
				new TextureRegionDrawable(assets.atlasShop
						.findRegion("button_equip-03")));
		unequip = new Button(
				new TextureRegionDrawable(assets.atlasShop
						.findRegion("button_unequip-01")),
				new TextureRegionDrawable(assets.atlasShop
						.findRegion("button_unequip-02")));
		equip.setPosition(av.getX() + 170, av.getY() + 10);
		// Equip and unequip share one spot, and the set methods keep at most one of them visible.
		unequip.setPosition(av.getX() + 170, av.getY() + 10);
		addActor(equip);
		addActor(unequip);

		// Shows the count after "x ", so a Count of 3 reads "x 3". The text is refreshed only by a
		// successful buy.
		count = new Label("x " + M.Count, new Label.LabelStyle(
				assets.fontXitem, Color.WHITE));
		count.setPosition(Bg.getX() + 55, Bg.getY() + 34);
		addActor(count);

		createListener();
		// Listeners are attached before the starting layout is chosen. The three branches cover
		// bought and equipped, bought but not equipped, and not bought.
		if (M.IsBought) {
			if (M.IsEquiped)
				setEquip();
			else
				setUnequip();
		} else
			setNon();
	}

	private void createListener() {
		buy.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (click != null) {
					// Re-reads M.Count after BuyComponent returns true, so the label shows
					// whatever count the handler left. A false result leaves the text unchanged.
					if (click.BuyComponent(M)) {
						count.setText("x " + M.Count);
					}
				}
				super.clicked(event, x, y);
			}
		});

		equip.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (click != null) {
					// Visibility changes only after the handler reports success, so a refused
					// equip or unequip leaves the buttons as they were.
					if (click.EquipComponent(M)) {
						setEquip();
					}
				}
				super.clicked(event, x, y);
			}
		});

		unequip.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (click != null) {
					if (click.UnequipComponent(M)) {
						setUnequip();
					}
				}
				super.clicked(event, x, y);
			}
		});

	}

	/**
	 * Layout for bought and equipped: hides the price and buy, and shows only unequip.
	 */
	private void setEquip() {
		khungtien.setVisible(false);
		price.setVisible(false);
		equip.setVisible(false);
		unequip.setVisible(true);
		buy.setVisible(false);
	}

	/**
	 * Layout for bought but not equipped: hides the price and buy, and shows only equip.
	 */
	private void setUnequip() {
		khungtien.setVisible(false);
		price.setVisible(false);
		equip.setVisible(true);
		unequip.setVisible(false);
		buy.setVisible(false);
	}

	/**
	 * Layout for not bought: price and buy are visible, and both equip buttons are hidden. The
	 * count label stays visible in every layout.
	 */
	public void setNon() {
		khungtien.setVisible(true);
		price.setVisible(true);
		equip.setVisible(false);
		unequip.setVisible(false);
		buy.setVisible(true);
	}

	/**
	 * Must be set before clicks can buy, equip or unequip, and a replacement affects only later
	 * clicks.
	 */
	public void setEventListener(EventClick click) {
		this.click = click;
	}

	public void show(Stage st) {
		st.addActor(this);
	}
}
