/*
 * Splash screen that waits three seconds, then opens the main screen if the keep_log preference is
 * set, or the login screen otherwise. With keep_log set, onCreate also sends two independent
 * requests alongside the timer. One is a refresh-token grant whose response overwrites the stored
 * tokens. The other is a Steam-id lookup whose result is saved as SteamId. initData must run
 * before initRefresh because the grant form reads the cached accountId and refreshToken.
 */
package com.Prilelor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.Prilelor.Utils.MyJsonObjectRequest;
import com.Prilelor.Utils.PrefUtils;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.bean.FlushBean;
import com.example.ui.MainActivity;

import flexjson.JSONDeserializer;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 欢迎界面
 */
public class SplashActivity extends Activity {
	// 定义请求队列
	private RequestQueue newRequestQueue;
	private String uri;
	/**
	 * Log tag borrowed from another activity's simple name.
	 */
	private static final String TAG = AllWepsActivity.class.getSimpleName();
	private String accountId;
	private String refreshToken;
	private String expires;
	/**
	 * Created in getHomeActivity and cancelled in onDestroy.
	 */
	private Timer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		initData();
		if (PrefUtils.getBoolean(getApplicationContext(), "keep_log", false)) {
			initRefresh();// 保持登录时刷新令牌并重新读取SteamId
			IsSteam();
		}
		getHomeActivity();// 延时跳转
	}

	private void initData() {
		accountId = PrefUtils.getString(getApplicationContext(), "AccountId", null);
		refreshToken = PrefUtils.getString(getApplicationContext(), "refresh_token", null);
		expires = PrefUtils.getString(getApplicationContext(), "expires", null);
	}
	
	/**
	 * 刷新登录令牌，请求刷新登录令牌的服务接口
	 */
	private void initRefresh() {
		uri = "https://backend.example/authservice/token";
		// Each call builds its own local queue, separate from the newRequestQueue field used by
		// IsSteam.
		RequestQueue mQueue = Volley.newRequestQueue(this.getApplicationContext());
		StringRequest stringRequest = new StringRequest(Method.POST, uri, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Log.d(TAG, "token refreshed");
				FlushBean flushBean = new FlushBean();
				// Strips the leading dot from the ".issued" and ".expires" keys so flexjson maps
				// them onto the issued and expires fields; for example "\".expires\":" becomes
				// "\"expires\":".
				String json = response.replace(".issued", "issued").replace(".expires", "expires");
				JSONDeserializer<FlushBean> deserializer = new JSONDeserializer<FlushBean>();
				flushBean = deserializer.deserializeInto(json, flushBean);
				String access_token=flushBean.access_token;
				String AccountId=flushBean.AccountId;
				String refresh_token=flushBean.refresh_token;
				String expires=flushBean.expires;
				String issued=flushBean.issued;
				// These keys are the ones other screens read: access_token for Bearer headers,
				// AccountId for request URLs, SteamId-independent.
				PrefUtils.putString(getApplicationContext(), "access_token", access_token);
				PrefUtils.putString(getApplicationContext(), "refresh_token", refresh_token);
				PrefUtils.putString(getApplicationContext(), "AccountId", AccountId);
				PrefUtils.putString(getApplicationContext(), "expires", expires);
				PrefUtils.putString(getApplicationContext(), "issued", issued);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e("TAG", error.getMessage(), error);
			}
		}) {
			@Override
			public Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				// Form fields for an OAuth refresh_token grant, built from the values cached by
				// initData.
				params.put("grant_type", "refresh_token");
				params.put("AccountId", accountId);
				params.put("refresh_token", refreshToken);
				return params;
			}

			public Map<String, String> getHeaders() {
				// Basic credentials are the Base64 of the fixed string; NO_WRAP keeps any line
				// break out of the header value.
				String encodeToString = Base64.encodeToString(":YOUR_CLIENT_SECRET".getBytes(), Base64.NO_WRAP);
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Authorization", "Basic "+encodeToString);
				return headers;
			};
		};
		// 将请求放入请求队列
		mQueue.add(stringRequest);
	}
	
	/**
	 * 3秒后跳转到下一个界面
	 */
	private void getHomeActivity() {
		timer = new Timer();
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				init();
			}
		};
		// Fires once after 3000 ms on the Timer's background thread, which then calls
		// startActivity and finish from there.
		timer.schedule(task, 3000);
	}

	/**
	 * 根据是否保持登录跳转到主界面或登录界面
	 */
	private void init() {
		// keep_log is read again when the timer fires rather than reused from onCreate.
		boolean keepLog = PrefUtils.getBoolean(this.getApplicationContext(), "keep_log", false);
		if (keepLog) {
			startActivity(new Intent(getApplicationContext(), MainActivity.class));
		} else {
			startActivity(new Intent(getApplicationContext(), LoginActivity.class));
		}
		// 实现跳转之后关闭当前的闪屏界面
		finish();
	}
	
	
	/**
	 * 获取steam账户
	 */
	public void IsSteam(){
		// This runs inside onCreate, before the main thread can deliver the refresh response, so
		// it always uses the AccountId stored before this launch.
		String AccountId = PrefUtils.getString(this.getApplicationContext(), "AccountId", null);
		String uri="https://backend.example/authservice/ProductApi/Account/SteamId?AccountId="+AccountId+"&TokenClient="+AccountId+"&TokenAccount="+AccountId;
		// 实例化请求队列
		newRequestQueue = Volley.newRequestQueue(this.getApplication());
		// The header below is built when the request is sent, so it may already carry a refreshed
		// token.
		MyJsonObjectRequest jsonObjectRequest = new MyJsonObjectRequest(uri, null, new Response.Listener<JSONObject>() {
			private String result;
			private String message;
			@Override
			public void onResponse(JSONObject response) {
				try {
					// getString converts a JSON boolean to text, so a Result of true reads as
					// "true".
					result =response.getString("Result");
					message =response.getString("Message");
					// 将SteamId保存到本地
					if ("true".equals(result)) {
						PrefUtils.putString(getApplicationContext(), "SteamId", message);
					}
				} catch (JSONException e) {
					// Reached only when Result or Message is missing; result is "true" here only
					// if Result parsed and Message did not. Both branches open the main screen and
					// differ only in the toast.
					e.printStackTrace();
					if ("true".equals(result)) {
						Toast.makeText(getApplicationContext(),"已有SteamID", Toast.LENGTH_SHORT).show();
						startActivity(new Intent(getApplicationContext(), MainActivity.class));
					}else {
						Toast.makeText(getApplicationContext(),"请绑定SteamID", Toast.LENGTH_SHORT).show();
						startActivity(new Intent(getApplicationContext(), MainActivity.class));
					}
					Log.d(TAG, response.toString());
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e("TAG", error.getMessage(), error);
			}
		}) {
			/**  
			 * 重写getHeaders()方法，传递自定义header的数据过去  
			 */
			@Override
			public Map<String, String> getHeaders() {
				String access_token = PrefUtils.getString(getApplicationContext(), "access_token", null);
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Authorization", "Bearer "+access_token);
				return headers;
			}
		};
		// 将请求添加到请求队列中
		newRequestQueue.add(jsonObjectRequest);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// timer is always set, since onCreate calls getHomeActivity unconditionally; cancelling
		// stops a pending jump if the activity is destroyed within the 3 s.
		timer.cancel();
	}
}
