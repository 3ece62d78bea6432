/*
 * Turns a raw buffer of 4-byte pixels, stored in R, G, B, A byte order, into an Android ARGB_8888
 * Bitmap. The constructor packs each group of four bytes into one int with byte 0 in the top bits,
 * and getImage reorders every int into ARGB before building the bitmap.
 */
package com.game.happyfarm.android.eng;

import android.graphics.Bitmap;

public class ShareImage {
	private int[] imageBuffer = null;
	private int imageWidth = 0;
	private int imageHeight = 0;

	/**
	 * byteArray must hold at least width * height * 4 bytes, since index advances by 4 per pixel.
	 */
	ShareImage(byte[] byteArray, int width, int height) {
		int pixelNumber = width * height;
		this.imageWidth = width;
		this.imageHeight = height;
		imageBuffer = new int[pixelNumber];
		int index = 0;
		for (int i = 0; i < pixelNumber; i++) {
			imageBuffer[i] = (((byteArray[index + 3] & 0x00ff) << 0)
					| ((byteArray[index + 2] & 0x00ff) << 8)
					| ((byteArray[index + 1] & 0x00ff) << 16) | ((byteArray[index + 0] & 0x00ff) << 24));
			index += 4;
		}
	}
	
	public Bitmap getImage() {
		return CreateBitmap(imageBuffer, imageWidth, imageHeight);
	}

	/**
	 * Converts imageBuffer in place, so the stored pixels are in ARGB order after the first call.
	 */
	Bitmap CreateBitmap(int[] buffer, int imageWidth, int imageHeight) {
		for (int y = 0; y < imageHeight; ++y) {
			for (int x = 0; x < imageWidth; ++x) {
				int index = y * imageWidth + x;
				buffer[index] = ConvertRGBAtoARGB(buffer[index]);
			}
		}

		return Bitmap.createBitmap(buffer, imageWidth, imageHeight,
				Bitmap.Config.ARGB_8888);
	}

	/**
	 * Example: 0x11223344 (R 11, G 22, B 33, A 44) becomes 0x44112233.
	 */
	private int ConvertRGBAtoARGB(int color) {
		int b, g, r, a;
		a = (color >> 0) & 0x000000ff;
		b = (color >> 8) & 0x000000ff;
		g = (color >> 16) & 0x000000ff;
		r = (color >> 24) & 0x000000ff;
		return ((g << 8) | b | (r << 16) | ((a) << 24));
	}
}
