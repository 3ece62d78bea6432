/*
 * Draws the support-item indicator for Data.instance.ItemSelected: an icon with matching frame and
 * background, plus a glow that spins only while the item is active. The owner calls Update, Draw,
 * Active and DisActive. All of them are meant to run only when an item was selected at
 * construction, since the images are created only then.
 */
package com.game.happyfarm.screen;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.game.happyfarm.assets.MyAssets;
import com.game.happyfarm.data.Data;
import com.game.happyfarm.data.ModelManager;
import com.game.happyfarm.sprite.TongleSprite;

public class Footer {

	public Image Khung;
	public boolean IsActive = true;
	public Image AnhSang;
	public Image KhungNen;
	MyAssets assets;
	boolean isHasSupport;
	public TongleSprite Icon;

	public Footer(MyAssets assets) {
		this.assets = assets;
		// With no selected item, isHasSupport stays false and Update and Draw skip everything.
		if (Data.instance.ItemSelected != null) {
			isHasSupport = true;
			float x = 30, y = 20;
			// Matches by reference against ModelManager's static item instances to pick that
			// item's icon and frame regions.
			if (Data.instance.ItemSelected == ModelManager.Item1) {
				Icon = new TongleSprite(assets.atlasGamePlay.findRegion("icon_xe_ui"), x, y);
				Khung = new Image(assets.atlasGamePlay.findRegion("d_xe_ui"));
				Khung.setPosition(Icon.getWidth() + x, y);
			} else if (Data.instance.ItemSelected == ModelManager.Item2) {
				Icon = new TongleSprite(assets.atlasGamePlay.findRegion("icon_luoi_hai"), x, y);
				Khung = new Image(assets.atlasGamePlay.findRegion("d_luoi_hai"));
				Khung.setPosition(Icon.getWidth() + x, y);
			} else if (Data.instance.ItemSelected == ModelManager.Item3) {
				Icon = new TongleSprite(assets.atlasGamePlay.findRegion("icon_binh_tuoi"), x, y);
				Khung = new Image(assets.atlasGamePlay.findRegion("d_binh_tuoi"));
				Khung.setPosition(Icon.getWidth() + x, y);
			} else if (Data.instance.ItemSelected == ModelManager.Item4) {
				Icon = new TongleSprite(assets.atlasGamePlay.findRegion("icon_bu_nhin"), x, y);
				Khung = new Image(assets.atlasGamePlay.findRegion("d_bu_nhin"));
				Khung.setPosition(Icon.getWidth() + x, y);
			}
			AnhSang = new Image(assets.atlasGamePlay.findRegion("vatpham_active"));
			// Centres the glow on the icon. For example, an icon 100 wide with a 140-wide glow
			// gives x = -20 + 30 = 10.
			AnhSang.setPosition((Icon.getWidth() - AnhSang.getWidth()) / 2 + x, (Icon.getHeight() - AnhSang.getHeight()) / 2 + y);
			AnhSang.setOrigin(Align.center);

			KhungNen = new Image(assets.atlasGamePlay.findRegion("khung_vat_pham_ho_tro"));
			KhungNen.setPosition((Icon.getWidth() - KhungNen.getWidth()) / 2 + x, (Icon.getHeight() - KhungNen.getHeight()) / 2 + y);
			// The indicator starts out inactive.
			DisActive();
		}
	}

	public void Update(float delta) {
		// The glow's rotation advances only here, so it stays still while the item is inactive.
		if (isHasSupport&&IsActive) {
			AnhSang.act(delta);
		}
	}

	public void Active() {
		IsActive = true;
		// Spins the glow one full turn per second until DisActive clears it. Icon frame 0 is used
		// while active and frame 1 while inactive.
		AnhSang.addAction(Actions.forever(Actions.rotateBy(360, 1)));
		Icon.setIndex(0);
	}

	public void DisActive() {
		AnhSang.clearActions();
		IsActive = false;
		Icon.setIndex(1);
	}

	/**
	 * Draw order puts the frame and background under the glow, and the icon on top.
	 */
	public void Draw(Batch batch) {
		if (isHasSupport) {
			Khung.draw(batch, 1);
			KhungNen.draw(batch, 1);
			if (IsActive) AnhSang.draw(batch, 1);
			Icon.draw(batch);
		}
	}
}
