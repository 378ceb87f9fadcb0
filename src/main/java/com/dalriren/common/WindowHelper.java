/*
 * Makes an activity's or a dialog's window full screen and hides the navigation bar. Each public
 * overload only takes the window from its activity or dialog and hands it to a private method, so
 * both kinds of screen get the same flags. setFullScreen removes the title bar and sets the
 * fullscreen layout flag, while hideNavigationBar changes the system UI visibility on the decor
 * view.
 */
package com.dalriren.common;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Window styling shared by activities and dialogs. setFullScreen must be called before
 * setContentView, since it requests a window feature.
 */
public class WindowHelper {

	private static WindowHelper instance = null;

	public static WindowHelper getInstance() {
		if (instance == null) {
			instance = new WindowHelper();
		}
		return instance;
	}

	public void setFullScreen(Activity activity) {
		setFullScreen(activity.getWindow());
	}

	public void setFullScreen(Dialog dialog) {
		setFullScreen(dialog.getWindow());
	}

	public void hideNavigationBar(Activity activity) {
		hideNavigationBar(activity.getWindow());
	}

	public void hideNavigationBar(Dialog dialog) {
		hideNavigationBar(dialog.getWindow());
	}

	private void setFullScreen(Window window) {
		// The window feature has to be requested before any content is added; calling
		// requestFeature after that throws an AndroidRuntimeException.
		window.requestFeature(Window.FEATURE_NO_TITLE);
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	private void hideNavigationBar(Window window) {
		// With the sticky immersive flag, a swipe from the screen edge brings the bars back only
		// for a moment, and then they hide again without any app code.
		window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
	}
}
