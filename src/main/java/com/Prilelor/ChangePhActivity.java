/*
 * Changes the account's mobile number in two steps. Tapping the send-code text posts the entered
 * number to an SMS endpoint, and the Message in the reply is kept as a message id. The update
 * button then posts the entered code, the account id, that message id and the number to a modify
 * endpoint with a Bearer token. onClick reads the phone field on every click and checks only the
 * field that the chosen action needs before calling initVolleySms or initVolleyUp. Both requests
 * share one lazily created queue, which onDestroy stops, and outcomes are reported through toasts
 * and the log.
 */
package com.Prilelor;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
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
import com.example.bean.ChangeSmsBean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePhActivity extends Activity implements View.OnClickListener {

	private TextView send_chark;
	private static final String TAG = ChangePhActivity.class.getSimpleName();
	private EditText inphnum;
	private EditText inchark;
	private Button updata;
	/**
	 * phnum and sphnum both receive the trimmed phone text on every click; initVolleySms sends
	 * phnum and initVolleyUp sends sphnum.
	 */
	private String phnum;
	private String messageSid;
	/**
	 * Both stay null until a send-code reply has been parsed. After that, hashMap holds the
	 * message id under the key "messageSid".
	 */
	private HashMap<String, String> hashMap;
	private String chark;
	private String sphnum;
	private RequestQueue requestQueue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_changeph);
		inphnum = (EditText) findViewById(R.id.et_inphnum);
		inchark = (EditText) findViewById(R.id.et_inchark);
		send_chark = (TextView) findViewById(R.id.tv_sendsms_chark);

		updata = (Button) findViewById(R.id.btn_updata);
		send_chark.setOnClickListener(this);
		updata.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// The phone field is read for either view, so an update request carries the number in the
		// field at that click.
		phnum = inphnum.getText().toString().trim();
		sphnum = phnum;
		switch (v.getId()) {
		case R.id.tv_sendsms_chark:
			// An empty number shows a toast and returns before any request is built.
			if (TextUtils.isEmpty(phnum)) {
				Toast.makeText(getApplicationContext(), "请输入手机号",
						Toast.LENGTH_SHORT).show();
				return;
			}

			initVolleySms();

			break;
		case R.id.btn_updata:
			chark = inchark.getText().toString().trim();
			// The code is only read and checked for the update button; an empty code stops here
			// with a toast.
			if (TextUtils.isEmpty(chark)) {
				Toast.makeText(getApplicationContext(), "请输入验证码",
						Toast.LENGTH_SHORT).show();
				return;
			}
			initVolleyUp();
			break;

		}
	}

	private void initVolleySms() {
		String smsuri = "https://api.gamestats.example/authservice/ProductApi/Account/SendRegisterMessage";
		// The first request of either kind creates the queue, and later clicks reuse it.
		if (requestQueue == null) requestQueue = Volley
				.newRequestQueue(getApplicationContext());
		Map<String, String> map = new HashMap<String, String>();
		// The request body contains only the number, serialized from this map as {"Mobile": ...}.
		map.put("Mobile", phnum);

		JSONObject jsonObject = new JSONObject(map);
		JsonRequest<JSONObject> jsonRequest = new JsonObjectRequest(
				Request.Method.POST, smsuri, jsonObject,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						try {
							ChangeSmsBean changeSmsBean = new ChangeSmsBean();
							// The reply's Message becomes the message id that initVolleyUp later
							// sends as MessageSid. If Message is missing, the failure toast shows
							// and the return skips the success toast and the log.
							changeSmsBean.Message = response.getString("Message");
							messageSid = changeSmsBean.Message;
							hashMap = new HashMap<String, String>();
							hashMap.put("messageSid", messageSid);

						} catch (JSONException e) {
							e.printStackTrace();
							Toast.makeText(getApplicationContext(), "发送短信失败",
									Toast.LENGTH_SHORT).show();
							return;
						}
						Toast.makeText(getApplicationContext(), "发送短信成功",
								Toast.LENGTH_SHORT).show();

						Log.d(TAG, response.toString());
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {

						Toast.makeText(getApplicationContext(), "发送短信失败",
								Toast.LENGTH_SHORT).show();

						Log.e(TAG, error.getMessage(), error);
					}

				}) {
		};
		// Uses a 5000 ms socket timeout with Volley's default retry count and backoff multiplier.
		jsonRequest
				.setRetryPolicy(new DefaultRetryPolicy(5000,
						DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
						DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

		requestQueue.add(jsonRequest);

	}

	private void initVolleyUp() {
		String AccountId = PrefUtils.getString(getApplicationContext(),
				"AccountId", null);

		// The account id is sent twice in the query string and again as AccountId in the body.
		String upuri = "https://api.gamestats.example/authservice/ProductApi/Account/ModifyMobile?TokenClient="
				+ AccountId + "&TokenAccount=" + AccountId;

		if (requestQueue == null) requestQueue = Volley
				.newRequestQueue(getApplicationContext());
		Map<String, String> map = new HashMap<String, String>();
		// No SMS sent yet means there is no message id to send along
		String sid = hashMap != null ? hashMap.get("messageSid") : null;
		map.put("SerialNumber", chark);
		map.put("AccountId", AccountId);
		map.put("MessageSid", sid);
		// Mobile comes from sphnum, so the number is the one in the field at the update click.
		map.put("Mobile", sphnum);

		JSONObject jsonObject = new JSONObject(map);
		JsonRequest<JSONObject> jsonRequest = new JsonObjectRequest(
				Request.Method.POST, upuri, jsonObject,
				new Response.Listener<JSONObject>() {
					// One listener object is created per request. result stays null if either key
					// is missing.
					private Boolean result;

					@Override
					public void onResponse(JSONObject response) {
						try {
							ChangeSmsBean changeSmsBean = new ChangeSmsBean();
							changeSmsBean.Message = response.getString("Message");
							changeSmsBean.Result = response.getBoolean("Result");

							result = changeSmsBean.Result;
							System.out.println(result);

						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Boolean.TRUE.equals treats a null result as failure, so the success
						// toast appears only for an explicit true Result.
						if (Boolean.TRUE.equals(result)) {
							Toast.makeText(getApplicationContext(), "修改成功",
									Toast.LENGTH_SHORT).show();

						} else {

							Toast.makeText(getApplicationContext(), "修改失败",
									Toast.LENGTH_SHORT).show();
						}
						Log.d(TAG, response.toString());
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {

						// An HTTP or network error is only logged; the user sees no toast here.
						Log.e(TAG, error.getMessage(), error);
					}

				}) {

			@Override
			public Map<String, String> getHeaders() {
				// The access token is re-read on each header build and sent as a Bearer
				// Authorization header.
				String token = PrefUtils.getString(getApplicationContext(),
						"access_token", null);
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Authorization", "Bearer " + token);
				return headers;
			}
		};
		// A 50000 ms timeout with zero retries means a ModifyMobile POST that times out is not
		// sent a second time.
		jsonRequest
				.setRetryPolicy(new DefaultRetryPolicy(50000, 0,
						DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

		requestQueue.add(jsonRequest);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The queue is null if neither request was ever made, hence the check.
		if (requestQueue != null) {
			requestQueue.stop();
		}
	}
}
