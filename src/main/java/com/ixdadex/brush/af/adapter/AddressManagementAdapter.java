/*
 * Fills each row of the address management list and wires the row's edit and delete buttons back
 * to AddressManagementAc. A row shows the name, the mobile number, the area plus address, and a
 * marker for the common address. Row data is read from the app-wide user address list by position,
 * not from the adapter's own list. Both buttons reach the screen through its static instance, so
 * that screen must exist while the list is shown.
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
import com.ixdadex.brush.af.activity.AddressEditAc;
import com.ixdadex.brush.af.activity.AddressManagementAc;
import com.ixdadex.brush.af.activity.App;
import com.ixdadex.brush.af.model.UserAddressInfo;
import com.ixdadex.brush.af.utils.ViewHolder;

import java.util.List;

public class AddressManagementAdapter<T> extends MyBaseAdapter<T> {

    public AddressManagementAdapter(Context context, List<T> mList) {
        super(context, mList);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.adapter_address_management, parent, false);
        }

        // position indexes the user's address list directly, so that list must keep the same order
        // and length as the rows shown.
        final UserAddressInfo userAddressInfo = App.getInstance().getUserInfo().getUserAddressInfos().get(position);
        TextView tv_address_management_item_name = ViewHolder.get(convertView,R.id.tv_address_management_item_name);
        tv_address_management_item_name.setText(userAddressInfo.getName());
        TextView tv_address_management_item_mobile = ViewHolder.get(convertView,R.id.tv_address_management_item_mobile);
        tv_address_management_item_mobile.setText(userAddressInfo.getMobile());
        final TextView tv_address_management_item_addr = ViewHolder.get(convertView,R.id.tv_address_management_item_addr);
        tv_address_management_item_addr.setText("地址："+ userAddressInfo.getArea()+" "+userAddressInfo.getAddress());
        ImageView img_address_management_item_common_address = ViewHolder.get(convertView,R.id.img_address_management_item_common_address);
        // Status "0" hides the marker and any other value shows it; both branches are needed
        // because a recycled row keeps its last visibility.
        if (userAddressInfo.getStatus().equals("0")){
            img_address_management_item_common_address.setVisibility(View.GONE);
        }else {
            img_address_management_item_common_address.setVisibility(View.VISIBLE);
        }
        //编辑地址
        ImageView img_addr_edit = ViewHolder.get(convertView,R.id.img_addr_edit);
        img_addr_edit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The static screen instance serves as the context, so the edit screen is started
                // from AddressManagementAc even though the adapter holds its own context.
                Intent intent = new Intent(AddressManagementAc.instance,AddressEditAc.class);
                intent.putExtra("edit_address_position",position);    //发送要编辑的position
                AddressManagementAc.instance.startActivity(intent);
            }
        });

        //删除地址
        ImageView img_addr_delete = ViewHolder.get(convertView,R.id.img_addr_delete);
        img_addr_delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // deletePosition is set first, so it already holds this row when showDialogTip
                // runs.
                AddressManagementAc.instance.deletePosition = position;
                AddressManagementAc.instance.showDialogTip();
            }
        });

        return super.getView(position, convertView, parent);
    }

}
