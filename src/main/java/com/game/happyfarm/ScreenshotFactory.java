package com.game.happyfarm;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;

import java.nio.ByteBuffer;

/**
 * Reads an area of the frame buffer into a Pixmap; must run on the GL thread.
 */
public class ScreenshotFactory {

	/**
	 * The frame buffer's rows run bottom up, so yDown flips them to run top down as images do.
	 */
	public static Pixmap getScreenshot(int x, int y, int w, int h, boolean yDown) {
		Gdx.gl.glPixelStorei(GL20.GL_PACK_ALIGNMENT, 1);
		Pixmap pixmap = new Pixmap(w, h, Pixmap.Format.RGBA8888);
		ByteBuffer pixels = pixmap.getPixels();
		Gdx.gl.glReadPixels(x, y, w, h, GL20.GL_RGBA, GL20.GL_UNSIGNED_BYTE, pixels);
		if (yDown) {
			int row = w * 4;
			byte[] lines = new byte[row * h];
			pixels.position(0);
			pixels.get(lines);
			for (int i = 0; i < h; i++) {
				pixels.position((h - i - 1) * row);
				pixels.put(lines, i * row, row);
			}
			pixels.position(0);
		}
		return pixmap;
	}
}
