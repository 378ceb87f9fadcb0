/*
 * Tests RoundedBitmapDrawable by drawing it onto fresh bitmaps under Robolectric and reading
 * single pixels. It covers rounding and oval clipping, placement after a bounds change, and
 * wrapping the layers of a LayerDrawable. Every drawing goes through drawn, which sets the bounds
 * and supplies a transparent target.
 */
package com.elnelia.riddle.quiz.ar1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

import com.dalriren.view.RoundedBitmapDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RoundedBitmapDrawableTest {

	private static Bitmap filled(int color, int size) {
		Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		return bitmap;
	}

	/** Draws the drawable on bounds of the given size and returns what it drew. */
	private static Bitmap drawn(Drawable drawable, int size) {
		drawable.setBounds(0, 0, size, size);
		// Starting fully transparent means any pixel the drawable leaves alone reads back as
		// Color.TRANSPARENT.
		Bitmap out = filled(Color.TRANSPARENT, size);
		drawable.draw(new Canvas(out));
		return out;
	}

	private static Bitmap draw(boolean oval) {
		return drawn(RoundedBitmapDrawable.create(filled(Color.RED, 100)).setCornerRadius(30).setOval(oval), 100);
	}

	@Test
	public void drawsTheBitmapInsideARoundedRectangleOrAnOvalTransparentOutside() {
		Bitmap rounded = draw(false);
		Bitmap oval = draw(true);
		// With radius 30 the corner arc is centred at (30,30): (2,2) lies about 39.6 away, outside
		// it, and (10,10) about 28.3 away, inside it.
		assertEquals(Color.TRANSPARENT, rounded.getPixel(2, 2));
		assertEquals(Color.RED, rounded.getPixel(10, 10));
		// The oval is the circle of radius 50 about (50,50): (10,10) is about 56.6 away, outside,
		// while (50,1) is 49 away, just inside.
		assertEquals(Color.TRANSPARENT, oval.getPixel(10, 10));
		assertEquals(Color.RED, oval.getPixel(50, 50));
		assertEquals(Color.RED, oval.getPixel(50, 1));
	}

	@Test
	public void placesTheBitmapAnewWhenTheBoundsChangeAfterADraw() {
		Bitmap halves = filled(Color.BLUE, 100);
		Canvas left = new Canvas(halves);
		left.clipRect(0, 0, 50, 100);
		left.drawColor(Color.RED);
		RoundedBitmapDrawable drawable = RoundedBitmapDrawable.create(halves);
		drawn(drawable, 100);

		// Drawn again at 200, the red left half must now end at x=100; had the 100-pixel placement
		// stayed, x=110 would lie past the bitmap.
		Bitmap out = drawn(drawable, 200);
		assertEquals(Color.RED, out.getPixel(90, 100));
		assertEquals(Color.BLUE, out.getPixel(110, 100));
	}

	@Test
	public void wrapRoundsEveryLayerOfALayerDrawableWithoutIds() {
		LayerDrawable layers = new LayerDrawable(new Drawable[] {
				new BitmapDrawable(null, filled(Color.RED, 10)), new BitmapDrawable(null, filled(Color.BLUE, 10)) });

		RoundedBitmapDrawable.wrap(layers);
		for (int i = 0; i < 2; i++) {
			assertTrue(layers.getDrawable(i) instanceof RoundedBitmapDrawable);
		}
		assertEquals(Color.RED, drawn(layers.getDrawable(0), 10).getPixel(5, 5));
	}
}
