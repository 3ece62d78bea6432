/*
 * Hosts the game in an Android activity and implements every platform callback the game uses.
 * onCreate builds the libGDX view, a banner ad and a hidden score list. It starts the online-score
 * helper, which fetches network time to fix the weekly window, takes a player name from the device
 * accounts, and loads the local score file. Callbacks that touch views post their work through
 * runOnUiThread. The fb helper gets each lifecycle event and activity result after the base class
 * has handled it.
 */
package com.game.happyfarm.android.eng;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.game.happy.farm.legend.R;
import com.game.happyfarm.FarmActivity;
import com.game.happyfarm.FarmGame;
import com.game.happyfarm.ScreenshotFactory;
import com.game.happyfarm.data.Data;
import com.game.happyfarm.data.HighScoreModel;
import com.game.happyfarm.screen.HighScoreControl;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import mobi.igstudio.payment.FacebookUtils;
import mobi.igstudio.payment.SignatureSHA;

@SuppressLint("ShowToast")
public class AndroidLauncher extends AndroidApplication implements
		FarmActivity {

	AdView adView;
	/**
	 * Native list drawn over the game view; it stays hidden until changeTap fills it.
	 */
	ListView lv;
	/**
	 * Full-screen ad, requested by loadBill and shown by showBill only once it has loaded.
	 */
	InterstitialAd interstitial;
	HighScoreUtils hgUtils;
	FarmGame game;
	FacebookUtils fb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.highscore);
		SignatureSHA.GetSHA(this, getApplicationContext().getPackageName());
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.glView);
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		game = new FarmGame(this);
		// The libGDX surface is added into the layout rather than set as the whole content, so the
		// banner and score list can sit beside it.
		layout.addView(initializeForView(game, config));
		adView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(getString(R.string.billboard_ad_unit_id));

		lv = (ListView) findViewById(R.id.tablelayout);
		lv.setVisibility(View.INVISIBLE);

		hgUtils = new HighScoreUtils();
		hgUtils.Init(this);
		// Starts an asynchronous time fetch. When it succeeds, the helper computes this week's
		// range and requests the world ranking.
		hgUtils.GetNistTime();

		// Sets Data.NamePlayer before any score is saved, because both local and online entries
		// are built from it.
		getAccounts();
		loadScoreSdCard();

		fb = new FacebookUtils(this, 500);
		fb.loginFacebook();
		fb.onCreate(savedInstanceState);
	}

	@Override
	public void showToast(final String msg) {
		// Toasts must be created on the UI thread, and this method can be called from the game's
		// render thread.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(AndroidLauncher.this, msg, Toast.LENGTH_LONG)
						.show();
			}
		});
	}

	@Override
	public void openLink(final String url) {

		// Asks for confirmation before opening the URL in a browser; answering no only closes the
		// dialog.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				new AlertDialog.Builder(AndroidLauncher.this)
						.setTitle("View infor")
						.setMessage("Are you sure to view our information?")
						.setPositiveButton(android.R.string.yes,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										Intent browserIntent = new Intent(
												Intent.ACTION_VIEW, Uri
														.parse(url));
										startActivity(browserIntent);
									}

								}).setNegativeButton(android.R.string.no, null)
						.setIcon(mobi.igstudio.payment.R.drawable.ic_launcher).show();
			}
		});
	}

	@Override
	public void changeTap(final boolean isWorld,
			final ArrayList<HighScoreModel> list) {

		// Builds a fresh adapter over the given list on each call, then makes the list view
		// visible.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				lv.setVisibility(View.VISIBLE);

				StableArrayAdapter adapter = new StableArrayAdapter(
						AndroidLauncher.this, R.layout.item_score, list);
				lv.setAdapter(adapter);
			}
		});
	}

	/**
	 * Takes the first device account whose name matches the email pattern, keeps the part before
	 * @, and stops. If no account matches, Data.NamePlayer keeps its earlier value.
	 */
	public void getAccounts() {
		Pattern emailPattern = Patterns.EMAIL_ADDRESS;
		AccountManager toolAccount = AccountManager.get(this);
		Account[] accounts = toolAccount.getAccounts();
		for (Account account : accounts) {
			if (emailPattern.matcher(account.name).matches()) {
				Data.NamePlayer = account.name;
				convertName();
				System.out.println(Data.NamePlayer);
				break;
			}
		}
	}

	/**
	 * If the name is null or has no @, indexOf gives -1 and substring throws. The name then falls
	 * back to NoName plus the time in units of ten seconds: 1700000000000 ms gives
	 * NoName170000000.
	 */
	public void convertName() {
		try {
			Data.NamePlayer = Data.NamePlayer.substring(0,
					Data.NamePlayer.indexOf("@"));
		} catch (Exception e) {
			Data.NamePlayer = "NoName" + System.currentTimeMillis() / 10000;
		}
	}

	@Override
	public void closeTap() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				lv.setVisibility(View.INVISIBLE);
			}
		});
	}

	/**
	 * Adapter that gives each row an id equal to that entry's index when the adapter was built,
	 * which is why it can report stable ids.
	 */
	private class StableArrayAdapter extends ArrayAdapter<HighScoreModel> {

		Context context;

		/**
		 * Maps each entry to its starting index; a later key that equals an earlier one overwrites
		 * its index.
		 */
		HashMap<HighScoreModel, Integer> mIdMap = new HashMap<HighScoreModel, Integer>();

		public StableArrayAdapter(Context context, int textViewResourceId,
				List<HighScoreModel> objects) {
			super(context, textViewResourceId, objects);
			this.context = context;
			for (int i = 0; i < objects.size(); ++i) {
				mIdMap.put(objects.get(i), i);
			}
		}

		@Override
		public long getItemId(int position) {
			// An entry missing from the map gives a null Integer, and unboxing it throws. The
			// catch turns that, or a bad position, into id 0.
			try {
				HighScoreModel item = getItem(position);
				return mIdMap.get(item);
			} catch (Exception e) {
			}
			return 0;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a new row on every call. If the item cannot be read, the row is returned
			// with the layout's default texts.
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View rowView = inflater.inflate(R.layout.item_score, parent, false);
			TextView id = (TextView) rowView.findViewById(R.id.item_id);
			TextView name = (TextView) rowView.findViewById(R.id.item_name);
			TextView score = (TextView) rowView.findViewById(R.id.item_score);

			try {
				HighScoreModel model = getItem(position);
				id.setText(model.id + "");
				name.setText(model.name);
				score.setText(ConvertInt(model.score));
			} catch (Exception e) {
			}
			return rowView;
		}

	}

	/**
	 * Groups digits in threes with dots. It walks the digits backwards, adds a dot after every
	 * third digit unless that digit is the first one, then reverses the result. Example: 1234567
	 * becomes 765.432.1 while walking, then 1.234.567 after reversing.
	 */
	public String ConvertInt(int score) {
		String sc = score + "";
		String reversed = "";
		int digitCount = 0;
		for (int i = sc.length() - 1; i >= 0; i--) {
			digitCount++;
			reversed += sc.charAt(i);
			if ((digitCount % 3) == 0 && (i != 0)) {
				reversed += ".";
			}
		}
		String result = "";
		for (int i = reversed.length() - 1; i >= 0; i--) {
			result += reversed.charAt(i);
		}
		return result;
	}

	@Override
	public void submitScoreApp42(int score) {
		hgUtils.SubmitScore(score);
	}

	@Override
	public void submitScoreSdCard(int score) {
		// Adds an entry named player_dayOfYear, so farmer on day 45 gives farmer_45. It then sorts
		// with the highest score first, keeps 20 entries, renumbers ids from 1 and rewrites the
		// local file. Any exception, including one from the write, is swallowed and no toast
		// appears.
		try {
			String name = Data.NamePlayer + "_"
					+ Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
			HighScoreModel m = new HighScoreModel(0, name, score);
			HighScoreControl.ListLocal.add(m);
			Collections.sort(HighScoreControl.ListLocal, new Sort());

			// After sorting, index 20 is the first entry below the top 20, so removing it
			// repeatedly trims the list to 20.
			while (HighScoreControl.ListLocal.size() > 20) {
				HighScoreControl.ListLocal.remove(20);
			}
			// Ids are rank positions, so they are reassigned after every sort and trim.
			for (int i = 0; i < HighScoreControl.ListLocal.size(); i++) {
				HighScoreControl.ListLocal.get(i).id = i + 1;
			}
			LocalScore.writeFileLocal(this);
			showToast("Lưu điểm thành công! " + name + " : " + score);
		} catch (Exception e) {
		}

	}

	/**
	 * Orders by score, highest first: a lower left score returns 1 so it moves after the higher
	 * one. Collections.sort is stable, so equal scores keep their order.
	 */
	class Sort implements Comparator<HighScoreModel> {

		@Override
		public int compare(HighScoreModel lhs, HighScoreModel rhs) {
			return lhs.score < rhs.score ? 1 : (lhs.score == rhs.score ? 0 : -1);
		}
	}

	@Override
	public void loadScoreSdCard() {
		LocalScore.readFileLocal(this);
		// Sorts the shared local list after reading so it is in descending score order.
		Collections.sort(HighScoreControl.ListLocal, new Sort());
	}

	@Override
	public void onBackPressed() {
		// Sends the back key to the current game screen instead of the default activity behaviour
		// of finishing.
		game.back();
	}

	@Override
	public void showExit() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				new AlertDialog.Builder(AndroidLauncher.this)
						.setTitle("Exit game")
						.setMessage("Are you sure to quit game?")
						.setPositiveButton(android.R.string.yes,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										// The activity closes only when the player confirms; no
										// just dismisses the dialog.
										finish();
									}

								}).setNegativeButton(android.R.string.no, null)
						.setIcon(mobi.igstudio.payment.R.drawable.ic_launcher).show();
			}
		});
	}

	@Override
	public void shareLink() {
		// Posts a store page link built from this app's package name.
		fb.publishLink("Happy Farm Legend",
				"Interesting, attractive and cute. Download now!",
				"https://play.google.com/store/apps/details?id="
						+ getApplicationContext().getPackageName());
	}

	@Override
	public void shareScore() {
		// Captures the frame at display size and writes it to a file. It decodes that file back
		// into a Bitmap for posting, then deletes it once publishPhoto returns.
		Pixmap px = ScreenshotFactory.getScreenshot(0, 0, getWindowManager()
				.getDefaultDisplay().getWidth(), getWindowManager()
				.getDefaultDisplay().getHeight(), true);
		String save = LocalScore.WritePimap(px, this);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;

		Bitmap bitmap = BitmapFactory.decodeFile(save, options);
		fb.publishPhoto(bitmap);
		FileHandle fh = new FileHandle(save);
		if (fh.exists()) {
			fh.delete();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The fb helper receives each lifecycle event after the base class has handled it.
		fb.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		fb.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		fb.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		fb.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void loadScoreRanking() {
		// Requests the world ranking. Until network time is known, this only starts another time
		// fetch.
		hgUtils.getTopRanking();
	}

	@Override
	public void openRate() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				new AlertDialog.Builder(AndroidLauncher.this)
						.setTitle("Review")
						.setMessage(
								"Please review.\nYour review is great for us to improve!")
						.setPositiveButton(android.R.string.yes,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {

										Intent browserIntent = new Intent(
												Intent.ACTION_VIEW,
												Uri.parse("https://play.google.com/store/apps/details?id="
														+ getApplicationContext()
																.getPackageName()));
										startActivity(browserIntent);
									}

								}).setNegativeButton(android.R.string.no, null)
						.setIcon(mobi.igstudio.payment.R.drawable.ic_launcher).show();
			}
		});

	}

	@Override
	public void showAds() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				adView.setVisibility(View.VISIBLE);
			}
		});
	}

	@Override
	public void offAds() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				adView.setVisibility(View.INVISIBLE);
			}
		});
	}

	@Override
	public void loadBill() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Requests a new interstitial only when none is ready, so repeated calls keep an
				// ad that has already loaded.
				if (!interstitial.isLoaded()) {
					AdRequest adRequest = new AdRequest.Builder().build();
					interstitial.loadAd(adRequest);
				}
			}
		});
	}

	@Override
	public void showBill() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Shows nothing if no ad has loaded yet, so loadBill must have been called
				// earlier.
				if (interstitial.isLoaded()) {
					interstitial.show();
				}
			}
		});
	}

	@Override
	public void showPaymentForm() {
	}

	@Override
	public void showRequestForm() {
	}

}
