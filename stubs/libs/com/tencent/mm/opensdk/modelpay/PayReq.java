/*
 * Stand-in for the WeChat open SDK class com.tencent.mm.opensdk.modelpay.PayReq.
 * Only the public fields the app fills.
 */
package com.tencent.mm.opensdk.modelpay;

public class PayReq {
	public String appId;
	public String partnerId;
	public String prepayId;
	public String nonceStr;
	public String timeStamp;
	public String packageValue;
	public String sign;
}
