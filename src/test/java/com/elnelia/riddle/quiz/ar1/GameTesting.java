/*
 * Base class for the Robolectric tests: it starts activities from their real intents and reads and
 * taps the game's views. The main looper only moves forward through idle, so tests control timers
 * such as the question typing and the wait screen. The helpers read the grid and slot cells as
 * lists of TextViews and compare their letters as strings.
 */
package com.elnelia.riddle.quiz.ar1;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.elnelia.riddle.quiz.ar1.activities.GameActivity;
import com.elnelia.riddle.quiz.ar1.activities.GameApplication;
import com.elnelia.riddle.quiz.ar1.activities.MainActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Starts the app as Android would and works its screens as a player would. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTesting {

	/**
	 * Set again before each test by freshInstall.
	 */
	protected Application app;
	/**
	 * The file the game keeps its coins, run counts and solves in, opened here so tests can read
	 * and preset them.
	 */
	protected SharedPreferences prefs;

	/** Each test is a fresh install: the app's singletons go as a new process would lose them. */
	@Before
	public void freshInstall() throws Exception {
		app = RuntimeEnvironment.getApplication();
		prefs = app.getSharedPreferences("Game Key", 0);
		// Reflection is needed because these statics are not reachable from test code.
		setStatic(GameApplication.class, "instance", null);
		setStatic(GameApplication.class, "promoShown", false);
	}

	protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		// setAccessible lets the test write the field even when it is private.
		field.setAccessible(true);
		field.set(null, value);
	}

	protected static void idle(long ms) {
		// idleFor moves the looper's clock forward by ms and runs every task that becomes due, so
		// idle(0) runs only the tasks that are due now.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	protected MainActivity startMenu() {
		// Uses the launcher intent, so the test starts the menu the same way a tap on the app icon
		// would.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		MainActivity menu = (MainActivity) Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		idle(0);
		return menu;
	}

	/** Starts whatever activity the given one started last. */
	protected static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> type) {
		// getNextStartedActivity removes the intent it returns, so a later call gets the next
		// started activity or null.
		Intent intent = shadowOf(from).getNextStartedActivity();
		return Robolectric.buildActivity(type, intent).setup();
	}

	/** Plays from the menu, once the question is typed out. */
	protected ActivityController<GameActivity> play() {
		MainActivity menu = startMenu();
		menu.findViewById(R.id.imageViewPlay).performClick();
		ActivityController<GameActivity> game = follow(menu, GameActivity.class);
		// 5000 ms is long enough for the question to finish typing in these tests.
		idle(5000);
		return game;
	}

	/** The answer slots in the order the game fills them: each word from its right end. */
	protected static List<TextView> slots(Activity game) {
		// Each list row is one word. For example, a word whose cells are children 0, 1 and 2
		// contributes them in the order 2, 1, 0.
		ListView words = game.findViewById(R.id.solutionListView);
		List<TextView> slots = new ArrayList<TextView>();
		for (int i = 0; i < words.getChildCount(); i++) {
			GridView word = (GridView) words.getChildAt(i);
			for (int k = word.getChildCount() - 1; k >= 0; k--) {
				slots.add((TextView) word.getChildAt(k));
			}
		}
		return slots;
	}

	protected static List<TextView> grid(Activity game) {
		GridView grid = game.findViewById(R.id.gridViewLettersList);
		List<TextView> cells = new ArrayList<TextView>();
		for (int i = 0; i < grid.getChildCount(); i++) {
			cells.add((TextView) grid.getChildAt(i));
		}
		return cells;
	}

	protected static String letters(List<TextView> cells) {
		StringBuilder text = new StringBuilder();
		for (TextView cell : cells) {
			text.append(cell.getText());
		}
		return text.toString();
	}

	protected static void tap(View cell) {
		// The child's index is passed as both the position and the id, which is what the game's
		// item click handler receives.
		AdapterView<?> parent = (AdapterView<?>) cell.getParent();
		int position = parent.indexOfChild(cell);
		parent.performItemClick(cell, position, position);
		idle(0);
	}

	protected static void tapLetter(Activity game, char letter) {
		for (TextView cell : grid(game)) {
			// Taps the first cell with that letter; later cells with the same letter stay as they
			// are.
			if (cell.getText().toString().equals(String.valueOf(letter))) {
				tap(cell);
				return;
			}
		}
		throw new AssertionError("no " + letter + " in the grid");
	}

	protected static void type(Activity game, String answer) {
		// Spaces are skipped because the slots hold letters only.
		for (char letter : answer.replace(" ", "").toCharArray()) {
			tapLetter(game, letter);
		}
	}

	protected static String coins(Activity game) {
		return ((TextView) game.findViewById(R.id.textViewCoins)).getText().toString();
	}

	protected static String sorted(String letters) {
		// Comparing sorted letters checks that two strings hold the same letters the same number
		// of times, whatever their order. Spaces are removed first.
		char[] chars = letters.replace(" ", "").toCharArray();
		java.util.Arrays.sort(chars);
		return new String(chars);
	}
}
