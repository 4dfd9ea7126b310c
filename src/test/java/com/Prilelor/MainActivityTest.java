/*
 * Opens the main screen and checks which fragment each bottom tab puts into fl_content and which
 * activity each options-menu entry starts.
 */
package com.Prilelor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.example.fragment.ChildFragment1;
import com.example.fragment.ChildFragment3;
import com.example.fragment.Fragment1;
import com.example.ui.MainActivity;

import org.junit.Test;

public class MainActivityTest extends AppTest {

	@Test
	public void threeTabsAndEntriesToTheOtherScreens() {
		MainActivity main = openMain();
		assertEquals(Fragment1.class, main.getFragmentManager().findFragmentById(R.id.fl_content).getClass());
		tab(main, R.id.rb_data);
		assertEquals(ChildFragment1.class, main.getFragmentManager().findFragmentById(R.id.fl_content).getClass());
		tab(main, R.id.rb_follow);
		assertEquals(ChildFragment3.class, main.getFragmentManager().findFragmentById(R.id.fl_content).getClass());
		// The two arrays are paired by index, so a menu entry added to one needs its screen at the
		// same place in the other.
		int[] items = {R.id.menu_all_maps, R.id.menu_all_weps, R.id.menu_myself, R.id.menu_system_setting};
		Class<?>[] screens = {AllMapsActivity.class, AllWepsActivity.class, MyselfActivity.class, SystemSettingActivity.class};
		for (int i = 0; i < items.length; i++) {
			shadowOf(main).clickMenuItem(items[i]);
			assertEquals(screens[i].getName(), waitForStart(main).getComponent().getClassName());
		}
	}

	@Test
	public void readingSettingsOpens() {
		MainActivity main = openMain();
		// The reading-settings entry is tested on its own because its screen is also built, to
		// read the action bar title.
		shadowOf(main).clickMenuItem(R.id.menu_read_setting);
		ReadSettingActivity read = open(ReadSettingActivity.class, waitForStart(main));
		assertEquals("阅读设置", read.getSupportActionBar().getTitle());
	}
}
