/*
 * Sets the web layout right after the parent's onCreate, then puts the intent's web_title text
 * into the R.id.title view; a missing extra leaves the title blank.
 */
package com.elvinex.live.finance.m000.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.elvinex.live.finance.R;

/**
 * Web page screen: the "web_title" extra in the title bar, the "web_url" page below it.
 */
public class WebView_baseB extends BaseWebView {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m000webview_b);
        ((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("web_title"));
    }
}
