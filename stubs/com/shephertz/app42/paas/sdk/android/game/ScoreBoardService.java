/*
 * Stand-in for App42's score board (the game's score server can't be had here): keeps the saved
 * scores in this process and ranks them, answering through the callback.
 */
package com.shephertz.app42.paas.sdk.android.game;

import com.shephertz.app42.paas.sdk.android.App42CallBack;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScoreBoardService {
	/**
	 * Static, so scores last only for this process and are shared by every instance.
	 */
	private static final Map<String, List<Game.Score>> saved = new HashMap<String, List<Game.Score>>();

	/**
	 * Unlike App42, which answers on a background thread, this calls back on the caller's thread
	 * before returning.
	 */
	public void saveUserScore(String gameName, String userName, BigDecimal value,
			App42CallBack callback) {
		Game game = new Game(gameName);
		try {
			if (gameName == null || userName == null || value == null) {
				throw new IllegalArgumentException("game, user and score are required");
			}
			synchronized (saved) {
				if (!saved.containsKey(gameName)) {
					saved.put(gameName, new ArrayList<Game.Score>());
				}
				List<Game.Score> scores = saved.get(gameName);
				Game.Score score = new Game.Score(userName, value,
						gameName + "-" + (scores.size() + 1), new Date());
				scores.add(score);
				game.getScoreList().add(score);
			}
		} catch (Exception e) {
			callback.onException(e);
			return;
		}
		callback.onSuccess(game);
	}

	public void getTopNRankers(String gameName, Date start, Date end, int max,
			App42CallBack callback) {
		Game game = new Game(gameName);
		try {
			List<Game.Score> found = new ArrayList<Game.Score>();
			synchronized (saved) {
				if (saved.containsKey(gameName)) {
					for (Game.Score score : saved.get(gameName)) {
						Date on = score.getCreatedOn();
						if (!on.before(start) && !on.after(end)) {
							found.add(score);
						}
					}
				}
			}
			Collections.sort(found, new Comparator<Game.Score>() {
				public int compare(Game.Score a, Game.Score b) {
					return b.getValue().compareTo(a.getValue());
				}
			});
			game.getScoreList().addAll(found.subList(0, Math.min(max, found.size())));
		} catch (Exception e) {
			callback.onException(e);
			return;
		}
		callback.onSuccess(game);
	}
}
