/*
 * Registration-agreement screen that inflates its layout and then sets the register_text view to
 * an empty string, replacing whatever the layout supplied.
 */
package com.Prilelor;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * 注册协议
 */
public class RegisterText extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_text);
		TextView tv = (TextView) findViewById(R.id.register_text);
		tv.setText("");
	}
}
