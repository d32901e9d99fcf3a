/*
 * Lists the user's orders with one row per OrderDetialsInfo, showing the image, type, name, unit
 * price, count, total and a status label whose buttons depend on the status. Row buttons either
 * start a pay check for an unpaid order, open the order details screen with the row position, or
 * confirm and then delete the order on the server. Both server calls show and hide the progress
 * dialog through the static MyExchangeAc.instance, so that activity must exist while the adapter
 * is in use. A delete removes the entry from the user info's order list before asking the list to
 * redraw.
 */
package com.ixdadex.brush.af.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdadex.brush.af.R;
import com.ixdadex.brush.af.activity.App;
import com.ixdadex.brush.af.activity.MyExchangeAc;
import com.ixdadex.brush.af.activity.MyOrderDetailsAc;
import com.ixdadex.brush.af.model.OrderDetialsInfo;
import com.ixdadex.brush.af.model.OrderInfo;
import com.ixdadex.brush.af.myhttp.ServiceCallback;
import com.ixdadex.brush.af.myhttp.res.CommonListResult;
import com.ixdadex.brush.af.utils.ImageLoaderUtil;
import com.ixdadex.brush.af.utils.MD5Utils;
import com.ixdadex.brush.af.utils.PayUtils;
import com.ixdadex.brush.af.utils.ViewHolder;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class MyExchangeAdapter<T> extends BaseAdapter {
    protected Context context;
    /**
     * Typed as T, but getView casts each element to OrderDetialsInfo, so any other element type
     * fails with ClassCastException when its row is drawn.
     */
    protected List<T> mList = new ArrayList();

    public MyExchangeAdapter(Context context, List<T> mList) {
        this.context = context;
        this.mList = mList;
    }

    public int getCount() {
        return this.mList.size();
    }

    public Object getItem(int position) {
        return this.mList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.adapter_my_exchange, parent, false);
        }
        final OrderDetialsInfo orderDetialsInfo = (OrderDetialsInfo) this.mList.get(position);
        ImageView img_my_exchange_item_bg = (ImageView) ViewHolder.get(convertView, R.id.img_my_exchange_item_bg);
        // A null or empty image link shows the placeholder drawable. Otherwise the link is
        // appended to a fixed base address and loaded into the row image.
        if (orderDetialsInfo.getImage_link() == null || orderDetialsInfo.getImage_link().equals("")) {
            img_my_exchange_item_bg.setImageResource(R.drawable.no_pictrue);
        } else {
            ImageLoaderUtil.getInstance(this.context).displayFromUrl("http://files.example/" + orderDetialsInfo.getImage_link(), img_my_exchange_item_bg);
        }
        ((TextView) ViewHolder.get(convertView, R.id.tv_my_exchange_item_goods_type)).setText(orderDetialsInfo.getType());
        ((TextView) ViewHolder.get(convertView, R.id.tv_my_exchange_item_goods_name)).setText(orderDetialsInfo.getGoods_name());
        TextView tv_my_exchange_item_goods_one_price = (TextView) ViewHolder.get(convertView, R.id.tv_my_exchange_item_goods_one_price);
        // pay_type picks the price format: 0 is coins only, 1 is cash only and 2 is coins plus
        // cash. Any other value leaves the text the recycled view already had. getPay_type must
        // not be null, or equals throws.
        if (orderDetialsInfo.getPay_type().equals("0")) {
            tv_my_exchange_item_goods_one_price.setText(orderDetialsInfo.getPay_coin() + "金币");
        } else if (orderDetialsInfo.getPay_type().equals("1")) {
            tv_my_exchange_item_goods_one_price.setText("¥" + orderDetialsInfo.getPay_cny());
        } else if (orderDetialsInfo.getPay_type().equals("2")) {
            tv_my_exchange_item_goods_one_price.setText(orderDetialsInfo.getPay_mix_coin() + "金币+¥" + orderDetialsInfo.getPay_mix_cny());
        }
        ((TextView) ViewHolder.get(convertView, R.id.tv_my_exchange_item_goods_count)).setText("×" + orderDetialsInfo.getCount());
        TextView tv_my_exchange_item_goods_all_price = (TextView) ViewHolder.get(convertView, R.id.tv_my_exchange_item_goods_all_price);
        // Total is unit price times count: coins as int, cash multiplied exactly and shown as a
        // double. For example, pay_coin "30" and count "2" give "总金额：60金币", and pay_cny "9.9"
        // with count "3" gives "总金额：¥29.7". Non-numeric strings make parseInt or BigDecimal throw
        // NumberFormatException.
        if (orderDetialsInfo.getPay_type().equals("0")) {
            tv_my_exchange_item_goods_all_price.setText("总金额：" + (Integer.parseInt(orderDetialsInfo.getPay_coin()) * Integer.parseInt(orderDetialsInfo.getCount())) + "金币");
        } else if (orderDetialsInfo.getPay_type().equals("1")) {
            tv_my_exchange_item_goods_all_price.setText("总金额：¥" + new BigDecimal(orderDetialsInfo.getPay_cny()).multiply(new BigDecimal(orderDetialsInfo.getCount())).doubleValue());
        } else if (orderDetialsInfo.getPay_type().equals("2")) {
            // Mixed pay multiplies both parts by the same count. For example, pay_mix_coin 10,
            // pay_mix_cny "1.5" and count 2 give 总金额：20金币+¥3.0. The coin product is plain int
            // arithmetic, so very large values wrap around.
            tv_my_exchange_item_goods_all_price.setText("总金额：" + (Integer.parseInt(orderDetialsInfo.getPay_mix_coin()) * Integer.parseInt(orderDetialsInfo.getCount())) + "金币+¥" + new BigDecimal(orderDetialsInfo.getPay_mix_cny()).multiply(new BigDecimal(orderDetialsInfo.getCount())).doubleValue());
        }
        TextView tv_my_exchange_item_order_status = (TextView) ViewHolder.get(convertView, R.id.tv_my_exchange_item_order_status);
        ImageView img_my_exchange_item_goon_buy = (ImageView) ViewHolder.get(convertView, R.id.img_my_exchange_item_goon_buy);
        ImageView img_my_exchange_item_delete = (ImageView) ViewHolder.get(convertView, R.id.img_my_exchange_item_delete);
        ImageView img_my_exchange_item_details = (ImageView) ViewHolder.get(convertView, R.id.img_my_exchange_item_details);
        // Status sets the label and which buttons appear. Only 0 shows the continue-pay button and
        // swaps the delete icon for the cancel icon. Statuses 1 and 6 hide the delete button, and
        // 2, 3, 4, 7 and 8 show it. Statuses 4 and 8 share the same label.
        switch (orderDetialsInfo.getStatus()) {
            case 0:
                tv_my_exchange_item_order_status.setText("待付款");
                img_my_exchange_item_goon_buy.setVisibility(View.VISIBLE);
                img_my_exchange_item_delete.setVisibility(View.VISIBLE);
                img_my_exchange_item_delete.setImageResource(R.drawable.img_my_exchange_item_cancle);
                break;
            case 1:
                tv_my_exchange_item_order_status.setText("未发货");
                img_my_exchange_item_goon_buy.setVisibility(View.GONE);
                img_my_exchange_item_delete.setVisibility(View.GONE);
                img_my_exchange_item_delete.setImageResource(R.drawable.img_my_exchange_item_delete);
                break;
            case 2:
                tv_my_exchange_item_order_status.setText("已发货");
                img_my_exchange_item_goon_buy.setVisibility(View.GONE);
                img_my_exchange_item_delete.setVisibility(View.VISIBLE);
                img_my_exchange_item_delete.setImageResource(R.drawable.img_my_exchange_item_delete);
                break;
            case 3:
                tv_my_exchange_item_order_status.setText("确认收货");
                img_my_exchange_item_goon_buy.setVisibility(View.GONE);
                img_my_exchange_item_delete.setVisibility(View.VISIBLE);
                img_my_exchange_item_delete.setImageResource(R.drawable.img_my_exchange_item_delete);
                break;
            case 4:
                tv_my_exchange_item_order_status.setText("交易失败");
                img_my_exchange_item_goon_buy.setVisibility(View.GONE);
                img_my_exchange_item_delete.setVisibility(View.VISIBLE);
                img_my_exchange_item_delete.setImageResource(R.drawable.img_my_exchange_item_delete);
                break;
            case 6:
                tv_my_exchange_item_order_status.setText("退款中");
                img_my_exchange_item_goon_buy.setVisibility(View.GONE);
                img_my_exchange_item_delete.setVisibility(View.GONE);
                img_my_exchange_item_delete.setImageResource(R.drawable.img_my_exchange_item_delete);
                break;
            case 7:
                tv_my_exchange_item_order_status.setText("已退款");
                img_my_exchange_item_goon_buy.setVisibility(View.GONE);
                img_my_exchange_item_delete.setVisibility(View.VISIBLE);
                img_my_exchange_item_delete.setImageResource(R.drawable.img_my_exchange_item_delete);
                break;
            case 8:
                tv_my_exchange_item_order_status.setText("交易失败");
                img_my_exchange_item_goon_buy.setVisibility(View.GONE);
                img_my_exchange_item_delete.setVisibility(View.VISIBLE);
                img_my_exchange_item_delete.setImageResource(R.drawable.img_my_exchange_item_delete);
                break;
        }
        // Listeners are reset on each bind, so they capture this row's order and position.
        img_my_exchange_item_goon_buy.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MyExchangeAdapter.this.orderCheck(orderDetialsInfo.getOrder_id());
            }
        });
        img_my_exchange_item_details.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Only the row position travels in the Intent, under the key MyExchangePosition.
                // The order object itself is not passed.
                Intent intent = new Intent(MyExchangeAc.instance, MyOrderDetailsAc.class);
                intent.putExtra("MyExchangePosition", position);
                MyExchangeAc.instance.startActivity(intent);
            }
        });
        img_my_exchange_item_delete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Deletion runs only after the positive button. The negative button has no
                // listener, so it just dismisses the dialog.
                Dialog alertDialog = new AlertDialog.Builder(MyExchangeAdapter.this.context).setTitle("删除订单").setMessage("删除后将无法查看该订单").setNegativeButton("取消", null).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        MyExchangeAdapter.this.orderRemove(orderDetialsInfo.getOrder_id(), position);
                    }
                }).create();
                alertDialog.show();
            }
        });
        return convertView;
    }

    /**
     * Replaces the backing list and then redraws. The inherited no-argument notifyDataSetChanged
     * only redraws.
     */
    public void notifyDataSetChanged(List<T> mList) {
        this.mList = mList;
        super.notifyDataSetChanged();
    }

    /**
     * Asks the server to check the order. On status 0 with a non-empty url in the first result, it
     * hands that url to PayUtils.payV2 to start payment. Status 1 shows the server message, and
     * any status other than 0 or 1 does nothing. A null or empty data list shows a server error
     * toast. The progress dialog is hidden on both error and done.
     */
    private void orderCheck(String order_id) {
        MyExchangeAc.instance.showProgressDialog();
        App.getInstance().getApiHttpHelper().orderCheck(MD5Utils.md5("toothbrushordercheckYOUR_API_SECRET"), App.getInstance().getUserInfo().getToken(), order_id, "1", new ServiceCallback<CommonListResult<OrderInfo>>() {
            public void error(String msg) {
                App.toast(msg);
                MyExchangeAc.instance.hideProgressDialog();
            }

            public void done(int what, CommonListResult<OrderInfo> obj) {
                MyExchangeAc.instance.hideProgressDialog();
                if (obj.status == 1) {
                    App.toast(obj.msg);
                } else if (obj.status != 0) {
                } else {
                    if (obj.data == null || obj.data.size() == 0) {
                        App.toast("服务器异常，请与运营商联系!");
                    } else if (!TextUtils.isEmpty(obj.data.get(0).getUrl())) {
                        new PayUtils(MyExchangeAdapter.this.context).payV2(obj.data.get(0).getUrl());
                    }
                }
            }
        });
    }

    /**
     * Deletes the order on the server. On status 0 it shows a success toast, removes index
     * position from the user info's order list and redraws. position is the one captured when the
     * row was bound, so it must still match that list when the reply arrives. The adapter's own
     * mList is not changed here.
     */
    private void orderRemove(String order_id, final int position) {
        MyExchangeAc.instance.showProgressDialog();
        App.getInstance().getApiHttpHelper().orderRemove(MD5Utils.md5("toothbrushorderremoveYOUR_API_SECRET"), App.getInstance().getUserInfo().getToken(), order_id, new ServiceCallback<CommonListResult<OrderDetialsInfo>>() {
            public void error(String msg) {
                App.toast(msg);
                MyExchangeAc.instance.hideProgressDialog();
            }

            public void done(int what, CommonListResult<OrderDetialsInfo> obj) {
                MyExchangeAc.instance.hideProgressDialog();
                if (obj.status == 1) {
                    App.toast(obj.msg);
                } else if (obj.status != 0) {
                } else {
                    App.toast("处理成功");
                    App.getInstance().getUserInfo().getOrderDetialsInfos().remove(position);
                    MyExchangeAdapter.this.notifyDataSetChanged();
                }
            }
        });
    }
}
