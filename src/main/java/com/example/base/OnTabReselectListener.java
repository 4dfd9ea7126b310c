/*
 * Callback run when an already selected tab is chosen again.
 */
package com.example.base;

public interface OnTabReselectListener {
	public void onTabReselect();
}
