/*
 * Stand-in for App42's entry point (the game's score server can't be had here): hands out the
 * in-process score board.
 */
package com.shephertz.app42.paas.sdk.android;

import android.content.Context;

import com.shephertz.app42.paas.sdk.android.game.ScoreBoardService;

public class App42API {

	public static void initialize(Context context, String apiKey, String secretKey) {
	}

	public static ScoreBoardService buildScoreBoardService() {
		return new ScoreBoardService();
	}
}
