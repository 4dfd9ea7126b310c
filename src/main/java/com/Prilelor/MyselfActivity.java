/*
 * Shows the signed-in account's name, mobile number and stored Steam id, and opens the screens for
 * changing the phone number or the login password. onCreate binds the views first, then initVolley
 * sends one GET request authorised with the stored access token. Its response listener writes into
 * those views, so they must exist before the request is queued. The name and mobile come from the
 * response, while the Steam id is read straight from preferences. onDestroy stops the request
 * queue.
 */
package com.Prilelor;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.Prilelor.Utils.PrefUtils;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.example.bean.AccountBean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人中心
 */
public class MyselfActivity extends ActionBarActivity implements View.OnClickListener{
	/**
	 * The log tag is taken from another activity's simple name, so log lines from here appear
	 * under that name.
	 */
	private static final String TAG = AllMapsActivity.class.getSimpleName();
	private RequestQueue mQueue;
	private TextView modify_phnum;//修改手机号
	private TextView modify_psw;//修改登录密码
	private TextView userPh;//用户手机号
	private TextView userName;//用户名
	private TextView user_steam;//Steam账号
	private String mobile;//手机号
	private String accountName;//用户名
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myself);
		initView();
		initVolley();
	}
	private void initVolley() {
		mQueue = Volley.newRequestQueue(this.getApplicationContext());
		String AccountId= PrefUtils.getString(getApplicationContext(), "AccountId", null);
		// The stored AccountId fills all three query parameters; if nothing is stored, Java
		// concatenation inserts the text "null" instead.
		String uri="https://backend.example/authservice/ProductApi/Account/AccountInfo?TokenClient="+AccountId+"&TokenAccount="+AccountId+"&AccountId="+AccountId;
		
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Method.GET, uri, null,   
				new Response.Listener<JSONObject>() {   
			@Override
			public void onResponse(JSONObject response) {   
				// If Result, AccountName or Mobile is missing, the exception skips the remaining
				// assignments, so accountName and mobile keep their earlier values (null on first
				// load).
				try {
					AccountBean accountBean = new AccountBean();
					accountBean.Result = response.getBoolean("Result");
					AccountBean.Element elementBean = new AccountBean.Element();
					elementBean.AccountName =response.getString("AccountName");
					elementBean.Mobile= response.getString("Mobile");
					accountName =elementBean.AccountName;
					mobile =elementBean.Mobile;
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The Steam id is not part of this response; it is whatever SplashActivity last
				// saved under "SteamId".
				String SteamId= PrefUtils.getString(getApplicationContext(), "SteamId", null);
				userName.setText(accountName);
				userPh.setText(mobile);
				user_steam.setText(SteamId);
				Log.d(TAG, response.toString());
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
			public Map<String, String> getHeaders() {  
				// Volley calls this when it sends the request, so the token read here is the one
				// stored at that moment rather than at construction.
				String access_token= PrefUtils.getString(getApplicationContext(), "access_token", null);
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Authorization", "Bearer "+access_token);
				return headers;
			};

		};
		// 50000 ms timeout with 0 retries makes a single attempt; a slow server fails once instead
		// of being retried.
		jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		mQueue.add(jsonObjectRequest);
	}
	
	/**
	 * 获取view控件
	 */
	private void initView() {
		userPh =(TextView)findViewById(R.id.tv_UserPh);
		userName =(TextView)findViewById(R.id.tv_UserName);
		user_steam =(TextView)findViewById(R.id.tv_User_steam);
		modify_phnum=(TextView)findViewById(R.id.tv_modify_phnum);
		modify_psw=(TextView)findViewById(R.id.tv_modify_psw);
		modify_phnum.setOnClickListener(this);
		modify_psw.setOnClickListener(this);
	}
	/**
	 * 控件监听
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_modify_phnum:
			startActivity(new Intent(getApplicationContext(), ChangePhActivity.class));
			break;
		case R.id.tv_modify_psw:
			startActivity(new Intent(getApplicationContext(), ChangePwsActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stopping the queue halts its dispatchers when the activity goes away.
		if (mQueue != null) {
			mQueue.stop();
		}
	}
}
