/*
 * Serializable model for one coin record, holding an id, a coin count, a content text and a time
 * string. The time is kept as a string and is not parsed here.
 */
package com.ixdadex.brush.af.model;

import java.io.Serializable;

public class CoinRecordInfo implements Serializable{

	private static final long serialVersionUID = -7920933760524671714L;
	private int record_id;
	private int coin_num;
	private String content;
	private String ctime;

	public int getRecord_id() {
		return record_id;
	}

	public void setRecord_id(int record_id) {
		this.record_id = record_id;
	}

	public int getCoin_num() {
		return coin_num;
	}

	public void setCoin_num(int coin_num) {
		this.coin_num = coin_num;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCtime() {
		return ctime;
	}

	public void setCtime(String ctime) {
		this.ctime = ctime;
	}

	/**
	 * Static accessor that returns the class's fixed serialization id.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public CoinRecordInfo(int record_id, int coin_num, String content,
			String ctime) {
		super();
		this.record_id = record_id;
		this.coin_num = coin_num;
		this.content = content;
		this.ctime = ctime;
	}

	/**
	 * Leaves both numbers at 0 and both strings null until the setters are called.
	 */
	public CoinRecordInfo() {
		super();
	}

	@Override
	public String toString() {
		return "CoinRecordInfo [record_id=" + record_id + ", coin_num="
				+ coin_num + ", content=" + content + ", ctime=" + ctime + "]";
	}

}
