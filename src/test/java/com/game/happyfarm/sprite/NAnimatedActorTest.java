/*
 * Builds an actor over a three-region sheet and checks that, after each animated call, the current
 * frame is the sheet region named first in the index list.
 */
package com.game.happyfarm.sprite;

import static org.junit.Assert.assertSame;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import org.junit.Test;

/** NAnimatedActor's sequences of chosen frames. */
public class NAnimatedActorTest {

	@Test
	public void chosenFramesComeFromTheSheetAndStartAtTheirFirst() {
		// The regions need to be distinct objects because assertSame compares identity.
		TextureRegion[] sheet = { new TextureRegion(), new TextureRegion(), new TextureRegion() };
		NAnimatedActor actor = new NAnimatedActor(0, 0, sheet);
		actor.stopAnimation(2);
		actor.animated(new float[] { .1f, .1f }, new int[] { 1, 0 });
		assertSame(sheet[1], actor.getCurrentFrame());
		// This overload takes a single duration instead of an array.
		actor.animated(.1f, new int[] { 2, 2, 0 });
		assertSame(sheet[2], actor.getCurrentFrame());
	}
}
