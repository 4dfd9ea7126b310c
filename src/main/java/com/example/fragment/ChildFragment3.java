/*
 * Shows the friends list for the stored SteamId. When that preference is set, onCreateView hides
 * the prompt frame, wires item clicks and sends one GET request for page 1 with a page size of 30;
 * otherwise it hides the title and list and leaves a button that opens LoginWeb. The response
 * callback parses each array element into NewList, builds a FollewAdapter over that same list and
 * the shared request queue, then dismisses the progress dialog. A click reads NewList by position
 * and sends that entry's steamid to ExtractDataActivity as the "followId" extra.
 */
package com.example.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.Prilelor.AllMapsActivity;
import com.Prilelor.ExtractDataActivity;
import com.Prilelor.LoginWeb;
import com.Prilelor.R;
import com.Prilelor.Utils.PrefUtils;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.example.base.BaseFragment;
import com.example.bean.FollewAdapter;
import com.example.bean.UserFollow;
import com.example.ui.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关注
 */
public class ChildFragment3 extends BaseFragment {

	private FollewAdapter adapter;
	private MainActivity act;
	private ProgressDialog pDialog;
	private static final String TAG = AllMapsActivity.class.getSimpleName();
	private ListView lv_follow;
	private RequestQueue newRequestQueue;
	/**
	 * The parse loop and the click handler share this one list, and the adapter is built over the
	 * same instance, so list positions in the view match indexes here.
	 */
	private ArrayList<UserFollow.SteamFriends> NewList = new ArrayList<UserFollow.SteamFriends>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.child_fragment_follow, null);

		// The dialog is shown in both branches; with no SteamId it is dismissed again right away
		// by hidePDialog in the else branch.
		pDialog = new ProgressDialog(getActivity());
		// Showing progress dialog before making http request
		pDialog.setMessage("Loading...");
		pDialog.show();

		lv_follow=(ListView) view.findViewById(R.id.lv_follow);

		// Null when no SteamId was stored, and the null check below picks the branch on that
		// alone.
		String SteamId = PrefUtils.getString(getApplication(), "SteamId", null);
		FrameLayout isSteamId=(FrameLayout) view.findViewById(R.id.isSteamId);
		
		LinearLayout layout=(LinearLayout) view.findViewById(R.id.sureSteamId);
		TextView title=(TextView) view.findViewById(R.id.tv_title);
		
		Button getsteamid=(Button) view.findViewById(R.id.bt_getsteamid);
		getsteamid.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getApplication(), LoginWeb.class));
			}
		});
		if (SteamId != null) {
			isSteamId.setVisibility(View.GONE);
			// initData sets a listener on lv_follow, so lv_follow must already be found above
			// before these calls run.
			initView(view);
			initData();
			VolleyFollow();
		}else{
			title.setVisibility(View.GONE);
			lv_follow.setVisibility(View.GONE);
			hidePDialog();
		}

		return view;
	}

	/**
	 * 关注接口
	 */
	private void VolleyFollow() {
		String AccountId = PrefUtils.getString(getActivity(),
				"AccountId", null);
		String SteamId = PrefUtils.getString(getApplication(),
				"SteamId", null);
		// Both values are sent as query strings, and only this first page is ever requested.
		String CurPage ="1";
		String pageSize="30";
		

		
		String uri="https://api.stats-service.example/authservice/SteamApi/SteamFriends?TokenClient="
				+ AccountId
				+ "&TokenAccount="
				+ AccountId
				+ "&CurPage="
				+ CurPage
				+ "&pageSize="
				+ pageSize + "&SteamId=" + SteamId;

		// The queue is created once and reused; the adapter also receives it.
		if (newRequestQueue == null) newRequestQueue = Volley.newRequestQueue(getApplication());

		JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
				uri, null, new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						Log.d(TAG, response.toString());
						try {
							UserFollow userFollow = new UserFollow();

							// getString and getJSONArray throw JSONException when a key is
							// missing, which skips the rest of the try, including adapter
							// creation.
							userFollow.pageCount = response
									.getString("pageCount");
							userFollow.success = response.getString("success");

							JSONArray array = response
									.getJSONArray("SteamFriends");
							// Clearing first makes a later response replace the items instead of
							// appending to them.
							NewList.clear();

							for (int i = 0; i < array.length(); i++) {
								UserFollow.SteamFriends s = new UserFollow.SteamFriends();
								JSONObject object = array.getJSONObject(i);

								s.steamid = object.getString("steamid");
								s.winsPercent = object
										.getString("winsPercent");
								s.name = object.getString("name");
								s.kd = object.getString("kd");
								s.accuracy = object.getString("accuracy");
								s.avatar = object.getString("avatar");
								s.state = object.getString("state");

								NewList.add(s);
							}

							userFollow.SteamFriends = NewList;
							adapter = new FollewAdapter(getContext(),
									NewList, newRequestQueue);
						} catch (JSONException e) {
							e.printStackTrace();
						}

						// This runs outside the try, so the list and dialog are updated even when
						// parsing failed; adapter is then null on a first response or the earlier
						// one otherwise.
						lv_follow.setAdapter(adapter);
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
						hidePDialog();

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.d(TAG, error.toString());
						hidePDialog();
					}
				}) {
			/**
			 * Passing some request headers
			 * */
			@Override
			public Map<String, String> getHeaders() {
				// Read on each send; with no stored token, string concatenation yields the text
				// "Bearer null".
				String token = PrefUtils.getString(getActivity(),
						"access_token", null);
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Authorization", "Bearer " + token);

				return headers;
			}

		};

		// Adding request to request queue
		newRequestQueue.add(jsonObjReq);
	}

	@Override
	public void initView(View view) {
	}

	@Override
	public void initData() {
		lv_follow.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(
					AdapterView<?> parent,
					View view, int position, long id) {

				UserFollow.SteamFriends friend = NewList.get(position);
				String followId = friend.steamid;
				// The cast requires the hosting activity to be a MainActivity, otherwise a
				// ClassCastException is thrown here.
				act = (MainActivity) getActivity();
				Intent intent = new Intent(act, ExtractDataActivity.class);
				intent.putExtra("followId", followId);
				startActivity(intent);
			}
		});

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (newRequestQueue != null) {
			newRequestQueue.cancelAll(request -> true); // answers that come after leaving have no view to fill
			newRequestQueue.stop();
		}
		// This dismisses the dialog when no response arrived.
		hidePDialog();
	}

	/**
	 * Setting the field to null lets the callbacks and onDestroy all call this, while the dialog
	 * is dismissed at most once.
	 */
	private void hidePDialog() {
		if (pDialog != null) {
			pDialog.dismiss();
			pDialog = null;
		}
	}

}
