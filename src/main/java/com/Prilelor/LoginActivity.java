/*
 * Collects an account name and password, checks their format locally, and trades them for tokens
 * with a password-grant POST. On success the token response is stored through PrefUtils. Only then
 * does IsSteam query the SteamId endpoint using the stored AccountId and access_token, so those
 * writes must come before that call. Both outcomes of that second request open MainActivity. One
 * Volley queue is created lazily, shared by both requests and stopped in onDestroy, while
 * hidePDialog clears the single progress dialog.
 */
package com.Prilelor;

import DES.DESHelp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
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
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.bean.LoginBean;
import com.example.bean.SteamIdBean;
import com.example.ui.MainActivity;

import flexjson.JSONDeserializer;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity implements View.OnClickListener {
	private static final String TAG = AllWepsActivity.class.getSimpleName();
	protected static final String EXPIRES_IN = null;
	private EditText inacc;
	private EditText inpsw;
	private TextView findpwd;
	private Button btn_log;
	private Button btn_register;
	private String accountName;
	private String password;
	private ProgressDialog pDialog;
	private String uri;
	/**
	 * DES-encrypted form of the password, recomputed on every click and sent in getParams in place
	 * of the plain text.
	 */
	private String Despsd;
	/**
	 * Created on first use by Login or IsSteam and reused by both afterwards; onDestroy stops it
	 * if it exists.
	 */
	private RequestQueue newRequestQueue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initView();
	}

	private void initView() {
		inacc = (EditText) findViewById(R.id.et_account);
		inpsw = (EditText) findViewById(R.id.et_password);
		findpwd = (TextView) findViewById(R.id.tv_findpwd);
		findpwd.setOnClickListener(this);
		btn_log = (Button) findViewById(R.id.btn_log);
		btn_register = (Button) findViewById(R.id.btn_register);
		btn_log.setOnClickListener(this);
		btn_register.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		accountName = inacc.getText().toString().trim();
		password = inpsw.getText().toString().trim();
		// Runs for every click, including find-password and register, so Despsd and accountName
		// hold the field contents from the latest click when getParams later reads them.
		Despsd = DESHelp.Encrypt("YOUR_KEY", password);
		switch (v.getId()) {
		case R.id.tv_findpwd:
			Intent intent = new Intent(getApplicationContext(),
					FindPswActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_log:
			// The dialog is shown before validation, so the failing branch below has to dismiss it
			// itself.
			pDialog = new ProgressDialog(this);
			pDialog.setMessage("Loading...");
			pDialog.show();
			boolean ISaccountName = isUsername(accountName);
			boolean ISpassword = isPassword(password);
			// Both rules must pass, e.g. "user1" with "abc12345" logs in, while "user1" with
			// "12345678" fails because the password is all digits.
			if (ISaccountName && ISpassword) {
				// Login only enqueues the request; the dialog stays up until one of its listeners
				// calls hidePDialog.
				Login();
				PrefUtils.getString(getApplicationContext(),
						"access_token", null);
			}else{
				Toast.makeText(getApplicationContext(), "请输入正确账号或密码", Toast.LENGTH_SHORT).show();
				hidePDialog();
			}
			break;
		case R.id.btn_register:
			Intent regintent = new Intent(getApplicationContext(),
					RegisterActivity.class);
			startActivity(regintent);
			break;
		default:
			break;
		}
	}

	private void Login() {
		uri = "https://api.service.example/authservice/token";
		if (newRequestQueue == null) newRequestQueue = Volley
				.newRequestQueue(getApplicationContext());
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				uri, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Toast.makeText(getApplicationContext(), "登陆成功",
								Toast.LENGTH_SHORT).show();
						LoginBean loginBean = new LoginBean();
						String json;
						// Renames the ".issued" and ".expires" keys so they match the issued and
						// expires fields of LoginBean, e.g. {".expires":"x"} becomes
						// {"expires":"x"}; the replace acts on the whole response text.
						json = response.replace(".issued", "issued")
								.replace(".expires", "expires");
						JSONDeserializer<LoginBean> deserializer = new JSONDeserializer<LoginBean>();
						loginBean = deserializer.deserializeInto(json,
								loginBean);
						String access_token = loginBean.access_token;
						String AccountId = loginBean.AccountId;
						String refresh_token = loginBean.refresh_token;
						String expires = loginBean.expires;
						String issued = loginBean.issued;
						// These writes must happen before IsSteam, which reads AccountId and
						// access_token back from PrefUtils.
						PrefUtils.putString(getApplicationContext(),
								"access_token", access_token);
						PrefUtils.putString(getApplicationContext(),
								"refresh_token", refresh_token);
						PrefUtils.putString(getApplicationContext(),
								"AccountId", AccountId);
						PrefUtils.putString(getApplicationContext(), "expires",
								expires);
						PrefUtils.putString(getApplicationContext(), "issued",
								issued);
						PrefUtils.putBoolean(getApplicationContext(), "keep_log",
								true);
						hidePDialog();
						// The dialog is dismissed before the second request, so that request's
						// error path does not need to touch it.
						IsSteam();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Toast.makeText(getApplicationContext(), "账号或密码错误",
								Toast.LENGTH_SHORT).show();
						Log.e("TAG", error.getMessage(), error);
						hidePDialog();
					}
				}) {
			@Override
			public Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("grant_type", "password");
				params.put("password", Despsd);
				params.put("username", accountName);
				return params;
			}

			@Override
			public Map<String, String> getHeaders() {
				// The fixed string is Base64-encoded with NO_WRAP so no line break ends up inside
				// the Authorization header value.
				String basicToken = ":YOUR_CLIENT_SECRET";
				String tokenBase64 = Base64.encodeToString(basicToken.getBytes(),
						Base64.NO_WRAP);
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Authorization", "Basic " + tokenBase64);
				return headers;
			}

		};
		// 超时5秒，失败重试一次
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		// Sent with the policy above: the first attempt waits 5000 ms, and with backoff multiplier
		// 1 the single retry waits 5000 + 5000 × 1 = 10000 ms.
		newRequestQueue.add(stringRequest);
	}
	private void IsSteam() {
		String AccountId = PrefUtils.getString(getApplicationContext(),
				"AccountId", null);
		// The same AccountId fills all three query parameters; if none is stored, string
		// concatenation inserts the text "null".
		String uri = "https://api.service.example/authservice/ProductApi/Account/SteamId?AccountId="
				+ AccountId
				+ "&TokenClient="
				+ AccountId
				+ "&TokenAccount="
				+ AccountId;
		if (newRequestQueue == null) newRequestQueue = Volley.newRequestQueue(getApplication());
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(uri, null,
				new Response.Listener<JSONObject>() {
					private SteamIdBean steamIdBean;
					private Boolean value;
					private String message;

					@Override
					public void onResponse(JSONObject response) {
						Log.d(TAG, response.toString());
						// If either key is missing, the exception skips the assignments, value
						// stays null and the else branch below runs.
						try {
							steamIdBean = new SteamIdBean();
							steamIdBean.Message = response.getString("Message");
							steamIdBean.Result = response.getBoolean("Result");
							message = steamIdBean.Message;
							value = steamIdBean.Result;
						} catch (JSONException e) {
							e.printStackTrace();
							Log.d(TAG, response.toString());
						}
						// Boolean.TRUE.equals also handles a null value, which takes the else
						// branch, so MainActivity opens in both cases.
						if (Boolean.TRUE.equals(value)) {
							Intent bindIntent = new Intent(
									getApplicationContext(), MainActivity.class);
							startActivity(bindIntent);
							// Message is stored as SteamId only when Result is true.
							PrefUtils.putString(getApplicationContext(),
									"SteamId", message);
							hidePDialog();
						} else {
							Intent mainIntent = new Intent(
									getApplicationContext(), MainActivity.class);
							startActivity(mainIntent);
							hidePDialog();

						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("TAG", error.getMessage(), error);
					}
				}) {
			@Override
			public Map<String, String> getHeaders() {
				// The token is read when the request is sent, so it is the one Login just stored.
				String token = PrefUtils.getString(getApplicationContext(),
						"access_token", null);
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Authorization", "Bearer " + token);
				return headers;
			}
		};
		newRequestQueue.add(jsonObjectRequest);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (newRequestQueue != null) {
			newRequestQueue.stop();
		}
		hidePDialog();
	}

	/**
	 * Null-safe, and it nulls the field after dismissing, so repeated calls from the listeners and
	 * onDestroy do nothing.
	 */
	private void hidePDialog() {
		if (pDialog != null) {
			pDialog.dismiss();
			pDialog = null;
		}
	}

	private boolean isUsername(String ps) {
		// Accepts 5 to 20 ASCII letters or digits and nothing else, because matches() tests the
		// whole string.
		Pattern p = Pattern.compile("^[0-9A-Za-z]{5,20}$");
		Matcher m = p.matcher(ps);
		return m.matches();
	}

	private boolean isPassword(String ps) {

		// The two lookaheads reject strings made only of digits or only of letters, and the class
		// limits the length to 8 to 20 alphanumerics, so "abcd1234" passes but "abcdefgh" and
		// "12345678" fail.
		Pattern p = Pattern
				.compile("^^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{8,20}$");
		Matcher m = p.matcher(ps);
		return m.matches();
	}

}
