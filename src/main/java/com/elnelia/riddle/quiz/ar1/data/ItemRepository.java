/*
 * Reads every riddle once, in file order, when the first getInstance call builds the singleton.
 * Later calls return that same list, whatever context they pass.
 */
package com.elnelia.riddle.quiz.ar1.data;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Reads the riddles from assets/riddles.txt: one riddle a line, its id, name, question and answer
 * separated by tabs.
 */
public class ItemRepository {

	private static ItemRepository instance = null;

	private final ArrayList<GameItem> items = new ArrayList<GameItem>();

	private ItemRepository(Context context) {
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(
				context.getAssets().open("riddles.txt"), StandardCharsets.UTF_8))) {
			String line;
			while ((line = reader.readLine()) != null) {
				// The second field, the name, is read but not kept. A line with fewer than four
				// tab-separated fields throws ArrayIndexOutOfBoundsException here.
				String[] fields = line.split("\t");
				items.add(new GameItem(fields[0], fields[2], fields[3]));
			}
		} catch (IOException e) {
			// An asset that is missing or unreadable ends construction with an exception, so no
			// half-filled repository is stored.
			throw new IllegalStateException("riddles.txt cannot be read", e);
		}
	}

	public static ItemRepository getInstance(Context context) {
		if (instance == null) {
			instance = new ItemRepository(context);
		}
		return instance;
	}

	public ArrayList<GameItem> getItems() {
		// Returns the list itself, not a copy, so a change made by one caller is seen by every
		// later caller.
		return items;
	}
}
