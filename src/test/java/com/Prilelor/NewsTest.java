/*
 * Checks the news tab. The banner, category buttons and news list must load. A tapped item must
 * open a web page with its detail URL. A category button must filter the list, and a pull must
 * reload it. The banner's turning is also checked to stop once the tab is left.
 */
package com.Prilelor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.example.bean.NewsList;
import com.example.fragment.Fragment1;
import com.example.ui.MainActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;

public class NewsTest extends AppTest {

	/**
	 * PullToRefreshListView may wrap the adapter with header views, so the wrapped adapter is
	 * returned; counts and positions then cover news rows only.
	 */
	private static ListAdapter news(View tab) {
		ListView list = ((PullToRefreshListView) tab.findViewById(R.id.lv_news)).getRefreshableView();
		ListAdapter adapter = list.getAdapter();
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	@Test
	public void bannerCategoriesAndNewsThenANewsPageOpens() {
		MainActivity main = openMain();
		View tab = tab(main, R.id.rb_news);
		Fragment1 fragment = (Fragment1) main.getFragmentManager().findFragmentById(R.id.fl_content);
		waitFor(() -> news(tab) != null && news(tab).getCount() == 5 && fragment.mViewpager.getAdapter() != null
				&& text(tab, R.id.rb_type03).length() > 0);
		assertEquals("赛事", text(tab, R.id.rb_type01));
		assertEquals("版本更新", text(tab, R.id.rb_type02));
		assertEquals("攻略", text(tab, R.id.rb_type03));
		ListView list = ((PullToRefreshListView) tab.findViewById(R.id.lv_news)).getRefreshableView();
		int first = list.getHeaderViewsCount();
		// Item clicks count header views, so first + 1 is the second news row, whose detail URL
		// carries newsid=102.
		list.performItemClick(list, first + 1, first + 1);
		WebViewActivity page = open(WebViewActivity.class, waitForStart(main));
		assertEquals("http://web.service.example/News/Detail?newsid=102", page.getIntent().getStringExtra("newsweb"));
		assertEquals("http://web.service.example/News/Detail?newsid=102",
				shadowOf((WebView) page.findViewById(R.id.wv_news)).getLastLoadedUrl());
		// the banner stops turning once the news tab is left
		tab(main, R.id.rb_data);
		int shown = fragment.mViewpager.getCurrentItem();
		// If the banner were still turning, settling would move its current page.
		settle();
		assertEquals(shown, fragment.mViewpager.getCurrentItem());
	}

	@Test
	public void aCategoryButtonShowsThatCategoryOnlyAndPullingDownReloadsAll() {
		MainActivity main = openMain();
		View tab = tab(main, R.id.rb_news);
		waitFor(() -> news(tab) != null && news(tab).getCount() == 5 && text(tab, R.id.rb_type02).length() > 0);
		tab.findViewById(R.id.rb_type02).performClick();
		// Only one news item belongs to the second category, and the pull below must bring back
		// all five.
		waitFor(() -> news(tab).getCount() == 1);
		assertEquals("新版本上线：地图池调整", ((NewsList.NewsDataList) news(tab).getItem(0)).Title);
		pullDown(tab.findViewById(R.id.lv_news));
		waitFor(() -> news(tab).getCount() == 5);
	}
}
