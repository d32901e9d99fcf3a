/*
 * Parses a result map into a status, a result code and an auth code, splitting the result string
 * on & and each pair at its first =.
 */
package com.ixdadex.brush.af.model;

import java.util.Map;

/**
 * 支付宝授权结果。result形如 success="true"&auth_code="xxx"&result_code="200"，
 * removeBrackets为true时去掉值两边的引号
 */
public class AuthResult {

	private String resultStatus;
	private String resultCode;
	private String authCode;

	public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
		if (rawResult == null) {
			return;
		}
		resultStatus = rawResult.get("resultStatus");
		String result = rawResult.get("result");
		if (result == null) {
			return;
		}
		// Example: result_code="200"&auth_code="A1" with removeBrackets true gives resultCode 200
		// and authCode A1. Pairs without = and any other keys are skipped, and a later duplicate
		// key overwrites an earlier one.
		for (String pair : result.split("&")) {
			int index = pair.indexOf('=');
			if (index < 0) {
				continue;
			}
			String value = pair.substring(index + 1);
			if (removeBrackets && value.startsWith("\"") && value.endsWith("\"") && value.length() >= 2) {
				value = value.substring(1, value.length() - 1);
			}
			String key = pair.substring(0, index);
			if (key.equals("result_code")) {
				resultCode = value;
			} else if (key.equals("auth_code")) {
				authCode = value;
			}
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResultCode() {
		return resultCode;
	}

	public String getAuthCode() {
		return authCode;
	}
}
