/*
 * Copies the two entries it needs out of the raw Alipay result map. A null map leaves both fields
 * null, so callers must handle a null resultStatus.
 */
package com.ixdadex.brush.af.model;

import java.util.Map;

/**
 * 支付宝支付结果（PayTask.payV2返回的Map）。resultStatus "9000"成功，"6001"取消
 */
public class PayResult {

	private String resultStatus;
	private String result;

	public PayResult(Map<String, String> rawResult) {
		if (rawResult == null) {
			return;
		}
		resultStatus = rawResult.get("resultStatus");
		result = rawResult.get("result");
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
