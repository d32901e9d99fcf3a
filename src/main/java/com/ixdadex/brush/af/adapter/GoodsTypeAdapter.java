/*
 * Shows one row per goods option group, with the group's name and a grid of that group's choices.
 * The constructor builds, for each group, a list of booleans with the first choice true and the
 * rest false, plus a GoodsTypeGridViewAdapter handed that list and the group's options. The same
 * list is also added to the public goodsTypes, so goodsTypes holds one list per group in row
 * order. getView puts each row's inflated grid into place and binds the group's prebuilt adapter.
 */
package com.ixdadex.brush.af.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.ixdadex.brush.af.R;
import com.ixdadex.brush.af.model.GoodsOptions;
import com.ixdadex.brush.af.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class GoodsTypeAdapter<T> extends MyBaseAdapter<T> {
    private List<GridView> gridViews = new ArrayList<>();
    private List<GoodsTypeGridViewAdapter> goodsGridViewTypeAdapters = new ArrayList<>();
    /**
     * goodsTypes.get(i).get(j) is the flag for choice j of group i; groups and choices keep the
     * order of mList and getOptions().
     */
    public List<List<Boolean>> goodsTypes = new ArrayList<>();

    public GoodsTypeAdapter(Context context, List<T> mList) {
        super(context,mList);
        for(int i = 0 ; i < mList.size(); i++){
            //先增GridView，随后再各个GridView上绑定Adapter
            gridViews.add(new GridView(context));
            GoodsOptions goodsOptions =(GoodsOptions)mList.get(i);
            List<Boolean> booleans = new ArrayList<>();
            for(int j = 0; j < goodsOptions.getOptions().size(); j ++){
                // The first choice starts selected. A group with no options gets an empty list and
                // no default.
                if( j == 0){
                    booleans.add(true);
                }else {
                    booleans.add(false);
                }
            }
            goodsGridViewTypeAdapters.add(new GoodsTypeGridViewAdapter(context,booleans,goodsOptions.getOptions()));
            goodsTypes.add(booleans);
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.adapter_goods_type, parent, false);
        }
        GoodsOptions goodsOptions = (GoodsOptions) mList.get(position);

        TextView tv_goods_type = ViewHolder.get(convertView,R.id.tv_goods_type);
        tv_goods_type.setText(goodsOptions.getName());

        GridView gridView = ViewHolder.get(convertView,R.id.gv_goods_type);
        // Replaces the placeholder GridView made in the constructor with the row's inflated one.
        // The adapter was built once per group, so rebinding a recycled row reuses the same
        // adapter and boolean list.
        gridViews.set(position,gridView);
        gridViews.get(position).setAdapter(goodsGridViewTypeAdapters.get(position));

        return super.getView(position, convertView, parent);
    }
}
