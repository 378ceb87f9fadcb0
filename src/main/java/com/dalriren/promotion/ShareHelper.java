/*
 * Shares either a web store link or a PNG image through the system share chooser. shareApp sends
 * plain text. shareImage first writes the bitmap into MediaStore images and then sends the new
 * content URI. showShareDialog puts shareApp behind MarketHelper.showPrompt's action button and
 * passes no dismiss listener.
 */
package com.dalriren.promotion;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.OutputStream;

/**
 * Shares the app's store link or an image through the system's share chooser.
 */
public class ShareHelper {

	private static final String STORE_LINK = "https://play.google.com/store/apps/details?id=";

	private static ShareHelper instance = null;

	public static ShareHelper getInstance() {
		if (instance == null) {
			instance = new ShareHelper();
		}
		return instance;
	}

	/**
	 * A null chooser title leaves the chooser with the system's default heading.
	 */
	public void shareApp(Context context, String packageName) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, STORE_LINK + packageName);
		context.startActivity(Intent.createChooser(intent, null));
	}

	/** Saves the bitmap as a PNG in the shared images and offers it to other apps. */
	public void shareImage(Activity activity, Bitmap bitmap) {
		// Every call inserts a new MediaStore row, with the display name set to the package name
		// plus ".png", so each shared image adds another entry to the shared images.
		ContentResolver resolver = activity.getContentResolver();
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DISPLAY_NAME, activity.getPackageName() + ".png");
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
		Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		// For PNG, compress ignores the quality of 100 because the format is lossless. Any
		// exception from opening or writing the stream ends the method before a share is offered.
		try (OutputStream out = resolver.openOutputStream(uri)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (Exception e) {
			// Nothing was saved, so there is nothing to share.
			return;
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/png");
		intent.putExtra(Intent.EXTRA_STREAM, uri);
		// The receiving app gets read access to the content URI only through this flag on the
		// intent.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		activity.startActivity(Intent.createChooser(intent, null));
	}

	/**
	 * The prompt's dismiss listener is null here, so closing the dialog triggers nothing besides
	 * the dismissal itself.
	 */
	public void showShareDialog(final Context context, final String packageName, int shareText, int closeText,
			int icon, int title, int message, boolean cancelable) {
		MarketHelper.showPrompt(context, shareText, closeText, icon, title, message, cancelable,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						shareApp(context, packageName);
					}
				}, null);
	}
}
