/*
 * Hands out typefaces: the bold font is built from an asset and cached in a static field, while
 * the standard and Arial getters return platform typefaces without reading the context.
 */
package com.dk.obrilia.global;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The app's typefaces. The bold one is the asset fonts/ff_din_bold.ttf, loaded once.
 */
public class FontFactory {

	private static Typeface boldFont;

	/**
	 * synchronized so that threads calling at the same moment create the asset typeface only once
	 * and all receive the same instance.
	 */
	public static synchronized Typeface getBoldFont(Context context) {
		if (boldFont == null) {
			boldFont = Typeface.createFromAsset(context.getApplicationContext().getAssets(), "fonts/ff_din_bold.ttf");
		}
		return boldFont;
	}

	public static Typeface getStandardFont(Context context) {
		return Typeface.DEFAULT;
	}

	public static Typeface getArialFont(Context context) {
		return Typeface.SANS_SERIF;
	}
}
