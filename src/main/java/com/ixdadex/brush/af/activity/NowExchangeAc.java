/*
 * Runs the redeem screen for one product from the shared goods list. The index passed in the
 * launching Intent picks the product, and a popup lets the user choose one option per option
 * group. The joined choice is matched against the product's stock entries to get the coin and cash
 * prices and the stock count. The chosen payment mode and the quantity drive the price labels, and
 * orderAdd fills a reused OrderInfo and sends it through payByAlipay or payByWechat, after which
 * the goods list is reloaded and the prices are recomputed. Product, stock and address data are
 * read from and written back to the App user info lists, so other screens share them.
 */
package com.ixdadex.brush.af.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdadex.brush.af.R;
import com.ixdadex.brush.af.adapter.GoodsTypeAdapter;
import com.ixdadex.brush.af.model.GoodsInfo;
import com.ixdadex.brush.af.model.GoodsOptions;
import com.ixdadex.brush.af.model.GoodsStocks;
import com.ixdadex.brush.af.model.OrderInfo;
import com.ixdadex.brush.af.model.PayByWechatModel;
import com.ixdadex.brush.af.model.UserAddressInfo;
import com.ixdadex.brush.af.myhttp.ServiceCallback;
import com.ixdadex.brush.af.myhttp.res.CommonListResult;
import com.ixdadex.brush.af.utils.ImageLoaderUtil;
import com.ixdadex.brush.af.utils.MD5Utils;
import com.ixdadex.brush.af.utils.PayUtils;
import com.ixdadex.brush.af.widget.PercentRelativeLayout;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;

/**
 * The activity keeps a single OrderInfo for its whole life and fills it step by step. The popup
 * selection fills stock_id, the address lookup fills address_id, and orderAdd fills the rest just
 * before a request is sent.
 */
@SuppressLint("ResourceAsColor")
public class NowExchangeAc extends BaseActivity {

    /**
     * This value is used in four places: to create wxApi, as the appId of the PayReq, and in both
     * registerApp calls, so all of them always carry the same id.
     */
    private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";
    // 接口签名用的盐值，与接口名拼接后做MD5
    private static final String API_SALT = "YOUR_API_SALT";
    /**
     * Each product's image_link is appended to this prefix by plain concatenation, with no
     * separator added.
     */
    private static final String IMAGE_BASE_URL = "http://images.example/";

    private ImageView img_bg_now_exchange, img_now_exchange_product_img;//背景图  ，产品图片
    private RadioButton rb_now_exchange_1, rb_now_exchange_2, rb_now_exchange_3;
    //tv_now_exchange_product_describe产品描述
    private TextView tv_now_exchange_product_describe, tv_now_exchange_choice, tv_now_exchange_product_name,
            tv_now_exchange_item_name, tv_now_exchange_item_mobile, tv_now_exchange_item_addr,  // 收货人信息
            tv_now_exchange_buy_number,//×购买数量
            tv_now_exchange_one_price, //单价
            tv_tv_now_exchange_all_price, tv_now_exchange_sub_add_number, //总价、购买数量
            tv_now_exchange_product_number;//库存
    /**
     * Only one of these two layouts is visible at a time. The add-address layout shows when the
     * server returns no addresses, and the address display shows otherwise.
     */
    private RelativeLayout rl_now_exchange_add_address, rl_now_exchange_address;
    /**
     * Built once in onCreate and reused each time the choice row is tapped.
     */
    private PopupWindow mPopupWindow;
    private PercentRelativeLayout prl_now_exchange;
    private ListView lv_pop;//弹窗中的ListView
    private GoodsTypeAdapter<GoodsOptions> goodsTypeAdapter;
    private RadioGroup rgPay;
    private RadioButton rbAliPay;
    private RadioButton rbWeChat;

    /**
     * Static handle to the live screen, set in onCreate and cleared in onDestroy.
     */
    public static NowExchangeAc instance;
    private IWXAPI wxApi;
    /**
     * option is the label text and goodsType is the stock-matching key; updateGoodsType rebuilds
     * both from scratch.
     */
    public String option = "选择类型:", goodsType = "";
    /**
     * Reused across order attempts, so stock_id, address_id and pay_method keep their last values
     * until they are overwritten.
     */
    private OrderInfo myOrderInfo = new OrderInfo();
    /**
     * Index into getGoodsInfos(), read from the Intent in initView; every product, option and
     * stock lookup in this class goes through it.
     */
    private int position = -1;
    /**
     * checkAdd and checkSub keep buyNumber within 1..productNumber. productNumber is parsed from
     * the stock label.
     */
    private int buyNumber = 1, productNumber = 0;
    /**
     * 0 means coins only, 1 means cash only, and 2 means coins plus cash. Note that the second
     * price button maps to 2 and the third to 1.
     */
    private int buyType = 0;//0、1、2
    /**
     * Prices of the matched stock entry; updatePayType treats -1 as a payment mode the entry does
     * not offer.
     */
    private int jinbi1 = 0, jinbi2 = 0;
    /**
     * Totals that updateUI computes from the unit prices times buyNumber.
     */
    private double rmb1 = 0.0, rmb2 = 0.0, alljinbi = 0, allrmb = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_now_exchange);
        instance = this;
        wxApi = WXAPIFactory.createWXAPI(this, WX_APP_ID);
        // initView must run before initPopuwindow because it reads position from the Intent, and
        // the popup adapter needs that position.
        initView();
        // Binds rgPay, which setPayEnabled uses as soon as onResume first calls updateGoodsType.
        payment();
        initPopuwindow();
        // This tip dialog is the one shown by onNewIntent after a successful payment result.
        initDialogTip(this, App.getInstance().textImgID[12], prl_now_exchange);
    }

    @Override
    protected void initDialogTip(Context context, int img, PercentRelativeLayout layout) {
        super.initDialogTip(context, img, layout);

        // Replaces the confirm action so that confirming the tip also closes this screen.
        diaologTipSetOnClickSureListener(new IDialogTipCallBack() {
            @Override
            public void onClickSure() {
                hideDialogTip();
                finish();//确定之后，返回上一页
            }
        });
    }

    /**
     * 弹出框选择类别
     */
    private void initPopuwindow() {
        final View popupView = getLayoutInflater().inflate(R.layout.layout_now_exchange_popupwindow, null);

        lv_pop = (ListView) popupView.findViewById(R.id.lv_pop);//弹窗里的ListView

        // The adapter receives the selected product's option groups. Its goodsTypes field, a
        // per-group list of selected flags, is what updateGoodsType reads back.
        goodsTypeAdapter = new GoodsTypeAdapter<>(this, App.getInstance().getUserInfo()
                .getGoodsInfos().get(position).getOptions());
        lv_pop.setAdapter(goodsTypeAdapter);

        // The popup is half the screen tall. The final true makes it focusable, and together with
        // setOutsideTouchable this lets a tap outside dismiss it.
        mPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, App
                .getInstance().SCREEN_HEIGHT / 2, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);//点击外部可关闭
        mPopupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);//设置popwindow移动的方式

    }

    //更新商品类型
    private void updateGoodsType() {
        // Both strings restart on every call, so repeated calls never pile up old text.
        option = "选择类型:";
        goodsType = "";
        // Builds the key as typeId:index per group, joined by commas. Example: groups with type
        // ids 3 and 5 and selected indices 1 and 0 give "3:1,5:0".
        for (int count = 0; count < goodsTypeAdapter.goodsTypes.size(); count++) {
            goodsType =  goodsType + App.getInstance().getUserInfo().getGoodsInfos().get(position).getOptions().get(count).getType_id() + ":";
            for (int i = 0; i < goodsTypeAdapter.goodsTypes.get(count).size(); i++) {
                boolean flag = goodsTypeAdapter.goodsTypes.get(count).get(i);
                if (flag) {
                    // The last group gets no trailing comma or slash, so the key has the same
                    // shape as a stock entry's type string.
                    if (count + 1 == goodsTypeAdapter.goodsTypes.size()) {
                        goodsType = goodsType  + i;
                        option = option + App.getInstance().getUserInfo().getGoodsInfos().get(position).getOptions().get(count).getOptions().get(i);
                    } else {
                        goodsType =  goodsType + i + ",";
                        option = option + App.getInstance().getUserInfo().getGoodsInfos().get(position).getOptions().get(count).getOptions().get(i) + "/";
                    }
                }
            }
        }
        tv_now_exchange_choice.setText(option);

        // Scans every stock entry, and the entry whose type equals the key supplies stock_id,
        // prices and stock. If no entry matches, the previous prices and labels stay unchanged.
        for (int position1 = 0; position1 < App.getInstance().getUserInfo().getGoodsInfos().get(position).getStocks().size(); position1++) {
            GoodsStocks goodsStocks = App.getInstance().getUserInfo().getGoodsInfos().get(position).getStocks().get(position1);
            if (goodsStocks.getType().equals(goodsType)) {
                myOrderInfo.setStock_id(goodsStocks.getStock_id() + "");
                // Prices arrive as strings. parseInt and parseDouble throw on non-numeric text, so
                // every price field must hold a number, with -1 standing for an unavailable mode.
                jinbi1 = Integer.parseInt(App.getInstance().getUserInfo().getGoodsInfos().get(position).getStocks().get(position1).getPay_coin());
                jinbi2 = Integer.parseInt(App.getInstance().getUserInfo().getGoodsInfos().get(position).getStocks().get(position1).getPay_mix_coin());
                rmb1 = Double.parseDouble(App.getInstance().getUserInfo().getGoodsInfos().get(position).getStocks().get(position1).getPay_mix_cny());
                rmb2 = Double.parseDouble(App.getInstance().getUserInfo().getGoodsInfos().get(position).getStocks().get(position1).getPay_cny());
                rb_now_exchange_1.setText(jinbi1 + "金币");
                rb_now_exchange_2.setText(jinbi2  + "金币+¥"+ rmb1);
                rb_now_exchange_3.setText("¥"+ rmb2);
                tv_now_exchange_product_number.setText(App.getInstance().getUserInfo().getGoodsInfos().get(position).getStocks().get(position1).getStock());
                // productNumber is parsed back from the label that was just set, so it always
                // follows the entry's stock string.
                productNumber = Integer.parseInt(tv_now_exchange_product_number.getText().toString());
                tv_now_exchange_one_price.setText(App.getInstance().getUserInfo().getGoodsInfos().get(position).getStocks().get(position1).getPay_coin()  + "金币");
                tv_tv_now_exchange_all_price.setText(App.getInstance().getUserInfo().getGoodsInfos().get(position).getStocks().get(position1).getPay_coin() + "金币");

                //更新支付方式显示
                updatePayType();
            }
        }
    }

    private void initView() {


        img_bg_now_exchange = (ImageView) findViewById(R.id.img_bg_now_exchange);// 界面背景图
        initBGImgview(img_bg_now_exchange, R.drawable.now_exchange_bg);


        // Every later lookup uses this index, and the -1 default makes get(position) throw, so the
        // launching screen must pass a valid index.
        position = getIntent().getIntExtra("exchangeGoodPosition", -1);//上一界面传入的商品位置
        img_now_exchange_product_img = (ImageView) findViewById(R.id.img_now_exchange_product_img);
        // Loads the selected product's picture from the image prefix plus its relative link.
        ImageLoaderUtil.getInstance(this).displayFromUrl(IMAGE_BASE_URL + App.getInstance().getUserInfo()
                .getGoodsInfos().get(position).getImage_link(), img_now_exchange_product_img);




        tv_now_exchange_product_name = (TextView) findViewById(R.id.tv_now_exchange_product_name);
        tv_now_exchange_product_name.setText(App.getInstance().getUserInfo()
                .getGoodsInfos().get(position).getGoods_name());

        //tv_now_exchange_product_describe 产品描述
        tv_now_exchange_product_describe = (TextView) findViewById(R.id.tv_now_exchange_product_describe);
        tv_now_exchange_product_describe.setText(App.getInstance().getUserInfo()
                .getGoodsInfos().get(position).getContent());

        // 1 商品信息显示
        tv_now_exchange_one_price = (TextView) findViewById(R.id.tv_now_exchange_one_price);//单价
        tv_tv_now_exchange_all_price = (TextView) findViewById(R.id.tv_tv_now_exchange_all_price);//总价
        tv_now_exchange_product_number = (TextView) findViewById(R.id.tv_now_exchange_product_number);//库存

        rb_now_exchange_1 = (RadioButton) findViewById(R.id.rb_now_exchange_1);
        rb_now_exchange_2 = (RadioButton) findViewById(R.id.rb_now_exchange_2);
        rb_now_exchange_3 = (RadioButton) findViewById(R.id.rb_now_exchange_3);

        tv_now_exchange_choice = (TextView) findViewById(R.id.tv_now_exchange_choice);
        tv_now_exchange_sub_add_number = (TextView) findViewById(R.id.tv_now_exchange_sub_add_number);//购买数量
        tv_now_exchange_buy_number = (TextView) findViewById(R.id.tv_now_exchange_buy_number);//×购买数量


        //2 收货人信息显示
        tv_now_exchange_item_name = (TextView) findViewById(R.id.tv_now_exchange_item_name);
        tv_now_exchange_item_mobile = (TextView) findViewById(R.id.tv_now_exchange_item_mobile);
        tv_now_exchange_item_addr = (TextView) findViewById(R.id.tv_now_exchange_item_addr);

        rl_now_exchange_add_address = (RelativeLayout) findViewById(R.id.rl_now_exchange_add_address);//增加地址
        rl_now_exchange_address = (RelativeLayout) findViewById(R.id.rl_now_exchange_address);

        prl_now_exchange = (PercentRelativeLayout) findViewById(R.id.prl_now_exchange);
    }

    public void onClick(View v) {
        // Dispatches clicks from both this layout and the popup by view id. The method is public
        // and takes a View, which is the form XML click handlers use.
        switch (v.getId()) {
            case R.id.img_now_exchange_back:
                onBackPressed();//返回上一页
                break;
            case R.id.img_now_exchange_rule:
                startActivity(new Intent(this, ExchangeRuleAc.class));
                break;
            case R.id.img_now_exchange_sure://确定兑换
                MobclickAgent.onEvent(TreasureVaultAc.instance, "convert_1");
                orderAdd();
                break;
            case R.id.rl_now_exchange_choice:
                // Anchors the popup on the root layout and shows it at the bottom edge, centred
                // horizontally.
                mPopupWindow.showAtLocation((View) findViewById(R.id.prl_now_exchange), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);//选择类型，商品选择
                break;
            case R.id.btn_now_exchange_pop_sure:
                mPopupWindow.dismiss();
                // Recomputes the key and prices from the new selection first. The reset of buyType
                // and the first button that follows is then overridden by updatePayType, which
                // picks the final mode from the prices.
                updateGoodsType();
                buyType = 0;
                rb_now_exchange_1.setChecked(true);
                tv_now_exchange_choice.setText(option);
                updatePayType();//显示支付类型
                break;
            case R.id.btn_pop_cancle:
                mPopupWindow.dismiss();
                break;
            case R.id.rl_now_exchange_add_address:
                startActivity(new Intent(this, AddressAddAc.class));
                break;
            case R.id.rl_now_exchange_address:
                Intent intent = new Intent(this, ChoiceAddressAc.class);
                // When this screen returns, onResume shows whichever shared address has
                // choice_flag 1.
                intent.putExtra("NowExchangeAc", "NowExchangeAc");
                startActivity(intent);
                break;
            case R.id.rb_now_exchange_1:
                buyType = 0;//支付类型
                // Coin-only payment needs no cash channel, so the channel group is disabled and
                // its check is cleared.
                setPayEnabled(false);
                updateUI();
                break;
            case R.id.rb_now_exchange_2:
                // The middle button is mode 2 (coins plus cash), and the third button below is
                // mode 1 (cash only).
                buyType = 2;//金币+人民币
                setPayEnabled(true);
                updateUI();
                break;
            case R.id.rb_now_exchange_3:
                buyType = 1;
                setPayEnabled(true);
                updateUI();
                break;
            case R.id.btn_now_exchange_sub:
                checkSub();
                break;
            case R.id.btn_now_exchange_add:
                checkAdd();
                break;
            default:
                break;
        }
    }

    private void payment() {
        // orderAdd casts every child of this group to RadioButton, and setPayEnabled uses its
        // first child as the default channel.
        rgPay = findViewById(R.id.rg_pay);
        rbAliPay = findViewById(R.id.rb_alipay);
        rbWeChat = findViewById(R.id.rb_wechat);

    }

    /**
     * 更新支付类型
     */
    private void updatePayType() {
        // All three buttons are shown first and then hidden according to which prices are -1, so
        // buttons hidden for an earlier entry come back.
        rb_now_exchange_1.setVisibility(View.VISIBLE);
        rb_now_exchange_2.setVisibility(View.VISIBLE);
        rb_now_exchange_3.setVisibility(View.VISIBLE);

        if (jinbi1 == -1) {//金币兑换-1，意味着没有
            buyType = 2;
            setPayEnabled(true);
            rb_now_exchange_2.setChecked(true);


            rb_now_exchange_1.setVisibility(View.GONE);
            // Example: jinbi1 = -1 and jinbi2 = -1 leave only the cash button, giving mode 1.
            if (jinbi2 == -1) {
                buyType = 1;
                rb_now_exchange_3.setChecked(true);
                rb_now_exchange_2.setVisibility(View.GONE);
            } else if (rmb2 == -1) {
                buyType = 2;
                rb_now_exchange_2.setChecked(true);
                rb_now_exchange_3.setVisibility(View.GONE);
            }

        } else {
            // Whenever coins alone are offered they become the default, even if other modes exist.
            buyType = 0;
            setPayEnabled(false);
            rb_now_exchange_1.setChecked(true);

            // If jinbi2 and rmb2 are both -1, only the coin button remains.
            if (jinbi2 == -1) {
                rb_now_exchange_2.setVisibility(View.GONE);
                if (rmb2 == -1) {
                    rb_now_exchange_3.setVisibility(View.GONE);
                }
            } else if (rmb2 == -1) {
                rb_now_exchange_3.setVisibility(View.GONE);
            }
        }

        // Redraws the prices for the chosen mode and the current quantity.
        updateUI();
    }

    /**
     * 启用(选中第一个)或禁用(清空选择)所有支付方式控件；选择由 RadioGroup 记着，所以经由它选中或清空
     */
    private void setPayEnabled(boolean enabled) {
        for (int i = 0; i < rgPay.getChildCount(); i++) {
            rgPay.getChildAt(i).setEnabled(enabled);
            rgPay.getChildAt(i).setAlpha(enabled ? 1.0f : 0.6f);
        }
        // clearCheck leaves no channel checked. The coin path in orderAdd does not read the
        // channels, so it sets pay_method 0 directly.
        if (!enabled) {
            rgPay.clearCheck();
        } else if (rgPay.getCheckedRadioButtonId() == -1) {
            // When nothing is checked, the first child becomes the default, so layout order
            // decides which channel is preselected. An existing choice is kept.
            rgPay.check(rgPay.getChildAt(0).getId());
        }
    }

    private void checkAdd() {
        // With a stock of 0 or 1, buyNumber 1 already reaches productNumber, so the count cannot
        // go above 1.
        if (buyNumber >= productNumber) {
            App.toast("购买数量不能大于库存");
        } else {
            buyNumber++;
            updateUI();
        }

    }

    private void checkSub() {
        // buyNumber never drops below 1, so totals are never zero.
        if (buyNumber <= 1) {
            App.toast("购买数量不能小于1");
        } else {
            buyNumber--;
            updateUI();
        }

    }

    /**
     * 更新界面显示
     */
    private void updateUI() {
        tv_now_exchange_sub_add_number.setText("" + buyNumber);
        tv_now_exchange_buy_number.setText("×" + buyNumber);
        switch (buyType) {
            case 0:
                // Example: jinbi1 = 10 and buyNumber = 3 store 30.0 in the double alljinbi, so the
                // label shows 30.0 rather than 30.
                alljinbi = jinbi1 * buyNumber;
                tv_now_exchange_one_price.setText(jinbi1 + "金币");
                tv_tv_now_exchange_all_price.setText(alljinbi + "金币");
                // Only the coin mode writes pay_method here; the cash modes get it from the
                // checked channel in orderAdd.
                myOrderInfo.setPay_method("0");
                break;
            case 1:
                // BigDecimal keeps the product exact. rmb2 = 0.1 and buyNumber = 3 give 0.3,
                // whereas plain double multiplication gives 0.30000000000000004.
                allrmb = BigDecimal.valueOf(rmb2).multiply(BigDecimal.valueOf(buyNumber)).doubleValue();
                tv_now_exchange_one_price.setText("¥" +rmb2);
                tv_tv_now_exchange_all_price.setText("¥" +allrmb);
                break;
            case 2:
                // In the mixed mode, coins and cash scale separately by the quantity, and both
                // totals are shown in one label.
                alljinbi = jinbi2 * buyNumber;
                allrmb = BigDecimal.valueOf(rmb1).multiply(BigDecimal.valueOf(buyNumber)).doubleValue();
                tv_now_exchange_one_price.setText(jinbi2 + "金币+¥" + rmb1);
                tv_tv_now_exchange_all_price.setText(alljinbi + "金币+¥" +allrmb );
                break;
        }


    }


    @Override
    protected void onNewIntent(Intent intent) {//接收微信支付结果
        super.onNewIntent(intent);
        // A missing errCode defaults to -1 and is reported as a failure. 0 opens the tip dialog,
        // whose confirm closes the screen.
        int errCode = intent.getIntExtra("errCode", -1);
        if (errCode == 0) {
            showDialogTip();//支付成功，显示提示
        } else if (errCode == -1) {
            App.toast("支付失败");
        } else if (errCode == -2) {
            App.toast("取消支付");
        } else {
            App.toast("支付错误");
        }
    }


    /**
     * 下订单
     */
    private void orderAdd() {
        // Goods, mode, count and a millisecond timestamp are refreshed on every attempt. stock_id
        // and address_id come from earlier steps.
        myOrderInfo.setGoods_id(App.getInstance().getUserInfo().getGoodsInfos().get(position).getGoods_id());
        myOrderInfo.setPay_type(buyType + "");
        myOrderInfo.setCount(buyNumber + "");
        myOrderInfo.setVtime(System.currentTimeMillis() + "");

        if (buyType != 0) {

            // The channel is chosen by comparing the checked button's label text, so these strings
            // must match the texts of the layout's buttons.
            for (int i = 0; i < rgPay.getChildCount(); i++) {
                RadioButton radioButton = (RadioButton) rgPay.getChildAt(i);
                if (radioButton.isChecked()) {

                    String payText = radioButton.getText().toString();

                    if ("支付宝".equals(payText)) {
                        myOrderInfo.setPay_method("1");
                    } else if ("微信".equals(payText)) {
                        myOrderInfo.setPay_method("2");
                    } else {
                        App.toast("请选择支付方式!");
                    }
                }
            }
        } else {
            myOrderInfo.setPay_method("0");
        }

        // An empty address id stops the order before any request is sent.
        if (myOrderInfo.getAddress_id().equals("")) {
            App.toast("请选择地址后，再进行兑换");
        } else if (myOrderInfo.getPay_type().equals("0")) {
            payByAlipay();
        } else {
            // Only pay_method 1 or 2 sends a request; any other value ends here silently.
            if ("1".equals(myOrderInfo.getPay_method())) {
                payByAlipay();
            } else if ("2".equals(myOrderInfo.getPay_method())) {
                payByWechat();
            }
        }

    }

    /**
     * 微信支付
     */
    public void payByWechat() {
        Log.e("--->  Wechat", "  Wechat");

        showProgressDialog();
        // The request signature is the MD5 of the endpoint name joined with API_SALT. The
        // remaining arguments are the OrderInfo strings, in this order.
        App.getInstance().getApiHttpHelper().orderAdd(MD5Utils.md5("toothbrushorderadd" + API_SALT),
                App.getInstance().getUserInfo().getToken(),
                myOrderInfo.getAddress_id(), myOrderInfo.getGoods_id(),
                myOrderInfo.getStock_id(), myOrderInfo.getPay_type(),
                myOrderInfo.getPay_method(), myOrderInfo.getCount(),
                myOrderInfo.getVtime(), new ServiceCallback<CommonListResult<OrderInfo>>() {
                    @Override
                    public void error(String msg) {
                        App.toast(msg);
                        hideProgressDialog();
                        // A failed request still reloads the goods, so stock and prices follow the
                        // server.
                        toothbrushGoods();
                    }

                    @Override
                    public void done(int what, CommonListResult<OrderInfo> obj) {
                        hideProgressDialog();
                        // Status 1 carries a server message to show, and status 0 means the order
                        // was accepted.
                        if (obj.status == 1) {
                            App.toast(obj.msg);
                        } else if (obj.status == 0) {
                            if (obj.data != null && obj.data.size() != 0) {
                                if (myOrderInfo.getPay_type().equals("0")) {
                                    App.toast("支付成功");
                                } else {
                                    // The first returned order carries the prepay fields used to
                                    // build the WeChat request.
                                    PayByWechatModel wechat = obj.data.get(0).getOrder();
                                    PayReq req = new PayReq();
                                    req.appId = WX_APP_ID;

                                    req.partnerId = wechat.getMch_id();
                                    req.prepayId = wechat.getPrepay_id();
                                    req.nonceStr = wechat.getNonce_str();
                                    req.timeStamp = wechat.getTimestamp();
                                    // Sign=WXPay is the fixed package value the WeChat SDK expects
                                    // for app payments.
                                    req.packageValue = "Sign=WXPay";
                                    req.sign = wechat.getSign();

                                    // Without WeChat this returns before toothbrushGoods, so the
                                    // goods are not reloaded on this path.
                                    if (!isWXAppInstalledAndSupported()) {
                                        App.toast("安装微信之后，才能使用微信支付!");
                                        return;
                                    }

                                    Toast.makeText(NowExchangeAc.this, "正常调起支付", Toast.LENGTH_SHORT).show();
                                    wxApi.registerApp(WX_APP_ID);
                                    // sendReq only reports whether the request was handed to
                                    // WeChat. The payment outcome is handled in onNewIntent from
                                    // its errCode extra.
                                    boolean b = wxApi.sendReq(req);
                                    if (b) {
                                        App.toast("微信支付");
                                    }
                                    Log.e("====ddddd====", b + "");

                                }
                                // Reloads goods after any accepted order so stock counts reflect
                                // the purchase.
                                toothbrushGoods();
                            } else {
                                App.toast("服务器异常，请与运营商联系!");
                            }
                        }
                    }
                });

    }

    /**
     * 支付宝支付
     */
    public void payByAlipay() {
        showProgressDialog();
        App.getInstance().getApiHttpHelper().orderAdd(
                MD5Utils.md5("toothbrushorderadd" + API_SALT),
                App.getInstance().getUserInfo().getToken(),
                myOrderInfo.getAddress_id(), myOrderInfo.getGoods_id(),
                myOrderInfo.getStock_id(), myOrderInfo.getPay_type(),
                myOrderInfo.getPay_method(), myOrderInfo.getCount(),
                myOrderInfo.getVtime(), new ServiceCallback<CommonListResult<OrderInfo>>() {

                    @Override
                    public void error(String msg) {
                        App.toast(msg);
                        hideProgressDialog();
                        toothbrushGoods();
                    }

                    @Override
                    public void done(int what, CommonListResult<OrderInfo> obj) {
                        hideProgressDialog();
                        if (obj.status == 1) {
                            App.toast(obj.msg);
                        } else if (obj.status == 0) {
                            // For a coin-only order, acceptance is the final success. Unlike
                            // payByWechat, this holds even when the data list is empty.
                            if (myOrderInfo.getPay_type().equals("0")) {
                                App.toast("支付成功");
                            } else {
                                if (obj.data == null || obj.data.size() == 0) {
                                    App.toast("服务器异常，请与运营商联系!");
                                    return;
                                }

                                // For cash orders, the first order's url is passed to
                                // PayUtils.payV2.
                                String url = obj.data.get(0).getUrl();

                                new PayUtils(NowExchangeAc.this).payV2(url);

                            }
                            // Reloads the goods after every accepted order, on both the coin and
                            // cash paths.
                            toothbrushGoods();

                        }

                    }

                });

    }


    private boolean isWXAppInstalledAndSupported() {
        // Uses its own IWXAPI, created with a null app id and then registered, leaving wxApi
        // untouched. WeChat must be both installed and supported.
        IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
        msgApi.registerApp(WX_APP_ID);
        return msgApi.isWXAppInstalled() && msgApi.isWXAppSupportAPI();
    }

    /**
     * 更新商品库存
     *
     * @param number 要扣减的数量
     */
    private void updateStock(int number) {
        // Matches stock entries by the goodsType key, like updateGoodsType.
        for (int position1 = 0; position1 < App.getInstance().getUserInfo().getGoodsInfos().get(position).getStocks().size(); position1++) {
            GoodsStocks goodsStocks = App.getInstance().getUserInfo().getGoodsInfos().get(position).getStocks().get(position1);
            if (goodsStocks.getType().equals(goodsType)) {
                // Example: stock "10" with number 2 leaves "8", written back as a string to the
                // shared entry and the label. A non-numeric stock throws.
                int stock = Integer.parseInt(App.getInstance().getUserInfo().getGoodsInfos().get(position).getStocks().get(position1).getStock()) - number;
                App.getInstance().getUserInfo().getGoodsInfos().get(position).getStocks().get(position1).setStock(stock + "");
                tv_now_exchange_product_number.setText(App.getInstance().getUserInfo().getGoodsInfos().get(position).getStocks().get(position1).getStock());

            }
        }
    }

    private void toothbrushGoods() {
        showProgressDialog();
        App.getInstance().getApiHttpHelper()
                .toothbrushGoods(MD5Utils.md5("toothbrushgoods" + API_SALT),
                        App.getInstance().getUserInfo().getToken(),
                        new ServiceCallback<CommonListResult<GoodsInfo>>() {

                            @Override
                            public void error(String msg) {
                                hideProgressDialog();
                                // The failure toast is skipped when the token is "-1".
                                if (!App.getInstance().getUserInfo().getToken().equals("-1")) {
                                    App.toast(msg);
                                }

                            }

                            @Override
                            public void done(int what, CommonListResult<GoodsInfo> obj) {
                                hideProgressDialog();
                                if (obj.status == 1) {
                                    App.toast(obj.msg);
                                } else if (obj.status == 0) {
                                    // Refills the shared list in place rather than replacing it,
                                    // so other holders of the list see the new data. An empty
                                    // reply leaves the old list.
                                    if (obj.data != null && obj.data.size() != 0) {
                                        // 商品详情
                                        App.getInstance().getUserInfo()
                                                .getGoodsInfos().clear();
                                        App.getInstance().getUserInfo()
                                                .getGoodsInfos().addAll(obj.data);

                                        // position is reused, so whichever product sits at that
                                        // index after the reload is the one whose prices and stock
                                        // are shown.
                                        updateGoodsType();


                                    }
                                }

                            }

                        });
    }

    private void getToothbrushAddress() {
        showProgressDialog();
        App.getInstance().getApiHttpHelper()
                .getToothbrushAddress(MD5Utils.md5("toothbrushaddress" + API_SALT),
                        App.getInstance().getUserInfo().getToken(),
                        new ServiceCallback<CommonListResult<UserAddressInfo>>() {

                            @Override
                            public void error(String msg) {
                                hideProgressDialog();
                                App.toast(msg);
                            }

                            @Override
                            public void done(int what,
                                             CommonListResult<UserAddressInfo> obj) {
                                hideProgressDialog();
                                if (obj.status == 1) {
                                    App.toast(obj.msg);
                                } else if (obj.status == 0) {
                                    // 地址
                                    App.getInstance().getUserInfo()
                                            .getUserAddressInfos().clear();
                                    // Refills the shared address list in place with the server
                                    // reply.
                                    App.getInstance().getUserInfo()
                                            .getUserAddressInfos().addAll(obj.data);
                                    // 显示收货地址
                                    if (App.getInstance().getUserInfo()
                                            .getUserAddressInfos().size() == 0) {
                                        rl_now_exchange_address
                                                .setVisibility(View.GONE);
                                        rl_now_exchange_add_address.setVisibility(View.VISIBLE);
                                    } else {
                                        rl_now_exchange_address.setVisibility(View.VISIBLE);
                                        rl_now_exchange_add_address.setVisibility(View.GONE);
                                        // An address picked in ChoiceAddressAc stays chosen; with
                                        // none picked yet, the default one is taken.
                                        String chosenId = myOrderInfo.getAddress_id();
                                        for (int i = 0; i < App.getInstance().getUserInfo()
                                                .getUserAddressInfos().size(); i++) {
                                            // && binds tighter than ||. An entry matches if it is
                                            // the default (status 1) while nothing is chosen yet,
                                            // or if its id equals the chosen id.
                                            if (App.getInstance().getUserInfo()
                                                    .getUserAddressInfos().get(i)
                                                    .getStatus().equals("1") && "".equals(chosenId)
                                                    || App.getInstance().getUserInfo().getUserAddressInfos()
                                                    .get(i).getAddress_id().equals(chosenId)) {
                                                // Every matching entry is flagged and shown in turn,
                                                // so when several match, the last one in the list is
                                                // displayed and its id goes into the order.
                                                App.getInstance().getUserInfo()
                                                        .getUserAddressInfos().get(i)
                                                        .setChoice_flag(1);
                                                UserAddressInfo userAddressInfo = App
                                                        .getInstance().getUserInfo()
                                                        .getUserAddressInfos()
                                                        .get(i);
                                                tv_now_exchange_item_name.setText(userAddressInfo
                                                        .getName());
                                                tv_now_exchange_item_mobile
                                                        .setText(userAddressInfo
                                                                .getMobile());
                                                tv_now_exchange_item_addr
                                                        .setText("地址："
                                                                + userAddressInfo
                                                                .getArea()
                                                                + " "
                                                                + userAddressInfo
                                                                .getAddress());
                                                myOrderInfo
                                                        .setAddress_id(userAddressInfo
                                                                .getAddress_id());
                                            }
                                        }
                                    }
                                }

                            }

                        });
    }

    @Override
    protected void onResume() {
        // The request is asynchronous. The loop below first shows the cached address with
        // choice_flag 1, and the server reply may later replace it.
        getToothbrushAddress();
        if (App.getInstance().getUserInfo().getUserAddressInfos() != null) {
            for (int i = 0; i < App.getInstance().getUserInfo()
                    .getUserAddressInfos().size(); i++) {
                if (App.getInstance().getUserInfo()
                        .getUserAddressInfos().get(i).getChoice_flag() == 1) {
                    UserAddressInfo userAddressInfo = App.getInstance()
                            .getUserInfo().getUserAddressInfos().get(i);
                    tv_now_exchange_item_name.setText(userAddressInfo.getName());
                    tv_now_exchange_item_mobile.setText(userAddressInfo.getMobile());
                    tv_now_exchange_item_addr.setText("地址：" + userAddressInfo.getArea() + " " +
                            userAddressInfo.getAddress());
                    myOrderInfo.setAddress_id(userAddressInfo.getAddress_id());
                }
            }
        }
        // Recomputes the key, prices and payment mode each time the screen returns, which also
        // resets buyType through updatePayType.
        updateGoodsType();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        releaseImageViewResouce(img_bg_now_exchange);
        // Clearing the static handle stops it from pointing at a destroyed activity.
        instance = null;
        super.onDestroy();
    }

}
