/*
 * Stand-in for the maker's Facebook helper (Facebook sign-in and sharing can't be had here):
 * signs in no one, and logs what would be published under the tag "FacebookUtils".
 */
package mobi.igstudio.payment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;

public class FacebookUtils {
	private static final String TAG = "FacebookUtils";

	public FacebookUtils(Activity activity, int requestCode) {
	}

	public void loginFacebook() {
		Log.i(TAG, "login");
	}

	public void publishLink(String name, String description, String link) {
		Log.i(TAG, "publish link: " + name + " | " + description + " | " + link);
	}

	public void publishPhoto(Bitmap photo) {
		Log.i(TAG, "publish photo: " + (photo == null ? "none" : photo.getWidth() + "x" + photo.getHeight()));
	}

	public void onCreate(Bundle savedInstanceState) {
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void onDestroy() {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
