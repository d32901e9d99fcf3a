/*
 * Shows one goods item from the signed-in user's goods list, using the index stored in `position`,
 * as a single page with picture, name and price. The fragment builds its whole view in onCreate,
 * not in onCreateView. The view is inflated once and bound to `App`'s goods entry at that index.
 * onCreateView then returns that same view each time, after detaching it from any earlier parent.
 * Clicks open either the exchange screen or the product details screen, passing the same index so
 * those screens can look up the same goods entry.
 */
package com.ixdadex.brush.af.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdadex.brush.af.R;
import com.ixdadex.brush.af.activity.App;
import com.ixdadex.brush.af.activity.LoginAc;
import com.ixdadex.brush.af.activity.NowExchangeAc;
import com.ixdadex.brush.af.activity.ProductDetailsAc;
import com.ixdadex.brush.af.activity.TreasureVaultAc;
import com.ixdadex.brush.af.model.GoodsInfo;
import com.ixdadex.brush.af.model.GoodsStocks;
import com.ixdadex.brush.af.utils.ImageLoaderUtil;
import com.ixdadex.brush.af.utils.ViewHolder;
import com.ixdadex.brush.af.widget.PercentRelativeLayout;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.utils.Log;

public class FragmentGoodsList extends Fragment {
	/**
	 * Index into the user's goods list; it stays 0 unless the position constructor or the
	 * arguments bundle sets it.
	 */
	private int position = 0;
	private View mMainView;
	private static final String ARG_PARAM1 = "param1";
	private static final String ARG_PARAM2 = "param2";
	private static final String ARG_POSITION = "position";
	private String mParam1;
	private String mParam2;
	/**
	 * Prepared once in onCreate and returned again by every onCreateView call.
	 */
	private PercentRelativeLayout prl_index;
	public FragmentGoodsList() {
	}

	@SuppressLint("ValidFragment")
	public FragmentGoodsList(int position) {
		super();
		this.position = position;
		// Kept in the arguments too, so a fragment the system recreates shows the same goods.
		Bundle args = new Bundle();
		args.putInt(ARG_POSITION, position);
		setArguments(args);
	}

	/**
	 * Fragments made here carry no position key, so onCreate keeps position at 0 and shows the
	 * first goods entry.
	 */
	public static FragmentGoodsList newInstance(String param1, String param2) {
		FragmentGoodsList fragment = new FragmentGoodsList();
		Bundle args = new Bundle();
		args.putString(ARG_PARAM1, param1);
		args.putString(ARG_PARAM2, param2);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			mParam1 = getArguments().getString(ARG_PARAM1);
			mParam2 = getArguments().getString(ARG_PARAM2);
			// Using the current field as the default means a bundle without a position key does
			// not reset a value set by the constructor.
			position = getArguments().getInt(ARG_POSITION, position);
		}
		// Inflated with no parent because no container exists yet in onCreate; onCreateView
		// attaches it later.
		mMainView = getActivity().getLayoutInflater().inflate(R.layout.adapter_treasure_vault_goods, null, false);
		// position must be a valid index into the goods list, or List.get throws before any view
		// is bound.
		GoodsInfo goodsInfo = App.getInstance().getUserInfo().getGoodsInfos().get(position);
		ImageView img_treasure_vault_item_bg = ViewHolder.get(mMainView, R.id.img_treasure_vault_item_bg);
		// Both a null and an empty link fall back to the bundled placeholder image instead of
		// requesting a bare host prefix.
		if (goodsInfo.getImage_link() != null && !goodsInfo.getImage_link().equals("")) {
			Log.i("URL:  http://images.example/"+goodsInfo.getImage_link());
			ImageLoaderUtil.getInstance(getActivity()).displayFromUrl(
					"http://images.example/"+goodsInfo.getImage_link(),
					img_treasure_vault_item_bg);
		} else {
			img_treasure_vault_item_bg.setImageResource(R.drawable.no_pictrue);
		}
		TextView tv_treasure_vault_item_name = ViewHolder.get(mMainView, R.id.tv_treasure_vault_item_name);
		tv_treasure_vault_item_name.setText(goodsInfo.getGoods_name());
		TextView tv_treasure_vault_item_privce = ViewHolder.get(mMainView, R.id.tv_treasure_vault_item_privce);
		// Only the first stock entry decides the price text, and -1 marks a payment mode that is
		// not offered. Example: pay_coin "-1", pay_mix_coin "200", pay_mix_cny "9.9" gives
		// "200金币+¥9.9", while pay_coin "50" gives "50金币". A price string that is not an integer
		// makes parseInt throw.
		if (goodsInfo.getStocks().size() > 0) {
			if (Integer.parseInt(goodsInfo.getStocks().get(0).getPay_coin()) == -1) {
				if (Integer.parseInt(goodsInfo.getStocks().get(0).getPay_mix_coin()) == -1) {
					tv_treasure_vault_item_privce.setText("¥" + goodsInfo.getStocks().get(0).getPay_cny());
				} else {
					tv_treasure_vault_item_privce.setText(goodsInfo.getStocks().get(0).getPay_mix_coin() + "金币+"
							+ "¥" + goodsInfo.getStocks().get(0).getPay_mix_cny());
				}
			} else {
				tv_treasure_vault_item_privce.setText(goodsInfo.getStocks().get(0).getPay_coin() + "金币");
			}
		} else {
			tv_treasure_vault_item_privce.setText("商品价格：未知");
		}
		ImageView img_treasure_vault_item_btn1 = ViewHolder.get(mMainView, R.id.img_treasure_vault_item_btn1);
		img_treasure_vault_item_btn1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A token of "-1" is treated as signed out, so the user is sent to the login
				// screen instead of the exchange screen.
				if (App.getInstance().getUserInfo().getToken().equals("-1")) {
					App.toast("请先登陆!");
					startActivity(new Intent(getActivity(), LoginAc.class));
				}else{
					// Logs the analytics event and starts the exchange screen through the static
					// TreasureVaultAc instance rather than this fragment's host.
					MobclickAgent.onEvent(TreasureVaultAc.instance, "convert_0");
					Intent intent = new Intent(TreasureVaultAc.instance, NowExchangeAc.class);
					intent.putExtra("exchangeGoodPosition", position);
					TreasureVaultAc.instance.startActivity(intent);
				}
			}
		});

		// A tap anywhere on the item row opens the details screen for the same position.
		PercentRelativeLayout prl_treasure_vault_item = ViewHolder.get(mMainView, R.id.prl_treasure_vault_item);
		prl_treasure_vault_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), ProductDetailsAc.class);
				intent.putExtra("ProductDetailsPosition", position);
				startActivity(intent);
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The same view can come back here after an earlier onCreateView. It has to leave its old
		// parent before it can be added again; the parent's other pages stay.
		ViewGroup p = (ViewGroup) mMainView.getParent();
		if (p != null) {
			p.removeViewInLayout(mMainView);
		}
		return mMainView;
	}

	/**
	 * Forwards the uri only while a listener is set; onDetach clears it.
	 */
	public void onButtonPressed(Uri uri) {
		if (mListener != null) {
			mListener.onFragmentInteraction(uri);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mListener = null;
	}

	private OnFragmentInteractionListener mListener;

	public interface OnFragmentInteractionListener {
		public void onFragmentInteraction(Uri uri);
	}

}
