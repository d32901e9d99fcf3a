/*
 * Lets the user pick a date on three wheels and sends it to the server as the toothbrush-head
 * change date. Whenever any wheel stops, the shared scroll listener rebuilds a "yyyy-MM-dd" string
 * from all three wheels into change_toothbrush_time. The save button sends that string, with a
 * signature and the login token, through the API helper. On status 0 the date is copied into the
 * cached user info and the screen closes. The background image is loaded in initView and released
 * in onDestroy.
 */
package com.ixdadex.brush.af.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.byl.datepicker.wheelview.OnWheelScrollListener;
import com.byl.datepicker.wheelview.WheelView;
import com.byl.datepicker.wheelview.adapter.NumericWheelAdapter;
import com.ixdadex.brush.af.R;
import com.ixdadex.brush.af.model.AlarmTimerInfo;
import com.ixdadex.brush.af.myhttp.ServiceCallback;
import com.ixdadex.brush.af.myhttp.res.CommonListResult;
import com.ixdadex.brush.af.utils.MD5Utils;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * @ClassName: BrushHeadReminderAddAc
 * @Description: 更换牙刷头提醒页面
 */
public class BrushHeadReminderAddAc extends BaseActivity {

	/**
	 * Assigned to the newest instance in onCreate.
	 */
	public static BrushHeadReminderAddAc instance;

	private ImageView img_bg_brush_head_reminder_add;
	
	/**
	 * Despite the hour and min names, these wheels pick the year, the month and the day, in that
	 * order.
	 */
	private WheelView wv_brush_head_reminder_add_year, wv_brush_head_reminder_add_hour,
	wv_brush_head_reminder_add_min;

	/**
	 * The date the wheels show at start (their first items), sent if the user saves before any
	 * wheel has stopped scrolling; the scroll listener overwrites it.
	 */
	private String change_toothbrush_time="2012-01-01";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_brush_head_reminder_add);
		instance = this;
		initView();
		initWheelView();
	}
	
	private void initWheelView() {
		wv_brush_head_reminder_add_year =(WheelView) findViewById(R.id.wv_brush_head_reminder_add_year);
		wv_brush_head_reminder_add_hour = (WheelView) findViewById(R.id.wv_brush_head_reminder_add_hour);
		wv_brush_head_reminder_add_min = (WheelView) findViewById(R.id.wv_brush_head_reminder_add_min);
		
		// Index 0 is 2012, so the listener adds 2012 to this wheel's index. Being cyclic,
		// scrolling past 2500 wraps back to 2012.
		NumericWheelAdapter numericWheelAdapterYear = new NumericWheelAdapter(
				this, 2012, 2500, "%02d");
		numericWheelAdapterYear.setLabel("年");
		wv_brush_head_reminder_add_year.setViewAdapter(numericWheelAdapterYear);
		wv_brush_head_reminder_add_year.setCyclic(true);
		wv_brush_head_reminder_add_year.addScrollingListener(scrollListenerStart);

		// Indices 0 to 11 match Calendar's zero-based months, so the listener passes the index
		// unchanged to GregorianCalendar and adds 1 only for the text; for example, index 3 is
		// April and prints "04".
		NumericWheelAdapter numericWheelAdapterMonth = new NumericWheelAdapter(this,
				1, 12, "%02d");
		numericWheelAdapterMonth.setLabel("月");
		wv_brush_head_reminder_add_hour.setViewAdapter(numericWheelAdapterMonth);
		wv_brush_head_reminder_add_hour.setCyclic(true);
		wv_brush_head_reminder_add_hour.addScrollingListener(scrollListenerStart);
		

		// Despite the field name, this wheel picks the day, 1 to 31 for every month, and the
		// listener adds 1 to its index, then keeps it within the chosen month.
		NumericWheelAdapter numericWheelAdapterDay = new NumericWheelAdapter(
				this, 1, 31, "%02d");
		numericWheelAdapterDay.setLabel("日");
		wv_brush_head_reminder_add_min.setViewAdapter(numericWheelAdapterDay);
		wv_brush_head_reminder_add_min.setCyclic(true);
		wv_brush_head_reminder_add_min.addScrollingListener(scrollListenerStart);
		
		// Each wheel shows five rows at a time.
		wv_brush_head_reminder_add_year.setVisibleItems(5);
		wv_brush_head_reminder_add_hour.setVisibleItems(5);
		wv_brush_head_reminder_add_min.setVisibleItems(5);
	
	}
	
	/**
	 * Only onScrollingFinished does any work, so a wheel still moving when save is tapped has not
	 * yet changed the stored date.
	 */
	OnWheelScrollListener scrollListenerStart = new OnWheelScrollListener() {
		@Override
		public void onScrollingStarted(WheelView wheel) {
		}

		@Override
		public void onScrollingFinished(WheelView wheel) {
			// All three wheels share this listener, so whichever one stops, the whole date is
			// rebuilt from all current items. Month and day get a leading zero below 10; for
			// example, indices 3, 0 and 8 give "2015-01-09". A day past the month's end becomes
			// its last day: day 31 in April gives "-04-30".
			int day = Math.min(wv_brush_head_reminder_add_min.getCurrentItem() + 1, new GregorianCalendar(
					wv_brush_head_reminder_add_year.getCurrentItem() + 2012, wv_brush_head_reminder_add_hour.getCurrentItem(), 1)
					.getActualMaximum(Calendar.DAY_OF_MONTH));
			// The month is read from the index a second time here, so the text and the month used
			// for the day limit above always agree.
			String date = ""
					+ (wv_brush_head_reminder_add_year.getCurrentItem() + 2012)
					+ "-"
					+ (((wv_brush_head_reminder_add_hour
							.getCurrentItem() + 1) < 10) ? ("0" + (wv_brush_head_reminder_add_hour
							.getCurrentItem() + 1)) :(wv_brush_head_reminder_add_hour
									.getCurrentItem() + 1))
					+ "-"
					+ ((day < 10) ? ("0" + day) : day);
			// Shows the new date in a toast, with a fixed suffix, each time any wheel stops.
			App.toast(""+date+"开始");
			// This is the value changeheadRemindAdd sends and, on success, stores in the user
			// info.
			change_toothbrush_time = date;
		}
	};
	private void initView() {
		img_bg_brush_head_reminder_add = (ImageView) this
				.findViewById(R.id.img_bg_brush_head_reminder_add);
		initBGImgview(img_bg_brush_head_reminder_add,
				R.drawable.brush_head_reminder_add_bg);
	}

	/**
	 * Dispatches taps by view id: back leaves the screen and save sends change_toothbrush_time.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_brush_head_reminder_add_back:
			this.onBackPressed();
			break;
		case R.id.img_brush_head_reminder_add_save:
			changeheadRemindAdd();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 更换牙刷头提醒
	 */
	private void changeheadRemindAdd() {
		// Both callbacks hide this dialog before doing anything else.
		showProgressDialog();
		// The first argument is the MD5 of the action name joined to a fixed key. It is followed
		// by the login token and the chosen date.
		App.getInstance()
				.getApiHttpHelper()
				.changeheadRemindAdd(
						MD5Utils.md5("toothbrushchangeheadremindadd"
								+ "YOUR_APP_SECRET"),
						App.getInstance().getUserInfo().getToken(), change_toothbrush_time,
						new ServiceCallback<CommonListResult<AlarmTimerInfo>>() {

							@Override
							public void error(String msg) {
								hideProgressDialog();
								App.toast(msg);
							}

							@Override
							public void done(int what,
									CommonListResult<AlarmTimerInfo> obj) {
								hideProgressDialog();
								// Status 1 shows the server's message and keeps the screen open.
								// Status 0 stores the date and finishes. Any other status only
								// hides the dialog.
								if (obj.status == 1) {
									App.toast(obj.msg);
								} else if (obj.status == 0) {
									App.getInstance().getUserInfo().setChange_toothbrush(change_toothbrush_time);
									finish();
								}
							}
						});
	}
	

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Frees the background image set in initView before the base class tears the activity
		// down.
		releaseImageViewResouce(img_bg_brush_head_reminder_add);
		super.onDestroy();
	}
}
