/*
 * Turns a subclass's public instance fields into a form map by reflection, keyed by field name
 * with toString values.
 */
package com.ixdadex.brush.af.myhttp;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;

/**
 * post参数实体：public字段按字段名作为参数名
 */
public class BasePostEntity implements Serializable {

	private static final long serialVersionUID = -2617446036411735226L;

	/** 非static、非null的public字段 */
	public HashMap<String, String> toMap() {
		HashMap<String, String> map = new HashMap<String, String>();
		// getFields sees only public fields, inherited ones included, and the static check drops
		// public constants, so only per-object values are sent.
		for (Field field : getClass().getFields()) {
			if (Modifier.isStatic(field.getModifiers())) {
				continue;
			}
			try {
				Object value = field.get(this);
				if (value != null) {
					map.put(field.getName(), value.toString());
				}
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		return map;
	}
}
