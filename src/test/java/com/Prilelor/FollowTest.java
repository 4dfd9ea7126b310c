/*
 * Tests the follow tab. With a SteamId saved, the tab lists the stub's friends with K/D and Steam
 * state, and tapping one opens their data screen with followId. Without a SteamId, the list is
 * hidden and a bind button leads to LoginWeb.
 */
package com.Prilelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.Prilelor.Utils.PrefUtils;
import com.example.ui.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class FollowTest extends AppTest {

	@Test
	public void friendsWithTheirFiguresAndStateThenAFriendsData() {
		MainActivity main = openMain();
		tab(main, R.id.rb_follow);
		// Waits for three friends from the stub. Rows are then built from the adapter to read
		// their texts.
		ListView list = loaded(main, R.id.lv_follow, 3);
		View online = list.getAdapter().getView(0, null, list);
		assertEquals("Sandstorm", text(online, R.id.item_user_name));
		assertEquals("K/D0.92", text(online, R.id.item_user_kd));
		assertEquals("STEAM 在线", text(online, R.id.item_user_state));
		assertEquals("STEAM 离线", text(list.getAdapter().getView(1, null, list), R.id.item_user_state));
		// Goes through the list's item click listener, as a tap would.
		list.performItemClick(online, 0, 0);
		Intent friend = waitForStart(main);
		assertEquals("76561198000000002", friend.getStringExtra("followId"));
		// Threads are counted before the friend's screen opens, so the difference at the end
		// counts only queues that screen made.
		long threads = volleyThreads();
		ExtractDataActivity data = open(ExtractDataActivity.class, friend);
		View root = data.getWindow().getDecorView();
		// Profile, weapon and map figures arrive in separate answers, so the test waits for all
		// three before checking.
		waitFor(() -> text(root, R.id.user_name).length() > 0 && text(root, R.id.tv_fwep01_name).length() > 0
				&& text(root, R.id.tv_fmap01_name).length() > 0);
		assertEquals("Sandstorm", text(root, R.id.user_name));
		assertEquals("0.92", text(root, R.id.tv_kd));
		assertEquals("失败", text(root, R.id.last_title_r));
		assertEquals("AWP", text(root, R.id.tv_fwep01_name));
		assertEquals("荒漠迷城", text(root, R.id.tv_fmap01_name));
		assertEquals("1/3", text(root, R.id.rl_st1));
		assertTrue("one request queue for the friend's data", volleyThreads() - threads <= 4);
	}

	@Test
	public void withoutSteamIdTheBindButtonShows() {
		MainActivity main = openMain();
		// Removed after login but before the tab opens, so the fragment finds no SteamId when it
		// builds its view.
		PrefUtils.removeString(context(), "SteamId");
		View tab = tab(main, R.id.rb_follow);
		assertEquals(View.VISIBLE, tab.findViewById(R.id.isSteamId).getVisibility());
		assertEquals(View.GONE, tab.findViewById(R.id.lv_follow).getVisibility());
		// A loading dialog still showing would cover the bind button.
		assertFalse("no loading dialog over the bind button", ShadowDialog.getLatestDialog().isShowing());
		tab.findViewById(R.id.bt_getsteamid).performClick();
		assertEquals(LoginWeb.class.getName(), waitForStart(main).getComponent().getClassName());
	}
}
