package com.dradafen.radar.activity.app;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dradafen.radar.R;
import com.dradafen.radar.activity.base.BaseActionActivity;

/**
 * Shows one web page: the extras "title" (title bar) and "url" (the page), as RegisterActivity and
 * AlertPrivacyDialog pass them for the user agreement and the privacy policy.
 */
public class WebViewActivity extends BaseActionActivity {

    protected WebView webView;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_web_view);
        webView = findViewById(R.id.web_view);
        initBlackStatusBar();
        setTitleBar(getPageTitle());
    }

    @Override
    protected void initVariables() {
        // Links inside the page stay in this screen instead of opening a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getPageUrl());
    }

    @Override
    protected void initListener() {

    }

    protected String getPageTitle() {
        return getIntent().getStringExtra("title");
    }

    protected String getPageUrl() {
        return getIntent().getStringExtra("url");
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }
}
