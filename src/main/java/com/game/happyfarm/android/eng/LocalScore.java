/*
 * Saves a pixmap as a PNG and loads and saves the local high-score list, all under the activity's
 * internal files directory. readFileLocal fills the static HighScoreControl.ListLocal from
 * farmdata.txt, and writeFileLocal writes that same list back in the same layout: a count line,
 * then a name line and a score line for each entry. Both sides share the list, so a write saves
 * whatever was last loaded or edited. Errors are printed and swallowed, so callers get no signal
 * that anything failed.
 */
package com.game.happyfarm.android.eng;

import android.app.Activity;
import android.os.Environment;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.game.happyfarm.data.HighScoreModel;
import com.game.happyfarm.screen.HighScoreControl;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

public class LocalScore {

	/**
	 * The path is built before the try, so it is returned even when the PNG write failed. The
	 * pixmap is disposed only after a successful write, and the caller must not use it after that.
	 */
	public static String WritePimap(Pixmap pixmap, Activity act) {
		String path = act.getFilesDir().getAbsolutePath() + "/screenshot"
				+ ".png";
		try {
			System.out.println("Path: " + Gdx.files.getLocalStoragePath());
			FileHandle fileHandle = new FileHandle(path);
			PixmapIO.writePNG(fileHandle, pixmap);
			pixmap.dispose();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return path;
	}

	public static void readFileLocal(Activity act) {
		// The list is cleared before the file is opened, so a missing or unreadable file leaves it
		// empty rather than holding stale entries.
		HighScoreControl.ListLocal.clear();
		try {
			System.out.println(act.getFilesDir().getAbsolutePath()
					+ "/farmdata.txt");
			File myFile = new File(act.getFilesDir().getAbsolutePath()
					+ "/farmdata.txt");
			FileInputStream fIn;
			BufferedReader myReader;
			// On first run the file does not exist yet; the FileNotFoundException is caught as an
			// IOException and the list stays empty.
			fIn = new FileInputStream(myFile);
			myReader = new BufferedReader(new InputStreamReader(fIn));
			// read data

			int row = Integer.parseInt(myReader.readLine());
			// Rank is assigned from file order (i + 1), so the file must already be sorted best
			// first; an empty, cut or non-numeric line ends the read with the entries so far.
			for (int i = 0; i < row; i++) {
				String name = myReader.readLine();
				// At end of file readLine returns null and parseInt(null) throws
				// NumberFormatException, so a count larger than the number of stored entries stops
				// the loop there.
				int score = Integer.parseInt(myReader.readLine());
				HighScoreControl.ListLocal.add(new HighScoreModel(i + 1, name,
						score));
			}
			// close
			myReader.close();

		} catch (IOException | NumberFormatException e) {
			e.printStackTrace();
		}
	}

	private static String getExternalDataPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath()
				+ "/datalocal.txt";
	}
	

	public static void writeFileLocal(Activity act) {

		System.out.println(act.getFilesDir().getAbsolutePath()
				+ "/farmdata.txt");
		File myFile = new File(act.getFilesDir().getAbsolutePath()
				+ "/farmdata.txt");
		try {
			// The return value is ignored; the FileOutputStream below creates the file if needed
			// and truncates any existing content.
			myFile.createNewFile();

			FileOutputStream fOut = new FileOutputStream(myFile);
			OutputStreamWriter myOutWriter = new OutputStreamWriter(fOut);
			PrintWriter pr = new PrintWriter(myOutWriter);
			pr.println(HighScoreControl.ListLocal.size());
			for (int i = 0; i < HighScoreControl.ListLocal.size(); i++) {
				HighScoreModel m = HighScoreControl.ListLocal.get(i);
				pr.println(m.name);
				pr.println(m.score);
			}

			// Closing the PrintWriter flushes its buffered lines to the file; without it the file
			// could stay empty.
			pr.close();
			myOutWriter.close();
			fOut.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
