package com.dalriren.promotion;

import android.content.Context;

import com.dalriren.promo.NetworkHelper;

public class PromotionPolicy {

	/** Promotions lead to the store or load over the network, so they need a connection. */
	public static boolean canShow(Context context) {
		return NetworkHelper.isNetworkAvailable(context);
	}
}
