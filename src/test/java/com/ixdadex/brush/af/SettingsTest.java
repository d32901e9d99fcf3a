/*
 * Follows the settings area the way a user reaches it, from home through the personal screen. It
 * checks where each settings row leads and what the about, guide and invitation screens show. It
 * checks that music volumes persist across an app start, and that the password form rejects bad
 * input locally while sending good input to the server. Launches are only recorded, so after
 * checking each launch the test starts the screen itself. The server's password state is read back
 * through logins made with SmallGameTest.api.
 */
package com.ixdadex.brush.af;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixdadex.brush.af.activity.AboutUsAc;
import com.ixdadex.brush.af.activity.AddressManagementAc;
import com.ixdadex.brush.af.activity.App;
import com.ixdadex.brush.af.activity.IndexAc;
import com.ixdadex.brush.af.activity.MaintainArticleAc;
import com.ixdadex.brush.af.activity.ModifyPasswordAc;
import com.ixdadex.brush.af.activity.MusicSettingAc;
import com.ixdadex.brush.af.activity.MyInvitationAc;
import com.ixdadex.brush.af.activity.MyRuoYouAc;
import com.ixdadex.brush.af.activity.SettingAc;
import com.ixdadex.brush.af.activity.UseArticleAc;
import com.ixdadex.brush.af.activity.UseGuideAc;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class SettingsTest extends AppTest {

	/**
	 * Clicks the row's background image and returns the class name of the activity it requested,
	 * or null when it started none.
	 */
	private static String row(SettingAc setting, int position) {
		ListView list = setting.findViewById(R.id.lv_setting);
		// performClick returns true only when a click listener ran, so a row without a handler
		// fails here.
		assertTrue(list.getChildAt(position).findViewById(R.id.img_item_setting_bg).performClick());
		idle(10);
		return nextStarted(setting);
	}

	private static boolean logged(String text) {
		// Looks for the text as a substring of any captured log message.
		return ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains(text));
	}

	/**
	 * Opens each of the seven setting rows in turn, then the about, guide and invitation screens.
	 */
	@Test
	public void settingRowsOpenTheirScreens() {
		loginSeedUser();
		IndexAc home = start(IndexAc.class);
		click(home, R.id.img_mine);
		assertEquals(MyRuoYouAc.class.getName(), nextStarted(home));
		MyRuoYouAc mine = start(MyRuoYouAc.class);
		click(mine, R.id.img_setting);
		assertEquals(SettingAc.class.getName(), nextStarted(mine));
		SettingAc setting = start(SettingAc.class);

		assertEquals(MusicSettingAc.class.getName(), row(setting, 0));
		assertEquals(ModifyPasswordAc.class.getName(), row(setting, 1));
		assertEquals(UseGuideAc.class.getName(), row(setting, 2));
		assertEquals(AddressManagementAc.class.getName(), row(setting, 3));
		assertEquals(MyInvitationAc.class.getName(), row(setting, 4));
		assertEquals(null, row(setting, 5)); // the update check: the server has no newer version
		assertEquals("当前已是最新版本", toast());
		assertEquals(AboutUsAc.class.getName(), row(setting, 6));

		// The about screen shows the version name.
		assertEquals("1.0.0", ((TextView) start(AboutUsAc.class).findViewById(R.id.tv_about_us_version)).getText().toString());

		// the use and care articles
		UseGuideAc guide = start(UseGuideAc.class);
		click(guide, R.id.img_use_guide_use);
		assertEquals(UseArticleAc.class.getName(), nextStarted(guide));
		ListView article = start(UseArticleAc.class).findViewById(R.id.lv_use_article);
		// The use article has four items, and the first starts with the expected heading.
		assertEquals(4, article.getAdapter().getCount());
		assertTrue(((TextView) article.getChildAt(0)).getText().toString().startsWith("1. 充电"));
		click(guide, R.id.img_use_guide_maintain);
		assertEquals(MaintainArticleAc.class.getName(), nextStarted(guide));
		start(MaintainArticleAc.class);

		// the invitation code goes to the share stand-in, whose error the screen only logs
		MyInvitationAc invitation = start(MyInvitationAc.class);
		assertEquals("A1B2C3", ((TextView) invitation.findViewById(R.id.tv_my_invitation_number)).getText().toString());
		// Clearing toasts first means any toast found later came from the share click.
		ShadowToast.reset();
		click(invitation, R.id.img_my_invitation_share);
		assertTrue(logged("注册时请输入邀请码：A1B2C3"));
		assertTrue(logged("WEIXIN 分享失败啦"));
		idle(100);
		// The share failure leaves logs only, no toast, and the screen stays open.
		assertEquals(null, ShadowToast.getTextOfLatestToast());
		assertFalse(invitation.isFinishing());
	}

	@Test
	public void volumesAreKeptAndReadAtStart() {
		ActivityController<MusicSettingAc> c = screen(MusicSettingAc.class);
		((SeekBar) c.get().findViewById(R.id.seekbar_bg_music)).setProgress(30);
		((SeekBar) c.get().findViewById(R.id.seekbar_game_music)).setProgress(80);
		// Progress is read as a fraction of 100, so 30 becomes 0.3f and 80 becomes 0.8f, and both
		// are on App at once.
		assertEquals(0.3f, App.getInstance().bgMusic, 0f);
		assertEquals(0.8f, App.getInstance().gameMusic, 0f);
		// Once the screen is destroyed, the values must be in shared preferences under bgMusic and
		// gameMusic.
		c.pause().stop().destroy();
		assertEquals(0.3f, App.getInstance().getSharedPreferences().getFloat("bgMusic", -1), 0f);
		assertEquals(0.8f, App.getInstance().getSharedPreferences().getFloat("gameMusic", -1), 0f);

		// the next start of the app reads them, and the screen shows them again
		App.getInstance().bgMusic = App.getInstance().gameMusic = 0f;
		App.getInstance().onCreate();
		MusicSettingAc again = start(MusicSettingAc.class);
		assertEquals(30, ((SeekBar) again.findViewById(R.id.seekbar_bg_music)).getProgress());
		assertEquals(80, ((SeekBar) again.findViewById(R.id.seekbar_game_music)).getProgress());
	}

	/**
	 * Types all three fields, clears earlier toasts and returns the toast raised by the send
	 * click.
	 */
	private static String send(ModifyPasswordAc ac, String old, String new1, String new2) {
		type(ac, R.id.et_modify_password_old_psd, old);
		type(ac, R.id.et_modify_password_new_psd1, new1);
		type(ac, R.id.et_modify_password_new_psd2, new2);
		ShadowToast.reset();
		click(ac, R.id.img_modify_password_send);
		return toast();
	}

	private static int serverLogin(String password) throws Exception {
		// Logs in with the seed phone number; the test reads status 0 as accepted and 1 as
		// refused.
		return SmallGameTest.api("user/login", "username", "13800000000", "password", password).get("status").getAsInt();
	}

	@Test
	public void passwordChangeChecksThenSends() throws Exception {
		loginSeedUser();
		ModifyPasswordAc ac = start(ModifyPasswordAc.class);
		// A whitespace-only new password gets the first message, so it counts as unfilled before
		// any length check.
		assertEquals("请将信息填写完全", send(ac, "123456", "  ", "abcdef"));
		assertEquals("密码最少6位", send(ac, "123456", "abcde", "abcde"));
		assertEquals("两次输入的新密码必须相同", send(ac, "123456", "abcdef", "abcdeg"));
		assertEquals("新密码与原密码一致，请重新输入", send(ac, "123456", "123456", "123456"));
		// A wrong old password is reported only after every local check has passed.
		assertEquals("原密码错误", send(ac, "000000", "abcdef", "abcdef"));
		assertEquals(0, serverLogin("123456")); // nothing refused above reached the server's password

		// The new-password fields still hold "abcdef" from the last send, so only the old password
		// is retyped.
		type(ac, R.id.et_modify_password_old_psd, "123456");
		click(ac, R.id.img_modify_password_send);
		// A successful change shows the tip dialog rather than a toast.
		waitFor(() -> ac.dialogTipView.getVisibility() == View.VISIBLE);
		assertEquals(0, serverLogin("abcdef"));
		// After the change, the new password is accepted and the old one refused.
		assertEquals(1, serverLogin("123456"));
		ac.dialogTipView.findViewById(R.id.img_dialog_tip_sure).performClick();
		// Confirming the dialog closes the screen.
		assertTrue(ac.isFinishing());
	}
}
