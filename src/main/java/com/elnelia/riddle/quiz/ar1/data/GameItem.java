/*
 * Holds one riddle's id, question and answer, all fixed when the item is built. Only the solved
 * flag can change after that.
 */
package com.elnelia.riddle.quiz.ar1.data;

/** One riddle and whether the player has solved it. */
public class GameItem {

	private final String id;
	private final String question;
	private final String answer;
	/**
	 * Starts as false and changes only through setSolved; nothing in this class reads the stored
	 * preferences.
	 */
	private boolean solved;

	public GameItem(String id, String question, String answer) {
		this.id = id;
		this.question = question;
		this.answer = answer;
	}

	public String getId() {
		return id;
	}

	public String getQuestion() {
		return question;
	}

	public String getAnswer() {
		return answer;
	}

	public boolean isSolved() {
		return solved;
	}

	public void setSolved(boolean solved) {
		this.solved = solved;
	}
}
