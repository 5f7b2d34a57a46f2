// Stand-in for the ZM billing SDK: its callback.
package com.zmapp.sdk;

public interface SDKCallbackListener<T> {
	void callback(int resultCode, T result);
}
