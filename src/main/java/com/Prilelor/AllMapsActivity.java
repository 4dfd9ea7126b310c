/*
 * Loads the global map index from a remote JSON endpoint and shows it as a list in which tapping a
 * row opens a detail screen for that map. onCreate shows a progress dialog and then calls
 * initData. initData wires the click handler, queues the GET request through initVolley and builds
 * the adapter over the shared allmaplist. The success callback fills allmaplist, attaches the
 * adapter and dismisses the dialog, while the error callback only dismisses it. onDestroy stops
 * the queue and dismisses any dialog still showing.
 */
package com.Prilelor;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.Prilelor.Utils.MyJsonObjectRequest;
import com.Prilelor.Utils.PrefUtils;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.example.adapter.MapsAdapter;
import com.example.bean.CsMapsBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllMapsActivity extends ActionBarActivity {

	private static final String TAG = AllMapsActivity.class.getSimpleName();
	private ListView all_maps;
	/**
	 * The response callback appends parsed entries here, the adapter renders this same list and
	 * the click handler indexes into it, so a row position is also an index into this list.
	 */
	private ArrayList<CsMapsBean.GlobalMapIndexViewModel> allmaplist = new ArrayList<CsMapsBean.GlobalMapIndexViewModel>();
	private ProgressDialog pDialog;
	private MapsAdapter adapter;
	private RequestQueue newRequestQueue;
	private String uri;

	/**
	 * The stored AccountId is sent twice, as TokenClient and as TokenAccount, and the base URL
	 * already ends in "&" so the two parameters join its query directly.
	 */
	public String AddToken() {
		String AccountId = PrefUtils.getString(getApplicationContext(),
				"AccountId", null);
		String token = "TokenClient=" + AccountId + "&TokenAccount="
				+ AccountId;
		String url = "https://api.gamestats.example/authservice/SteamApi/GlobalMapIndex?format=json&";
		return url + token;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_all_maps);

		all_maps = (ListView) findViewById(R.id.lv_amap_list);

		pDialog = new ProgressDialog(this);
		// Showing progress dialog before making http request
		pDialog.setMessage("Loading...");
		pDialog.show();
		initData();
	}

	private void initData() {
		all_maps.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The adapter was built over allmaplist, so the tapped position selects the entry
				// shown in that row.
				CsMapsBean.GlobalMapIndexViewModel globalMapIndexViewModel = allmaplist
						.get(position);
				String mId = globalMapIndexViewModel.id;
				Intent intent = new Intent(getApplicationContext(),
						MapDetailActivity.class);
				intent.putExtra("mapid", mId);
				startActivity(intent);
			}
		});
		// initVolley has to run first because the adapter is given newRequestQueue, which is only
		// assigned there. The adapter still exists before the response arrives, because Volley
		// delivers results on the main thread, and that cannot happen until onCreate has returned.
		initVolley();
		adapter = new MapsAdapter(getApplicationContext(), allmaplist,
				newRequestQueue);

	}

	private void initVolley() {
		newRequestQueue = Volley.newRequestQueue(getApplication());

		MyJsonObjectRequest jsonObjectRequest = new MyJsonObjectRequest(
				AddToken(), // 使用是get请求方式，所以不用包装成json放入请求
				null, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						Log.d(TAG, response.toString());
						// The dialog is dismissed before parsing, so it closes even when parsing
						// throws.
						hidePDialog();
						try {
							CsMapsBean csMapsBean = new CsMapsBean();
							csMapsBean.success = response.getString("success");
							JSONArray mapsarry = response
									.getJSONArray("GlobalMapIndexViewModel");
							// Each array element becomes one view model with six string fields. A
							// missing key throws JSONException and ends the loop, but entries
							// added before it stay in the list.
							for (int i = 0; i < mapsarry.length(); i++) {
								CsMapsBean.GlobalMapIndexViewModel mapModel = new CsMapsBean.GlobalMapIndexViewModel();
								JSONObject jsonObj = mapsarry.getJSONObject(i);
								mapModel.id = jsonObj.getString("id");
								mapModel.nameCN = jsonObj.getString("nameCN");
								mapModel.nameEN = jsonObj.getString("nameEN");
								mapModel.mapListPic = jsonObj
										.getString("mapListPic");
								mapModel.category = jsonObj
										.getString("category");
								mapModel.globalKills = jsonObj
										.getString("globalKills");
								allmaplist.add(mapModel);
							}
							csMapsBean.GlobalMapIndexViewModel = allmaplist;
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// These calls sit after the try/catch, so the list is always attached with
						// whatever was parsed. It is empty when "success" or the array is missing.
						all_maps.setAdapter(adapter);
						adapter.notifyDataSetChanged();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("TAG", error.getMessage(), error);
						// On failure the dialog closes and no adapter is attached, so the list
						// stays blank.
						hidePDialog();
					}
				}) {
			/**
			 * 重写getHeaders()
			 */
			@Override
			public Map<String, String> getHeaders() {
				// The access token is read from preferences each time headers are built and is
				// sent as a Bearer Authorization header.
				String token = PrefUtils.getString(getApplicationContext(),
						"access_token", null);
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Authorization", "Bearer " + token);
				return headers;
			}

		};
		// Adding request to request queue
		newRequestQueue.add(jsonObjectRequest);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (newRequestQueue != null) {
			// This stops the dispatcher threads that Volley.newRequestQueue started in initVolley.
			newRequestQueue.stop();
		}
		hidePDialog();
	}

	/**
	 * Clearing the field after dismissing turns later calls into no-ops, so the response callbacks
	 * and onDestroy can each call this in any order.
	 */
	private void hidePDialog() {
		if (pDialog != null) {
			pDialog.dismiss();
			pDialog = null;
		}
	}

}
