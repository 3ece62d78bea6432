/*
 * Shows a payment popup: a full-screen black backdrop, a panel, two buttons that open the platform
 * activity's payment and request forms, and an exit button. show adds the popup to a stage and
 * collapse removes it at once, with no animation. Every button plays the click sound before doing
 * its work.
 */
package com.game.happyfarm.screen;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.game.happyfarm.FarmGame;

public class PaymentControl extends Group {

	Button buyCoin, requestCoin;
	Image bg;
	
	FarmGame game;
	
	public PaymentControl(FarmGame game){
		this.game = game;
		load();
	}
	
	private void load() {
		buyCoin = new Button(new TextureRegionDrawable(game.assets.payment.findRegion("nap-tien-01")),
				new TextureRegionDrawable(game.assets.payment.findRegion("nap-tien-02")));
		requestCoin = new Button(new TextureRegionDrawable(game.assets.payment.findRegion("nhan-bu-01")),
				new TextureRegionDrawable(game.assets.payment.findRegion("nhan-bu-02")));
		
		bg = new Image(game.assets.payment.findRegion("bgnap"));
		
		// Children are added in drawing order: backdrop, then panel, then buttons. Exit is added
		// last, so it draws on top of everything.
		Image bl = new Image(game.assets.blackTexture);
		bl.setSize(FarmGame.WIDTH, FarmGame.HEIGH);
		addActor(bl);
		addActor(bg);
		addActor(buyCoin);
		addActor(requestCoin);
			
		setSize(FarmGame.WIDTH, FarmGame.HEIGH);
		// The panel is centred horizontally with its centre at y 400. requestCoin sits 50 above
		// the panel's bottom edge, and buyCoin a further 100 above requestCoin.
		bg.setPosition(FarmGame.WIDTH/2 - bg.getWidth()/2, 400 - bg.getHeight()/2);
		requestCoin.setPosition(FarmGame.WIDTH/2 - requestCoin.getWidth()/2, bg.getY() + 50);
		buyCoin.setPosition(FarmGame.WIDTH/2 - buyCoin.getWidth()/2, requestCoin.getY() + 100);
		
		buyCoin.addListener(new ClickListener(){

			@Override
			public void clicked(InputEvent event, float x, float y) {
				game.assets.audio.playSound("click");
				game.activity.showPaymentForm();
				super.clicked(event, x, y);
			}
			
		});
		requestCoin.addListener(new ClickListener(){

			@Override
			public void clicked(InputEvent event, float x, float y) {
				game.assets.audio.playSound("click");
				game.activity.showRequestForm();
				super.clicked(event, x, y);
			}
			
		});
		
		Button exit = new Button(new TextureRegionDrawable(game.assets.atlasShop.findRegion("button_bo_qua-01")),
				new TextureRegionDrawable(game.assets.atlasShop.findRegion("button_bo_qua-02")));
		exit.addListener(new ClickListener(){

			@Override
			public void clicked(InputEvent event, float x, float y) {
				game.assets.audio.playSound("click");
				collapse();
				super.clicked(event, x, y);
			}
			
		});
		addActor(exit);
		// Exit uses a fixed position that does not follow the panel's layout.
		exit.setPosition(380, 490);
		
	}

	public void show(Stage stage){
		stage.addActor(this);
	}
	public void collapse(){
		this.remove();
	}
	
}
