// Stand-in for the bridge to the native cocos2d-x game, which is not here: messages to the game are logged.
package com.easyndk.classes;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;

import org.json.JSONObject;

public class AndroidNDKHelper {
	private static final String TAG = "AndroidNDKHelper";
	private static Object receiver;

	public static void SetNDKReciever(Object receiver) {
		AndroidNDKHelper.receiver = receiver;
	}

	/** The way in from the native game: calls the receiver's public method of that name. */
	public static void ReceiveMessageWithParameters(String methodName, JSONObject params) {
		try {
			try {
				receiver.getClass().getMethod(methodName, JSONObject.class).invoke(receiver, params);
			} catch (NoSuchMethodException e) {
				receiver.getClass().getMethod(methodName).invoke(receiver);
			}
		} catch (ReflectiveOperationException e) {
			Log.e(TAG, methodName + " failed", e instanceof InvocationTargetException ? e.getCause() : e);
		}
	}

	public static void SendMessageWithParameters(String methodName, JSONObject params) {
		Log.d(TAG, methodName + " " + params);
	}
}
