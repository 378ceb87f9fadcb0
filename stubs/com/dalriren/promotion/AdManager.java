/*
 * Stand-in for the house-ad service (banner and feature ads), which is not rebuilt here. It loads
 * no ad, so the image views it is given stay as they are.
 */
package com.dalriren.promotion;

import android.content.Context;
import android.widget.ImageView;

import java.util.List;

public class AdManager {

	public enum AdType {
		BANNER, FEATURE
	}

	private static AdManager instance = null;

	public static AdManager getInstance() {
		if (instance == null) {
			instance = new AdManager();
		}
		return instance;
	}

	public void loadAd(Context context, ImageView imageView, String packageName, AdType type, boolean animate) {
	}

	public void loadAd(Context context, ImageView imageView, List<String> packageNames, AdType type, boolean animate) {
	}

	public void attachClickHandler(Context context, ImageView imageView, boolean animate) {
	}
}
