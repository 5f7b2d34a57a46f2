// Stand-in for the ZM user helper: it picks the pay route, the MM SMS one unless a test sets useMZPay.
package com.zm.payment.user;

import android.content.Context;
import android.util.Log;

public class ZMPayUserHelper {
	private static ZMPayUserHelper instance;
	private boolean useMZPay = false;

	public static ZMPayUserHelper getInstance(Context context) {
		if (instance == null) {
			instance = new ZMPayUserHelper();
		}
		return instance;
	}

	public void init(String appId, String channelId) {
		Log.d("ZMPayUserHelper", "init " + appId + " " + channelId);
	}

	public boolean useMZPay() {
		return useMZPay;
	}
}
