package com.game.happyfarm.data;

import com.badlogic.gdx.utils.Base64Coder;

import java.nio.charset.StandardCharsets;

/**
 * Base64 of the UTF-8 bytes of a text, as saved values and score names are stored.
 */
public class Base64 {

	public static String encode(String text) {
		return new String(Base64Coder.encode(text.getBytes(StandardCharsets.UTF_8)));
	}

	public static byte[] decode(String text) {
		return Base64Coder.decode(text);
	}
}
