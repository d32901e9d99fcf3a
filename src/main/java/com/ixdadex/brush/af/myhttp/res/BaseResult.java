/*
 * Common status and message fields for server replies, read directly as public fields.
 */
package com.ixdadex.brush.af.myhttp.res;

import java.io.Serializable;

/**
 * 接口返回：status 0成功，其他失败，msg为说明
 */
public class BaseResult implements Serializable {

	private static final long serialVersionUID = 5166237215375410743L;

	public int status;
	public String msg;
}
