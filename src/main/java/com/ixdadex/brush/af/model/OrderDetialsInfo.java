/*
 * Read-only record for one exchange order, holding recipient, goods, payment and shipping fields,
 * with getters only.
 */
package com.ixdadex.brush.af.model;

import java.io.Serializable;

/**
 * 我的兑换中的一条订单。status：0未付款，1未发货，2已发货，3已收货，4/8失败，6退款中，7已退款
 */
public class OrderDetialsInfo implements Serializable {

	private static final long serialVersionUID = 3305187640219948105L;
	private String order_id;
	/**
	 * status is an int code compared by value, unlike pay_type, which is a String code that must
	 * be compared with equals.
	 */
	private int status;
	private String name;// 收货人
	private String mobile;
	private String address;
	private String image_link;
	private String goods_name;
	private String type;// 款式
	private String pay_type;// "0"金币，"1"现金，"2"混合
	/**
	 * All the amounts and count are strings, so they must be parsed before any arithmetic; a
	 * non-numeric value makes Integer.parseInt throw.
	 */
	private String pay_coin;
	private String pay_cny;
	private String pay_mix_coin;
	private String pay_mix_cny;
	private String count;
	private String post_code;// 快递单号，空为未发货
	private String ctime;

	public String getOrder_id() {
		return order_id;
	}

	public int getStatus() {
		return status;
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

	public String getImage_link() {
		return image_link;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public String getType() {
		return type;
	}

	public String getPay_type() {
		return pay_type;
	}

	public String getPay_coin() {
		return pay_coin;
	}

	public String getPay_cny() {
		return pay_cny;
	}

	public String getPay_mix_coin() {
		return pay_mix_coin;
	}

	public String getPay_mix_cny() {
		return pay_mix_cny;
	}

	public String getCount() {
		return count;
	}

	public String getPost_code() {
		return post_code;
	}

	public String getCtime() {
		return ctime;
	}
}
