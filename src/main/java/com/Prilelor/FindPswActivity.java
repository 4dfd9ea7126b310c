/*
 * Sends a password-retrieval request with the account name and mobile number the user typed. Each
 * button tap copies both trimmed fields into username and phnum, then calls Updata. Updata posts
 * them as form parameters through a queue that is created on first use. The reply and any error
 * are only logged.
 */
package com.Prilelor;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

public class FindPswActivity extends Activity {
	private TextView inphnum;
	private TextView inusername;
	private String phnum;
	private String username;
	private Button updata;
	private RequestQueue requestQueue;

	private static final String TAG =AllWepsActivity.class.getSimpleName();	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_findpws2);
		inphnum=(TextView) findViewById(R.id.et_inphnum);
		inusername=(TextView) findViewById(R.id.et_inchark);
		updata=(Button) findViewById(R.id.btn_updata);
		
		updata.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				phnum=inphnum.getText().toString().trim();
				// There is no emptiness check here, so empty fields are sent as empty strings.
				username=inusername.getText().toString().trim();
				Updata();
			}

			private void Updata() {
				String uri="https://api.statsapp.example/authservice/ProductApi/Account/RetrievePassword";
				if (requestQueue == null) requestQueue=Volley.newRequestQueue(getApplicationContext());
				StringRequest stringRequest=new StringRequest(Request.Method.POST,
						uri, new Response.Listener<String>() {
							@Override
							public void onResponse(String response) {
								Log.d(TAG, response);
							}
						}, new Response.ErrorListener() {	
							//错误
							@Override
							public void onErrorResponse(VolleyError error) {
								Log.e("TAG", error.getMessage(),error);
							}
						}){
							@Override
							public Map<String, String> getParams() {
								Map<String, String> map= new HashMap<String, String>();
								map.put("AccountName", username);
								map.put("Mobile", phnum);
								return map;																		
							} 
							
						};
						// Uses a 5000 ms timeout with Volley's default retry count and backoff, so
						// a timed-out retrieval request may be posted again.
						stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
						requestQueue.add(stringRequest);
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The queue is created only by the first tap, hence the null check; stopping it ends its
		// dispatcher threads.
		if (requestQueue != null) {
			requestQueue.stop();
		}
	}
}
