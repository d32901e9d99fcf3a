/*
 * Lists the brushing reminders cached in the user info and refreshes them from the server on every
 * resume. The refresh clears that cached list, refills it in place and notifies the adapter, which
 * was built on the same list. Tapping a row opens BrushReminderEditAc with the row's position. The
 * add button opens BrushReminderAddAc only while fewer than two reminders are cached.
 */
package com.ixdadex.brush.af.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.ixdadex.brush.af.R;
import com.ixdadex.brush.af.adapter.BrushReminderDetailsAdapter;
import com.ixdadex.brush.af.model.AlarmTimerInfo;
import com.ixdadex.brush.af.myhttp.ServiceCallback;
import com.ixdadex.brush.af.myhttp.res.CommonListResult;
import com.ixdadex.brush.af.utils.MD5Utils;

/**
 * 
 * @ClassName: BrushReminderDetailsAc
 * @Description: 刷牙提醒详情页面(提醒时间最多设置两个)
 */
public class BrushReminderDetailsAc extends BaseActivity {

	private ImageView img_bg_brush_reminder_details;

	private ListView lv_brush_reminder;

	/**
	 * Built on the cached list itself, which getBrushteethRemind changes in place rather than
	 * replacing.
	 */
	public BrushReminderDetailsAdapter<AlarmTimerInfo> brushReminderDetailsAdapter;

	public static BrushReminderDetailsAc instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_brush_reminder_details);
		instance = this;
		initView();
	}

	private void initView() {
		img_bg_brush_reminder_details = (ImageView) this
				.findViewById(R.id.img_bg_brush_reminder_details);
		initBGImgview(img_bg_brush_reminder_details,
				R.drawable.brush_reminder_details_bg);

		lv_brush_reminder = (ListView) this
				.findViewById(R.id.lv_brush_reminder);

		brushReminderDetailsAdapter = new BrushReminderDetailsAdapter<AlarmTimerInfo>(
				this, App.getInstance().getUserInfo().getAlarmTimerInfos());
		lv_brush_reminder.setAdapter(brushReminderDetailsAdapter);
		lv_brush_reminder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(BrushReminderDetailsAc.this,
						BrushReminderEditAc.class);
				// The row index goes to the edit screen under this key.
				intent.putExtra("brushRemindEditPosition", arg2);
				startActivity(intent);
			}
		});
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_brush_reminder_details_add:
			// The limit of two is checked against the cached list as of the last refresh.
			if (App.getInstance().getUserInfo().getAlarmTimerInfos().size() >= 2) {
				App.toast("定时提醒最多添加2个,请删除后再");
			} else {
				startActivity(new Intent(this, BrushReminderAddAc.class));
			}
			break;
		case R.id.img_brush_reminder_details_back:
			this.onBackPressed();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the return from the add or edit screen, so the list
		// shows the server's current reminders.
		getBrushteethRemind();
	}

	// 获取刷牙设置
	private void getBrushteethRemind() {
		showProgressDialog();
		App.getInstance()
				.getApiHttpHelper()
				.getBrushteethRemind(
						MD5Utils.md5("toothbrushbrushteethremind"
								+ "YOUR_APP_SECRET"),
						App.getInstance().getUserInfo().getToken(),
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
								if (obj.status == 1) {
									App.toast(obj.msg);
								} else if (obj.status == 0) {
									// Clearing before addAll makes the cache match the server's
									// list exactly. BrushReminderAddAc chooses brush_time1 or
									// brush_time2 from the size of this list.
									App.getInstance().getUserInfo()
											.getAlarmTimerInfos().clear();
									App.getInstance().getUserInfo()
											.getAlarmTimerInfos()
											.addAll(obj.data);
									brushReminderDetailsAdapter
											.notifyDataSetChanged();
								}
							}
						});
	}

	@Override
	protected void onDestroy() {
		// Frees the background image before the base class tears the activity down.
		releaseImageViewResouce(img_bg_brush_reminder_details);
		super.onDestroy();
	}
}
