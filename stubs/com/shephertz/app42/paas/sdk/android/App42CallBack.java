/*
 * Stand-in for App42's result callback (the game's score server can't be had here).
 */
package com.shephertz.app42.paas.sdk.android;

public interface App42CallBack {
	void onSuccess(Object response);

	void onException(Exception ex);
}
