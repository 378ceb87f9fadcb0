/*
 * Keeps the player's coin balance, launch count and sharing count in the "Game Key" preferences
 * and serves them through one process-wide instance. getInstance creates it on first use and swaps
 * in the caller's context on every call, so later preference writes and dialogs use the latest
 * context. recordRun has to run before promptRateOrShare, because only recordRun loads the run
 * count. Solved flags, promotion counts and the background drawable are handled through static
 * members.
 */
package com.elnelia.riddle.quiz.ar1.activities;

import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;

import com.dalriren.promotion.MarketHelper;
import com.dalriren.promotion.ShareHelper;
import com.elnelia.riddle.quiz.ar1.R;
import com.elnelia.riddle.quiz.ar1.data.DataStore;
import com.elnelia.riddle.quiz.ar1.data.GameItem;
import com.elnelia.riddle.quiz.ar1.data.ItemRepository;
import com.elnelia.riddle.quiz.ar1.util.Prefs;

import java.util.ArrayList;

public class GameApplication extends Application {

	private Context mContext = null;
	private int coins;
	/**
	 * Static, so a drawable set through any call is returned to every caller until it is replaced.
	 */
	private static Drawable backgroundDrawable = null;

	private int clickCount;


	private static GameApplication instance = null;

	// --------Run Time--------------
	private int runCount;
	/**
	 * Resets only when the process restarts, so promoteApp acts at most once per process.
	 */
	private static boolean promoShown = false;

	public static boolean enabled = false;

    /**
     * Frees each player when its sound ends, for players that are started and not kept.
     */
    public static final MediaPlayer.OnCompletionListener releaseOnCompletion = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            mp.release();
        }
    };

    private GameApplication(Context context) {

		mContext = context;

		// Coins Getting
		Prefs settings = Prefs.open("Game Key", mContext);
		// No balance is stored on first launch, so the player starts with 300 coins and that value
		// is written at once.
		if (settings.contains("Coins")) {
			coins = settings.getInt("Coins", 0);
		} else {
			coins = 300;
			saveCoins();
		}

	}
	
	/**
	 * Copies each item's solved flag onto the repository list, then hands that list to the data
	 * store; each flag is stored under "ID_" plus the item id and reads as false when absent.
	 */
	public static void restoreItemStates(Context context) {
		ArrayList<GameItem> items = ItemRepository.getInstance(context).getItems();
		
		Prefs settings = Prefs.open("Game Key", context);

		for (int i = 0; i < items.size(); i++) {
			String id = items.get(i).getId();
			
			boolean solved = settings.getBoolean("ID_" + id, false);
			
			items.get(i).setSolved(solved);
		}
		
		DataStore.getInstance(context).setItems(items);
	}

	// Singleton
	public static GameApplication getInstance(Context context) {
		if (instance == null) {
			instance = new GameApplication(context);
		}
		instance.mContext = context;
		return instance;
	}

	// Asks for a share or a rating on certain run counts.
	public void promptRateOrShare() {
		// The share test runs first, so a run that matches both rules shares. Run 165 is a
		// multiple of 11 and of 15 and gets sharing; run 6 gets rating, run 11 sharing and run 30
		// rating.
		if (runCount == 5 || runCount % 11 == 0) {
			ShareHelper.getInstance().showShareDialog(mContext, mContext.getPackageName(), R.string.share, R.string.close,
					R.drawable.ic_launcher, R.string.share_title, R.string.share_message, false);

		} else if (runCount == 6 || runCount % 15 == 0) {
			MarketHelper.getInstance().showRateDialog(mContext, mContext.getPackageName(), R.string.rate,
					R.string.close, R.drawable.ic_launcher, R.string.rate_title,
					R.string.rate_message, false, null);
		}

	}

	// Run Time
	public GameApplication recordRun() {
		Prefs settings = Prefs.open("Game Key", mContext);
		// A missing counter counts as 0, so the first launch records 1; the singleton is returned
		// so calls can be chained.
		if (settings.contains("Run Time")) {
			runCount = settings.getInt("Run Time", 0);
		} else {
			runCount = 0;
		}
		runCount = runCount + 1;

		Prefs.open("Game Key", mContext).putInt(
				"Run Time", runCount);
		return instance;
	}

	public int getRunCount() {
		return runCount;
	}

	public int getCoins() {
		return coins;
	}

	/**
	 * 
	 * @param delta
	 * @return true if there is enough coins , otherwise returns false.
	 */
	public boolean changeCoins(int delta) {
		boolean ok = false;
		// A change that would go below zero is refused and nothing is saved. With 20 coins, delta
		// -30 returns false and keeps 20, while delta -20 leaves 0 and saves it.
		if (coins + delta >= 0) {
			ok = true;
			coins += delta;
			saveCoins();
		}
		return ok;
	}

	public void saveCoins() {
		Prefs.open("Game Key", mContext).putInt(
				"Coins", coins);
	}

	public void setSharingTimes(int times) {
		Prefs.open("Game Key", mContext).putInt("SharingTimes", times);
	}

	public int getSharingTimes() {
		return Prefs.open("Game Key", mContext).getInt(
				"SharingTimes", 0);
	}

	public boolean isSharingDone() {
		return getSharingTimes() >= 3;
	}

	public void incrementClickCount() {
		++clickCount;
	}

	public Typeface getFont() {
		// Builds a new Typeface from the asset on every call.
		return Typeface.createFromAsset(mContext.getAssets(), "custom_font.ttf");
	}

	public boolean usesResourceBackground() {
		return false;
	}

	public Drawable getBackgroundDrawable() {
		return backgroundDrawable;
	}

	public void setBackgroundDrawable(Drawable drawable) {
		backgroundDrawable = drawable;
	}

	public static void promoteApp(Context context, String package_name, int times) {
		// The stored per-package count caps promotions across launches. With times 1, the first
		// call stores 1 and promotes; later processes read 1, which is not below 1, and skip.
		if (!promoShown) {
			promoShown = true;
			Prefs settings = Prefs.open("Game Key", context);
			int showCount = settings.getInt(
					"promote." + package_name, 0);
			if (showCount < times) {
				++showCount;
				settings.putInt("promote." + package_name,
						showCount);
				MarketHelper.getInstance().promoteApp(context, package_name);
			}

		}
	}

}
