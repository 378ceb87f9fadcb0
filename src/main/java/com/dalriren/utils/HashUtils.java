package com.dalriren.utils;

public class HashUtils {

	/** A fixed mix of the value's bits, never negative, so it can be taken modulo a size. */
	public static int hash(int value) {
		int h = value * 0x9E3779B1;
		h ^= h >>> 16;
		return h & Integer.MAX_VALUE;
	}
}
