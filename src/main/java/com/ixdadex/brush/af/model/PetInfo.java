/*
 * Serializable model for one pet, holding its id, name, satiation, days grown, a numeric status
 * and a feeding time. Satiation, days grown and feeding time are stored as strings and are not
 * parsed here.
 */
package com.ixdadex.brush.af.model;

import java.io.Serializable;

public class PetInfo implements Serializable{
	
	private static final long serialVersionUID = -6150613186651333917L;
	private int pet_id;
	private String pet_name;
	private String satiation;// 饱食度
	private String growup_day;// 宠物成长天数
	/**
	 * Numeric code; its values are not interpreted in this class.
	 */
	private int status;// 宠物状态
	private String feeding_time;

	public int getPet_id() {
		return pet_id;
	}

	public void setPet_id(int pet_id) {
		this.pet_id = pet_id;
	}

	public String getPet_name() {
		return pet_name;
	}

	public void setPet_name(String pet_name) {
		this.pet_name = pet_name;
	}

	public String getSatiation() {
		return satiation;
	}

	public void setSatiation(String satiation) {
		this.satiation = satiation;
	}

	public String getGrowup_day() {
		return growup_day;
	}

	public void setGrowup_day(String growup_day) {
		this.growup_day = growup_day;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getFeeding_time() {
		return feeding_time;
	}

	public void setFeeding_time(String feeding_time) {
		this.feeding_time = feeding_time;
	}

	/**
	 * Sets all six fields, in the same order as they are declared.
	 */
	public PetInfo(int pet_id, String pet_name, String satiation,
			String growup_day, int status, String feeding_time) {
		super();
		this.pet_id = pet_id;
		this.pet_name = pet_name;
		this.satiation = satiation;
		this.growup_day = growup_day;
		this.status = status;
		this.feeding_time = feeding_time;
	}
	/**
	 * Leaves pet_id and status at 0 and the strings null.
	 */
	public PetInfo() {
		super();
	}

	@Override
	public String toString() {
		return "PetInfo [pet_id=" + pet_id + ", pet_name=" + pet_name
				+ ", satiation=" + satiation + ", growup_day=" + growup_day
				+ ", status=" + status + ", feeding_time=" + feeding_time + "]";
	}

}
