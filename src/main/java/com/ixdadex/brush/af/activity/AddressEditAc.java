/*
 * Edits one existing entry of the address list held in App's user info. initView reads the list
 * index from the "edit_address_position" extra, fills every field and the default toggle from that
 * entry, and keeps the entry for its address_id. Saving validates the fields in the same order as
 * the add screen and sends them with that id. On status 0 the screen only finishes and leaves the
 * local list untouched; AddressManagementAc refetches the list in its onResume.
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

public class AddressEditAc extends BaseActivity {
    private ImageView img_bg_address_edit, img_set_comment_addr;
    private TextView tv_address_edit_area;
    private EditText et_address_edit_name, et_address_edit_mobile, et_address_edit_address;
    private AddSelectDialog diaAddr;
    public static AddressEditAc instance;
    private String name, mobile, address, status, area;
    /**
     * This is the index into the shared list, or -1 when the intent has no "edit_address_position"
     * extra.
     */
    private int position = 0;
    /**
     * This is the entry at position, read once in initView; only its address_id is sent on save,
     * and the other values come from the views.
     */
    private UserAddressInfo addressInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_edit);
        instance = this;
        initView();
        setMyListen();
        initAddrDialog();
    }

    private void initAddrDialog() {
        diaAddr = new AddSelectDialog(AddressEditAc.this, new AddSelectDialog.CancleClick() {
            @Override
            public void click(View paramView) {
                diaAddr.dismiss();
            }

            @Override
            public void clickConform(String region) {
                tv_address_edit_area.setText(region);
                diaAddr.dismiss();
            }
        });
    }

    private void setMyListen() {
        img_set_comment_addr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img_set_comment_addr.setSelected(!img_set_comment_addr.isSelected());
            }
        });
    }

    private void initView() {
        position = getIntent().getIntExtra("edit_address_position", -1);
        addressInfo = App.getInstance().getUserInfo().getUserAddressInfos().get(position);
        img_bg_address_edit = (ImageView) findViewById(R.id.img_bg_address_edit);
        initBGImgview(img_bg_address_edit, R.drawable.address_add_bg);
        img_set_comment_addr = (ImageView) findViewById(R.id.img_set_comment_addr);
        // Status "1" selects the toggle, so the stored default flag is shown and is sent back
        // unchanged unless the user taps.
        if (addressInfo.getStatus().equals("1")) {
            img_set_comment_addr.setSelected(true);
        } else {
            img_set_comment_addr.setSelected(false);
        }
        tv_address_edit_area = (TextView) findViewById(R.id.tv_address_edit_area);
        tv_address_edit_area.setText(addressInfo.getArea());
        et_address_edit_name = (EditText) findViewById(R.id.et_address_edit_name);
        et_address_edit_name.setText(addressInfo.getName());
        // Each watcher is added after setText, so the prefilled text does not pass through the
        // length watcher; only later edits do.
        et_address_edit_name.addTextChangedListener(new MyTextWatcher(30, et_address_edit_name));
        et_address_edit_mobile = (EditText) findViewById(R.id.et_address_edit_mobile);
        et_address_edit_mobile.setText(addressInfo.getMobile());
        et_address_edit_address = (EditText) findViewById(R.id.et_address_edit_address);
        et_address_edit_address.setText(addressInfo.getAddress());
        et_address_edit_address.addTextChangedListener(new MyTextWatcher(50, et_address_edit_address));
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_address_edit_area:
                diaAddr.show();
                break;
            case R.id.img_address_edit_back:
                onBackPressed();
                break;
            case R.id.img_address_edit_save:
                updateToothbrushAddress();
                break;
            default:
                break;
        }
    }

    /**
     * @Description: 更新管理地址信息
     */
    private void updateToothbrushAddress() {
        name = et_address_edit_name.getText().toString().trim();
        mobile = et_address_edit_mobile.getText().toString().trim();
        address = et_address_edit_address.getText().toString().trim();
        area = tv_address_edit_area.getText().toString().trim();
        // The same order as the add screen applies: name, mobile empty, mobile format, address,
        // area. Each failure stops with a toast.
        if (TextUtils.isEmpty(name)) {
            App.toast("请填写收货人姓名！");
        } else if (TextUtils.isEmpty(mobile)) {
            App.toast("请填写收货人联系电话！");
        } else if (!Util.isMobileNO(mobile) && !Util.isPhoneNO(mobile)) {
            App.toast("联系电话格式不正确");
        } else if (TextUtils.isEmpty(address)) {
            App.toast("请填写收货人详细地址！");
        } else if (TextUtils.isEmpty(area)) {
            App.toast("请选择区域！");
        }
        else {
            if (img_set_comment_addr.isSelected()) {
                status = "1";
            } else {
                status = "0";
            }
            showProgressDialog();
            // Passing addressInfo's address_id lets the server update the existing record instead
            // of creating a new one.
            App.getInstance()
                    .getApiHttpHelper()
                    .updateToothbrushAddress(MD5Utils.md5("toothbrushaddressupdateAPI_SALT_PLACEHOLDER"),
                            App.getInstance().getUserInfo().getToken(), name, mobile, status, address,
                            area, addressInfo.getAddress_id(),
                            new ServiceCallback<CommonListResult<UserAddressInfo>>() {

                                @Override
                                public void error(String msg) {
                                    hideProgressDialog();
                                    App.toast(msg);
                                }

                                @Override
                                public void done(int what, CommonListResult<UserAddressInfo> obj) {
                                    hideProgressDialog();
                                    // Status 1 toasts the server message and keeps the form open;
                                    // status 0 closes it.
                                    if (obj.status == 1) {
                                        App.toast(obj.msg);
                                    } else if (obj.status == 0) {
                                        AddressEditAc.this.finish();
                                    }
                                }
                            });
        }
    }

    @Override
    protected void onResume() {

        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The background is released before super.onDestroy runs.
        releaseImageViewResouce(img_bg_address_edit);
        super.onDestroy();
    }
}
