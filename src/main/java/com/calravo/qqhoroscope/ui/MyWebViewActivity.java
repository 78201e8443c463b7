/*
 * Shows the page whose address is the intent's data URI in a WebView. Setting a plain
 * WebViewClient keeps followed links inside this WebView instead of handing them to a browser.
 */
package com.calravo.qqhoroscope.ui;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calravo.qqhoroscope.R;

/**
 * 网页：显示 intent 中的地址
 */
public class MyWebViewActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_activity);
		WebView webview = (WebView) findViewById(R.id.webview);
		webview.setWebViewClient(new WebViewClient());
		webview.loadUrl(getIntent().getDataString());
	}
}
