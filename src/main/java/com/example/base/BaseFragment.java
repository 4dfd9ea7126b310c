/*
 * Gives fragments empty init hooks and an empty click handler, so subclasses override only what
 * they use. getApplication needs the fragment to be attached, or getActivity yields null.
 */
package com.example.base;

import android.app.Application;
import android.app.Fragment;
import android.view.View;

/**
 * fragment基类：初始化方法和点击事件的空实现
 */
public class BaseFragment extends Fragment implements BaseFragmentInterface, View.OnClickListener {

	public Application getApplication() {
		return getActivity().getApplication();
	}

	@Override
	public void initView(View view) {
	}

	@Override
	public void initData(View view) {
	}

	@Override
	public void initData() {
	}

	@Override
	public void onClick(View v) {
	}
}
