package com.Prilelor;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SplashActivityTest extends AppTest {

	@Test
	public void withoutKeptLoginOpensLoginAfterThreeSeconds() {
		long start = System.currentTimeMillis();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertEquals(LoginActivity.class.getName(), waitForStart(splash).getComponent().getClassName());
		assertEquals(true, System.currentTimeMillis() - start >= 3000);
	}
}
