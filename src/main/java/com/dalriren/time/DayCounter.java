package com.dalriren.time;

import java.util.concurrent.TimeUnit;

public class DayCounter {

	/** Whole days since the epoch, by the system clock. */
	public static int getCurrentDay() {
		return (int) TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis());
	}
}
