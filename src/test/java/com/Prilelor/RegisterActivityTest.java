/*
 * Registers through the form and checks where each refusal comes from. Malformed mobile numbers
 * and passwords are stopped on the screen with nothing sent. A taken name, or a code that was
 * never asked for, is refused by the service.
 */
package com.Prilelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class RegisterActivityTest extends AppTest {

	@Test
	public void registerWithTheSmsCodeThenLogIn() {
		RegisterActivity register = openRegister();
		fill(register, "newplayer7", "pass1234", "pass1234", "13912345678");
		// The countdown label ending in "秒" shows that the SMS code was requested while the form
		// was filled.
		assertTrue(text(register.getWindow().getDecorView(), R.id.tv_send_chark).endsWith("秒"));
		click(register, R.id.bt_register);
		assertEquals(LoginActivity.class.getName(), waitForStart(register).getComponent().getClassName());
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		// Logging in with the new name and password proves the service stored the account.
		logIn("newplayer7", "pass1234");
	}

	@Test
	public void takenNameIsRefusedByTheService() {
		RegisterActivity register = openRegister();
		fill(register, READY_NAME, "pass1234", "pass1234", "13912345678");
		click(register, R.id.bt_register);
		// The service's own reason follows a fixed prefix, so only the prefix is checked.
		waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("注册失败，因为"));
	}

	@Test
	public void mobileAndPasswordsAreCheckedBeforeSending() {
		RegisterActivity register = openRegister();
		click(register, R.id.tv_send_chark);
		assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
		type(register, R.id.et_inphnum, "12345678901");
		click(register, R.id.tv_send_chark);
		assertEquals("输入正确手机号", ShadowToast.getTextOfLatestToast());
		// The register button checks passwords in turn: empty, then mismatched, then the pattern.
		// Each step fixes only what the last toast named.
		click(register, R.id.bt_register);
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
		type(register, R.id.et_upsw1, "pass1234");
		type(register, R.id.et_upsw2, "pass4321");
		click(register, R.id.bt_register);
		assertEquals("两次密码不一样", ShadowToast.getTextOfLatestToast());
		assertTrue(stub.received.isEmpty());
		// "pass@1234" starts with a letter and has 9 characters, yet the same rule refuses it
		// before any request.
		type(register, R.id.et_upsw1, "pass@1234");
		type(register, R.id.et_upsw2, "pass@1234");
		click(register, R.id.bt_register);
		assertEquals("以字母开头，长度在6-18之间", ShadowToast.getTextOfLatestToast());
		assertTrue(stub.received.isEmpty());
	}

	@Test
	public void registerWithoutAskingForTheSmsCodeIsRefusedByTheService() {
		RegisterActivity register = openRegister();
		type(register, R.id.et_username, "newplayer8");
		type(register, R.id.et_upsw1, "pass1234");
		type(register, R.id.et_upsw2, "pass1234");
		type(register, R.id.et_inphnum, "13912345678");
		// No code was asked for, so the service has no message id to match and refuses the code.
		type(register, R.id.et_inchark, "123456");
		click(register, R.id.bt_register);
		waitFor(() -> "注册失败，因为验证码错误".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void agreementOpens() {
		RegisterActivity register = openRegister();
		click(register, R.id.register_text);
		RegisterText agreement = open(RegisterText.class, waitForStart(register));
		assertTrue(agreement.findViewById(R.id.register_text) != null);
	}
}
