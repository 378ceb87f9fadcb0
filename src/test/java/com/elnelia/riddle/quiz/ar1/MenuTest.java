/*
 * Robolectric tests of the menu. They check the layout, the exit dialog that is started for a
 * result, the store links, the daily coin award, the share and rate prompts chosen by run count,
 * the coin balance rules and the toast shown when every riddle is solved. Each test presets values
 * in the Game Key file where needed and then starts the menu again as a new launch would.
 */
package com.elnelia.riddle.quiz.ar1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.TextView;

import com.dalriren.time.DayCounter;
import com.elnelia.riddle.quiz.ar1.activities.ExitActivity;
import com.elnelia.riddle.quiz.ar1.activities.GameApplication;
import com.elnelia.riddle.quiz.ar1.activities.MainActivity;
import com.elnelia.riddle.quiz.ar1.data.GameItem;
import com.elnelia.riddle.quiz.ar1.data.ItemRepository;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MenuTest extends GameTesting {

	private static String title(AlertDialog dialog) {
		// The dialog's title is read through Robolectric's shadow.
		return shadowOf(dialog).getTitle().toString();
	}

	private void assertStore(MainActivity menu, String uri) {
		// This removes the started intent, so each store check reads the next activity the menu
		// started.
		Intent intent = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(uri, intent.getDataString());
	}

	@Test
	public void launcherOpensTheMenuWithItsBackgroundAndButtons() {
		// The root background is a bitmap. Each button is visible, starts below the previous
		// button's bottom, has a width and lies inside the root's bounds.
		MainActivity menu = startMenu();
		View root = menu.findViewById(R.id.frameLayoutActivityMain);
		assertTrue(root.getBackground() instanceof BitmapDrawable);
		int bottom = 0;
		for (int id : new int[] {R.id.imageViewPlay, R.id.imageViewMoreGames, R.id.imageViewExit}) {
			View button = menu.findViewById(id);
			assertTrue(button.isShown());
			assertTrue(button.getTop() >= bottom && button.getWidth() > 0);
			assertTrue(button.getRight() <= root.getWidth() && button.getBottom() <= root.getHeight());
			bottom = button.getBottom();
		}
	}

	/** Answers the exit dialog that the menu opened and hands its result back. */
	private void answerExitDialog(MainActivity menu, int button) {
		// ExitActivity is started for a result. It is built from that same request, the chosen
		// button has to finish it, and its result code and intent are handed back to the menu as
		// Android would hand them back.
		IntentForResult request = shadowOf(menu).getNextStartedActivityForResult();
		assertEquals(ExitActivity.class.getName(), request.intent.getComponent().getClassName());
		ExitActivity exit = Robolectric.buildActivity(ExitActivity.class, request.intent).setup().get();
		exit.findViewById(button).performClick();
		assertTrue(exit.isFinishing());
		shadowOf(menu).receiveResult(request.intent, shadowOf(exit).getResultCode(), shadowOf(exit).getResultIntent());
	}

	/**
	 * No keeps the menu open. Back also opens the exit screen, and choosing exit there finishes
	 * the menu.
	 */
	@Test
	public void exitAndBackOpenTheExitDialogWhereExitClosesTheMenuAndNoKeepsIt() {
		MainActivity menu = startMenu();
		menu.findViewById(R.id.imageViewExit).performClick();
		answerExitDialog(menu, R.id.image_view_no);
		assertFalse(menu.isFinishing());

		menu.onBackPressed();
		answerExitDialog(menu, R.id.image_view_exit);
		assertTrue(menu.isFinishing());
	}

	@Test
	public void moreGamesOpensThePublishersAppsInTheStore() {
		MainActivity menu = startMenu();
		menu.findViewById(R.id.imageViewMoreGames).performClick();
		assertStore(menu, "market://search?q=pub:ExampleStudio");
	}

	/**
	 * The first start shows the award dialog and brings the coins from 300 to 330. A last award
	 * one day ago gives no new dialog and no coins. Two days ago gives 360 and sets ElapsedDays to
	 * today.
	 */
	@Test
	public void awardDialogAddsThirtyCoinsAtMostOnceInTwoDays() {
		startMenu();
		Dialog award = ShadowDialog.getLatestDialog();
		assertTrue(((TextView) award.findViewById(R.id.textViewAward)).getText().toString().contains("30"));
		assertEquals(330, prefs.getInt("Coins", 0));
		award.findViewById(R.id.buttonYes).performClick();
		assertFalse(award.isShowing());

		prefs.edit().putInt("ElapsedDays", DayCounter.getCurrentDay() - 1).commit();
		startMenu();
		// The latest dialog is still the first award, so no second award dialog opened.
		assertSame(award, ShadowDialog.getLatestDialog());
		assertEquals(330, prefs.getInt("Coins", 0));

		prefs.edit().putInt("ElapsedDays", DayCounter.getCurrentDay() - 2).commit();
		startMenu();
		assertEquals(360, prefs.getInt("Coins", 0));
		assertEquals(DayCounter.getCurrentDay(), prefs.getInt("ElapsedDays", 0));
	}

	/**
	 * With Run Time preset to 4, this start is the fifth run. It shows the share prompt and opens
	 * the promoted app's store page, and the share button opens a chooser.
	 */
	@Test
	public void fifthRunAsksToShareAndPromotesTheAppOnceSixthAsksToRate() throws Exception {
		prefs.edit().putInt("Run Time", 4).commit();
		MainActivity menu = startMenu();
		AlertDialog share = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.share_title), title(share));
		assertStore(menu, "market://details?id=com.example.promotedgame");
		share.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(0);
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(menu).getNextStartedActivity().getAction());

		// The sixth start shows the rate prompt and opens no store page. Its rate button opens
		// this app's own store page.
		menu = startMenu();
		AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.rate_title), title(rate));
		assertNull(shadowOf(menu).getNextStartedActivity());
		rate.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(0);
		assertStore(menu, "market://details?id=" + app.getPackageName());

		// Even with the static flag cleared, a seventh start opens no store page.
		setStatic(GameApplication.class, "promoShown", false);
		menu = startMenu();
		assertNull(shadowOf(menu).getNextStartedActivity());
	}

	@Test
	public void runCountsPickShareOrRateWithShareFirst() {
		// Each pair is a run number and the prompt title expected at that run, with 0 meaning no
		// new prompt. Run Time is preset to one less than the run because recordRun counts the run
		// before the prompt is chosen.
		MainActivity menu = startMenu();
		int[][] runs = {{11, R.string.share_title}, {15, R.string.rate_title}, {22, R.string.share_title},
				{30, R.string.rate_title}, {165, R.string.share_title}, {7, 0}};
		for (int[] run : runs) {
			AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
			prefs.edit().putInt("Run Time", run[0] - 1).commit();
			GameApplication.getInstance(menu).recordRun().promptRateOrShare();
			if (run[1] == 0) {
				// Run 7 must leave the latest alert dialog unchanged.
				assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
			} else {
				assertEquals("run " + run[0], app.getString(run[1]), title(ShadowAlertDialog.getLatestAlertDialog()));
			}
		}
	}

	/**
	 * The balance starts at 300. A change of -301 is refused and leaves 300, while -300 is
	 * accepted. A new instance then reads 0, so the balance is kept in preferences, not only in
	 * memory.
	 */
	@Test
	public void coinsStartAtThreeHundredAndNeverGoBelowZero() throws Exception {
		GameApplication game = GameApplication.getInstance(app);
		assertEquals(300, game.getCoins());
		assertFalse(game.changeCoins(-301));
		assertEquals(300, game.getCoins());
		assertTrue(game.changeCoins(-300));
		setStatic(GameApplication.class, "instance", null);
		assertEquals(0, GameApplication.getInstance(app).getCoins());
	}

	/**
	 * When every ID_ key is set, Play shows exactly one toast and starts no activity.
	 */
	@Test
	public void playWithEveryRiddleSolvedShowsAToastInsteadOfTheGame() {
		for (GameItem riddle : ItemRepository.getInstance(app).getItems()) {
			prefs.edit().putBoolean("ID_" + riddle.getId(), true).commit();
		}
		MainActivity menu = startMenu();
		menu.findViewById(R.id.imageViewPlay).performClick();
		assertEquals(1, ShadowToast.shownToastCount());
		assertNull(shadowOf(menu).getNextStartedActivity());
	}
}
