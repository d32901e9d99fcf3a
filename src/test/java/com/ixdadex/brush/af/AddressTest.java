/*
 * Drives the address screens end to end through the UI. It adds an address with a region picked
 * from a dialog, refuses a malformed phone number, edits an address into the default and deletes
 * another. It also checks that the address picked while exchanging goods is the one the order
 * stores. After each step, the test reads the server's own records through api instead of trusting
 * the screen. Row, toast and next-screen helpers come from the other test classes.
 */
package com.ixdadex.brush.af;

import static com.ixdadex.brush.af.ExchangeTest.expectToast;
import static com.ixdadex.brush.af.ExchangeTest.newestOrder;
import static com.ixdadex.brush.af.ExchangeTest.next;
import static com.ixdadex.brush.af.ExchangeTest.ready;
import static com.ixdadex.brush.af.ExchangeTest.row;
import static com.ixdadex.brush.af.OrdersTest.rows;
import static com.ixdadex.brush.af.VaultTest.api;
import static com.ixdadex.brush.af.VaultTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixdadex.brush.af.activity.AddressAddAc;
import com.ixdadex.brush.af.activity.AddressEditAc;
import com.ixdadex.brush.af.activity.AddressManagementAc;
import com.ixdadex.brush.af.activity.App;
import com.ixdadex.brush.af.activity.ChoiceAddressAc;
import com.ixdadex.brush.af.activity.NowExchangeAc;
import com.ixdadex.brush.af.activity.TreasureVaultAc;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class AddressTest extends AppTest {

	/**
	 * Returns address i in the order the server's list returns them. Gson's get throws when i is
	 * past the end of the array.
	 */
	static JsonObject serverAddress(int i) {
		return api("toothbrush/address").get(i).getAsJsonObject();
	}

	/** "name status" of each address the server holds. */
	static String serverAddresses() {
		// Each address becomes its name, a space, its status and a semicolon. Two addresses read
		// like "A 0;B 1;", so the whole server list can be checked in one assert.
		StringBuilder b = new StringBuilder();
		for (com.google.gson.JsonElement e : api("toothbrush/address")) {
			b.append(e.getAsJsonObject().get("name").getAsString()).append(' ')
					.append(e.getAsJsonObject().get("status").getAsString()).append(';');
		}
		return b.toString();
	}

	@Test
	public void addEditDefaultAndDelete() {
		loginSeedUser();
		ActivityController<AddressManagementAc> screen = screen(AddressManagementAc.class);
		AddressManagementAc manage = screen.get();
		ListView list = manage.findViewById(R.id.lv_address_management);
		// row waits until the list holds at least one row, so this also proves the seeded user
		// starts with an address.
		assertEquals("张三", text(row(list, 0, 1), R.id.tv_address_management_item_name));

		click(manage, R.id.img_address_management_add);
		AddressAddAc add = start(AddressAddAc.class, next(manage));
		type(add, R.id.et_address_add_name, "李四");
		type(add, R.id.et_address_add_mobile, "12345");
		type(add, R.id.et_address_add_address, "天河路2号");
		click(add, R.id.img_address_add_area);
		// The region picker is the latest dialog shown; findList walks its content view for the
		// first ListView inside it.
		ListView regions = findList(ShadowDialog.getLatestDialog().findViewById(android.R.id.content));
		// performItemClick needs the row's view, its position and its id; here all three point at
		// position 3.
		regions.performItemClick(regions.getChildAt(3), 3, 3);
		assertEquals("广东省 广州市 天河区", text(add.getWindow().getDecorView(), R.id.tv_address_add_area));
		click(add, R.id.img_address_add_save);
		expectToast("联系电话格式不正确");
		// The malformed number is refused before anything reaches the server, which still holds
		// only the seeded address.
		assertEquals("张三 1;", serverAddresses());
		type(add, R.id.et_address_add_mobile, "13700000000");
		click(add, R.id.img_address_add_save);
		waitFor(add::isFinishing);
		// a new address is the default one unless unticked
		assertEquals("张三 0;李四 1;", serverAddresses());
		assertEquals("广东省 广州市 天河区", serverAddress(1).get("area").getAsString());

		// The test relies on the management screen reloading its list on resume. waitFor lets the
		// reply arrive before any rows are read.
		screen.pause().resume();
		waitFor(() -> row(list, 0, 2).findViewById(R.id.img_address_management_item_common_address).getVisibility() == View.GONE);
		assertEquals("李四", text(row(list, 1, 2), R.id.tv_address_management_item_name));
		// performClick returns true only when a click listener ran, so the assert also proves the
		// edit icon is wired.
		assertTrue(row(list, 0, 2).findViewById(R.id.img_addr_edit).performClick());
		AddressEditAc edit = start(AddressEditAc.class, next(manage));
		type(edit, R.id.et_address_edit_name, "张三丰");
		edit.findViewById(R.id.img_set_comment_addr).performClick(); // make it the default
		click(edit, R.id.img_address_edit_save);
		waitFor(edit::isFinishing);
		assertEquals("张三丰 1;李四 0;", serverAddresses());

		screen.pause().resume();
		waitFor(() -> "张三丰".equals(text(row(list, 0, 2), R.id.tv_address_management_item_name)));
		assertEquals(View.VISIBLE, row(list, 0, 2).findViewById(R.id.img_address_management_item_common_address).getVisibility());
		assertTrue(row(list, 1, 2).findViewById(R.id.img_addr_delete).performClick());
		// Deleting first asks for confirmation; the tip dialog's confirm button is looked up
		// through the management screen.
		click(manage, R.id.img_dialog_tip_sure);
		waitFor(() -> rows(list) == 1);
		assertEquals("张三丰 1;", serverAddresses());
	}

	/**
	 * Searches the view tree depth first. It returns the view itself when it is a ListView,
	 * otherwise the first ListView among its descendants, or null when there is none.
	 */
	private static ListView findList(View view) {
		if (view instanceof ListView) return (ListView) view;
		if (view instanceof android.view.ViewGroup) {
			android.view.ViewGroup group = (android.view.ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				ListView found = findList(group.getChildAt(i));
				if (found != null) return found;
			}
		}
		return null;
	}

	@Test
	public void theAddressChosenForAnOrderIsTheOneItIsSentTo() {
		TreasureVaultAc vault = VaultTest.openVault();
		// Status 0 keeps the seeded address as the default. The reply lists all addresses, and
		// index 1 is taken as the new one.
		JsonArray added = api("toothbrush/address/add", "name", "李四", "mobile", "13700000000", "status", "0",
				"address", "天河路2号", "area", "广东省 广州市 天河区");
		String chosenId = added.get(1).getAsJsonObject().get("address_id").getAsString();
		// Both goods must be loaded, because the exchange screen reads the goods at the position
		// passed in the intent from the user info.
		waitFor(() -> App.getInstance().getUserInfo().getGoodsInfos().size() == 2);
		ActivityController<NowExchangeAc> screen = screen(NowExchangeAc.class,
				new Intent(vault, NowExchangeAc.class).putExtra("exchangeGoodPosition", 1));
		NowExchangeAc exchange = ready(screen.get()); // the default address first

		click(exchange, R.id.rl_now_exchange_address);
		ChoiceAddressAc choice = start(ChoiceAddressAc.class, next(exchange));
		ListView list = choice.findViewById(R.id.lv_choice_address);
		// The default address comes first and is preselected; clicking row 1's check image moves
		// the choice to the added address.
		assertTrue(row(list, 0, 2).findViewById(R.id.img_choice_address_check).isSelected());
		assertTrue(row(list, 1, 2).findViewById(R.id.img_choice_address_check).performClick());
		click(choice, R.id.img_choice_address_sure);
		assertTrue(choice.isFinishing());

		// Keeps a reference to the first address object now held, so the wait below can tell, by
		// identity, when a freshly loaded list has replaced it.
		Object shownBefore = App.getInstance().getUserInfo().getUserAddressInfos().get(0);
		screen.pause().resume();
		// the address list the screen reloads on resume comes back, and the chosen one stays
		waitFor(() -> App.getInstance().getUserInfo().getUserAddressInfos().get(0) != shownBefore);
		assertEquals("李四", text(exchange.getWindow().getDecorView(), R.id.tv_now_exchange_item_name));
		click(exchange, R.id.img_now_exchange_sure);
		expectToast("支付成功");
		// The order must carry the chosen address id and name, which shows the choice survived the
		// reload instead of falling back to the default.
		assertEquals(chosenId, newestOrder().get("address_id").getAsString());
		assertEquals("李四", newestOrder().get("name").getAsString());
	}
}
