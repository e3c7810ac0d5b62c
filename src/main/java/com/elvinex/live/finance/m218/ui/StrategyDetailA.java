/*
 * Shows a strategy in NewsDetailF, handing the fragment all intent extras as arguments and keeping
 * the "title" extra in a field. It wires the same text-size radio group and settings sheet as the
 * notice screen: the chosen level goes to AppSettings and to the fragment. The sheet toggles from
 * the settings menu item or a tap on the backdrop, with panelHidden carrying the direction between
 * taps and the animation listeners. The menu resource is the one the notice screen inflates, but
 * only the settings and home items are handled here, and other ids go to the superclass.
 */
package com.elvinex.live.finance.m218.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.m000.ui.BaseACA;
import com.elvinex.live.finance.util.NavigationHelper;
import com.elvinex.live.finance.m131.listener.ShareUrlListener;
import com.elvinex.live.finance.m152.util.AppSettings;
import com.elvinex.live.finance.news.fragment.NewsDetailF;
import com.umeng.analytics.MobclickAgent;

/**
 * Detail screen for a strategy. It hosts NewsDetailF with the same text-size
 * sheet and menu as the notice screen, but without keep or share handling.
 */
public class StrategyDetailA extends BaseACA implements ShareUrlListener {

    /**
     * Read from the "title" extra; null if the intent has none.
     */
    String title;

    NewsDetailF strategyFragment;

    private RelativeLayout webviewSpace;

    private RelativeLayout settingsSheet;

    private RadioGroup radioGroup;

    private int textSize;

    /**
     * Passed as isForward to the sheet animations. On API 11 and up it flips only when the slide
     * in slidePanel ends.
     */
    private boolean panelHidden;

    /**
     * Null until setSharedUrl runs; browserUrl passes it on as-is.
     */
    private String sharedUrl;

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
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m000news_detail_a);

        title = getIntent().getStringExtra("title");

        // Assigns strategyFragment before the text-size listener exists, so that the listener can
        // call it.
        addFragment();

        settingsSheet = (RelativeLayout) findViewById(R.id.webview_setting_sheet);
        webviewSpace = (RelativeLayout) findViewById(R.id.webview_space);

        radioGroup = (RadioGroup) findViewById(R.id.webviewsetting_textsize_rg);
        textSize = AppSettings.getWebViewTextSize(this);
        // The saved level is used as the radio child index, so a 2 checks the third child. This
        // runs before the listener is attached, so restoring neither saves nor pushes the value
        // again.
        if (textSize > -1)
            ((RadioButton) radioGroup.getChildAt(textSize)).setChecked(true);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Level 0 is smallest and 4 is largest; an unmatched id keeps the previous
                // textSize, which is still saved and sent to the fragment.
                switch (checkedId) {
                    case R.id.textsize_largest:
                        textSize = 4;
                        break;
                    case R.id.textsize_larger:
                        textSize = 3;
                        break;
                    case R.id.textsize_normal:
                        textSize = 2;
                        break;
                    case R.id.textsize_smaller:
                        textSize = 1;
                        break;
                    case R.id.textsize_smallest:
                        textSize = 0;
                        break;

                }
                AppSettings.setWebViewTextSize(StrategyDetailA.this, textSize);
                strategyFragment.changeTextSize(textSize);
            }
        });

        // Backdrop taps run the same toggle as the settings menu item.
        webviewSpace.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (settingsSheet != null) {
                    // From API 11 the animators run and slidePanel flips panelHidden when it
                    // completes. Below that, both views switch visibility at once and the flag
                    // flips here, so starting from false one tap shows both views and sets it to
                    // true.
                    if (Build.VERSION.SDK_INT > 10) {
                        fadeBackdrop(webviewSpace, panelHidden);
                        slidePanel(settingsSheet, panelHidden);
                    } else {
                        webviewSpace.setVisibility(panelHidden ? View.INVISIBLE : View.VISIBLE);
                        settingsSheet.setVisibility(panelHidden ? View.INVISIBLE : View.VISIBLE);
                        panelHidden = !panelHidden;
                    }
                }
            }
        });

    }

    private void addFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_ENTER_MASK);
        strategyFragment = new NewsDetailF();
        // The extras are passed through whole, so the fragment sees the same keys the activity
        // received.
        strategyFragment.setArguments(getIntent().getExtras());
        ft.replace(R.id.fragment_container, strategyFragment);
        ft.commit();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflates the menu that the notice screen also uses; no keep-state sync is done on this
        // screen.
        getMenuInflater().inflate(R.menu.m218strategy_detail, menu);

        return super.onCreateOptionsMenu(menu);
    }

    public void browserUrl() {
        NavigationHelper.openHttpUrl(this, sharedUrl);
    }


    /**
     * Does nothing while strategyFragment is null.
     */
    @Override
    public void refreshView() {
        if (strategyFragment != null)
            strategyFragment.refreshWebView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_webview_setting:
                if (settingsSheet != null) {
                    // Same toggle as the backdrop tap; the item reports as handled whether or not
                    // the sheet exists.
                    if (Build.VERSION.SDK_INT > 10) {
                        fadeBackdrop(webviewSpace, panelHidden);
                        slidePanel(settingsSheet, panelHidden);
                    } else {
                        webviewSpace.setVisibility(panelHidden ? View.INVISIBLE : View.VISIBLE);
                        settingsSheet.setVisibility(panelHidden ? View.INVISIBLE : View.VISIBLE);
                        panelHidden = !panelHidden;
                    }
                }
                return true;
            case android.R.id.home:
                finish();
                return true;

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Moves h by its own height over 200 ms: 0→height to hide when isForward, height→0 to show
     * otherwise. The end listener hides h only when panelHidden is already true and then flips the
     * flag, so starting from false a show ends with true and the next hide ends with false.
     */
    public void slidePanel(final View h, final Boolean isForward) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(h, "translationY",
                isForward ? 0f : h.getHeight(), isForward ? h.getHeight() : 0f).setDuration(200);

        if (!isForward) {
            h.setVisibility(View.VISIBLE);
        }
        animator.start();
        animator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationStart(animation);
                if (panelHidden) {
                    h.setVisibility(View.INVISIBLE);
                }
                panelHidden = !panelHidden;

            }
        });
    }

    /**
     * Fades h from its current alpha to 0 when isForward, otherwise to 0.5, over 200 ms, leaving
     * panelHidden to slidePanel.
     */
    public void fadeBackdrop(final View h, final Boolean isForward) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(h, "alpha",
                isForward ? 0.0f : 0.5f).setDuration(200);
        if (!isForward) {
            h.setVisibility(View.VISIBLE);
        }
        animator.start();
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationStart(animation);

                // The flag is read when this fade ends, after slidePanel's listener may already
                // have flipped it.
                if (panelHidden) {
                    h.setVisibility(View.INVISIBLE);
                }
            }
        });

    }

    @Override
    public void setSharedUrl(String url) {
        this.sharedUrl = url;
    }
}
