/*
 * Night-themed web activity that shows a title from the "web_title" intent extra and an optional
 * ad button configured from the "com.fx678.finance.ad" shared preferences. Umeng analytics is told
 * of each resume and pause.
 */
package com.elvinex.live.finance.m000.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.util.NavigationHelper;
import com.umeng.analytics.MobclickAgent;

/*
 * webviewnight页面 继承basewebview
 */

public class WebView_baseNightB extends BaseWebView {
    private TextView titleView;
    private String title;
    private SharedPreferences p;
    private Button btnAD;
    private String ADTitle;
    private String ADkey;
    private String ADurl;
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}	
	//umeng eventtracking
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must precede setContentView, since window features cannot be requested after content is
		// added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.m000webview_night_b);
		setNotifyWindowColor(R.color.top_notify_night);
		// The launching intent must carry extras, otherwise getExtras() is null here.
		title = getIntent().getExtras().getString("web_title");
		titleView = (TextView)findViewById(R.id.title);
		// A missing title throws inside the try and is ignored, leaving the default text size.
		try {

			// Titles longer than 10 characters are drawn at 18sp, so "Market Summary" (14 chars)
			// gets the size but "Gold" does not.
			if (title.length() > 10) {
				titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			}
		} catch (Exception e) {
		}

		titleView.setText(title);
		loadContent();

	}

    private void loadContent() {

        btnAD = (Button) findViewById(R.id.openAD);

        p = getSharedPreferences("com.fx678.finance.ad",
                Context.MODE_PRIVATE);

        // The button shows only when ADkey is non-empty and the preference "key"+ADkey holds ADkey
        // itself. For ADkey "x", the entry "keyx" must equal "x", and its url and title are then
        // read from "urlx" and "titlex".
        if ( !TextUtils.isEmpty(ADkey) && ADkey.equals(p.getString("key" + ADkey, ""))) {
            btnAD.setVisibility(View.VISIBLE);
            ADurl = p.getString("url" + ADkey, "");
            ADTitle = p.getString("title" + ADkey, "广告位");
            btnAD.setText(ADTitle);
            btnAD.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NavigationHelper.logEventAndOpenLinkPlain(WebView_baseNightB.this, ADkey, ADTitle, ADurl);
                }
            });

        } else {
            // With no matching ad, the button is hidden and the title cleared.
            btnAD.setVisibility(View.GONE);
            ADTitle = "";

        }

    }

}
