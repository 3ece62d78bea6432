/*
 * Shows a centered detail panel for one Model. The panel holds its image, name and wrapped
 * description, plus either a price with a buy button or an equip/unequip button, chosen from
 * M.IsBought and M.IsEquiped at construction. Button clicks are passed to the EventClick set
 * through setEventListener. Until one is set, buy, equip and unequip do nothing, while exit still
 * plays a sound and closes the panel. A successful buy removes the panel, and a successful equip
 * or unequip swaps which of those two buttons is visible.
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

public class InforAvatarControl extends Group {
	MyAssets assets;
	Button buy, equip, unequip,exit;
	Image khungtien;
	EventClick click;
	Label price;
	Model M;
	public InforAvatarControl(MyAssets _assets, Model _M) {
		this.assets = _assets;
		this.M = _M;
		load();
	}
	void load(){
		setSize(FarmGame.WIDTH, FarmGame.HEIGH);
		Image Bg = new Image(assets.atlasShop.findRegion("khung_thong_tin"));
		addActor(Bg);
		// Centers the frame in the group: x is half the group width minus half the frame width,
		// and y is worked out the same way.
		Bg.setPosition(getWidth()/2f-Bg.getWidth()/2f, getHeight()/2f-Bg.getHeight()/2f);
		
		Image av = new Image(assets.atlasAvatar.findRegion(M.NameImg));
		Label title = new Label(M.Name, new Label.LabelStyle(assets.fontInforTitle, Color.WHITE));
		Label description = new Label(M.Description, new Label.LabelStyle(assets.fontGold, Color.WHITE));
		description.setWidth(250);
		description.setWrap(true);
		description.setAlignment(Align.center);
		av.setPosition(Bg.getX()+35, Bg.getY()+40);
		// Centers the title and the description on x = frame x + 250. The description is set to a
		// width of 250, so its x works out to frame x + 125.
		title.setPosition(Bg.getX()+250-title.getWidth()/2f, Bg.getY()+180);
		description.setPosition(Bg.getX()+250-description.getWidth()/2f, Bg.getY()+140);
		addActor(title);
		addActor(description);
		addActor(av);
		
		khungtien = new Image(assets.atlasShop.findRegion("khung_tien_be"));
		price = new Label(M.Price+"", new Label.LabelStyle(assets.fontInforTitle, Color.WHITE));
		khungtien.setPosition(av.getX()+av.getWidth(), av.getY()-10);
		// Centers the price text on its small frame, shifted 5 to the right and raised 25 above
		// the frame's bottom.
		price.setPosition(khungtien.getX()+khungtien.getWidth()/2f-price.getWidth()/2f+5 , khungtien.getY()+25);
		addActor(khungtien);
		addActor(price);
		
		exit = new Button(new TextureRegionDrawable(assets.atlasShop.findRegion("button_bo_qua-01")),new TextureRegionDrawable(assets.atlasShop.findRegion("button_bo_qua-02")));
		// Places the close button 40 in from the frame's top-right corner.
		exit.setPosition(Bg.getX()+Bg.getWidth()-40, Bg.getY()+Bg.getHeight()-40);
		exit.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				assets.audio.playSound("click");
				remove();
			}
		});
		buy = new Button(new TextureRegionDrawable(assets.atlasShop.findRegion("button_mua-01")),new TextureRegionDrawable(assets.atlasShop.findRegion("button_mua-02")));
		buy.setScale(0.85f);
		buy.setPosition(av.getX()+230, av.getY()+10);
		addActor(exit);
		addActor(buy);
		
		equip = new Button(new TextureRegionDrawable(assets.atlasShop.findRegion("button_equip-02")),new TextureRegionDrawable(assets.atlasShop.findRegion("button_equip-03")));
		unequip = new Button(new TextureRegionDrawable(assets.atlasShop.findRegion("button_unequip-01")),new TextureRegionDrawable(assets.atlasShop.findRegion("button_unequip-02")));
		equip.setPosition(av.getX()+170, av.getY()+10);
		// Equip and unequip share one spot, and the set methods below keep at most one of them
		// visible.
		unequip.setPosition(av.getX()+170, av.getY()+10);
		addActor(equip);
		addActor(unequip);
		
		 createListener();
		 // Listeners are attached before the starting layout is chosen. The three branches cover
		 // bought and equipped, bought but not equipped, and not bought.
		 if(M.IsBought) {
			 if(M.IsEquiped) setEquip();
			 else setUnequip();
		 }
			
		 else setNon();
	}
	private void createListener() {
		buy.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if(click !=null){
					// Closes the panel only when BuyComponent returns true; a false result leaves
					// it open with buy still shown.
					if(click.BuyComponent(M)) {
						remove();		
					}
				}
				super.clicked(event, x, y);
			}
		});
		
		equip.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if(click !=null){
					// Visibility changes only after the handler reports success, so a refused
					// equip leaves the buttons as they were.
					if(click.EquipComponent(M)){
						setEquip();						
					}
				}
				super.clicked(event, x, y);
			}
		});
		
		unequip.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if(click !=null){
					if(click.UnequipComponent(M)){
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
	private void setEquip(){
		khungtien.setVisible(false);
		price.setVisible(false);
		equip.setVisible(false);
		unequip.setVisible(true);
		buy.setVisible(false);
	}
	private void setUnequip(){
		khungtien.setVisible(false);
		price.setVisible(false);
		equip.setVisible(true);
		unequip.setVisible(false);
		buy.setVisible(false);
	}
	/**
	 * Layout for not bought: price and buy are visible, and both equip buttons are hidden.
	 */
	public void setNon(){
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
	public void setEventListener(EventClick click){
		this.click = click;
	}
	
	public void show(Stage st){
		st.addActor(this);
	}
}
