/*
 * Keeps one shop item's catalogue data and its owned state, and saves that state to libGDX
 * Preferences named after the item.
 */
package com.game.happyfarm.data;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class Model {
    public ModelManager.ModelType Type;
    public int ID, Price;
    public String NameImg, Name, Description;
    public int Count;
    public boolean IsBought = false, IsEquiped = false;

    public Model(ModelManager.ModelType type, int id, String name, int price, String desc, String nameImg) {
        Type = type;
        ID = id;
        Name = name;
        Price = price;
        Description = desc;
        NameImg = nameImg;
    }

    /**
     * Stores the values under the preferences named by Name, so items sharing a Name share
     * storage. Any exception is discarded, so a failed save goes unnoticed.
     */
    public void save() {
        try {
            Preferences pre = Gdx.app.getPreferences(Name);
            pre.putBoolean("bought", IsBought);
            pre.putBoolean("equip", IsEquiped);
            pre.putInteger("count", Count);
            pre.flush();
        } catch (Exception ignored) {
        }

    }

    /**
     * Missing keys read as false and 0, so an item that was never saved loads as not bought, not
     * equipped, with count 0.
     */
    public void load() {
        Preferences pre = Gdx.app.getPreferences(Name);
        IsBought = pre.getBoolean("bought");
        IsEquiped = pre.getBoolean("equip");
        Count = pre.getInteger("count");
    }
}
