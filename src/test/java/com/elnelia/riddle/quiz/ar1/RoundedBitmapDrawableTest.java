package com.elnelia.riddle.quiz.ar1;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.dalriren.view.RoundedBitmapDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RoundedBitmapDrawableTest {

	private static Bitmap draw(boolean oval) {
		Bitmap red = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		red.eraseColor(Color.RED);
		RoundedBitmapDrawable drawable = RoundedBitmapDrawable.create(red).setCornerRadius(30).setOval(oval);
		drawable.setBounds(0, 0, 100, 100);
		Bitmap out = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		drawable.draw(new Canvas(out));
		return out;
	}

	@Test
	public void drawsTheBitmapInsideARoundedRectangleOrAnOvalTransparentOutside() {
		Bitmap rounded = draw(false);
		Bitmap oval = draw(true);
		assertEquals(Color.TRANSPARENT, rounded.getPixel(2, 2));
		assertEquals(Color.RED, rounded.getPixel(10, 10));
		assertEquals(Color.TRANSPARENT, oval.getPixel(10, 10));
		assertEquals(Color.RED, oval.getPixel(50, 50));
		assertEquals(Color.RED, oval.getPixel(50, 1));
	}
}
