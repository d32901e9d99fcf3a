/*
 * Collects a new delivery address and saves it to the server. The area text is filled only by the
 * AddSelectDialog confirm callback, and the default toggle's selected state becomes status "1" or
 * "0". On save, addToothbrushAddress validates the fields in order. When the server reports
 * success it calls getToothbrushAddress, which refills the address list held in App's user info
 * and then finishes the screen, so the previous screen finds the fresh list.
 */
package com.ixdadex.brush.af.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdadex.brush.af.R;
import com.ixdadex.brush.af.model.UserAddressInfo;
import com.ixdadex.brush.af.myhttp.ServiceCallback;
import com.ixdadex.brush.af.myhttp.res.CommonListResult;
import com.ixdadex.brush.af.utils.MD5Utils;
import com.ixdadex.brush.af.utils.MyTextWatcher;
import com.ixdadex.brush.af.utils.Util;
import com.ixdadex.brush.af.widget.AddSelectDialog;

public class AddressAddAc extends BaseActivity {
    private ImageView img_bg_address_add, img_set_comment_addr;
    private TextView tv_address_add_area;
    private EditText et_address_add_name, et_address_add_mobile, et_address_add_address;
    private AddSelectDialog diaAddr;
    /**
     * Points at the most recently created instance and is assigned in onCreate.
     */
    public static AddressAddAc instance;
    /**
     * These are copied from the views on each save attempt; status holds "1" or "0".
     */
    private String name, mobile, address, status, area;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_add);
        instance = this;
        initView();
        setMyListen();
        // The dialog is built after initView because its confirm callback writes into
        // tv_address_add_area.
        initAddrDialog();
    }

    private void initAddrDialog() {
        diaAddr = new AddSelectDialog(AddressAddAc.this, new AddSelectDialog.CancleClick() {
            @Override
            public void click(View paramView) {
                diaAddr.dismiss();
            }

            @Override
            public void clickConform(String region) {
                // The region string from the dialog is shown as is and is read back as area when
                // saving.
                tv_address_add_area.setText(region);
                diaAddr.dismiss();
            }
        });
    }

    private void setMyListen() {
        img_set_comment_addr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the selection; this selected state is the only record of the
                // default flag and is read at save time.
                img_set_comment_addr.setSelected(!img_set_comment_addr.isSelected());
            }
        });
    }

    private void initView() {
        img_bg_address_add = (ImageView) findViewById(R.id.img_bg_address_add);
        initBGImgview(img_bg_address_add, R.drawable.address_add_bg);
        img_set_comment_addr = (ImageView) findViewById(R.id.img_set_comment_addr);
        // A new address starts selected, so saving without tapping the toggle sends status "1".
        img_set_comment_addr.setSelected(true);
        tv_address_add_area = (TextView) findViewById(R.id.tv_address_add_area);
        et_address_add_name = (EditText) findViewById(R.id.et_address_add_name);
        // MyTextWatcher is given 30 for the name and 50 for the address; mobile gets no watcher
        // and is checked for format at save time instead.
        et_address_add_name.addTextChangedListener(new MyTextWatcher(30, et_address_add_name));
        et_address_add_mobile = (EditText) findViewById(R.id.et_address_add_mobile);
        et_address_add_address = (EditText) findViewById(R.id.et_address_add_address);
        et_address_add_address.addTextChangedListener(new MyTextWatcher(50, et_address_add_address));
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_address_add_area:
                diaAddr.show();
                break;
            case R.id.img_address_add_back:
                onBackPressed();
                break;
            case R.id.img_address_add_save:
                addToothbrushAddress();
                break;
            default:
                break;
        }
    }

    private void addToothbrushAddress() {
        name = et_address_add_name.getText().toString().trim();
        mobile = et_address_add_mobile.getText().toString().trim();
        address = et_address_add_address.getText().toString().trim();
        area = tv_address_add_area.getText().toString().trim();
        // Checks stop at the first failure with a toast, in this order: empty name, empty mobile,
        // mobile format, empty address, empty area. A mobile value passes if either isMobileNO or
        // isPhoneNO accepts it.
        if (TextUtils.isEmpty(name)) {
            App.toast("请填写收货人姓名！");
        } else if (TextUtils.isEmpty(mobile)) {
            App.toast("请填写收货人联系电话！");
        } else if (!Util.isMobileNO(mobile) && !Util.isPhoneNO(mobile)) {
            App.toast("联系电话格式不正确");
        } else if (TextUtils.isEmpty(address)) {
            App.toast("请填写收货人详细地址！");
        }else if (TextUtils.isEmpty(area)) {
            App.toast("请选择区域！");
        }
        else {
            if (img_set_comment_addr.isSelected()) {
                status = "1";
            } else {
                status = "0";
            }
            // The progress dialog is shown before the request and hidden in both the error and
            // done callbacks.
            showProgressDialog();
            // The request carries the logged-in user's token and the five form values; the first
            // argument is the MD5 of a fixed string that differs per endpoint.
            App.getInstance()
                    .getApiHttpHelper()
                    .addToothbrushAddress(MD5Utils.md5("toothbrushaddressaddAPI_SALT_PLACEHOLDER"),
                            App.getInstance().getUserInfo().getToken(), name, mobile, status, address, area,
                            new ServiceCallback<CommonListResult<UserAddressInfo>>() {

                                @Override
                                public void error(String msg) {
                                    hideProgressDialog();
                                    App.toast(msg);
                                }

                                @Override
                                public void done(int what, CommonListResult<UserAddressInfo> obj) {
                                    hideProgressDialog();
                                    // Status 1 means the server refused and its msg is toasted
                                    // while the screen stays open. Status 0 triggers the list
                                    // reload. Any other status only hides the progress dialog.
                                    if (obj.status == 1) {
                                        App.toast(obj.msg);
                                    } else if (obj.status == 0) {
                                        getToothbrushAddress();
                                    }
                                }
                            });
        }
    }

    /**
     * Reloads the whole list after a save so that the list kept in user info matches the server.
     */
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
                                if (obj.status == 1) {
                                    App.toast(obj.msg);
                                } else if (obj.status == 0) {
                                    // clear then addAll replaces the contents in place, keeping
                                    // the same list object that AddressManagementAc's adapter was
                                    // given.
                                    App.getInstance().getUserInfo().getUserAddressInfos().clear();
                                    App.getInstance().getUserInfo().getUserAddressInfos().addAll(obj.data);
                                    for (int i = 0; i < App.getInstance().getUserInfo().getUserAddressInfos().size(); i++) {
                                        // Every entry whose status is "1" gets choice_flag 1; the
                                        // other entries keep whatever flag they were parsed with.
                                        if (App.getInstance().getUserInfo().getUserAddressInfos().get(i).getStatus()
                                                .equals("1")) {
                                            App.getInstance().getUserInfo().getUserAddressInfos().get(i)
                                                    .setChoice_flag(1);
                                            UserAddressInfo info = App.getInstance().getUserInfo().getUserAddressInfos()
                                                    .get(i);
                                        }
                                    }
                                    // The screen finishes only after the list has been refilled;
                                    // on status 1 it stays open.
                                    AddressAddAc.this.finish();
                                }
                            }
                        });
    }


    @Override
    protected void onResume() {

        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The background is released before super.onDestroy runs.
        releaseImageViewResouce(img_bg_address_add);
        super.onDestroy();
    }
}
