/*
 * Stand-in for the maker's signature helper: logs the SHA-1 of each certificate the package is
 * signed with, under the tag "SignatureSHA".
 */
package mobi.igstudio.payment;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Log;

import java.security.MessageDigest;

public class SignatureSHA {

	public static void GetSHA(Context context, String packageName) {
		try {
			Signature[] signatures = context.getPackageManager()
					.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
			for (Signature signature : signatures == null ? new Signature[0] : signatures) {
				MessageDigest md = MessageDigest.getInstance("SHA-1");
				md.update(signature.toByteArray());
				StringBuilder hex = new StringBuilder();
				for (byte b : md.digest()) {
					hex.append(String.format("%02X", b));
				}
				Log.i("SignatureSHA", packageName + " " + hex);
			}
		} catch (Exception e) {
			Log.e("SignatureSHA", "no signature: " + e);
		}
	}
}
