/*
 * Static price tables in two groups, SMS and card, where each field pairs a named denomination
 * with an integer amount. The fields are public and not final, so any code can change them at run
 * time.
 */
package com.game.happyfarm;

public class Payment {
	public static int SMS_1k = 900;
	public static int SMS_2k = 1400;
	public static int SMS_3k = 2000;
	public static int SMS_4k = 3000;
	public static int SMS_5k = 4000;
	public static int SMS_10k = 9000;
	public static int SMS_15k = 14000;
	public static int SMS_20k = 19000;
	public static int SMS_30k = 29000;
	public static int SMS_50k = 49000;
	public static int SMS_100k = 99000;

	public static int CARD_10k = 10000;
	public static int CARD_20k = 22000;
	public static int CARD_50k = 60000;
	public static int CARD_100k = 130000;
	public static int CARD_200k = 280000;
	public static int CARD_500k = 700000;
}
