/*
 * Hosts the sliding news fragment in its container and serves as the fragment's progress and
 * channel callbacks: progressVisible and progressGone toggle the progress bar, and setDrawOpen
 * records whether the drawer is open. On each resume it reports to the Umeng analytics agent and
 * repaints the root background for the current news theme. Back presses close an open drawer by
 * broadcast, switch the main screen's tab when this activity sits inside a parent, and otherwise
 * finish normally.
 */
package com.elvinex.live.finance.m131.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ProgressBar;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.callback.ProgressView;
import com.elvinex.live.finance.m000.ui.BaseACA;
import com.elvinex.live.finance.m100.ui.MainA;
import com.elvinex.live.finance.news.fragment.NewsSlidingF;
import com.elvinex.live.finance.m131.listener.ChannelListener;
import com.elvinex.live.finance.m152.util.ThemeSettings;
import com.umeng.analytics.MobclickAgent;

public class MainNewsA extends BaseACA implements ProgressView,
    ChannelListener {

    boolean drawerOpen;
    private ProgressBar progressBar;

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
        setContentView(R.layout.m131news_a);

        progressBar = (ProgressBar) findViewById(R.id.pb);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction trans = fragmentManager.beginTransaction();
        // replace removes any fragment already in the container before adding the news fragment.
        trans.replace(R.id.fragment_container, new NewsSlidingF());
        trans.commit();

    }


    @Override
    public void onResume() {

        super.onResume();
        MobclickAgent.onResume(this);
        // Reapplied on every resume, so a dark-mode change made on another screen shows when the
        // user returns.
        updateBackgroundColor();
    }

    private void updateBackgroundColor() {
        if (ThemeSettings.isDarkNewsMode(getContext())) {
            findViewById(R.id.ll_root).setBackgroundColor(getResources().getColor(R.color.top_notify_night));
        } else {
            findViewById(R.id.ll_root).setBackgroundColor(getResources().getColor(R.color.top_notify));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void openReferenceAD(String fileName) {

    }

    @Override
    public void setDrawOpen(boolean openFlag) {
        drawerOpen = openFlag;
    }

    @Override
    public void setTopNewsTitle(String title) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // An open drawer is closed by broadcasting the close action with news_flag "1" instead of
        // leaving. With the drawer shut and a parent activity present, back switches the main
        // screen to its first tab rather than finishing this activity.
        if (drawerOpen){
            Intent intent = new Intent();
            intent.setAction("com.elvinex.live.finance.m141.receiver.close");
            intent.putExtra("news_flag", "1");
            sendBroadcast(intent);
        }else {
            if (getParent() != null){
                MainA.changeToTab1();
            }else {
                super.onBackPressed();
            }
        }
    }


}
