package com.game.happyfarm.android.eng;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.game.happy.farm.legend.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;

import host.TimeServer;

/**
 * The start: AndroidLauncher on its host, with the device's part done by Device. Reads input
 * lines (tap X Y, drag X1 Y1 X2 Y2 ..., back, press yes, press no, wait SECONDS; 480x800 screen
 * pixels, y down) from the file named by -Dinput, or from standard input, and prints what a
 * player would see that the stand-in GPU cannot show.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
	Device device;
	Object screen;
	int toasts, logs, rows = -1;
	ListAdapter listed;
	AlertDialog dialog;

	@Test
	public void start() throws Exception {
		TimeServer time = new TimeServer(123);
		String input = System.getProperty("input", "-");
		BufferedReader in = new BufferedReader(input.equals("-")
				? new InputStreamReader(System.in) : new FileReader(input));
		device = new Device();
		show(1);
		for (String line; (line = in.readLine()) != null;) {
			String[] w = line.trim().split("\\s+");
			if (w[0].isEmpty() || w[0].startsWith("#")) continue;
			System.out.println("> " + line.trim());
			float[] p = new float[w.length - 1];
			for (int i = 1; i < w.length && !w[0].equals("press"); i++) p[i - 1] = Float.parseFloat(w[i]);
			switch (w[0]) {
			case "tap": device.tap(p[0], p[1]); break;
			case "drag": device.drag(p); break;
			case "back": device.back(); break;
			case "press":
				dialog.getButton(w[1].equals("yes") ? DialogInterface.BUTTON_POSITIVE
						: DialogInterface.BUTTON_NEGATIVE).performClick();
				break;
			case "wait": show(p[0]); continue;
			default: System.out.println("unknown input: " + line);
			}
			show(0.3);
			if (device.activity.isFinishing()) break;
		}
		System.out.println(device.activity.isFinishing() ? "activity finished" : "input ended");
		time.close();
	}

	/** Runs frames for the given seconds, printing what changes on the way. */
	void show(double seconds) {
		long end = System.nanoTime() + (long) (seconds * 1e9);
		do {
			device.run(0.1);
			Object now = device.activity.game.getScreen();
			if (now != screen && now != null) System.out.println("screen: " + now.getClass().getSimpleName());
			screen = now;
			if (ShadowToast.shownToastCount() > toasts) System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
			toasts = ShadowToast.shownToastCount();
			AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
			if (latest != dialog) System.out.println("dialog: " + shadowOf(latest).getTitle() + " - " + shadowOf(latest).getMessage());
			dialog = latest;
			for (Intent intent; (intent = shadowOf(device.activity).getNextStartedActivity()) != null;)
				System.out.println("intent: " + intent.getAction() + " " + intent.getData());
			var published = ShadowLog.getLogsForTag("FacebookUtils");
			for (; logs < published.size(); logs++) System.out.println("facebook: " + published.get(logs).msg);
			printRows();
		} while (System.nanoTime() < end && !device.activity.isFinishing());
	}

	/** The score list's rows as the list view shows them, each time it shows or hides. */
	void printRows() {
		ListAdapter adapter = device.activity.lv.getAdapter();
		int shown = device.activity.lv.getVisibility() != View.VISIBLE || adapter == null ? -1 : adapter.getCount();
		if (shown == rows && adapter == listed) return;
		rows = shown;
		listed = adapter;
		System.out.println(shown < 0 ? "list hidden" : "list: " + shown + " rows");
		for (int i = 0; i < shown; i++) {
			View row = adapter.getView(i, null, device.activity.lv);
			System.out.println("  " + text(row, R.id.item_id) + " | " + text(row, R.id.item_name)
					+ " | " + text(row, R.id.item_score));
		}
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
