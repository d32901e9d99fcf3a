/*
 * Lists the user's saved delivery addresses, held in the user info from App, and lets the user
 * confirm one for a goods exchange. On every resume the address list is fetched from the server,
 * refilled in place, and entries with status "1" are marked as chosen. The add and edit buttons
 * are toggled to match whether any addresses exist. Confirming either closes the screen, when it
 * was opened with the "NowExchangeAc" extra, or calls buyGoods, which sends the first chosen
 * address with the goods id and shipping type and stores the returned coin total.
 */
package com.ixdadex.brush.af.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.ixdadex.brush.af.R;
import com.ixdadex.brush.af.adapter.ChoiceAddressAdapter;
import com.ixdadex.brush.af.model.UserAddressInfo;
import com.ixdadex.brush.af.model.UserInfo;
import com.ixdadex.brush.af.myhttp.ServiceCallback;
import com.ixdadex.brush.af.myhttp.res.CommonListResult;
import com.ixdadex.brush.af.utils.MD5Utils;

/**
 * 从兑换过来的，选择收获地址
 */
public class ChoiceAddressAc extends BaseActivity {

    /**
     * Points at the most recently created instance of this screen until it is destroyed.
     */
    public static ChoiceAddressAc instance;

    private ImageView img_bg_choice_address;
    private ImageView img_choice_address_add;
    private ImageView img_choice_address_edit;

    private ListView lv_choice_address;
    private ChoiceAddressAdapter<UserAddressInfo> choiceAddressAdapter;

    private String shippingType = "0";
    private int exchangeGoodID = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choice_address);

        instance = this;
        initView();
    }

    private void initView() {
        // Both fields are replaced from the intent. If the extras are absent, shippingType becomes
        // null and exchangeGoodID becomes -1, which buyGoods then sends as "-1".
        shippingType = getIntent().getStringExtra("Shipping");
        exchangeGoodID = getIntent().getIntExtra("exchangeGoodID", -1);

        img_bg_choice_address = (ImageView) findViewById(R.id.img_bg_choice_address);
        initBGImgview(img_bg_choice_address, R.drawable.choice_address_bg);

        img_choice_address_add = (ImageView) findViewById(R.id.img_choice_address_add);
        img_choice_address_edit = (ImageView) findViewById(R.id.img_choice_address_edit);

        lv_choice_address = (ListView) findViewById(R.id.lv_choice_address);

        // The adapter is built from the list that getUserAddressInfos returns.
        // getToothbrushAddress clears and refills that list rather than replacing it, then
        // notifies this adapter.
        choiceAddressAdapter = new ChoiceAddressAdapter<UserAddressInfo>(this, App.getInstance().getUserInfo().getUserAddressInfos());
        lv_choice_address.setAdapter(choiceAddressAdapter);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_choice_address_add:// 添加地址
                startActivity(new Intent(this, AddressAddAc.class));
                break;

            case R.id.img_choice_address_back:// 返回
                onBackPressed();
                break;

            case R.id.img_choice_address_edit:// 编辑收货地址
                goToEditAc();
                break;

            case R.id.img_choice_address_sure:// 确定

                // When opened with this extra, confirming only closes the screen. No purchase
                // request is sent.
                if ("NowExchangeAc".equals(getIntent().getStringExtra("NowExchangeAc"))) {
                    finish();
                    return;
                }

                buyGoods();
                break;

        }
    }

    /**
     * Takes the id of the first address whose choice_flag is 1. An empty id means none is chosen:
     * the user gets a toast and no request is sent.
     */
    private void buyGoods() {
        String address_id = "";
        for (int i = 0; i < App.getInstance().getUserInfo().getUserAddressInfos().size(); i++) {
            if (App.getInstance().getUserInfo().getUserAddressInfos().get(i).getChoice_flag() == 1) {
                address_id = App.getInstance().getUserInfo().getUserAddressInfos().get(i).getAddress_id();
                break;
            }
        }
        if (address_id.equals("")) {
            App.toast("提交失败，请勾选地址后提交");
            return;
        }

        showProgressDialog();
        App.getInstance().getApiHttpHelper().buyGoods(MD5Utils.md5("toothbrushgoodsbuyAPI_SECRET_PLACEHOLDER"),
                App.getInstance().getUserInfo().getToken(), exchangeGoodID + "", address_id, shippingType, new ServiceCallback<CommonListResult<UserInfo>>() {

                    @Override
                    public void error(String msg) {
                        hideProgressDialog();
                        App.toast(msg);
                    }

                    @Override
                    public void done(int resultCode, CommonListResult<UserInfo> obj) {
                        hideProgressDialog();
                        // Status 1 shows the server message. Status 0 with data stores the coin
                        // value from the first returned element. Status 0 with empty or null data
                        // returns without the success toast.
                        if (obj.status == 1) {
                            App.toast(obj.msg);
                        } else if (obj.status == 0) {
                            if (obj.data == null || obj.data.size() == 0) {
                                return;
                            }
                            // 服务器应返回 该用户当前的的总积分

                            App.toast("兑换成功");
                            App.getInstance().getUserInfo().setCoin(obj.data.get(0).getCoin());
                        }
                    }
                });
    }

    /**
     * Opens AddressEditAc with the index of the first chosen address as "edit_address_position".
     * An empty list triggers the toast from the size check and the loop does not run. A non-empty
     * list with nothing chosen reaches the last index and shows the same toast.
     */
    private void goToEditAc() {
        if (App.getInstance().getUserInfo().getUserAddressInfos().size() == 0) {
            App.toast("请勾选地址，再点击编辑!");
        }
        for (int i = 0; i < App.getInstance().getUserInfo().getUserAddressInfos().size(); i++) {
            if (App.getInstance().getUserInfo().getUserAddressInfos().get(i).getChoice_flag() == 1) {
                Intent intent = new Intent(this, AddressEditAc.class);
                intent.putExtra("edit_address_position", i);
                startActivity(intent);
                break;
            } else if (i == (App.getInstance().getUserInfo().getUserAddressInfos().size() - 1)) {
                App.toast("请勾选地址，再点击编辑!");
            }
        }
    }

    /**
     * 获取用户收货地址
     */
    private void getToothbrushAddress() {
        showProgressDialog();
        App.getInstance().getApiHttpHelper().getToothbrushAddress(MD5Utils.md5("toothbrushaddressAPI_SECRET_PLACEHOLDER"),
                App.getInstance().getUserInfo().getToken(), new ServiceCallback<CommonListResult<UserAddressInfo>>() {

                    @Override
                    public void error(String msg) {
                        hideProgressDialog();
                        App.toast(msg);
                    }

                    @Override
                    public void done(int resultCode, CommonListResult<UserAddressInfo> obj) {
                        hideProgressDialog();
                        if (obj.status == 1) {
                            App.toast(obj.msg);
                        } else if (obj.status == 0) {// 获取地址列表
                            // 清空以前的地址列表
                            App.getInstance().getUserInfo().getUserAddressInfos().clear();
                            // The server list replaces the old entries in the same list object.
                            // Each entry with status "1" then gets choice_flag 1. Several entries
                            // may end up chosen, and buyGoods and goToEditAc both take the first
                            // one.
                            App.getInstance().getUserInfo().getUserAddressInfos().addAll(obj.data);
                            for (int i = 0; i < App.getInstance().getUserInfo().getUserAddressInfos().size(); i++) {
                                if (App.getInstance().getUserInfo().getUserAddressInfos().get(i).getStatus().equals("1")) {
                                    App.getInstance().getUserInfo().getUserAddressInfos().get(i).setChoice_flag(1);
                                }
                            }
                            choiceAddressAdapter.notifyDataSetChanged();

                            // A non-empty list shows the edit button and hides the add button; an
                            // empty list does the reverse.
                            if (App.getInstance().getUserInfo().getUserAddressInfos().size() > 0) {
                                img_choice_address_edit.setVisibility(View.VISIBLE);
                                img_choice_address_add.setVisibility(View.GONE);
                            } else {
                                img_choice_address_edit.setVisibility(View.GONE);
                                img_choice_address_add.setVisibility(View.VISIBLE);
                            }

                        }
                    }
                });
    }

    @Override
    protected void onResume() {

        super.onResume();
        // Runs on every return to this screen, including after the add and edit screens started
        // from here finish, so the list is refetched each time.
        getToothbrushAddress();
    }

    @Override
    protected void onDestroy() {
        releaseImageViewResouce(img_bg_choice_address);
        // Cleared so the static field no longer refers to this activity after it is destroyed.
        instance = null;
        super.onDestroy();
    }
}
