/*
 * Relies on the parent's onCreate reading the extras first, so setContentView loads the page and
 * webTitle is ready for the R.id.title view.
 */
package com.elvinex.live.finance.m001.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.m000.ui.BaseWebX5TA;

/**
 * Web page screen on the X5 WebView: the "web_title" extra in the title bar, the "web_url" page
 * below it.
 */
public class X5WebviewA extends BaseWebX5TA {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m152app_webview_a);
        ((TextView) findViewById(R.id.title)).setText(webTitle);
    }
}
