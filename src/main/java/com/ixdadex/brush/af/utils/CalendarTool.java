/*
 * getDateEntityList uses the weekday of the 1st to work out how many cells of the previous month
 * lead the grid. It then fills in the month and pads with the next month up to 49 cells. A single
 * Calendar is moved month by month, so each cell takes its year and month from it, also across
 * year boundaries. The last month asked for is kept in now, and getNowCalendar hands it out as a
 * copy.
 */
package com.ixdadex.brush.af.utils;

import android.content.Context;
import android.graphics.Point;

import com.ixdadex.brush.af.model.DateEntity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Builds the calendar grid of a month: 49 cells (7 rows, weeks starting on Sunday) holding the
 * tail of the month before, the month and the head of the month after. Each cell gets its date
 * and the image for its day number from the matching table, indexed by day - 1.
 */
public class CalendarTool {
	private static final int CELLS = 49;
	private int[] dayImgId;
	private int[] preDayGrayImgId;
	private int[] nextDayGrayImgId;
	/** x = year, y = month 1-12. */
	private Point now;

	public CalendarTool(int[] dayImgId, int[] preDayGrayImgId, int[] nextDayGrayImgId, Context context) {
		this.dayImgId = dayImgId;
		this.preDayGrayImgId = preDayGrayImgId;
		this.nextDayGrayImgId = nextDayGrayImgId;
		Calendar calendar = Calendar.getInstance();
		now = new Point(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);
	}

	/** The month the tool is at: x = year, y = month 1-12. Starts at this month. */
	public Point getNowCalendar() {
		// A copy, so changing the returned Point does not move the tool.
		return new Point(now.x, now.y);
	}

	/** Moves the tool to the month and returns its 49 cells. */
	public List<DateEntity> getDateEntityList(int year, int month) {
		now = new Point(year, month);
		Calendar calendar = Calendar.getInstance();
		// clear() resets the time fields, so only year, month and day are set.
		calendar.clear();
		calendar.set(year, month - 1, 1);
		// Cells before the 1st: 0 when the month starts on Sunday, 6 when it starts on Saturday.
		int lead = calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

		List<DateEntity> list = new ArrayList<DateEntity>();
		// Stepping back from day 1 keeps day 1, so getActualMaximum gives the previous month's
		// length. January steps back to December of the year before.
		calendar.add(Calendar.MONTH, -1);
		int preDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		// March 2024 starts on a Friday, so lead is 5. February has 29 days, so the grid opens
		// with days 25 to 29.
		for (int day = preDays - lead + 1; day <= preDays; day++) {
			list.add(entity(calendar, day, preDayGrayImgId[day - 1]));
		}
		calendar.add(Calendar.MONTH, 1);
		for (int day = 1; day <= days; day++) {
			list.add(entity(calendar, day, dayImgId[day - 1]));
		}
		calendar.add(Calendar.MONTH, 1);
		// For March 2024 the first two loops give 5 + 31 = 36 cells, so April days 1 to 13 fill
		// the last 13.
		for (int day = 1; list.size() < CELLS; day++) {
			// The next-month table has 13 entries; later days (only in the last rows) use the
			// plain number.
			int imgId = day <= nextDayGrayImgId.length ? nextDayGrayImgId[day - 1] : dayImgId[day - 1];
			list.add(entity(calendar, day, imgId));
		}
		return list;
	}

	/**
	 * Reads year and month from the Calendar at call time, so the caller must move it to the
	 * cell's month first.
	 */
	private DateEntity entity(Calendar month, int day, int imgId) {
		DateEntity dateEntity = new DateEntity();
		dateEntity.setYear(month.get(Calendar.YEAR));
		dateEntity.setMonth(month.get(Calendar.MONTH) + 1);
		dateEntity.setDay(day);
		dateEntity.imgId = imgId;
		return dateEntity;
	}
}
