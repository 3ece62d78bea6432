/*
 * Classifies the device's current local hour as day or night.
 */
package com.game.happyfarm.assets;

import java.util.Calendar;

public class TimerGame {
	public static TIMERGAME CURRENT_TIME;
	public enum TIMERGAME {
		DAY, NIGHT
	}

	public static TIMERGAME getCurrentTimer() {
		Calendar rightNow = Calendar.getInstance();
		int hour = rightNow.get(Calendar.HOUR_OF_DAY);
		// Night covers hours 0–4 and 19–23; hours 5 through 18 count as day.
		if (0 <= hour && hour < 5 || 18 < hour && hour < 24) {
			return TIMERGAME.NIGHT;
		}
		return TIMERGAME.DAY;
	}
}
