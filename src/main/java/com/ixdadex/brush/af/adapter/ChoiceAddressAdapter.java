/*
 * Lists the user's addresses for picking one, with the name, mobile number, full address and a
 * check mark for the current choice. Rows read the app-wide user address list by position. Tapping
 * a check sets choice_flag to 0 on every address and then to 1 on the tapped one, so at most one
 * address is chosen, and redraws the list.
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
import com.ixdadex.brush.af.model.UserAddressInfo;
import com.ixdadex.brush.af.utils.ViewHolder;

import java.util.List;

public class ChoiceAddressAdapter<T> extends MyBaseAdapter<T> {

    public ChoiceAddressAdapter(Context context, List<T> mList) {
        super(context, mList);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.adapter_choice_address, parent, false);
        }

        // position indexes the user's address list directly, so that list must keep the same order
        // and length as the rows shown.
        final UserAddressInfo userAddressInfo = App.getInstance().getUserInfo().getUserAddressInfos().get(position);
        TextView tv_choice_address_item_name = ViewHolder.get(convertView,R.id.tv_choice_address_item_name);
        tv_choice_address_item_name.setText(userAddressInfo.getName());
        TextView tv_choice_address_item_mobile = ViewHolder.get(convertView,R.id.tv_choice_address_item_mobile);
        tv_choice_address_item_mobile.setText(userAddressInfo.getMobile());
        TextView tv_choice_address_item_addr = ViewHolder.get(convertView,R.id.tv_choice_address_item_addr);
        tv_choice_address_item_addr.setText("地址："+userAddressInfo.getArea()+" "+userAddressInfo.getAddress());
        ImageView img_choice_address_check = ViewHolder.get(convertView,R.id.img_choice_address_check);
        // choice_flag 1 checks the row and 0 unchecks it.
        if (userAddressInfo.getChoice_flag() == 1){
            img_choice_address_check.setSelected(true);
        }else if (userAddressInfo.getChoice_flag() == 0){
            img_choice_address_check.setSelected(false);
        }
        img_choice_address_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every address is cleared before the tapped one is set; without this, earlier
                // choices would stay checked alongside the new one.
                for( int i = 0; i < App.getInstance().getUserInfo().getUserAddressInfos().size(); i ++){
                    App.getInstance().getUserInfo().getUserAddressInfos().get(i).setChoice_flag(0);
                }
                App.getInstance().getUserInfo().getUserAddressInfos().get(position).setChoice_flag(1);
                notifyDataSetChanged();
            }
        });

        return super.getView(position, convertView, parent);
    }
}
