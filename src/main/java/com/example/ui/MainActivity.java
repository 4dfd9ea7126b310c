/*
 * Shows one of three tab fragments at a time in fl_content, switching through onCheckedChanged,
 * and opens five other screens from the options menu. Each tab change builds a new fragment.
 */
package com.example.ui;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RadioGroup;

import com.Prilelor.AllMapsActivity;
import com.Prilelor.AllWepsActivity;
import com.Prilelor.MyselfActivity;
import com.Prilelor.R;
import com.Prilelor.ReadSettingActivity;
import com.Prilelor.SystemSettingActivity;
import com.example.fragment.ChildFragment1;
import com.example.fragment.ChildFragment3;
import com.example.fragment.Fragment1;

/**
 * 主界面：新闻、我的数据、关注三个标签，菜单进入地图、武器、个人中心和设置
 */
public class MainActivity extends ActionBarActivity implements RadioGroup.OnCheckedChangeListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		RadioGroup tabs = (RadioGroup) findViewById(R.id.rg_tabs);
		tabs.setOnCheckedChangeListener(this);
		// Must come after setting the listener: this first check goes through onCheckedChanged and
		// puts Fragment1 in place. Otherwise the content would stay empty.
		tabs.check(R.id.rb_news);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		Fragment fragment;
		switch (checkedId) {
		case R.id.rb_data:
			fragment = new ChildFragment1();
			break;
		case R.id.rb_follow:
			fragment = new ChildFragment3();
			break;
		// Any other id, rb_news included, shows Fragment1.
		default:
			fragment = new Fragment1();
			break;
		}
		// Not added to the back stack, so the replaced fragment is destroyed and its state is lost
		// on a tab switch.
		getFragmentManager().beginTransaction().replace(R.id.fl_content, fragment).commit();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_all_maps:
			startActivity(new Intent(this, AllMapsActivity.class));
			return true;
		case R.id.menu_all_weps:
			startActivity(new Intent(this, AllWepsActivity.class));
			return true;
		case R.id.menu_myself:
			startActivity(new Intent(this, MyselfActivity.class));
			return true;
		case R.id.menu_system_setting:
			startActivity(new Intent(this, SystemSettingActivity.class));
			return true;
		case R.id.menu_read_setting:
			startActivity(new Intent(this, ReadSettingActivity.class));
			return true;
		default:
			// Items not listed here go to the parent.
			return super.onOptionsItemSelected(item);
		}
	}
}
