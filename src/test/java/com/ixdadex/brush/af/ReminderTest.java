/*
 * Drives the brushing-reminder and brush-head screens as a user would, then checks three places
 * after each change: the record the server keeps, the alarms in the shadow AlarmManager, and what
 * the screens show. Alarms are found by request code plus broadcast action, so brushing reminders
 * (keyed by timerId) and the brush-head reminder (request code 100) never match each other.
 * restart mimics a reboot followed by an app start, and fire mimics an alarm ringing. Server
 * checks post with the logged-in user's token, so loginSeedUser must run first.
 */
package com.ixdadex.brush.af;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;
import android.widget.TextView;

import com.byl.datepicker.wheelview.WheelView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixdadex.brush.af.activity.App;
import com.ixdadex.brush.af.activity.BrushHeadReminderAc;
import com.ixdadex.brush.af.activity.BrushHeadReminderAc2;
import com.ixdadex.brush.af.activity.BrushReminderAddAc;
import com.ixdadex.brush.af.activity.BrushReminderDetailsAc;
import com.ixdadex.brush.af.activity.BrushReminderEditAc;
import com.ixdadex.brush.af.activity.IndexAc;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPendingIntent;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.TimeZone;

import stubserver.StubServer;

/** Jobs 10 and 11: brushing reminders and the brush-head reminder, with their alarms and notifications. */
public class ReminderTest extends AppTest {
	/**
	 * The two broadcast actions the alarms carry; alarm() and brushAlarms() tell brushing and
	 * brush-head alarms apart by them.
	 */
	static final String BRUSH = "BRUSH_ACTION_SEND", HEAD = "BRUSH_HEAD_ACTION_SEND";
	/**
	 * 30 days is 2,592,000,000 ms, above Integer.MAX_VALUE (2,147,483,647), so the leading 30L
	 * keeps the whole product in long arithmetic; an int product would overflow.
	 */
	static final long DAYS_30 = 30L * 24 * 3600 * 1000;

	static AlarmManager alarms() {
		return (AlarmManager) App.getInstance().getSystemService(Context.ALARM_SERVICE);
	}

	/** The scheduled alarm that broadcasts the action with the request code id, or null. */
	static ScheduledAlarm alarm(int id, String action) {
		// Both the request code and the saved intent's action must match, so a BRUSH alarm and a
		// HEAD alarm with the same code stay distinct. Only the first match is returned, so a
		// doubled alarm goes unseen here; brushAlarms counts those.
		for (ScheduledAlarm a : shadowOf(alarms()).getScheduledAlarms()) {
			ShadowPendingIntent p = shadowOf(a.operation);
			if (p.getRequestCode() == id && action.equals(p.getSavedIntent().getAction())) {
				return a;
			}
		}
		return null;
	}

	static long brushAlarms() {
		// Counts BRUSH alarms of any request code, which lets the restart checks notice a stale or
		// doubled alarm that a lookup by id would miss.
		return shadowOf(alarms()).getScheduledAlarms().stream().filter(a -> BRUSH.equals(shadowOf(a.operation).getSavedIntent().getAction())).count();
	}

	/** A reminder's alarm id: its 24-hour time as milliseconds on 1970-01-01, local time. */
	static int timerId(int hour, int minute) {
		// The values fit an int: in UTC, 15:05 gives (15*60+5)*60000 = 54,300,000. East of UTC,
		// early times come out negative, and on Asia/Shanghai (UTC+8) 08:00 gives exactly 0, so
		// the id depends on the default time zone at the moment of the call.
		return (int) LocalDateTime.of(1970, 1, 1, hour, minute).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
	}

	/** The device restarts, which drops its alarms, and the app starts again. */
	static void restart() {
		// Cancelling every PendingIntent empties the shadow's list, as a reboot would; starting
		// IndexAc is then expected to re-arm whatever reminders are still on.
		shadowOf(alarms()).getScheduledAlarms().forEach(a -> alarms().cancel(a.operation));
		start(IndexAc.class);
	}

	/** Asserts a daily alarm at hour:minute:00, the next such time from now. */
	static void assertDailyAt(ScheduledAlarm a, int hour, int minute) {
		assertNotNull("no alarm", a);
		assertEquals(AlarmManager.INTERVAL_DAY, a.interval);
		// Only the local wall time is compared, and LocalTime.of(h, m) has second 0, so a trigger
		// carrying stray seconds fails.
		assertEquals(LocalTime.of(hour, minute), LocalDateTime.ofInstant(Instant.ofEpochMilli(a.triggerAtTime), ZoneId.systemDefault()).toLocalTime());
		long now = System.currentTimeMillis();
		// The trigger must be strictly in the future and at most one day ahead, which rules out an
		// alarm left on today's passed time or pushed a day too far.
		assertTrue(a.triggerAtTime > now && a.triggerAtTime <= now + AlarmManager.INTERVAL_DAY);
	}

	/** Fires the alarm and returns the text of the notification it posted. */
	static String fire(ScheduledAlarm a) {
		NotificationManager nm = (NotificationManager) App.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
		// Counting first lets the assert below demand exactly one new notification, even when
		// earlier fires in the same test already posted some.
		int before = shadowOf(nm).getAllNotifications().size();
		shadowOf(alarms()).fireAlarm(a);
		idle(10);
		assertEquals(before + 1, shadowOf(nm).getAllNotifications().size());
		// The new notification is taken at index before, just past the ones present earlier.
		Notification n = shadowOf(nm).getAllNotifications().get(before);
		// Both reminder kinds share this title; callers compare the body text.
		assertEquals("超飞牙刷提醒", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		return n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
	}

	/** Posts to the stand-in server as the test, with the user's token and the pairs given; returns the reply's data. */
	static JsonArray serverData(String path, String... kv) throws Exception {
		StringBuilder body = new StringBuilder("token=" + App.getInstance().getUserInfo().getToken());
		// kv holds key, value, key, value; an odd length throws ArrayIndexOutOfBoundsException on
		// the last key. Pairs are joined as written, without URL encoding.
		for (int i = 0; i < kv.length; i += 2) {
			body.append('&').append(kv[i]).append('=').append(kv[i + 1]);
		}
		// Always a POST, because setDoOutput is set, sent to the local StubServer on its default
		// port.
		HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + StubServer.DEFAULT_PORT + "/" + path).openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.toString().getBytes("UTF-8"));
		}
		try (InputStream in = c.getInputStream()) {
			// Only the reply's "data" array is kept; status and message are dropped.
			return JsonParser.parseString(new String(in.readAllBytes(), "UTF-8")).getAsJsonObject().getAsJsonArray("data");
		}
	}

	/** The first item of the reply's data, or null. */
	static JsonObject api(String path) throws Exception {
		JsonArray data = serverData(path);
		// Returning null on an empty list lets tests assert that a deleted reminder left no
		// record.
		return data.isEmpty() ? null : data.get(0).getAsJsonObject();
	}

	/** Sets the wheel to the item and lets it stop, as a short drag does. */
	static void turn(WheelView wheel, int item) {
		wheel.setCurrentItem(item);
		// The move goes one pixel past the scaled touch slop, so the wheel sees a drag rather than
		// a tap.
		float y = 100 + ViewConfiguration.get(wheel.getContext()).getScaledTouchSlop() + 1;
		long t = SystemClock.uptimeMillis();
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 100, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, y, 0));
		// The drag is short enough that the wheel must still rest on the chosen item.
		assertEquals(item, wheel.getCurrentItem());
	}

	/** Adds a reminder at hour:minute on Monday and Wednesday through the add screen. */
	static void addReminder(BrushReminderDetailsAc list, int hour, int minute) {
		// The tap only requests BrushReminderAddAc; the test checks which screen was requested and
		// then starts that screen itself.
		click(list, R.id.img_brush_reminder_details_add);
		assertEquals(BrushReminderAddAc.class.getName(), nextStarted(list));
		BrushReminderAddAc add = start(BrushReminderAddAc.class);
		turn(add.findViewById(R.id.wv_brush_reminder_add_hour), hour);
		turn(add.findViewById(R.id.wv_brush_reminder_add_min), minute);
		// Monday and Wednesday are the first and third of the week's seven flags, which the server
		// stores as "1010000".
		click(add, R.id.week_one_selector);
		click(add, R.id.week_three_selector);
		click(add, R.id.img_brush_reminder_add_save);
		// Waiting for the screen to finish makes sure the save is done before callers read the
		// server or the alarms.
		waitFor(add::isFinishing);
	}

	/**
	 * Opens the first list row in the edit screen, moves it to 07:30 and saves; callers need a
	 * list already showing one reminder at hour 15.
	 */
	static void editReminderTo730(BrushReminderDetailsAc list) {
		ListView lv = list.findViewById(R.id.lv_brush_reminder);
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		Intent intent = shadowOf(list).getNextStartedActivity();
		assertEquals(BrushReminderEditAc.class.getName(), intent.getComponent().getClassName());
		BrushReminderEditAc edit = start(BrushReminderEditAc.class, intent);
		WheelView hour = edit.findViewById(R.id.wv_brush_reminder_edit_hour);
		// The edit screen opens on the 24-hour hour, 15, even though the server keeps "3:05" with
		// ampm 2.
		assertEquals(15, hour.getCurrentItem());
		turn(hour, 7);
		turn(edit.findViewById(R.id.wv_brush_reminder_edit_min), 30);
		click(edit, R.id.img_brush_reminder_edit_save);
		waitFor(edit::isFinishing);
	}

	/**
	 * Walks one reminder through add, edit, switch off and on, and delete, checking the server,
	 * the alarm and the list after each step.
	 */
	@Test
	public void brushingReminderAddedEditedSwitchedAndDeleted() throws Exception {
		loginSeedUser();
		ActivityController<BrushReminderDetailsAc> c = screen(BrushReminderDetailsAc.class);
		BrushReminderDetailsAc list = c.get();

		addReminder(list, 15, 5);
		int id = timerId(15, 5);
		JsonObject saved = api("toothbrush/brushteeth/remind");
		// 15:05 is stored in 12-hour form, "3:05", with ampm 2 for the afternoon; the week string
		// and timer_id come from addReminder's days and timerId(15, 5).
		assertEquals("3:05", saved.get("remind_time").getAsString());
		assertEquals(2, saved.get("ampm").getAsInt());
		assertEquals("1010000", saved.get("week").getAsString());
		assertEquals(id, saved.get("timer_id").getAsInt());
		assertDailyAt(alarm(id, BRUSH), 15, 5);
		assertEquals("刷牙提醒定时闹钟", fire(alarm(id, BRUSH)));

		// Pausing and resuming makes the list load again; the row count is waited for because the
		// load finishes later.
		c.pause().resume();
		ListView lv = list.findViewById(R.id.lv_brush_reminder);
		waitFor(() -> lv.getChildCount() == 1);
		// ampm 2 is shown with the afternoon label.
		assertEquals("下午", ((TextView) lv.getChildAt(0).findViewById(R.id.tv_ampm)).getText().toString());

		editReminderTo730(list);
		int id2 = timerId(7, 30);
		assertEquals(id2, api("toothbrush/brushteeth/remind").get("timer_id").getAsInt());
		// After the edit, the hour is stored zero-padded as "07:30", unlike the "3:05" written on
		// add.
		assertEquals("07:30", api("toothbrush/brushteeth/remind").get("remind_time").getAsString());
		assertDailyAt(alarm(id2, BRUSH), 7, 30);

		c.pause().resume();
		waitFor(() -> "07:30".equals(((TextView) lv.getChildAt(0).findViewById(R.id.tv_remind_time)).getText().toString()));
		// The switch toggles: the first click removes the alarm and sets is_switch to 0, and the
		// second click restores both.
		lv.getChildAt(0).findViewById(R.id.img_adapter_timer_switch).performClick();
		waitFor(() -> alarm(id2, BRUSH) == null);
		assertEquals(0, api("toothbrush/brushteeth/remind").get("is_switch").getAsInt());
		lv.getChildAt(0).findViewById(R.id.img_adapter_timer_switch).performClick();
		waitFor(() -> alarm(id2, BRUSH) != null);
		assertDailyAt(alarm(id2, BRUSH), 7, 30);
		assertEquals(1, api("toothbrush/brushteeth/remind").get("is_switch").getAsInt());

		lv.getChildAt(0).findViewById(R.id.tv_brush_reminder_details_item_delete).performClick();
		waitFor(() -> alarm(id2, BRUSH) == null);
		// Deleting removes the alarm, the server record and the list row.
		assertEquals("处理成功", toast());
		assertNull(api("toothbrush/brushteeth/remind"));
		waitFor(() -> lv.getChildCount() == 0);
	}

	/** Editing a reminder's time sets the new alarm; the alarm of the old time must go. */
	@Test
	public void editingReminderCancelsItsOldAlarm() throws Exception {
		loginSeedUser();
		ActivityController<BrushReminderDetailsAc> c = screen(BrushReminderDetailsAc.class);
		addReminder(c.get(), 15, 5);
		c.pause().resume();
		waitFor(() -> ((ListView) c.get().findViewById(R.id.lv_brush_reminder)).getChildCount() == 1);
		editReminderTo730(c.get());
		assertNotNull(alarm(timerId(7, 30), BRUSH));
		// Alarms match by id and action, so only a cancel of exactly the 15:05 id and BRUSH clears
		// the old one.
		assertNull("the 15:05 alarm still rings after the edit", alarm(timerId(15, 5), BRUSH));
	}

	/** 08:00 and 20:00 on China time, where 08:00's id is 0: an alarm each at its time, which a start re-arms only while it is on. */
	@Test
	public void morningAndEveningRemindersKeepOneAlarmEachAcrossStarts() throws Exception {
		TimeZone zone = TimeZone.getDefault();
		// Shanghai is UTC+8 with no daylight saving, so timerId(8, 0) is 0 and timerId(20, 0) is
		// 43,200,000; the morning reminder must still get a real alarm under id 0.
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
		try {
			loginSeedUser();
			ActivityController<BrushReminderDetailsAc> c = screen(BrushReminderDetailsAc.class);
			ListView lv = c.get().findViewById(R.id.lv_brush_reminder);
			addReminder(c.get(), 8, 0);
			c.pause().resume();
			waitFor(() -> lv.getChildCount() == 1);
			addReminder(c.get(), 20, 0);
			c.pause().resume();
			waitFor(() -> lv.getChildCount() == 2);
			int morning = timerId(8, 0), evening = timerId(20, 0);
			// The second server record, at index 1, must carry the evening id.
			assertEquals(evening, serverData("toothbrush/brushteeth/remind").get(1).getAsJsonObject().get("timer_id").getAsInt());
			// Both reminders are on, so exactly two BRUSH alarms must come back, one per id.
			restart();
			assertEquals(2, brushAlarms());
			assertDailyAt(alarm(morning, BRUSH), 8, 0);
			assertDailyAt(alarm(evening, BRUSH), 20, 0);

			// Row 0 is the morning reminder, so deleting it drops id 0 and leaves the evening row
			// first.
			lv.getChildAt(0).findViewById(R.id.tv_brush_reminder_details_item_delete).performClick();
			waitFor(() -> alarm(morning, BRUSH) == null && lv.getChildCount() == 1);
			lv.getChildAt(0).findViewById(R.id.img_adapter_timer_switch).performClick();
			waitFor(() -> alarm(evening, BRUSH) == null);
			// With one reminder deleted and the other off, a start must arm nothing.
			restart();
			assertEquals("a deleted or switched-off reminder rings again after a start", 0, brushAlarms());

			lv.getChildAt(0).findViewById(R.id.img_adapter_timer_switch).performClick();
			waitFor(() -> alarm(evening, BRUSH) != null);
			assertDailyAt(alarm(evening, BRUSH), 20, 0);
			// Switching the evening reminder back on and restarting must yield one alarm, not a
			// second copy.
			restart();
			assertEquals(1, brushAlarms());
			assertDailyAt(alarm(evening, BRUSH), 20, 0);
		} finally {
			// Restoring the zone keeps the change from leaking into later tests.
			TimeZone.setDefault(zone);
		}
	}

	/**
	 * Sets a brush-head date, checks it on the screen, the server, the preferences and the alarm,
	 * fires the alarm, then cancels it.
	 */
	@Test
	public void brushHeadReminderSetRingsAndCancelled() throws Exception {
		loginSeedUser();
		BrushHeadReminderAc first = start(BrushHeadReminderAc.class);
		click(first, R.id.img_brush_head_reminder_sure);
		assertEquals(BrushHeadReminderAc2.class.getName(), nextStarted(first));
		BrushHeadReminderAc2 ac = start(BrushHeadReminderAc2.class);
		View cancel = ac.findViewById(R.id.img_brush_head_reminder_cancle);
		// The cancel button stays hidden until a date has been chosen.
		assertTrue(cancel.getVisibility() != View.VISIBLE);

		click(ac, R.id.img_brush_head_reminder2_time);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePickerDialog months are zero-based, so 2 selects the third month; the expected text
		// and day below use month 3.
		picker.updateDate(2024, 2, 5);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> cancel.getVisibility() == View.VISIBLE);

		// The start of the picked day in local time: the value kept in preferences and the base of
		// the alarm.
		long day = LocalDate.of(2024, 3, 5).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
		assertEquals("2024-03-05", ((TextView) ac.findViewById(R.id.tv_brush_head_reminder2_time)).getText().toString());
		assertEquals("2024-03-05", api("toothbrush/user/info").get("change_toothbrush").getAsString());
		assertEquals(day, App.getInstance().getSharedPreferences().getLong("brush_head_time", -1));
		ScheduledAlarm head = alarm(100, HEAD);
		assertNotNull(head);
		// The first ring comes 30 days after the picked day and repeats every 30 days.
		assertEquals(day + DAYS_30, head.triggerAtTime);
		assertEquals(DAYS_30, head.interval);

		// when it rings, the next 30 days count from today
		assertEquals("要更换刷头了定时闹钟", fire(head));
		long today = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
		// Firing rewrites brush_head_time to the start of the current day, so later counts run
		// from the ring and not from the picked day.
		assertEquals(today, App.getInstance().getSharedPreferences().getLong("brush_head_time", -1));

		click(ac, R.id.img_brush_head_reminder_cancle);
		waitFor(() -> alarm(100, HEAD) == null);
		// The cancel writes 0 rather than removing the key, because a missing key would read as
		// the -1 default.
		assertEquals(0, App.getInstance().getSharedPreferences().getLong("brush_head_time", -1));
		// The server marks the absence of a date with "0000-00-00".
		assertEquals("0000-00-00", api("toothbrush/user/info").get("change_toothbrush").getAsString());
		assertTrue(cancel.getVisibility() != View.VISIBLE);
	}
}
