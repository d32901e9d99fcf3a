/*
 * Shipping address as returned by the address endpoints. Only choice_flag is writable, which lets
 * the address list mark one entry as selected without changing the server data.
 */
package com.ixdadex.brush.af.model;

import java.io.Serializable;

/**
 * 收货地址。status "1"为默认地址；choice_flag只在本地使用（1为选中）
 */
public class UserAddressInfo implements Serializable {

	private static final long serialVersionUID = 2871465123096470912L;
	private String address_id;
	private String name;// 收货人
	private String mobile;
	private String address;// 详细地址
	private String area;// 所在地区
	private String status;// 是否默认地址
	/**
	 * Starts at 0, so every loaded address is unselected until the list sets one to 1.
	 */
	private int choice_flag = 0;// 是否选中

	public String getAddress_id() {
		return address_id;
	}

	public String getName() {
		return name;
	}

	public String getMobile() {
		return mobile;
	}

	public String getAddress() {
		return address;
	}

	public String getArea() {
		return area;
	}

	public String getStatus() {
		return status;
	}

	public int getChoice_flag() {
		return choice_flag;
	}

	public void setChoice_flag(int choice_flag) {
		this.choice_flag = choice_flag;
	}
}
