/*
 * Checks ModelManager's lookups by name. A known name gives its model. Unknown, null, empty or
 * wrongly cased names give a fixed model: Data.instance.Base for avatars and Item4 for items.
 */
package com.game.happyfarm.data;

import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ModelManagerTest {

	@Test
	public void avatarByNameElseBase() {
		assertSame(ModelManager.Avatar12, ModelManager.GetAvatar("AV12"));
		for (String name : new String[] {"AV0", null, "IT1", "av1"}) {
			assertSame(Data.instance.Base, ModelManager.GetAvatar(name));
		}
	}

	@Test
	public void itemByNameElseScarecrow() {
		assertSame(ModelManager.Item2, ModelManager.GetItem("IT2"));
		for (String name : new String[] {"IT4", null, "", "AV1"}) {
			assertSame(ModelManager.Item4, ModelManager.GetItem(name));
		}
	}
}
