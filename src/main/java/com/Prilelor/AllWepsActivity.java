/*
 * Fetches the global weapon index from a remote JSON endpoint, lists it, and opens the weapon
 * detail screen for a tapped row. onCreate shows a progress dialog and calls initData. initData
 * sets the click handler, queues the request through initVolley and then builds the adapter over
 * wepsList. On success the callback parses the weapons into wepsList, attaches the adapter and
 * dismisses the dialog. On error it only dismisses the dialog. onDestroy stops the queue and
 * clears the dialog.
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

import com.Prilelor.Utils.PrefUtils;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.example.adapter.WepsAdapter;
import com.example.bean.CsWepsBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllWepsActivity extends ActionBarActivity {

	private static final String TAG = AllWepsActivity.class.getSimpleName();

	private ListView listView;

	/**
	 * The response callback, the adapter and the click handler all share this one list, so a row
	 * position indexes straight into it.
	 */
	private ArrayList<CsWepsBean.GlobalWeaponIndexViewModel> wepsList = new ArrayList<CsWepsBean.GlobalWeaponIndexViewModel>();
	private WepsAdapter adapter;
	private RequestQueue newRequestQueue;
	private ProgressDialog pDialog;

	/**
	 * The stored AccountId is used as both TokenClient and TokenAccount. The base URL's trailing
	 * "&" lets the two parameters follow format=json directly.
	 */
	public String AddToken() {
		String AccountId = PrefUtils.getString(getApplicationContext(),
				"AccountId", null);
		String token = "TokenClient=" + AccountId + "&TokenAccount="
				+ AccountId;
		String url = "https://api.gamestats.example/authservice/SteamApi/GlobalWeaponIndex?format=json&";
		return url + token;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_all_weps);
		listView = (ListView) findViewById(R.id.lv_awep_list);
		pDialog = new ProgressDialog(this);
		// Showing progress dialog before making http request
		pDialog.setMessage("Loading...");
		pDialog.show();
		initData();
	}

	private void initData() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The adapter renders wepsList, so the tapped position is also the index of the
				// matching entry.
				CsWepsBean.GlobalWeaponIndexViewModel globalWeaponIndexViewModel = wepsList
						.get(position);
				String mId = globalWeaponIndexViewModel.id;
				Intent intent = new Intent(getApplicationContext(),
						WepDetailActivity.class);
				// WepDetailActivity receives the id under the "webid" extra key.
				intent.putExtra("webid", mId);
				startActivity(intent);
			}
		});

		// This call must come before the adapter is created, since WepsAdapter is handed
		// newRequestQueue, which only initVolley assigns. The response cannot arrive before the
		// adapter exists, because Volley posts results to the main thread, which is busy in
		// onCreate until it returns.
		initVolley();
		adapter = new WepsAdapter(getApplicationContext(), wepsList,
				newRequestQueue);

	}

	private void initVolley() {
		newRequestQueue = Volley.newRequestQueue(getApplicationContext());

		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(AddToken(), // 使用是get请求方式，所以不用包装成json放入请求
				null, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						Log.d(TAG, response.toString());
						// The dialog is hidden before any parsing, so a JSONException cannot leave
						// it on screen.
						hidePDialog();
						try {
							CsWepsBean csWepsBean = new CsWepsBean();
							csWepsBean.success = response.getString("success");
							JSONArray wepsarry = response
									.getJSONArray("GlobalWeaponIndexViewModel");
							// Each element supplies six string fields. If a key is missing, the
							// exception stops the loop and the weapons already added remain.
							for (int i = 0; i < wepsarry.length(); i++) {
								CsWepsBean.GlobalWeaponIndexViewModel wepModel = new CsWepsBean.GlobalWeaponIndexViewModel();
								JSONObject jsonObj = wepsarry.getJSONObject(i);
								wepModel.id = jsonObj.getString("id");
								wepModel.whitePic = jsonObj
										.getString("whitePic");
								wepModel.name = jsonObj.getString("name");
								wepModel.accuracy = jsonObj
										.getString("accuracy");
								wepModel.globalKill = jsonObj
										.getString("globalKill");
								wepModel.grayPic = jsonObj.getString("grayPic");

								wepsList.add(wepModel);
							}
							csWepsBean.GlobalWeaponIndexViewModel = wepsList;
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// This runs whether or not parsing succeeded, so a partial or empty list
						// is still attached and shown.
						listView.setAdapter(adapter);
						adapter.notifyDataSetChanged();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("TAG", error.getMessage(), error);
						// On error only the dialog is closed, and the list gets no adapter.
						hidePDialog();
					}
				}) {
			/**
			 * 重写getHeaders()
			 */
			@Override
			public Map<String, String> getHeaders() {
				// Each header build re-reads the stored access token and sends it as "Bearer "
				// plus the token.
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
			// This stops the cache and network dispatchers that initVolley's queue started.
			newRequestQueue.stop();
		}
		hidePDialog();
	}

	private void hidePDialog() {
		// Setting pDialog to null after dismissal makes repeat calls harmless, whether the
		// callback or onDestroy runs first.
		if (pDialog != null) {
			pDialog.dismiss();
			pDialog = null;
		}
	}

}
