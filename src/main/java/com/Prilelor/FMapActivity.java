/*
 * Shows the player's per-map statistics in a grid, fetched again from the stats service each time
 * an ordering is chosen in the spinner. onCreate builds the spinner's three choices, finds the
 * grid, then attaches the selection listener, which turns the chosen position into a one-letter
 * Order value for VolleyFmap. VolleyFmap reads the stored account and Steam ids and sends an
 * authorized GET through a Volley queue created on first use. It parses the reply into allmaplist
 * and hands that list to a new FMapAdapter. The queue is shared by every request of the activity
 * and is stopped in onDestroy.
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
import com.example.adapter.FMapAdapter;
import com.example.bean.FmapDetailBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
*地图统计界面
 *
*/
public class FMapActivity extends ActionBarActivity {
	private GridView gvfmaplist;
	private RequestQueue newRequestQueue;
	private static final String TAG =AllMapsActivity.class.getSimpleName();
	/**
	 * Holds the numbers 1 through 33 and is passed unchanged to every FMapAdapter built in
	 * VolleyFmap.
	 */
	private int[] num=new int[]{1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22,23,24,25,26,27,28,29,30,31,32,33};
	private Spinner sp_menu;
	private List<String> data_list; 
	private ArrayAdapter<String> arr_adapter;

    
	/**
	 * Shared across responses: each response clears and refills this same list instance, which is
	 * then given to the adapter.
	 */
	private ArrayList<FmapDetailBean.MapDetailViewModel> allmaplist=new ArrayList<FmapDetailBean.MapDetailViewModel>();

	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fmaps);
		// init must run before initData, because initData attaches its listener to the spinner
		// that init looks up.
		init();
		initview();
	    initData();		
	}

	private void initview() {
		gvfmaplist=(GridView) findViewById(R.id.gv_flist);
		
	}

	private void init() {
		sp_menu=(Spinner) findViewById(R.id.sp_menu);
		data_list = new ArrayList<String>();
        
        data_list.add("胜局");
        data_list.add("总局数");
        data_list.add("胜率"); 
        
        //适配器
         arr_adapter= new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, data_list);
        //设置样式
        arr_adapter.setDropDownViewResource(R.layout.item_spinner);
        //加载适配器
        sp_menu.setAdapter(arr_adapter);
	}

	private void initData() {
		//每个下拉项目的点击监听
		sp_menu.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				 // The selected view is the row inflated from
				 // android.R.layout.simple_spinner_item, which is a TextView, so the cast holds
				 // and the shown choice gets recolored.
				 TextView tv = (TextView) view;  
		         tv.setTextColor(Color.parseColor("#aa321a"));
				switch(position) {
				
				case 0://胜局
					VolleyFmap("w");
					break;
				case 1:
					VolleyFmap("r");
				//总局数
					break;
					
				case 2://胜率
					VolleyFmap("p");
					break;
					
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	/**
	 * 统计列表
	 */
	private void VolleyFmap(String order){
		
		// Missing preferences come back as null, which string concatenation writes into the URL as
		// the text null.
		String AccountId=PrefUtils.getString(getApplicationContext(), "AccountId", null);
		String SteamId=PrefUtils.getString(getApplicationContext(), "SteamId", null);
		String uri="https://api.statsapp.example/authservice/SteamApi/FavMapDetail?"
				+ "steamid="+SteamId+"&TokenClient="+AccountId+"&TokenAccount="
				+AccountId+"&Order="+order;
		
		// One queue per activity, created by the first request and reused by every later
		// selection.
		if (newRequestQueue == null) newRequestQueue= Volley.newRequestQueue(getApplication());
		
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
				Request.Method.GET, uri, null, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						Log.d(TAG, response.toString());
						try {
							//换排序时先清掉旧结果
							allmaplist.clear();
							FmapDetailBean fmapDetailBean=new FmapDetailBean();
							fmapDetailBean.success=response.getString("success");
							JSONArray result= response.getJSONArray("MapDetailViewModel");
							// Worked case: if the third entry lacks nameCN, getString throws, the
							// catch below only prints it, and the grid still shows the first two
							// entries already added.
							for (int i = 0; i < result.length(); i++) {
								FmapDetailBean.MapDetailViewModel  mapDetailViewModel=new FmapDetailBean.MapDetailViewModel();
								JSONObject mapdetailD=result.getJSONObject(i);
								mapDetailViewModel.WinPercent=mapdetailD.getString("WinPercent");
								mapDetailViewModel.RoundsWon=mapdetailD.getString("RoundsWon");
								mapDetailViewModel.RoundsPlayed=mapdetailD.getString("RoundsPlayed");
								mapDetailViewModel.mapSmallPic=mapdetailD.getString("mapSmallPic");
								mapDetailViewModel.nameCN=mapdetailD.getString("nameCN");
								allmaplist.add(mapDetailViewModel);
							}
							fmapDetailBean.MapDetailViewModel=allmaplist;
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
						// A fresh adapter replaces the old one on every response, including after
						// a parse failure, and receives the activity's queue and the num array.
						FMapAdapter fMapAdapter=new FMapAdapter(getApplicationContext(), allmaplist,newRequestQueue,num);
						gvfmaplist.setAdapter(fMapAdapter);
						fMapAdapter.notifyDataSetChanged();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.d(TAG, error.toString());

					}
				}) {
			// Volley calls getHeaders when it sends the request, so the token is read from
			// preferences at send time. A missing token yields the header value Bearer null.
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

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The queue exists only after the first request, which is why the null check is needed.
		// Stopping it ends its dispatcher threads together with the activity.
		if (newRequestQueue != null) {
			newRequestQueue.stop();
		}
	}
}
