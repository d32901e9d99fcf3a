package com.ixdadex.brush.af.model;

import java.io.Serializable;

public class VersionModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String is_upgrade = "1";

	public VersionModel() {
		super();
	}

	public VersionModel(String ver) {
		super();
		this.is_upgrade = ver;
	}

	/**
	 * Reads and writes the is_upgrade field, which defaults to "1".
	 */
	public String getVersion() {
		return is_upgrade;
	}

	public void setVersion(String version) {
		this.is_upgrade = version;
	}

}
