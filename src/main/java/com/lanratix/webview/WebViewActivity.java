/*
 * Loads the page named by the intent's URL extra into a WebView with JavaScript on. The system
 * back key and the toolbar's back area both end in onBackPressed, which steps back through the
 * page history and closes the activity only when there is no page left to go back to.
 */
package com.lanratix.webview;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanratix.R;
import com.lanratix.base.BaseActivity;

/** Shows the web page of extra URL, titled by extra TITLE; back steps back through the page's history. */
public class WebViewActivity extends BaseActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        webView = (WebView) findViewById(R.id.webview_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // With a WebViewClient set, links open inside this WebView, so the history that
        // onBackPressed walks is built here.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("URL"));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // toolbarBackRela comes from BaseActivity; each start sets a new listener in place of the
        // last one.
        toolbarBackRela.setOnClickListener(new WebBackClickListener(this));
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    /**
     * Static, so the only link to the activity is the field below.
     */
    static class WebBackClickListener implements View.OnClickListener {
        private final WebViewActivity activity;

        WebBackClickListener(WebViewActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.onBackPressed();
        }
    }
}
