/*
 * Builds one shop row for an item Model, showing its image, name, owned count and an equip control
 * with three looks: disabled, equip and unequip. The row's state follows M.Count rather than a
 * bought flag. With no items only the disabled image shows; otherwise equip or unequip shows
 * according to IsEquiped. Clicks go to an optional EventClick, and equip and unequip change the
 * display and model only when it returns true. PurchasedItem adds one to the count and saves.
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

public class ItemComponent extends Group{
	MyAssets assets;
	public Model M;
	Image disequip, av, buy;
	Button equip, unequip;
	Label count;
	public EventClick click;
	
	public ItemComponent(MyAssets assets, Model m){
		this.assets = assets;
		M = m;
		load();
	}

	public void load(){
		Image bg = new Image(assets.atlasShop.findRegion("khung_chon_vat_pham"));
		addActor(bg);
		// The group is 15 px shorter than the frame image, which the item image's vertical
		// centring ignores by using the frame height.
		setSize(bg.getWidth(), bg.getHeight()-15);
		Image bg_vien = new Image(assets.atlasShop.findRegion("khung_chon_item"));
		addActor(bg_vien);
		
		av = new Image(assets.atlasAvatar.findRegion(M.NameImg));
		av.setOrigin(av.getWidth()/2, av.getHeight()/2);
		av.setScale(0.7f);
		Label name = new Label(M.Name, new Label.LabelStyle(assets.fontAvatar, Color.WHITE));
		av.setPosition(-5, bg.getHeight()/2-av.getHeight()/2+6);
		name.setPosition(av.getWidth()-10, 50);
		addActor(name);
		addActor(av);
		
		//dung de mua
		buy = new Image(new TextureRegionDrawable(assets.atlasShop.findRegion("button_add")));		buy.setPosition(52, 65);
		addActor(buy);
		
		//dung de equip
		equip = new Button(new TextureRegionDrawable(assets.atlasShop.findRegion("button_equip-02")),
				new TextureRegionDrawable(assets.atlasShop.findRegion("button_equip-03")));
		unequip = new Button(new TextureRegionDrawable(assets.atlasShop.findRegion("button_unequip-01")),
				new TextureRegionDrawable(assets.atlasShop.findRegion("button_unequip-02")));
		// Non-interactive image shown in place of the equip buttons while the count is zero or
		// less.
		disequip = new Image(assets.atlasShop.findRegion("button_equip-01"));
		equip.setPosition(220, 37);
		unequip.setPosition(220, 37);
		disequip.setPosition(220, 37);

		// The three equip controls overlap at (220, 37); each state method leaves exactly one of
		// them visible.
		addActor(disequip);
		addActor(equip);
		addActor(unequip);
		
		//count
		count = new Label("x "+M.Count, new Label.LabelStyle(assets.fontXitem, Color.WHITE));
		count.setScale(0.5f);
		count.setPosition(92, 28);
		// Example: Count 0 builds the text "x 0" but hides it; PurchasedItem later rewrites and
		// reveals it.
		if(M.Count<=0) count.setVisible(false);
		addActor(count);
		
		setListener();
		
		//lay trang thai ban dau
		checkFirst();
	}
	
	public void setListener(){
		// Only the item image notifies a buy, and the callback's result is ignored.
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
				// The flag and display change only when the callback accepts; a null callback
				// leaves the row unchanged.
				if(click!=null) 
					if(click.EquipComponent(M))
					{
						EquipItem();
						M.IsEquiped = true;
					}
				super.clicked(event, x, y);
			}
		});
		
		unequip.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if(click!=null)
					if(click.UnequipComponent(M)){
						UnEquipItem();
						M.IsEquiped = false;
					}
					
				super.clicked(event, x, y);
			}
		});
	}


	/**
	 * A negative count is treated like zero and shows the disabled control.
	 */
	public void checkFirst(){
		if(M.Count>0){
			UnEquipItem();
			if(M.IsEquiped) EquipItem();
			else UnEquipItem();
		} else DisEquipItem();
	}
	public void DisEquipItem(){
		unequip.setVisible(false);
		equip.setVisible(false);
		disequip.setVisible(true);		
	}
	
	public void EquipItem(){
		unequip.setVisible(true);
		equip.setVisible(false);
		disequip.setVisible(false);
	}
	
	public void UnEquipItem(){
		unequip.setVisible(false);
		equip.setVisible(true);
		disequip.setVisible(false);
	}
	
	public void PurchasedItem(){
		// An equipped item stays in the unequip state; otherwise a purchase lifts the row out of
		// the disabled state. Example: Count 0 and not equipped becomes Count 1 with equip visible
		// and "x 1" shown.
		if(!M.IsEquiped) UnEquipItem();
		M.Count++;
		count.setText("x "+M.Count);
		count.setVisible(true);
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
