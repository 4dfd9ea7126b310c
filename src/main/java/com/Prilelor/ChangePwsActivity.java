/*
 * Changes the account password. A button click reads the current password and the new password
 * with its confirmation, and passes each through DESHelp.Encrypt with a literal key. uppswVolley
 * then posts the three encrypted values and the account id to a modify endpoint with a Bearer
 * token. The reply's Result chooses between a success toast and a failure toast. The request queue
 * is created on the first request, reused after that and stopped in onDestroy.
 */
package com.Prilelor;

import DES.DESHelp;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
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

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePwsActivity extends ActionBarActivity implements
		View.OnClickListener {

	private static final String TAG = ChangePhActivity.class.getSimpleName();
	private EditText old_psw;
	private EditText new_psw;
	private EditText news_psw;
	private String oldPSD;
	private String newPSD;
	private String newsPSD;
	private Button updata_psw;
	private RequestQueue requestQueue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_changepws);
		initView();

	}

	/**
	 * The listener is registered only on the update button, which makes it the one view that
	 * reaches onClick.
	 */
	private void initView() {

		old_psw = (EditText) findViewById(R.id.ed_old_psw);
		new_psw = (EditText) findViewById(R.id.ed_new_psw);
		news_psw = (EditText) findViewById(R.id.ed_news_psw);
		updata_psw = (Button) findViewById(R.id.btn_updata_psw);
		updata_psw.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The fields are read and encrypted before the switch. Any click that reaches onClick
		// therefore stores fresh encrypted values first.
		String oldpsw = old_psw.getText().toString().trim();
		String newpsw = new_psw.getText().toString().trim();
		String newspsw = news_psw.getText().toString().trim();
		// The encrypted values go into fields that uppswVolley reads, so they must be assigned
		// before the request is built, as this order ensures.
		oldPSD = DESHelp.Encrypt("12345678", oldpsw);
		newPSD = DESHelp.Encrypt("12345678", newpsw);
		newsPSD = DESHelp.Encrypt("87654321", newspsw);
		switch (v.getId()) {
		case R.id.btn_updata_psw:
			uppswVolley();
			break;

		default:
			break;
		}

	}

	private void uppswVolley() {

		String AccountId = PrefUtils.getString(getApplicationContext(),
				"AccountId", null);

		// The account id appears as TokenClient and TokenAccount in the query and again as
		// AccountId in the body.
		String uri = "https://api.gamestats.example/authservice/ProductApi/Account/ModifyPassword?TokenClient="
				+ AccountId + "&TokenAccount=" + AccountId;
		// The first click creates the queue, and later clicks reuse it.
		if (requestQueue == null) requestQueue = Volley
				.newRequestQueue(getApplicationContext());

		Map<String, String> map = new HashMap<String, String>();
		map.put("AccountId", AccountId);
		// The body sends the new password as Password, its confirmation as ConfirmPassword and the
		// current one as OldPassword.
		map.put("Password", newPSD);
		map.put("ConfirmPassword", newsPSD);
		map.put("OldPassword", oldPSD);
		JSONObject jsonObject = new JSONObject(map);
		JsonRequest<JSONObject> jsonRequest = new JsonObjectRequest(
				Request.Method.POST, uri, jsonObject,
				new Response.Listener<JSONObject>() {
					// This is a per-request field of the listener. It remains null when Message or
					// Result is missing from the reply.
					private Boolean result;

					@Override
					public void onResponse(JSONObject response) {
						try {

							String Message = response.getString("Message");
							result = response.getBoolean("Result");

							System.out.println(result + Message);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// A null result fails this check, so only an explicit true Result shows
						// the success toast.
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

						// Request errors are only logged; no toast is shown on this path.
						Log.e(TAG, error.getMessage(), error);
					}

				}) {

			@Override
			public Map<String, String> getHeaders() {
				// The stored access token is fetched on every header build and sent as "Bearer "
				// plus the token.
				String token = PrefUtils.getString(getApplicationContext(),
						"access_token", null);
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Authorization", "Bearer " + token);
				return headers;
			}
		};

		// A 50000 ms timeout with no retries keeps a timed-out ModifyPassword POST from being
		// resent.
		jsonRequest
				.setRetryPolicy(new DefaultRetryPolicy(50000, 0,
						DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

		requestQueue.add(jsonRequest);

	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This check covers the case where the activity closes before any click has created the
		// queue.
		if (requestQueue != null) {
			requestQueue.stop();
		}
	}
}
