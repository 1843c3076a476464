/*
 * Opens a URL in an in-app WebView under a title bar, with both values passed as intent extras by
 * start.
 */
package com.milavia.app.wifi.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.milavia.app.wifi.base.BaseActivity;
import com.milavia.app.wifi.view.TitleBar;
import com.wifi.bjyg.fengniao.R;

/**
 * The in-app web page: a title bar and a WebView showing the url.
 */
public class WebActivity extends BaseActivity {

    public static void start(Context context, String title, String url) {
        // A null context makes start do nothing.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        TitleBar titleBar = findViewById(R.id.title_bar);
        // A missing extra gives a null title here.
        titleBar.setTitle(getIntent().getStringExtra("title"));
        WebView webView = findViewById(R.id.web_view);
        // With a WebViewClient set, links the page follows load inside this WebView instead of
        // being handed to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
