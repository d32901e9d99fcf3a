/*
 * Exercises exchanging goods from the vault. It covers going from details to the exchange screen
 * and the prices for paying in coins, coins plus cash, or cash. It also checks the pay type and
 * pay method sent for each radio choice, and the orders that result. Every payment check reads the
 * server's own order and coin balance through api instead of trusting the screen. The static
 * helpers here are shared with the other test classes.
 */
package com.ixdadex.brush.af;

import static com.ixdadex.brush.af.VaultTest.api;
import static com.ixdadex.brush.af.VaultTest.serverCoins;
import static com.ixdadex.brush.af.VaultTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.google.gson.JsonObject;
import com.ixdadex.brush.af.activity.App;
import com.ixdadex.brush.af.activity.MyExchangeAc;
import com.ixdadex.brush.af.activity.NowExchangeAc;
import com.ixdadex.brush.af.activity.ProductDetailsAc;
import com.ixdadex.brush.af.activity.TreasureVaultAc;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ExchangeTest extends AppTest {

	/**
	 * Fails at once when no screen was started. Robolectric removes the intent it returns, so the
	 * next call sees the screen started after this one.
	 */
	static Intent next(Activity activity) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertNotNull("no screen started", intent);
		return intent;
	}

	/** Waits for this toast; on failure shows the latest one. */
	static void expectToast(String text) {
		// Unlike toast(), this waits for this exact text, so an earlier toast with other text does
		// not end the wait.
		for (int i = 0; i < 500 && !text.equals(ShadowToast.getTextOfLatestToast()); i++) {
			idle(20);
		}
		assertEquals(text, ShadowToast.getTextOfLatestToast());
	}

	/** Row i of a list screen (after its header views), once the list holds at least n rows. */
	static View row(ListView list, int i, int n) {
		// Header views shift the adapter positions, so row i sits at i plus the number of headers.
		int at = i + list.getHeaderViewsCount();
		// Headers and footers are left out of the row count, and the list must also have laid out
		// at least one child.
		waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() >= n
				&& list.getChildCount() > 0);
		// Scrolls half a list height toward the row, up to 50 times, until the row is visible.
		// getChildAt then takes its offset from the first visible position; with one header, i = 4
		// and first visible 2, that is child 3.
		for (int k = 0; k < 50 && (at < list.getFirstVisiblePosition() || at > list.getLastVisiblePosition()); k++) {
			list.scrollListBy(at < list.getFirstVisiblePosition() ? -list.getHeight() / 2 : list.getHeight() / 2);
			idle(20);
		}
		return list.getChildAt(at - list.getFirstVisiblePosition());
	}

	/** The newest order as the server holds it. */
	static JsonObject newestOrder() {
		// Asks for page 0 of size 10 and takes the first element as the newest order.
		return api("toothbrush/order", "page", "0", "psize", "10").get(0).getAsJsonObject();
	}

	/** Logs in, opens the vault (which loads the goods) and the exchange screen of goods number position. */
	static NowExchangeAc openExchange(int position) {
		TreasureVaultAc vault = VaultTest.openVault();
		waitFor(() -> App.getInstance().getUserInfo().getGoodsInfos().size() == 2);
		return ready(start(NowExchangeAc.class,
				new Intent(vault, NowExchangeAc.class).putExtra("exchangeGoodPosition", position)));
	}

	/** Waits until the default address (seeded) is shown as the one the order goes to. */
	static NowExchangeAc ready(NowExchangeAc exchange) {
		waitFor(() -> "张三".equals(text(exchange.getWindow().getDecorView(), R.id.tv_now_exchange_item_name)));
		return exchange;
	}

	/** Picks one option in each row of the style popup and confirms. */
	static void chooseStyle(NowExchangeAc exchange, int... optionOfRow) {
		click(exchange, R.id.rl_now_exchange_choice);
		// The style chooser opens as a PopupWindow, found as the latest one recorded on the
		// application's shadow.
		PopupWindow popup = shadowOf(App.getInstance()).getLatestPopupWindow();
		ListView rows = popup.getContentView().findViewById(R.id.lv_pop);
		for (int r = 0; r < optionOfRow.length; r++) {
			GridView grid = row(rows, r, optionOfRow.length).findViewById(R.id.gv_goods_type);
			// Waiting for more than one child lets the row's grid lay out before its option is
			// clicked by index.
			waitFor(() -> grid.getChildCount() > 1);
			assertTrue(grid.getChildAt(optionOfRow[r]).performClick());
		}
		assertTrue(popup.getContentView().findViewById(R.id.btn_now_exchange_pop_sure).performClick());
		// Idling the looper runs whatever the confirm button posted.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String shown(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	@Test
	public void detailsThenExchangeInCoinsTakesCoinsAndStockAndListsTheOrder() {
		TreasureVaultAc vault = VaultTest.openVault();
		ViewPager pager = vault.findViewById(R.id.vp_treasure_vault);
		waitFor(() -> pager.getChildCount() == 2);
		View page = pager.getChildAt(0);
		// The pager's page order is not assumed; the page holding the wanted goods name is picked.
		if (!"儿童牙刷".equals(text(page, R.id.tv_treasure_vault_item_name))) page = pager.getChildAt(1);
		assertTrue(page.findViewById(R.id.prl_treasure_vault_item).performClick());
		ProductDetailsAc details = start(ProductDetailsAc.class, next(vault));
		assertEquals("儿童牙刷", shown(details, R.id.tv_product_details_name));
		assertEquals("200金币", shown(details, R.id.tv_product_details_price));
		click(details, R.id.img_product_details_exchange);

		NowExchangeAc exchange = ready(start(NowExchangeAc.class, next(details)));
		assertEquals("20", shown(exchange, R.id.tv_now_exchange_product_number));
		click(exchange, R.id.btn_now_exchange_add);
		click(exchange, R.id.img_now_exchange_sure);
		expectToast("支付成功");
		// Two items at 200 coins take the stock from 20 to 18 and the coins from 500 to 100.
		waitFor(() -> "18".equals(shown(exchange, R.id.tv_now_exchange_product_number)));
		assertEquals(100, serverCoins());

		MyExchangeAc orders = start(MyExchangeAc.class);
		View order = row(orders.findViewById(R.id.lv_my_exchange), 0, 1);
		assertEquals("儿童牙刷", text(order, R.id.tv_my_exchange_item_goods_name));
		assertEquals("颜色:红,尺寸:S", text(order, R.id.tv_my_exchange_item_goods_type));
		assertEquals("200金币", text(order, R.id.tv_my_exchange_item_goods_one_price));
		assertEquals("×2", text(order, R.id.tv_my_exchange_item_goods_count));
		assertEquals("总金额：400金币", text(order, R.id.tv_my_exchange_item_goods_all_price));
		assertEquals("未发货", text(order, R.id.tv_my_exchange_item_order_status));
	}

	@Test
	public void cashThroughAlipayLeavesAnUnpaidOrder() {
		NowExchangeAc exchange = openExchange(0);
		// The numbers are option indexes for each row: 1 in the first row, 0 in the second.
		chooseStyle(exchange, 1, 0); // 蓝 / S: cash only
		assertEquals("¥29.9", shown(exchange, R.id.tv_now_exchange_one_price));
		assertTrue(((RadioButton) exchange.findViewById(R.id.rb_alipay)).isChecked());
		click(exchange, R.id.img_now_exchange_sure);
		expectToast("取消支付");
		JsonObject order = newestOrder();
		// Cancelling the payment leaves an order with status 0 and both pay fields at 1, and takes
		// no coins.
		assertEquals(0, order.get("status").getAsInt());
		assertEquals("1", order.get("pay_type").getAsString());
		assertEquals("1", order.get("pay_method").getAsString());
		assertEquals(500, serverCoins());
	}

	// ---- the rules of NowExchangeAc: prices for each way of paying, and the pay method sent ----

	@Test
	public void pricesFollowTheWayOfPayingAndTheCount() {
		NowExchangeAc exchange = openExchange(0); // 红 / S: 200 coins, 100 coins + ¥9.9, or ¥19.9
		click(exchange, R.id.btn_now_exchange_sub);
		expectToast("购买数量不能小于1");
		click(exchange, R.id.btn_now_exchange_add);
		assertEquals("×2", shown(exchange, R.id.tv_now_exchange_buy_number));
		assertEquals("200金币", shown(exchange, R.id.tv_now_exchange_one_price));
		// Two items at 200 coins come to 400; the price text is compared as a number within 1e-6.
		assertEquals(400, number(shown(exchange, R.id.tv_tv_now_exchange_all_price)), 1e-6);
		click(exchange, R.id.rb_now_exchange_2);
		assertEquals("100金币+¥9.9", shown(exchange, R.id.tv_now_exchange_one_price));
		// The coins-plus-cash total is split at '+'. Two items give 2 × 100 = 200 coins and 2 ×
		// 9.9 = 19.8 in cash.
		assertEquals(200, number(shown(exchange, R.id.tv_tv_now_exchange_all_price).split("\\+")[0]), 1e-6);
		assertEquals(19.8, number(shown(exchange, R.id.tv_tv_now_exchange_all_price).split("\\+")[1]), 1e-6);
		click(exchange, R.id.rb_now_exchange_3);
		assertEquals("¥19.9", shown(exchange, R.id.tv_now_exchange_one_price));
		click(exchange, R.id.btn_now_exchange_add);
		// Three items at 19.9 each come to 59.7.
		assertEquals("¥59.7", shown(exchange, R.id.tv_tv_now_exchange_all_price));
		// three at 200 coins is more than the 500 held: the server refuses and takes nothing
		click(exchange, R.id.rb_now_exchange_1);
		click(exchange, R.id.img_now_exchange_sure);
		expectToast("金币不足");
		assertEquals(500, serverCoins());
	}

	@Test
	public void payMethodSentFollowsTheRadios() {
		NowExchangeAc exchange = openExchange(0);
		click(exchange, R.id.img_now_exchange_sure);
		expectToast("支付成功");
		// Paying in coins sends pay_type 0 and pay_method 0. Below, cash sends pay_type 1 and
		// coins plus cash sends 2, while pay_method 1 or 2 follows the Alipay or WeChat radio.
		assertEquals("0", newestOrder().get("pay_type").getAsString());
		assertEquals("0", newestOrder().get("pay_method").getAsString());

		chooseStyle(exchange, 1, 0); // cash only
		exchange.findViewById(R.id.rb_wechat).performClick();
		click(exchange, R.id.img_now_exchange_sure);
		expectToast("安装微信之后，才能使用微信支付!");
		// The WeChat attempt fails on the device side, yet the server already holds the order with
		// the cash pay fields.
		assertEquals("1", newestOrder().get("pay_type").getAsString());
		assertEquals("2", newestOrder().get("pay_method").getAsString());

		// 红 / S has a coin price: paying in coins turns the radios off, coins + cash or cash on again
		chooseStyle(exchange, 0, 0);
		RadioButton alipay = exchange.findViewById(R.id.rb_alipay), wechat = exchange.findViewById(R.id.rb_wechat);
		assertTrue(!alipay.isEnabled() && !alipay.isChecked() && !wechat.isChecked());
		click(exchange, R.id.rb_now_exchange_2);
		alipay.performClick();
		assertTrue(alipay.isEnabled() && alipay.isChecked());
		click(exchange, R.id.img_now_exchange_sure);
		expectToast("取消支付");
		JsonObject order = newestOrder();
		assertEquals(0, order.get("status").getAsInt());
		assertEquals("2", order.get("pay_type").getAsString());
		assertEquals("1", order.get("pay_method").getAsString());
		// the goods reloaded after the order pay in coins again, and say so
		waitFor(() -> ((RadioButton) exchange.findViewById(R.id.rb_now_exchange_1)).isChecked());
		click(exchange, R.id.rb_now_exchange_1);
		assertTrue(!wechat.isEnabled() && !alipay.isChecked());
		click(exchange, R.id.rb_now_exchange_3);
		wechat.performClick();
		assertTrue(wechat.isChecked());
		click(exchange, R.id.img_now_exchange_sure);
		expectToast("安装微信之后，才能使用微信支付!");
		assertEquals("1", newestOrder().get("pay_type").getAsString());
		assertEquals("2", newestOrder().get("pay_method").getAsString());
		// Only the first order, paid in coins, took coins: 500 - 200 = 300. The unpaid
		// coins-plus-cash order took none.
		assertEquals(300, serverCoins());
		// With four orders listed newest first, row 1 is the coins-plus-cash order, which shows as
		// unpaid.
		View unpaid = row(start(MyExchangeAc.class).findViewById(R.id.lv_my_exchange), 1, 4);
		assertEquals("100金币+¥9.9", text(unpaid, R.id.tv_my_exchange_item_goods_one_price));
		assertEquals("待付款", text(unpaid, R.id.tv_my_exchange_item_order_status));
	}

	/** The amount in a price text such as "400.0金币" or "¥59.7". */
	private static double number(String price) {
		// Strips every character except digits and dots, so "400.0金币" parses as 400.0. A text
		// holding two amounts would run them together, which is why callers split at '+' first.
		return Double.parseDouble(price.replaceAll("[^0-9.]", ""));
	}
}
