/*
 * Serializable holder for a single upgrade flag, kept as a string. The no-argument constructor
 * leaves it at "1".
 */
package com.ixdadex.brush.af.model;

import java.io.Serializable;

public class VersionModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String is_upgrade = "1";

	public VersionModel() {
		super();
	}

	public VersionModel(String is_upgrade) {
		super();
		this.is_upgrade = is_upgrade;
	}

	public String getIs_upgrade() {
		return is_upgrade;
	}

	public void setIs_upgrade(String is_upgrade) {
		this.is_upgrade = is_upgrade;
	}

}
