/*
 * Shows a grid of radio buttons that behave as one single-choice group. Each cell's label comes
 * from options, and its checked state comes from the Boolean at the same index in mList, which
 * also sets the cell count. Tapping a cell rewrites mList so only that index is true, then asks
 * the grid to rebind. The selection therefore lives in the list the caller passed in and can be
 * read back from it.
 */
package com.ixdadex.brush.af.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import com.ixdadex.brush.af.R;
import com.ixdadex.brush.af.utils.ViewHolder;

import java.util.List;

public class GoodsTypeGridViewAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Checked flags, one per cell. The adapter changes this list in place, so the caller's
     * reference sees every selection.
     */
    private List<Boolean> mList;
    private List<String> options;

    public GoodsTypeGridViewAdapter(Context mContext, List<Boolean> mList, List<String> options) {
        this.mContext = mContext;
        this.mList = mList;
        this.options = options;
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
            convertView = LayoutInflater.from(this.mContext).inflate(R.layout.adapter_gridview_goods_type, parent, false);
        }
        RadioButton rb_goods_type_item = (RadioButton) ViewHolder.get(convertView, R.id.rb_goods_type_item);
        // options must hold at least as many entries as mList, or get throws
        // IndexOutOfBoundsException for the extra cells.
        rb_goods_type_item.setText(options.get(position));
        rb_goods_type_item.setChecked(this.mList.get(position).booleanValue());
        // A new listener is set on every bind, so a recycled button always acts for the position
        // it now shows.
        rb_goods_type_item.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // single choice: clear every option, then check the clicked one
                for (int i = 0; i < GoodsTypeGridViewAdapter.this.mList.size(); i++) {
                    GoodsTypeGridViewAdapter.this.mList.set(i, false);
                }
                GoodsTypeGridViewAdapter.this.mList.set(position, true);
                GoodsTypeGridViewAdapter.this.notifyDataSetChanged();
            }
        });
        return convertView;
    }
}
