/*
 * Checks the login screen. The seed user signs in, a wrong password shows the server's message,
 * and blank fields are refused before anything is sent. A guest reaches home but is sent back to
 * login by the profile button. Throughout, token "-1" means nobody is signed in.
 */
package com.ixdadex.brush.af;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.ixdadex.brush.af.activity.App;
import com.ixdadex.brush.af.activity.IndexAc;
import com.ixdadex.brush.af.activity.LoginAc;
import com.ixdadex.brush.af.activity.MyRuoYouAc;

import org.junit.Test;

public class LoginTest extends AppTest {
	@Test
	public void rightPasswordLogsIn() {
		loginSeedUser();
		// The id and coin values are the seed user's as the server returns them, which shows the
		// login reply was stored in UserInfo.
		assertEquals("10001", App.getInstance().getUserInfo().getUser_id());
		assertEquals(500, App.getInstance().getUserInfo().getCoin());
	}

	@Test
	public void wrongPasswordShowsServerMessage() {
		LoginAc login = start(LoginAc.class);
		type(login, R.id.et_login_account, "13800000000");
		type(login, R.id.et_login_password, "000000");
		click(login, R.id.img_login_sure);
		// The toast text is the server's reply. No screen starts and the token stays "-1".
		assertEquals("用户名或密码错误", toast());
		assertNull(nextStarted(login));
		assertEquals("-1", App.getInstance().getUserInfo().getToken());
	}

	@Test
	public void emptyFieldsAreRefused() {
		LoginAc login = start(LoginAc.class);
		type(login, R.id.et_login_password, "123456");
		click(login, R.id.img_login_sure);
		assertEquals("请输入账号", toast());
		type(login, R.id.et_login_account, "13800000000");
		// A password of only spaces counts as empty.
		type(login, R.id.et_login_password, "  ");
		click(login, R.id.img_login_sure);
		assertEquals("请输入密码", toast());
		// Idling afterwards makes sure no delayed start follows the refusals.
		idle(500);
		assertNull(nextStarted(login));
		assertFalse(login.isFinishing());
	}

	@Test
	public void guestReachesHomeAndIsAskedToLogIn() {
		LoginAc login = start(LoginAc.class);
		click(login, R.id.img_login_guest);
		assertEquals(IndexAc.class.getName(), nextStarted(login));
		assertEquals("-1", App.getInstance().getUserInfo().getToken());

		// Home is started directly because nextStarted gives only the class name, not a running
		// screen.
		IndexAc home = start(IndexAc.class);
		idle(500);
		click(home, R.id.img_mine);
		// A guest tapping the profile button gets the tip dialog instead of MyRuoYouAc. Confirming
		// it opens login.
		assertNull("guest reached " + MyRuoYouAc.class.getSimpleName(), nextStarted(home));
		assertEquals(View.VISIBLE, home.dialogTipView.getVisibility());
		click(home, R.id.img_dialog_tip_sure);
		assertEquals(LoginAc.class.getName(), nextStarted(home));
	}
}
