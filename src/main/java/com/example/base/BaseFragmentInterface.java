/*
 * Setup hooks a fragment implements to build its views and load data.
 */
package com.example.base;

import android.view.View;

public interface BaseFragmentInterface {
	/*
		fragment初始化方法
	 */
	public void initView(View view);
	public void initData(View view);
	public void initData();
}
