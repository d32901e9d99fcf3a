/*
 * Stand-in for the Alipay SDK class com.alipay.sdk.app.PayTask.
 * Billing stand-in: there is no Alipay here, so payV2 answers unpaid, resultStatus "6001" (the
 * user cancelled) with a memo. Only a test may set resultStatus otherwise.
 */
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
	public static String resultStatus = "6001";

	public PayTask(Activity activity) {
	}

	/**
	 * showLoading is ignored here, unlike the SDK, which can show a loading view.
	 */
	public Map<String, String> payV2(String orderInfo, boolean showLoading) {
		Log.i("PayTask", "payV2 " + orderInfo);
		Map<String, String> result = new HashMap<String, String>();
		result.put("resultStatus", resultStatus);
		result.put("result", "");
		result.put("memo", "6001".equals(resultStatus) ? "no Alipay app on this device, not paid" : "");
		return result;
	}
}
