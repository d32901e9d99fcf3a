/*
 * Edits one saved brushing reminder. An intent extra gives its index in the user's alarm list, and
 * its stored time and weekdays fill two cyclic hour and minute wheels and seven weekday toggles.
 * The scroll listener and getTime keep alarmTimerInfo's remind time and am/pm flag in step with
 * the wheels, while getWeekDay reads the toggles only when saving. On a successful reply the
 * screen records the new alarm id for the first two reminders, replaces the old system alarm with
 * one at the wheel time and closes. initView must run before initWheelView, because the wheels are
 * positioned from the reminder that initView loads.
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

public class BrushReminderEditAc extends BaseActivity {

    private WheelView wv_brush_reminder_edit_hour;//设置小时
    private WheelView wv_brush_reminder_edit_min;//设置分钟


    public static BrushReminderEditAc instance;

    private ImageView img_bg_brush_reminder_edit; //背景
    /**
     * Placeholder until initView swaps in the list entry being edited; the scroll listener then
     * writes time changes straight into that entry.
     */
    private AlarmTimerInfo alarmTimerInfo = new AlarmTimerInfo();

    private ZoomImageView week_one_selector; //星期一
    private ZoomImageView week_two_selector; //星期二
    private ZoomImageView week_three_selector; //星期三
    private ZoomImageView week_four_selector; //星期四
    private ZoomImageView week_five_selector; //星期五
    private ZoomImageView week_six_selector; //星期六
    private ZoomImageView week_seven_selector; //星期日
    /**
     * Index of the edited reminder in the user's alarm list; it also decides which preference key
     * keeps the new alarm id on save.
     */
    private int position  = -1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brush_reminder_edit);
        // Exposes the running screen through a static field until onDestroy clears it.
        instance  = this;
        // Order matters: initView loads alarmTimerInfo, which initWheelView then parses to set the
        // starting wheel positions.
        initView();
        initWheelView();
        setMyListemn();
    }

    private void setMyListemn() {
    }
    private void initWheelView() {
        wv_brush_reminder_edit_hour = (WheelView) findViewById(R.id.wv_brush_reminder_edit_hour);
        wv_brush_reminder_edit_min = (WheelView) findViewById(R.id.wv_brush_reminder_edit_min);
        // The range starts at 0, so a wheel's current item index equals the hour or minute it
        // shows, and later code reads getCurrentItem as the value itself.
        NumericWheelAdapter numericWheelAdapterHour = new NumericWheelAdapter(this, 0, 23, "%02d");
        numericWheelAdapterHour.setLabel("时");
        numericWheelAdapterHour.setTextSize(40);
        wv_brush_reminder_edit_hour.setViewAdapter(numericWheelAdapterHour);
        wv_brush_reminder_edit_hour.setCyclic(true);
        wv_brush_reminder_edit_hour.addScrollingListener(scrollListenerStart);
        NumericWheelAdapter numericWheelAdapterMin = new NumericWheelAdapter(this, 0, 59, "%02d");
        numericWheelAdapterMin.setLabel("分");
        numericWheelAdapterMin.setTextSize(40);
        wv_brush_reminder_edit_min.setViewAdapter(numericWheelAdapterMin);
        wv_brush_reminder_edit_min.setCyclic(true);
        wv_brush_reminder_edit_min.addScrollingListener(scrollListenerStart);
        wv_brush_reminder_edit_hour.setVisibleItems(5);
        wv_brush_reminder_edit_min.setVisibleItems(5);

        // The stored time is split into two parts, hour and minute, in 12-hour form; ampm 1 keeps
        // the hour, any other flag adds 12, so "3:05" with ampm 2 puts the hour wheel on 15.
        String[] strings = alarmTimerInfo.getRemind_time().split("[:]");
        if(alarmTimerInfo.getAmpm() ==1){
            wv_brush_reminder_edit_hour.setCurrentItem(Integer.parseInt(strings[0]));
        }else {
            wv_brush_reminder_edit_hour.setCurrentItem(Integer.parseInt(strings[0])+12);
        }
        wv_brush_reminder_edit_min.setCurrentItem(Integer.parseInt(strings[1]));
    }
    private void initView() {
        position = getIntent().getIntExtra("brushRemindEditPosition", -1);
        // The extra must be a valid index into the user's alarm list, since the -1 default is
        // passed straight to get.
        alarmTimerInfo = App.getInstance().getUserInfo().getAlarmTimerInfos().get(position);

        img_bg_brush_reminder_edit = (ImageView) findViewById(R.id.img_bg_brush_reminder_edit);
        initBGImgview(img_bg_brush_reminder_edit, R.drawable.brush_reminder_add_bg);

        week_one_selector = (ZoomImageView) findViewById(R.id.week_one_selector);
        week_two_selector = (ZoomImageView) findViewById(R.id.week_two_selector);
        week_three_selector = (ZoomImageView) findViewById(R.id.week_three_selector);
        week_four_selector = (ZoomImageView) findViewById(R.id.week_four_selector);
        week_five_selector = (ZoomImageView) findViewById(R.id.week_five_selector);
        week_six_selector = (ZoomImageView) findViewById(R.id.week_six_selector);
        week_seven_selector = (ZoomImageView) findViewById(R.id.week_seven_selector);

        // The weekday string must hold at least seven characters, one per toggle.
        setWeekDay(alarmTimerInfo.getWeek());
    }



    /**
     * Each weekday case only flips that toggle's selected state; nothing is sent until save, where
     * getWeekDay collects the states.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_brush_reminder_edit_back:
                onBackPressed();
                break;
            case R.id.img_brush_reminder_edit_save:
                brushteethRemindUpdate();
                break;
            case R.id.week_five_selector:
                week_five_selector.setSelected(week_five_selector.isSelected() ? false : true);
                break;
            case R.id.week_four_selector:
                week_four_selector.setSelected(week_four_selector.isSelected() ? false : true);
                break;
            case R.id.week_one_selector:
                week_one_selector.setSelected(week_one_selector.isSelected() ? false : true);
                break;
            case R.id.week_seven_selector:
                week_seven_selector.setSelected(week_seven_selector.isSelected() ? false : true);
                break;
            case R.id.week_six_selector:
                week_six_selector.setSelected(week_six_selector.isSelected() ? false : true);
                break;
            case R.id.week_three_selector:
                week_three_selector.setSelected(week_three_selector.isSelected() ? false : true);
                break;
            case R.id.week_two_selector:
                week_two_selector.setSelected(week_two_selector.isSelected() ? false : true);
                break;
        }
    }

    //更新刷牙提醒接口

    private void brushteethRemindUpdate() {
        // Weekdays are taken from the toggles now, while the time fields sent below come from
        // alarmTimerInfo as the scroll listener last left them, or as loaded if the wheels never
        // scrolled.
        String weekStr = getWeekDay();
        showProgressDialog();
        // The trailing time argument, timer_id and the alarm's id, is the wheels' 24-hour time as
        // milliseconds of 1970-01-01, as the add screen makes it.
        final long timerId = TimeRender.getTimeLong(wv_brush_reminder_edit_hour.getCurrentItem() + ":" + wv_brush_reminder_edit_min.getCurrentItem() + ":00", "HH:mm:ss");
        // The request carries, in order, the signed key, the user token, a fixed "1", the reminder
        // id, its 12-hour time, the weekday string, the am/pm flag and the new timer id.
        App.getInstance().getApiHttpHelper().brushteethRemindUpdate(MD5Utils.md5("toothbrushbrushteethremindupdateAPI_SECRET_PLACEHOLDER"), App.getInstance().getUserInfo().getToken(), "1",
                alarmTimerInfo.getRemind_id()+"", alarmTimerInfo.getRemind_time(), weekStr, alarmTimerInfo.getAmpm()+"", "" + timerId,
                new ServiceCallback<CommonListResult<AlarmTimerInfo>>() {
            @Override
            public void error(String msg) {
                hideProgressDialog();
                App.toast(msg);
            }

            @Override
            public void done(int what, CommonListResult<AlarmTimerInfo> obj) {
                hideProgressDialog();
                // Status 1 only shows the server message; status 0 with data applies the change
                // locally; any other status just closes the progress dialog.
                if (obj.status == 1) {
                    App.toast(obj.msg);
                } else if (obj.status == 0) {
                    if (obj.data != null && obj.data.size() != 0) {
                        // Zero-pads both wheel values, so hour 7 and minute 5 give "07:05".
                        String alarmString = (wv_brush_reminder_edit_hour.getCurrentItem() < 10 ? "0" + wv_brush_reminder_edit_hour.getCurrentItem() : wv_brush_reminder_edit_hour.getCurrentItem()) + ":" + (wv_brush_reminder_edit_min.getCurrentItem() < 10 ? "0" + wv_brush_reminder_edit_min.getCurrentItem() : wv_brush_reminder_edit_min.getCurrentItem());
                        // Keeps only the date part before the first space of TimeRender.getDate
                        // and appends the time, for example "<date> 07:05:00".
                        alarmString = TimeRender.getDate().split(" ")[0] + " "+alarmString+":00";
                        Log.e("tag", "alarmString=" + alarmString);

                        // The reminder at position 0 or 1 keeps its alarm's id in brush_time1 or
                        // brush_time2, for IndexAc to re-arm.
                        if (position == 0) {
                            App.getInstance().getEditor().putLong("brush_time1", timerId);
                            App.getInstance().getEditor().commit();
                        } else if (position == 1) {
                            App.getInstance().getEditor().putLong("brush_time2", timerId);
                            App.getInstance().getEditor().commit();
                        }
                        // Takes the time after the space and splits it, so "07:05:00" gives hour 7
                        // and minute 5 for the new alarm.
                        String[] remindTimer1 = alarmString.split(" ")[1].split("[:]");
                        // The alarm set under the reminder's old time is cancelled first.
                        AlarmUtils.cancleAlarm(BrushReminderEditAc.this, alarmTimerInfo.getTimer_id(), "BRUSH_ACTION_SEND");
                        // The new alarm uses the timerId just sent to the server, narrowed to int,
                        // so a later edit can cancel it through getTimer_id.
                        AlarmUtils.setTimeAlarm(Integer.parseInt(remindTimer1[0]), Integer.parseInt(remindTimer1[1]), 0,BrushReminderEditAc.this, (int) timerId);//设置一个闹钟
                        finish();
                    }else {
                        // Status 0 with a null or empty data list is handled as a server fault and
                        // the screen stays open.
                        App.toast("服务器异常，请与运营商联系!");
                    }
                }
            }
        });
    }


    /**
     * Stores the selected time once the wheels stop scrolling.
     */
    OnWheelScrollListener scrollListenerStart = new OnWheelScrollListener() {
        public void onScrollingStarted(WheelView wheel) {
        }

        // Rebuilds the zero-padded 24-hour wheel time and converts it to 12-hour form, which also
        // updates the am/pm flag as a side effect.
        public void onScrollingFinished(WheelView wheel) {
            String time = (wv_brush_reminder_edit_hour.getCurrentItem() < 10 ? "0" + wv_brush_reminder_edit_hour.getCurrentItem() : wv_brush_reminder_edit_hour.getCurrentItem()) + ":" + (wv_brush_reminder_edit_min.getCurrentItem() < 10 ? "0" + wv_brush_reminder_edit_min.getCurrentItem() : wv_brush_reminder_edit_min.getCurrentItem());
            time = getTime(time);//规定时间格式
            alarmTimerInfo.setRemind_time(time);
        }
    };

    /**
     * Characters map in order to Monday through Sunday; only '0' clears a toggle, so any other
     * character selects it.
     */
    private void setWeekDay(String weekStr) {
        char[] chars = weekStr.toCharArray();
        if (chars[0] == '0') {
            week_one_selector.setSelected(false);
        } else {
            week_one_selector.setSelected(true);
        }
        if (chars[1] == '0') {
            week_two_selector.setSelected(false);
        } else {
            week_two_selector.setSelected(true);
        }
        if (chars[2] == '0') {
            week_three_selector.setSelected(false);
        } else {
            week_three_selector.setSelected(true);
        }
        if (chars[3] == '0') {
            week_four_selector.setSelected(false);
        } else {
            week_four_selector.setSelected(true);
        }
        if (chars[4] == '0') {
            week_five_selector.setSelected(false);
        } else {
            week_five_selector.setSelected(true);
        }
        if (chars[5] == '0') {
            week_six_selector.setSelected(false);
        } else {
            week_six_selector.setSelected(true);
        }
        if (chars[6] == '0') {
            week_seven_selector.setSelected(false);
        } else {
            week_seven_selector.setSelected(true);
        }
    }

    /**
     * Builds a seven-character mask in Monday to Sunday order, the same layout setWeekDay reads;
     * for example, Monday and Wednesday selected gives "1010000".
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


    /**
     * Turns "HH:mm" into the stored 12-hour form and sets alarmTimerInfo's ampm; the minute part
     * passes through unchanged.
     */
    private String getTime(String time) {
        String[] strings = time.split("[:]");
        int hour = Integer.parseInt(strings[0]);
        // Hours up to 12 keep their text and get flag 1, so "12:30" stays "12:30"; hours 13 to 23
        // drop 12 and get flag 2, so "15:05" becomes "3:05".
        if(hour<=12){
            alarmTimerInfo.setAmpm(1);
        }else if(12<hour&&hour<24){
            strings[0] = ""+(hour-12);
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
        releaseImageViewResouce(img_bg_brush_reminder_edit);
        // Clears the static reference so it does not point at a destroyed screen.
        instance = null;
        super.onDestroy();
    }
}
