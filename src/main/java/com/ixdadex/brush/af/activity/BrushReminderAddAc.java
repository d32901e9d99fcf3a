/*
 * Adds one brushing reminder from an hour wheel, a minute wheel and seven weekday toggles. When a
 * wheel stops, the shared listener turns the 24-hour time into a 12-hour remind_time plus an am/pm
 * flag and stores both in alarmTimerInfo. On save, the screen sends that time, a seven-character
 * weekday mask, the flag and an id computed from the wheels. On status 0 it may store the id under
 * a preferences key chosen by how many reminders are cached. It then sets a local alarm through
 * AlarmUtils and finishes.
 */
package com.ixdadex.brush.af.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.byl.datepicker.wheelview.OnWheelScrollListener;
import com.byl.datepicker.wheelview.WheelView;
import com.byl.datepicker.wheelview.adapter.NumericWheelAdapter;
import com.ixdadex.brush.af.R;
import com.ixdadex.brush.af.model.AlarmTimerInfo;
import com.ixdadex.brush.af.myhttp.ServiceCallback;
import com.ixdadex.brush.af.myhttp.res.CommonListResult;
import com.ixdadex.brush.af.utils.AlarmUtils;
import com.ixdadex.brush.af.utils.MD5Utils;
import com.ixdadex.brush.af.utils.TimeRender;
import com.ixdadex.brush.af.widget.ZoomImageView;

/**
 * 
 * @ClassName: BrushReminderAddAc
 * @Description: 添加提醒页面
 */
public class BrushReminderAddAc extends BaseActivity {
	/**
	 * Background image, loaded in initView and released in onDestroy.
	 */
	private ImageView img_bg_brush_reminder_add;

	// 刷牙提醒类
	private AlarmTimerInfo alarmTimerInfo = new AlarmTimerInfo();

	/**
	 * Both wheels start at 0, so each index equals the hour or minute it shows.
	 */
	private WheelView wv_brush_reminder_add_hour, wv_brush_reminder_add_min;

	/**
	 * Seven toggles; a tap flips their selected state, and getWeekDay reads them in this order.
	 */
	private ZoomImageView week_one_selector, week_two_selector,
			week_three_selector, week_four_selector, week_five_selector,
			week_six_selector, week_seven_selector;
	public static BrushReminderAddAc instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_brush_reminder_add);
		instance = this;
		initView();
		initWheelView();
		setMyListemn();
	}

	private void setMyListemn() {
	}

	private void initWheelView() {

		wv_brush_reminder_add_hour = (WheelView) findViewById(R.id.wv_brush_reminder_add_hour);
		wv_brush_reminder_add_min = (WheelView) findViewById(R.id.wv_brush_reminder_add_min);

		// Hours run 0 to 23, so getCurrentItem is used directly as the hour here, in the listener
		// and in brushteethRemindAdd.
		NumericWheelAdapter numericWheelAdapterHour = new NumericWheelAdapter(this,
				0, 23, "%02d");
		numericWheelAdapterHour.setLabel("时");
		numericWheelAdapterHour.setTextSize(40);
		wv_brush_reminder_add_hour.setViewAdapter(numericWheelAdapterHour);
		wv_brush_reminder_add_hour.setCyclic(true);
		wv_brush_reminder_add_hour.addScrollingListener(scrollListenerStart);

		NumericWheelAdapter numericWheelAdapterMin = new NumericWheelAdapter(
				this, 0, 59, "%02d");
		numericWheelAdapterMin.setLabel("分");
		numericWheelAdapterMin.setTextSize(40);
		wv_brush_reminder_add_min.setViewAdapter(numericWheelAdapterMin);
		wv_brush_reminder_add_min.setCyclic(true);
		wv_brush_reminder_add_min.addScrollingListener(scrollListenerStart);
		wv_brush_reminder_add_hour.setVisibleItems(5);
		wv_brush_reminder_add_min.setVisibleItems(5);
	}

	OnWheelScrollListener scrollListenerStart = new OnWheelScrollListener() {
		@Override
		public void onScrollingStarted(WheelView wheel) {
		}

		@Override
		public void onScrollingFinished(WheelView wheel) {
			// Builds a padded 24-hour "HH:mm"; for example, hour 9 and minute 5 give "09:05",
			// which getTime then converts.
			String time = ""
					+ ((wv_brush_reminder_add_hour
							.getCurrentItem() < 10) ? ("0" + wv_brush_reminder_add_hour
							.getCurrentItem()) : wv_brush_reminder_add_hour
							.getCurrentItem())
					+ ":"
					+ ((wv_brush_reminder_add_min
							.getCurrentItem() < 10) ? ("0" + wv_brush_reminder_add_min
							.getCurrentItem()) : wv_brush_reminder_add_min
							.getCurrentItem());
			time = getTime(time);
			// remind_time and ampm are set only here, so they reflect the wheels as of the last
			// wheel that stopped.
			alarmTimerInfo.setRemind_time(time);
		}
	};

	private void initView() {

		img_bg_brush_reminder_add = (ImageView) this
				.findViewById(R.id.img_bg_brush_reminder_add);
		initBGImgview(img_bg_brush_reminder_add,
				R.drawable.brush_reminder_add_bg);

		week_one_selector = (ZoomImageView) findViewById(R.id.week_one_selector);
		week_two_selector = (ZoomImageView) findViewById(R.id.week_two_selector);
		week_three_selector = (ZoomImageView) findViewById(R.id.week_three_selector);
		week_four_selector = (ZoomImageView) findViewById(R.id.week_four_selector);
		week_five_selector = (ZoomImageView) findViewById(R.id.week_five_selector);
		week_six_selector = (ZoomImageView) findViewById(R.id.week_six_selector);
		week_seven_selector = (ZoomImageView) findViewById(R.id.week_seven_selector);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_brush_reminder_add_back:
			this.onBackPressed();
			break;
		case R.id.img_brush_reminder_add_save:
			brushteethRemindAdd();
			break;
		case R.id.week_one_selector:
			// Each weekday case flips its toggle's selected state; the value is only read when
			// saving.
			week_one_selector.setSelected(week_one_selector.isSelected() ? false
					: true);
			break;
		case R.id.week_two_selector:
			week_two_selector.setSelected(week_two_selector.isSelected() ? false
					: true);
			break;
		case R.id.week_three_selector:
			week_three_selector.setSelected(week_three_selector.isSelected() ? false
					: true);
			break;
		case R.id.week_four_selector:
			week_four_selector.setSelected(week_four_selector.isSelected() ? false
					: true);
			break;
		case R.id.week_five_selector:
			week_five_selector.setSelected(week_five_selector.isSelected() ? false
					: true);
			break;
		case R.id.week_six_selector:
			week_six_selector.setSelected(week_six_selector.isSelected() ? false
					: true);
			break;
		case R.id.week_seven_selector:
			week_seven_selector.setSelected(week_seven_selector.isSelected() ? false
					: true);
			break;
		default:
			break;
		}
	}

	/**
	 * 添加刷牙设置
	 */
	private void brushteethRemindAdd() {
		// The weekday mask is taken from the toggles at the moment save is tapped.
		String weekStr = getWeekDay();
		// The alarm's id, sent as timer_id and kept in brush_time1/brush_time2 for IndexAc: the
		// wheels' 24-hour time as milliseconds of 1970-01-01, so 08:10 and 20:10 differ.
		final long timerId = TimeRender.getTimeLong(wv_brush_reminder_add_hour.getCurrentItem() + ":"
				+ wv_brush_reminder_add_min.getCurrentItem() + ":00", "HH:mm:ss");
		// Both callbacks hide this dialog first.
		showProgressDialog();
		// Sends the signature, the token, the 12-hour remind_time, the weekday mask, and ampm and
		// the id converted to strings.
		App.getInstance()
				.getApiHttpHelper()
				.brushteethRemindAdd(
						MD5Utils.md5("toothbrushbrushteethremindadd"
								+ "YOUR_APP_SECRET"),
						App.getInstance().getUserInfo().getToken(),
						alarmTimerInfo.getRemind_time(), weekStr,
						alarmTimerInfo.getAmpm() + "", timerId + "",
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
								// Status 1 shows the server's message and stays. Status 0 stores
								// the id, sets the alarm and finishes. Any other status only hides
								// the dialog.
								if (obj.status == 1) {
									App.toast(obj.msg);
								} else if (obj.status == 0) {
									// The wheels are read again here, when the response arrives,
									// to build a padded 24-hour "HH:mm".
									String alarmString = ""+ ((wv_brush_reminder_add_hour
															.getCurrentItem() < 10) ? ("0" + wv_brush_reminder_add_hour
													.getCurrentItem())
													: wv_brush_reminder_add_hour
															.getCurrentItem())
											+ ":"
											+ ((wv_brush_reminder_add_min
													.getCurrentItem() < 10) ? ("0" + wv_brush_reminder_add_min
													.getCurrentItem())
													: wv_brush_reminder_add_min
															.getCurrentItem());
									// Prefixes the part of TimeRender.getDate() before its first
									// space and appends ":00". Only the part after the space is
									// used below.
									alarmString = TimeRender.getDate().split(" ")[0]+" "+alarmString+":00";
									Log.e("tag", "alarmString="+alarmString);
									// The key depends on how many reminders the cached list held
									// before this save: none stores brush_time1, one stores
									// brush_time2, and two or more store nothing: the slot of the
									// new reminder's position in the list the details screen
									// reloads on resume.
									if (App.getInstance().getUserInfo()
											.getAlarmTimerInfos().size() == 0) {
										App.getInstance()
												.getEditor()
												.putLong("brush_time1", timerId);
										App.getInstance().getEditor()
												.commit();
									} else if (App.getInstance().getUserInfo()
											.getAlarmTimerInfos().size() == 1) {
										App.getInstance()
												.getEditor()
												.putLong("brush_time2", timerId);
										App.getInstance().getEditor()
												.commit();
									}
									// Splitting the time part at colons gives the 24-hour hour and
									// minute; for example, "08:05:00" gives 8 and 5.
									String remindTimer[] = alarmString.split(" ")[1].split("[:]");
									// Seconds are fixed at 0; timer_id is the alarm's id.
									AlarmUtils.setTimeAlarm(Integer.parseInt(remindTimer[0]), Integer.parseInt(remindTimer[1]), 0, BrushReminderAddAc.this, (int) timerId);
									finish();
								}
							}
						});
	}

	/**
	 * Returns seven characters, one per toggle in order, '1' if selected and '0' otherwise. With
	 * only the first and seventh selected it gives "1000001"; with none selected it gives
	 * "0000000".
	 */
	private String getWeekDay() {
		String weekStr = "";
		if (week_one_selector.isSelected()) {
			weekStr += "1";
		} else {
			weekStr += "0";
		}
		if (week_two_selector.isSelected()) {
			weekStr += "1";
		} else {
			weekStr += "0";
		}
		if (week_three_selector.isSelected()) {
			weekStr += "1";
		} else {
			weekStr += "0";
		}
		if (week_four_selector.isSelected()) {
			weekStr += "1";
		} else {
			weekStr += "0";
		}
		if (week_five_selector.isSelected()) {
			weekStr += "1";
		} else {
			weekStr += "0";
		}
		if (week_six_selector.isSelected()) {
			weekStr += "1";
		} else {
			weekStr += "0";
		}
		if (week_seven_selector.isSelected()) {
			weekStr += "1";
		} else {
			weekStr += "0";
		}
		return weekStr;
	}

	// 转为12小时制,并记录上午(1)/下午(2)
	private String getTime(String time) {
		// Hours 0 to 12 keep their text and set ampm 1. Hours 13 to 23 have 12 subtracted, with no
		// padding, and set ampm 2. So "15:07" becomes "3:07" with 2, "12:05" stays as it is with
		// 1, and the minutes pass through unchanged.
		String strings[] = time.split("[:]");
		int hour = Integer.parseInt(strings[0]);
		if (hour <= 12) {
			alarmTimerInfo.setAmpm(1);
		} else if (12 < hour && hour < 24) {
			strings[0] = (hour - 12) + "";
			alarmTimerInfo.setAmpm(2);
		}
		return strings[0] + ":" + strings[1];
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onDestroy() {
		// Frees the background image before the base class tears the activity down.
		releaseImageViewResouce(img_bg_brush_reminder_add);
		super.onDestroy();
	}
}
