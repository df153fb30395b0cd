/*
 * Shows the web page named by the launching intent's "url" extra in a WebView and covers each load
 * with a busy dialog. loadurl shows the dialog and starts the load; when the chrome client sees
 * progress 100 it calls sendMag(4301), and mHandler cancels the dialog on the main thread. Links
 * tapped inside the page go back through loadurl, so every navigation shows the dialog again. The
 * back image finishes the screen with a slide animation.
 */
package com.lanratix.ui.home;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.lanratix.R;
import com.lanratix.ui.base.BaseActivity;
import com.lanratix.utiltools.TooksUtils;

public class Tuangou extends BaseActivity{
	public WebView webView;
	public String url = "";
	private WebSettings ws = null;
	
	public ImageView imageView;
	
	public Dialog dialog;
	
	/**
	 * Only message 4301 is handled here, and it just hides the busy dialog if it is still visible.
	 */
	public Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 4301:
				if(dialog.isShowing()){
					dialog.cancel();
				}
				break;
			}
			
		}
		
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tuangou);

		init();

	}

	public void init() {
		Intent intent = getIntent();
		if (intent != null) {
			url = intent.getStringExtra("url");
		}

		// The dialog is created before the first loadurl call because loadurl reads
		// dialog.isShowing().
		dialog = TooksUtils.initDialog(getApplicationContext(), this, true, null);

		imageView = (ImageView) findViewById(R.id.tuangou_imagechange);
		imageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_right_out);
				
			}
		});
		
		webView = (WebView) findViewById(R.id.tuangou_FwebView);
		ws = webView.getSettings();
		ws.setAllowFileAccess(false);
		ws.setJavaScriptEnabled(true);
		ws.setBuiltInZoomControls(true);
		// A cached copy is used whenever one exists, even a stale one; the network is used only
		// when nothing is cached.
		ws.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

		// 页面加载过程等
		webView.setWebViewClient(new WebViewClient() {

			// Returning true keeps the navigation inside this WebView and routes it through
			// loadurl, so the dialog reappears for each link.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				loadurl(view, url);
				return true;
			}

		});

		// JS
		webView.setWebChromeClient(new WebChromeClient() {

			/**
			 * 加载进度条
			 */
			public void onProgressChanged(WebView view, int newProgress) {
				// Only the final value of 100 closes the dialog; intermediate progress values
				// leave it showing.
				if (newProgress == 100) {
					sendMag(4301);
				}
			}

		});

		// getStringExtra gives null when the extra is absent; then nothing loads and the dialog is
		// never shown.
		if (url != null) {
			loadurl(webView, url);
		}

	}

	public void sendMag(int what) {
		Message msg = mHandler.obtainMessage(what);
		mHandler.sendMessage(msg);
	}

	public void loadurl(final WebView view, final String url) {
		if (!dialog.isShowing()) {
			dialog.show();
		}
		view.loadUrl(url);
	}
}
