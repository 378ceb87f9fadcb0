/*
 * typeText clears the view and posts typeNext on a main-thread handler. Each run shows one more
 * character and posts itself again until the whole text is showing. At the default 50 ms delay, a
 * 20-character text therefore finishes after about 1 s.
 */
package com.elnelia.riddle.quiz.ar1.customviews;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

/** A TextView that types its text out, one more character each delay. */
public class TextViewTypeWriter extends TextView {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private CharSequence fullText = "";
	private int shown;
	private long delay = 50L;

	private final Runnable typeNext = new Runnable() {
		@Override
		public void run() {
			// shown is incremented before the substring is taken, so the first run shows one
			// character and the last run shows the full text.
			setText(fullText.subSequence(0, ++shown));
			if (shown < fullText.length()) {
				handler.postDelayed(this, delay);
			}
		}
	};

	public TextViewTypeWriter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCharacterDelay(long ms) {
		delay = ms;
	}

	public void typeText(CharSequence text) {
		// Removing the pending run stops an earlier text from still typing into the new one.
		handler.removeCallbacks(typeNext);
		fullText = text;
		shown = 0;
		setText("");
		// Empty text is never posted, because subSequence(0, 1) on it would throw.
		if (text.length() > 0) {
			handler.postDelayed(typeNext, delay);
		}
	}
}
