package com.elnelia.riddle.quiz.ar1.util;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

public class AssetLoader {

	/** @return the image in the asset at path, or null when it cannot be read. */
	public static Drawable loadDrawable(Context context, String path) {
		try (InputStream in = context.getAssets().open(path)) {
			return new BitmapDrawable(context.getResources(), BitmapFactory.decodeStream(in));
		} catch (IOException e) {
			return null;
		}
	}
}
