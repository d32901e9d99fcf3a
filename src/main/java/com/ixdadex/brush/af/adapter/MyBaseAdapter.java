/*
 * Generic list adapter over a List, whose size is the row count and whose items are returned by
 * position.
 */
package com.ixdadex.brush.af.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the list adapters. Subclasses fill the row and end with super.getView, which hands back
 * the row it was given.
 */
public class MyBaseAdapter<T> extends BaseAdapter {
	protected Context context;
	protected List<T> mList = new ArrayList<T>();

	public MyBaseAdapter(Context context, List<T> mList) {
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
		// The row ID is just the position, so IDs do not stay with an item when the list changes.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Returns convertView as given, so a subclass must create the row itself when it is null.
		return convertView;
	}
}
