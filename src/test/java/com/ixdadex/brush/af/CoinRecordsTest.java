/*
 * Checks the coin record screen. Ten game rewards and one sign-in make more than one page, so the
 * eleventh row only appears after scrolling to the end. The two title images switch between
 * received and spent records.
 */
package com.ixdadex.brush.af;

import static com.ixdadex.brush.af.ExchangeTest.row;
import static com.ixdadex.brush.af.OrdersTest.rows;
import static com.ixdadex.brush.af.OrdersTest.scrollToEnd;
import static com.ixdadex.brush.af.VaultTest.api;
import static com.ixdadex.brush.af.VaultTest.text;
import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.ixdadex.brush.af.activity.TreasureVaultMoneyDetailsMoreAc;

import org.junit.Test;

public class CoinRecordsTest extends AppTest {

	@Test
	public void receivedAndSpentTabsAndTheNextPage() {
		loginSeedUser();
		api("toothbrush/coin/getting", "type", "sign_in");
		for (int i = 0; i < 10; i++) {
			api("toothbrush/coin/getting", "type", "play_game");
		}
		// One exchange gives the spent tab exactly one record.
		api("toothbrush/power/water/exchange", "count", "1");

		TreasureVaultMoneyDetailsMoreAc records = start(TreasureVaultMoneyDetailsMoreAc.class);
		ListView list = records.findViewById(R.id.lv_treasure_vault_money_details_more);
		// Newest first: the last game reward heads the list, and the sign-in, recorded first,
		// becomes row 10 once the next page is loaded.
		assertEquals("游戏奖励 +5", text(row(list, 0, 10), R.id.tv_money_msg));
		assertEquals(10, rows(list));
		scrollToEnd(list);
		waitFor(() -> rows(list) == 11);
		assertEquals("每日签到 +10", text(row(list, 10, 11), R.id.tv_money_msg));

		click(records, R.id.img_treasure_vault_money_details_pay_title);
		waitFor(() -> rows(list) == 1);
		assertEquals("兑换能量水x1 -20", text(row(list, 0, 1), R.id.tv_money_msg));
		click(records, R.id.img_treasure_vault_money_details_get_title);
		// Switching back reloads only the first page of ten received records.
		waitFor(() -> rows(list) == 10);
	}
}
