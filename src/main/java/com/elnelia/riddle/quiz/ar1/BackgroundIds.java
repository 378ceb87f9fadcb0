package com.elnelia.riddle.quiz.ar1;

public class BackgroundIds {

	/** Drawable ids of the backgrounds, each under the background's name. */
	public static class BackgroundKey {
		public static final int game_background = R.drawable.game_background;
		public static final int main_screen_background = R.drawable.main_screen_background;
	}
}
