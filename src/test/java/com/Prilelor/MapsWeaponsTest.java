/*
 * Follows the menu into the map and weapon lists, taps a row, and checks both the intent extra and
 * the detail screen filled from the service.
 */
package com.Prilelor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.example.ui.MainActivity;

import org.junit.Test;

public class MapsWeaponsTest extends AppTest {

	/**
	 * Taps the menu entry, waits for the intent it starts and builds that activity from it, so the
	 * screen gets the extras the app sent.
	 */
	private static <T extends android.app.Activity> T fromMenu(MainActivity main, int item, Class<T> type) {
		shadowOf(main).clickMenuItem(item);
		return open(type, waitForStart(main));
	}

	@Test
	public void allMapsThenAMapsDetail() {
		MainActivity main = openMain();
		AllMapsActivity maps = fromMenu(main, R.id.menu_all_maps, AllMapsActivity.class);
		ListView list = loaded(maps, R.id.lv_amap_list, 7);
		// Position 1 is the second row, and its id travels as the "mapid" extra.
		list.performItemClick(list, 1, 1);
		Intent detail = waitForStart(maps);
		assertEquals("2", detail.getStringExtra("mapid"));
		MapDetailActivity map = open(MapDetailActivity.class, detail);
		View root = map.getWindow().getDecorView();
		waitFor(() -> text(root, R.id.tv_mapname).length() > 0);
		assertEquals("荒漠迷城", text(root, R.id.tv_mapname));
		assertEquals("爆破模式", text(root, R.id.tv_maptype));
		assertEquals("12004561", text(root, R.id.tv_mapnum));
		// The tabs and images cross over: title2 shows iv_detail_1, and title1 shows iv_detail_2.
		map.findViewById(R.id.tv_map_title2).performClick();
		assertEquals(View.VISIBLE, map.findViewById(R.id.iv_detail_1).getVisibility());
		assertEquals(View.INVISIBLE, map.findViewById(R.id.iv_detail_2).getVisibility());
		map.findViewById(R.id.tv_map_title1).performClick();
		assertEquals(View.INVISIBLE, map.findViewById(R.id.iv_detail_1).getVisibility());
		assertEquals(View.VISIBLE, map.findViewById(R.id.iv_detail_2).getVisibility());
	}

	@Test
	public void allWeaponsThenAWeaponsDetail() {
		MainActivity main = openMain();
		AllWepsActivity weps = fromMenu(main, R.id.menu_all_weps, AllWepsActivity.class);
		ListView list = loaded(weps, R.id.lv_awep_list, 8);
		list.performItemClick(list, 2, 2);
		Intent detail = waitForStart(weps);
		assertEquals("3", detail.getStringExtra("webid"));
		WepDetailActivity wep = open(WepDetailActivity.class, detail);
		View root = wep.getWindow().getDecorView();
		waitFor(() -> text(root, R.id.tv_wep_name).length() > 0);
		assertEquals("AWP", text(root, R.id.tv_wep_name));
		assertEquals("狙击步枪", text(root, R.id.tv_wep_category));
		// The right-hand figures are the largest value over all weapons, which the service works
		// out per field. It prints them without trailing zeros, so 243.00 becomes "243". A reading
		// of 97.5/97.5 means this weapon has the highest penetration.
		assertEquals("价格 $4750", text(root, R.id.tv_wep_cost));
		assertEquals("伤害 115/243", text(root, R.id.tv_wep_damage));
		assertEquals("穿透力 97.5/97.5", text(root, R.id.tv_wep_penetration));
	}
}
