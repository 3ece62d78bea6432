package com.game.happyfarm.data;

/**
 * One row of a score list: rank, player name and score.
 */
public class HighScoreModel {
	public int id;
	public String name;
	public int score;

	public HighScoreModel(int id, String name, int score) {
		this.id = id;
		this.name = name;
		this.score = score;
	}
}
