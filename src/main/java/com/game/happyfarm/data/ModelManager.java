/*
 * Holds the game's fixed set of avatar and support-item models as static fields and builds the two
 * lists that hold them. Load must run before the lists are used: it refills both lists, calls
 * load() on every model, and then copies the first equipped avatar and the first equipped item
 * into Data.instance. GetAvatar and GetItem map string codes such as "AV3" or "IT2" to those same
 * static instances, so callers can compare models by reference.
 */
package com.game.happyfarm.data;

import java.util.ArrayList;

public class ModelManager {

	/**
	 * The string codes read by GetAvatar and GetItem are spelled like these constant names, but
	 * those lookups compare strings and never use the enum itself.
	 */
	public enum ModelType {
		AV0, AV1, AV2, AV3, AV4, AV5, AV6, AV7, AV8, AV9, AV10, AV11, AV12, AV13, AV14, AV15, IT1, IT2, IT3, IT4
	}

	// Avatar Model
	public static Model Avatar1 = new Model(ModelType.AV1, 1, "Ace", 5500,
			"Increase 30% seconds in game", "icon_avatar-01");

	public static Model Avatar2 = new Model(ModelType.AV2, 2, "Kakashi", 13000,
			"Increase 70% seconds in game", "icon_avatar-02");
	public static Model Avatar3 = new Model(ModelType.AV3, 3, "Franky", 8500,
			"10% make special item", "icon_avatar-03");

	public static Model Avatar4 = new Model(ModelType.AV4, 4, "Kaito", 11000,
			"Reduce 30% time to active fervermode", "icon_avatar-04");
	public static Model Avatar5 = new Model(ModelType.AV5, 5, "Sasuke", 11000,
			"Connecting four fruit, Sun will be created", "icon_avatar-05");
	public static Model Avatar6 = new Model(ModelType.AV6, 6, "Rin", 13000,
			"10% add three seconds", "icon_avatar-06");

	public static Model Avatar7 = new Model(ModelType.AV7, 7, "Naruto", 5000,
			"Increase 30% gold", "icon_avatar-07");
	public static Model Avatar8 = new Model(ModelType.AV8, 8, "Megurine Luka",
			9000, "Increase 50% gold", "icon_avatar-08");
	public static Model Avatar9 = new Model(ModelType.AV9, 9, "Hatsune Miku",
			6500, "Start with lucky playing game", "icon_avatar-09");

	public static Model Avatar10 = new Model(ModelType.AV10, 10, "Nami  ",
			5000, "Start game with four special fruit", "icon_avatar-10");
	public static Model Avatar11 = new Model(ModelType.AV11, 11, "Len", 8500,
			"Start game with 500.000 scores", "icon_avatar-11");
	public static Model Avatar12 = new Model(ModelType.AV12, 12, "Nico Robin",
			9000, "Remove one kind of fruit in game", "icon_avatar-12");

	public static Model Avatar13 = new Model(ModelType.AV13, 13, "Sanji",
			16000, "Remove two kind of fruit in game", "icon_avatar-13");
	public static Model Avatar14 = new Model(ModelType.AV14, 14, "Usopp", 6000,
			"Increase 30%  score points and golds", "icon_avatar-14");
	public static Model Avatar15 = new Model(ModelType.AV15, 15, "Zoro", 11000,
			"Increase 50%  score points and golds", "icon_avatar-15");

	/**
	 * Empty until Load runs; the order added there (Avatar1 to Avatar15) decides which equipped
	 * avatar wins.
	 */
	public static ArrayList<Model> ListAvatar = new ArrayList<Model>();

	// Item Model
	public static ArrayList<Model> ListItem = new ArrayList<Model>();
	public static Model Item1 = new Model(ModelType.IT1, 17, "Bulldozer", 750,
			"In combo mode, Collecting Pumpkin will be activated Bulldozer",
			"vat_pham-01");
	public static Model Item2 = new Model(ModelType.IT2, 18, "Scythe", 1000,
			"In combo mode, Collecting Corn will be activated Scythe",
			"vat_pham-04");
	public static Model Item3 = new Model(ModelType.IT3, 19, "Sprinkler", 1350,
			"Havesting all Pumpkin when Eggplant was collected in combo mode",
			"vat_pham-03");
	public static Model Item4 = new Model(ModelType.IT4, 20, "Scarecrow", 1200,
			"In combo mode, Collecting Pineapple will be activated Scarecrow",
			"vat_pham-02");

	/**
	 * Clearing both lists first means Load can be called again without adding duplicate entries.
	 */
	public static void Load() {
		ListAvatar.clear();
		ListAvatar.add(Avatar1);
		ListAvatar.add(Avatar2);
		ListAvatar.add(Avatar3);
		ListAvatar.add(Avatar4);
		ListAvatar.add(Avatar5);
		ListAvatar.add(Avatar6);
		ListAvatar.add(Avatar7);
		ListAvatar.add(Avatar8);
		ListAvatar.add(Avatar9);
		ListAvatar.add(Avatar10);
		ListAvatar.add(Avatar11);
		ListAvatar.add(Avatar12);
		ListAvatar.add(Avatar13);
		ListAvatar.add(Avatar14);
		ListAvatar.add(Avatar15);
		// The equipped scans below run only after every model's load() call has finished.
		for (int i = 0; i < ListAvatar.size(); i++) {
			ListAvatar.get(i).load();
		}

		ListItem.clear();
		ListItem.add(Item1);
		ListItem.add(Item2);
		ListItem.add(Item3);
		ListItem.add(Item4);
		for (int i = 0; i < ListItem.size(); i++) {
			ListItem.get(i).load();
		}

		// Takes the first equipped avatar in list order and stops. If none is equipped,
		// AvatarSelected is not reset and keeps whatever value it had.
		for (int i = 0; i < ListAvatar.size(); i++) {
			if (ListAvatar.get(i).IsEquiped) {
				Data.instance.AvatarSelected = ListAvatar.get(i);
				break;
			}
		}

		// Same first-match rule for items; ItemSelected is left untouched when no item is
		// equipped.
		for (int i = 0; i < ListItem.size(); i++) {
			if (ListItem.get(i).IsEquiped) {
				Data.instance.ItemSelected = ListItem.get(i);
				break;
			}
		}
	}

	/**
	 * Matching is exact and case-sensitive: "AV7" gives Avatar7, while "av7", "AV0" or any other
	 * string falls through to Data.instance.Base. A null name also falls through, because the
	 * literal's equals returns false for null.
	 */
	public static Model GetAvatar(String name) {
		return "AV1".equals(name) ? Avatar1 : "AV2".equals(name) ? Avatar2
				: "AV3".equals(name) ? Avatar3 : "AV4".equals(name) ? Avatar4
						: "AV5".equals(name) ? Avatar5 : "AV6".equals(name) ? Avatar6
								: "AV7".equals(name) ? Avatar7
										: "AV8".equals(name) ? Avatar8
												: "AV9".equals(name) ? Avatar9
														: "AV10".equals(name) ? Avatar10
																: "AV11".equals(name) ? Avatar11
																		: "AV12".equals(name) ? Avatar12
																				: "AV13".equals(name) ? Avatar13
																						: "AV14".equals(name) ? Avatar14
																								: "AV15".equals(name) ? Avatar15
																										: Data.instance.Base;

	}

	/**
	 * Has no separate fallback case. "IT1" to "IT3" match their items, and any other string, such
	 * as "IT9", or null returns Item4.
	 */
	public static Model GetItem(String name) {
		return "IT1".equals(name) ? Item1 : "IT2".equals(name) ? Item2 : "IT3".equals(name) ? Item3
				: Item4;
	}

}
