// Stand-in for the ZM billing SDK: no payment is made and every order answers unpaid.
package com.zmapp.sdk;

import android.app.Activity;

import java.util.UUID;

public class ZmappSDK {
	private static ZmappSDK sdk;
	private boolean paid = false;

	public static ZmappSDK defaultSDK() {
		if (sdk == null) {
			sdk = new ZmappSDK();
		}
		return sdk;
	}

	public void initSDK(Activity activity, boolean landscape, SDKParam param,
			SDKCallbackListener<String> listener, boolean debug) throws CallbackListenerNullException {
		if (listener == null) {
			throw new CallbackListenerNullException();
		}
		listener.callback(0, param.channelId);
	}

	public void payFaster(Activity activity, PaymentInfo payInfo, SDKCallbackListener<OrderInfo> listener)
			throws CallbackListenerNullException {
		if (listener == null) {
			throw new CallbackListenerNullException();
		}
		OrderInfo order = new OrderInfo();
		if (!paid) {
			order.resultReason = "未支付";
			listener.callback(1, order);
			return;
		}
		order.orderId = UUID.randomUUID().toString();
		order.payWay = "ZM";
		order.orderAmount = payInfo.amount;
		listener.callback(0, order);
	}
}
