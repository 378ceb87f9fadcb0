package com.elnelia.riddle.quiz.ar1.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalriren.common.ResourceLookup;
import com.dalriren.common.SoundPlayer;
import com.dalriren.common.WindowHelper;
import com.dalriren.promo.NetworkHelper;
import com.dalriren.promotion.ShareHelper;
import com.dalriren.utils.HashUtils;
import com.elnelia.riddle.quiz.ar1.BackgroundIds;
import com.elnelia.riddle.quiz.ar1.R;
import com.elnelia.riddle.quiz.ar1.adapters.LetterGridAdapter;
import com.elnelia.riddle.quiz.ar1.adapters.WordPartAdapter;
import com.elnelia.riddle.quiz.ar1.core.AdManager;
import com.elnelia.riddle.quiz.ar1.data.DataStore;
import com.elnelia.riddle.quiz.ar1.data.GameItem;
import com.elnelia.riddle.quiz.ar1.core.LetterGenerator;
import com.elnelia.riddle.quiz.ar1.customviews.TextViewTypeWriter;
import com.elnelia.riddle.quiz.ar1.util.AssetLoader;
import com.elnelia.riddle.quiz.ar1.util.Prefs;

import java.util.Locale;

public class GameActivity extends Activity implements AdapterView.OnItemClickListener {

	GameItem puzzle;
	private TextView coinsText;
	private GridView letterGrid;
	private ListView solutionList;
	private Dialog mDialog;
	private boolean shareRewardPending = false;
	
	private LinearLayout rootLayout = null;
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		WindowHelper.getInstance().setFullScreen(this); 
		WindowHelper.getInstance().hideNavigationBar(this);
		
		setContentView(R.layout.activity_game);

		puzzle = DataStore.getInstance(this).getNextPuzzle();
		
		/* If there is a problem, finish activity. */
		if (puzzle == null) {
			finish();
			return;
		}

		initViews();

		applyBackground();
		
	}

	@Override
	protected void onResume() {
		/* Update ad settings before showing. */
		AdManager.getInstance(this).updateParameters(this,
				AdManager.DEFAULT_ZONE);

		super.onResume();
		
		/* If a reward for sharing is pending, update coins text. */
		if (shareRewardPending) {
			// Refreshes coins added by onShareGameClick while the share screen was in front.
			coinsText.setText(GameApplication.getInstance(this).getCoins() + "");
			shareRewardPending = false; /* Reward was given. */
		}
		
	}

	private void initViews() {
		
		rootLayout = findViewById(R.id.linearLayoutRoot);
		rootLayout.setDrawingCacheEnabled(true);
		
		/* Initialize number of coins from application level. */
		coinsText = findViewById(R.id.textViewCoins);
		coinsText.setText(GameApplication.getInstance(this).getCoins() + "");

		/* Set riddle question on the TextView. */
		TextViewTypeWriter riddleQuestion = findViewById(R.id.textViewRiddleQuestion);
		riddleQuestion.setCharacterDelay(30L);
		riddleQuestion.typeText(puzzle.getQuestion());
		riddleQuestion.setMovementMethod(new ScrollingMovementMethod());
		riddleQuestion.setTypeface(GameApplication.getInstance(this).getFont(), Typeface.BOLD);

		/* ImageViews for sharing. */
		ImageView shareGame = findViewById(R.id.imageViewShareGame);
		if (NetworkHelper.isNetworkAvailable(this)) {
			if (GameApplication.getInstance(this).isSharingDone()) {
				shareGame.setVisibility(View.GONE);
			} else {
				shareGame.setVisibility(View.VISIBLE);
			}
		} else {
			shareGame.setVisibility(View.GONE);
		}
		
		ImageView shareScreen = findViewById(R.id.imageViewShareScreen);
		if (NetworkHelper.isNetworkAvailable(this)) {
			shareScreen.setVisibility(View.VISIBLE);
		} else {
			shareScreen.setVisibility(View.GONE);
		}
		
		ImageView recycle = findViewById(R.id.imageViewRecycle);
		recycle.setEnabled(true);
		recycle.setImageResource(R.drawable.recycle_status_list);
		
		letterGrid = findViewById(R.id.gridViewLettersList);
		solutionList = findViewById(R.id.solutionListView);

		/* Initilaize solution list. Each item in the list will show a word
		 * part. */
		WordPartAdapter adapter = new WordPartAdapter(this,
				android.R.layout.simple_list_item_1, puzzle.getAnswer());

		solutionList.setAdapter(adapter);

		/* Generate letters for the grid view. */
		String letters = generateLetters();

		/* Set the adapter of the letter grid. */
		LetterGridAdapter letterGridAdapter = new LetterGridAdapter(this,
				android.R.layout.simple_list_item_1, letterGrid, letters);

		letterGrid.setAdapter(letterGridAdapter);
		letterGrid.setOnItemClickListener(this);
	}

	/** This method generates letters to match the correct answer. */
	private String generateLetters() {

		/* Remove whitespace in the answer. */
		String letters = puzzle.getAnswer().replace(" ", "");

		// 14 matches the letter grid's two rows of seven cells in addLetterToGrid.
		int targetSize = 14;

		/* Generate letters until we reach the desired length. */
		for (int len = letters.length(); len < targetSize; len++) {

			int letterIndex = HashUtils.hash(len) % 35;

			letters += LetterGenerator.getInstance().getLetter(letterIndex);
		}

		/* Convert letters to upper case since we're using the English
		 * letters and force the locale to be English. */
		letters = letters.toUpperCase(Locale.ENGLISH);
		StringBuffer sb = new StringBuffer(letters);

		/* Shuffle the letters by swapping positions derived from a hash. */
		for (int i = 0; i < letters.length(); i++) {

			// The swap index comes from the character in the unshuffled string, not from sb.
			// Because it is taken mod targetSize, it only ever points into the first 14 positions.
			int swapIndex = HashUtils.hash(letters.charAt(i)) % targetSize;

			char temp = sb.charAt(i);
			sb.setCharAt(i, sb.charAt(swapIndex));

			sb.setCharAt(swapIndex, temp);
		}

		return sb.toString();
	}

	private boolean placeLetter(char ch) {

		/* Find an empty place in the solution and fill it with the character. */

		/* Update ad parameters before showing. */
		AdManager.getInstance(this).updateParameters(this,
				AdManager.DEFAULT_ZONE);
		
		int solutionSize = solutionList.getChildCount();
		for (int i = 0; i < solutionSize; i++) {
			GridView gridView = (GridView) solutionList.getChildAt(i);
			int wordSize = gridView.getChildCount();
			// Cells are filled from the last child to the first. checkSolved and revealLetter walk
			// the cells in the same order, so the k-th answer letter belongs to the k-th cell
			// visited.
			for (int k = wordSize - 1; k >= 0; k--) {
				TextView tv = (TextView) gridView.getChildAt(k);
				if (tv.getText().equals("")) {
					tv.setText(ch + "");

					// checkWrongAnswer runs only if the puzzle is not solved, so a full and
					// correct solution never flashes as wrong.
					if (!checkSolved()) {
						checkWrongAnswer();
					}

					return true;
				}
			}
		}

		// false means every solution cell is filled. The caller then keeps the letter in the grid.
		return false;
	}

	private void checkWrongAnswer() {

		/* If there is place left don't proceed. */
		int size = solutionList.getChildCount();
		// Returns at the first empty cell, so the wrong-answer sound and flash happen only once
		// every cell is filled.
		for (int i = 0; i < size; i++) {
			GridView view = (GridView) solutionList.getChildAt(i);
			int s = view.getChildCount();

			for (int j = 0; j < s; j++) {
				TextView tv = (TextView) view.getChildAt(j);
				if (tv.getText().length() == 0) {
					return;
				}
			}
		}

		new SoundPlayer(this, false, SoundPlayer.DEFAULT_TYPE, R.raw.wrong).play();

		size = solutionList.getChildCount();
		for (int i = 0; i < size; i++) {
			GridView view = (GridView) solutionList.getChildAt(i);
			int s = view.getChildCount();

			for (int j = 0; j < s; j++) {
				TextView tv = (TextView) view.getChildAt(j);

				tv.setBackgroundResource(R.drawable.solution_letter_background_wrong);

				// Each cell shows the wrong background for 1000 ms, then goes back to the normal
				// one.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						tv.setBackgroundResource(R.drawable.solution_letter_background);
					}
				}, 1000L);
			}
		}

	}

	/** This method checks if the solution is correct and returns the result. If
	 * puzzle is solved returns true, otherwise false. */
	private boolean checkSolved() {

		// Spaces are removed and letters upper-cased in the ENGLISH locale, matching the grid
		// letters built in generateLetters.
		String correctAnswer = puzzle.getAnswer().replace(" ", "").toUpperCase(Locale.ENGLISH);

		int solutionSize = solutionList.getChildCount();
		int k = 0;
		for (int i = 0; i < solutionSize; i++) {
			GridView gridView = (GridView) solutionList.getChildAt(i);
			int wordSize = gridView.getChildCount();
			for (int j = wordSize - 1; j >= 0; j--) {

				TextView tv = (TextView) gridView.getChildAt(j);

				/* If the position is empty, or the two character don't match,
				 * return false. */
				String text = (String) tv.getText();
				if (text.length() == 0 || 
						text.charAt(0) != correctAnswer.charAt(k)) {
					return false;
				}

				k++;
			}
		}

		finishPuzzle(true);

		return true;
	}

	/** This method is called when the wait activity returns so the dialog can
	 * be shown after the ad is closed. */
	@Override
	protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The request codes come from finishPuzzle: 3 after a solve, 35 after a dismissed action
		// dialog. Either way, the ad-close listener is set only if an ad is still ready; if none
		// is, a solve shows the win dialog at once.
		if ((requestCode == 3 || requestCode == 35) &&
				AdManager.getInstance(getApplicationContext()).isAdReady()) {

			/* Listen for ad close to show the winning dialog, if the game has been solved. */
			AdManager.AdCloseListener adCloseListener = new AdManager.AdCloseListener() {

				@Override
				public void onClose() {

					// Only a solved puzzle gets the win dialog once the ad closes.
					if (requestCode == 3) {
						showWinDialog();
					}
				}
			};

			/* Notify the ad manager of the listener. */
			AdManager.getInstance(this).setAdCloseListener(adCloseListener);
		} else if (requestCode == 3) {
			showWinDialog();
		}
	}

	/** This method is called when a puzzle is finished. */
	private void finishPuzzle(boolean solveGame) {
		try {
			/* Update ad parameters before showing. */
			AdManager.getInstance(this).updateParameters(this,
					AdManager.DEFAULT_ZONE);

			if (AdManager.getInstance(getApplicationContext()).isAdReady()) {
				Intent intent =
						new Intent(this, WaitActivity.class);

				// Waits for an ad before the win dialog. Without a ready ad, a solve shows the
				// dialog at once and a non-solve does nothing.
				this.startActivityForResult(intent, solveGame ? 3 : 35);
			} else {
				if (solveGame) {
					showWinDialog();
				}
			}
		} catch (Exception e) {
		}
	}

	/** This method shows the due dialog after solving the puzzle. */
	private void showWinDialog() {
		GameApplication application = GameApplication.getInstance(this);

		/* Increment number of coins by five. */
		application.changeCoins(5);
		coinsText.setText(application.getCoins() + "");

		// Records the puzzle as solved under "ID_" plus its id in the "Game Key" prefs.
		String pref = "ID_" + puzzle.getId();
		Prefs.open("Game Key", this).putBoolean(pref, true);
		puzzle.setSolved(true);

		new SoundPlayer(this, false, SoundPlayer.DEFAULT_TYPE, R.raw.win_sound).play();

		final Dialog winDialog = new Dialog(this, R.style.custom_dialog);
		
		WindowHelper.getInstance().setFullScreen(winDialog);
		WindowHelper.getInstance().hideNavigationBar(winDialog);
		
		winDialog.setContentView(R.layout.dialog_win);
		Button button = winDialog.findViewById(R.id.buttonOK);
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				winDialog.cancel();
				reloadPuzzle();
			}

		});

		/* Set dollar value in the dialog. */
		TextView dollarValueText = winDialog.findViewById(R.id.textViewDollarValueWinDialog);
		// Must stay in step with changeCoins(5) above.
		dollarValueText.setText("+5");
		
		/* Set the answer in the dialog. */
		TextView textPuzzle = winDialog.findViewById(R.id.textViewPuzzleWinDialog);
		textPuzzle.setText(puzzle.getAnswer().toUpperCase(Locale.ENGLISH));

		// Not cancelable, so the OK button is the only way out, and it loads the next puzzle.
		winDialog.setCancelable(false);
		winDialog.setCanceledOnTouchOutside(false);
		
		/* Set animation on the dialog. */
		winDialog.getWindow().setWindowAnimations(R.style.custom_dialog);
		winDialog.show();
	}

	/** This method puts a letter back into the first empty cell of the letter
	 * grid. */
	public void addLetterToGrid(char ch) {

		/* Scan each row from the right. */
		for (int i = 0; i < 2; i++) {
			// Rows of seven, filled from the right: indices 6 down to 0, then 13 down to 7.
			for (int j = 6; j >= 0; j--) {
				TextView tv = ((TextView) letterGrid.getChildAt(i * 7 + j));
				if (tv.getText().length() == 0) {
					tv.setText(ch + "");
					return;
				}
			}
		}
	}

	public void onRecycleClick(final View view) {
		new SoundPlayer(this, false, SoundPlayer.DEFAULT_TYPE, R.raw.button_click).play();
		
		View.OnClickListener listener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				GameApplication application = GameApplication.getInstance(GameActivity.this);
				
				// A false result is treated as not enough coins, and the recycle is not applied.
				if (application.changeCoins(-60)) { /* Decrement number of coins. */
					removeWrongLetters();
					
					/* Dim the recycle button. */
					view.setEnabled(false);
					((ImageView)view).setImageResource(R.drawable.recycle_disabled);
					coinsText.setText(application.getCoins() + "");
					mDialog.cancel();
				} else { /* Not enough coins. */
					mDialog.cancel();
					
					String msg = GameActivity.this.getResources().getString(R.string.coins_not_enough);
					Toast.makeText(GameActivity.this, msg, Toast.LENGTH_SHORT).show();
				}
			}
		};
		
		String message = GameActivity.this.getResources().getString(R.string.recycle_message);
		String coins = GameActivity.this.getResources().getString(R.string.coins) + 
				GameActivity.this.getResources().getString(R.string.mark_);
		
		showActionDialog(message + " 60 " + coins, R.drawable.recycle_normal, listener);
		
	}

	public void onRevealClick(View view) {
		new SoundPlayer(this, false, SoundPlayer.DEFAULT_TYPE, R.raw.button_click).play();
		
		View.OnClickListener listener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				GameApplication application = GameApplication.getInstance(GameActivity.this);
				
				/* Decrement number of coins. */
				if (application.changeCoins(-20)) {
					revealLetter();
					coinsText.setText(application.getCoins() + "");
					mDialog.cancel();
				} else { /* Not enough coins. */
					mDialog.cancel();
					
					String msg = GameActivity.this.getResources().getString(R.string.coins_not_enough);
					Toast.makeText(GameActivity.this, msg, Toast.LENGTH_SHORT).show();
				}
			}
		};
		
		String message = GameActivity.this.getResources().getString(R.string.reveal_message);
		String coins = GameActivity.this.getResources().getString(R.string.coins) + 
				GameActivity.this.getResources().getString(R.string.mark_);
		
		showActionDialog(message + " 20 " + coins, R.drawable.reveal_normal, listener);
	}

	public void onShareGameClick(final View view) {
		
		try {
			new SoundPlayer(this, false, SoundPlayer.DEFAULT_TYPE, R.raw.button_click).play();

			View.OnClickListener listener = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					GameApplication application = GameApplication.getInstance(GameActivity.this);
					// Coins are added before sharing, whatever the share's outcome. The pending
					// flag makes onResume refresh the counter after the share screen returns.
					application.changeCoins(10);
					shareRewardPending = true;

					/* Share game in other apps. */
					ShareHelper.getInstance().shareApp(GameActivity.this,
							GameActivity.this.getPackageName());

					/* Update sharing times. */
					application.setSharingTimes(application.getSharingTimes() + 1);
					if (application.isSharingDone()) {
						view.setVisibility(View.GONE);
					}

					mDialog.cancel();
				}
			};

			String message = GameActivity.this.getResources().getString(R.string.share_to_get_coins_message);
			String coins =   GameActivity.this.getResources().getString(R.string.coins) + 
					GameActivity.this.getResources().getString(R.string.mark_);

			showActionDialog(message + " 10 " + coins, R.drawable.share_normal, listener);
		} catch (Exception e) {
			/* There was a problem unknown, do nothing. */
		}
	}

	public void onShareScreenClick(final View view) {
		
		try {
			new SoundPlayer(this, false, SoundPlayer.DEFAULT_TYPE, R.raw.button_click).play();
			
			View.OnClickListener listener = new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					/* Snapshot image. */
					Bitmap bitmap = rootLayout.getDrawingCache();
					// Falls back to a background resource looked up by the answer text when there
					// is no drawing cache. The cache is enabled on rootLayout in initViews.
					if (bitmap == null) { /* There is no snapshot. */

						/* Get background Id. */
						int bgId = ResourceLookup.getInstance().getResourceId(BackgroundIds.BackgroundKey.class, puzzle.getAnswer());
						bitmap = ((BitmapDrawable) GameActivity.this.
								getResources().getDrawable(bgId)).getBitmap();
					}

					ShareHelper.getInstance().shareImage(GameActivity.this, bitmap);

					mDialog.cancel();
				}
			};
			
			String message = GameActivity.this.getResources().getString(R.string.share_image_message);
			
			showActionDialog(message, R.drawable.help_normal, listener);
		} catch (Exception e) { 
			/* There was a problem unknown, do nothing. */
		}
	}

	private void showActionDialog(String textMessage, int imageId, View.OnClickListener listener) {
		// Each call replaces mDialog; the listeners cancel whichever dialog is current.
		mDialog = new Dialog(this, R.style.custom_dialog);
		
		WindowHelper.getInstance().setFullScreen(mDialog);
		WindowHelper.getInstance().hideNavigationBar(mDialog);
		
		mDialog.setContentView(R.layout.dialog_exit);
		
		Button yesButton = mDialog.findViewById(R.id.buttonYes);
		yesButton.setOnClickListener(listener);

		/* The no button closes the dialog. */
		Button noButton = mDialog.findViewById(R.id.buttonNo);
		noButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.cancel();
			}
		});

		//Set the image and message.
		ImageView imageView = mDialog.findViewById(R.id.imageViewExitDialog);
		imageView.setImageResource(imageId);
		
		TextView message = mDialog.findViewById(R.id.textViewMessageExitDialog);
		message.setText(textMessage);
		
		mDialog.setCancelable(true);
		mDialog.setCanceledOnTouchOutside(true);
		
		/* Set animation on the dialog. */
		mDialog.getWindow().setWindowAnimations(R.style.custom_dialog);
		mDialog.show();
		
		// Every dismissal, whether by yes, no, touch outside or back, calls finishPuzzle(false).
		// That can open WaitActivity with request code 35 when an ad is ready.
		mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {

				/* If game is canceled. */
				finishPuzzle(false);
			}
		});
	}
	
	private void removeWrongLetters() {
		
		String correctAnswer = puzzle.getAnswer().replace(" ", "").toUpperCase(Locale.ENGLISH);
		
		/* Keep letters in the solution grids that belong to the answer and
		 * clear the others. */
		TextView textView;
		for (int i = 0; i < solutionList.getChildCount(); i++) {
			GridView gridView = (GridView) solutionList.getChildAt(i);
			for (int j = 0; j < gridView.getChildCount(); j++) {
			
				textView = (TextView) gridView.getChildAt(j);
				String str = (String) textView.getText();
				if (str.length() > 0) {
				
					/* If this letter belongs to the answer, keep it. */
					if (correctAnswer.contains(str)) {
						// Consuming matched letters from correctAnswer makes a repeated letter
						// count only as often as it occurs in the answer. Letters already placed
						// in the solution are matched first; grid letters keep only what is still
						// needed.
						correctAnswer = correctAnswer.replaceFirst(str, "");
					} else { /* Remove it from the solution. */
						textView.setText("");
					}
				}
			}
		}
		
		/* Remove letters from the letter grid if not used. */
		for (int i = 0; i < letterGrid.getChildCount(); i++) {
			textView = (TextView) letterGrid.getChildAt(i);
			String str = (String) textView.getText();
			if (str.length() > 0) {
				
				/* If this string was used, leave it in letter grid. */
				if (correctAnswer.contains(str)) {
					correctAnswer = correctAnswer.replaceFirst(str, "");
				} else { /* Remove it from the letter grid. */
					textView.setText("");
				}
			}
		}
		
	}
	
	private void revealLetter() {
		String correctAnswer = puzzle.getAnswer().replace(" ", "").toUpperCase(Locale.ENGLISH);
		int k = 0;
		
		int solutionSize = solutionList.getChildCount();
		for (int i = 0; i < solutionSize; i++) {
			GridView gridView = (GridView) solutionList.getChildAt(i);
			int wordSize = gridView.getChildCount();
			for (int j = wordSize - 1; j >= 0; j--) {
				
				TextView tv = (TextView) gridView.getChildAt(j);
				String text = (String) tv.getText();
				
				/* Skip correctly filled letters. */
				String ch = correctAnswer.substring(k, k + 1);
				// k moves only past correctly filled cells, so this is the first wrong or empty
				// cell in fill order.
				if (!text.equals(ch)) {
					
					/* Simulate a click in the solution grid. */
					gridView.getOnItemClickListener().onItemClick(null, tv, j, 0L);
					
					/* Remove this letter from letter grid. */
					removeLetterFromGrid(ch.charAt(0));
					
					/* Place the letter in the correct position. */
					placeLetter(ch.charAt(0));
					
					/* Don't let the player click it again. */
					tv.setTextColor(Color.GREEN);
					tv.setOnClickListener(null);
					return;
				}
				k++;
			}
		}
	}
	
	private void removeLetterFromGrid(char ch) {
		
		/* Check in letter grid. */
		for (int i = 0; i < letterGrid.getChildCount(); i++) {
			TextView tv = (TextView) letterGrid.getChildAt(i);
			String str = (String) tv.getText();
			
			if (str.length() > 0 && 
					ch == str.charAt(0)) {
				tv.setText("");
				return;
			}
		}
		
		/* Check in solution grid. */
		for (int i = solutionList.getChildCount() - 1; i >= 0; i--) {
			GridView gridView = (GridView) solutionList.getChildAt(i);
			for (int j = 0; j < gridView.getChildCount(); j++) {
				TextView textView = (TextView) gridView.getChildAt(j);
				String str = (String) textView.getText();
				if (str.length() > 0 && ch == str.charAt(0)) {
					
					/* Remove it from the textView. */
					textView.setText("");
					return;
				}
			}
		}
		
	}
	
	public void onBackClicked(View view) {
		onBackPressed();
	}
	
	@Override
	public void onBackPressed() {
		
		leaveGame();
	}

	private void leaveGame() {
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position,
			long id) {
		
		/* Update ad parameters before showing. */
		AdManager.getInstance(this).updateParameters(this,
				AdManager.DEFAULT_ZONE);

		/* Count number of clicks. */
		GameApplication.getInstance(this).incrementClickCount();
		
		/* Generate game sounds for letters. */
		new SoundPlayer(this, false, SoundPlayer.DEFAULT_TYPE, R.raw.letter_click).play();
		
		TextView tv = (TextView) view;
		String txt = (String) tv.getText();

		// The tapped letter is cleared only when placeLetter found an empty cell; with the
		// solution full, the tap changes nothing.
		if ((txt.length() != 0) && placeLetter(txt.charAt(0))) {
			tv.setText("");
		}
	}
	
	private void applyBackground() {
		
		LinearLayout linearLayoutRoot = findViewById(R.id.linearLayoutRoot);

		if (!GameApplication.getInstance(this).usesResourceBackground()) {

			/* Load the background from assets, caching it in the application. */
			Drawable bgDrawable = GameApplication.
					getInstance(this).getBackgroundDrawable();

			// The decoded asset is stored in the application, so later game screens reuse it
			// instead of loading it again.
			if (bgDrawable == null) {

				bgDrawable = AssetLoader.loadDrawable(this, "all_backgrounds/game_background.dat");
				GameApplication.getInstance(this).
					setBackgroundDrawable(
							bgDrawable);
			}

			linearLayoutRoot.setBackgroundDrawable(bgDrawable);
		} else {
			int id = ResourceLookup.getInstance().
					getResourceId(BackgroundIds.BackgroundKey.class, "game_background");
			linearLayoutRoot.setBackgroundResource(id);
		}

	}
	
	/** This method reloads a puzzle to be played. */
	private void reloadPuzzle() {

		/* Update ad parameters before showing. */
		AdManager.getInstance(this).updateParameters(this,
				AdManager.DEFAULT_ZONE);

		puzzle = DataStore.getInstance(this).getNextPuzzle();

		/* If there is a problem, finish activity. */
		if (puzzle == null) {
			finish();
		} else {
			// Rebuilds every view for the new puzzle, including re-enabling recycle.
			initViews();
		}
	}

}
