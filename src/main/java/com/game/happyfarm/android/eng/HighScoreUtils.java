/*
 * Works with the App42 scoreboard: it initialises the SDK, saves the player's score under an
 * encrypted name, and fetches the top scores for the current week. GetNistTime queries an SNTP
 * server on a background thread to get the time. setTime uses it to find the start (Sunday
 * 00:00:00 local) and end of this week and stores both in HighScoreControl. If a new week has
 * begun it resets the saved weekly best, then loads the ranking. getTopRanking will not query
 * until the time is known and fetches the time instead.
 */
package com.game.happyfarm.android.eng;

import android.app.Activity;
import android.os.SystemClock;
import android.widget.Toast;

import com.game.happyfarm.data.Data;
import com.game.happyfarm.data.HighScoreModel;
import com.game.happyfarm.screen.HighScoreControl;
import com.shephertz.app42.paas.sdk.android.App42API;
import com.shephertz.app42.paas.sdk.android.App42CallBack;
import com.shephertz.app42.paas.sdk.android.game.Game;
import com.shephertz.app42.paas.sdk.android.game.ScoreBoardService;

import java.math.BigDecimal;
import java.util.Date;

public class HighScoreUtils {
	public String gameName = "HappyFarmSaga";
	Activity act;

	/**
	 * Must run before SubmitScore or getTopRanking, which build services from the initialised SDK
	 * and post UI work to this activity.
	 */
	public void Init(Activity ac) {
		this.act = ac;
		App42API.initialize(ac, "YOUR_APP42_API_KEY",
								"YOUR_APP42_SECRET_KEY");
	}

	public void SubmitScore(int score) {
		ScoreBoardService scoreBoardService = App42API.buildScoreBoardService();
		scoreBoardService.saveUserScore(gameName, Data.encrypt(Data.NamePlayer), new BigDecimal(score), new App42CallBack() {
					public void onSuccess(Object response) {
						// The toast goes through runOnUiThread so it shows on the UI thread,
						// whatever thread delivers the callback.
						act.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								Toast.makeText(act, "Gửi điểm cao thành công",
										Toast.LENGTH_LONG).show();
							}
						});
						// The response is only logged; no local state changes.
						Game game = (Game) response;
						System.out.println("Game Name is : " + game.getName());
						for (int i = 0; i < game.getScoreList().size(); i++) {
							System.out.println("userName is : "
									+ game.getScoreList().get(i).getUserName());
							System.out.println("score is : "
									+ game.getScoreList().get(i).getValue());
							System.out.println("scoreId is : "
									+ game.getScoreList().get(i).getScoreId());
							System.out.println("Created On is  :"
									+ game.getScoreList().get(i).getCreatedOn());
						}
					}

					// Failures are only logged, and the player sees no message.
					public void onException(Exception ex) {
						System.out.println("Exception Message" + ex.getMessage());
					}
				});
	}

	/**
	 * Set by the time-fetch thread once a time has been applied; getTopRanking checks it before it
	 * queries.
	 */
	private boolean isTimeLoaded = false;

	public void getTopRanking() {
		if (!isTimeLoaded) {
			GetNistTime();
		} else {
			// The shared world list is cleared now and refilled only when the callback arrives, so
			// a reader in between sees it empty or partly filled.
			HighScoreControl.ListWorld.clear();
			System.out.println("Get highcore");
			ScoreBoardService scoreBoardService = App42API
					.buildScoreBoardService();
			// Asks for up to 100 entries that fall between this week's start and end dates.
			scoreBoardService.getTopNRankers(gameName, HighScoreControl.start,
					HighScoreControl.end, 100, new App42CallBack() {
						public void onSuccess(Object response) {
							Game game = (Game) response;
							System.out.println("Game Name is : "
									+ game.getName());
							for (int i = 0; i < game.getScoreList().size(); ++i) {
								// Each returned user name is cut at its last underscore, then
								// decrypted, then shortened to 14 characters. Ids are 1-based
								// positions in the order the results are returned.
								String name = Data
										.decrypt(ConvertName(game.getScoreList()
												.get(i).getUserName()));
								String score = game.getScoreList().get(i)
										.getValue().toString();
								System.out.println("Name: "+name);
								HighScoreControl.ListWorld
										.add(new HighScoreModel(i + 1,
												cutName(name),
												Integer.parseInt(score)));
							}
						}

						// On error the list stays empty.
						public void onException(Exception ex) {
						}
					});
		}
	}

	/**
	 * Keeps at most 14 characters, so a 15-character name loses its last character.
	 */
	public String cutName(String name) {

		if (name.length() >= 15) {
			name = name.substring(0, 14);
		}
		return name;
	}

	/**
	 * Drops the last underscore and everything after it, so abc_45 becomes abc. A name with no
	 * underscore is returned unchanged. A null name throws inside the try and becomes Error Name.
	 */
	public String ConvertName(String name) {
		int index = -1;
		try {
			index = name.lastIndexOf("_");
			System.out.println("ksaskdj: " + index + "  " + name);
			if (index != -1) {
				name = name.substring(0, index);
				System.out.println(name);
			}
		} catch (Exception e) {
			name = "Error Name";
		}

		return name;
	}

	/**
	 * The latest network time set by setTime.
	 */
	public Date now;

	public void GetNistTime() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				SntpClient sntpClient = new SntpClient();
				// Waits up to 10000 ms for the server. On failure nothing is set, and the ranking
				// stays unavailable until a later fetch succeeds.
				if (sntpClient.requestTime("time-nw.nist.gov", 10000)) {
					// Adds the time elapsed since the server replied, so the value is current at
					// this point.
					long now = sntpClient.getNtpTime() + SystemClock.elapsedRealtime() - sntpClient.getNtpTimeReference();
					setTime(now);
					isTimeLoaded = true;
				} else {
					System.out.println("fail aaaaaaaaaaaaaa");
				}
			}
		}).start();
	}

	/**
	 * Converts a day, hour, minute and second offset to milliseconds. For example, 1 day 2 h 3 min
	 * 4 s gives ((1*24+2)*60+3)*60+4 = 93784 s, or 93784000 ms. The arithmetic is in int, and the
	 * week offsets used here reach at most 604799000 ms.
	 */
	public long convertTime(int day, int hour, int minute, int second) {
		return (((day * 24 + hour) * 60 + minute) * 60 + second) * 1000;
	}

	public void setTime(long time) {
		try {
			now = new Date(time);
			System.out.println(now.getTime() + "  " + time);
			System.out.println("Time Now: " + now + "   " + now.getDay() + "  "
					+ now.getHours());
			// Date.getDay counts local days from 0 on Sunday, so subtracting this offset reaches
			// the latest Sunday midnight. Example: Wednesday 10:30:00 gives (3*24+10)*3600+1800 =
			// 297000 s, so start is 82.5 hours earlier. The milliseconds of now are not
			// subtracted.
			long timeToStart = convertTime(now.getDay(),now.getHours(),now.getMinutes(),now.getSeconds());
			System.out.println("Time to Start: " + timeToStart);
			HighScoreControl.start = new Date(time - timeToStart);
			// tinh thoi gian ket thuc
			System.out.println("Start: " + HighScoreControl.start);
			// The end is start plus 6 days 23:59:59, the last second of Saturday.
			long timeToEnd = convertTime(6,23,59,59);
			HighScoreControl.end = new Date(time - timeToStart + timeToEnd);
			System.out.println("end: " + HighScoreControl.end);
			isTimeLoaded = true;

			Date lastweek = Data.instance.getLastWeek();
			// A stored week start on a different date than this week's start means a new week has
			// begun. The weekly best is then zeroed and the new start is saved.
			if (!isSameDay(lastweek, HighScoreControl.start)) {
				Data.HighScoreWeek = 0;
				Data.instance.saveLastWeek(HighScoreControl.start);
				Data.instance.saveHighScoreWeek();
			}

			// isTimeLoaded is already true here, so this call goes straight to the ranking query.
			getTopRanking();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Compares local day, month and year only; the time of day is ignored.
	 */
	public boolean isSameDay(Date d1, Date d2) {
		return d1.getDate() == d2.getDate() && d2.getMonth() == d1.getMonth()
				&& d1.getYear() == d2.getYear();
	}
	
}
