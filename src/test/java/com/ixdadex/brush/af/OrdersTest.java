/*
 * Checks the order list: paging, the detail screen, paying again and deleting. Eleven orders are
 * created through the API, so the first page of 10 needs one scroll to load the eleventh. The
 * helpers are static and reuse those of ExchangeTest and VaultTest, and server state is re-read
 * after each action.
 */
package com.ixdadex.brush.af;

import static com.ixdadex.brush.af.ExchangeTest.expectToast;
import static com.ixdadex.brush.af.ExchangeTest.next;
import static com.ixdadex.brush.af.ExchangeTest.row;
import static com.ixdadex.brush.af.ExchangeTest.shown;
import static com.ixdadex.brush.af.VaultTest.api;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.AbsListView;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.ixdadex.brush.af.activity.MyExchangeAc;
import com.ixdadex.brush.af.activity.MyOrderDetailsAc;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class OrdersTest extends AppTest {

	/** Scrolls a paged list (AutoListView) to its end, as a user's swipe does; that loads the next page. */
	static void scrollToEnd(ListView list) {
		((AbsListView.OnScrollListener) list).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
		for (int i = 0; i < 50 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
			list.scrollListBy(list.getHeight() / 2);
			idle(20);
		}
		((AbsListView.OnScrollListener) list).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	static int rows(ListView list) {
		// The adapter count includes header and footer views. For example, 11 orders with one
		// footer gives 12 - 0 - 1 = 11 data rows.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	static JsonArray serverOrders() {
		// Page 0 with psize 100 fetches every order at once. Index 0 is taken as the newest, so
		// the server lists newest first.
		return api("toothbrush/order", "page", "0", "psize", "100");
	}

	@Test
	public void pagesDetailsPayAgainAndDelete() {
		loginSeedUser();
		// Only the last order, i == 10, has count 3. It is therefore the newest, and its total is
		// 3 × 29.9 = 89.7.
		for (int i = 0; i < 11; i++) { // unpaid cash orders (blue, size S: ¥29.9), the newest of three
			api("toothbrush/order/add", "address_id", "1", "goods_id", "1", "stock_id", "13", "pay_type", "1",
					"pay_method", "1", "count", i == 10 ? "3" : "1", "vtime", "0");
		}
		String newest = serverOrders().get(0).getAsJsonObject().get("order_id").getAsString();
		MyExchangeAc orders = start(MyExchangeAc.class);
		ListView list = orders.findViewById(R.id.lv_my_exchange);
		row(list, 0, 10);
		// The first page holds 10 of the 11 orders.
		assertEquals(10, rows(list));
		scrollToEnd(list);
		waitFor(() -> rows(list) == 11);

		assertEquals("总金额：¥89.7", VaultTest.text(row(list, 0, 1), R.id.tv_my_exchange_item_goods_all_price));
		// Row 0 is the newest order, so the details must show its number and the 89.7 total.
		assertTrue(row(list, 0, 1).findViewById(R.id.img_my_exchange_item_details).performClick());
		MyOrderDetailsAc details = start(MyOrderDetailsAc.class, next(orders));
		assertEquals("未付款", shown(details, R.id.tv_my_order_details_status));
		assertEquals(newest, shown(details, R.id.tv_my_order_details_order_number));
		assertEquals("张三", shown(details, R.id.tv_my_order_details_name));
		assertEquals("¥29.9", shown(details, R.id.tv_my_order_details_one_price));
		assertEquals("总金额：¥89.7", shown(details, R.id.tv_my_order_details_all_price));
		assertEquals("暂无物流信息", shown(details, R.id.tv_my_order_details_courier_number));

		// paying again goes through the Alipay stand-in, which pays nothing
		assertTrue(row(list, 0, 1).findViewById(R.id.img_my_exchange_item_goon_buy).performClick());
		expectToast("取消支付");
		// Status stays 0 because the payment never completed.
		assertEquals(0, serverOrders().get(0).getAsJsonObject().get("status").getAsInt());

		assertTrue(row(list, 0, 1).findViewById(R.id.img_my_exchange_item_delete).performClick());
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// Deleting asks first in an alert dialog. The positive button confirms.
		assertTrue(dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick());
		expectToast("处理成功");
		// After deletion both the list and the server hold 10 orders, and the newest id is gone
		// from the server's list.
		assertEquals(10, rows(list));
		assertEquals(10, serverOrders().size());
		assertTrue(serverOrders().toString(), !serverOrders().toString().contains("\"order_id\":\"" + newest + "\""));
	}
}
