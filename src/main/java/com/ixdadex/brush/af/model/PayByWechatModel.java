/*
 * Read-only WeChat payment parameters carried in OrderInfo.order. With no setters, the fields are
 * filled only when the server reply is deserialized, and they are read one by one to build the
 * payment request.
 */
package com.ixdadex.brush.af.model;

import java.io.Serializable;

/**
 * 微信支付参数（填入PayReq）
 */
public class PayByWechatModel implements Serializable {

	private static final long serialVersionUID = -5093812764410932571L;
	private String mch_id;
	private String prepay_id;
	private String nonce_str;
	private String timestamp;
	private String sign;

	public String getMch_id() {
		return mch_id;
	}

	public String getPrepay_id() {
		return prepay_id;
	}

	public String getNonce_str() {
		return nonce_str;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public String getSign() {
		return sign;
	}
}
