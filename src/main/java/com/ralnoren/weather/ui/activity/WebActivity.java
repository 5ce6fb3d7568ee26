/*
 * Shows one web page, taking its URL and title from the Intent that started the screen.
 */
package com.ralnoren.weather.ui.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralnoren.weather.R;
import com.ralnoren.weather.ui.base.BaseActivity;

/**
 * A web page: extra "web_url" is loaded, extra "web_title" is the toolbar title.
 */
public class WebActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // BaseActivity's onCreate has already called initToolbar(false), so the up arrow has to be
        // turned on here.
        setHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getIntent().getStringExtra("web_title"));
        WebView webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps clicked links loading inside this WebView instead of passing
        // them to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("web_url"));
    }
}
