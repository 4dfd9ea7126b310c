/*
 * Collects free-text feedback and posts it as a JSON body, together with the account id and device
 * details, to the feedback endpoint. The button handler trims the input into the feedback field
 * and calls volleyback only when the result is non-empty. volleyback reads that field, so it has
 * to run after the handler stores it. Replies and errors are only logged.
 */
package com.Prilelor;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.Prilelor.Utils.PrefUtils;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.JsonRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FeedBackActivity extends Activity{
	private String feedback ;
	private EditText inputbac;
	private Button updata;
	private RequestQueue requestQueue;
	private static final String TAG = ChangePhActivity.class.getSimpleName();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feed_back);
		inputbac=(EditText) findViewById(R.id.ed_inback);
		updata=(Button) findViewById(R.id.btn_updata);
		updata.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				feedback=inputbac.getText().toString().trim();
				// Input made only of whitespace trims to empty, so it shows the toast and sends
				// nothing.
				if(!feedback.isEmpty()){
					volleyback();
				}else{
					Toast.makeText(getApplicationContext(), "不能为空", Toast.LENGTH_SHORT).show();
				}
			
			}
		});
	}
	
	private void volleyback() {
		String AccountId=PrefUtils.getString(getApplicationContext(), "AccountId", null);
		// If no AccountId is stored, null is concatenated into the URL as the text null and also
		// put into the body.
		String upuri="https://api.statsapp.example/authservice/SteamApi/PlayerFeedback?TokenClient="+AccountId+"&TokenAccount="+AccountId;
		if (requestQueue == null) requestQueue=Volley.newRequestQueue(getApplicationContext());
		Map<String, String> map = new HashMap<String, String>();
		map.put("Contents", feedback);
		map.put("AccountId",AccountId);
		map.put("ClientType", "android");
		map.put("SystemVersion",android.os.Build.VERSION.RELEASE); 
		map.put("PhoneType", android.os.Build.MODEL);
		// The map's keys become the body's fields: the trimmed text, the stored account id, a
		// fixed client type, and the device's OS release and model.
		JSONObject jsonObject = new JSONObject(map);
		JsonRequest<JSONObject> jsonRequest = new JsonObjectRequest(
				Request.Method.POST, upuri, jsonObject,
				new Response.Listener<JSONObject >() {
					private Boolean result;
					@Override
					public void onResponse(  JSONObject response) {
                         Log.d(TAG, response.toString());            				
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e(TAG, error.getMessage(), error);
					}
				}) {
			
			// Called at send time, so the current stored token goes into the Bearer header.
			@Override
			public Map<String, String> getHeaders() {
				String token=PrefUtils.getString(getApplicationContext(), "access_token", null);
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Authorization", "Bearer " + token);
				return headers;
			}
		};
		// Sets a 50000 ms timeout with zero retries: a slow post is waited on once and never
		// resent by Volley, so one tap submits the feedback at most once.
		jsonRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 0,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		requestQueue.add(jsonRequest);
		
	}
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Needed because the queue exists only after a successful submit attempt; stopping it ends
		// its threads with the activity.
		if (requestQueue != null) {
			requestQueue.stop();
		}
	}
}
