/*
 * Checks the splash screen's choice of next screen. With a kept login it refreshes the token,
 * reads the SteamId again and opens main. Without one it opens login after waiting.
 */
package com.Prilelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.Prilelor.Utils.PrefUtils;
import com.example.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SplashActivityTest extends AppTest {

	@Test
	public void keptLoginRefreshesTokenRereadsSteamIdAndOpensMain() {
		logIn(READY_NAME, READY_PASSWORD);
		String oldRefresh = pref("refresh_token");
		// Removed so that only the splash's own lookup can store it again.
		PrefUtils.removeString(context(), "SteamId");
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertEquals(MainActivity.class.getName(), waitForStart(splash).getComponent().getClassName());
		// The service issues a new refresh token and drops the used one, so a changed value shows
		// the refresh ran.
		waitFor(() -> READY_STEAMID.equals(pref("SteamId")) && !oldRefresh.equals(pref("refresh_token")));
		assertNotEquals(null, pref("access_token"));
		assertTrue(stub.received.contains("POST /authservice/token"));
	}

	@Test
	public void keptLoginWithoutBoundSteamIdStoresNoneAndMyDataOffersBinding() {
		RegisterActivity register = openRegister();
		fill(register, "gamer2026", "pass1234", "pass1234", "13611112222");
		click(register, R.id.bt_register);
		waitForStart(register);
		logIn("gamer2026", "pass1234");
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Intent main = waitForStart(splash);
		// One SteamId lookup comes from the login and one from the splash; the extra half-second
		// lets a late store show up before the check.
		waitFor(() -> stub.received.stream().filter(r -> r.contains("/Account/SteamId?")).count() == 2);
		long settled = System.currentTimeMillis() + 500;
		waitFor(() -> System.currentTimeMillis() > settled);
		assertNull(pref("SteamId"));
		View tab = tab(open(MainActivity.class, main), R.id.rb_data);
		assertEquals(View.VISIBLE, tab.findViewById(R.id.sureSteamId).getVisibility());
	}

	@Test
	public void withoutKeptLoginOpensLoginAfterThreeSeconds() {
		// Taken before the activity is built, so the measured delay covers the whole splash.
		long start = System.currentTimeMillis();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertEquals(LoginActivity.class.getName(), waitForStart(splash).getComponent().getClassName());
		assertTrue(System.currentTimeMillis() - start >= 3000);
	}
}
