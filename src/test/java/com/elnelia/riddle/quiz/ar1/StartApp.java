/*
 * Launches the app's launcher activity in Robolectric, lets queued main-thread work run, then
 * composes every window the window manager holds into one PNG. Windows are stacked by layout type
 * and placed by their gravity and offsets. A dim layer is painted beneath any window flagged to
 * dim what lies behind it.
 */
package com.elnelia.riddle.quiz.ar1;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in Robolectric as Android's launcher would and writes what the screen shows to
 * target/screen.png. Not part of the test run: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The launch intent names the activity class in its component, which is loaded and checked
		// to be an Activity before Robolectric builds it.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		Robolectric.buildActivity(launcher, launch).setup();
		// Runs tasks posted during setup so that windows added by that work exist before the
		// screen is captured.
		shadowOf(Looper.getMainLooper()).idle();
		writeScreen(new File("target/screen.png"));
	}

	/** Draws every window, bottom first, dimming behind those that ask for it. */
	static void writeScreen(File file) throws Exception {
		// Copied so the sort below leaves the window manager's own list untouched.
		List<View> windows = new ArrayList<View>(WindowManagerGlobal.getInstance().getWindowViews());
		// Activities' windows lie under their dialogs, whatever order they were added in.
		windows.sort(Comparator.comparingInt(window -> ((WindowManager.LayoutParams) window.getLayoutParams()).type));
		// The lowest-typed window, an activity's, sets the screen size; an empty list throws here.
		Rect display = new Rect(0, 0, windows.get(0).getWidth(), windows.get(0).getHeight());
		Bitmap screen = Bitmap.createBitmap(display.width(), display.height(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(screen);
		for (View window : windows) {
			WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
			if ((params.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
				// Painted over everything drawn so far, so only lower windows darken; a dimAmount
				// of 0.6 gives alpha 153.
				canvas.drawColor(Color.argb((int) (params.dimAmount * 255), 0, 0, 0));
			}
			Rect place = new Rect();
			// For example, a 300-wide window with CENTER_HORIZONTAL on a 480-wide display and x of
			// 0 gets left 90.
			Gravity.apply(params.gravity, window.getWidth(), window.getHeight(), display, params.x, params.y, place);
			// Save and restore keep each window's translation from carrying over to the next one.
			canvas.save();
			canvas.translate(place.left, place.top);
			window.draw(canvas);
			canvas.restore();
		}
		try (OutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality of 100 is ignored.
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
