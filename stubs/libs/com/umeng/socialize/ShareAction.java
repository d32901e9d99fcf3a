/*
 * Stand-in for the Umeng social SDK class com.umeng.socialize.ShareAction (6.x API with
 * withTargetUrl). This device has no share app: open() logs the title, text and link it was
 * given and reports an error to the listener.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareAction {
	private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
	private String title;
	private String text;
	private String targetUrl;
	private UMShareListener callback;

	public ShareAction(Activity activity) {
	}

	public ShareAction setDisplayList(SHARE_MEDIA... list) {
		displayList = list;
		return this;
	}

	public ShareAction withTitle(String title) {
		this.title = title;
		return this;
	}

	public ShareAction withText(String text) {
		this.text = text;
		return this;
	}

	public ShareAction withTargetUrl(String url) {
		this.targetUrl = url;
		return this;
	}

	public ShareAction setCallback(UMShareListener listener) {
		this.callback = listener;
		return this;
	}

	public void open() {
		Log.i("ShareAction", "share title=" + title + " text=" + text + " url=" + targetUrl);
		// Only the first listed platform is reported; the SDK would show a board offering every
		// listed platform.
		SHARE_MEDIA platform = displayList.length > 0 ? displayList[0] : null;
		if (callback != null)
			callback.onError(platform, new Throwable("no share app on this device"));
	}
}
