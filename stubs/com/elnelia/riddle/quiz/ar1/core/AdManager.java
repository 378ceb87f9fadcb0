/*
 * Stand-in for the interstitial ad service, which is not rebuilt here. There is no ad network, so
 * no ad is ever ready and the game goes on without one.
 */
package com.elnelia.riddle.quiz.ar1.core;

import android.app.Activity;
import android.content.Context;

public class AdManager {

	public static final String DEFAULT_ZONE = "default";

	private static AdManager instance = null;

	public interface AdCloseListener {
		void onClose();
	}

	public static AdManager getInstance(Context context) {
		if (instance == null) {
			instance = new AdManager();
		}
		return instance;
	}

	public void updateParameters(Activity activity, String zone) {
	}

	public boolean isAdReady() {
		return false;
	}

	public void setAdCloseListener(AdCloseListener listener) {
	}
}
