/*
 * Shows one month of tooth-brushing records as a grid of day cells, with the year and month drawn
 * from digit images. onCreate only looks up views; the global-layout listener waits until the
 * calendar background has a real size, then sizes and places the grid, builds the image tables and
 * CalendarTool, and loads the first month with setDate(0). Each setDate call rebuilds dateEntities
 * for the current, previous or next month, redraws the header, stores year and month, and then
 * brushteethRecord fetches that month's records and merges them into the same list the adapter
 * shows.
 */
package com.ixdadex.brush.af.activity;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixdadex.brush.af.R;
import com.ixdadex.brush.af.adapter.CalendarGridViewAdapter;
import com.ixdadex.brush.af.model.DateEntity;
import com.ixdadex.brush.af.myhttp.ServiceCallback;
import com.ixdadex.brush.af.myhttp.res.CommonListResult;
import com.ixdadex.brush.af.utils.CalendarTool;
import com.ixdadex.brush.af.utils.ImageLoaderUtil;
import com.ixdadex.brush.af.utils.MD5Utils;

import java.util.ArrayList;
import java.util.List;

public class CalendarAc extends BaseActivity {

    /**
     * 日历gridview的高和宽
     */
    public static int calendar_gridview_height = 0;
    /**
     * Both values stay 0 until the first layout pass runs onGlobalLayout. Being static, they are
     * shared by every instance and keep their last value after the activity is gone.
     */
    public static int calendar_gridview_width = 0;

    private ImageView img_bg_calendar;
    private ImageView img_calendar_rule_detail;
    private GridView gridview_calendar;
    private ImageView img_calendar_year1;
    private ImageView img_calendar_year2;
    private ImageView img_calendar_year3;
    private ImageView img_calendar_year4;
    private ImageView img_calendar_month;
    private ImageView img_calendar_dt_bg;
    private RelativeLayout rl_calendar_rule;

    private CalendarGridViewAdapter calendarGridViewAdapter;
    private List<DateEntity> dateEntities;
    private CalendarTool calendarTool;

    /**
     * The month that setDate last loaded. Both are 0 until the first setDate call and are sent as
     * text parameters in the record request.
     */
    private int year;
    private int month;
    /**
     * 年份图片资源
     */
    private int[] yearImgId;

    /**
     * 月份图片资源
     */
    private int[] monthImgId;

    /**
     * 日期图片资源
     */
    private int[] dayImgId;
    /**
     * Holds the same 31 entries as dayImgId, except that days 25 to 31 map to gray images.
     * nextDayGrayImgId has 13 entries: days 1 to 6 map to gray images and days 7 to 13 to normal
     * ones.
     */
    private int[] preDayGrayImgId;
    private int[] nextDayGrayImgId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resets the stored month before layout. No record request can run until setDate assigns
        // real values.
        year = 0;
        month = 0;
        setContentView(R.layout.activity_calendar);
        initBG();
        initView();
        setMyListen();
    }

    /**
     * Each table is indexed by value: yearImgId[d] is digit d, monthImgId[m-1] is month m and
     * dayImgId[d-1] is day d. This runs from onGlobalLayout, after gridview_calendar has been
     * found, because it attaches the adapter to that grid.
     */
    private void initDate() {
        yearImgId = new int[]{R.drawable.year_0, R.drawable.year_1, R.drawable.year_2, R.drawable.year_3,
                R.drawable.year_4, R.drawable.year_5, R.drawable.year_6, R.drawable.year_7, R.drawable.year_8,
                R.drawable.year_9};

        monthImgId = new int[]{R.drawable.month_1, R.drawable.month_2, R.drawable.month_3, R.drawable.month_4,
                R.drawable.month_5, R.drawable.month_6, R.drawable.month_7, R.drawable.month_8, R.drawable.month_9,
                R.drawable.month_10, R.drawable.month_11, R.drawable.month_12};

        dayImgId = new int[]{R.drawable.number_1, R.drawable.number_2, R.drawable.number_3, R.drawable.number_4,
                R.drawable.number_5, R.drawable.number_6, R.drawable.number_7, R.drawable.number_8, R.drawable.number_9,
                R.drawable.number_10, R.drawable.number_11, R.drawable.number_12, R.drawable.number_13,
                R.drawable.number_14, R.drawable.number_15, R.drawable.number_16, R.drawable.number_17,
                R.drawable.number_18, R.drawable.number_19, R.drawable.number_20, R.drawable.number_21,
                R.drawable.number_22, R.drawable.number_23, R.drawable.number_24, R.drawable.number_25,
                R.drawable.number_26, R.drawable.number_27, R.drawable.number_28, R.drawable.number_29,

                R.drawable.number_30, R.drawable.number_31};

        preDayGrayImgId = new int[]{R.drawable.number_1, R.drawable.number_2, R.drawable.number_3, R.drawable.number_4,
                R.drawable.number_5, R.drawable.number_6, R.drawable.number_7, R.drawable.number_8, R.drawable.number_9,
                R.drawable.number_10, R.drawable.number_11, R.drawable.number_12, R.drawable.number_13,
                R.drawable.number_14, R.drawable.number_15, R.drawable.number_16, R.drawable.number_17,
                R.drawable.number_18, R.drawable.number_19, R.drawable.number_20, R.drawable.number_21,
                R.drawable.number_22, R.drawable.number_23, R.drawable.number_24,

                R.drawable.gray_number_25, R.drawable.gray_number_26, R.drawable.gray_number_27,
                R.drawable.gray_number_28, R.drawable.gray_number_29, R.drawable.gray_number_30,
                R.drawable.gray_number_31};
        nextDayGrayImgId = new int[]{R.drawable.gray_number_1, R.drawable.gray_number_2, R.drawable.gray_number_3,
                R.drawable.gray_number_4, R.drawable.gray_number_5, R.drawable.gray_number_6,
                R.drawable.number_7, R.drawable.number_8, R.drawable.number_9,
                R.drawable.number_10, R.drawable.number_11, R.drawable.number_12 , R.drawable.number_13,
        };
        calendarTool = new CalendarTool(dayImgId, preDayGrayImgId, nextDayGrayImgId, CalendarAc.this);

        calendarGridViewAdapter = new CalendarGridViewAdapter(this);
        gridview_calendar.setAdapter(calendarGridViewAdapter);
    }

    /**
     * flag:loading:0;lastadd:-1;nextadd:1;
     *
     * @param flag
     */
    private void setDate(int flag) {
        // The list is cleared and then replaced. When flag is -1 or 1 and the tool's year is
        // outside 1990 to 2037, nothing is assigned, so the grid gets an empty list while the
        // header and record request still go ahead.
        dateEntities.clear();
        Point point = calendarTool.getNowCalendar();
        // Moving back from January rolls to December of the year before. For example, at x=2024,
        // y=1, y-1 is 0, so the list for (2023, 12) is built.
        if (flag == -1) {// last
            if (point.x >= 1990 && point.x < 2038) {
                if (point.y - 1 <= 0) {
                    dateEntities = calendarTool.getDateEntityList(point.x - 1, 12);
                } else {
                    dateEntities = calendarTool.getDateEntityList(point.x, point.y - 1);
                }

            }
        } else if (flag == 1) {// next
            if (point.x >= 1990 && point.x < 2038) {
                // Moving forward from December rolls to January of the next year. For example, at
                // x=2024, y=12, y+1 is 13, so the list for (2025, 1) is built.
                if (point.y + 1 > 12) {
                    dateEntities = calendarTool.getDateEntityList(point.x + 1, 1);
                } else {
                    dateEntities = calendarTool.getDateEntityList(point.x, point.y + 1);
                }

            }
        } else {
            dateEntities = calendarTool.getDateEntityList(point.x, point.y);
        }

        // Reads the tool's month again after the list is built. The header images and the stored
        // year and month come from this second reading, not the first.
        point = calendarTool.getNowCalendar();
        setMonth(point);
        setYear(point);
        calendarGridViewAdapter.setDateList(dateEntities);
        calendarGridViewAdapter.notifyDataSetChanged();
        // These must be assigned before brushteethRecord, because that request sends year and
        // month.
        year = point.x;
        month = point.y;
        brushteethRecord();
    }

    /**
     * Splits the year into four decimal digits and gives each digit view the image whose index
     * equals that digit. For 2024: 2024/1000=2, 2024%1000/100=0, 24/10=2 and 4, giving year_2,
     * year_0, year_2, year_4. A thousands digit above 9 matches no index and leaves
     * img_calendar_year1 as it was.
     */
    private void setYear(Point point) {
        int year = point.x;
        for (int i = 0; i < yearImgId.length; i++) {
            if (year / 1000 == i) {
                img_calendar_year1.setBackgroundResource(yearImgId[i]);
            }
            if (year % 1000 / 100 == i) {
                img_calendar_year2.setBackgroundResource(yearImgId[i]);
            }
            if (year % 1000 % 100 / 10 == i) {
                img_calendar_year3.setBackgroundResource(yearImgId[i]);
            }
            if (year % 1000 % 100 % 10 == i) {
                img_calendar_year4.setBackgroundResource(yearImgId[i]);
            }
        }
    }

    /**
     * Month m uses monthImgId[m-1]. A month outside 1 to 12 matches nothing and leaves the image
     * unchanged.
     */
    private void setMonth(Point point) {
        for (int i = 0; i < monthImgId.length; i++) {
            if ((i + 1) == point.y) {
                img_calendar_month.setBackgroundResource(monthImgId[i]);
                break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        initPageWidget();
    }

    private void initPageWidget() {

    }

    /**
     * Must run before initView. setGridViewPosition registers its listener on img_calendar_dt_bg,
     * which is only looked up here.
     */
    private void initBG() {
        img_bg_calendar = (ImageView) findViewById(R.id.img_bg_calendar);
        initBGImgview(img_bg_calendar, R.drawable.calendarbg);

        img_calendar_rule_detail = (ImageView) findViewById(R.id.img_calendar_rule_detail);
        ImageLoaderUtil.getInstance(this).displayFromDrawable(R.drawable.rule_detail, img_calendar_rule_detail);

        img_calendar_dt_bg = (ImageView) findViewById(R.id.img_calendar_dt_bg);
        ImageLoaderUtil.getInstance(this).displayFromDrawable(R.drawable.dt_calendarbg, img_calendar_dt_bg);
    }

    private void setMyListen() {

    }

    private void initView() {
        // Created before the first setDate, whose first step is to clear this list.
        dateEntities = new ArrayList<DateEntity>();

        rl_calendar_rule = (RelativeLayout) findViewById(R.id.rl_calendar_rule);
        img_calendar_month = (ImageView) findViewById(R.id.img_calendar_month);
        img_calendar_year1 = (ImageView) findViewById(R.id.img_calendar_year1);
        img_calendar_year2 = (ImageView) findViewById(R.id.img_calendar_year2);
        img_calendar_year3 = (ImageView) findViewById(R.id.img_calendar_year3);
        img_calendar_year4 = (ImageView) findViewById(R.id.img_calendar_year4);
        setGridViewPosition();
    }

    private void setGridViewPosition() {
        gridview_calendar = (GridView) findViewById(R.id.gridview_calendar);
        // The listener fires after layout. Only then does img_calendar_dt_bg report a non-zero
        // height and width to size the grid from.
        ViewTreeObserver vto2 = img_calendar_dt_bg.getViewTreeObserver();
        vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so the body runs once. Otherwise the later layout pass caused by
                // setLayoutParams would run it again, rebuilding the tool and adapter and
                // reloading the month.
                CalendarAc.this.img_calendar_dt_bg.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                int h = img_calendar_dt_bg.getHeight();
                int w = img_calendar_dt_bg.getWidth();
                // The grid's offset and size are fixed fractions of the background. For a 1000 x
                // 1000 background, the left margin is 294, the top margin 160, the width 661 and
                // the height 753.
                int x = (int) (w * 0.29460);
                int y = (int) (h * 0.16040);

                ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(gridview_calendar.getLayoutParams());
                margin.setMargins(x, y, margin.width + 0, margin.height + 0);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(margin);

                layoutParams.height = (int) (h * 0.753);
                layoutParams.width = (int) (w * 0.66160);
                calendar_gridview_height = layoutParams.height;
                calendar_gridview_width = layoutParams.width;
                CalendarAc.this.gridview_calendar.setLayoutParams(layoutParams);
                // initDate must come before setDate(0), because setDate uses calendarTool and the
                // adapter that initDate creates.
                initDate();
                setDate(0);
            }
        });
    }

    /**
     * 刷牙记录
     */
    private void brushteethRecord() {
        // The progress dialog is hidden in both callbacks. On done, status 1 shows the server
        // message, while status 0 merges the returned records into dateEntities.
        showProgressDialog();
        App.getInstance().getApiHttpHelper().brushteethRecord(MD5Utils.md5("toothbrushbrushteethrecordAPI_SECRET_PLACEHOLDER"),
                App.getInstance().getUserInfo().getToken(), year + "", month + "", new ServiceCallback<CommonListResult<DateEntity>>() {

                    @Override
                    public void error(String msg) {
                        hideProgressDialog();
                        App.toast(msg);
                    }

                    @Override
                    public void done(int resultCode, CommonListResult<DateEntity> obj) {
                        hideProgressDialog();
                        Log.e("tag", "brushteethRecord_done=" + obj);
                        Log.e("tag", "brushteethRecord_done=" + obj.data);
                        if (obj.status == 1) {
                            App.toast(obj.msg);
                        } else if (obj.status == 0) {
                            // With no records, this returns before notifyDataSetChanged, so the
                            // cells that setDate set up stay as they were.
                            if (obj.data == null || obj.data.size() == 0) {
                                return;
                            }
                            for (int i = 0; i < obj.data.size(); i++) {

                                // Each cell's date is formatted as year-MM-dd with zero padding
                                // and compared with the record's brush_date. For example, year
                                // 2024, month 3, day 7 becomes "2024-03-07". The first matching
                                // cell takes the record's fields, and break stops the search so
                                // each record fills at most one cell.
                                for (int j = 0; j < dateEntities.size(); j++) {
                                    String m = dateEntities.get(j).getMonth() + "";
                                    if (m.length() == 1) {
                                        m = "0" + m;
                                    }
                                    String d = dateEntities.get(j).getDay() + "";
                                    if (d.length() == 1) {
                                        d = "0" + d;
                                    }
                                    String date = dateEntities.get(j).getYear() + "-" + m + "-" + d;
                                    Log.e("tag", "date=" + date);
                                    if (obj.data.get(i).getBrush_date().equals(date)) {
                                        dateEntities.get(j).setRecord_id(obj.data.get(i).getRecord_id());
                                        dateEntities.get(j).setUser_id(obj.data.get(i).getUser_id());
                                        dateEntities.get(j).setMorning(obj.data.get(i).getMorning());
                                        dateEntities.get(j).setAfternoon(obj.data.get(i).getAfternoon());
                                        dateEntities.get(j).setBrush_date(obj.data.get(i).getBrush_date());
                                        break;
                                    }
                                }
                            }
                        }
                        // Reached for status 1, for status 0 with records, and for any other
                        // status. It is skipped only by the early return above.
                        calendarGridViewAdapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Dispatches on view id. The left and right arrows call setDate, which clears and rebuilds the
     * month and sends a new record request. The rule button opens BrushRecordRuleAc, and the rule
     * back button hides the rule panel.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_calendar_back:// 返回
                finish();
                break;
            case R.id.img_calendar_left:// 左
                setDate(-1);
                break;
            case R.id.img_calendar_right:// 右
                setDate(1);
                break;
            case R.id.img_calendar_rule:// 规则
                startActivity(new Intent(this, BrushRecordRuleAc.class));
                break;
            case R.id.img_calendar_rule_back:// 规则back
                rl_calendar_rule.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The background image is released before super.onDestroy runs.
        releaseImageViewResouce(img_bg_calendar);
        super.onDestroy();
    }
}
