/*
 * Checks two rules without the service. One is the output format of the DES helper. The other is
 * that the achievement model's Parcel writing and reading keep each String field in its own place.
 */
package com.Prilelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.example.bean.UserData.PlayerAchievementViewModel;

import DES.DESHelp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	@Test
	public void desGivesUpperCaseHexPerKeyAndNothingForNothing() {
		String sent = DESHelp.Encrypt("YOUR_KEY", "abc12345");
		// An 8-byte input gains a full padding block, so its 16 bytes print as 32 hex digits.
		assertTrue(sent.matches("[0-9A-F]{32}"));
		assertEquals(sent, DESHelp.Encrypt("YOUR_KEY", "abc12345"));
		assertNotEquals(sent, DESHelp.Encrypt("DES_KEY1", "abc12345"));
		assertEquals("", DESHelp.Encrypt("YOUR_KEY", ""));
	}

	@Test
	public void achievementParcelRoundTripKeepsEveryFieldInPlace() throws Exception {
		PlayerAchievementViewModel sent = new PlayerAchievementViewModel();
		for (java.lang.reflect.Field field : PlayerAchievementViewModel.class.getFields()) {
			if (field.getType() == String.class) {
				// Each field holds its own name, so any two fields swapped in the Parcel order
				// would fail the check below.
				field.set(sent, field.getName());
			}
		}
		Parcel parcel = Parcel.obtain();
		sent.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		PlayerAchievementViewModel read = PlayerAchievementViewModel.CREATOR.createFromParcel(parcel);
		int strings = 0;
		for (java.lang.reflect.Field field : PlayerAchievementViewModel.class.getFields()) {
			if (field.getType() == String.class) {
				assertEquals(field.getName(), field.get(read));
				strings++;
			}
		}
		// The count catches String fields dropped from the model or from the check.
		assertEquals(19, strings);
	}
}
