/*
 * Shows one exchange order in detail. The order is found by the index passed in the
 * MyExchangePosition extra, looked up in the order list kept in the shared user info. initView
 * fills every field in one pass. Status codes 0 to 4 become labels, pay_type decides how the unit
 * and total prices are written, and an empty courier number shows a placeholder. The call button
 * dials a fixed number through PhoneUtils.
 */
package com.ixdadex.brush.af.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdadex.brush.af.R;
import com.ixdadex.brush.af.model.OrderDetialsInfo;
import com.ixdadex.brush.af.utils.ImageLoaderUtil;
import com.ixdadex.brush.af.utils.PhoneUtils;

import java.math.BigDecimal;

/**
 * @Title MyOrderDetailsAc.java 我的兑换 订单详情
 */
public class MyOrderDetailsAc extends BaseActivity {
    public static MyOrderDetailsAc instance;
    private ImageView img_bg_my_order_details, img_treasure_vault_item_bg;
    private TextView tv_my_order_details_status, tv_my_order_details_name, tv_my_order_details_mobile, tv_my_order_details_address, tv_my_order_details_goods_name, tv_my_order_details_one_price,
            tv_my_order_details_goods_number, tv_my_order_details_goods_type, tv_my_order_details_all_price, tv_my_order_details_order_number, tv_my_order_details_courier_number,
            tv_my_order_details_order_data;
    /**
     * The caller must pass a valid index; the default of -1 makes the list lookup below throw.
     */
    private int position = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order_details);
        instance = this;
        initView();
    }

    private void initView() {
        position = getIntent().getIntExtra("MyExchangePosition", -1);
        // The index refers to the list as it was when the row was tapped; if that list is cleared
        // or reloaded first, the same index can point at another order or fail.
        OrderDetialsInfo orderDetialsInfo = App.getInstance().getUserInfo().getOrderDetialsInfos().get(position);
        img_bg_my_order_details = (ImageView) findViewById(R.id.img_bg_my_order_details);
        this.initBGImgview(img_bg_my_order_details, R.drawable.my_order_details_bg);
        tv_my_order_details_status = (TextView) findViewById(R.id.tv_my_order_details_status);
        // A status outside 0 to 4 leaves the text view with the layout's default text.
        switch (orderDetialsInfo.getStatus()) {
            case 0:
                tv_my_order_details_status.setText("未付款");
                break;
            case 1:
                tv_my_order_details_status.setText("未发货");
                break;
            case 2:
                tv_my_order_details_status.setText("已发货");
                break;
            case 3:
                tv_my_order_details_status.setText("确认收货");
                break;
            case 4:
                tv_my_order_details_status.setText("交易失败");
                break;
            default:
                break;
        }
        tv_my_order_details_name = (TextView) findViewById(R.id.tv_my_order_details_name);
        tv_my_order_details_name.setText(orderDetialsInfo.getName());
        tv_my_order_details_mobile = (TextView) findViewById(R.id.tv_my_order_details_mobile);
        tv_my_order_details_mobile.setText(orderDetialsInfo.getMobile());
        tv_my_order_details_address = (TextView) findViewById(R.id.tv_my_order_details_address);
        tv_my_order_details_address.setText(orderDetialsInfo.getAddress());
        img_treasure_vault_item_bg = (ImageView) findViewById(R.id.img_treasure_vault_item_bg);
        // The image path from the order is appended to a fixed host prefix.
        ImageLoaderUtil.getInstance(this).displayFromUrl("http://images.example/" + orderDetialsInfo.getImage_link(), img_treasure_vault_item_bg);
        tv_my_order_details_goods_name = (TextView) findViewById(R.id.tv_my_order_details_goods_name);
        tv_my_order_details_goods_name.setText(orderDetialsInfo.getGoods_name());
        tv_my_order_details_one_price = (TextView) findViewById(R.id.tv_my_order_details_one_price);
        // A pay_type other than "0", "1" or "2" leaves the unit price unset, and getPay_type must
        // not be null for equals to be called.
        if (orderDetialsInfo.getPay_type().equals("0")) //金币支付
        {
            tv_my_order_details_one_price.setText(orderDetialsInfo.getPay_coin() + "金币");
        } else if (orderDetialsInfo.getPay_type().equals("1")) //人民币支付
        {
            tv_my_order_details_one_price.setText("¥" + orderDetialsInfo.getPay_cny());
        } else if (orderDetialsInfo.getPay_type().equals("2")) //混合支付
        {
            tv_my_order_details_one_price.setText(orderDetialsInfo.getPay_mix_coin() + "金币+" + "¥" + orderDetialsInfo.getPay_mix_cny());
        }
        tv_my_order_details_goods_number = (TextView) findViewById(R.id.tv_my_order_details_goods_number);
        // The count is shown after a multiplication sign, for example ×3.
        tv_my_order_details_goods_number.setText("×" + orderDetialsInfo.getCount());
        tv_my_order_details_goods_type = (TextView) findViewById(R.id.tv_my_order_details_goods_type);
        tv_my_order_details_goods_type.setText(orderDetialsInfo.getType());
        tv_my_order_details_all_price = (TextView) findViewById(R.id.tv_my_order_details_all_price);
        // The total uses the same three pay_type branches as the unit price; any other value
        // leaves it unset.
        if (orderDetialsInfo.getPay_type().equals("0")) //金币支付
        {
            // Coin totals use int arithmetic: 120 coins times a count of 3 shows 总金额：360金币. Both
            // strings must parse as integers, or parseInt throws.
            tv_my_order_details_all_price.setText("总金额：" + Integer.parseInt(orderDetialsInfo.getPay_coin()) * Integer.parseInt(orderDetialsInfo.getCount()) + "金币");
        } else if (orderDetialsInfo.getPay_type().equals("1")) //人民币支付
        {
            // Yuan is multiplied exactly, then shown as a double: "12.5" times "2" shows
            // "总金额：¥25.0" and "29.9" times "3" shows "总金额：¥89.7".
            tv_my_order_details_all_price.setText("总金额：¥" + new BigDecimal(orderDetialsInfo.getPay_cny()).multiply(new BigDecimal(orderDetialsInfo.getCount())).doubleValue());
        } else if (orderDetialsInfo.getPay_type().equals("2")) //混合支付
        {
            // Mixed pay joins both rules: 50 coins and 9.9 yuan times 2 shows 总金额：100金币+¥19.8.
            tv_my_order_details_all_price.setText("总金额：" + Integer.parseInt(orderDetialsInfo.getPay_mix_coin()) * Integer.parseInt(orderDetialsInfo.getCount()) + "金币" + "+" + "¥" + new BigDecimal(orderDetialsInfo.getPay_mix_cny()).multiply(new BigDecimal(orderDetialsInfo.getCount())).doubleValue());
        }
        tv_my_order_details_order_number = (TextView) findViewById(R.id.tv_my_order_details_order_number);
        tv_my_order_details_order_number.setText(orderDetialsInfo.getOrder_id());
        tv_my_order_details_courier_number = (TextView) findViewById(R.id.tv_my_order_details_courier_number);
        // TextUtils.isEmpty treats both null and "" as no courier number, which shows the
        // placeholder.
        if (TextUtils.isEmpty(orderDetialsInfo.getPost_code())) {
            tv_my_order_details_courier_number.setText("暂无物流信息");
        } else {
            tv_my_order_details_courier_number.setText(orderDetialsInfo.getPost_code());
        }
        tv_my_order_details_order_data = (TextView) findViewById(R.id.tv_my_order_details_order_data);
        tv_my_order_details_order_data.setText(orderDetialsInfo.getCtime());
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_my_order_details_back:
                onBackPressed();
                break;
            case R.id.img_my_order_details_call:
                // Dials a fixed customer-service number through PhoneUtils.
                PhoneUtils.callPhone(MyOrderDetailsAc.this, "4000000000");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        releaseImageViewResouce(img_bg_my_order_details);
        // Clearing instance keeps the static field from outliving this screen.
        instance = null;
        super.onDestroy();
    }
}
