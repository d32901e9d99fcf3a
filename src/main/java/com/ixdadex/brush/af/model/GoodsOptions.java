/*
 * Read-only option group with an ID, a group name and its list of choice strings.
 */
package com.ixdadex.brush.af.model;

import java.io.Serializable;
import java.util.List;

/**
 * 商品的一组规格，例如颜色：name为组名，options为可选项
 */
public class GoodsOptions implements Serializable {

	private static final long serialVersionUID = 6503412098517843920L;
	private String type_id;
	private String name;
	private List<String> options;

	public String getType_id() {
		return type_id;
	}

	public String getName() {
		return name;
	}

	public List<String> getOptions() {
		return options;
	}
}
