/*
 * Builds store links as market: URIs and shows two-button alert prompts. showRateDialog ties the
 * prompt's action button to promoteApp. ShareHelper reuses showPrompt for its share prompt. Both
 * store paths end in openStore, which starts an ACTION_VIEW activity for the URI.
 */
package com.dalriren.promotion;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Leads the player to the store: an app's page, a publisher's apps, or a prompt to rate.
 */
public class MarketHelper {

	private static MarketHelper instance = null;

	public static MarketHelper getInstance() {
		if (instance == null) {
			instance = new MarketHelper();
		}
		return instance;
	}

	/**
	 * The dismiss listener runs however the dialog closes: by the rate button, by the close
	 * button, or by a cancel when cancelable is true. Only the rate button opens the app's store
	 * page.
	 */
	public void showRateDialog(final Context context, final String packageName, int rateText, int closeText,
			int icon, int title, int message, boolean cancelable, DialogInterface.OnDismissListener listener) {
		showPrompt(context, rateText, closeText, icon, title, message, cancelable,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						promoteApp(context, packageName);
					}
				}, listener);
	}

	public void showMoreApps(Context context, String publisher) {
		openStore(context, "market://search?q=pub:" + publisher);
	}

	public void promoteApp(Context context, String packageName) {
		openStore(context, "market://details?id=" + packageName);
	}

	private void openStore(Context context, String uri) {
		// startActivity throws ActivityNotFoundException when no installed app handles the URI,
		// and this method does not catch it.
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
	}

	/** A prompt whose action button runs action and whose close button only closes it. */
	static void showPrompt(Context context, int actionText, int closeText, int icon, int title, int message,
			boolean cancelable, DialogInterface.OnClickListener action, DialogInterface.OnDismissListener listener) {
		// The close button has a null listener, so it only dismisses the dialog, and that still
		// triggers the dismiss listener.
		new AlertDialog.Builder(context).setIcon(icon).setTitle(title).setMessage(message)
				.setPositiveButton(actionText, action).setNegativeButton(closeText, null)
				.setCancelable(cancelable).setOnDismissListener(listener).show();
	}
}
