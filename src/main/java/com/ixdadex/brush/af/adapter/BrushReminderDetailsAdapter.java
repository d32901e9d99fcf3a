/*
 * Lists the user's brushing reminders and lets each one be switched on or off or deleted through
 * the server. Rows read the app-wide AlarmTimerInfos list by position, showing a morning or
 * afternoon label, the time and the weekdays, with the switch and background reflecting is_switch.
 * Each action shows the progress dialog on BrushReminderDetailsAc.instance, sends a signed request
 * with the user's token, and hides the dialog on either callback. Only a reply with status 0
 * changes local state: the system alarm is cancelled or set, the matching brush_timeN preference
 * slot is rewritten, and the shared list is updated and redrawn. A status 1 reply only shows the
 * server's message.
 */
package com.ixdadex.brush.af.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdadex.brush.af.R;
import com.ixdadex.brush.af.activity.App;
import com.ixdadex.brush.af.activity.BrushReminderDetailsAc;
import com.ixdadex.brush.af.model.AlarmTimerInfo;
import com.ixdadex.brush.af.model.UserInfo;
import com.ixdadex.brush.af.myhttp.ServiceCallback;
import com.ixdadex.brush.af.myhttp.res.CommonListResult;
import com.ixdadex.brush.af.utils.AlarmUtils;
import com.ixdadex.brush.af.utils.MD5Utils;
import com.ixdadex.brush.af.utils.TimeRender;
import com.ixdadex.brush.af.utils.ViewHolder;
import com.ixdadex.brush.af.utils.WeekUtils;

import java.util.List;

public class BrushReminderDetailsAdapter<T> extends MyBaseAdapter<T> {

    public BrushReminderDetailsAdapter(Context context, List<T> mList) {
        super(context, mList);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.adapter_brush_reminder_details,parent,false);
        }
        // position indexes the shared reminder list, so deleting from it in brushteethRemindDelete
        // shifts every later row down by one.
        final AlarmTimerInfo alarmTimerInfo = App.getInstance().getUserInfo().getAlarmTimerInfos().get(position);
        TextView tv_ampm = ViewHolder.get(convertView,R.id.tv_ampm);
        // ampm 1 labels the row 上午 (morning); any other value gives 下午 (afternoon).
        if (alarmTimerInfo.getAmpm() == 1){
            tv_ampm.setText("上午");
        }else {
            tv_ampm.setText("下午");
        }
        TextView tv_remind_time = ViewHolder.get(convertView,R.id.tv_remind_time);
        tv_remind_time.setText(alarmTimerInfo.getRemind_time());
        TextView tv_remind_week = ViewHolder.get(convertView,R.id.tv_remind_week);
        tv_remind_week.setText(WeekUtils.strToWeek(alarmTimerInfo.getWeek()));
        final ImageView img_adapter_timer_switch = ViewHolder.get(convertView,R.id.img_adapter_timer_switch);

        final ImageView img_brush_reminder_details_item = ViewHolder.get(convertView, R.id.img_brush_reminder_details_item);
        // is_switch 0 is off and any other value is on; both branches set the switch and
        // background, because a recycled row keeps the previous row's look.
        if (alarmTimerInfo.getIs_switch() == 0){
            img_adapter_timer_switch.setSelected(false);
            img_brush_reminder_details_item.setBackgroundResource(R.drawable.adapter_brush_reminder_details_item_null);
        }else {
            img_adapter_timer_switch.setSelected(true);
            img_brush_reminder_details_item.setBackgroundResource(R.drawable.adapter_brush_reminder_details_item_bg);
        }
        img_adapter_timer_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The switch's selected state mirrors is_switch, so a selected switch sends "0" to
                // turn it off and an unselected one sends "1".
                if (img_adapter_timer_switch.isSelected()){
                    //开关关闭
                    statusSetting("0",alarmTimerInfo,position, img_adapter_timer_switch,img_brush_reminder_details_item);
                }else {
                    //开关打开
                    statusSetting("1",alarmTimerInfo,position, img_adapter_timer_switch,img_brush_reminder_details_item);
                }
            }
        });
        TextView tv_brush_reminder_details_item_delete = ViewHolder.get(convertView,R.id.tv_brush_reminder_details_item_delete);
        tv_brush_reminder_details_item_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                brushteethRemindDelete(position);
            }
        });
        return super.getView(position,convertView,parent);
    }

    //删除刷牙提醒
    private void brushteethRemindDelete(final int position){
        BrushReminderDetailsAc.instance.showProgressDialog();

        // remind_id is sent as a string by joining it to an empty string.
        App.getInstance().getApiHttpHelper().brushteethRemindDelete(MD5Utils.md5("toothbrushbrushteethreminddeleteYOUR_API_SECRET"), App.getInstance().getUserInfo().getToken(),
                "" + App.getInstance().getUserInfo().getAlarmTimerInfos().get(position).getRemind_id(), new ServiceCallback<CommonListResult<AlarmTimerInfo>>() {
            @Override
            public void error(String msg) {
                BrushReminderDetailsAc.instance.hideProgressDialog();

                App.toast(msg);
            }

            @Override
            public void done(int what, CommonListResult<AlarmTimerInfo> obj) {
                BrushReminderDetailsAc.instance.hideProgressDialog();
                // Status 1 is the server's refusal and 0 is success; any other status only hides
                // the dialog and leaves the list as it was.
                if (obj.status == 1) {
                    App.toast(obj.msg);
                } else if (obj.status == 0) {
                    App.toast("处理成功");
                    //关闭刷牙提醒
                    closeRemind(position);
                    // The reminder after it moves up to position 0, and its slot with it.
                    if (position == 0)
                        App.getInstance().getEditor().putLong("brush_time1", App.getInstance().getSharedPreferences().getLong("brush_time2", -1)).putLong("brush_time2", -1).commit();
                    // Removal comes after closeRemind, which still has to read this position's
                    // timer_id to cancel the right alarm.
                    App.getInstance().getUserInfo().getAlarmTimerInfos().remove(position);
                    notifyDataSetChanged();
                }

            }
        });
    }

    //设置提醒开关状态
    private void statusSetting(final String status,final AlarmTimerInfo alarmTimerInfo,final int position, final ImageView img_adapter_timer_switch,final ImageView img_brush_reminder_details_item){
        BrushReminderDetailsAc.instance.showProgressDialog();

        App.getInstance().getApiHttpHelper().statusSetting(MD5Utils.md5("toothbrushstatussettingYOUR_API_SECRET"), App.getInstance().getUserInfo().getToken(),
                ""+alarmTimerInfo.getRemind_id(),"remind",status,new ServiceCallback<CommonListResult<UserInfo>>() {
            @Override
            public void error(String msg) {
                BrushReminderDetailsAc.instance.hideProgressDialog();
                App.toast(msg);
            }

            @Override
            public void done(int what, CommonListResult<UserInfo> obj) {
                // The dialog is hidden first, so it closes whatever the status turns out to be.
                BrushReminderDetailsAc.instance.hideProgressDialog();
                if (obj.status == 1) {
                    App.toast(obj.msg);
                } else if (obj.status == 0) {
                    // The row's views are set at once here, before the refresh below redraws the
                    // row from is_switch.
                    if(status.equals("0")){
                        img_adapter_timer_switch.setSelected(false);
                        img_brush_reminder_details_item.setBackgroundResource(R.drawable.adapter_brush_reminder_details_item_null);
                        //关闭刷牙提醒
                        closeRemind(position);
                    }else {
                        img_adapter_timer_switch.setSelected(true);
                        img_brush_reminder_details_item.setBackgroundResource(R.drawable.adapter_brush_reminder_details_item_bg);
                        //开启刷牙提醒
                        openRemind(position);
                    }

                    // status is only ever "0" or "1" from the click handler, so the parse gives 0
                    // or 1 and the next redraw keeps the switch in the same state.
                    App.getInstance().getUserInfo().getAlarmTimerInfos().get(position).setIs_switch(Integer.parseInt(status));
                    // Redraws through the adapter held by the details screen rather than through
                    // this instance.
                    BrushReminderDetailsAc.instance.brushReminderDetailsAdapter.notifyDataSetChanged();
                }

            }
        });
    }

    /**
     * 关闭刷牙提醒
     */
    public void closeRemind(int position){
        // timer_id is narrowed to int for the alarm id. openRemind uses the same cast, so cancel
        // matches the alarm that was set. The position's brush_timeN slot is emptied (-1, which no
        // timer_id takes), so IndexAc does not arm it again at the next start.
        long code = App.getInstance().getUserInfo().getAlarmTimerInfos().get(position).getTimer_id();
        AlarmUtils.cancleAlarm(context, (int)code, "BRUSH_ACTION_SEND");
        // The slot number is position + 1, so position 0 writes brush_time1 and position 1 writes
        // brush_time2.
        App.getInstance().getEditor().putLong("brush_time" + (position + 1), -1).commit();
    }

    /**
     * 开启刷牙提醒
     */
    public void openRemind(int position){
        // timer_id also serves as the 24-hour time. getDate4 gives a date and a time split by a
        // space, with hour and minute split by ':'. It goes back into the position's slot.
        long startTime1= App.getInstance().getUserInfo().getAlarmTimerInfos().get(position).getTimer_id();
        // If the time part is 07:30, splitting on ':' gives 07 and 30, which parse to hour 7 and
        // minute 30.
        String[] remindTimer1 = TimeRender.getDate4(startTime1).split(" ")[1].split("[:]");
        // The slot is written before the alarm is set, under the same position + 1 numbering
        // closeRemind uses.
        App.getInstance().getEditor().putLong("brush_time" + (position + 1), startTime1).commit();
        // The alarm id is the same int cast of timer_id that closeRemind cancels with.
        AlarmUtils.setTimeAlarm(Integer.parseInt(remindTimer1[0]),Integer.parseInt(remindTimer1[1]),0,context ,(int)startTime1);
    }
}
