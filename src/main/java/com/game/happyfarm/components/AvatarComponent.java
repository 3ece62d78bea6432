/*
 * Builds one shop row for an avatar Model: background frames, the avatar image, its name, a price
 * tag with a buy button, and overlapping equip and unequip buttons. Which controls show depends on
 * the model's IsBought and IsEquiped flags. checkFirst sets them at construction, and the click
 * listeners or PurchasedAvatar change them later. Clicks go to an optional EventClick. Equip and
 * unequip change the display and the model flag only when that callback returns true, while buy
 * only notifies it.
 */
package com.game.happyfarm.components;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.game.happyfarm.assets.MyAssets;
import com.game.happyfarm.data.Model;

public class AvatarComponent extends Group{
	MyAssets assets;
	/**
	 * The data this row displays and mutates; the equip listeners and PurchasedAvatar write its
	 * flags directly.
	 */
	public Model M;
	Image av, khungTien;
	Label price;
	Button buy, equip, unequip;
	/**
	 * Optional receiver of clicks; while null, every listener does nothing beyond the default
	 * ClickListener handling.
	 */
	public EventClick click;
	
	public AvatarComponent(MyAssets assets, Model m){
		this.assets = assets;
		M = m;
		load();
	}

	public void load(){
		Image bg = new Image(assets.atlasShop.findRegion("khung_chon_avatar"));
		addActor(bg);
		// The group is 10 px shorter than the frame, so the price controls are centred on the
		// reduced height while the image and name use the full frame height.
		setSize(bg.getWidth(), bg.getHeight()-10);
		Image bg_vien = new Image(assets.atlasShop.findRegion("vien_sang_khung_chon_avatar"));
		addActor(bg_vien);
		
		av = new Image(assets.atlasAvatar.findRegion(M.NameImg));
		// Scaling about the centre shrinks the image to 60% without moving its visual centre,
		// which the position below relies on.
		av.setOrigin(av.getWidth()/2, av.getHeight()/2);
		av.setScale(0.6f);
		Label name = new Label(M.Name, new Label.LabelStyle(assets.fontAvatar, Color.WHITE));
		av.setPosition(-7, bg.getHeight()/2-av.getHeight()/2+4);
		// Centres the name horizontally on x = 150 and vertically on the frame.
		name.setPosition(150-name.getWidth()/2, bg.getHeight()/2-name.getHeight()/2);
		addActor(name);
		addActor(av);
		
		//dung de mua
		buy = new Button(new TextureRegionDrawable(assets.atlasShop.findRegion("mua-01")),
				new TextureRegionDrawable(assets.atlasShop.findRegion("mua-02")));
		khungTien = new Image(assets.atlasShop.findRegion("khung_tien_be"));
		price = new Label(M.Price+"",new Label.LabelStyle(assets.fontGold, Color.WHITE));
		// Right-aligns the price frame 20 px inside the group; the buy button and price text are
		// then placed at fixed offsets of 90 and 40 px from its left edge.
		khungTien.setPosition(getWidth()-khungTien.getWidth()-20, getHeight()/2-khungTien.getHeight()/2+5);
		buy.setPosition(khungTien.getX()+90, getHeight()/2-buy.getHeight()/2+10);
		price.setPosition(khungTien.getX()+40, getHeight()/2-price.getHeight()/2+10);
		addActor(khungTien);
		addActor(price);
		addActor(buy);
		
		//dung de equip
		equip = new Button(new TextureRegionDrawable(assets.atlasShop.findRegion("button_equip-02")),
				new TextureRegionDrawable(assets.atlasShop.findRegion("button_equip-03")));
		unequip = new Button(new TextureRegionDrawable(assets.atlasShop.findRegion("button_unequip-01")),
				new TextureRegionDrawable(assets.atlasShop.findRegion("button_unequip-02")));
		// Both buttons share one spot; the state methods keep at most one of them visible.
		equip.setPosition(220, 25);
		unequip.setPosition(220, 25);
		
		addActor(equip);
		addActor(unequip);

		setListener();
		
		//lay trang thai ban dau
		checkFirst();
	}
	
	public void setListener(){
		buy.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// The boolean result is ignored here, so buying does not change the row by itself.
				if(click!=null) 
					click.BuyComponent(M);
					
				super.clicked(event, x, y);
			}
		});
		
		// Tapping the avatar image has the same effect as the buy button, even after the avatar is
		// bought.
		av.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if(click!=null) 
					click.BuyComponent(M);
					
				super.clicked(event, x, y);
			}
		});
		
		equip.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if(click!=null){
					// The display and the model flag change only when the callback accepts the
					// equip.
					if(click.EquipComponent(M)){
						EquipAvatar();
						M.IsEquiped = true;
					}
				}
				super.clicked(event, x, y);
			}
		});
		
		unequip.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if(click!=null)
					if(click.UnequipComponent(M)){
						UnEquipAvatar();
						M.IsEquiped = false;
					}
					
				super.clicked(event, x, y);
			}
		});
	}


	/**
	 * Example: IsBought true and IsEquiped false ends with only the equip button visible; IsBought
	 * false shows the price frame, price and buy button regardless of IsEquiped.
	 */
	public void checkFirst(){
		if(M.IsBought){
			UnEquipAvatar();
			if(M.IsEquiped) EquipAvatar();
			else UnEquipAvatar();
		} else ChuaMua();
	}
	public void ChuaMua(){
		khungTien.setVisible(true);
		price.setVisible(true);
		buy.setVisible(true);
		unequip.setVisible(false);
		equip.setVisible(false);		
	}
	
	public void EquipAvatar(){
		khungTien.setVisible(false);
		price.setVisible(false);
		buy.setVisible(false);
		unequip.setVisible(true);
		equip.setVisible(false);
	}
	
	public void UnEquipAvatar(){
		khungTien.setVisible(false);
		price.setVisible(false);
		buy.setVisible(false);
		unequip.setVisible(false);
		equip.setVisible(true);
	}
	
	/**
	 * Moves the row to the bought-but-not-equipped state and persists the model through
	 * Model.save; IsEquiped is left untouched.
	 */
	public void PurchasedAvatar(){
		UnEquipAvatar();
		M.IsBought = true;
		M.save();
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
	}
	
	public void setEventClick(EventClick click){
		this.click = click;
	}
	
}
