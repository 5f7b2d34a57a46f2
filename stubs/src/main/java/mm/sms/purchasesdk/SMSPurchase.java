// Stand-in for China Mobile's MM SMS billing SDK: no SMS is sent and every order answers unpaid.
package mm.sms.purchasesdk;

import android.content.Context;

import java.util.HashMap;
import java.util.UUID;

public class SMSPurchase {
	private static final int INIT_OK = 100;
	private static final int INIT_NO_APP_INFO = 101;
	private static final int ORDER_OK = 1001;
	private static final int ORDER_UNPAID = 1201;
	private static SMSPurchase instance;
	private boolean paid = false;
	private String appId;

	public static SMSPurchase getInstance() {
		if (instance == null) {
			instance = new SMSPurchase();
		}
		return instance;
	}

	public void setAppInfo(String appId, String appKey, int type) {
		this.appId = appId;
	}

	public void smsInit(Context context, OnSMSPurchaseListener listener) {
		listener.onInitFinish(appId == null ? INIT_NO_APP_INFO : INIT_OK);
	}

	public void smsOrder(Context context, String paycode, OnSMSPurchaseListener listener, String channel) {
		if (!paid) {
			listener.onBillingFinish(ORDER_UNPAID, null);
			return;
		}
		HashMap<String, String> result = new HashMap<String, String>();
		result.put("Paycode", paycode);
		result.put("TradeID", UUID.randomUUID().toString());
		listener.onBillingFinish(ORDER_OK, result);
	}

	public static String getReason(int code) {
		switch (code) {
		case INIT_OK:
			return "初始化成功";
		case INIT_NO_APP_INFO:
			return "未设置应用信息";
		case ORDER_OK:
			return "订购成功";
		case ORDER_UNPAID:
			return "未支付";
		default:
			return "未知错误(" + code + ")";
		}
	}
}
