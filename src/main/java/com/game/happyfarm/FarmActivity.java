/*
 * Declares the services the shared game code asks of its host platform: confirmation dialogs and
 * toasts, banner and full-screen ads, local and online scores, sharing, and showing or hiding a
 * native score list.
 */
package com.game.happyfarm;

import com.game.happyfarm.data.HighScoreModel;

import java.util.ArrayList;

public interface FarmActivity {
	public void openLink(String link);

	public void showToast(String text);

	public void loadScoreSdCard();

	public void loadScoreRanking();

	public void submitScoreSdCard(int score);

	public void submitScoreApp42(int score);

	public void showExit();

	public void shareLink();

	public void openRate();

	public void showAds();

	public void offAds();

	public void showBill();

	public void loadBill();

	public void shareScore();

	public void changeTap(boolean word, ArrayList<HighScoreModel> list);

	public void closeTap();

	public void showPaymentForm();

	public void showRequestForm();
}
