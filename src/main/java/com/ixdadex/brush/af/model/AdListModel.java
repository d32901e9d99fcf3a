/*
 * Read-only ad entry with an image URL, a type code and a target string whose meaning depends on
 * the type. It has no setters.
 */
package com.ixdadex.brush.af.model;

import java.io.Serializable;

/**
 * 广告：type 1为商品（html_url是商品位置），2为网页
 */
public class AdListModel implements Serializable {

	private static final long serialVersionUID = 8126600473918442617L;
	private String img_url;
	private int type;
	private String html_url;

	public String getImg_url() {
		return img_url;
	}

	public int getType() {
		return type;
	}

	public String getHtml_url() {
		return html_url;
	}
}
