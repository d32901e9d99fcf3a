/*
 * Serializable model for one style of a goods item, holding its stock and its prices in three
 * payment modes: coins only, coins plus cash, or cash only. Every value is a string.
 * FragmentGoodsList parses pay_coin and pay_mix_coin with Integer.parseInt and treats -1 as the
 * mode not being offered.
 */
package com.ixdadex.brush.af.model;

import java.io.Serializable;

public class GoodsStocks implements Serializable {
	private static final long serialVersionUID = 984257515163388968L;
	private String stock_id;// 商品款式id
	private String goods_id;// 商品id
	private String type;// 商品款式名称
	/**
	 * Stock count, kept as text.
	 */
	private String stock;// 库存
	private String pay_coin;// 价格

	private String pay_mix_coin;// 金币支付数量
	private String pay_mix_cny;// 现金支付数量（元）
	private String pay_cny;// 现金支付数量（元）

	/**
	 * Takes pay_cny before pay_mix_coin and pay_mix_cny, which is not the field declaration order.
	 * Positional callers must follow this parameter order, or the cash and mixed prices end up
	 * swapped.
	 */
	public GoodsStocks(String stock_id, String goods_id, String type,
			String stock, String pay_coin, String pay_cny, String pay_mix_coin,
			String pay_mix_cny) {
		super();
		this.stock_id = stock_id;
		this.goods_id = goods_id;
		this.type = type;
		this.stock = stock;
		this.pay_coin = pay_coin;
		this.pay_cny = pay_cny;
		this.pay_mix_coin = pay_mix_coin;
		this.pay_mix_cny = pay_mix_cny;
	}

	/**
	 * Leaves every field null; a GoodsStocks built this way and shown by FragmentGoodsList would
	 * fail in parseInt.
	 */
	public GoodsStocks() {
		super();
	}

	public String getStock_id() {
		return stock_id;
	}

	public void setStock_id(String stock_id) {
		this.stock_id = stock_id;
	}

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getStock() {
		return stock;
	}

	public void setStock(String stock) {
		this.stock = stock;
	}

	public String getPay_coin() {
		return pay_coin;
	}

	public void setPay_coin(String pay_coin) {
		this.pay_coin = pay_coin;
	}

	public String getPay_cny() {
		return pay_cny;
	}

	public void setPay_cny(String pay_cny) {
		this.pay_cny = pay_cny;
	}

	public String getPay_mix_coin() {
		return pay_mix_coin;
	}

	public void setPay_mix_coin(String pay_mix_coin) {
		this.pay_mix_coin = pay_mix_coin;
	}

	public String getPay_mix_cny() {
		return pay_mix_cny;
	}

	public void setPay_mix_cny(String pay_mix_cny) {
		this.pay_mix_cny = pay_mix_cny;
	}

	@Override
	public String toString() {
		return "GoodsStocks [stock_id=" + stock_id + ", goods_id=" + goods_id
				+ ", type=" + type + ", stock=" + stock + ", pay_coin="
				+ pay_coin + ", pay_cny=" + pay_cny + ", pay_mix_coin="
				+ pay_mix_coin + ", pay_mix_cny=" + pay_mix_cny + "]";
	}

}
