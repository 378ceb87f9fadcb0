package com.elnelia.riddle.quiz.ar1.data;

/** One riddle and whether the player has solved it. */
public class GameItem {

	private final int index;
	private final String id;
	private final String name;
	private final String question;
	private final String answer;
	private boolean solved;

	public GameItem(int index, String id, String name, String question, String answer) {
		this.index = index;
		this.id = id;
		this.name = name;
		this.question = question;
		this.answer = answer;
	}

	public int getIndex() {
		return index;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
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
