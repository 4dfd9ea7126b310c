/*
 * System-settings screen offering feedback and sign-out. Sign-out removes each stored session key
 * and then opens the login screen. Removing keep_log makes the splash screen route to login on the
 * next launch.
 */
package com.Prilelor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.Prilelor.Utils.PrefUtils;

/**
 * 系统设置
 */
public class SystemSettingActivity extends ActionBarActivity implements View.OnClickListener {
	private Button signout;// 退出账号
	private LinearLayout feedback;//意见反馈

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_system_setting);
		initView();
	}

	/**
	 * 获取view控件
	 */
	private void initView() {
		signout = (Button) findViewById(R.id.btn_sign_out);
		feedback =(LinearLayout) findViewById(R.id.feedback);
		signout.setOnClickListener(this);
		feedback.setOnClickListener(this);
	}

	/**
	 * 控件监听
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.feedback:
			startActivity(new Intent(getApplicationContext(), FeedBackActivity.class));
			break;
		case R.id.btn_sign_out:
			// keep_log is a boolean key but is deleted with removeString like the others; with it
			// gone, SplashActivity's getBoolean default of false applies.
			PrefUtils.removeString(getApplicationContext(), "keep_log");
			PrefUtils.removeString(getApplicationContext(), "access_token");
			PrefUtils.removeString(getApplicationContext(), "AccountId");
			PrefUtils.removeString(getApplicationContext(), "SteamId");
			PrefUtils.removeString(getApplicationContext(), "refresh_token");
			PrefUtils.removeString(getApplicationContext(), "issued");
			PrefUtils.removeString(getApplicationContext(), "expires");
			PrefUtils.removeString(getApplicationContext(), "ClientId");
			PrefUtils.removeString(getApplicationContext(), "su");
			// The login screen opens without finishing this activity, so it stays on the back
			// stack.
			startActivity(new Intent(getApplicationContext(), LoginActivity.class));
			Clear(null);
			break;
		default:
			break;
		}
	}
	
	private void Clear(Context context) {
	}
}
