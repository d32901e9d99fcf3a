/*
 * Shows the user's exchange orders as a paged list with pull-to-refresh and load-more. The adapter
 * is built on the list held in the shared user info, and getOrder changes that list in place and
 * then calls notifyDataSetChanged. The page field tracks the last page requested: refresh resets
 * it to 0, load-more increments it, and a failed request steps it back. The tip dialog's confirm
 * button hides the tip and refreshes the list.
 */
package com.ixdadex.brush.af.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ixdadex.brush.af.R;
import com.ixdadex.brush.af.adapter.MyExchangeAdapter;
import com.ixdadex.brush.af.model.OrderDetialsInfo;
import com.ixdadex.brush.af.myhttp.ServiceCallback;
import com.ixdadex.brush.af.myhttp.res.CommonListResult;
import com.ixdadex.brush.af.utils.MD5Utils;
import com.ixdadex.brush.af.widget.AutoListView;
import com.ixdadex.brush.af.widget.PercentRelativeLayout;

/**
 * @Title MyExchangeAc.java 我的兑换
 */
public class MyExchangeAc extends BaseActivity {
    public static MyExchangeAc instance;
    private PercentRelativeLayout prl_my_exchange;
    private ImageView img_bg_my_exchange;
    private AutoListView lv_my_exchange;
    private MyExchangeAdapter<OrderDetialsInfo> myExchangeAdapter;
    /**
     * page is zero-based and psize is the page size; both are sent to the server as strings.
     */
    private int page = 0, psize = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_exchange);
        instance = this;
        initView();
        myListen();
        // 获取订单
        getOrder("", page + "", psize + "");

        initDialogTip(this, App.getInstance().textImgID[12], prl_my_exchange);
    }

    @Override
    protected void initDialogTip(Context context, int textImgId, PercentRelativeLayout layoutView) {
        super.initDialogTip(context, textImgId, layoutView);
        this.diaologTipSetOnClickSureListener(new IDialogTipCallBack() {
            @Override
            public void onClickSure() {
                hideDialogTip();
                lv_my_exchange.onRefresh();
            }
        });
    }

    private void myListen() {
        lv_my_exchange.setOnRefreshListener(new AutoListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 0;
                // The list is cleared before the request, so it shows empty until the response
                // arrives. done clears it again for page "0", which changes nothing on an empty
                // list.
                App.getInstance().getUserInfo().getOrderDetialsInfos().clear();
                getOrder("", page + "", psize + "");
            }
        });
        lv_my_exchange.setOnLoadListener(new AutoListView.OnLoadListener() {
            @Override
            public void onLoad() {
                // Incremented before the request: after page 0, the next load asks for page "1"
                // with page size "10".
                page++;
                getOrder("", page + "", psize + "");
            }
        });
    }

    private void initView() {
        img_bg_my_exchange = (ImageView) findViewById(R.id.img_bg_my_exchange);
        initBGImgview(img_bg_my_exchange, R.drawable.my_exchange_bg);
        lv_my_exchange = (AutoListView) findViewById(R.id.lv_my_exchange);
        // The adapter gets the list from user info, the same list getOrder later clears and fills.
        myExchangeAdapter = new MyExchangeAdapter<OrderDetialsInfo>(MyExchangeAc.this, App.getInstance().getUserInfo().getOrderDetialsInfos());

        lv_my_exchange.setAdapter(myExchangeAdapter);
        prl_my_exchange = (PercentRelativeLayout) findViewById(R.id.prl_my_exchange);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_my_exchange_back:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    // 获取订单列表
    private void getOrder(String orderId, String pageIndex, String pageSize) {
        // Each request shows the progress dialog, and both callbacks hide it.
        showProgressDialog();
        // The first argument is an MD5 of a fixed string, identical on every call.
        App.getInstance().getApiHttpHelper().getOrder(MD5Utils.md5("toothbrushorderYOUR_API_SECRET"), App.getInstance().getUserInfo().getToken(), orderId, pageIndex, pageSize,
                new ServiceCallback<CommonListResult<OrderDetialsInfo>>() {

                    @Override
                    public void error(String msg) {
                        // The error path also ends both the refresh and the load state, so the
                        // list leaves its in-progress state even when the request fails. A failed
                        // load-more steps page back, so the next load asks for the same page.
                        if (page > 0) page--;
                        App.toast(msg);
                        hideProgressDialog();
                        // 下拉刷新
                        lv_my_exchange.onRefreshComplete();
                        // 加载
                        lv_my_exchange.onLoadComplete();
                    }

                    @Override
                    public void done(int what, CommonListResult<OrderDetialsInfo> obj) {
                        hideProgressDialog();
                        // Status 1 shows the server message and leaves the list unchanged; the
                        // refresh and load states are still ended below.
                        if (obj.status == 1) {
                            App.toast(obj.msg);
                        } else if (obj.status == 0) {
                            // The first page replaces the list; later pages are appended to it.
                            if ("0".equals(pageIndex))
                                App.getInstance().getUserInfo().getOrderDetialsInfos().clear();
                            App.getInstance().getUserInfo().getOrderDetialsInfos().addAll(obj.data);
                            myExchangeAdapter.notifyDataSetChanged();
                        }
                        // 下拉刷新
                        lv_my_exchange.onRefreshComplete();
                        // 加载
                        lv_my_exchange.onLoadComplete();
                        // Reports how many rows this response held, for example 10 for a full page
                        // or 3 for a short last page.
                        lv_my_exchange.setResultSize(obj.data.size());
                    }
                });
    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        // Frees the background image before the base class tears down.
        releaseImageViewResouce(img_bg_my_exchange);
        super.onDestroy();
    }
}
