/*
 * Hosts a WebView on the account-binding page for the stored AccountId, driven by back, forward
 * and reload icons. When a page reports the fixed success title, getSteamId asks the SteamId
 * endpoint with the stored access token and saves the returned Message under SteamId. The forward
 * icon's listener is removed when there is no forward history and is restored after each page
 * finishes loading. The Volley queue is made on first use and stopped in onDestroy.
 */
package com.Prilelor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import com.Prilelor.Utils.MyJsonObjectRequest;
import com.Prilelor.Utils.PrefUtils;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.example.ui.MyProgressBar;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginWeb extends Activity implements View.OnClickListener {

	private WebView steamWeb;
	private String uri;
	private ImageView back;
	private ImageView front;
	private ImageView refash;
	private MyProgressBar webpb;
	private RequestQueue newRequestQueue;
	private static final String TAG = AllMapsActivity.class.getSimpleName();

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_web);
		String AccountId = PrefUtils.getString(getApplicationContext(),
				"AccountId", null);
		System.out.println(AccountId);
		// A missing AccountId is concatenated as the text "null".
		uri = "https://web.service.example/Account/BindSteamAccount?AccountId="
				+ AccountId;
		// 控件初始化
		steamWeb = (WebView) findViewById(R.id.wv_login);
		back = (ImageView) findViewById(R.id.iv_back);
		front = (ImageView) findViewById(R.id.iv_front);
		refash = (ImageView) findViewById(R.id.iv_refash);
		webpb = (MyProgressBar) findViewById(R.id.pb_webpb);
		back.setOnClickListener(this);
		front.setOnClickListener(this);
		refash.setOnClickListener(this);
		steamWeb.loadUrl(uri);

		steamWeb.getSettings().setJavaScriptEnabled(true);
		steamWeb.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				webpb.setVisibility(View.VISIBLE);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the URL here and returning true keeps every link inside this WebView
				// instead of passing it to another app.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				webpb.setVisibility(View.GONE);
				// Re-attaches the forward listener that onClick removes when there is no forward
				// history, so the icon works again once a new page has loaded.
				front.setOnClickListener(LoginWeb.this);
			}

		});

		steamWeb.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				// The binding page signals success only through its title; an exact match with the
				// fixed text triggers the SteamId lookup.
				if (title.equals("绑定成功")) {
					Toast.makeText(getApplicationContext(), "绑定成功",
							Toast.LENGTH_SHORT).show();
					getSteamId();
				}
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Progress arrives as 0 to 100, so the bar's maximum is fixed to 100 to match.
				webpb.setMax(100);
				webpb.setProgress(newProgress);
				super.onProgressChanged(view, newProgress);
			}
		});
	}

	private void getSteamId() {
		String AccountId = PrefUtils.getString(getApplicationContext(),
				"AccountId", null);
		String uri = "https://api.service.example/authservice/ProductApi/Account/SteamId?AccountId="
				+ AccountId
				+ "&TokenClient="
				+ AccountId
				+ "&TokenAccount="
				+ AccountId;
		if (newRequestQueue == null) newRequestQueue = Volley.newRequestQueue(getApplication());
		MyJsonObjectRequest jsonObjectRequest = new MyJsonObjectRequest(uri,
				null, new Response.Listener<JSONObject>() {
					private String result;
					private String message;

					@Override
					public void onResponse(JSONObject response) {
						try {
							// Result is read with getString, which yields the text form of a
							// boolean, so success is tested against "true" below.
							result = response.getString("Result");
							message = response.getString("Message");
							// Stored whenever both keys parse, even when Result is not true; if
							// either key is missing, nothing is stored and result may stay null,
							// which shows the failure toast.
							PrefUtils.putString(getApplicationContext(),
									"SteamId", message);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if ("true".equals(result)) {
							Toast.makeText(getApplicationContext(),
									"获取Steamid成功,请重新登录",
									Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(getApplicationContext(),
									"获取Steamid失败，请重试",
									Toast.LENGTH_SHORT).show();
						}
						Log.d(TAG, response.toString());
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("TAG", error.getMessage(), error);
					}
				}) {
			@Override
			public Map<String, String> getHeaders() {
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
	public void onBackPressed() {
		// Walks back through the WebView's history first and closes the screen only when none is
		// left.
		if (steamWeb.canGoBack()) {
			steamWeb.goBack();
		} else
			finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			if (steamWeb.canGoBack()) {
				steamWeb.goBack();
			} else
				finish();
			break;
		case R.id.iv_front:
			if (steamWeb.canGoForward()) {
				steamWeb.goForward();
			} else {
				// With no forward history the listener is detached, so further taps do nothing
				// until onPageFinished restores it.
				front.setOnClickListener(null);
			}
			break;
		case R.id.iv_refash:
			steamWeb.reload();
			break;

		default:
			break;
		}
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (newRequestQueue != null) {
			newRequestQueue.stop();
		}
	}
}
