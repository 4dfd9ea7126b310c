/*
 * Shows the player's per-weapon statistics in a grid and fetches them again from the stats service
 * whenever one of four orderings is picked in the spinner. onCreate fills the spinner, finds the
 * grid, then attaches the selection listener; the listener passes a one-letter Order value to
 * initVolley. initVolley builds the request URL from the stored Steam and account ids and sends an
 * authorized GET on a lazily created Volley queue. Each reply is parsed into allweplist, and a new
 * FWepAdapter is set on the grid. The single queue is stopped in onDestroy.
 */
package com.Prilelor;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import com.Prilelor.Utils.PrefUtils;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.example.adapter.FWepAdapter;
import com.example.bean.FWepDetailBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FWepActivity extends ActionBarActivity {
    
    private ArrayAdapter<String> arrayAdapter;
    private Spinner sp_menu;
    private ArrayList<String> data_List;
    private GridView gvfweplist;
    private static final String TAG =AllMapsActivity.class.getSimpleName();
    private RequestQueue newRequestQueue;
    //假数据
    private int[] fmap=new int[]{R.drawable.fmap,R.drawable.fmap,R.drawable.fmap,R.drawable.fmap,R.drawable.fmap
 	   ,R.drawable.fmap,R.drawable.fmap,R.drawable.fmap};
    /**
     * Holds the numbers 1 through 33 and is handed unchanged to every FWepAdapter created in
     * initVolley.
     */
    private int[] num=new int[]{1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22,23,24,25,26,27,28,29,30,31,32,33};
    /**
     * One list reused by every response: cleared, refilled, then passed to the new adapter.
     */
    private ArrayList<FWepDetailBean.WeaponDetailViewModel> allweplist=new ArrayList<FWepDetailBean.WeaponDetailViewModel>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fweps);
		init();
		initview();
	    initData();	
	}

	private void initData() {
		// The spinner reports its initial selection once laid out, so the first ordering is
		// requested as soon as the screen opens.
		sp_menu.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The row comes from android.R.layout.simple_spinner_item, a TextView, so the cast
				// holds; recoloring highlights the shown choice.
				TextView tv = (TextView) view;  
		         tv.setTextColor(Color.parseColor("#aa321a"));
				// Positions map to Order codes by their place in the switch: 0 to k, 1 to s, 2 to
				// h, 3 to a. Any other position sends no request.
				switch(position) {
				
				case 0:
					// Invokes whatever click listener is attached to the spinner before requesting
					// the first ordering.
					sp_menu.callOnClick();
					initVolley("k");
					break;
				case 1:
					initVolley("s");		
					break;
				case 2:
					initVolley("h");
					break;
				case 3:
					//精确度
					initVolley("a");
					break;		
				
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	private void initVolley(String order) {
		// An absent preference returns null, which concatenation writes into the URL as the text
		// null.
		String AccountId=PrefUtils.getString(getApplicationContext(), "AccountId", null);
		String SteamId=PrefUtils.getString(getApplicationContext(), "SteamId", null);
		String uri="https://api.statsapp.example/authservice/SteamApi/FavWeaponDetail?"
				+ "steamid="+SteamId+"&TokenClient="+AccountId+"&TokenAccount="
				+AccountId+"&Order="+order;
 		// Created by the first selection and reused by later ones, so all requests share one
 		// queue.
 		if (newRequestQueue == null) newRequestQueue= Volley.newRequestQueue(getApplication());
		
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
				Request.Method.GET, uri, null, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						Log.d(TAG, response.toString());
						try {
							//换排序时先清掉旧结果
							allweplist.clear();
							FWepDetailBean fWepDetailBean=new FWepDetailBean();
							fWepDetailBean.success=response.getString("success");
							JSONArray result= response.getJSONArray("WeaponDetailViewModel");
							// Worked case: with three entries where the second lacks accuracy, the
							// first is added, getString throws on the second, the catch only
							// prints it, and the grid shows one weapon.
							for (int i = 0; i < result.length(); i++) {
								FWepDetailBean.WeaponDetailViewModel  weaponDetailViewModel=
										new FWepDetailBean.WeaponDetailViewModel();
								JSONObject weaponDetail=result.getJSONObject(i);
								weaponDetailViewModel.kills=weaponDetail.getString("kills");
								weaponDetailViewModel.hits=weaponDetail.getString("hits");
								weaponDetailViewModel.middlePic=weaponDetail.getString("middlePic");
								weaponDetailViewModel.name=weaponDetail.getString("name");
								weaponDetailViewModel.accuracy=weaponDetail.getString("accuracy");
								weaponDetailViewModel.shots=weaponDetail.getString("shots");
								
								allweplist.add(weaponDetailViewModel);
							}
							fWepDetailBean.WeaponDetailViewModel=allweplist;
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
						// Runs even after a parse failure and replaces the previous adapter,
						// passing the shared queue and the num array along.
						FWepAdapter fWepAdapter=new FWepAdapter(getApplicationContext(), allweplist,newRequestQueue,num);
						gvfweplist.setAdapter(fWepAdapter);
						fWepAdapter.notifyDataSetChanged();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.d(TAG, error.toString());

					}
				}) {
			// Volley asks for headers when it sends the request, so the latest stored token is
			// used. Without one, the value sent is Bearer null.
			@Override
			public Map<String, String> getHeaders() {
				//获取access_token
				String token=PrefUtils.getString(getApplicationContext(), "access_token", null);
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Authorization", "Bearer " + token);
				return headers;
				
			}

		};
		//完成请求
		newRequestQueue.add(jsonObjectRequest);
	}

	private void initview() {
		gvfweplist=(GridView) findViewById(R.id.gv_fweplist);
	}

	private void init() {
		sp_menu=(Spinner) findViewById(R.id.sp_menu);
		data_List = new ArrayList<String>();
        
        data_List.add("杀人数");
        data_List.add("命中次数");
        data_List.add("射击次数");
        data_List.add("精准度");
        //适配器
        arrayAdapter= new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, data_List);
        //设置样式
        arrayAdapter.setDropDownViewResource(R.layout.item_spinner);
        //加载适配器
        sp_menu.setAdapter(arrayAdapter);
	}	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The queue is created only by the first request, hence the null check; stopping it ends
		// its dispatcher threads with the activity.
		if (newRequestQueue != null) {
			newRequestQueue.stop();
		}
	}
}
