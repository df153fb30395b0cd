/*
 * Shows a remote mobile page in a WebView under a back button, with a loading dialog that stays up
 * while a page loads. Every navigation goes through loadurl, which shows the dialog and then loads
 * the page. The chrome client posts message 4301 when progress reaches 100, and mHandler cancels
 * the dialog when it receives that message.
 */
package com.lanratix.ui.set;

import android.app.Dialog;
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

public class SetWap extends BaseActivity{
	public WebView webView;
	public ImageView imageView;
	private android.webkit.WebSettings ws=null;
	/**
	 * Start page for init; if it is null, no page is loaded at start.
	 */
	public String url="http://m.autoportal.example/auto/autoi";
	public Dialog dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setwap);
		init();
	}
	public void init(){
		dialog=TooksUtils.initDialog(getApplicationContext(), this, true, null);
		imageView = (ImageView)findViewById(R.id.setwap_imagechange);
	    imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                SetWap.this.finish();
				overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
			}
		});
	    webView = (WebView) findViewById(R.id.setwap_FwebView);
	    ws = webView.getSettings();
	    ws.setAllowFileAccess(true);
	    ws.setJavaScriptEnabled(true);
	    ws.setBuiltInZoomControls(true);//可以缩放
	    // Cached copies are used whenever present, even stale ones, and the network is used only
	    // when the cache has no copy.
	    ws.setCacheMode(ws.LOAD_CACHE_ELSE_NETWORK); 
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                loadurl(view,url);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
                // Progress can reach 100 more than once for a page; the handler checks isShowing
                // first, so a repeated message does nothing.
                if (progress == 100) {
                	sendMag(4301);
                }
            }
});
        if(url!=null){
        loadurl(webView,url);
        }
	}
	public void sendMag(int what){
		 Message msg=mHandler.obtainMessage(what);
 	     mHandler.sendMessage(msg);
	}
    
	public Handler mHandler=new Handler(){
		public void handleMessage(Message msg){
			switch(msg.what){
			case 4301:
				if(dialog.isShowing())dialog.cancel();
				break;
			}
		}
	};
	public void loadurl(WebView view,String url){
		  if(!dialog.isShowing())dialog.show();
          view.loadUrl(url);
	}
}
