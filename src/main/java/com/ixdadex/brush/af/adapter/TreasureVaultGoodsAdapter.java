/*
 * Lists goods bought with coins, showing each item's name and the coin price of its first stock
 * entry. The buy button logs the convert_0 analytics event and opens the exchange screen with only
 * the row position. It does this through the static TreasureVaultAc.instance, which must exist
 * when the button is tapped.
 */
package com.ixdadex.brush.af.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdadex.brush.af.R;
import com.ixdadex.brush.af.activity.NowExchangeAc;
import com.ixdadex.brush.af.activity.TreasureVaultAc;
import com.ixdadex.brush.af.model.GoodsInfo;
import com.ixdadex.brush.af.utils.ViewHolder;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class TreasureVaultGoodsAdapter<T> extends MyBaseAdapter<T> {
    private int[] imgId = {R.drawable.treasure_vault_item1, R.drawable.treasure_vault_item2, R.drawable.treasure_vault_item3, R.drawable.treasure_vault_item4};

    public TreasureVaultGoodsAdapter(Context context, List<T> mList) {
        super(context, mList);
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.adapter_treasure_vault_goods, parent, false);
        }
        // Elements are cast to GoodsInfo, so the list must hold only that type.
        GoodsInfo goodsInfo = (GoodsInfo) this.mList.get(position);
        ViewHolder.get(convertView, R.id.img_treasure_vault_item_bg);
        ((TextView) ViewHolder.get(convertView, R.id.tv_treasure_vault_item_name)).setText(goodsInfo.getGoods_name());
        TextView tv_treasure_vault_item_privce = (TextView) ViewHolder.get(convertView, R.id.tv_treasure_vault_item_privce);
        // getStocks must not be null. An empty stock list shows the unknown-price text instead of
        // a coin price.
        if (goodsInfo.getStocks().size() > 0) {
            tv_treasure_vault_item_privce.setText(goodsInfo.getStocks().get(0).getPay_coin() + "金币");
        } else {
            tv_treasure_vault_item_privce.setText("商品价格：未知");
        }
        ((ImageView) ViewHolder.get(convertView, R.id.img_treasure_vault_item_btn1)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                MobclickAgent.onEvent(TreasureVaultAc.instance, "convert_0");
                Intent intent = new Intent(TreasureVaultAc.instance, NowExchangeAc.class);
                // The exchange screen receives only the index, under exchangeGoodPosition, and not
                // the goods object.
                intent.putExtra("exchangeGoodPosition", position);
                TreasureVaultAc.instance.startActivity(intent);
            }
        });
        return super.getView(position, convertView, parent);
    }
}
