/*
 * Plain holder for one calendar day, where local fields and server record fields share the class.
 * Nothing here keeps brush_date in step with year, month and day.
 */
package com.ixdadex.brush.af.model;

import java.io.Serializable;

/**
 * 日历的一天，也是刷牙记录接口返回的数据。year、month（1-12）、day和imgId在本地填写；morning/afternoon "1"为已刷
 */
public class DateEntity implements Serializable {

	/**
	 * Fixed, so serialized objects stay readable after compatible changes to the class.
	 */
	private static final long serialVersionUID = -6671290447312859402L;
	public int imgId;// 日期数字图片
	private int year;
	private int month;
	private int day;
	private String record_id;
	private String user_id;
	/**
	 * Starts at "0", so a day with no record reads as not brushed. Compare these values as
	 * strings, since they hold text and not numbers.
	 */
	private String morning = "0";// 早上是否刷牙
	private String afternoon = "0";// 晚上是否刷牙
	private String brush_date;// yyyy-MM-dd

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public int getMonth() {
		return month;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public int getDay() {
		return day;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public String getRecord_id() {
		return record_id;
	}

	public void setRecord_id(String record_id) {
		this.record_id = record_id;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getMorning() {
		return morning;
	}

	public void setMorning(String morning) {
		this.morning = morning;
	}

	public String getAfternoon() {
		return afternoon;
	}

	public void setAfternoon(String afternoon) {
		this.afternoon = afternoon;
	}

	public String getBrush_date() {
		return brush_date;
	}

	public void setBrush_date(String brush_date) {
		this.brush_date = brush_date;
	}
}
