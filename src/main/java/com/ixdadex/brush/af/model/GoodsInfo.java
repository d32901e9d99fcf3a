/*
 * Read-only goods record with an ID, a name, an optional image link, a description, option groups
 * and stock entries.
 */
package com.ixdadex.brush.af.model;

import java.io.Serializable;
import java.util.List;

/**
 * 商品：规格选项options和各款式stocks
 */
public class GoodsInfo implements Serializable {

	private static final long serialVersionUID = -1862347560316498013L;
	private String goods_id;
	private String goods_name;
	private String image_link;// 图片，空为无图
	private String content;// 商品介绍
	private List<GoodsOptions> options;
	/**
	 * ProductDetailsAc prices a goods from the first entry alone, so the order of this list
	 * decides the price shown.
	 */
	private List<GoodsStocks> stocks;

	public String getGoods_id() {
		return goods_id;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public String getImage_link() {
		return image_link;
	}

	public String getContent() {
		return content;
	}

	public List<GoodsOptions> getOptions() {
		return options;
	}

	public List<GoodsStocks> getStocks() {
		return stocks;
	}
}
