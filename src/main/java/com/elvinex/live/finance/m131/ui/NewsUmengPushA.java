/*
 * Trampoline screen for a tapped push. It reads the intent extras once in onCreate, hands them to
 * NavigationHelper for the first target that is present, and finishes without ever setting a
 * layout.
 */
package com.elvinex.live.finance.m131.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.elvinex.live.finance.util.NavigationHelper;

/**
 * Opens what a tapped push names, then closes: the screen in open_activity (handed all the
 * extras), else the page at open_url, else the news detail for the news_* extras, else the main
 * screen.
 */
public class NewsUmengPushA extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A push with no extras gets an empty bundle, so every lookup below is null and control
        // falls through to the main screen.
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        String activity = extras.getString("open_activity");
        String url = extras.getString("open_url");
        String newsId = extras.getString("news_id");
        // Precedence is fixed: a named screen wins over a link, and a link wins over a news id;
        // only one target is ever opened.
        if (!TextUtils.isEmpty(activity)) {
            NavigationHelper.openActivityByName(this, extras, activity);
        } else if (!TextUtils.isEmpty(url)) {
            NavigationHelper.openLinkPlain(this, extras.getString("news_title"), url);
        } else if (!TextUtils.isEmpty(newsId)) {
            NavigationHelper.openNewsDetail(this, newsId, extras.getString("news_title"),
                    extras.getString("news_time"), extras.getString("news_image"),
                    extras.getString("news_column"), extras.getString("come4"));
        } else {
            NavigationHelper.openMainActivity(this, "come4_push_u_meng");
        }
        // Finishing at once keeps this screen out of the back stack, so Back from the opened
        // target does not return to a blank screen.
        finish();
    }
}
