/*
 * Builds a themed web screen on top of BaseWebView, with a toolbar, a share button and a
 * right-side ad. The look follows the calendar theme setting at creation: every toolbar,
 * background, progress bar and share icon gets either night or day resources. Its inputs come from
 * the starting intent's extras: web_url is used by both the share click and browserUrl, and
 * SHARE_TITLE becomes the share title. Umeng session tracking is paired across onPause and
 * onResume.
 */
package com.elvinex.live.finance.m141.ui;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.callback.RefreshableView;
import com.elvinex.live.finance.m000.ui.BaseWebView;
import com.elvinex.live.finance.util.NavigationHelper;
import com.elvinex.live.finance.ad.util.AdViewHelper;
import com.elvinex.live.finance.m152.util.ThemeSettings;
import com.umeng.analytics.MobclickAgent;

/**
 * 经济指标解读
 */
public class CountryIndexUnscrambleA extends BaseWebView implements RefreshableView {

    private Toolbar toolbar;
    private RelativeLayout titleLayout;
    private TextView titleView;

    private ImageView shareButton;
    /**
     * Set from the web_url extra in onCreate; the share listener and browserUrl both read it, so
     * neither works as meant before onCreate has run.
     */
    private String webUrl;
    private String shareTitle; //分享标题
    private String shareIxidx; //分享ixidx

    @Override
    public void onPause() {
        super.onPause();
        // Umeng session tracking: each pause here is paired with the onResume call below so time
        // on this screen can be counted.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is added, so this has to come before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m141country_index_unscramble_a);

        toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
        titleLayout = (RelativeLayout) findViewById(R.id.title_relative);
        titleView = (TextView) findViewById(R.id.title);
        shareButton = (ImageView) findViewById(R.id.browser_imgbut);

        // Night calendar theme; the else branch sets the same views to day resources, so a view
        // themed in one branch needs its counterpart in the other.
        if (ThemeSettings.isThemeCalendarMode(getContext())) {
            setNotifyWindowColor(R.color.top_notify_night);
            toolbar.setBackgroundResource(R.drawable.m000toolbar_bg_night_news);
            titleLayout.setBackgroundResource(R.drawable.m000toolbar_bg_night_news);
            titleView.setTextColor(getResources().getColor(R.color.tc_title_night));
            getWindow().getDecorView().setBackgroundColor(getResources().getColor(R.color.bg_div_night));
            findViewById(R.id.ll_root).setBackgroundColor(getResources().getColor(R.color.bg_div_night));
            ProgressBar pb = (ProgressBar) findViewById(R.id.pb);
            pb.setProgressDrawable(getResources().getDrawable(R.drawable.m000webview_pb_horizontal_night));
            findViewById(R.id.two_re).setBackgroundColor(getResources().getColor(R.color.bg_div_night));
            findViewById(R.id.reload_re).setBackgroundColor(getResources().getColor(R.color.bg_div_night));
            shareButton.setImageResource(R.drawable.m131webview_icon_share_n);
        } else {
            setNotifyWindowColor(R.color.top_notify);
            toolbar.setBackgroundResource(R.drawable.m000toolbar_bg);
            titleLayout.setBackgroundResource(R.drawable.m000toolbar_bg);
            titleView.setTextColor(getResources().getColor(R.color.title_color));
            getWindow().getDecorView().setBackgroundColor(getResources().getColor(R.color.activity_bg));
            findViewById(R.id.ll_root).setBackgroundColor(getResources().getColor(R.color.activity_bg));
            findViewById(R.id.two_re).setBackgroundColor(getResources().getColor(R.color.activity_bg));
            ProgressBar pb = (ProgressBar) findViewById(R.id.pb);
            pb.setProgressDrawable(getResources().getDrawable(R.drawable.m000webview_pb_horizontal));
            findViewById(R.id.reload_re).setBackgroundColor(getResources().getColor(R.color.activity_bg));
            shareButton.setImageResource(R.drawable.m131webview_icon_share);
        }

        // Right-side ad slot, keyed by the CALENDAR_ANALYSIS placement name.
        AdViewHelper.showRightAd(this,"CALENDAR_ANALYSIS");

        // The starting intent must carry extras: getExtras is dereferenced right away.
        Bundle bundle = getIntent().getExtras();
        webUrl = bundle.getString("web_url");
        shareTitle = bundle.getString("SHARE_TITLE");
        shareIxidx = bundle.getString("SHARE_IXIDX");
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The theme flag is read again at click time, not cached from onCreate, so the
                // value passed to the share helper matches the setting when the button is pressed.
                NavigationHelper.shareContentWithFlag(CountryIndexUnscrambleA.this, ThemeSettings.isThemeCalendarMode(getContext()),
                        10003, shareTitle, webUrl, CountryIndexUnscrambleA.this);
            }
        });
    }

    @Override
    public void refreshView() {
    }

    /**
     * 查看原网页
     */
    public void browserUrl() {
        // Opens the same address that was passed in as web_url through NavigationHelper.
        NavigationHelper.openHttpUrl(this, webUrl);
    }

}
