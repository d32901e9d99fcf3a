/*
 * Seeds brushing records by fixing the server clock at each chosen day and hour and then posting a
 * record. The test then opens the calendar and reads the star, day-number, month and year images
 * back out of the grid and the headers. The grid runs from Sunday and has 42 cells, with the
 * previous month's last days in the leading cells. The current month is checked first, then the
 * month before and the month after, reached with the arrows.
 */
package com.ixdadex.brush.af;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.GridView;
import android.widget.ImageView;

import com.ixdadex.brush.af.activity.CalendarAc;

import org.junit.Test;

import java.time.Clock;
import java.time.LocalDate;
import java.time.ZoneId;

/** Job 12: the brushing calendar shows a month's records as stars and moves to the months beside it. */
public class CalendarTest extends AppTest {
	private static final int[] MONTHS = { R.drawable.month_1, R.drawable.month_2, R.drawable.month_3, R.drawable.month_4,
			R.drawable.month_5, R.drawable.month_6, R.drawable.month_7, R.drawable.month_8, R.drawable.month_9,
			R.drawable.month_10, R.drawable.month_11, R.drawable.month_12 };

	/** The server records a brushing on the day, at the hour (before 12 is the morning). */
	private void brushed(LocalDate day, int hour) throws Exception {
		ZoneId zone = ZoneId.systemDefault();
		// The clock is fixed in the system zone, so the record carries exactly that local day and
		// hour.
		server.setClock(Clock.fixed(day.atTime(hour, 0).atZone(zone).toInstant(), zone));
		ReminderTest.serverData("toothbrush/brushteeth/record/add");
	}

	/** The drawable's resource, 0 for none (a cleared image is a BitmapDrawable without a bitmap). */
	private static int resId(Drawable d) {
		// A null drawable and a BitmapDrawable without a bitmap both count as no image. For any
		// other drawable, Robolectric's shadow reports the resource it was created from.
		if (d == null || d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() == null) {
			return 0;
		}
		return shadowOf(d).getCreatedFromResId();
	}

	/** The star image of the day's cell in the grid shown (weeks start on Sunday), 0 for none. */
	private static int star(CalendarAc ac, LocalDate day) {
		GridView grid = ac.findViewById(R.id.gridview_calendar);
		// getDayOfWeek counts Monday as 1 and Sunday as 7, so % 7 turns Sunday into 0 leading
		// cells. A month that starts on a Wednesday (3) puts day 10 in cell 3 + 10 - 1 = 12.
		int position = day.withDayOfMonth(1).getDayOfWeek().getValue() % 7 + day.getDayOfMonth() - 1;
		ImageView star = grid.getAdapter().getView(position, null, grid).findViewById(R.id.img_calendar_item_star);
		return resId(star.getDrawable());
	}

	/** Each day of the month before that leads the grid shows its own number. */
	private static void assertLeadNumbers(CalendarAc ac, LocalDate month) {
		GridView grid = ac.findViewById(R.id.gridview_calendar);
		// month must be the first day of a month. A Wednesday first gives a lead of 3, so cells 0
		// to 2 must show the three days before it.
		int lead = month.getDayOfWeek().getValue() % 7;
		for (int i = 0; i < lead; i++) {
			int day = month.minusDays(lead - i).getDayOfMonth();
			ImageView number = grid.getAdapter().getView(i, null, grid).findViewById(R.id.img_calendar_item_number);
			// The image's resource entry name has to end in "number_" followed by that day's
			// number.
			String name = ac.getResources().getResourceEntryName(resId(number.getDrawable()));
			assertTrue(name, name.endsWith("number_" + day));
		}
	}

	private static void assertMonthShown(CalendarAc ac, LocalDate month) {
		assertEquals(MONTHS[month.getMonthValue() - 1], resId(ac.findViewById(R.id.img_calendar_month).getBackground()));
		// Only the last digit of the year is checked; a year ending in 7 must show year_7.
		assertEquals(new int[] { R.drawable.year_0, R.drawable.year_1, R.drawable.year_2, R.drawable.year_3,
				R.drawable.year_4, R.drawable.year_5, R.drawable.year_6, R.drawable.year_7, R.drawable.year_8,
				R.drawable.year_9 }[month.getYear() % 10], resId(ac.findViewById(R.id.img_calendar_year4).getBackground()));
	}

	@Test
	public void monthRecordsShownAsStarsAndNeighbourMonths() throws Exception {
		loginSeedUser();
		LocalDate month = LocalDate.now().withDayOfMonth(1);
		LocalDate prev = month.minusMonths(1), next = month.plusMonths(1);
		// Day 3 gets a morning and an evening record, day 10 only an evening one, and each
		// neighbouring month gets one record. The stars asserted below follow from that: star1 for
		// morning only, star2 for evening only, star3 for both.
		brushed(month.withDayOfMonth(3), 8);
		brushed(month.withDayOfMonth(3), 20);
		brushed(month.withDayOfMonth(10), 19);
		brushed(prev.withDayOfMonth(5), 7);
		brushed(next.withDayOfMonth(7), 21);

		CalendarAc ac = start(CalendarAc.class);
		waitFor(() -> ((GridView) ac.findViewById(R.id.gridview_calendar)).getAdapter() != null);
		// Six weeks of seven cells fit any month together with its leading days.
		assertEquals(42, ((GridView) ac.findViewById(R.id.gridview_calendar)).getAdapter().getCount());
		// The records load after the grid appears, so the test waits for a star before comparing.
		waitFor(() -> star(ac, month.withDayOfMonth(3)) != 0);
		assertMonthShown(ac, month);
		assertEquals(R.drawable.star3, star(ac, month.withDayOfMonth(3)));
		assertEquals(R.drawable.star2, star(ac, month.withDayOfMonth(10)));
		assertEquals(0, star(ac, month.withDayOfMonth(4)));
		assertLeadNumbers(ac, month);

		click(ac, R.id.img_calendar_left);
		assertMonthShown(ac, prev);
		waitFor(() -> star(ac, prev.withDayOfMonth(5)) != 0);
		assertEquals(R.drawable.star1, star(ac, prev.withDayOfMonth(5)));
		// The day-3 records belong to the current month and must not show up in the previous
		// month's grid.
		assertEquals(0, star(ac, prev.withDayOfMonth(3)));
		assertLeadNumbers(ac, prev);

		click(ac, R.id.img_calendar_right);
		// Two taps to the right from the previous month land on the month after the current one.
		click(ac, R.id.img_calendar_right);
		assertMonthShown(ac, next);
		waitFor(() -> star(ac, next.withDayOfMonth(7)) != 0);
		assertEquals(R.drawable.star2, star(ac, next.withDayOfMonth(7)));
		assertEquals(0, star(ac, next.withDayOfMonth(3)));
		assertLeadNumbers(ac, next);
	}
}
