/*
 * Receives results from the SMS purchase SDK and turns them into game outcomes. Init results are
 * posted as message 10000 to the IAPHandler given at construction. Billing results call
 * purchaseSuccess or purchaseFailed on the wbjj activity, which forwards them to native code.
 */
package com.syvoto.wbjj;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import java.util.HashMap;

import mm.sms.purchasesdk.OnSMSPurchaseListener;
import mm.sms.purchasesdk.SMSPurchase;

public class IAPListener implements OnSMSPurchaseListener {
	private final String TAG="IAPListener";
	private wbjj context;
	private IAPHandler iapHandler;

	public IAPListener(Context context, IAPHandler iapHandler){
		// The cast means the context must be the wbjj activity; any other Context throws
		// ClassCastException here.
		this.context = (wbjj) context;
		this.iapHandler = iapHandler;
	}
	
	@Override
	public void onInitFinish(int code) {
		Log.d(TAG, "Init finish, status code = " + code);
		
		Message msg = this.iapHandler.obtainMessage(10000);
		String result = "初始化结果：" + SMSPurchase.getReason(code);
		msg.obj = result;
		msg.sendToTarget();
	}

	@Override
	public void onBillingFinish(int code, HashMap arg1) {
		Log.d(TAG, "billing finish, status code = " + code);
		String result = "订购结果：订购成功";		
		Message msg;
		
		msg = iapHandler.obtainMessage(10001);
		
		// Only code 1001 with a non-null result map counts as success; the Paycode and TradeID
		// entries only add to the logged text.
		if(code == 1001){
			if (arg1!=null) {
				String paycode = (String) arg1.get("Paycode");
				if(paycode!=null && paycode.trim().length()!=0){//支付paycode
					result += ",Paycode:" + paycode;
				}								
				String tradeID = (String) arg1.get("TradeID");
				if(tradeID!=null && tradeID.trim().length()!=0){//订单ID
					result += ",tradeid:" + tradeID;
				}
				context.purchaseSuccess();
			} else {
				context.purchaseFailed();
			}
		}else{
			result = "订购结果:" + SMSPurchase.getReason(code);
			context.purchaseFailed();
		}		
		Log.e("hssml", result);
	}
}
