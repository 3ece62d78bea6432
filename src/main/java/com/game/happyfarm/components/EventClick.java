/*
 * Callback base with do-nothing defaults; each boolean hook returns false unless overridden, which
 * the shop rows treat as rejection.
 */
package com.game.happyfarm.components;

import com.game.happyfarm.data.Model;

public abstract class EventClick {//truyen vao AvatarComponent
	public void clickComponent(Model M){}
	public boolean BuyComponent(Model M){return false;}
	public boolean EquipComponent(Model M){return false;}
	public boolean UnequipComponent(Model M){return false;}
}
