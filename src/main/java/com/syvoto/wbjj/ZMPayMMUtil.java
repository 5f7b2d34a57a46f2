/*
 * Builds the sub-channel string used by the payment SDKs. It joins a prefix from the app's string
 * resource "mm_prefix" with the channel id read from mmiap.xml on the class path.
 * getResFileContent loads the file as one string, LoadChannelID parses it once and caches the
 * result in mMMChannelID, and getMMSubChannel combines the two, using empty text for anything
 * missing.
 */
package com.syvoto.wbjj;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ZMPayMMUtil {
	/*****************************************************************
	 * 获取摩豆二级渠道号
	 ******************************************************************/
	// mmiap.xml
	private static final String CHANNEL_FILE = "mmiap.xml";
	private static final String TAG = "MM_UTIL";

	/**
	 * 解析成功后得到的渠道信息，解析失败时为null
	 */
	private static String mMMChannelID = "";

	public static String getMMSubChannel(Context ctx) {
		String prefix = getMMPrefix(ctx);
		String channelId = LoadChannelID(ctx);
		// For example a prefix of "ab" and a channel of "123" give "ab123"; a null channel id adds
		// nothing.
		String subChannel = prefix + (channelId == null ? "" : channelId);
		Log.i(TAG, "getMMSubChannel:" + subChannel);
		return subChannel;
	}
	/**
	 * 获取摩豆二级渠道前缀
	 */
	private static String getMMPrefix(Context ctx) {
		if (null == ctx) {
			return "";
		}
		Resources rc = ctx.getResources();
		if (null == rc) {
			return "";
		}
		// getIdentifier returns 0 when the resource does not exist, so only a positive id is read.
		int itemID = rc.getIdentifier("mm_prefix", "string",
				ctx.getPackageName());
		if (itemID > 0) {
			return rc.getString(itemID);
		}
		return "";
	}


	/**
	 * 解析xml文件 获取渠道号
	 */
	private static String LoadChannelID(Context context) {
		// An empty cache means nothing is loaded yet. After a parse or read error the cache is
		// null, and since isEmpty treats null as empty, the next call parses again.
		if (!TextUtils.isEmpty(mMMChannelID) || null == context) {
			return mMMChannelID;
		}

		String channleStr = getResFileContent(context, CHANNEL_FILE);
		if (TextUtils.isEmpty(channleStr)) {
			return "";
		}

		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			byte[] data = channleStr.getBytes();
			ByteArrayInputStream bais = new ByteArrayInputStream(data);

			parser.setInput(bais, "utf-8");
			int type = parser.getEventType();

			while (type != XmlPullParser.END_DOCUMENT) {
				switch (type) {

				case XmlPullParser.START_TAG:
					String tag = parser.getName();

					if ("channel".equals(tag)) {
						// nextText leaves the parser on the matching end tag, so the next() below
						// carries on after it; if several channel tags appear, the last one wins.
						mMMChannelID = parser.nextText();
					}
					break;

				default:
					break;
				}

				type = parser.next();
			}

		} catch (XmlPullParserException e) {
			e.printStackTrace();
			mMMChannelID = null;
			return mMMChannelID;
		} catch (IOException e) {
			e.printStackTrace();
			mMMChannelID = null;
			return mMMChannelID;
		}
		return mMMChannelID;
	}

	private static String getResFileContent(Context context, String fileName) {
		String channleStr = null;
		InputStream is = context.getClass().getClassLoader()
				.getResourceAsStream(fileName);
		if (null != is) {
			StringBuilder builder = new StringBuilder();
			BufferedReader bufferedReader = new BufferedReader(
					new InputStreamReader(is));
			try {
				// Reads while the reader reports available data; line breaks are dropped, so the
				// result is one joined line.
				while (bufferedReader.ready()) {
					String content = bufferedReader.readLine();
					builder.append(content);
				}
				bufferedReader.close();
			} catch (IOException e) {
				// A read error returns null, like a missing file, and LoadChannelID then returns
				// empty text.
				return channleStr;
			}
			channleStr = builder.toString();
		}
		return channleStr;
	}
}
