/*
 * Registration screen that collects a user name, mobile number, SMS code and two password entries.
 * One onClick reads every field and DES-encrypts both passwords on each click, then branches on
 * the clicked view. The SMS button validates the number, starts a 60-second countdown and posts
 * the number. The register button checks the passwords and posts the form. The SMS response's
 * Message is kept in hashMap and later sent as MessageSid, so the SMS step is expected to come
 * first. Shared fields carry the input from onClick to the request callbacks, and the lazily
 * created queue is stopped in onDestroy.
 */
package com.Prilelor;

import DES.DESHelp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.bean.MsgBean;
import com.example.bean.RegisterBean;

import flexjson.JSONDeserializer;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册页面
 */
public class RegisterActivity extends Activity implements View.OnClickListener {

	/**
	 * Log tag borrowed from another activity's simple name.
	 */
	private static final String TAG = AllWepsActivity.class.getSimpleName();
	private TextView send_chark;//短信验证码
	private Button register;// 确认注册
	private TextView register_text;// 注册协议
	private ProgressDialog pDialog;
	/**
	 * Created once in onCreate; every valid SMS click calls start on this same instance.
	 */
	private TimeCount timeCount;
	/**
	 * Shared by both request methods, each of which overwrites it before building its request.
	 */
	private String uri;
	private String accountName;
	/**
	 * password1/password2 hold the encrypted entries sent to the server; passwordone/passwordtwo
	 * hold the typed text used for the local checks.
	 */
	private String password1;
	private String password2;
	private String serialNumber;
	private String mobile;
	private String passwordone;
	private String passwordtwo;
	private EditText username;
	private EditText upsw1;
	private EditText upsw2;
	private EditText inphnum;
	private EditText insms;
	/**
	 * msgBean and hashMap hold the most recent SMS response; hashMap stays null until one parses
	 * successfully.
	 */
	private MsgBean msgBean;
	private HashMap<String, String> hashMap;
	/**
	 * Created on the first request by whichever of sendsms or register runs first.
	 */
	private RequestQueue mQueue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		register_text = (TextView) findViewById(R.id.register_text);
		send_chark = (TextView) findViewById(R.id.tv_send_chark);
		register = (Button) findViewById(R.id.bt_register);
		send_chark.setOnClickListener(this);
		register.setOnClickListener(this);
		register_text.setOnClickListener(this);
		// 短信倒计时工具类，60000毫秒为总共倒计时，1000毫秒为倒计时获得间隔，这里是一秒
		timeCount = new TimeCount(60000, 1000);
	}
	
	/**
	 * 发送短信
	 */
	private void sendsms() {
		uri = "https://backend.example/authservice/ProductApi/Account/SendRegisterMessage";
		if (mQueue == null) mQueue = Volley.newRequestQueue(this.getApplicationContext());
		Map<String, String> params = new HashMap<String, String>();
		params.put("Mobile", mobile);
		// The body is {"Mobile": ...}, using the number read in the onClick that triggered this
		// call.
		JSONObject jsonObject = new JSONObject(params);
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Method.POST, uri, jsonObject,
				new Response.Listener<JSONObject>() {
			// Belongs to this listener instance, so it starts as null for each SMS request.
			private Boolean isResult;
			@Override
			public void onResponse (JSONObject response) {
				msgBean = new MsgBean();
				// If Message or Result is absent, the exception leaves isResult null and hashMap
				// keeps the previous response's value.
				try {
					msgBean.Message = response.getString("Message");
					msgBean.Result = response.getBoolean("Result");
					isResult =msgBean.Result;
					String isMessage =response.getString("Message");
					hashMap = new HashMap<String, String>();
					hashMap.put("isMessage", isMessage);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Both null and false fall through to the else branch, which shows the server's
				// Message.
				if (Boolean.TRUE.equals(isResult)) {
					Toast.makeText(getApplicationContext(),"短信发送成功", Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(getApplicationContext(), msgBean.Message, Toast.LENGTH_LONG).show();
				}
				Log.d(TAG, response.toString());
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Toast.makeText(getApplicationContext(), "失败", Toast.LENGTH_SHORT).show();
				Log.e("TAG", error.getMessage(), error);
			}
		}) {
			
		};

		mQueue.add(jsonObjectRequest);
	}

	/**
	 * 控件监听
	 */
	@Override
	public void onClick(View v) {
		// All fields are read on every click, whichever view was tapped, so the values used by the
		// requests are those present at the last click.
		username = (EditText) findViewById(R.id.et_username);
		upsw1 = (EditText) findViewById(R.id.et_upsw1);
		upsw2 = (EditText) findViewById(R.id.et_upsw2);
		inphnum = (EditText) findViewById(R.id.et_inphnum);
		insms = (EditText) findViewById(R.id.et_inchark);
		accountName = username.getText().toString().trim();// 用户名
		serialNumber = insms.getText().toString().trim();// 短信
		mobile = inphnum.getText().toString().trim();// 手机号
		passwordone = upsw1.getText().toString().trim();// 密码
		passwordtwo = upsw2.getText().toString().trim();// 二次密码
		// The two entries are encrypted under different key strings, so the match test below
		// compares the typed values rather than these results.
		password1 = DESHelp.Encrypt("DES_KEY1", passwordone);//加密
		password2 = DESHelp.Encrypt("DES_KEY2", passwordtwo);//加密
		switch (v.getId()) {
		/** 点击短信验证按钮即开始倒时 */
		case R.id.tv_send_chark:
			// Matching an empty string returns false, so the emptiness test that follows decides
			// which toast appears.
			boolean IsNo = isMobileNO(mobile);
			if (TextUtils.isEmpty(mobile)) {
				Toast.makeText(getApplicationContext(), "手机号不能为空", Toast.LENGTH_SHORT).show();
			}else if(IsNo){
				// The countdown starts before the request is sent, so the button is locked for 60
				// s whatever the server replies.
				timeCount.start();
				sendsms();
			}else{
				Toast.makeText(getApplicationContext(), "输入正确手机号", Toast.LENGTH_SHORT).show();
			}
			break;
		/** 注册 */
		case R.id.bt_register:
			// Every branch below ends with hidePDialog, which nulls the field, so the register
			// listener's own later hidePDialog call finds nothing to dismiss.
			pDialog = new ProgressDialog(this);
			pDialog.setMessage("Loading...");
			pDialog.show();
			// Only the second entry is pattern-checked; because the two must be equal to reach
			// register(), this also covers the first.
			boolean iscon = isPassword(passwordtwo);
			/** 密码是否为空判断 */
			if (!TextUtils.isEmpty(password2)&&!TextUtils.isEmpty(password1)) {
				boolean equals = TextUtils.equals(password1, password2);
				System.out.println("qwertyuiop:"+equals);
				if(TextUtils.equals(passwordone, passwordtwo)){
					if(iscon){
						register();
					}else{
						Toast.makeText(getApplicationContext(), "以字母开头，长度在6-18之间", Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(getApplicationContext(), "两次密码不一样", Toast.LENGTH_SHORT).show();
				}
				hidePDialog();
			} else {
				Toast.makeText(getApplicationContext(), "密码不能为空", Toast.LENGTH_SHORT).show();
				hidePDialog();
			}
			break;
		/** 点击跳转注册协议界面 */
		case R.id.register_text:
			startActivity(new Intent(getApplicationContext(), RegisterText.class));
			break;
		default:
			break;
		}
	}

	/**
	 * 手机号验证
	 * 
	 * @param mobiles
	 * @return[手机号码]
	 */
	private boolean isMobileNO(String mobiles) {
		// Whole-string match of 11 digits. 13x, 145, 147, 15x except 154, 176 to 178 and 18x take
		// 8 more digits; 1700, 1705 and 1709 take 7 more. For example "13812345678" passes and
		// "15412345678" fails, because [^4,\\D] allows any digit but 4.
		Pattern p = Pattern.compile("(13\\d|14[57]|15[^4,\\D]|17[678]|18\\d)\\d{8}|170[059]\\d{7}");
		Matcher m = p.matcher(mobiles);
		// matches() runs the full match again here; the returned value is the same as the one
		// printed.
		System.out.println(m.matches() + "---");
		return m.matches();
	}

	/**
	 * 密码验证
	 * 
	 * @param ps
	 * @return[密码]
	 */
	private boolean isPassword(String ps) {
		// Accepts any run of ASCII letters and digits: "abc123" passes and "abc_123" fails.
		Pattern p = Pattern.compile("[a-zA-Z0-9]*");
		Matcher m = p.matcher(ps);
		System.out.println(m.matches() + "---");
		return m.matches();
	}
	
	/**
	 * 注册
	 */
	private void register() {
		uri = "https://backend.example/authservice/ProductApi/Account/Register";
		if (mQueue == null) mQueue = Volley.newRequestQueue(this.getApplicationContext());
		// A StringRequest sends the getParams map as a form-encoded POST body and hands the raw
		// reply to the listener.
		StringRequest stringRequest = new StringRequest(Method.POST, uri, 
						new Response.Listener<String>() {
								@Override
								public void onResponse(String response) {
									RegisterBean registerBean = new RegisterBean();
									JSONDeserializer<RegisterBean> deserializer = new JSONDeserializer<RegisterBean>();
									// flexjson copies the reply's JSON keys into the matching
									// RegisterBean fields, including Message and Result.
									registerBean = deserializer.deserializeInto(response, registerBean);
									String Message=registerBean.Message;
									Boolean Result=registerBean.Result;
									if(Result){
										Toast.makeText(getApplicationContext(), "注册成功", Toast.LENGTH_SHORT).show();
										// On success the login screen opens; this activity is not
										// finished and stays underneath it.
										startActivity(new Intent(getApplicationContext(), LoginActivity.class));
									}else{
										Toast.makeText(getApplicationContext(), "注册失败，因为"+Message, Toast.LENGTH_SHORT).show();
									}
									Log.d(TAG, response);
									hidePDialog();
								}
							}, new Response.ErrorListener() {
								@Override
								public void onErrorResponse(VolleyError error) {
									Log.e("TAG", error.getMessage(), error);
									hidePDialog();
								}
							}) {
									@Override
									protected Map<String, String> getParams() {
										Map<String, String> params = new HashMap<String, String>();
										// The Message from the last SMS response, or "" if no SMS
										// response has been parsed.
										String messageSid = hashMap != null ? hashMap.get("isMessage") : "";
										params.put("AccountName", accountName);
										params.put("MessageSid", messageSid);
										params.put("SerialNumber", serialNumber);
										params.put("Mobile", mobile);
										// Both password fields carry the encrypted strings, never
										// the typed text.
										params.put("Password", password1);
										params.put("ConfirmPassword", password2);
										return params;
									}

							};
		mQueue.add(stringRequest);
	}

	/**
	 * Inner class so it can drive send_chark directly: each tick locks and relabels it, and
	 * finishing unlocks it.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			send_chark.setText("重新发送");
			send_chark.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			send_chark.setClickable(false);
			// Integer division gives whole seconds, for example 59500 ms left becomes "59秒".
			send_chark.setText(millisUntilFinished / 1000 + "秒");
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mQueue != null) {
			mQueue.stop();
		}
		// Dismisses any dialog still showing so it does not outlive the activity.
		hidePDialog();
	}

	private void hidePDialog() {
		if (pDialog != null) {
			pDialog.dismiss();
			pDialog = null;
		}
	}

}
