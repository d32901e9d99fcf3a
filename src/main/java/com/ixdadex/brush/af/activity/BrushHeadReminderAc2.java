/*
 * Screen for setting or clearing the brush head change date. Picking a date sends it to the server
 * at once. On status 0 the date goes to the user info, the label, the "brush_head_time" preference
 * and a repeating alarm. Cancel sends the fixed "0000-00-00" string instead, stores 0 in the
 * preference and cancels the alarm. The cancel button shows only while the stored date differs
 * from that string.
 */
package com.ixdadex.brush.af.activity;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdadex.brush.af.R;
import com.ixdadex.brush.af.model.AlarmTimerInfo;
import com.ixdadex.brush.af.myhttp.ServiceCallback;
import com.ixdadex.brush.af.myhttp.res.CommonListResult;
import com.ixdadex.brush.af.utils.AlarmUtils;
import com.ixdadex.brush.af.utils.MD5Utils;
import com.ixdadex.brush.af.utils.TimeRender;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class BrushHeadReminderAc2 extends BaseActivity{
	public static BrushHeadReminderAc2 instance;
	
	private ImageView img_bg_brush_head_reminder2;
	
	private TextView tv_brush_head_reminder2_time;
	
	private ImageView img_brush_head_reminder_cancle;
	
	/**
	 * Same pattern that TimeRender.getTimeLong parses below, so the sent, stored and parsed dates
	 * all match.
	 */
	private DateFormat fmtDate = new SimpleDateFormat("yyyy-MM-dd");
   @Override
protected void onCreate(Bundle savedInstanceState) {
	   super.onCreate(savedInstanceState);
	   setContentView(R.layout.activity_brush_head_reminder2);
       instance=this;
       initView();
}
   
   
   private void initView(){
	   img_bg_brush_head_reminder2=(ImageView) findViewById(R.id.img_bg_brush_head_reminder2);
	   initBGImgview(img_bg_brush_head_reminder2, R.drawable.brush_reminder_bg2);
	   
	   tv_brush_head_reminder2_time=(TextView) findViewById(R.id.tv_brush_head_reminder2_time);
	   
	   img_brush_head_reminder_cancle=(ImageView) findViewById(R.id.img_brush_head_reminder_cancle);
	   
	   if (!App.getInstance().getUserInfo().getChange_toothbrush().equals("0000-00-00")) {
		   img_brush_head_reminder_cancle.setVisibility(View.VISIBLE);
	   }
	   
	   
   }
   /**
    * Starts at the current time. onDateSet keeps the chosen day here, so the picker reopens on the
    * last picked date. Only the date fields are changed, and only the date is ever formatted.
    */
   private Calendar dateAndTime=Calendar.getInstance(Locale.CHINA);
	DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
		 
	     @Override
			public void onDateSet(DatePicker view, int year,
                   int monthOfYear, int dayOfMonth) {
	          dateAndTime.set(Calendar.YEAR, year);
	          dateAndTime.set(Calendar.MONTH, monthOfYear);
	          dateAndTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			   // Months pass straight through because DatePicker and Calendar both count them from
			   // 0. The date is sent right away, with no separate confirm step.
			   changeheadRemindAdd();
	     }
	 };
	
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.img_brush_head_reminder2_back:
			onBackPressed();
			break;
			
		case R.id.img_brush_head_reminder2_time:
			DatePickerDialog dateDlg = new DatePickerDialog(
                   BrushHeadReminderAc2.this,
                  dateSetListener,
                  dateAndTime.get(Calendar.YEAR),
                  dateAndTime.get(Calendar.MONTH),
                  dateAndTime.get(Calendar.DAY_OF_MONTH));
			 dateDlg.show();
			 // Taps outside the picker do not dismiss it. Only its own buttons close it.
			 dateDlg.setCanceledOnTouchOutside(false);
			break;
			
		case R.id.img_brush_head_reminder_cancle:
			cancleheadRemind();
			break;

		default:
			break;
		}
	}
	
	
	/**
	 * Sends "0000-00-00" as the new date, the same string the cancel button's visibility is tested
	 * against.
	 */
	private void cancleheadRemind() {
		showProgressDialog();
		App.getInstance()
				.getApiHttpHelper()
				.changeheadRemindAdd(
						MD5Utils.md5("toothbrushchangeheadremindadd"
								+ "YOUR_API_KEY"),
								App.getInstance().getUserInfo().getToken(),
								"0000-00-00",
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
								// Status 1 shows the server's message and 0 means success. Any
								// other status only hides the progress dialog.
								if (obj.status == 1) {
									App.toast(obj.msg);
								} else if (obj.status == 0) {
									App.toast("处理成功");
									App.getInstance().getUserInfo().setChange_toothbrush("0000-00-00");
									tv_brush_head_reminder2_time.setText( App.getInstance().getUserInfo().getChange_toothbrush());
									
									// A preference time of 0 goes with the cleared date. The alarm
									// is cancelled with the same 100 code the set path passes to
									// setRepeatAlarm.
									App.getInstance().getEditor().putLong("brush_head_time", 0L);
									App.getInstance().getEditor().commit();
									AlarmUtils.cancleAlarm(BrushHeadReminderAc2.this,100, "BRUSH_HEAD_ACTION_SEND");
									img_brush_head_reminder_cancle.setVisibility(View.GONE);
								}

							}
						});
	}
	
	
	/**
	 * Sends the picked day, formatted as yyyy-MM-dd, and applies it locally only after the server
	 * answers with status 0.
	 */
	private void changeheadRemindAdd() {
		showProgressDialog();
		App.getInstance()
				.getApiHttpHelper()
				.changeheadRemindAdd(
						MD5Utils.md5("toothbrushchangeheadremindadd"
								+ "YOUR_API_KEY"),
								App.getInstance().getUserInfo().getToken(),
								fmtDate.format(dateAndTime.getTime()),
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
									App.toast("处理成功");
									App.getInstance().getUserInfo().setChange_toothbrush(fmtDate.format(dateAndTime.getTime()));
									tv_brush_head_reminder2_time.setText( App.getInstance().getUserInfo().getChange_toothbrush());
									
									// The stored day is parsed back to a timestamp T, which both
									// the preference and the alarm below use.
									App.getInstance().getEditor().putLong("brush_head_time", TimeRender.getTimeLong(App.getInstance().getUserInfo().getChange_toothbrush(), "yyyy-MM-dd"));
									App.getInstance().getEditor().commit();
									// 每30天重复提醒
									AlarmUtils.setRepeatAlarm(BrushHeadReminderAc2.this, 100, TimeRender.getTimeLong(App.getInstance().getUserInfo().getChange_toothbrush(), "yyyy-MM-dd")+2592000000L, 2592000000L);
									// Shown after a successful set so the new date can be
									// cancelled.
									img_brush_head_reminder_cancle.setVisibility(View.VISIBLE);
								}

							}
						});
	}
	
	
	@Override
	protected void onResume() {
		// Refreshes the label from user info each time the screen resumes, so it matches the last
		// date stored there.
		tv_brush_head_reminder2_time.setText(App.getInstance().getUserInfo().getChange_toothbrush());
		super.onResume();
	}
	@Override
	protected void onDestroy() {
		
		releaseImageViewResouce(img_bg_brush_head_reminder2);
		
		super.onDestroy();
	}
	   
}
