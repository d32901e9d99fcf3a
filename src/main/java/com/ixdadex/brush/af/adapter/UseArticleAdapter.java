/*
 * Fills each row with one of four fixed usage steps, shown in a plain padded TextView that is
 * built in code rather than from a layout.
 */
package com.ixdadex.brush.af.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixdadex.brush.af.utils.DensityUtil;

import java.util.List;

/**
 * Rows of UseArticleAc. The list only fixes the row count; the text of each row is chosen by
 * position from the usage steps below.
 */
public class UseArticleAdapter<T> extends MyBaseAdapter<T> {

	private static final String[] ARTICLES = {
			"1. 充电：第一次使用前，请把牙刷充满电。",
			"2. 安装刷头：把刷头对准刷柄，按到底。",
			"3. 刷牙：挤上牙膏，把刷头放进嘴里再打开开关，每个区域刷30秒。",
			"4. 刷完后：关闭开关，用清水冲洗刷头，甩干后放好。"
	};

	public UseArticleAdapter(Context context, List<T> mList) {
		super(context, mList);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Built only when there is no row to reuse. Reused rows keep their padding, size and
			// colour and only get new text.
			TextView textView = new TextView(context);
			int padding = DensityUtil.dip2px(context, 15);
			textView.setPadding(padding, padding, padding, padding);
			textView.setTextSize(16);
			textView.setTextColor(Color.DKGRAY);
			convertView = textView;
		}
		((TextView) convertView).setText(ARTICLES[position % ARTICLES.length]);
		return super.getView(position, convertView, parent);
	}
}
