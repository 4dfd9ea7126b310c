/*
 * Drives the login screen and checks both the service's request log and the stored preferences. A
 * good login stores the account id, both tokens, the keep-login flag and, later, the SteamId.
 * Malformed input is stopped before any request is sent. A wrong password leaves the flag unset. A
 * password sent by SMS from the retrieve screen can then log in.
 */
package com.Prilelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.Prilelor.Utils.PrefUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTest {

	@Test
	public void logInStoresTokensAndSteamIdAndOpensMain() {
		logIn(READY_NAME, READY_PASSWORD);
		assertEquals("A1001", pref("AccountId"));
		assertTrue(pref("access_token").length() > 0);
		assertTrue(pref("refresh_token").length() > 0);
		assertTrue(PrefUtils.getBoolean(context(), "keep_log", false));
		// The SteamId is waited for rather than asserted because it comes from a separate request
		// after the token reply.
		waitFor(() -> READY_STEAMID.equals(pref("SteamId")));
	}

	@Test
	public void badlyFormedAccountOrPasswordSendsNothing() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.et_account, READY_NAME);
		type(login, R.id.et_password, "onlyletters");
		click(login, R.id.btn_log);
		assertEquals("请输入正确账号或密码", ShadowToast.getTextOfLatestToast());
		type(login, R.id.et_account, "ab");
		type(login, R.id.et_password, READY_PASSWORD);
		click(login, R.id.btn_log);
		assertEquals("请输入正确账号或密码", ShadowToast.getTextOfLatestToast());
		// An empty request log proves both refusals came from the activity's own check and not
		// from the service.
		assertTrue(stub.received.isEmpty());
	}

	@Test
	public void wrongPasswordIsRefused() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.et_account, READY_NAME);
		type(login, R.id.et_password, "abc123456");
		click(login, R.id.btn_log);
		waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(PrefUtils.getBoolean(context(), "keep_log", false));
	}

	@Test
	public void retrievePasswordSendsANewOneToTheMobile() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.tv_findpwd);
		FindPswActivity find = open(FindPswActivity.class, waitForStart(login));
		type(find, R.id.et_inchark, READY_NAME);
		type(find, R.id.et_inphnum, READY_MOBILE);
		click(find, R.id.btn_updata);
		waitFor(() -> stub.lastSms.containsKey(READY_MOBILE));
		// The SMS text is "新密码 " followed by the new password, so stripping the prefix leaves the
		// password the service now accepts.
		logIn(READY_NAME, stub.lastSms.get(READY_MOBILE).replace("新密码 ", ""));
	}
}
