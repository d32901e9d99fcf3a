/*
 * Serializable holder for one HTTP exchange: its URL, body text, the status code given to the
 * constructor, and a message.
 */
package com.ixdadex.brush.af.myhttp;

import java.io.Serializable;

public class HttpResult implements Serializable {

	private static final long serialVersionUID = 3289545910542470664L;

	public String url;
	public String result;
	public int resCode = -1;
	public HttpResult(int resCode) {
		this.resCode = resCode;
	}
	public String msg;
}
