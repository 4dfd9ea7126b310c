/*
 * Reading-settings screen that only inflates its layout and adds no behaviour of its own.
 */
package com.Prilelor;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

/**
 * 阅读设置
 */
public class ReadSettingActivity extends ActionBarActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_read_setting);

	}
}
