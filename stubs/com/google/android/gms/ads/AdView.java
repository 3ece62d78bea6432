/*
 * Stand-in for Google's banner ad view (the ad service can't be had here): a plain empty view
 * that the layout holds and that takes ad requests without showing an ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
		Log.i("AdView", "banner requested");
	}
}
