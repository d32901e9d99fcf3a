/*
 * Lists the user's addresses and lets the user delete one or open the add screen. The adapter is
 * bound to the address list held in App's user info. Each refresh clears and refills that list in
 * place and then calls notifyDataSetChanged. onResume refetches from the server every time the
 * screen comes back, which picks up changes made by the add and edit screens. Deletion takes two
 * steps: deletePosition is set, then the sure button in the tip dialog calls
 * deleteToothbrushAddress for that index.
 */
package com.ixdadex.brush.af.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.ixdadex.brush.af.R;
import com.ixdadex.brush.af.adapter.AddressManagementAdapter;
import com.ixdadex.brush.af.model.UserAddressInfo;
import com.ixdadex.brush.af.myhttp.ServiceCallback;
import com.ixdadex.brush.af.myhttp.res.CommonListResult;
import com.ixdadex.brush.af.utils.MD5Utils;
import com.ixdadex.brush.af.widget.PercentRelativeLayout;

public class AddressManagementAc extends BaseActivity {
    private ImageView img_bg_address_management;
    private ListView lv_address_management;
    private AddressManagementAdapter<UserAddressInfo> addressManagementAdapter;
    private PercentRelativeLayout prl_address_management;
    /**
     * Set in onCreate and reset to null in onDestroy, so it is non-null only while this screen is
     * alive.
     */
    public static AddressManagementAc instance;
    /**
     * This is the index in the shared list of the entry to delete, and -1 means none has been
     * chosen. It is public so it can be set before the tip dialog's sure button is tapped.
     */
    public int deletePosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_management);
        instance = this;
        initView();
        // The tip uses App's textImgID[7] image and is attached to prl_address_management, which
        // initView must have found first.
        initDialogTip(AddressManagementAc.this, App.getInstance().textImgID[7], prl_address_management);
    }

    @Override
    protected void initDialogTip(Context context, int textImgId, PercentRelativeLayout layoutView) {
        super.initDialogTip(context, textImgId, layoutView);
        // The sure callback hides the tip before sending the delete request.
        diaologTipSetOnClickSureListener(new IDialogTipCallBack() {

            @Override
            public void onClickSure() {
                hideDialogTip();
                deleteToothbrushAddress();
            }
        });
    }

    private void initView() {
        img_bg_address_management = (ImageView) findViewById(R.id.img_bg_address_management);
        initBGImgview(img_bg_address_management, R.drawable.address_management_bg);
        prl_address_management = (PercentRelativeLayout) findViewById(R.id.prl_address_management);
        lv_address_management = (ListView) findViewById(R.id.lv_address_management);
        // The adapter is given the list from user info; the refresh and delete callbacks change
        // that list and then notify the adapter.
        addressManagementAdapter = new AddressManagementAdapter<UserAddressInfo>(AddressManagementAc.this, App
                .getInstance().getUserInfo().getUserAddressInfos());
        lv_address_management.setAdapter(addressManagementAdapter);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_address_management_back:
                onBackPressed();
                break;
            case R.id.img_address_management_add:
                startActivity(new Intent(AddressManagementAc.this, AddressAddAc.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        // The fetch runs on every resume, including the first one after onCreate, so the list is
        // loaded here and not in initView.
        getToothbrushAddress();
        super.onResume();
    }

    private void deleteToothbrushAddress() {
        showProgressDialog();
        // The address_id is looked up from deletePosition when the request is built.
        App.getInstance()
                .getApiHttpHelper()
                .deleteToothbrushAddress(MD5Utils.md5("toothbrushaddressdeleteAPI_SALT_PLACEHOLDER"),
                        App.getInstance().getUserInfo().getToken(),
                        App.getInstance().getUserInfo().getUserAddressInfos().get(deletePosition).getAddress_id(),
                        new ServiceCallback<CommonListResult<UserAddressInfo>>() {

                            @Override
                            public void error(String msg) {
                                hideProgressDialog();
                                App.toast(msg);
                            }

                            @Override
                            public void done(int what, CommonListResult<UserAddressInfo> obj) {
                                hideProgressDialog();
                                Log.e("tag", "deleteToothbrushAddress_done=" + obj);
                                Log.e("tag", "deleteToothbrushAddress_done=" + obj.data);
                                if (obj.status == 1) {
                                    App.toast(obj.msg);
                                } else if (obj.status == 0) {
                                    // The local entry is removed at deletePosition only after the
                                    // server reports status 0, and the adapter is then notified so
                                    // the row disappears.
                                    App.getInstance().getUserInfo().getUserAddressInfos().remove(deletePosition);
                                    addressManagementAdapter.notifyDataSetChanged();
                                }
                            }
                        });
    }

    private void getToothbrushAddress() {
        showProgressDialog();
        App.getInstance()
                .getApiHttpHelper()
                .getToothbrushAddress(MD5Utils.md5("toothbrushaddressAPI_SALT_PLACEHOLDER"),
                        App.getInstance().getUserInfo().getToken(),
                        new ServiceCallback<CommonListResult<UserAddressInfo>>() {

                            @Override
                            public void error(String msg) {
                                hideProgressDialog();
                                App.toast(msg);
                            }

                            @Override
                            public void done(int what, CommonListResult<UserAddressInfo> obj) {
                                hideProgressDialog();
                                Log.e("tag", "getToothbrushAddress_done=" + obj.data);
                                if (obj.status == 1) {
                                    App.toast(obj.msg);
                                } else if (obj.status == 0) {
                                    // clear then addAll keeps the adapter's list object and
                                    // replaces its contents with the server data.
                                    App.getInstance().getUserInfo().getUserAddressInfos().clear();
                                    App.getInstance().getUserInfo().getUserAddressInfos().addAll(obj.data);

                                    addressManagementAdapter.notifyDataSetChanged();
                                }
                            }
                        });
    }

    @Override
    protected void onDestroy() {
        releaseImageViewResouce(img_bg_address_management);
        // instance is cleared so the static field stops pointing at a destroyed screen.
        instance = null;
        super.onDestroy();
    }
}
