/*
 * Shows the main menu: buttons scaled to the screen, a background and a banner image, with taps
 * routed to the game, a more-apps page or an exit screen. On creation it records the launch and
 * may ask for a share or rating. It grants a coin award after a gap of two or more days and loads
 * solved states into the data store. From the fifth launch on, when the promotion policy allows,
 * it promotes one other app. The banner is reloaded on every resume, and leaving goes through
 * ExitActivity, whose result decides whether this activity finishes.
 */
package com.elnelia.riddle.quiz.ar1.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalriren.common.ResourceLookup;
import com.dalriren.common.SoundPlayer;
import com.dalriren.common.WindowHelper;
import com.dalriren.promotion.AdManager;
import com.dalriren.promotion.MarketHelper;
import com.dalriren.promotion.PromotionPolicy;
import com.dalriren.time.DayCounter;
import com.elnelia.riddle.quiz.ar1.BackgroundIds;
import com.elnelia.riddle.quiz.ar1.R;
import com.elnelia.riddle.quiz.ar1.data.DataStore;
import com.elnelia.riddle.quiz.ar1.util.AssetLoader;
import com.dalriren.utils.ScreenMetrics;
import com.elnelia.riddle.quiz.ar1.util.Prefs;

public class MainActivity extends Activity implements View.OnClickListener {

	private ImageView playButton, moreGamesButton, exitButton;
	private static String otherAppPackage = "com.example.promotedgame";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WindowHelper.getInstance().setFullScreen(this);
		WindowHelper.getInstance().hideNavigationBar(this);

		setContentView(R.layout.activity_main);
		bindViews();
		setupBackground();
		// recordRun must come first so promptRateOrShare sees this launch's count.
		GameApplication.getInstance(this).recordRun().promptRateOrShare();
		awardIfDue();
        // Fills the data store with items and their solved flags, which startGame later queries
        // for the next puzzle.
        GameApplication.restoreItemStates(this);
		int runCount = GameApplication.getInstance(this).getRunCount();
		boolean shouldDisplayPromotedApp = PromotionPolicy.canShow(this);

		// Besides its once-per-process flag, promoteApp's stored count limits the hard-coded
		// package to a single showing across all launches.
		if (runCount >= 5) {
			if (shouldDisplayPromotedApp)
                GameApplication.promoteApp(this, otherAppPackage, 1);
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Runs on every resume, so the ad is checked again after returning from other screens.
		refreshBannerAd();
	}

	private void refreshBannerAd() {
		ImageView imageViewBannerAds = findViewById(R.id.imageViewCompanyAd);
		showBannerAd(imageViewBannerAds);
	}

	private void showBannerAd(ImageView imageViewBannerAds) {
		if (imageViewBannerAds != null) {
			// Any failure while loading the ad hides the view rather than leaving an empty image
			// on screen.
			try {
				if (PromotionPolicy.canShow(imageViewBannerAds.getContext())) {
					AdManager.getInstance().loadAd(imageViewBannerAds.getContext(), imageViewBannerAds,
							imageViewBannerAds.getContext().getPackageName(),
							AdManager.AdType.BANNER, true);
					AdManager.getInstance().attachClickHandler(imageViewBannerAds.getContext(), imageViewBannerAds, true);

					imageViewBannerAds.setVisibility(View.VISIBLE);
				} else {
					imageViewBannerAds.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				imageViewBannerAds.setVisibility(View.GONE);
			}
		}
	}

	private void awardIfDue() {
		Prefs settings = Prefs.open("Game Key", this);

		int elapsedDays = settings.getInt("ElapsedDays", 0);
		int currentDays = DayCounter.getCurrentDay();
		// Awards when the day counter has moved at least 2 past the stored value. Stored 100 and
		// current 102 awards and stores 102, while current 101 does nothing. With no stored value
		// the base is 0.
		if (currentDays - elapsedDays >= 2) {
			showAwardDialog();
			settings.putInt("ElapsedDays",
					currentDays);
		}

	}

	private void showAwardDialog() {

		// The 30 coins are added and saved before the dialog appears, so dismissing it does not
		// undo the award.
		GameApplication.getInstance(this).changeCoins(
				30);

		final Dialog dialog = new Dialog(MainActivity.this,
				R.style.custom_dialog);
		WindowHelper.getInstance().setFullScreen(dialog);
		WindowHelper.getInstance().hideNavigationBar(dialog);

		dialog.setContentView(R.layout.dialog_award);

		((TextView) dialog.findViewById(R.id.textViewAward)).setText(String
				.format(getResources().getString(
						R.string.dialog_awarded_coins_message),
						String.valueOf(30)));

		dialog.findViewById(R.id.buttonYes)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.cancel();
					}
				});

		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.getWindow().setWindowAnimations(R.style.custom_dialog);

		dialog.show();
	}

	private void bindViews() {
		playButton = this.findViewById(R.id.imageViewPlay);
		moreGamesButton = this.findViewById(R.id.imageViewMoreGames);
		exitButton = this.findViewById(R.id.imageViewExit);

		playButton.setOnClickListener(this);
		moreGamesButton.setOnClickListener(this);
		exitButton.setOnClickListener(this);
		// Runs after the buttons are found, since scaling edits their existing layout params.
		scaleViews();
	}

	/**
	 * Scales the menu buttons from the background's design size to the
	 * current screen size.
	 */
	private void scaleViews() {

		float baseWidth = getResources().getInteger(
				R.integer.main_activity_background_width);
		float baseHeight = getResources().getInteger(
				R.integer.main_activity_background_height);
		float curWidth = ScreenMetrics.getInstance(this).getScreenWidth();
		float curHeight = ScreenMetrics.getInstance(this).getScreenHeight();
		// Each axis scales on its own. A background designed 720 wide on a 1080-wide screen gives
		// a ratio of 1.5, so a width of 200 and a left margin of 40 become 300 and 60. The int
		// casts drop fractions.
		float widthRatio = curWidth / baseWidth;
		float heightRatio = curHeight / baseHeight;

		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) playButton
				.getLayoutParams();
		layoutParams.width = (int) (layoutParams.width * widthRatio);
		layoutParams.height = (int) (layoutParams.height * heightRatio);
		layoutParams.leftMargin = (int) (layoutParams.leftMargin * widthRatio);
		layoutParams.topMargin = (int) (layoutParams.topMargin * heightRatio);
		// Top gravity makes topMargin count from the top edge, matching the scaled design
		// coordinates.
		layoutParams.gravity = Gravity.TOP;

		layoutParams = (FrameLayout.LayoutParams) moreGamesButton
				.getLayoutParams();
		layoutParams.width = (int) (layoutParams.width * widthRatio);
		layoutParams.height = (int) (layoutParams.height * heightRatio);
		layoutParams.leftMargin = (int) (layoutParams.leftMargin * widthRatio);
		layoutParams.topMargin = (int) (layoutParams.topMargin * heightRatio);
		layoutParams.gravity = Gravity.TOP;

		layoutParams = (FrameLayout.LayoutParams) exitButton
				.getLayoutParams();
		layoutParams.width = (int) (layoutParams.width * widthRatio);
		layoutParams.height = (int) (layoutParams.height * heightRatio);
		layoutParams.leftMargin = (int) (layoutParams.leftMargin * widthRatio);
		layoutParams.topMargin = (int) (layoutParams.topMargin * heightRatio);
		layoutParams.gravity = Gravity.TOP;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.imageViewPlay:
			startGame();

			break;
		case R.id.imageViewExit:
			openExitDialog();
			new SoundPlayer(this, false, SoundPlayer.DEFAULT_TYPE,
					R.raw.button_click).play();
			break;
		case R.id.imageViewMoreGames:
			new SoundPlayer(this, false, SoundPlayer.DEFAULT_TYPE,
					R.raw.button_click).play();
			MarketHelper.getInstance().showMoreApps(this, "ExampleStudio");
			break;
		default:
			break;
		}
	}

	private void startGame() {
		try {
			// check if puzzle is loaded
			if (DataStore.getInstance(MainActivity.this).getNextPuzzle() == null) {
				Toast.makeText(MainActivity.this,
						"\ufffd\ufffd \ufffd\ufffd \ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd!",
						Toast.LENGTH_LONG).show();
			} else {
				startActivity(new Intent(this, GameActivity.class));
			}
			new SoundPlayer(this, false, SoundPlayer.DEFAULT_TYPE,
					R.raw.button_click).play();
		} catch (Exception e) {

		}
	}

	private void setupBackground() {
		FrameLayout layout = findViewById(R.id.frameLayoutActivityMain);
		// usesResourceBackground returns false, so the background is decoded from the asset file;
		// the other branch would look up a resource id by key.
		if (!GameApplication.getInstance(this).usesResourceBackground()) {
			layout.setBackgroundDrawable(AssetLoader.loadDrawable(
					this, "all_backgrounds/main_screen_background.dat"));
		} else {
			layout.setBackgroundResource(ResourceLookup.getInstance().getResourceId(
					BackgroundIds.BackgroundKey.class, "main_screen_background"));
		}
	}

	private void openExitDialog() {
		Intent intent = new Intent(MainActivity.this, ExitActivity.class);
		// onActivityResult matches request code 73 to read the exit screen's answer.
		startActivityForResult(intent,
				73);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {

		case 73:
			// Finishes only when the exit screen returns OK with should_exit_game set to true;
			// cancelling or a missing extra keeps the menu open.
			if (resultCode == Activity.RESULT_OK && data != null) {
				boolean shouldExitGame = data.getBooleanExtra(
						"should_exit_game", false);
				if (shouldExitGame) {
					finish();
				}
			}

			break;

		default:
			break;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// Back opens the exit screen instead of closing the menu directly.
		openExitDialog();
	}

}
