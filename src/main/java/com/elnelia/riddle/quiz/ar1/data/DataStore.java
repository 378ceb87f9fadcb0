package com.elnelia.riddle.quiz.ar1.data;

import android.content.Context;

import java.util.ArrayList;

/** The riddles of the running game, in order. */
public class DataStore {

	private static DataStore instance = null;

	private ArrayList<GameItem> items = new ArrayList<GameItem>();

	public static DataStore getInstance(Context context) {
		if (instance == null) {
			instance = new DataStore();
		}
		return instance;
	}

	public void setItems(ArrayList<GameItem> items) {
		this.items = items;
	}

	/** @return the first unsolved riddle, or null when every riddle is solved. */
	public GameItem getNextPuzzle() {
		for (GameItem item : items) {
			if (!item.isSolved()) {
				return item;
			}
		}
		return null;
	}
}
