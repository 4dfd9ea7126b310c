/*
 * Shows details for one map whose id comes from the intent extra "mapid": its name, category,
 * globalKills value and two images fetched through Volley. onCreate must run initData before
 * initVolley, because the request URL embeds mapid. Two title views act as tabs that toggle which
 * image view is visible, and initView selects the first tab at start. Images load through an
 * ImageLoader on the same queue, which onDestroy stops.
 */
package com.Prilelor;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.Prilelor.Utils.LruBitmapCache;
import com.Prilelor.Utils.PrefUtils;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.example.bean.MapDeatilBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MapDetailActivity extends ActionBarActivity implements
		View.OnClickListener {
	private static final String TAG = AllWepsActivity.class.getSimpleName();
	private TextView mapname;
	private TextView maptype;
	private TextView mapnum;
	private String mapid;
	private TextView detail_1;
	private TextView detail_2;
	private ImageView ivdetail1;
	private ImageView ivdetail2;
	private RequestQueue newRequestQueue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map_detail);
		initView();
		initData();
		initVolley();
	}

	private void initVolley() {
		String AccountId = PrefUtils.getString(getApplicationContext(),
				"AccountId", null);
		String url = "https://api.service.example/authservice/SteamApi/MapInfo?MapId="
				+ mapid
				+ "&TokenClient="
				+ AccountId
				+ "&TokenAccount="
				+ AccountId;
		final ArrayList<MapDeatilBean.GlobalMapInfoViewModel> mapsList = new ArrayList<MapDeatilBean.GlobalMapInfoViewModel>();
		// A new queue is created on each call; it also carries the image requests below, so
		// stopping it in onDestroy halts those as well.
		newRequestQueue = Volley.newRequestQueue(getApplicationContext());
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null,
				new Response.Listener<JSONObject>() {
					private MapDeatilBean.GlobalMapInfoViewModel globalMapInfoViewModel;

					@Override
					public void onResponse(JSONObject response) {
						Log.d(TAG, response.toString());
						try {

							MapDeatilBean mapDeatilBean = new MapDeatilBean();
							mapDeatilBean.success = response
									.getString("success");
							JSONObject jsonObject = response
									.getJSONObject("GlobalMapInfoViewModel");
							globalMapInfoViewModel = new MapDeatilBean.GlobalMapInfoViewModel();
							globalMapInfoViewModel.mapBigPic = jsonObject
									.getString("mapBigPic");
							globalMapInfoViewModel.mapNameCN = jsonObject
									.getString("mapNameCN");
							globalMapInfoViewModel.lookDownPic = jsonObject
									.getString("lookDownPic");
							globalMapInfoViewModel.globalKills = jsonObject
									.getString("globalKills");
							globalMapInfoViewModel.category = jsonObject
									.getString("category");
							mapsList.add(globalMapInfoViewModel);
						} catch (Exception e) {
							e.printStackTrace();
							return;
						}
						// A fresh ImageLoader and cache are built for each response; the loading
						// drawable is used both as the placeholder and as the error image.
						ImageLoader imageLoader = new ImageLoader(newRequestQueue, new LruBitmapCache());
						ImageLoader.ImageListener imageListener2 = ImageLoader.getImageListener(ivdetail2, R.drawable.map_loading_16x9_3x, R.drawable.map_loading_16x9_3x) ;
						ImageLoader.ImageListener imageListener = ImageLoader.getImageListener(ivdetail1, R.drawable.map_loading_16x9_3x, R.drawable.map_loading_16x9_3x) ;
						// The big picture goes to ivdetail2, which the first tab shows, and the
						// overhead picture goes to ivdetail1, which the second tab shows.
						imageLoader.get(globalMapInfoViewModel.mapBigPic, imageListener2);
						imageLoader.get(globalMapInfoViewModel.lookDownPic, imageListener);
						mapname.setText(globalMapInfoViewModel.mapNameCN);
						maptype.setText(globalMapInfoViewModel.category);
						mapnum.setText(globalMapInfoViewModel.globalKills);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("TAG", error.getMessage(), error);
					}
				}) {
			@Override
			public Map<String, String> getHeaders() {
				String token = PrefUtils.getString(getApplicationContext(),
						"access_token", null);
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Authorization", "Bearer " + token);
				return headers;
			}
		};
		newRequestQueue.add(jsonObjectRequest);
	}

	private void initView() {
		mapname = (TextView) findViewById(R.id.tv_mapname);
		maptype = (TextView) findViewById(R.id.tv_maptype);
		mapnum = (TextView) findViewById(R.id.tv_mapnum);
		detail_1 = (TextView) findViewById(R.id.tv_map_title1);
		detail_2 = (TextView) findViewById(R.id.tv_map_title2);
		ivdetail1 = (ImageView) findViewById(R.id.iv_detail_1);
		ivdetail2 = (ImageView) findViewById(R.id.iv_detail_2);
		detail_1.setOnClickListener(this);
		detail_2.setOnClickListener(this);
		// Fires onClick for the first tab, since its listener is already attached, so the screen
		// starts with ivdetail2 visible and ivdetail1 hidden.
		detail_1.callOnClick();
	}

	private void initData() {
		// Must run before initVolley builds the URL; if the extra is absent, mapid is null and the
		// URL contains the text "null".
		mapid = getIntent().getStringExtra("mapid");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_map_title1:
			// Each tab shows one image view and hides the other with INVISIBLE, so the hidden view
			// keeps its space in the layout.
			ivdetail1.setVisibility(View.INVISIBLE);
			ivdetail2.setVisibility(View.VISIBLE);
			break;
		case R.id.tv_map_title2:
			ivdetail1.setVisibility(View.VISIBLE);
			ivdetail2.setVisibility(View.INVISIBLE);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (newRequestQueue != null) {
			newRequestQueue.stop();
		}
	}
}
