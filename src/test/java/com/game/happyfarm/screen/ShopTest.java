/*
 * Seeds the shop's preferences before launch, opens the shop from the menu's Play, and taps
 * entries, info popups and the buy and equip buttons by coordinate. Each avatar and item has its
 * own preferences named after it, with bought, equip and count keys, while the coin balance is
 * stored encrypted under data. The tests read these back to check that a purchase is saved, too
 * little gold saves nothing, equipping one entry unequips the other, and Play spends one item.
 * Gold starts at 4000 when no coin value is saved.
 */
package com.game.happyfarm.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.game.happyfarm.android.eng.AppTest;
import com.game.happyfarm.data.Data;
import com.game.happyfarm.data.ModelManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The shop's avatars and items, opened from the menu's Play, and their rules. */
public class ShopTest extends AppTest {

	/** A value saved before launch, where libGDX keeps the preferences of that name. */
	static void saved(String name, String key, Object value) {
		// libGDX on Android backs Gdx preferences with SharedPreferences of the same name, so
		// launch reads these values; only Boolean, Integer and String values are handled, and
		// anything else fails the cast.
		SharedPreferences.Editor e = RuntimeEnvironment.getApplication().getSharedPreferences(name, 0).edit();
		if (value instanceof Boolean) e.putBoolean(key, (Boolean) value);
		else if (value instanceof Integer) e.putInt(key, (Integer) value);
		else e.putString(key, (String) value);
		// commit writes synchronously, so the values are stored before launch.
		e.commit();
	}

	static Preferences prefs(String name) {
		return Gdx.app.getPreferences(name);
	}

	/** The atlas region an image shows. */
	static String region(Image image) {
		// The drawable must be an atlas-backed region; its name identifies the icon shown.
		return ((AtlasRegion) ((TextureRegionDrawable) image.getDrawable()).getRegion()).name;
	}

	ShopControl openShop() {
		launch();
		device.tap(240, 330);
		device.run(0.6);
		return ((MenuScreen) screen()).shopControl;
	}

	@Test
	public void avatarInfoBuyEquipAndUnequip() {
		// 6000 gold, and 500 left after buying, puts the first avatar at 5500.
		saved("data", "coin", Data.encrypt(6000));
		ShopControl shop = openShop();
		device.tap(83, 481);
		assertSame(ModelManager.Avatar1, shop.inforAvatarControl.M);
		assertNotNull("info popup shown", shop.inforAvatarControl.getStage());
		device.tap(332, 459);
		assertNull("popup closed", shop.inforAvatarControl.getStage());
		assertEquals(500, Data.Gold);
		assertEquals("500", shop.lbCoin.getText().toString());
		assertTrue(prefs("Ace").getBoolean("bought"));
		Data.Gold = 0;
		// Reloading from preferences shows the new balance was saved, not just held in memory.
		Data.instance.LoadCoin();
		assertEquals(500, Data.Gold);
		// The same button equips and, on a second tap, unequips, falling back to the Base avatar.
		device.tap(325, 487);
		assertSame(ModelManager.Avatar1, Data.instance.AvatarSelected);
		assertTrue("preview", shop.AvatarSelect.isVisible());
		assertTrue(prefs("Ace").getBoolean("equip"));
		device.tap(325, 487);
		assertSame(Data.instance.Base, Data.instance.AvatarSelected);
		assertFalse(shop.AvatarSelect.isVisible());
		assertFalse(prefs("Ace").getBoolean("equip"));
	}

	@Test
	public void avatarWithTooLittleGoldIsNotBoughtAndOnlyOneIsEquipped() {
		saved("Kakashi", "bought", true);
		saved("Franky", "bought", true);
		saved("Franky", "equip", true);
		ShopControl shop = openShop();
		// The saved equip flag selects that avatar at load.
		assertSame(ModelManager.Avatar3, Data.instance.AvatarSelected);
		device.tap(83, 481);
		device.tap(332, 459);
		// The default 4000 is too little for a 5500 avatar: gold and preferences stay untouched,
		// and the coin key is not even written.
		assertEquals(4000, Data.Gold);
		assertFalse(ModelManager.Avatar1.IsBought);
		assertFalse(prefs("Ace").contains("bought"));
		assertFalse(prefs("data").contains("coin"));
		// Equipping another bought avatar clears the previous one's flag in memory and in
		// preferences.
		device.tap(325, 577);
		assertSame(ModelManager.Avatar2, Data.instance.AvatarSelected);
		assertEquals("icon_avatar-02", region(shop.AvatarSelect));
		assertTrue(prefs("Kakashi").getBoolean("equip"));
		assertFalse(ModelManager.Avatar3.IsEquiped);
		assertFalse(prefs("Franky").getBoolean("equip"));
	}

	@Test
	public void itemInfoBuyEquipUnequipAndPlayUsesOne() {
		ShopControl shop = openShop();
		device.tap(222, 393);
		device.tap(85, 469);
		assertSame(ModelManager.Item1, shop.inforItemControl.M);
		// Two buy taps: 4000 - 2500 = 1500, so each item costs 750 and the count becomes 2.
		device.tap(327, 447);
		device.tap(327, 447);
		assertEquals("x 2", shop.inforItemControl.count.getText().toString());
		assertEquals(2, prefs("Bulldozer").getInteger("count"));
		assertEquals(2500, Data.Gold);
		device.tap(445, 285);
		assertNull(shop.inforItemControl.getStage());
		device.tap(325, 470);
		assertSame(ModelManager.Item1, Data.instance.ItemSelected);
		assertEquals("vat_pham-01", region(shop.ItemSelect));
		assertTrue(shop.ItemSelect.isVisible());
		assertTrue(prefs("Bulldozer").getBoolean("equip"));
		device.tap(325, 470);
		assertNull(Data.instance.ItemSelected);
		assertFalse(shop.ItemSelect.isVisible());
		assertFalse(prefs("Bulldozer").getBoolean("equip"));
		// Equip again, then Play: one is used, and the item stays equipped while some remain.
		device.tap(325, 470);
		device.tap(240, 680);
		assertTrue(screen() instanceof TipAndTrickScreen);
		assertEquals(1, prefs("Bulldozer").getInteger("count"));
		assertTrue(prefs("Bulldozer").getBoolean("equip"));
	}

	@Test
	public void itemWithTooLittleGoldIsNotBoughtOnlyOneIsEquippedAndTheLastIsUnequippedOnPlay() {
		// 500 gold is under an item's 750, so the buy tap changes nothing.
		saved("data", "coin", Data.encrypt(500));
		saved("Bulldozer", "count", 1);
		saved("Scythe", "count", 3);
		saved("Scythe", "equip", true);
		ShopControl shop = openShop();
		// The saved equip flag selects Item2 at load.
		assertSame(ModelManager.Item2, Data.instance.ItemSelected);
		device.tap(222, 393);
		device.tap(85, 469);
		device.tap(327, 447);
		assertEquals("x 1", shop.inforItemControl.count.getText().toString());
		assertEquals(500, Data.Gold);
		assertEquals(1, prefs("Bulldozer").getInteger("count"));
		device.tap(445, 285);
		device.tap(325, 470);
		assertSame(ModelManager.Item1, Data.instance.ItemSelected);
		assertFalse(prefs("Scythe").getBoolean("equip"));
		// Play uses the last bulldozer, leaving count 0, and unequips it in memory and
		// preferences.
		device.tap(240, 680);
		assertEquals(0, prefs("Bulldozer").getInteger("count"));
		assertFalse(ModelManager.Item1.IsEquiped);
		assertFalse(prefs("Bulldozer").getBoolean("equip"));
	}
}
