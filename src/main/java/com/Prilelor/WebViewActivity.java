/*
 * Shows the page whose URL arrives in the "newsweb" extra. The plain WebViewClient keeps link
 * clicks inside this WebView instead of handing them to another app.
 */
package com.Prilelor;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 新闻详情：在WebView中打开新闻页面
 */
public class WebViewActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_view);
		WebView webView = (WebView) findViewById(R.id.wv_news);
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("newsweb"));
	}
}
