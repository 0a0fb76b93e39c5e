package com.dk.obrilia.global;

import android.content.Context;
import android.provider.Settings;

import com.dk.obrilia.dao.Quiz;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Device and resource lookups shared by the screens and the leaderboard requests.
 */
public class GlobalHelper {

	private Context context;

	public GlobalHelper(Context context) {
		this.context = context;
	}

	/**
	 * The device's ANDROID_ID, which identifies the player on the leaderboards.
	 */
	public String getDeviceId() {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * The drawable of the quiz icon: "history.jpg" looks up drawable "history_l". Returns 0 when
	 * there is no such drawable.
	 */
	public int getQuizImage(Quiz quiz) {
		String quizIconString = quiz.getIcon().replace(".jpg", "") + "_l";
		return context.getResources().getIdentifier(quizIconString, "drawable", context.getPackageName());
	}

	/**
	 * Lower-case hex MD5 of the UTF-8 bytes, always 32 characters.
	 */
	public static String getMD5(String input) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(input.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The country code of the device's locale, e.g. "GB".
	 */
	public static String getRegion() {
		return Locale.getDefault().getCountry();
	}

	/**
	 * The current offset of the device's time zone from GMT in hours, e.g. 5.5 or -3.0.
	 */
	public static double getHoursFromGMT() {
		TimeZone timeZone = TimeZone.getDefault();
		return timeZone.getOffset(System.currentTimeMillis()) / 3600000.0;
	}
}
