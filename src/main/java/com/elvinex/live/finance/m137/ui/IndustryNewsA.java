/*
 * Hosts the industry news screen. On creation it inflates a layout that holds a progress bar,
 * colors the status bar and window background by a night or day theme setting, and puts a
 * NewsChannelFragment into the fragment container. The progress bar is shown and hidden through
 * the ProgressView callbacks, and analytics sessions follow onResume and onPause. A drawer-open
 * flag, set through the ChannelListener callback, decides whether Back sends a close broadcast or
 * leaves the screen.
 */
package com.elvinex.live.finance.m137.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ProgressBar;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.callback.ProgressView;
import com.elvinex.live.finance.m000.ui.BaseACA;
import com.elvinex.live.finance.m131.listener.ChannelListener;
import com.elvinex.live.finance.news.channel.NewsChannelFragment;
import com.elvinex.live.finance.m152.util.ThemeSettings;
import com.umeng.analytics.MobclickAgent;

public class IndustryNewsA extends BaseACA implements ProgressView, ChannelListener {
    private ProgressBar progressBar;
    /**
     * Set only through setDrawOpen. It starts false, so Back leaves the screen until a drawer is
     * reported open.
     */
    boolean drawerOpen;

    @Override
    public void progressVisible() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void progressGone() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m137news_a);
        // progressVisible and progressGone dereference this field, so they must not be called
        // before this line has run.
        progressBar = (ProgressBar) findViewById(R.id.pb);
        if (ThemeSettings.isThemeIndustryNewsMode(this)) {
            setNotifyWindowColor(R.color.top_notify_night);
            getWindow().getDecorView().setBackgroundColor(getResources().getColor(R.color.bg_activity_night));
        } else {
            setNotifyWindowColor(R.color.top_notify);
            getWindow().getDecorView().setBackgroundColor(getResources().getColor(R.color.activity_bg));
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace, not add, so any fragment already in the container is swapped out rather than
        // stacked under the new one.
        transaction.replace(R.id.fragment_container, new NewsChannelFragment());
        transaction.commit();
    }

    @Override
    public void setTopNewsTitle(String nctitle) {

    }

    @Override
    public void openReferenceAD(String url) {
    }


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void setDrawOpen(boolean open) {
        drawerOpen = open;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * While the flag is true, Back does not finish the activity. It only sends the close
     * broadcast, and the flag is not cleared here, so it stays true until setDrawOpen(false) is
     * called.
     */
    @Override
    public void onBackPressed() {
        if (drawerOpen) {
            sendCloseBroadcast();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Sends a system-wide broadcast with the close action and a news_flag extra of "101". Any
     * receiver that matches this action string gets it, so the action and extra must stay in step
     * with that receiver.
     */
    private void sendCloseBroadcast() {
        Intent intent = new Intent();
        intent.setAction("com.elvinex.live.finance.m141.receiver.close");
        intent.putExtra("news_flag", "101");
        sendBroadcast(intent);
    }

}
