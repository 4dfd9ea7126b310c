/*
 * Checks the My Data tab and the statistics screens opened from it. Each test opens main, waits
 * for the tab's figures, and then reads texts and top drawables. The service's request log shows
 * what was asked for and in which order. Thread counts taken before loading limit how many request
 * threads the tab and screens may add. The service's hold latch delays replies so that a late
 * answer can be tested.
 */
package com.Prilelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.Prilelor.Utils.PrefUtils;
import com.example.bean.FWepDetailBean;
import com.example.bean.FmapDetailBean;
import com.example.bean.UserSuDetail;
import com.example.ui.MainActivity;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.concurrent.CountDownLatch;

import org.junit.Test;

public class MyDataTest extends AppTest {

	/**
	 * getCompoundDrawables returns left, top, right and bottom, so index 1 is the drawable above
	 * the text; the shadow gives the resource id it was created from.
	 */
	private static int topDrawable(View root, int id) {
		return shadowOf(((TextView) root.findViewById(id)).getCompoundDrawables()[1]).getCreatedFromResId();
	}

	private View myData(MainActivity main) {
		// The four texts come from separate requests, so the tab counts as ready only when all of
		// them are non-empty.
		View tab = tab(main, R.id.rb_data);
		waitFor(() -> text(tab, R.id.user_name).length() > 0 && text(tab, R.id.tv_kd).length() > 0
				&& text(tab, R.id.tv_fmap01_name).length() > 0 && text(tab, R.id.tv_fwep01_name).length() > 0);
		return tab;
	}

	@Test
	public void myDataShowsThePlayersFiguresAndPullingRefreshesThem() {
		MainActivity main = openMain();
		// Counted before the tab loads, so every request thread the tab starts counts against the
		// limit below.
		long threads = volleyThreads();
		View tab = myData(main);
		assertEquals(View.GONE, tab.findViewById(R.id.sureSteamId).getVisibility());
		assertEquals("Prilelor", text(tab, R.id.user_name));
		assertEquals("3/3", text(tab, R.id.rl_st1));
		assertEquals("0/2", text(tab, R.id.rl_st5));
		// Medals follow the service's rule: none when nothing is done, gold when all are done,
		// silver for half or more, and copper below half. So "3/3" gives gold and "0/2" gives
		// none.
		assertEquals(R.drawable.teamtacits_gold_3x, topDrawable(tab, R.id.rl_st1));
		assertEquals(R.drawable.weaponspecialist_cpooer_3x, topDrawable(tab, R.id.rl_st3));
		assertEquals(R.drawable.globalexpertise_silver_3x, topDrawable(tab, R.id.rl_st4));
		assertEquals(R.drawable.armsrace_demolition_none_3x, topDrawable(tab, R.id.rl_st5));
		assertEquals("1.35", text(tab, R.id.tv_kd));
		assertEquals("3071 rounds won", text(tab, R.id.last_title_l));
		assertEquals("胜利", text(tab, R.id.last_title_r));
		assertEquals("AK-47", text(tab, R.id.tv_bestwep));
		assertEquals("27", text(tab, R.id.last_match_kills));
		assertEquals(6, ((GridView) tab.findViewById(R.id.gv_user_data)).getAdapter().getCount());
		assertEquals("炙热沙城2", text(tab, R.id.tv_fmap01_name));
		assertEquals("1188", text(tab, R.id.tv_fmap01_win));
		assertEquals("AK-47", text(tab, R.id.tv_fwep01_name));
		assertEquals("1720", text(tab, R.id.tv_fmwep01_win));
		int before = stub.received.size();
		PullToRefreshScrollView scroll = (PullToRefreshScrollView) tab.findViewById(R.id.sv_test);
		// A pull only starts a refresh when the scroll view is at the top.
		scroll.getRefreshableView().scrollTo(0, 0);
		pullDown(scroll);
		// Only requests made after the pull count, and at least four SteamApi requests show that
		// each section asked again.
		waitFor(() -> stub.received.subList(before, stub.received.size()).stream()
				.filter(r -> r.contains("/SteamApi/")).count() >= 4);
		assertTrue("one request queue for the tab's loads and refreshes", volleyThreads() - threads <= 4);
	}

	@Test
	public void leavingMyDataBeforeItsFiguresArriveKeepsTheAppRunning() throws Exception {
		MainActivity main = openMain();
		// The service records each request before waiting on this latch, so a request shows in the
		// log while its reply is still held.
		stub.hold = new CountDownLatch(1);
		TextView kd = (TextView) tab(main, R.id.rb_data).findViewById(R.id.tv_kd);
		while (stub.received.stream().noneMatch(r -> r.contains("GetUserStatsForGame"))) {
			Thread.sleep(10);
		}
		// Leaving the tab before the replies are released makes them arrive for a fragment that is
		// no longer shown.
		tab(main, R.id.rb_follow);
		stub.hold.countDown();
		settle();
		assertEquals("answers for a tab that was left are dropped", "", kd.getText().toString());
	}

	@Test
	public void withoutSteamIdTheBindButtonOpensTheBindPage() {
		MainActivity main = openMain();
		// Removed before the tab is built so that the tab opens in its unbound state.
		PrefUtils.removeString(context(), "SteamId");
		View tab = tab(main, R.id.rb_data);
		assertEquals(View.VISIBLE, tab.findViewById(R.id.sureSteamId).getVisibility());
		assertEquals(View.GONE, tab.findViewById(R.id.fl_issteamid).getVisibility());
		tab.findViewById(R.id.bt_getsteamid).performClick();
		assertEquals(LoginWeb.class.getName(), waitForStart(main).getComponent().getClassName());
	}

	@Test
	public void achievementsShowMedalsProgressAndTheChosenCategory() {
		MainActivity main = openMain();
		View tab = myData(main);
		tab.findViewById(R.id.rl_click_su_ref).performClick();
		long threads = volleyThreads();
		UserSuActivity su = open(UserSuActivity.class, waitForStart(main));
		View root = su.getWindow().getDecorView();
		assertEquals("3/3", text(root, R.id.TeamTactics));
		assertEquals("1/3", text(root, R.id.WeaponSpecialist));
		assertEquals(R.drawable.teamtacits_gold_3x, topDrawable(root, R.id.TeamTactics));
		assertEquals(R.drawable.weaponspecialist_cpooer_3x, topDrawable(root, R.id.WeaponSpecialist));
		assertEquals(R.drawable.globalexpertise_silver_3x, topDrawable(root, R.id.GlobalExpertise));
		// This screen shows an empty Arms Race medal with a different drawable from the one on the
		// My Data tab.
		assertEquals(R.drawable.armsrace_none_grey_3x, topDrawable(root, R.id.ArmsRaceDemolition));
		assertEquals("所有成就7/12未解锁", text(root, R.id.tv_pg_num));
		ListView list = loaded(su, R.id.su_sort1, 3);
		su.findViewById(R.id.CombatSkills).performClick();
		// The service filters achievements by category, so CombatSkills lists two entries where
		// TeamTactics lists three.
		waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals("爆头专家", ((UserSuDetail.AchievementDetailViewModel) list.getAdapter().getItem(1)).nameCN);
		// a second tap before the first one's answer came: only the last category shows
		long asked = stub.received.size();
		su.findViewById(R.id.TeamTactics).performClick();
		su.findViewById(R.id.CombatSkills).performClick();
		// Both requests must reach the service before settling; if the TeamTactics answer were
		// shown last, the list would hold three rows.
		waitFor(() -> stub.received.size() == asked + 2);
		settle();
		assertEquals(2, list.getAdapter().getCount());
		assertTrue("one request queue for all taps", volleyThreads() - threads <= 4);
	}

	@Test
	public void mapStatisticsInTheChosenOrderWithRanks() {
		MainActivity main = openMain();
		myData(main).findViewById(R.id.fmap).performClick();
		long threads = volleyThreads();
		FMapActivity maps = open(FMapActivity.class, waitForStart(main));
		GridView grid = loaded(maps, R.id.gv_flist, 6);
		assertEquals("炙热沙城2", ((FmapDetailBean.MapDetailViewModel) grid.getAdapter().getItem(0)).nameCN);
		((Spinner) maps.findViewById(R.id.sp_menu)).setSelection(2, false);
		waitFor(() -> "核子危机".equals(((FmapDetailBean.MapDetailViewModel) grid.getAdapter().getItem(0)).nameCN));
		View cell = grid.getAdapter().getView(1, null, grid);
		// The rank label counts from 1, so the cell at position 1 shows "2".
		assertEquals("2", text(cell, R.id.tv_rank));
		assertEquals("炙热沙城2", text(cell, R.id.tv_fname));
		assertTrue("one request queue for all orders", volleyThreads() - threads <= 4);
	}

	@Test
	public void weaponStatisticsInTheChosenOrderWithRanks() {
		MainActivity main = openMain();
		myData(main).findViewById(R.id.part_4).performClick();
		long threads = volleyThreads();
		FWepActivity weps = open(FWepActivity.class, waitForStart(main));
		GridView grid = loaded(weps, R.id.gv_fweplist, 6);
		assertEquals("AK-47", ((FWepDetailBean.WeaponDetailViewModel) grid.getAdapter().getItem(0)).name);
		Spinner menu = (Spinner) weps.findViewById(R.id.sp_menu);
		menu.setSelection(3, false);
		waitFor(() -> "AWP".equals(((FWepDetailBean.WeaponDetailViewModel) grid.getAdapter().getItem(0)).name));
		assertEquals("1", text(grid.getAdapter().getView(0, null, grid), R.id.tv_rank));
		// the menu labels hits before shots: position 1 asks for s, position 2 for h
		menu.setSelection(1, false);
		waitFor(() -> stub.received.stream().anyMatch(r -> r.endsWith("Order=s")));
		menu.setSelection(2, false);
		waitFor(() -> stub.received.stream().anyMatch(r -> r.endsWith("Order=h")));
		// Order=k is the kills order, which the service also falls back to for any order code it
		// does not know.
		assertTrue(stub.received.stream().anyMatch(r -> r.endsWith("Order=k")));
		assertTrue("one request queue for all orders", volleyThreads() - threads <= 4);
	}
}
