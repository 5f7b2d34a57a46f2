// Stand-in for the ZM billing SDK: the answer to a payment.
package com.zmapp.sdk;

public class OrderInfo {
	String orderId;
	String payWay;
	String orderAmount;
	String resultReason;

	public String getOrderId() {
		return orderId;
	}

	public String getPayWay() {
		return payWay;
	}

	public String getOrderAmount() {
		return orderAmount;
	}

	public String getResultReason() {
		return resultReason;
	}
}
