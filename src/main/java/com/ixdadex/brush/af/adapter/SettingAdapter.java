/*
 * Draws a fixed settings menu in which each row's position alone decides both its picture and what
 * a tap does; the list elements are never read here. Positions 0 to 6 map, in order, to music
 * settings, password change, use guide, receipt address, invitations, update check and about us.
 * Other positions get neither a picture nor an action. Screens are started from the static
 * SettingAc.instance, so that activity must exist when a row is tapped.
 */
package com.ixdadex.brush.af.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixdadex.brush.af.R;
import com.ixdadex.brush.af.activity.AboutUsAc;
import com.ixdadex.brush.af.activity.AddressManagementAc;
import com.ixdadex.brush.af.activity.IndexAc;
import com.ixdadex.brush.af.activity.ModifyPasswordAc;
import com.ixdadex.brush.af.activity.MusicSettingAc;
import com.ixdadex.brush.af.activity.MyInvitationAc;
import com.ixdadex.brush.af.activity.SettingAc;
import com.ixdadex.brush.af.activity.UseGuideAc;
import com.ixdadex.brush.af.update.UpdateManager;
import com.ixdadex.brush.af.utils.ViewHolder;

import java.util.List;

public class SettingAdapter<T> extends MyBaseAdapter<T> {
    public static IndexAc instance;

    public SettingAdapter(Context context, List<T> mList) {
        super(context, mList);
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.adapter_setting, parent, false);
        }
        ImageView img_item_setting_bg = (ImageView) ViewHolder.get(convertView, R.id.img_item_setting_bg);
        // This switch and the one below must keep the same position order, because the picture is
        // what tells the user which screen a tap opens.
        img_item_setting_bg.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                switch (position) {
                    case 0:
                        SettingAc.instance.startActivity(new Intent(SettingAc.instance, MusicSettingAc.class));
                        return;
                    case 1:
                        SettingAc.instance.startActivity(new Intent(SettingAc.instance, ModifyPasswordAc.class));
                        return;
                    case 2:
                        SettingAc.instance.startActivity(new Intent(SettingAc.instance, UseGuideAc.class));
                        return;
                    case 3:
                        SettingAc.instance.startActivity(new Intent(SettingAc.instance, AddressManagementAc.class));
                        return;
                    case 4:
                        SettingAc.instance.startActivity(new Intent(SettingAc.instance, MyInvitationAc.class));
                        return;
                    case 5:
                        // Position 5 opens no screen. Instead it runs
                        // UpdateManager.checkUpdate(true) with the adapter's context rather than
                        // SettingAc.instance.
                        new UpdateManager(SettingAdapter.this.context).checkUpdate(true);
                        return;
                    case 6:
                        SettingAc.instance.startActivity(new Intent(SettingAc.instance, AboutUsAc.class));
                        return;
                    default:
                        return;
                }
            }
        });
        // A position past 6 keeps whatever picture the recycled view already had.
        switch (position) {
            case 0:
                img_item_setting_bg.setImageResource(R.drawable.music_setting);
                break;
            case 1:
                img_item_setting_bg.setImageResource(R.drawable.modify_password);
                break;
            case 2:
                img_item_setting_bg.setImageResource(R.drawable.use_guide);
                break;
            case 3:
                img_item_setting_bg.setImageResource(R.drawable.receipt_address);
                break;
            case 4:
                img_item_setting_bg.setImageResource(R.drawable.my_invitation);
                break;
            case 5:
                img_item_setting_bg.setImageResource(R.drawable.check_update);
                break;
            case 6:
                img_item_setting_bg.setImageResource(R.drawable.about_us);
                break;
        }
        // The filled view is passed to the base adapter's getView, and its return value is what
        // the list shows.
        return super.getView(position, convertView, parent);
    }
}
