/*
 * Serializable string response whose result field BaseService parses as JSON; resCode stays -1
 * until set.
 */
package com.ixdadex.brush.af.myhttp;

import android.text.Html;

import java.io.Serializable;

public class HttpStringResult implements Serializable {

	private static final long serialVersionUID = -3499016800119861019L;

	public String result;
	public int resCode = -1;

	public String msg;
	public void setErrorMsg(String msg) {
		this.msg = msg;
	}

	/**
	 * Html.fromHtml strips tags and decodes entities such as &amp; before the text is stored.
	 */
	public void setResult(String body) {
		result = Html.fromHtml(body).toString();
	}
	
	@Override
	public String toString() {
		return "HttpStringResult [result=" + result + ", resCode=" + resCode
				+ ", msg=" + msg + "]";
	}
}
