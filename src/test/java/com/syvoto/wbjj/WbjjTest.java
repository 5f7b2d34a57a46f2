/*
 * Runs the wbjj activity under Robolectric and checks what reaches the game and the user at
 * startup, on both pay routes, on a request lacking pointNum and on quitting. Messages to the game
 * are read back from the log, where the AndroidNDKHelper stub writes each one as method name, a
 * space and the JSON. Each pay outcome is steered by setting private flags on the stub singletons
 * through reflection. Log entries pile up within a test, so each check names a running count.
 */
package com.syvoto.wbjj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.easyndk.classes.AndroidNDKHelper;
import com.zm.payment.user.ZMPayUserHelper;
import com.zmapp.sdk.ZmappSDK;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.List;

import mm.sms.purchasesdk.SMSPurchase;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WbjjTest {
	/**
	 * pointNum 30000001 is what must come back as the paycode.
	 */
	private static final String REQUEST = "{\"itemCode\":\"3\",\"price\":\"600\",\"pointNum\":\"30000001\"}";
	/**
	 * The leading space matches the stub's log format, so "purchaseFailed" + TO_GAME is a whole
	 * entry; pointNum never reaches the game.
	 */
	private static final String TO_GAME = " {\"itemCode\":\"3\",\"price\":\"600\"}";

	private static wbjj start() {
		// setup() runs create, start, resume and visible; idling then finishes work posted during
		// startup before any check.
		wbjj activity = Robolectric.buildActivity(wbjj.class).setup().get();
		ShadowLooper.idleMainLooper();
		return activity;
	}

	private static void set(Object target, String name, boolean value) throws Exception {
		Field field = target.getClass().getDeclaredField(name);
		field.setAccessible(true);
		field.setBoolean(target, value);
	}

	/** What the game was told last, and how many messages it got. */
	private static String toGame(int count) {
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("AndroidNDKHelper");
		// count must be at least 1: with none expected and none logged, get(-1) throws.
		assertEquals(count, logs.size());
		return logs.get(count - 1).msg;
	}

	private static void buy(String request) throws JSONException {
		AndroidNDKHelper.ReceiveMessageWithParameters("purchase", new JSONObject(request));
		// Idling lets work the purchase posted to the main thread finish before the log is read.
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void startShowsTheGameAndInitsBilling() {
		int[] created = {0};
		RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks((Application.ActivityLifecycleCallbacks) Proxy.newProxyInstance(
				getClass().getClassLoader(), new Class<?>[] {Application.ActivityLifecycleCallbacks.class},
				(proxy, method, args) -> method.getName().equals("onActivityCreated") ? created[0]++ : null));
		wbjj activity = start();
		assertEquals(1, created[0]);
		// In the SMSPurchase stub this reason belongs to code 100, which smsInit gives only after
		// setAppInfo got a non-null app id.
		assertEquals("初始化结果：初始化成功", ShadowToast.getTextOfLatestToast());
		ViewGroup content = activity.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
	}

	@Test
	public void mmSubChannelIsPrefixAndChannel() {
		assertEquals("mm_0000000000", ZMPayMMUtil.getMMSubChannel(RuntimeEnvironment.getApplication()));
	}

	@Test
	public void smsRouteTellsTheGame() throws Exception {
		start();
		set(ZMPayUserHelper.getInstance(null), "useMZPay", false);
		set(SMSPurchase.getInstance(), "paid", false);
		buy(REQUEST);
		assertEquals("purchaseFailed" + TO_GAME, toGame(1));
		set(SMSPurchase.getInstance(), "paid", true);
		buy(REQUEST);
		assertEquals("purchaseSuccess" + TO_GAME, toGame(2));
		// The stub's trade id is a random UUID, so only the part before it is matched; the paycode
		// shown is the request's pointNum.
		assertTrue(ShadowLog.getLogsForTag("hssml").get(1).msg.contains(",Paycode:30000001,tradeid:"));
	}

	@Test
	public void zmRoutePaysWholeYuan() throws Exception {
		start();
		set(ZMPayUserHelper.getInstance(null), "useMZPay", true);
		set(ZmappSDK.defaultSDK(), "paid", false);
		buy(REQUEST);
		assertEquals("purchaseFailed" + TO_GAME, toGame(1));
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("支付失败(流水号:"));
		set(ZmappSDK.defaultSDK(), "paid", true);
		buy(REQUEST);
		assertEquals("purchaseSuccess" + TO_GAME, toGame(2));
		// Price "600" must show as 金额:6, a hundredth of it; the stub copies the amount it is given
		// unchanged.
		assertTrue(ShadowToast.getTextOfLatestToast().matches("支付成功\\(流水号:.+,支付方式:.+,金额:6\\)"));
	}

	@Test
	public void requestWithoutPointNumTellsTheGameNothing() throws Exception {
		start();
		buy("{\"itemCode\":\"3\",\"price\":\"600\"}");
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("AndroidNDKHelper");
		assertEquals(1, logs.size());
		// The stub logs a failed call's cause, so purchase threw JSONException, and as the only
		// entry it shows the game got no result message.
		assertTrue(logs.get(0).throwable instanceof JSONException);
	}

	@Test
	public void billingFinishSucceedsOnlyOn1001WithMap() {
		wbjj activity = start();
		IAPListener listener = new IAPListener(activity, new IAPHandler(activity));
		HashMap<String, String> result = new HashMap<String, String>();
		result.put("Paycode", "30000001");
		result.put("TradeID", "T1");
		// 1001 is the stub's ORDER_OK; success needs it together with a non-null map, as the next
		// two calls show.
		listener.onBillingFinish(1001, result);
		assertTrue(toGame(1).startsWith("purchaseSuccess"));
		assertEquals("订购结果：订购成功,Paycode:30000001,tradeid:T1", ShadowLog.getLogsForTag("hssml").get(0).msg);
		listener.onBillingFinish(1001, null);
		assertTrue(toGame(2).startsWith("purchaseFailed"));
		listener.onBillingFinish(1201, result);
		assertTrue(toGame(3).startsWith("purchaseFailed"));
	}

	@Test
	public void quitAsksFirstAndOkClosesTheGame() {
		wbjj activity = start();
		// The stub tries quitGame(JSONObject) with null first, then a no-argument quitGame.
		AndroidNDKHelper.ReceiveMessageWithParameters("quitGame", null);
		ShadowLooper.idleMainLooper();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确认退出", shadowOf(dialog).getTitle());
		assertEquals("不再切一会儿么？", shadowOf(dialog).getMessage());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Dialog buttons dismiss through a posted message, so the looper must idle before
		// isShowing is checked.
		ShadowLooper.idleMainLooper();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());

		AndroidNDKHelper.ReceiveMessageWithParameters("quitGame", null);
		ShadowLooper.idleMainLooper();
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(activity.isFinishing());
	}
}
