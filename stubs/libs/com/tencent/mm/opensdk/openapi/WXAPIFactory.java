/*
 * Stand-in for the WeChat open SDK class com.tencent.mm.opensdk.openapi.WXAPIFactory.
 * Billing stand-in: WeChat is not installed here, so nothing is paid. isWXAppInstalled and
 * isWXAppSupportAPI answer false and sendReq hands nothing on (returns false). Only a test may
 * set installed to true.
 */
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.util.Log;

import com.tencent.mm.opensdk.modelpay.PayReq;

public class WXAPIFactory {
	public static boolean installed = false;

	/**
	 * context and appId are ignored here; the SDK's factory keeps them for the API it returns.
	 */
	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			public boolean registerApp(String id) {
				return installed;
			}

			public boolean sendReq(PayReq req) {
				Log.i("WXAPI", "sendReq prepayId=" + req.prepayId + " installed=" + installed);
				return installed;
			}

			public boolean isWXAppInstalled() {
				return installed;
			}

			public boolean isWXAppSupportAPI() {
				return installed;
			}
		};
	}
}
