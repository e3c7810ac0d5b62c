/*
 * Web page screen built on BaseWebX5TA that shows a title from the web_title extra and chooses its
 * toolbar menu from the web_menu_type extra.
 */
package com.elvinex.live.finance.m152.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.widget.TextView;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.m000.ui.BaseWebX5TA;

/**
 * WEB页面
 */
public class AppWebViewX5A extends BaseWebX5TA {

    String menuType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m152app_webview_a);
        // Both extras are read from getExtras, so the activity must be started with an extras
        // bundle.
        menuType = getIntent().getExtras().getString("web_menu_type");
        String title = getIntent().getExtras().getString("web_title");
        TextView tv = (TextView) findViewById(R.id.title);
        tv.setText(title);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only menu_type_share inflates the share menu. Any other value, including a missing
        // extra, inflates the x5_null menu.
        if (TextUtils.equals("menu_type_share", menuType)) {
            getMenuInflater().inflate(R.menu.m152app_x5_share, menu);
        } else {
            getMenuInflater().inflate(R.menu.m152app_x5_null, menu);
        }
        return true;
    }
}
