/*
 * Builds its whole layout in code: a title, a list of the fixed region strings filling the
 * remaining height, and a cancel button. Both actions only call the CancleClick given at
 * construction and never dismiss the dialog.
 */
package com.ixdadex.brush.af.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Region picker for the address forms. A tap on a region hands it back as one String through
 * CancleClick.clickConform; the cancel button calls CancleClick.click. The caller dismisses.
 */
public class AddSelectDialog extends Dialog {

	/**
	 * Each entry holds province, city and district separated by single spaces and is passed back
	 * whole.
	 */
	private static final String[] REGIONS = {
			"北京市 北京市 东城区",
			"上海市 上海市 浦东新区",
			"天津市 天津市 和平区",
			"广东省 广州市 天河区",
			"广东省 深圳市 南山区",
			"浙江省 杭州市 西湖区",
			"江苏省 南京市 鼓楼区",
			"四川省 成都市 武侯区",
			"湖北省 武汉市 洪山区"
	};

	/**
	 * Must not be null, because both handlers call it without a check.
	 */
	private CancleClick cancleClick;

	public interface CancleClick {
		void click(View paramView);

		void clickConform(String region);
	}

	public AddSelectDialog(Context context, CancleClick cancleClick) {
		super(context);
		this.cancleClick = cancleClick;
		// Has to come before setContentView, and does.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView title = new TextView(context);
		title.setText("选择所在地区");
		title.setTextSize(18);
		title.setPadding(20, 20, 20, 20);
		layout.addView(title);

		ListView listView = new ListView(context);
		listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, REGIONS));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes REGIONS directly because this list has no header rows.
				AddSelectDialog.this.cancleClick.clickConform(REGIONS[position]);
			}
		});
		// Height 0 with weight 1 gives the list only the space left after the title and button, so
		// the button stays on screen.
		layout.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

		Button cancel = new Button(context);
		cancel.setText("取消");
		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AddSelectDialog.this.cancleClick.click(v);
			}
		});
		layout.addView(cancel);
		setContentView(layout);
	}
}
