/*
 * Robolectric tests that play the riddle screen the way a player would. They start from the menu,
 * tap grid letters into the answer slots, answer the win, recycle, reveal and share dialogs, and
 * check the coins, the stored solves and the slot backgrounds. Riddles are picked by their index
 * in ItemRepository. Progress is set up beforehand by writing the same ID_ keys that a solve
 * stores, so Play opens the first riddle that has no such key.
 */
package com.elnelia.riddle.quiz.ar1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.elnelia.riddle.quiz.ar1.activities.GameActivity;
import com.elnelia.riddle.quiz.ar1.activities.GameApplication;
import com.elnelia.riddle.quiz.ar1.activities.MainActivity;
import com.elnelia.riddle.quiz.ar1.activities.WaitActivity;
import com.elnelia.riddle.quiz.ar1.data.GameItem;
import com.elnelia.riddle.quiz.ar1.data.ItemRepository;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class GameTest extends GameTesting {

	/**
	 * The index follows the line order of riddles.txt.
	 */
	private GameItem riddle(int index) {
		return ItemRepository.getInstance(app).getItems().get(index);
	}

	private void solveFirst(int count) {
		for (int i = 0; i < count; i++) {
			// These are the same keys that a solve writes, so after solveFirst(2) the game opens
			// riddle 2.
			prefs.edit().putBoolean("ID_" + riddle(i).getId(), true).commit();
		}
	}

	private static void answerDialog(int button) {
		// The looper is run after the click so that work posted by the button, such as loading the
		// next riddle, has already happened when the test checks the result.
		ShadowDialog.getLatestDialog().findViewById(button).performClick();
		idle(0);
	}

	/**
	 * Throws NumberFormatException if the coin text is not a plain integer.
	 */
	private static int coinCount(GameActivity game) {
		return Integer.parseInt(coins(game));
	}

	private static String question(GameActivity game) {
		return ((TextView) game.findViewById(R.id.textViewRiddleQuestion)).getText().toString();
	}

	/** The first grid letter that the answer does not hold. */
	private static char notInAnswer(GameActivity game, String answer) {
		// Each cell holds one letter, so contains tests whether that single letter appears
		// anywhere in the answer.
		for (TextView cell : grid(game)) {
			if (!answer.contains(cell.getText())) {
				return cell.getText().charAt(0);
			}
		}
		throw new AssertionError("every grid letter is in the answer");
	}

	/**
	 * Solving riddles 0 and 1 makes Play open riddle 2. Its question is only partly shown at first
	 * and is complete after 5 s. The grid holds 14 letters and includes every letter of the
	 * answer.
	 */
	@Test
	public void playOpensFirstUnsolvedRiddleTypedOutWithItsLettersAndSlots() {
		solveFirst(2);
		MainActivity menu = startMenu();
		menu.findViewById(R.id.imageViewPlay).performClick();
		GameActivity game = follow(menu, GameActivity.class).get();
		GameItem riddle = riddle(2);
		assertTrue(question(game).length() < riddle.getQuestion().length());
		idle(5000);

		assertEquals(riddle.getQuestion(), question(game));
		String rest = letters(grid(game));
		assertEquals(14, rest.length());
		// Each answer letter is removed from rest once, so a letter that appears twice in the
		// answer has to appear twice in the grid.
		for (char letter : riddle.getAnswer().replace(" ", "").toCharArray()) {
			assertTrue(rest.indexOf(letter) >= 0);
			rest = rest.replaceFirst(String.valueOf(letter), "");
		}
		// There is one empty slot for each letter of the answer, with spaces not counted.
		assertEquals(riddle.getAnswer().replace(" ", "").length(), slots(game).size());
		assertEquals("", letters(slots(game)));
	}

	/**
	 * Letters go into slots from the right. Tapping a filled slot sends its letter back to the
	 * grid and leaves the other slots as they are.
	 */
	@Test
	public void lettersFillSlotsFromTheRightAndGoBackWhenTapped() {
		GameActivity game = play().get();
		String answer = riddle(0).getAnswer();
		String gridStart = letters(grid(game));
		tapLetter(game, answer.charAt(0));
		tapLetter(game, answer.charAt(1));

		List<TextView> slots = slots(game);
		assertEquals(answer.substring(0, 2), letters(slots));
		// The first slot filled is the rightmost one (largest left edge), and the second slot sits
		// to its left.
		for (TextView slot : slots) {
			assertTrue(slot.getLeft() <= slots.get(0).getLeft());
		}
		assertTrue(slots.get(1).getLeft() < slots.get(0).getLeft());

		tap(slots.get(0));
		assertEquals(answer.substring(1, 2), letters(slots));
		// The comparison is sorted because a returned letter's grid position is not checked, only
		// which letters are in the grid.
		assertEquals(sorted(gridStart.replaceFirst(answer.substring(1, 2), "")), sorted(letters(grid(game))));
	}

	/**
	 * After the full right answer, the win dialog shows the answer, the coins go up by 5 and the
	 * ID_ key is stored. OK then brings riddle 1, with its question typed out and its slots empty.
	 */
	@Test
	public void rightAnswerWinsFiveCoinsStoresTheSolveAndOkBringsTheNextRiddle() {
		GameActivity game = play().get();
		int coins = coinCount(game);
		type(game, riddle(0).getAnswer());

		Dialog win = ShadowDialog.getLatestDialog();
		assertTrue(win.isShowing());
		assertEquals(riddle(0).getAnswer(),
				((TextView) win.findViewById(R.id.textViewPuzzleWinDialog)).getText().toString());
		assertEquals(coins + 5, coinCount(game));
		assertTrue(prefs.getBoolean("ID_" + riddle(0).getId(), false));

		answerDialog(R.id.buttonOK);
		idle(5000);
		assertEquals(riddle(1).getQuestion(), question(game));
		assertEquals("", letters(slots(game)));
	}

	/**
	 * Typing the answer reversed fills every slot. The slots switch to the wrong background and
	 * switch back after 1000 ms.
	 */
	@Test
	public void fullWrongAnswerMarksTheSlotsWrongForOneSecond() {
		GameActivity game = play().get();
		type(game, new StringBuilder(riddle(0).getAnswer()).reverse().toString());

		for (TextView slot : slots(game)) {
			assertEquals(R.drawable.solution_letter_background_wrong, shadowOf(slot.getBackground()).getCreatedFromResId());
		}
		idle(1000);
		for (TextView slot : slots(game)) {
			assertEquals(R.drawable.solution_letter_background, shadowOf(slot.getBackground()).getCreatedFromResId());
		}
	}

	@Test
	public void recycleForSixtyCoinsClearsLettersNotInTheAnswer() {
		GameActivity game = play().get();
		String answer = riddle(0).getAnswer();
		// changeCoins takes a delta, so this sets the balance to 59. For example, with 300 coins
		// it passes -241.
		GameApplication.getInstance(game).changeCoins(59 - coinCount(game));
		String gridStart = letters(grid(game));

		// At 59 coins, recycling shows the not-enough toast and leaves the grid as it was. At 60
		// coins it succeeds and brings the balance to 0.
		game.findViewById(R.id.imageViewRecycle).performClick();
		answerDialog(R.id.buttonYes);
		assertEquals(game.getString(R.string.coins_not_enough), ShadowToast.getTextOfLatestToast());
		assertEquals(gridStart, letters(grid(game)));

		GameApplication.getInstance(game).changeCoins(1);
		game.findViewById(R.id.imageViewRecycle).performClick();
		answerDialog(R.id.buttonYes);
		// Afterwards the grid holds exactly the answer's letters. sorted also drops the answer's
		// spaces.
		assertEquals(sorted(answer), sorted(letters(grid(game))));
		assertEquals("0", coins(game));
		// With no letters left to clear, the recycle button is disabled.
		assertFalse(game.findViewById(R.id.imageViewRecycle).isEnabled());
	}

	/**
	 * Riddle 3 has the letter ل twice. One ل goes into a slot, together with a letter that is not
	 * in the answer.
	 */
	@Test
	public void recycleKeepsARepeatedLetterAsOftenAsTheAnswerHoldsIt() {
		solveFirst(3);
		GameActivity game = play().get();
		String answer = riddle(3).getAnswer();
		char repeated = 'ل';
		assertEquals(2, answer.length() - answer.replace("ل", "").length());
		tapLetter(game, notInAnswer(game, answer));
		tapLetter(game, repeated);

		game.findViewById(R.id.imageViewRecycle).performClick();
		answerDialog(R.id.buttonYes);
		// Recycling removes the wrong letter from the slots and keeps the ل there.
		assertEquals(String.valueOf(repeated), letters(slots(game)));
		// The grid and the slots together now hold the answer's letters exactly once each, so only
		// one ل stays in the grid.
		assertEquals(sorted(answer), sorted(letters(grid(game)) + letters(slots(game))));
	}

	/**
	 * Putting the answer's second letter into the first slot makes that slot wrong. The first
	 * reveal replaces it with the right letter for 20 coins, and the second reveal fills the next
	 * empty slot.
	 */
	@Test
	public void revealForTwentyCoinsPutsTheRightLetterInTheFirstWrongOrEmptySlot() {
		GameActivity game = play().get();
		String answer = riddle(0).getAnswer();
		int coins = coinCount(game);
		tapLetter(game, answer.charAt(1));

		game.onRevealClick(null);
		answerDialog(R.id.buttonYes);
		assertEquals(answer.substring(0, 1), letters(slots(game)));
		assertEquals(coins - 20, coinCount(game));

		game.onRevealClick(null);
		answerDialog(R.id.buttonYes);
		assertEquals(answer.substring(0, 2), letters(slots(game)));
	}

	/**
	 * Sharing the game opens a chooser whose text contains the package name. The 10 coins are only
	 * counted after the activity pauses and resumes. Sharing the screen sends a PNG stream.
	 */
	@Test
	public void sharingTheGameGivesTenCoinsAndSharingTheScreenSendsAnImage() {
		ActivityController<GameActivity> controller = play();
		GameActivity game = controller.get();
		int coins = coinCount(game);

		game.findViewById(R.id.imageViewShareGame).performClick();
		answerDialog(R.id.buttonYes);
		Intent chooser = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent link = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(link.getStringExtra(Intent.EXTRA_TEXT).contains(game.getPackageName()));
		// Before this pause and resume, the balance is not checked.
		controller.pause().resume();
		assertEquals(coins + 10, coinCount(game));

		game.findViewById(R.id.imageViewShareScreen).performClick();
		answerDialog(R.id.buttonYes);
		Intent image = shadowOf(game).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("image/png", image.getType());
		assertNotNull(image.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	/**
	 * Back finishes the game activity.
	 */
	@Test
	public void backLeavesTheGame() {
		GameActivity game = play().get();
		game.onBackClicked(null);
		assertTrue(game.isFinishing());
	}

	/**
	 * Solving the last riddle while all the others are solved, then pressing OK, finishes the game
	 * activity.
	 */
	@Test
	public void solvingTheLastRiddleEndsTheGame() {
		int last = ItemRepository.getInstance(app).getItems().size() - 1;
		solveFirst(last);
		GameActivity game = play().get();
		type(game, riddle(last).getAnswer());
		answerDialog(R.id.buttonOK);
		assertTrue(game.isFinishing());
	}

	/**
	 * A result for request code 35 leaves the coins unchanged. A result for request code 3 shows
	 * the win dialog, adds 5 coins and stores riddle 0 as solved.
	 */
	@Test
	public void returnFromTheWaitScreenWithNoAdReadyShowsTheWinDialogOnlyAfterASolve() {
		GameActivity game = play().get();
		int coins = coinCount(game);
		shadowOf(game).callOnActivityResult(35, Activity.RESULT_OK, null);
		assertEquals(coins, coinCount(game));

		shadowOf(game).callOnActivityResult(3, Activity.RESULT_OK, null);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(coins + 5, coinCount(game));
		assertTrue(prefs.getBoolean("ID_" + riddle(0).getId(), false));
	}

	/**
	 * The wait screen is still open at 1999 ms and finishing at 2000 ms.
	 */
	@Test
	public void waitScreenClosesItselfAfterTwoSeconds() {
		WaitActivity wait = Robolectric.buildActivity(WaitActivity.class).setup().get();
		idle(1999);
		assertFalse(wait.isFinishing());
		idle(1);
		assertTrue(wait.isFinishing());
	}
}
