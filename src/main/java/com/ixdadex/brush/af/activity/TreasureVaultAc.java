/*
 * Shows the treasure-vault screen: daily sign-in, the coin balance, the unpaid-order count and a
 * pager of goods pages, with links to coin records, exchange, fast-money and login screens.
 * onCreate binds the views and then the tip dialog. Each onResume requests the goods list and
 * refreshes the two count texts. The goods reply fills the shared UserInfo goods list and rebuilds
 * the pager through initList. The pager arrows read that same shared list, so it and the pager's
 * pages stay in step. Actions that need a session first check whether the stored token is "-1".
 */
package com.ixdadex.brush.af.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdadex.brush.af.R;
import com.ixdadex.brush.af.adapter.GoodsPagerAdapter;
import com.ixdadex.brush.af.fragment.FragmentGoodsList;
import com.ixdadex.brush.af.model.GoodsInfo;
import com.ixdadex.brush.af.model.UserInfo;
import com.ixdadex.brush.af.myhttp.ServiceCallback;
import com.ixdadex.brush.af.myhttp.res.CommonListResult;
import com.ixdadex.brush.af.utils.MD5Utils;
import com.ixdadex.brush.af.widget.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class TreasureVaultAc extends BaseFragmentActivity {

    private ImageView img_bg_treasure_vault;
    private ImageView img_treasure_vault_sign;//签到
    public PercentRelativeLayout prl_treasure_vault;

    private TextView tv_treasure_vault_money;//福币
    private TextView tv_treasure_vault_unpay_order_numer;//未付款订单数量

    private ViewPager vp_treasure_vault;
    /**
     * Holds one FragmentGoodsList per goods entry; initList clears and refills it, then hands this
     * same list object to a new adapter.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private GoodsPagerAdapter goodsPagerAdapter;

    /**
     * Public static reference, set to the newest instance in every onCreate.
     */
    public static TreasureVaultAc instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_treasure_vault);
        instance = this;

        initView();
        // The tip dialog takes the seventh entry of App's textImgID array and is anchored to the
        // root layout that initView looks up, so initView must run first.
        initDialogTip(instance, App.getInstance().textImgID[6], prl_treasure_vault);
    }

    @Override
    public void initDialogTip(Context context, int textImgId, PercentRelativeLayout layoutView) {
        super.initDialogTip(context, textImgId, layoutView);
        // Sure button: always hides the dialog, and only when App's tipType is 0 sets it to -1,
        // calls App exit and opens LoginAc; any other tipType just closes the dialog.
        diaologTipSetOnClickSureListener(new IDialogTipCallBack() {

            @Override
            public void onClickSure() {
                hideDialogTip();
                if (App.getInstance().tipType == 0) {
                    App.getInstance().tipType = -1;
                    App.getInstance().exit();
                    startActivity(new Intent(TreasureVaultAc.this, LoginAc.class));
                }
            }
        });
    }

    private void initView() {

        img_bg_treasure_vault = (ImageView) findViewById(R.id.img_bg_treasure_vault);
        initBGImgview(img_bg_treasure_vault, R.drawable.treasure_vault_bg);
        img_treasure_vault_sign = (ImageView) findViewById(R.id.img_treasure_vault_sign);

        // The sign-in icon is selected only when sign_in is exactly "1"; any other value, "0"
        // included, leaves it unselected.
        if (App.getInstance().getUserInfo().getSign_in().equals("1")) {
            img_treasure_vault_sign.setSelected(true);
        } else {
            img_treasure_vault_sign.setSelected(false);
        }

        prl_treasure_vault = (PercentRelativeLayout) findViewById(R.id.prl_treasure_vault);
        tv_treasure_vault_money = (TextView) findViewById(R.id.tv_treasure_vault_money);
        tv_treasure_vault_unpay_order_numer = (TextView) findViewById(R.id.tv_treasure_vault_unpay_order_numer);
        // Looked up here too, so the arrows work before the goods have come.
        vp_treasure_vault = (ViewPager) findViewById(R.id.vp_treasure_vault);
    }

    /**
     * Rebuilds the pager from scratch, giving each FragmentGoodsList its index; for example, with
     * 3 goods entries the pager gets pages 0, 1 and 2.
     */
    private void initList() {

        vp_treasure_vault = (ViewPager) findViewById(R.id.vp_treasure_vault);
        fragments.clear();
        for (int i = 0; i < App.getInstance().getUserInfo().getGoodsInfos().size(); i++) {
            fragments.add(new FragmentGoodsList(i));
        }

        goodsPagerAdapter = new GoodsPagerAdapter(getSupportFragmentManager(), fragments);
        vp_treasure_vault.setAdapter(goodsPagerAdapter);
    }

    /**
     * Dispatches on the clicked view's id. The sign, money and more buttons send a "-1" token to
     * reLogin on the root layout, the exchange button toasts and opens LoginAc itself, and the
     * get-money button opens FastGetMoneyAc with no token check.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_treasure_vault_back:
                onBackPressed();
                break;
            case R.id.img_treasure_vault_sign:
                if (App.getInstance().getUserInfo().getToken().equals("-1")) {
                    reLogin(prl_treasure_vault);
                } else {
                    // The sign-in request goes out only when sign_in is "0"; any other value, not
                    // just "1", gives the already-signed toast.
                    if (App.getInstance().getUserInfo().getSign_in().equals("0")) {
                        signGetCoin();
                    } else {
                        App.toast("今日已签到！");
                    }
                }
                break;
            case R.id.img_treasure_vault_money:
                if (App.getInstance().getUserInfo().getToken().equals("-1")) {
                    reLogin(prl_treasure_vault);
                } else {
                    startActivity(new Intent(TreasureVaultAc.this, TreasureVaultMoneyDetailsMoreAc.class));
                }
                break;
            case R.id.img_treasure_vault_more:
                if (App.getInstance().getUserInfo().getToken().equals("-1")) {
                    reLogin(prl_treasure_vault);
                } else {
                    startActivity(new Intent(TreasureVaultAc.this, ExchangePetPowerAc.class));
                }
                break;
            case R.id.img_treasure_vault_get_money:
                startActivity(new Intent(TreasureVaultAc.this, FastGetMoneyAc.class));
                break;
            case R.id.img_my_exchange:
                if (App.getInstance().getUserInfo().getToken().equals("-1")) {
                    App.toast("请先登陆!");
                    startActivity(new Intent(TreasureVaultAc.this, LoginAc.class));
                } else {
                    startActivity(new Intent(TreasureVaultAc.this, MyExchangeAc.class));
                }
                break;
            case R.id.img_treasure_vault_left_arrow:
                // The left arrow stops at page 0: there 0 - 1 = -1 fails the test and a toast
                // shows instead.
                if (vp_treasure_vault.getCurrentItem() - 1 >= 0) {
                    vp_treasure_vault.setCurrentItem(vp_treasure_vault.getCurrentItem() - 1);
                } else {
                    App.toast("已经是第一项了");
                }
                break;
            case R.id.img_treasure_vault_right_arrow:
                // The right arrow's bound is the shared goods list size, not the adapter's count;
                // with 3 goods, page 2 + 1 = 3 is not below 3, so it toasts.
                if (vp_treasure_vault.getCurrentItem() + 1 < App.getInstance().getUserInfo().getGoodsInfos().size()) {
                    vp_treasure_vault.setCurrentItem(vp_treasure_vault.getCurrentItem() + 1);
                } else {
                    App.toast("已经是最后一项了");
                }
                break;
        }
    }

    /**
     * 签到
     */
    private void signGetCoin() {
        showProgressDialog();
        // Sends an MD5 digest of a fixed string with the token and the action "sign_in"; the goods
        // and coin record requests follow the same pattern, each with its own fixed string.
        App.getInstance().getApiHttpHelper().GetCoin(MD5Utils.md5("toothbrushcoingettingYOUR_API_SALT"), App.getInstance().getUserInfo().getToken(), "sign_in", new ServiceCallback<CommonListResult<UserInfo>>() {
            @Override
            public void error(String s) {
                hideProgressDialog();
                App.toast(s);
            }

            @Override
            public void done(int i, CommonListResult<UserInfo> commonListResult) {
                hideProgressDialog();
                // Status 1 shows the server's message. Status 0 with at least one row takes the
                // first row's coin as the new balance and marks today as signed. Status 0 with no
                // rows toasts a server error. Any other status only closes the progress dialog.
                if (commonListResult.status == 1) {//失败
                    App.toast(commonListResult.msg);
                } else if (commonListResult.status == 0) {//成功
                    if (commonListResult.data != null && commonListResult.data.size() != 0) {
                        App.toast("处理成功");
                        img_treasure_vault_sign.setSelected(true);
                        App.getInstance().getUserInfo().setSign_in("1");
                        App.getInstance().getUserInfo().setCoin(commonListResult.data.get(0).getCoin());
                        tv_treasure_vault_money.setText(App.getInstance().getUserInfo().getCoin() + "");
                    } else {
                        App.toast("服务器异常，请与运营商联系!");
                    }
                }
            }
        });
    }

    /**
     * 获取商品列表
     */
    private void toothbrushGoods() {
        // On success with rows, the shared goods list is replaced in place and the pager is
        // rebuilt. An empty or failed reply leaves the old list and pages as they are.
        showProgressDialog();
        App.getInstance().getUserInfo().getToken();

        App.getInstance().getApiHttpHelper().toothbrushGoods(MD5Utils.md5("toothbrushgoodsYOUR_API_SALT"), App.getInstance().getUserInfo().getToken(), new ServiceCallback<CommonListResult<GoodsInfo>>() {
            @Override
            public void error(String s) {
                hideProgressDialog();
                // Errors are toasted only when the token is not "-1", so a user without a session
                // sees no error from this load.
                if (!App.getInstance().getUserInfo().getToken().equals("-1")) {
                    App.toast(s);
                }
            }

            @Override
            public void done(int i, CommonListResult<GoodsInfo> commonListResult) {
                hideProgressDialog();
                if (commonListResult.status == 1) {//失败
                    App.toast(commonListResult.msg);
                } else if (commonListResult.status == 0) {//成功
                    if (commonListResult.data != null && commonListResult.data.size() != 0) {
                        App.getInstance().getUserInfo().getGoodsInfos().clear();
                        App.getInstance().getUserInfo().getGoodsInfos().addAll(commonListResult.data);
                        // A screen already left gets no new pages: its fragments are gone.
                        if (!isFinishing()) {
                            initList();
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        // Goods are requested on every resume, including the first one right after onCreate, so
        // returning to the screen fetches them again.
        toothbrushGoods();

        // These texts take the UserInfo values at resume time, and again once the fresh user info
        // has come. Afterwards only a successful sign-in updates the balance text.
        Runnable showUserInfo = new Runnable() {
            @Override
            public void run() {
                tv_treasure_vault_money.setText(App.getInstance().getUserInfo().getCoin() + "");
                tv_treasure_vault_unpay_order_numer.setText(App.getInstance().getUserInfo().getOrder_count() + "");
            }
        };
        // IndexAc.instance must be non-null whenever this screen resumes.
        IndexAc.instance.getUserInfo(showUserInfo);
        showUserInfo.run();

        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Frees the background image set in initView before the base class finishes destroying the
        // activity.
        releaseImageViewResouce(img_bg_treasure_vault);
        super.onDestroy();
    }

}
