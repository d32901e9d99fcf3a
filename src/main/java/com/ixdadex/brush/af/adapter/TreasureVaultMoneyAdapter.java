/*
 * Shows coin record rows, each with its content, time and an icon. The icon is chosen once for the
 * whole list by the type given to the constructor: 1 selects money_add and any other value selects
 * money_sub.
 */
package com.ixdadex.brush.af.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdadex.brush.af.R;
import com.ixdadex.brush.af.activity.App;
import com.ixdadex.brush.af.model.CoinRecordInfo;
import com.ixdadex.brush.af.utils.ViewHolder;

import java.util.List;

public class TreasureVaultMoneyAdapter<T> extends MyBaseAdapter<T> {
    private int type = 0;

    public TreasureVaultMoneyAdapter(Context context, List<T> mList, int type) {
        super(context, mList);
        this.type = type;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.adapter_treasure_vault_money, parent, false);
        }
        // The record is read by position from the app-wide user info list, not from mList, so that
        // list needs at least as many entries as there are rows shown.
        CoinRecordInfo coinRecordInfo = App.getInstance().getUserInfo().getCoinRecordInfos().get(position);
        ((TextView) ViewHolder.get(convertView, R.id.tv_money_msg)).setText(coinRecordInfo.getContent());
        ((TextView) ViewHolder.get(convertView, R.id.tv_money_time)).setText(coinRecordInfo.getCtime());
        ImageView img_money_icon = (ImageView) ViewHolder.get(convertView, R.id.img_money_icon);
        if (this.type == 1) {
            img_money_icon.setImageResource(R.drawable.money_add);
        } else {
            img_money_icon.setImageResource(R.drawable.money_sub);
        }
        return super.getView(position, convertView, parent);
    }
}
