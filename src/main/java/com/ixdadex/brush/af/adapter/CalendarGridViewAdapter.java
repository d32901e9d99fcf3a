/*
 * Feeds the calendar grid in CalendarAc with one cell per day, each showing a day-number image and
 * a star for the brushing done that day. Cells are sized from CalendarAc's static grid width and
 * height so that six rows of seven cells fill the grid. The morning and afternoon flags of each
 * DateEntity choose among three star images, or no star.
 */
package com.ixdadex.brush.af.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixdadex.brush.af.R;
import com.ixdadex.brush.af.activity.CalendarAc;
import com.ixdadex.brush.af.model.DateEntity;
import com.ixdadex.brush.af.utils.ViewHolder;

import java.util.List;

public class CalendarGridViewAdapter extends BaseAdapter {
    private List<DateEntity> mDataList;
    private Context mContext;
    private int temp;

    public CalendarGridViewAdapter(Context context) {
        mContext = context;
    }

    public void setDateList(List<DateEntity> dataList) {
        // Keeps all but the last 7 entries. subList is a view backed by the given list, not a
        // copy, and fewer than 7 entries makes it throw; with 49 entries, 42 cells remain, which
        // is exactly six rows of seven.
        mDataList = dataList.subList(0, dataList.size() - 7);
    }

    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            // Size is set only when a cell is first inflated, so recycled cells keep the grid
            // dimensions read at that moment.
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.calendar_item_layout,parent,false);

            RelativeLayout rl_calendar_item = ViewHolder.get(convertView,R.id.rl_calendar_item);
            RelativeLayout.LayoutParams layoutParams =
                    new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            // With a grid of 700 by 600 pixels, each cell is 100 by 100 and every margin is 100 /
            // 10 = 10. All four margins derive from the height, not the width.
            layoutParams.height = CalendarAc.calendar_gridview_height/6;
            layoutParams.width = CalendarAc.calendar_gridview_width/7;
            layoutParams.topMargin = layoutParams.height/10;
            layoutParams.bottomMargin = layoutParams.height/10;
            layoutParams.leftMargin = layoutParams.height/10;
            layoutParams.rightMargin = layoutParams.height/10;
            rl_calendar_item.setLayoutParams(layoutParams);
        }
        ImageView img_calendar_item_number = ViewHolder.get(convertView,R.id.img_calendar_item_number);
        ImageView img_calendar_item_star = ViewHolder.get(convertView,R.id.img_calendar_item_star);

        if (mDataList != null) {
            DateEntity dateEntity = mDataList.get(position);
            img_calendar_item_number.setImageResource(dateEntity.imgId);
            // Both flags "1" gives star3, morning only gives star1, and afternoon only gives
            // star2. Any other pair clears the star so a recycled cell does not keep the previous
            // day's image.
            if(dateEntity.getAfternoon().equals("1") && dateEntity.getMorning().equals("1")){
                img_calendar_item_star.setImageResource(R.drawable.star3);
            }else if(dateEntity.getAfternoon().equals("0") && dateEntity.getMorning().equals("1")){
                img_calendar_item_star.setImageResource(R.drawable.star1);
            }else if(dateEntity.getAfternoon().equals("1") && dateEntity.getMorning().equals("0")){
                img_calendar_item_star.setImageResource(R.drawable.star2);
            }else if (dateEntity.getAfternoon().equals("0") && dateEntity.getMorning().equals("0")){
                img_calendar_item_star.setImageBitmap(null);
            }else {
                img_calendar_item_star.setImageBitmap(null);
            }
        }

        return convertView;
    }

}
