/*
 * Drives the personal center and settings screens end to end against the stub service through the
 * AppTest helpers. Each test logs in the ready account, opens MainActivity, picks a menu item and
 * opens the activity it started. Results are read from screen texts, toasts, stored preferences
 * and what the stub recorded. The tests cover the account shown, a mobile change with an SMS code,
 * a password change, sign-out and feedback.
 */
package com.Prilelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.Prilelor.Utils.PrefUtils;
import com.example.ui.MainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends AppTest {

	/**
	 * Taps the personal center menu item and opens the MyselfActivity it started. open fails the
	 * test if another activity was started.
	 */
	private MyselfActivity myself() {
		MainActivity main = openMain();
		shadowOf(main).clickMenuItem(R.id.menu_myself);
		return open(MyselfActivity.class, waitForStart(main));
	}

	/**
	 * From personal center, taps the modify-mobile entry and opens the ChangePhActivity it
	 * started.
	 */
	private ChangePhActivity changeMobile() {
		MyselfActivity myself = myself();
		click(myself, R.id.tv_modify_phnum);
		return open(ChangePhActivity.class, waitForStart(myself));
	}

	/**
	 * Fills the old, new and confirm fields, then submits. The outcome arrives later as a toast
	 * for the caller to wait on.
	 */
	private ChangePwsActivity changePassword(String old, String password, String confirm) {
		MyselfActivity myself = myself();
		click(myself, R.id.tv_modify_psw);
		ChangePwsActivity change = open(ChangePwsActivity.class, waitForStart(myself));
		type(change, R.id.ed_old_psw, old);
		type(change, R.id.ed_new_psw, password);
		type(change, R.id.ed_news_psw, confirm);
		click(change, R.id.btn_updata_psw);
		return change;
	}

	/**
	 * Opens the system settings screen from the main menu.
	 */
	private SystemSettingActivity settings() {
		MainActivity main = openMain();
		shadowOf(main).clickMenuItem(R.id.menu_system_setting);
		return open(SystemSettingActivity.class, waitForStart(main));
	}

	@Test
	public void personalCenterShowsTheAccount() {
		MyselfActivity myself = myself();
		View root = myself.getWindow().getDecorView();
		// The account comes in a Volley answer, so the test waits for the name before comparing
		// all three fields.
		waitFor(() -> text(root, R.id.tv_UserName).length() > 0);
		assertEquals(READY_NAME, text(root, R.id.tv_UserName));
		assertEquals(READY_MOBILE, text(root, R.id.tv_UserPh));
		assertEquals(READY_STEAMID, text(root, R.id.tv_User_steam));
	}

	@Test
	public void changeMobileWithTheSmsCode() {
		ChangePhActivity change = changeMobile();
		type(change, R.id.et_inphnum, "13700001111");
		click(change, R.id.tv_sendsms_chark);
		waitFor(() -> "发送短信成功".equals(ShadowToast.getTextOfLatestToast()));
		// Types the code the stub recorded for that number, so the test need not know it.
		type(change, R.id.et_inchark, stub.lastSms.get("13700001111"));
		click(change, R.id.btn_updata);
		waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
		// A fresh MyselfActivity loads the account again, which shows the change reached the
		// service and not just the form.
		MyselfActivity myself = Robolectric.buildActivity(MyselfActivity.class).setup().get();
		waitFor(() -> "13700001111".equals(text(myself.getWindow().getDecorView(), R.id.tv_UserPh)));
	}

	@Test
	public void changeMobileNeedsTheMobileAndTheRightCode() {
		ChangePhActivity change = changeMobile();
		// These checks happen at once on click, with no request, so the toast is read without
		// waiting.
		click(change, R.id.tv_sendsms_chark);
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
		type(change, R.id.et_inphnum, "13700001111");
		click(change, R.id.btn_updata);
		assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
		click(change, R.id.tv_sendsms_chark);
		waitFor(() -> "发送短信成功".equals(ShadowToast.getTextOfLatestToast()));
		// Picks a code sure to differ from the one sent: 111111 if the sent code is 000000,
		// otherwise 000000.
		type(change, R.id.et_inchark, stub.lastSms.get("13700001111").equals("000000") ? "111111" : "000000");
		click(change, R.id.btn_updata);
		waitFor(() -> "修改失败".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void changePasswordThenTheNewOneLogsIn() {
		changePassword(READY_PASSWORD, "newpass99", "newpass99");
		waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
		// logIn fails the test unless the new password leads to MainActivity.
		logIn(READY_NAME, "newpass99");
	}

	@Test
	public void changePasswordRefusesAWrongOldPassword() {
		changePassword("wrongpass1", "newpass99", "newpass99");
		waitFor(() -> "修改失败".equals(ShadowToast.getTextOfLatestToast()));
		// After the refused change, the old password must still log in.
		logIn(READY_NAME, READY_PASSWORD);
	}

	@Test
	public void signOutClearsTheLoginAndTheNextStartGoesToLogin() {
		SystemSettingActivity settings = settings();
		click(settings, R.id.btn_sign_out);
		assertEquals(LoginActivity.class.getName(), waitForStart(settings).getComponent().getClassName());
		// keep_log must be false or absent, since absence reads as the default false.
		assertTrue(!PrefUtils.getBoolean(context(), "keep_log", false));
		assertNull(pref("access_token"));
		assertNull(pref("SteamId"));
		// A new app start must also go to login, because no login state is left.
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertEquals(LoginActivity.class.getName(), waitForStart(splash).getComponent().getClassName());
	}

	@Test
	public void feedbackIsSentWithTheAccountAndDevice() throws Exception {
		SystemSettingActivity settings = settings();
		click(settings, R.id.feedback);
		FeedBackActivity feedback = open(FeedBackActivity.class, waitForStart(settings));
		click(feedback, R.id.btn_updata);
		assertEquals("不能为空", ShadowToast.getTextOfLatestToast());
		type(feedback, R.id.ed_inback, "地图加载太慢");
		click(feedback, R.id.btn_updata);
		// Waits until the stub has received exactly one feedback, then checks it carries the typed
		// text, the account id, the client type and the device model.
		waitFor(() -> stub.feedback.size() == 1);
		JSONObject sent = stub.feedback.get(0);
		assertEquals("地图加载太慢", sent.getString("Contents"));
		assertEquals("A1001", sent.getString("AccountId"));
		assertEquals("android", sent.getString("ClientType"));
		assertEquals(android.os.Build.MODEL, sent.getString("PhoneType"));
	}
}
