/*
 * Robolectric tests of the treasure vault screen against the stub server. openVault enters the
 * vault from home as a user does, and api posts straight to the server with the user's token to
 * read or change its state behind the app. The tests check the goods pages and arrows, signing in
 * once, the balance and unpaid order count after a resume, and a screen left or recreated while
 * requests are pending.
 */
package com.ixdadex.brush.af;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixdadex.brush.af.activity.App;
import com.ixdadex.brush.af.activity.IndexAc;
import com.ixdadex.brush.af.activity.TreasureVaultAc;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

public class VaultTest extends AppTest {

	/** Asks the stand-in server directly, with the logged-in user's token; returns the reply's data. */
	static JsonArray api(String path, String... keyValues) {
		try {
			// The token always comes first and each pair is joined with &: api("p", "type",
			// "sign_in") posts token=T&type=sign_in. An odd count of arguments throws.
			StringBuilder body = new StringBuilder("token=" + App.getInstance().getUserInfo().getToken());
			for (int i = 0; i < keyValues.length; i += 2) {
				body.append('&').append(keyValues[i]).append('=')
						.append(URLEncoder.encode(keyValues[i + 1], StandardCharsets.UTF_8));
			}
			HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + StubServer.DEFAULT_PORT + "/" + path)
					.openConnection();
			c.setDoOutput(true);
			try (OutputStream out = c.getOutputStream()) {
				out.write(body.toString().getBytes(StandardCharsets.UTF_8));
			}
			JsonObject reply = JsonParser.parseReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8))
					.getAsJsonObject();
			// The whole reply is the failure message, so a refusal's text shows; the IOException
			// below is wrapped so callers need not declare it.
			assertEquals(reply.toString(), 0, reply.get("status").getAsInt());
			return reply.getAsJsonArray("data");
		} catch (java.io.IOException e) {
			throw new RuntimeException(e);
		}
	}

	/** The user's coins as the server holds them. */
	static int serverCoins() {
		return api("toothbrush/user/info").get(0).getAsJsonObject().get("coin").getAsInt();
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Logs in and opens the treasure vault from the home screen, as a user does. */
	static TreasureVaultAc openVault() {
		loginSeedUser();
		IndexAc home = start(IndexAc.class);
		click(home, R.id.img_treasure_vault);
		assertEquals(TreasureVaultAc.class.getName(), nextStarted(home));
		return start(TreasureVaultAc.class);
	}

	@Test
	public void goodsPagesFromServerAndSignInOnce() {
		TreasureVaultAc vault = openVault();
		ViewPager pager = vault.findViewById(R.id.vp_treasure_vault);
		// Two pages, one for each of the two seeded goods.
		waitFor(() -> pager.getAdapter() != null && pager.getChildCount() == 2);
		List<String> pages = new ArrayList<>();
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			pages.add(text(page, R.id.tv_treasure_vault_item_name) + " " + text(page, R.id.tv_treasure_vault_item_privce));
		}
		assertTrue(pages.toString(), pages.contains("儿童牙刷 200金币") && pages.contains("替换刷头 80金币"));
		// The first click moves to item 1, the last; a second click there only shows a toast.
		click(vault, R.id.img_treasure_vault_right_arrow);
		assertEquals(1, pager.getCurrentItem());
		click(vault, R.id.img_treasure_vault_right_arrow);
		assertEquals("已经是最后一项了", toast());

		// the user info asked for on resume answers before the sign-in, as it would for a user
		waitFor(() -> httpThreads() == 0);
		assertEquals("500", text(vault.getWindow().getDecorView(), R.id.tv_treasure_vault_money));
		// Signing in adds 10 to the 500: the first click shows 510 and selects the button, the
		// second only shows a toast, and the server stays at 510.
		click(vault, R.id.img_treasure_vault_sign);
		ExchangeTest.expectToast("处理成功");
		assertEquals("510", text(vault.getWindow().getDecorView(), R.id.tv_treasure_vault_money));
		assertTrue(vault.findViewById(R.id.img_treasure_vault_sign).isSelected());
		click(vault, R.id.img_treasure_vault_sign);
		assertEquals("今日已签到！", toast());
		assertEquals(510, serverCoins());
	}

	@Test
	public void backOnTheVaultShowsTheServersBalanceAndUnpaidOrdersAndLeavingEarlyIsSafe() {
		loginSeedUser();
		start(IndexAc.class);
		ActivityController<TreasureVaultAc> c = screen(TreasureVaultAc.class);
		View root = c.get().getWindow().getDecorView();
		ViewPager pager = c.get().findViewById(R.id.vp_treasure_vault);
		waitFor(() -> pager.getChildCount() == 2);
		assertEquals("0", text(root, R.id.tv_treasure_vault_unpay_order_numer));
		// meanwhile, on other screens: coins for signing in, and a cash order left unpaid
		api("toothbrush/coin/getting", "type", "sign_in");
		// This and the sign-in above go straight to the server: 10 coins, and a cash order
		// (pay_type 1) that stays unpaid, so after the pause and resume the vault should show 510
		// and 1.
		api("toothbrush/order/add", "address_id", "1", "goods_id", "1", "stock_id", "11", "pay_type", "1", "count", "1");
		c.pause().resume();
		waitFor(() -> "510".equals(text(root, R.id.tv_treasure_vault_money))
				&& "1".equals(text(root, R.id.tv_treasure_vault_unpay_order_numer)));

		// back on the vault, then left before the goods came anew
		App.getInstance().getUserInfo().getGoodsInfos().clear();
		// With the app's goods emptied, this resume fetches them; the screen is then finished and
		// destroyed before the reply, which must still fill the list without failing.
		c.pause().resume();
		c.get().finish();
		c.pause().stop().destroy();
		waitFor(() -> App.getInstance().getUserInfo().getGoodsInfos().size() == 2);
		idle(100);

		// turned (recreated), each page still shows its own goods
		ActivityController<TreasureVaultAc> turned = screen(TreasureVaultAc.class);
		waitFor(() -> ((ViewPager) turned.get().findViewById(R.id.vp_treasure_vault)).getChildCount() == 2);
		// Recreating acts as a turn of the device; the rebuilt pages must show two different
		// names.
		turned.recreate();
		ViewPager again = turned.get().findViewById(R.id.vp_treasure_vault);
		waitFor(() -> again.getChildCount() == 2 && !text(again.getChildAt(0), R.id.tv_treasure_vault_item_name)
				.equals(text(again.getChildAt(1), R.id.tv_treasure_vault_item_name)));

		// the arrows before any goods came: the goods request fails
		server.stop();
		// With the server stopped above, the goods never come, so the arrows act on an empty
		// pager; the right arrow passes if it does not throw.
		TreasureVaultAc early = start(TreasureVaultAc.class);
		click(early, R.id.img_treasure_vault_left_arrow);
		ExchangeTest.expectToast("已经是第一项了");
		click(early, R.id.img_treasure_vault_right_arrow);
	}
}
