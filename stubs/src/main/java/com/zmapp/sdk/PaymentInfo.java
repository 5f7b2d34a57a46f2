// Stand-in for the ZM billing SDK: what is to be paid.
package com.zmapp.sdk;

public class PaymentInfo {
	String amount;

	public void setAmount(String amount) {
		this.amount = amount;
	}
}
