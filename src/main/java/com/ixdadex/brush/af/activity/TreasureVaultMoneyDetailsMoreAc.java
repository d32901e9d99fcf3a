/*
 * Shows paged coin records in two tabs, received (type 1) and spent (type 2). Both adapters share
 * the single UserInfo coin record list. Whichever title image is selected decides the type each
 * request asks for and which adapter gets notified. onCreate clears that list and loads page 1 of
 * received records. Refresh, tab switches and load-more all go through coinGettingRecord, which
 * appends each reply to the end of the shared list. The page field must be set before each call,
 * because coinGettingRecord reads it instead of taking it as a parameter.
 */
package com.ixdadex.brush.af.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ixdadex.brush.af.R;
import com.ixdadex.brush.af.adapter.TreasureVaultMoneyAdapter;
import com.ixdadex.brush.af.model.CoinRecordInfo;
import com.ixdadex.brush.af.myhttp.ServiceCallback;
import com.ixdadex.brush.af.myhttp.res.CommonListResult;
import com.ixdadex.brush.af.utils.MD5Utils;
import com.ixdadex.brush.af.widget.AutoListView;

public class TreasureVaultMoneyDetailsMoreAc extends BaseActivity {

    private ImageView img_bg_treasure_vault_money_details_get;
    private ImageView img_treasure_vault_money_details_get_title;//收福币Title
    private ImageView img_treasure_vault_money_details_pay_title;//花福币Title

    private AutoListView lv_treasure_vault_money_details_more;
    /**
     * Both adapters wrap the same shared list and differ only in the mode argument, 1 or 2, given
     * in initView.
     */
    private TreasureVaultMoneyAdapter<CoinRecordInfo> treasureVaultMoneyAdapterGet;//福币收Adapter
    private TreasureVaultMoneyAdapter<CoinRecordInfo> treasureVaultMoneyAdapterPay;//福币花Adapter

    public static TreasureVaultMoneyDetailsMoreAc instance;

    /**
     * One-based page sent with each request: refresh and tab switch reset it to 1, load-more
     * raises it, and a failed later-page request lowers it again.
     */
    private int page = 1;//页码
    /**
     * Rows per request; nothing here changes it, so every request asks for 10.
     */
    private int psize = 10;//页长 默认10

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_treasure_vault_money_details_more);
        instance = this;

        initView();

        myListen();

        //初始化福币列表数据
        App.getInstance().getUserInfo().getCoinRecordInfos().clear();
        // Type 1 matches the get title that initView marks selected, so the first load agrees with
        // the visible tab.
        coinGettingRecord(1);
    }

    private void myListen() {
        lv_treasure_vault_money_details_more.setOnRefreshListener(new AutoListView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Refresh restarts at page 1 and empties the shared list, notifying both adapters
                // before the request, so the old rows disappear while the new page loads.
                page = 1;
                App.getInstance().getUserInfo().getCoinRecordInfos().clear();
                treasureVaultMoneyAdapterGet.notifyDataSetChanged();
                treasureVaultMoneyAdapterPay.notifyDataSetChanged();
                if (img_treasure_vault_money_details_get_title.isSelected()) {
                    coinGettingRecord(1);
                } else {
                    coinGettingRecord(2);
                }
            }
        });

        lv_treasure_vault_money_details_more.setOnLoadListener(new AutoListView.OnLoadListener() {

            @Override
            public void onLoad() {
                // Loads the next page of the tab shown; for example, page moves from 2 to 3 and
                // the third page is requested.
                page++;
                if (img_treasure_vault_money_details_get_title.isSelected()) {
                    coinGettingRecord(1);
                } else {
                    coinGettingRecord(2);
                }
            }
        });
    }

    private void initView() {
        img_bg_treasure_vault_money_details_get = (ImageView) findViewById(R.id.img_bg_treasure_vault_money_details_get);
        initBGImgview(img_bg_treasure_vault_money_details_get, R.drawable.treasure_vault_money_details_bg);

        img_treasure_vault_money_details_get_title = (ImageView) findViewById(R.id.img_treasure_vault_money_details_get_title);
        // The get title's selected state marks the active tab, and every handler reads it.
        img_treasure_vault_money_details_get_title.setSelected(true);
        img_treasure_vault_money_details_pay_title = (ImageView) findViewById(R.id.img_treasure_vault_money_details_pay_title);
        img_treasure_vault_money_details_pay_title.setSelected(false);

        lv_treasure_vault_money_details_more = (AutoListView) findViewById(R.id.lv_treasure_vault_money_details_more);

        treasureVaultMoneyAdapterGet = new TreasureVaultMoneyAdapter<>(this, App.getInstance().getUserInfo().getCoinRecordInfos(), 1);
        treasureVaultMoneyAdapterPay = new TreasureVaultMoneyAdapter<>(this, App.getInstance().getUserInfo().getCoinRecordInfos(), 2);

        // The received-records adapter is attached first, matching the selected get title.
        lv_treasure_vault_money_details_more.setAdapter(treasureVaultMoneyAdapterGet);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_treasure_vault_money_details_get_back:
                onBackPressed();
                break;
            case R.id.img_treasure_vault_money_details_get_title:
                // Tapping a tab, even the one already shown, clears the list and reloads its page
                // 1.
                updateTitile(1);
                break;
            case R.id.img_treasure_vault_money_details_pay_title:
                updateTitile(2);
                break;
            case R.id.img_treasure_vault_money_details_get_money:
                startActivity(new Intent(TreasureVaultMoneyDetailsMoreAc.this, FastGetMoneyAc.class));
                break;
        }
    }

    /**
     * 获取福币收支记录
     *
     * @param type 1收福币 2花福币
     */
    private void coinGettingRecord(int type) {

        showProgressDialog();

        // Type, page and psize are sent as strings, e.g. "2", "1", "10" for the first page of
        // spent records.
        App.getInstance().getApiHttpHelper().coinGettingRecord(MD5Utils.md5("toothbrushcoingettingrecordYOUR_API_SALT"), App.getInstance().getUserInfo().getToken(),
                type + "", page + "", psize + "", new ServiceCallback<CommonListResult<CoinRecordInfo>>() {

                    @Override
                    public void error(String s) {
                        hideProgressDialog();
                        // On error both the refresh and the load indicators are ended, so the list
                        // can start another pull. A failed load-more steps page back, so the next
                        // load asks for the same page.
                        if (page > 1) page--;
                        lv_treasure_vault_money_details_more.onRefreshComplete();
                        lv_treasure_vault_money_details_more.onLoadComplete();
                        App.toast(s);
                    }

                    @Override
                    public void done(int i, CommonListResult<CoinRecordInfo> commonListResult) {
                        hideProgressDialog();

                        if (commonListResult.status == 1) {//失败
                            App.toast(commonListResult.msg);
                        } else if (commonListResult.status == 0) {//成功
                            if (commonListResult.data != null) {
                                // Rows are appended at the current end, so pages build up in reply
                                // order; a null data list adds nothing.
                                App.getInstance().getUserInfo().getCoinRecordInfos().addAll(App.getInstance().getUserInfo().getCoinRecordInfos().size(), commonListResult.data);
                            }
                            // notify the adapter currently attached to the list
                            if (img_treasure_vault_money_details_get_title.isSelected()) {
                                treasureVaultMoneyAdapterGet.notifyDataSetChanged();
                            } else {
                                treasureVaultMoneyAdapterPay.notifyDataSetChanged();
                            }
                        }
                        // Both indicators are ended after every reply, whatever its status, so the
                        // list can start another pull.
                        lv_treasure_vault_money_details_more.onRefreshComplete();
                        lv_treasure_vault_money_details_more.onLoadComplete();

                        // Gives the list the number of rows just received, or 0 when data is null.
                        lv_treasure_vault_money_details_more.setResultSize(commonListResult.data == null ? 0 : commonListResult.data.size());
                    }
                });
    }

    /**
     * Switches tabs: type 1 or 2 resets page, swaps the selected titles, attaches that tab's
     * adapter, empties the shared list and fetches page 1; any other type does nothing.
     */
    public void updateTitile(int type) {
        switch (type) {
            case 1:
                page = 1;
                img_treasure_vault_money_details_get_title.setSelected(true);
                img_treasure_vault_money_details_pay_title.setSelected(false);
                lv_treasure_vault_money_details_more.setAdapter(treasureVaultMoneyAdapterGet);
                App.getInstance().getUserInfo().getCoinRecordInfos().clear();
                treasureVaultMoneyAdapterGet.notifyDataSetChanged();
                coinGettingRecord(1);
                break;
            case 2:
                page = 1;
                img_treasure_vault_money_details_get_title.setSelected(false);
                img_treasure_vault_money_details_pay_title.setSelected(true);
                lv_treasure_vault_money_details_more.setAdapter(treasureVaultMoneyAdapterPay);
                App.getInstance().getUserInfo().getCoinRecordInfos().clear();
                treasureVaultMoneyAdapterPay.notifyDataSetChanged();
                coinGettingRecord(2);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Frees the background image loaded in initView before the base class finishes destroying
        // the activity.
        releaseImageViewResouce(img_bg_treasure_vault_money_details_get);
        super.onDestroy();
    }
}
