// Stand-in for the ZM billing SDK: its init parameters.
package com.zmapp.sdk;

public class SDKParam {
	String appKey;
	String channelId;

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}
}
