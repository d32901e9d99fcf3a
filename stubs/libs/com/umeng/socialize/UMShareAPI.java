/*
 * Stand-in for the Umeng social SDK class com.umeng.socialize.UMShareAPI.
 * ShareAction reports its outcome at once, so there is no pending share to finish here.
 */
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {
	private static final UMShareAPI INSTANCE = new UMShareAPI();

	public static UMShareAPI get(Context context) {
		return INSTANCE;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
