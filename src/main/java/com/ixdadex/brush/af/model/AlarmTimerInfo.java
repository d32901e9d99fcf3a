/*
 * Serializable model for one alarm reminder: its time text, a week string, an am/pm flag, an
 * on/off switch and two ids. Objects made with the no-argument constructor start at "00:00", a
 * week string of seven zeros, ampm 1 and is_switch 1.
 */
package com.ixdadex.brush.af.model;

import java.io.Serializable;

public class AlarmTimerInfo implements Serializable{
	
	
	private static final long serialVersionUID = 4140855859920071435L;
	private int remind_id = 0;
	private int is_switch = 1;//闹钟开关
	private String remind_time = "00:00";
	private String week = "0000000";
	private int ampm = 1;
	private int timer_id;

	

	public AlarmTimerInfo() {
		super();
	}

	/**
	 * Sets every field except remind_id, which keeps its default of 0.
	 */
	public AlarmTimerInfo(String remind_time, String week, int ampm,
			int timer_id, int is_switch) {
		super();
		this.remind_time = remind_time;
		this.week = week;
		this.ampm = ampm;
		this.timer_id = timer_id;
		this.is_switch = is_switch;
	}

	public int getRemind_id() {
		return remind_id;
	}

	public void setRemind_id(int remind_id) {
		this.remind_id = remind_id;
	}

	public int getIs_switch() {
		return is_switch;
	}

	public void setIs_switch(int is_switch) {
		this.is_switch = is_switch;
	}

	public String getRemind_time() {
		return remind_time;
	}

	public void setRemind_time(String remind_time) {
		this.remind_time = remind_time;
	}

	public String getWeek() {
		return week;
	}

	public void setWeek(String week) {
		this.week = week;
	}

	public int getAmpm() {
		return ampm;
	}

	public void setAmpm(int ampm) {
		this.ampm = ampm;
	}

	public int getTimer_id() {
		return timer_id;
	}

	public void setTimer_id(int timer_id) {
		this.timer_id = timer_id;
	}
	/**
	 * Prints remind_id first and is_switch last, which differs from the field order.
	 */
	@Override
	public String toString() {
		return "AlarmTimerInfo [remind_id=" + remind_id + ", remind_time="
				+ remind_time + ", week=" + week + ", ampm=" + ampm
				+ ", timer_id=" + timer_id + ", is_switch=" + is_switch + "]";
	}

}
