/*
 * Order data that travels both ways. Before placing an order, the app fills in the address, goods,
 * style, payment choice, count and vtime. The server reply then fills url (an Alipay order string)
 * or order (WeChat payment parameters). These two fields have getters only, so they are filled
 * only when a reply is deserialized. Every field is a String, so counts and codes are sent as
 * text.
 */
package com.ixdadex.brush.af.model;

import java.io.Serializable;

/**
 * 订单：本地填写下单参数（address_id默认""表示未选地址），接口返回支付宝订单串url或微信支付参数order
 */
public class OrderInfo implements Serializable {

	private static final long serialVersionUID = 7420316598110846221L;
	/**
	 * Starts as an empty string rather than null, so the address_id field is still sent when no
	 * address is chosen; null values are left out of the form.
	 */
	private String address_id = "";
	private String goods_id;
	private String stock_id;// 款式id
	private String pay_type;// "0"金币，"1"现金，"2"混合
	private String pay_method;// "0"金币，"1"支付宝，"2"微信
	private String count;
	private String vtime;
	private String url;// 支付宝订单串
	private PayByWechatModel order;// 微信支付参数

	public String getAddress_id() {
		return address_id;
	}

	public void setAddress_id(String address_id) {
		this.address_id = address_id;
	}

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public String getStock_id() {
		return stock_id;
	}

	public void setStock_id(String stock_id) {
		this.stock_id = stock_id;
	}

	public String getPay_type() {
		return pay_type;
	}

	public void setPay_type(String pay_type) {
		this.pay_type = pay_type;
	}

	public String getPay_method() {
		return pay_method;
	}

	public void setPay_method(String pay_method) {
		this.pay_method = pay_method;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getVtime() {
		return vtime;
	}

	public void setVtime(String vtime) {
		this.vtime = vtime;
	}

	public String getUrl() {
		return url;
	}

	public PayByWechatModel getOrder() {
		return order;
	}
}
