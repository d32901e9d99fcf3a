/*
 * Checks the home screen after a seed login: user data and banner loaded from the server, growing
 * bubbles, where its six buttons lead, and the back dialog. Each test logs in, starts IndexAc, and
 * waits for results that arrive asynchronously. Values are cleared before home starts, so only a
 * fresh load from the server can bring them back.
 */
package com.ixdadex.brush.af;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ixdadex.brush.af.activity.App;
import com.ixdadex.brush.af.activity.BrushSmallGameAc;
import com.ixdadex.brush.af.activity.IndexAc;
import com.ixdadex.brush.af.activity.LoveToothCommunityAc;
import com.ixdadex.brush.af.activity.MyRuoYouAc;
import com.ixdadex.brush.af.activity.ProductDetailsAc;
import com.ixdadex.brush.af.activity.ProtectToothBattleAc;
import com.ixdadex.brush.af.activity.TreasureVaultAc;
import com.ixdadex.brush.af.model.UserInfo;
import com.ixdadex.brush.af.widget.BubbleImagerView;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

/** Home (IndexAc): the user's data and the banner from the server, its buttons, back. */
public class HomeTest extends AppTest {

	@Test
	public void userDataAndBannerComeFromServer() {
		loginSeedUser();
		UserInfo user = App.getInstance().getUserInfo();
		// Coin and avatar are cleared first, so reaching 500 coins proves home reloaded the user
		// rather than keeping the login's values.
		user.setCoin(0);
		user.setAvatar(null);
		IndexAc home = start(IndexAc.class);
		waitFor(() -> user.getCoin() == 500);
		assertEquals("http://oss-assets.example/", user.getAvatar());
		assertEquals("小宝", user.getNickname());
		assertEquals(3, user.getPower_water());
		// The button's text is the user's token.
		assertEquals(user.getToken(), ((Button) home.findViewById(R.id.button1)).getText().toString());

		// bubbles rise, and those that picked growing grow
		ViewGroup bubbles = home.findViewById(R.id.prl_index);
		// Remembers each bubble's width the first time it is nonzero. computeIfAbsent stores it
		// only on that first sighting, so the wait ends once any bubble is wider than when first
		// seen.
		Map<View, Integer> firstWidth = new HashMap<>();
		waitFor(() -> {
			for (int i = 0; i < bubbles.getChildCount(); i++) {
				View bubble = bubbles.getChildAt(i);
				if (bubble instanceof BubbleImagerView && bubble.getWidth() > 0
						&& firstWidth.computeIfAbsent(bubble, View::getWidth) < bubble.getWidth()) {
					return true;
				}
			}
			return false;
		});

		// The seed's home banner (type 1) names the goods at position 0; tapped, it opens its details.
		View banner = home.findViewById(R.id.linear_bottom_ad);
		// The click is retried until a start is queued, because the banner's data may not have
		// loaded when the first click lands. peek leaves the intent in place for the next line to
		// take.
		waitFor(() -> banner.performClick() && shadowOf(home).peekNextStartedActivity() != null);
		Intent details = shadowOf(home).getNextStartedActivity();
		assertEquals(ProductDetailsAc.class.getName(), details.getComponent().getClassName());
		assertEquals(0, details.getIntExtra("ProductDetailsPosition", -1));
	}

	@Test
	public void buttonsOpenTheirScreens() {
		loginSeedUser();
		IndexAc home = start(IndexAc.class);
		// ids and screens are parallel arrays: the button at index i must open screens[i]. Both
		// the mall and the vault open TreasureVaultAc.
		int[] ids = { R.id.img_mine, R.id.img_shopping_mall, R.id.img_treasure_vault, R.id.img_baby_learn_brush,
				R.id.img_protect_tooth, R.id.img_love_tooth_community };
		Class<?>[] screens = { MyRuoYouAc.class, TreasureVaultAc.class, TreasureVaultAc.class,
				BrushSmallGameAc.class, ProtectToothBattleAc.class, LoveToothCommunityAc.class };
		for (int i = 0; i < ids.length; i++) {
			click(home, ids[i]);
			// getNextStartedActivity removes the intent, so each click is matched only against its
			// own start. A missing start compares as null and fails, showing the expected name.
			Intent next = shadowOf(home).getNextStartedActivity();
			assertEquals(screens[i].getName(), next == null ? null : next.getComponent().getClassName());
			// Only the last button, the community, carries extras: mark 2 and a page address that
			// holds the user's token.
			if (i == ids.length - 1) {
				assertEquals(2, next.getIntExtra("mark", 0));
				assertTrue(next.getStringExtra("htmlUrl").contains("token=" + App.getInstance().getUserInfo().getToken()));
				assertTrue("the token goes out in clear", next.getStringExtra("htmlUrl").startsWith("https://"));
			}
		}
	}

	@Test
	public void backAsksBeforeLeaving() {
		loginSeedUser();
		IndexAc home = start(IndexAc.class);
		// Back first shows the tip dialog and keeps home open. Confirming finishes home and resets
		// the token to "-1", the signed-out value these tests use.
		home.onBackPressed();
		assertEquals(View.VISIBLE, home.dialogTipView.getVisibility());
		assertFalse(home.isFinishing());
		click(home, R.id.img_dialog_tip_sure);
		assertTrue(home.isFinishing());
		assertEquals("-1", App.getInstance().getUserInfo().getToken());
	}
}
