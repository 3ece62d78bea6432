/*
 * Stand-in for App42's game result (the game's score server can't be had here): a game's name
 * and a list of its scores.
 */
package com.shephertz.app42.paas.sdk.android.game;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;

public class Game {
	private final String name;
	private final ArrayList<Score> scoreList = new ArrayList<Score>();

	Game(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public ArrayList<Score> getScoreList() {
		return scoreList;
	}

	public static class Score {
		private final String userName;
		private final BigDecimal value;
		private final String scoreId;
		private final Date createdOn;

		Score(String userName, BigDecimal value, String scoreId, Date createdOn) {
			this.userName = userName;
			this.value = value;
			this.scoreId = scoreId;
			this.createdOn = createdOn;
		}

		public String getUserName() {
			return userName;
		}

		public BigDecimal getValue() {
			return value;
		}

		public String getScoreId() {
			return scoreId;
		}

		public Date getCreatedOn() {
			return createdOn;
		}
	}
}
