/*
 * Host screen for the comment tabs: it picks night or day window colours from ThemeSettings, puts
 * a NewsExpertCommentTabsFragment into fragment_container and asks AdViewHelper for the "PINGLUN"
 * ad. It implements CommentNameListener so that a name passed to onClickCommentName replaces the
 * title text. The progress callbacks do nothing.
 */
package com.elvinex.live.finance.m134.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;
import android.widget.TextView;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.callback.ProgressView;
import com.elvinex.live.finance.m000.ui.BaseACA;
import com.elvinex.live.finance.ad.util.AdViewHelper;
import com.elvinex.live.finance.newsexpert.fragment.NewsExpertCommentTabsFragment;
import com.elvinex.live.finance.m134.listener.CommentNameListener;
import com.elvinex.live.finance.m152.util.ThemeSettings;

/**
 * 评论
 **/

public class NewsExpertCommentA extends BaseACA  implements ProgressView,CommentNameListener {

    private TextView titleText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m134news_expert_comment_a);

        // Looked up before the fragment is added, so onClickCommentName always has a view to write
        // to.
        titleText = (TextView) findViewById(R.id.title);
        if (ThemeSettings.isThemeExpertCommentMode(this)){
            setNotifyWindowColor(R.color.top_notify_night);
            getWindow().getDecorView().setBackgroundColor(getResources().getColor(R.color.bg_activity_night));
        }else{
            getWindow().getDecorView().setBackgroundColor(getResources().getColor(R.color.activity_bg));
            setNotifyWindowColor(R.color.top_notify);
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // replace removes whatever fragment the container already holds, such as one restored by
        // the system, before adding the new one.
        fragmentTransaction.replace(R.id.fragment_container, new NewsExpertCommentTabsFragment());
        fragmentTransaction.commit();
        AdViewHelper.showRightAd(getContext(), "PINGLUN");

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's home arrow closes the screen.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void progressGone() {

    }

    @Override
    public void progressVisible() {

    }

    @Override
    public void onClickCommentName(String commentText) {
        // Overwrites the title with whatever text the listener receives.
        titleText.setText(commentText);
    }
}
