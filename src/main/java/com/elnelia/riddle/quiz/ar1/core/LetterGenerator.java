package com.elnelia.riddle.quiz.ar1.core;

/** The letters that fill the grid beside the answer's own letters. */
public class LetterGenerator {

	// The 28 letters of the Arabic alphabet, then hamza, its carriers and taa marbuta: 35 in all.
	private static final String LETTERS = "ابتثجحخدذرزسشصضطظعغفقكلمنهويءأإآؤئة";

	private static LetterGenerator instance = null;

	public static LetterGenerator getInstance() {
		if (instance == null) {
			instance = new LetterGenerator();
		}
		return instance;
	}

	/** @param index 0 to 34 */
	public char getLetter(int index) {
		return LETTERS.charAt(index);
	}
}
