/*
 * Stand-in for the WeChat open SDK interface com.tencent.mm.opensdk.openapi.IWXAPI (an older
 * release that still has isWXAppSupportAPI). Only the members the app calls.
 */
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelpay.PayReq;

public interface IWXAPI {
	boolean registerApp(String appId);

	boolean sendReq(PayReq req);

	boolean isWXAppInstalled();

	boolean isWXAppSupportAPI();
}
