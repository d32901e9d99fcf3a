/*
 * Shows one goods from the goods list in App's UserInfo: its image, name, description and a price
 * line built from its first stock entry. The exchange button sends guests to login and signed-in
 * users to NowExchangeAc with the same list position, so both screens depend on the same list
 * order.
 */
package com.ixdadex.brush.af.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdadex.brush.af.R;
import com.ixdadex.brush.af.model.GoodsInfo;
import com.ixdadex.brush.af.utils.ImageLoaderUtil;

/**
 * 商品详情：用户商品列表中下标为"ProductDetailsPosition"的商品
 */
public class ProductDetailsAc extends BaseActivity {

	public static ProductDetailsAc instance;

	private ImageView img_bg_product_details, img_product_details_img;
	private TextView tv_product_details_name, tv_product_details_describe, tv_product_details_price;
	private int position = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_details);
		instance = this;
		initView();
	}

	private void initView() {
		img_bg_product_details = (ImageView) findViewById(R.id.img_bg_product_details);
		initBGImgview(img_bg_product_details, R.drawable.scr_product_details_bg);

		position = getIntent().getIntExtra("ProductDetailsPosition", 0);
		// position must index an existing entry. The default 0 still needs at least one goods in
		// the list, or List.get throws.
		GoodsInfo goodsInfo = App.getInstance().getUserInfo().getGoodsInfos().get(position);

		img_product_details_img = (ImageView) findViewById(R.id.img_product_details_img);
		// A null or empty image link shows the no_pictrue drawable; otherwise the link is appended
		// to a fixed host prefix and loaded through ImageLoaderUtil.
		if (goodsInfo.getImage_link() != null && !goodsInfo.getImage_link().equals("")) {
			ImageLoaderUtil.getInstance(this).displayFromUrl("http://images.example/" + goodsInfo.getImage_link(),
					img_product_details_img);
		} else {
			img_product_details_img.setImageResource(R.drawable.no_pictrue);
		}

		tv_product_details_name = (TextView) findViewById(R.id.tv_product_details_name);
		tv_product_details_name.setText(goodsInfo.getGoods_name());
		tv_product_details_describe = (TextView) findViewById(R.id.tv_product_details_describe);
		tv_product_details_describe.setText(goodsInfo.getContent());

		// 价格显示同FragmentGoodsList：取第一个库存，-1表示没有该种价格
		tv_product_details_price = (TextView) findViewById(R.id.tv_product_details_price);
		// Both coin fields must be integer strings, or parseInt throws. Examples: pay_coin "200"
		// shows 200金币; pay_coin "-1" with pay_mix_coin "50" and pay_mix_cny "9.9" shows 50金币+¥9.9;
		// when both coin fields are -1, ¥ and pay_cny are shown. With no stocks at all, the
		// unknown-price text is shown.
		if (goodsInfo.getStocks().size() > 0) {
			if (Integer.parseInt(goodsInfo.getStocks().get(0).getPay_coin()) == -1) {
				if (Integer.parseInt(goodsInfo.getStocks().get(0).getPay_mix_coin()) == -1) {
					tv_product_details_price.setText("¥" + goodsInfo.getStocks().get(0).getPay_cny());
				} else {
					tv_product_details_price.setText(goodsInfo.getStocks().get(0).getPay_mix_coin() + "金币+"
							+ "¥" + goodsInfo.getStocks().get(0).getPay_mix_cny());
				}
			} else {
				tv_product_details_price.setText(goodsInfo.getStocks().get(0).getPay_coin() + "金币");
			}
		} else {
			tv_product_details_price.setText("商品价格：未知");
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_product_details_back:
			onBackPressed();
			break;
		case R.id.img_product_details_exchange:
			// 未登录（token为"-1"）先去登录
			if (App.getInstance().getUserInfo().getToken().equals("-1")) {
				App.toast("请先登陆!");
				startActivity(new Intent(this, LoginAc.class));
			} else {
				Intent intent = new Intent(this, NowExchangeAc.class);
				// Only the list index is passed, under a different extra key from the one this
				// screen reads.
				intent.putExtra("exchangeGoodPosition", position);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		releaseImageViewResouce(img_bg_product_details);
		super.onDestroy();
	}
}
