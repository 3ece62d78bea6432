/*
 * Builds the shop overlay: a framed panel with avatar and item tabs, each a scrolling list of
 * components, plus preview images of the equipped avatar and item and a gold counter. Component
 * clicks go to one of four EventClick handlers. A buy click opens an info panel whose own handler
 * spends gold, while equip and unequip clicks change the selection at once. Selection lives in the
 * shared Data.instance (AvatarSelected, ItemSelected) and in each Model's IsEquiped flag. Changed
 * models are saved through Model.save(). load() must run in its set order, because the lists,
 * tables and previews depend on one another.
 */
package com.game.happyfarm.screen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.game.happyfarm.FarmGame;
import com.game.happyfarm.assets.MyAssets;
import com.game.happyfarm.components.AvatarComponent;
import com.game.happyfarm.components.ClickEvent;
import com.game.happyfarm.components.EventClick;
import com.game.happyfarm.components.ItemComponent;
import com.game.happyfarm.data.Data;
import com.game.happyfarm.data.Model;
import com.game.happyfarm.data.ModelManager;

import java.util.ArrayList;

public class ShopControl extends Group {

	/**
	 * Filled by setUpTableAvatar/setUpTableItem in Model list order; every selection lookup scans
	 * these lists.
	 */
	ArrayList<AvatarComponent> ListAvatarCom = new ArrayList<AvatarComponent>();
	ArrayList<ItemComponent> ListItemCom = new ArrayList<ItemComponent>();

	Image Bg;

	Button play, exit, tapAvatar, tapItem;

	Image boardAvatar, boardItem;
	Image AvatarSelect, ItemSelect;

	Label lbCoin;

	ScrollPane scrollAvatar, scrollItem;
	Table tAvatar, tItem;
	Button payment;

	FarmGame game;
	MyAssets assets;

	ClickEvent clickEvent;
	InforAvatarControl inforAvatarControl;
	InforItemControl inforItemControl;

	PaymentControl paymentControl;

	/**
	 * The whole overlay is built here, so assets must already be loaded when the shop is created.
	 */
	public ShopControl(FarmGame game) {
		this.game = game;
		this.assets = game.assets;
		load();
	}

	/**
	 * The play button calls this handler unconditionally, so it has to be set before play can be
	 * clicked.
	 */
	public void setClickEvent(ClickEvent e) {
		this.clickEvent = e;
	}

	Image khungTien;

	/**
	 * Handlers are created before the tables because each component receives eventAvatarClick or
	 * eventItemClick as it is built. The boards are placed before the scroll panes, which size
	 * themselves from them. Both previews exist before CheckAvatarBegin and CheckItemBegin, which
	 * replace or hide them.
	 */
	public void load() {
		Bg = new Image(assets.atlasShop.findRegion("khung_cua_hang"));

		this.addActor(Bg);

		// The group takes the background's size, and the buttons, boards and scaleY pivot below
		// all use that size.
		setSize(Bg.getWidth(), Bg.getHeight());

		play = new Button(new TextureRegionDrawable(assets.atlasShop
				.findRegion("button_play_in_shop-01")),

		new TextureRegionDrawable(assets.atlasShop
				.findRegion("button_play_in_shop-02")));

		exit = new Button(new TextureRegionDrawable(assets.atlasShop
				.findRegion("button_bo_qua-01")),

		new TextureRegionDrawable(assets.atlasShop
				.findRegion("button_bo_qua-02")));

		tapAvatar = new Button(new TextureRegionDrawable(assets.atlasShop
				.findRegion("button_avatar-01")),

		new TextureRegionDrawable(assets.atlasShop
				.findRegion("button_avatar-02")));

		tapItem = new Button(new TextureRegionDrawable(assets.atlasShop
				.findRegion("button_vat_pham-01")),

		new TextureRegionDrawable(assets.atlasShop
				.findRegion("button_vat_pham-02")));

		// Centred horizontally and 10 px below the panel's bottom edge, so it hangs just outside
		// the frame.
		play.setPosition(getWidth() / 2 - play.getWidth() / 2, -10);
		exit.setPosition(this.getWidth() - 60, this.getHeight() - 130);

		play.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// Playing uses up one of the selected item. For example, Count 1 becomes 0 and the
				// item stops being equipped, and the change is saved before the game is told to
				// start.
				if (Data.instance.ItemSelected != null) {
					Data.instance.ItemSelected.Count--;
					if (Data.instance.ItemSelected.Count <= 0) {
						Data.instance.ItemSelected.IsEquiped = false;
					}

					Data.instance.ItemSelected.save();
				}
				clickEvent.click();
			}
		});

		exit.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				assets.audio.playSound("click");
				// Squashes the panel to zero height over half a second around the origin set in
				// show(), then detaches it and clears the menu's shop flag.
				ShopControl.this.addAction(Actions.sequence(
						Actions.scaleTo(1, 0, .5f), Actions.run(new Runnable() {
							@Override
							public void run() {
								ShopControl.this.remove();
								MenuScreen.isShop = false;
							}

						})));
				super.clicked(event, x, y);
			}
		});

		boardAvatar = new Image(assets.atlasShop.findRegion("khung_avatar"));
		boardItem = new Image(assets.atlasShop.findRegion("khung_vat_pham"));

		// Both boards sit in the same spot; only one is visible at a time, switched by
		// ShowAvatarTab/ShowItemTap.
		boardAvatar.setPosition(this.getWidth() / 2 - boardAvatar.getWidth()
				/ 2, 40);
		boardItem.setPosition(this.getWidth() / 2 - boardItem.getWidth() / 2,
				40);

		tapAvatar.setPosition(boardAvatar.getX() + 20, boardAvatar.getY()
				+ boardAvatar.getHeight() - 10);

		// The item tab overlaps the avatar tab by 3 px and sits 2 px lower.
		tapItem.setPosition(tapAvatar.getX() + tapAvatar.getWidth() - 3,
				tapAvatar.getY() + 2);

		tapAvatar.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				assets.audio.playSound("click");
				ShowAvatarTab();
				super.clicked(event, x, y);
			}
		});

		tapItem.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				assets.audio.playSound("click");
				ShowItemTap();

				super.clicked(event, x, y);
			}
		});

		addActor(boardAvatar);
		addActor(boardItem);

		addActor(play);
		addActor(exit);

		addActor(tapAvatar);
		addActor(tapItem);

		// Starts with the first model's image only as a placeholder; CheckAvatarBegin replaces or
		// hides it.
		AvatarSelect = new Image(assets.atlasAvatar
				.findRegion(ModelManager.Avatar1.NameImg));
		AvatarSelect.setPosition(tapAvatar.getX() + 54, tapAvatar.getY() + 66);

		addActor(AvatarSelect);

		ItemSelect = new Image(assets.atlasAvatar
				.findRegion(ModelManager.Item1.NameImg));
		// The item preview sits 49 px to the right of the avatar preview, on the same baseline.
		ItemSelect.setPosition(AvatarSelect.getX() + AvatarSelect.getWidth()
				+ 49, AvatarSelect.getY());

		addActor(ItemSelect);

		// Coin
		assets.fontGoldShop.getData().setScale(.85f);

		khungTien = new Image(assets.atlasShop.findRegion("khung_tien_to"));

		// The label is 100 px wide with centred text, so the amount stays centred over the frame
		// whatever its digit count.
		lbCoin = new Label("" + Data.Gold, new Label.LabelStyle(assets.fontGoldShop,
				Color.WHITE));
		lbCoin.setWidth(100);
		lbCoin.setAlignment(Align.center);

		khungTien.setScaleX(.85f);
		khungTien.setScaleY(.7f);
		khungTien.setPosition(260, 430);

		lbCoin.setPosition(295, 458);

		addActor(khungTien);
		addActor(lbCoin);

		createEventAvatarClick();
		createEventBuyAvatar();
		createEventBuyItem();
		createEventItemClick();

		setUpTableAvatar();
		setUpTableItem();

		// Needs both scroll panes, so it runs only after the two tables exist.
		ShowAvatarTab();

		// Rebuilds the shared selection from the saved IsEquiped flags before the previews are
		// drawn.
		CheckSelecteAvatarAndItem();

		CheckAvatarBegin();
		CheckItemBegin();

	}

	private void createPayButton() {
		payment = new Button(new TextureRegionDrawable(assets.atlasShop
				.findRegion("button_add_gold-01")),
				new TextureRegionDrawable(assets.atlasShop
						.findRegion("button_add_gold-02")));

		addActor(payment);

		payment.setPosition(345, 475);

		payment.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				if (paymentControl == null)
					paymentControl = new PaymentControl(game);
				paymentControl.show(getStage());
			}
		});
	}

	/**
	 * Closes the topmost open layer: the avatar info panel, then the item info panel, then
	 * payment. Only when none is visible does it drop the shop, at once and without the exit
	 * animation. clearActions stops any running open or close animation on the removed group.
	 */
	public void collapse() {
		if (inforAvatarControl != null && inforAvatarControl.isVisible()) {
			inforAvatarControl.setVisible(false);
		} else if (inforItemControl != null && inforItemControl.isVisible()) {
			inforItemControl.setVisible(false);
		}

		else if (paymentControl != null && paymentControl.isVisible()) {
			paymentControl.collapse();
		}

		else {
			clearActions();
			remove();
			MenuScreen.isShop = false;
		}
	}

	public void ShowAvatarTab() {
		scrollAvatar.setVisible(true);
		boardAvatar.setVisible(true);

		scrollItem.setVisible(false);
		boardItem.setVisible(false);

	}

	public void ShowItemTap() {
		scrollAvatar.setVisible(false);
		boardAvatar.setVisible(false);

		scrollItem.setVisible(true);
		boardItem.setVisible(true);
	}

	public void setUpTableAvatar() {
		tAvatar = new Table();

		scrollAvatar = new ScrollPane(tAvatar);

		scrollAvatar
				.setPosition(boardAvatar.getX() + 5, boardAvatar.getY() + 25);
		// Inset 5 px on each side and 25 px top and bottom inside the board.
		scrollAvatar.setSize(boardAvatar.getWidth() - 10,
				boardAvatar.getHeight() - 50);

		// An empty 10x10 first row gives the avatar list top padding before the first avatar.
		Actor spacer = new Actor();
		spacer.setSize(10, 10);

		tAvatar.add(spacer);
		tAvatar.row();

		for (int i = 0; i < ModelManager.ListAvatar.size(); i++) {
			AvatarComponent ac = new AvatarComponent(assets,
					ModelManager.ListAvatar.get(i));
			ac.setEventClick(eventAvatarClick);
			ListAvatarCom.add(ac);
			tAvatar.add(ac);
			tAvatar.row();
		}

		addActor(scrollAvatar);
	}

	public void setUpTableItem() {
		tItem = new Table();

		scrollItem = new ScrollPane(tItem);

		scrollItem.setPosition(boardItem.getX() + 5, boardItem.getY() + 25);
		scrollItem.setSize(boardItem.getWidth() - 10,
				boardItem.getHeight() - 50);

		for (int i = 0; i < ModelManager.ListItem.size(); i++) {
			ItemComponent ac = new ItemComponent(assets,
					ModelManager.ListItem.get(i));
			ac.setEventClick(eventItemClick);
			ListItemCom.add(ac);
			tItem.add(ac);
			tItem.row();
		}

		scrollItem.setScrollY(scrollItem.getMaxHeight());

		addActor(scrollItem);
	}

	EventClick eventAvatarClick;

	/**
	 * In list order, the first equipped model wins for each kind. If none is equipped, the current
	 * selection is left as it is.
	 */
	public void CheckSelecteAvatarAndItem() {

		for (int i = 0; i < ListAvatarCom.size(); i++) {
			if (ListAvatarCom.get(i).M.IsEquiped) {
				Data.instance.AvatarSelected = ListAvatarCom.get(i).M;
				break;
			}
		}

		for (int j = 0; j < ListItemCom.size(); j++) {
			if (ListItemCom.get(j).M.IsEquiped) {
				Data.instance.ItemSelected = ListItemCom.get(j).M;
				break;
			}
		}
	}

	/**
	 * Clicks from the avatar list. Buying only opens the info panel, wired to eventBuyAvatar, so
	 * the gold is spent from that panel.
	 */
	public void createEventAvatarClick() {
		eventAvatarClick = new EventClick() {

			@Override
			public boolean BuyComponent(Model M) {
				assets.audio.playSound("click");

				System.out.println("A: " + M.Name);

				inforAvatarControl = new InforAvatarControl(assets, M);
				inforAvatarControl.setEventListener(eventBuyAvatar);
				inforAvatarControl.show(getStage());

				// The result comes from the base EventClick, unlike the other handlers here, which
				// always return true.
				return super.BuyComponent(M);
			}

			@Override
			public boolean EquipComponent(Model M) {
				assets.audio.playSound("click");
				Data.instance.AvatarSelected = M;
				M.IsEquiped = true;

				CheckAvatarBegin();
				return true;
			}

			@Override
			public boolean UnequipComponent(Model M) {
				assets.audio.playSound("click");

				UnEquipAvatar(M);
				CheckAvatarBegin();

				return true;
			}

		};
	}

	EventClick eventBuyAvatar;

	public void createEventBuyAvatar() {
		// Handler for the avatar info panel. desCoin decides whether the price can be paid. Only
		// on success is the avatar marked bought, the coins saved and the label refreshed. A
		// failed purchase changes nothing yet still returns true.
		eventBuyAvatar = new EventClick() {

			@Override
			public boolean BuyComponent(Model M) {
				assets.audio.playSound("click");

				if (Data.instance.desCoin(M.Price)) {
					CheckBuyAvatar(M);
					Data.instance.SaveCoin();
					lbCoin.setText(Data.Gold + "");
				}

				return true;
			}

			@Override
			public boolean EquipComponent(Model M) {
				assets.audio.playSound("click");
				Data.instance.AvatarSelected = M;
				M.IsEquiped = true;

				CheckAvatarBegin();

				return true;
			}

			@Override
			public boolean UnequipComponent(Model M) {
				assets.audio.playSound("click");

				UnEquipAvatar(M);
				CheckAvatarBegin();

				return true;
			}
		};
	}

	/**
	 * Matches by Type, not identity, and marks only the first matching component as purchased. No
	 * gold is charged here.
	 */
	public void CheckBuyAvatar(Model M) {
		for (int i = 0; i < ListAvatarCom.size(); i++) {
			if (ListAvatarCom.get(i).M.Type == M.Type) {
				ListAvatarCom.get(i).PurchasedAvatar();

				break;
			}
		}
	}

	/**
	 * Base stands for wearing no bought avatar, so the preview is hidden in that case.
	 */
	public void CheckAvatarBegin() {
		if (Data.instance.AvatarSelected != Data.instance.Base) {

			setAvatar(Data.instance.AvatarSelected);
			AvatarSelect.setVisible(true);
		} else {
			AvatarSelect.setVisible(false);
		}
	}

	/**
	 * A null model is ignored. Otherwise every other avatar is unequipped first, which also resets
	 * the selection to Base, so M ends as the only equipped avatar.
	 */
	public void setAvatar(Model M) {
		if (M != null) {

			UnEquipAvatar(M);

			// The preview is replaced, not retextured. addActor would put the new image on top, so
			// the old z-index is restored to keep the layer order.
			int z = AvatarSelect.getZIndex();
			AvatarSelect.remove();
			AvatarSelect = new Image(assets.atlasAvatar.findRegion(M.NameImg));
			AvatarSelect.setPosition(tapAvatar.getX() + 54,
					tapAvatar.getY() + 66);
			addActor(AvatarSelect);
			AvatarSelect.setZIndex(z);

			Data.instance.AvatarSelected = M;
			M.IsEquiped = true;

			for (int i = 0; i < ListAvatarCom.size(); i++) {
				// Matched by reference here, while purchase matching uses Type.
				if (ListAvatarCom.get(i).M == M) {

					ListAvatarCom.get(i).EquipAvatar();
					ListAvatarCom.get(i).M.save();

					break;
				}
			}

		}

	}

	/**
	 * Clears the equipped flag on every bought avatar and saves each one. Avatars not bought are
	 * left untouched.
	 */
	public void UnEquipAvatar(Model M) {

		Data.instance.AvatarSelected = Data.instance.Base;

		for (int i = 0; i < ListAvatarCom.size(); i++) {
			if (ListAvatarCom.get(i).M.IsBought) {
				ListAvatarCom.get(i).M.IsEquiped = false;
				ListAvatarCom.get(i).UnEquipAvatar();
				ListAvatarCom.get(i).M.save();
			}
		}

	}

	// ///*** ITEM
	// *****////
	EventClick eventItemClick;

	public void createEventItemClick() {
		eventItemClick = new EventClick() {

			@Override
			public boolean BuyComponent(Model M) {
				assets.audio.playSound("click");

				// The item panel is added straight to the stage, with no show animation, and uses
				// eventBuyItem for the purchase.
				inforItemControl = new InforItemControl(assets, M);
				inforItemControl.setEventListener(eventBuyItem);
				getStage().addActor(inforItemControl);
				return true;
			}

			@Override
			public boolean EquipComponent(Model M) {
				assets.audio.playSound("click");
				EquipItem(M);
				return true;
			}

			@Override
			public boolean UnequipComponent(Model M) {
				assets.audio.playSound("click");
				UnEquipItem(M);
				CheckItemBegin();
				return true;
			}

		};
	}

	EventClick eventBuyItem;

	public void createEventBuyItem() {
		// Only buying is handled here. The spend, mark, save and refresh steps follow the avatar
		// handler.
		eventBuyItem = new EventClick() {

			@Override
			public boolean BuyComponent(Model M) {
				assets.audio.playSound("click");

				if (Data.instance.desCoin(M.Price)) {
					CheckBuyItem(M);
					Data.instance.SaveCoin();
					lbCoin.setText(Data.Gold + "");

				}
				return true;
			}
		};
	}

	/**
	 * Matches the first item by Type and marks it purchased. The gold was already taken by the
	 * caller.
	 */
	public void CheckBuyItem(Model M) {
		for (int i = 0; i < ListItemCom.size(); i++) {
			if (ListItemCom.get(i).M.Type == M.Type) {
				ListItemCom.get(i).PurchasedItem();
				break;
			}
		}
	}

	/**
	 * Only items with a positive Count get their flag cleared and saved. The shared item selection
	 * is always emptied.
	 */
	public void UnEquipItem(Model M) {
		for (int i = 0; i < ListItemCom.size(); i++) {
			if (ListItemCom.get(i).M.Count > 0) {
				ListItemCom.get(i).M.IsEquiped = false;
				ListItemCom.get(i).UnEquipItem();
				ListItemCom.get(i).M.save();
			}
		}

		Data.instance.ItemSelected = null;

	}

	/**
	 * Unequipping all items first keeps at most one equipped. The preview is refreshed before the
	 * model is saved.
	 */
	public void EquipItem(Model M) {
		UnEquipItem(M);
		Data.instance.ItemSelected = M;
		M.IsEquiped = true;
		CheckItemBegin();
		M.save();
	}

	/**
	 * A selection whose Count has reached 0 or below is dropped, so a used-up item never shows as
	 * equipped.
	 */
	public void CheckItemBegin() {
		if (Data.instance.ItemSelected != null) {
			if (Data.instance.ItemSelected.Count <= 0) {
				Data.instance.ItemSelected = null;
				ItemSelect.setVisible(false);
			} else {
				SetItem(Data.instance.ItemSelected);
				ItemSelect.setVisible(true);
			}
		} else {
			ItemSelect.setVisible(false);
		}
	}

	/**
	 * Placed from the current avatar preview's bounds, so the item moves with the avatar image's
	 * width.
	 */
	public void SetItem(Model M) {

		int z = ItemSelect.getZIndex();
		ItemSelect.remove();
		ItemSelect = new Image(assets.atlasAvatar.findRegion(M.NameImg));
		ItemSelect.setPosition(AvatarSelect.getX() + AvatarSelect.getWidth()
				+ 49, AvatarSelect.getY());
		addActor(ItemSelect);
		ItemSelect.setZIndex(z);

	}

	/**
	 * Sets the pivot to the vertical centre and starts at zero height, so the panel grows open
	 * from its middle over half a second.
	 */
	public void show(Stage stage) {
		setOriginY(getHeight() / 2);
		setScaleY(0);
		addAction(Actions.scaleTo(1, 1, .5f));
		stage.addActor(this);
	}

	/**
	 * For callers outside the shop that change Data.Gold, such as a payment flow.
	 */
	public void updateCoin() {
		lbCoin.setText(Data.Gold + "");
	}

}
