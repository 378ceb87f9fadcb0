/*
 * Wraps the DisplayMetrics of the context's resources, read at the moment getInstance is called.
 * It returns the width and height in pixels and turns dp into px using the screen density.
 */
package com.dalriren.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The screen's size in pixels, read from the context's current display metrics.
 */
public class ScreenMetrics {

	private final DisplayMetrics metrics;

	private ScreenMetrics(DisplayMetrics metrics) {
		this.metrics = metrics;
	}

	public static ScreenMetrics getInstance(Context context) {
		// Each call builds a new wrapper and caches nothing, so metrics read after a configuration
		// change come from a new call.
		return new ScreenMetrics(context.getResources().getDisplayMetrics());
	}

	public int getScreenWidth() {
		return metrics.widthPixels;
	}

	public int getScreenHeight() {
		return metrics.heightPixels;
	}

	public int dpToPx(int dp) {
		// The product is rounded to the nearest pixel. For example, 16 dp at density 2.0 gives 32
		// px, and 3 dp at density 1.5 gives 4.5, which rounds to 5.
		return Math.round(dp * metrics.density);
	}
}
