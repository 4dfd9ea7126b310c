package com.Prilelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.Prilelor.Utils.PrefUtils;
import com.example.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SplashActivityTest extends AppTest {

	@Test
	public void keptLoginRefreshesTokenRereadsSteamIdAndOpensMain() {
		logIn(READY_NAME, READY_PASSWORD);
		String oldRefresh = pref("refresh_token");
		PrefUtils.removeString(context(), "SteamId");
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertEquals(MainActivity.class.getName(), waitForStart(splash).getComponent().getClassName());
		waitFor(() -> READY_STEAMID.equals(pref("SteamId")) && !oldRefresh.equals(pref("refresh_token")));
		assertNotEquals(null, pref("access_token"));
		assertTrue(stub.received.contains("POST /authservice/token"));
	}

	@Test
	public void withoutKeptLoginOpensLoginAfterThreeSeconds() {
		long start = System.currentTimeMillis();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertEquals(LoginActivity.class.getName(), waitForStart(splash).getComponent().getClassName());
		assertTrue(System.currentTimeMillis() - start >= 3000);
	}
}
