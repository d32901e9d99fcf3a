/*
 * Checks the utility rules directly, without screens: TimeRender's conversions between strings and
 * milliseconds, the 49-cell month grid that CalendarTool builds from three image-id tables, and
 * how AlarmUtils keys alarms by request code and action. Expected times are built with java.time
 * in the default zone, so the checks hold in any zone the run uses. Alarms are read back through
 * ReminderTest's helpers on the shadow AlarmManager.
 */
package com.ixdadex.brush.af;

import static com.ixdadex.brush.af.ReminderTest.BRUSH;
import static com.ixdadex.brush.af.ReminderTest.HEAD;
import static com.ixdadex.brush.af.ReminderTest.alarm;
import static com.ixdadex.brush.af.ReminderTest.alarms;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.graphics.Point;

import com.ixdadex.brush.af.model.DateEntity;
import com.ixdadex.brush.af.utils.AlarmUtils;
import com.ixdadex.brush.af.utils.CalendarTool;
import com.ixdadex.brush.af.utils.TimeRender;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.List;

/** The rules the reminder, calendar and game jobs rest on: TimeRender, CalendarTool and AlarmUtils. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	/**
	 * Converts a local wall time to epoch milliseconds in the default zone, the same zone
	 * TimeRender and AlarmUtils are checked in.
	 */
	private static long millis(LocalDateTime t) {
		return t.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
	}

	@Test
	public void timeRenderFormats() {
		String now = TimeRender.getDate();
		// The message argument is the text itself, so a failure shows what came back.
		assertTrue(now, now.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
		// Parsing the text back must land within 2 s of now, which allows for the dropped
		// milliseconds and a second ticking over.
		assertTrue(Math.abs(TimeRender.getTimeLong(now, "yyyy-MM-dd HH:mm:ss") - System.currentTimeMillis()) < 2000);
		// 24-hour, as the reminders read the hour from it
		assertEquals("2024-03-05 15:07:09", TimeRender.getDate4(millis(LocalDateTime.of(2024, 3, 5, 15, 7, 9))));
		// a one-digit hour (a reminder's 12-hour time)
		assertEquals(millis(LocalDateTime.of(1970, 1, 1, 3, 5)), TimeRender.getTimeLong("3:05:00", "HH:mm:ss"));
		// a date pattern takes the day of a full time (the brush-head receiver's "today")
		assertEquals(millis(LocalDate.of(2024, 3, 5).atStartOfDay()), TimeRender.getTimeLong("2024-03-05 15:07:09", "yyyy-MM-dd"));
		// no time chosen yet: "null:00" and null give 0
		assertEquals(0, TimeRender.getTimeLong(null + ":00", "HH:mm:ss"));
		assertEquals(0, TimeRender.getTimeLong(null, "HH:mm:ss"));
		// the game clock: seconds left as mm:ss, past the end still 00:00
		assertEquals("02:00", TimeRender.secToTime(120));
		// 119 seconds is 1 minute 59.
		assertEquals("01:59", TimeRender.secToTime(119));
		assertEquals("00:00", TimeRender.secToTime(0));
		assertEquals("00:00", TimeRender.secToTime(-1));
	}

	/** Tables as in CalendarAc's shape: day d is 100 + d, the month before 200 + d, the month after 300 + d (13 entries). */
	private static CalendarTool tool() {
		// Index i holds the id for day i + 1, so day 1 is 101 and day 31 is 131; the next-month
		// table stops at day 13, id 313.
		int[] day = new int[31], pre = new int[31], next = new int[13];
		for (int i = 0; i < 31; i++) {
			day[i] = 101 + i;
			pre[i] = 201 + i;
		}
		for (int i = 0; i < 13; i++) {
			next[i] = 301 + i;
		}
		return new CalendarTool(day, pre, next, RuntimeEnvironment.getApplication());
	}

	private static String cell(DateEntity e) {
		// Shows the date and the image id in one string, so one assert checks both the day and the
		// table its image came from.
		return String.format("%d-%02d-%02d/%d", e.getYear(), e.getMonth(), e.getDay(), e.imgId);
	}

	@Test
	public void calendarToolMonthGrid() {
		CalendarTool tool = tool();
		// Before any month is listed, x holds the current year and y the current month.
		Point now = tool.getNowCalendar();
		assertEquals(LocalDate.now().getYear(), now.x);
		assertEquals(LocalDate.now().getMonthValue(), now.y);

		// March 2024 starts on a Friday: five days of February lead, then March, then April to 49 cells
		List<DateEntity> march = tool.getDateEntityList(2024, 3);
		// 49 cells are seven Sunday-first weeks: 5 leading days + 31 + 13 trailing = 49.
		assertEquals(49, march.size());
		assertEquals("2024-02-25/225", cell(march.get(0)));
		assertEquals("2024-02-29/229", cell(march.get(4)));
		assertEquals("2024-03-01/101", cell(march.get(5)));
		assertEquals("2024-03-31/131", cell(march.get(35)));
		assertEquals("2024-04-01/301", cell(march.get(36)));
		assertEquals("2024-04-13/313", cell(march.get(48)));
		// getNowCalendar now reports the month last listed, not the current one.
		assertEquals(new Point(2024, 3), tool.getNowCalendar());

		// across the year: January's lead is December of the year before
		List<DateEntity> january = tool.getDateEntityList(2025, 1);
		// January 2025 starts on a Wednesday, so three December days, 29 to 31, lead with ids from
		// the previous-month table.
		assertEquals("2024-12-29/229", cell(january.get(0)));
		assertEquals("2025-01-01/101", cell(january.get(3)));
		assertEquals(new Point(2025, 1), tool.getNowCalendar());
		// December 2024 starts on a Sunday, the first column; its tail is January after, whose days
		// past the gray table's 13 take the plain numbers
		List<DateEntity> december = tool.getDateEntityList(2024, 12);
		// No leading days here: 31 + 18 = 49.
		assertEquals(49, december.size());
		assertEquals("2024-12-01/101", cell(december.get(0)));
		assertEquals("2025-01-01/301", cell(december.get(31)));
		assertEquals("2025-01-13/313", cell(december.get(43)));
		// The 18th of the next month is past the 13-entry table, so it takes the day table's 118.
		assertEquals("2025-01-18/118", cell(december.get(48)));
		assertEquals(new Point(2024, 12), tool.getNowCalendar());
	}

	@Test
	public void alarmSetAndCancelPairByIdAndAction() {
		Context context = RuntimeEnvironment.getApplication();
		LocalDateTime now = LocalDateTime.now();
		LocalDateTime past = now.minusMinutes(1), ahead = now.plusMinutes(2);
		// One minute ago and two minutes ahead sit on either side of now, covering both branches
		// of next-day rollover.
		AlarmUtils.setTimeAlarm(past.getHour(), past.getMinute(), 0, context, 1);
		AlarmUtils.setTimeAlarm(ahead.getHour(), ahead.getMinute(), 0, context, 2);
		// setRepeatAlarm takes the trigger time and interval as raw milliseconds and uses the HEAD
		// action, as the HEAD lookups below show.
		AlarmUtils.setRepeatAlarm(context, 1, 5000L, 7000L);
		assertEquals(3, shadowOf(alarms()).getScheduledAlarms().size());

		// a time already past today rings first tomorrow; a later one today (or at midnight's turn)
		assertEquals(millis(nextAt(now, past)), alarm(1, BRUSH).triggerAtTime);
		assertEquals(millis(nextAt(now, ahead)), alarm(2, BRUSH).triggerAtTime);
		assertEquals(AlarmManager.INTERVAL_DAY, alarm(2, BRUSH).interval);
		assertEquals(5000L, alarm(1, HEAD).triggerAtTime);
		assertEquals(7000L, alarm(1, HEAD).interval);

		// setting the same id again moves that alarm rather than adding one
		AlarmUtils.setTimeAlarm(past.getHour(), past.getMinute(), 0, context, 2);
		// Still three alarms: the same request code and action replace the earlier alarm, and id 2
		// now follows the past time's next turn.
		assertEquals(3, shadowOf(alarms()).getScheduledAlarms().size());
		assertEquals(millis(nextAt(now, past)), alarm(2, BRUSH).triggerAtTime);

		// a cancel takes only the alarm of its id and action
		AlarmUtils.cancleAlarm(context, 2, HEAD);
		AlarmUtils.cancleAlarm(context, 3, BRUSH);
		// Neither cancel matches an alarm, because HEAD with id 2 and BRUSH with id 3 were never
		// set.
		assertEquals(3, shadowOf(alarms()).getScheduledAlarms().size());
		AlarmUtils.cancleAlarm(context, 1, BRUSH);
		assertNull(alarm(1, BRUSH));
		assertNotNull(alarm(1, HEAD));
		assertNotNull(alarm(2, BRUSH));
		AlarmUtils.cancleAlarm(context, 1, HEAD);
		assertNull(alarm(1, HEAD));
		// Only the brushing alarm with id 2 remains.
		assertEquals(1, shadowOf(alarms()).getScheduledAlarms().size());
	}

	/** The next time at t's hour and minute (second 0) after now. */
	private static LocalDateTime nextAt(LocalDateTime now, LocalDateTime t) {
		// Today at t's hour and minute with zero seconds; if that is not after now, the same time
		// tomorrow. Example: now at 23:59:30 with t at 00:01 gives today's 00:01, which has
		// passed, so the result is tomorrow's 00:01.
		LocalDateTime at = now.toLocalDate().atTime(t.getHour(), t.getMinute());
		return at.isAfter(now) ? at : at.plusDays(1);
	}
}
