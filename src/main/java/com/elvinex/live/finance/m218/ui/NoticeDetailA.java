/*
 * Shows one notice passed in the intent as a serialized NewsModel, placing NewsDetailF in the
 * fragment container with the same extras, plus an ad layout keyed by the notice's column. A
 * text-size radio group saves the chosen level to AppSettings and pushes it to the fragment. A
 * settings sheet over the page is toggled from the menu or by tapping the backdrop, and
 * panelHidden, shared by the toggle code and both animators, decides which way the next toggle
 * goes. The keep item is synced with NewsDbManager through a handler message after the menu is
 * built, and sharing goes through the same handler, running LoginCheckTask first while loggedIn is
 * false.
 */
package com.elvinex.live.finance.m218.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.elvinex.live.finance.MyApplication;
import com.elvinex.live.finance.R;
import com.elvinex.live.finance.m000.ui.BaseACA;
import com.elvinex.live.finance.util.NavigationHelper;
import com.elvinex.live.finance.ad.util.AdViewBinder;
import com.elvinex.live.finance.m002.util.ShareLogoSaver;
import com.elvinex.live.finance.m131.data.NewsModel;
import com.elvinex.live.finance.m131.db.NewsDbManager;
import com.elvinex.live.finance.m131.listener.ShareUrlListener;
import com.elvinex.live.finance.m152.util.AppSettings;
import com.elvinex.live.finance.news.fragment.NewsDetailF;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * Detail screen for a notice. It hosts NewsDetailF, a text-size sheet that slides over the
 * page, a keep toggle and sharing, and reports resume and pause to MobclickAgent.
 */
public class NoticeDetailA extends BaseACA implements ShareUrlListener {

    /**
     * Read from the "newsModel" extra in onCreate; it supplies the id, column and title used by
     * the keep, ad and share code.
     */
    NewsModel newsModel;

    NewsDetailF noticeFragment;

    private RelativeLayout adLayout;

    private RelativeLayout webviewSpace;

    private RelativeLayout settingsSheet;

    private RadioGroup textSizeGroup;

    private int textSize;

    /**
     * Passed as isForward to both sheet animations: true slides the sheet out and fades the
     * backdrop. On the animated path it flips only when the slide in slidePanel ends.
     */
    private boolean panelHidden;

    /**
     * Store for kept notices, opened under the "news_column_magzine" name; both the menu sync and
     * the keep toggle go through it.
     */
    private NewsDbManager keepManager;

    /**
     * Copied from newsModel; when null, the keep item keeps the icon and title it was inflated
     * with.
     */
    String newsId;
    private MenuItem keepMenuItem;
    /**
     * Set only through setSharedUrl and null until then; sharing and the browser action pass it on
     * as-is.
     */
    private String sharedUrl;

    /**
     * Written on a background thread by LoginCheckTask and read by the handler when a share
     * message arrives.
     */
    private boolean loggedIn = false;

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
        newsModel = (NewsModel) getIntent()
                .getSerializableExtra("newsModel");
        // The intent has to carry a "newsModel" extra, because the cast result is dereferenced
        // here at once.
        newsId = newsModel.getNews_id();

        addFragment();
        keepManager = new NewsDbManager(this, "news_column_magzine");

        loadAd(newsModel.getNews_column());

        settingsSheet = (RelativeLayout) findViewById(R.id.webview_setting_sheet);
        webviewSpace = (RelativeLayout) findViewById(R.id.webview_space);

        textSizeGroup = (RadioGroup) findViewById(R.id.webviewsetting_textsize_rg);
        textSize = AppSettings.getWebViewTextSize(this);
        // The stored level doubles as the child index, so a saved 2 checks the third radio button,
        // and -1 leaves the group unchecked. The listener is attached only afterwards, so
        // restoring neither writes the setting back nor calls the fragment.
        if (textSize > -1)
            ((RadioButton) textSizeGroup.getChildAt(textSize)).setChecked(true);
        textSizeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the checked button to a level from 0 (smallest) to 4 (largest); an id
                // outside these five keeps the previous textSize, which is still saved and sent.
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
                AppSettings.setWebViewTextSize(NoticeDetailA.this, textSize);
                noticeFragment.changeTextSize(textSize);
            }
        });

        // A tap on the dimmed area behind the sheet runs the same toggle as the settings menu
        // item.
        webviewSpace.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (settingsSheet != null) {
                    // From API 11 the views animate and slidePanel flips panelHidden when its
                    // slide ends; older versions set visibility at once and flip the flag here.
                    // Starting from false, one tap shows both views and sets the flag to true, and
                    // the next tap hides them and sets it back to false.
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
        noticeFragment = new NewsDetailF();
        // The fragment receives every intent extra, "newsModel" included, as its arguments.
        noticeFragment.setArguments(getIntent().getExtras());
        ft.replace(R.id.fragment_container, noticeFragment);
        ft.commit();
    }


    private void loadAd(String viewID1) {

        adLayout = (RelativeLayout) findViewById(R.id.ad_layout);
        // The layout starts hidden; for a column "12" the site key built below is
        // "ADVERT_12_DETAIL".
        adLayout.setVisibility(View.GONE);
        String adSite = "ADVERT_" + viewID1
                + "_DETAIL";
        AdViewBinder.showLayoutAdImage(getContext(), adLayout, adSite, viewID1);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.m218strategy_detail, menu);
        // The menu is posted to the handler rather than updated inline, so the kept ids are read
        // in a later message on the handler's looper.
        handler.obtainMessage(935, menu).sendToTarget();

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_webview_setting:
                if (settingsSheet != null) {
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
            case R.id.menu_keep_news:
                add_delete_keepedNews(item);
                return true;
            case android.R.id.home:
                finish();
                return true;

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        return super.onPrepareOptionsMenu(menu);
    }

    private void updateKeepItem(MenuItem item, boolean isKeep) {

        // Icon and title change together, and the keep toggle later compares the title against
        // these same two strings to choose its action.
        item.setIcon(isKeep ? getResources().getDrawable(R.drawable.m131icon_webview_keep_on) : getResources().getDrawable(R.drawable.m131icon_webview_keep_off));
        item.setTitle(isKeep ? "取消收藏" : "收藏");
    }

    private void updateKeepMenu(Menu menu) {

        keepMenuItem = menu.findItem(R.id.menu_keep_news);
        ArrayList<String> ids = keepManager.getKeptNewsIds();
        if (newsId != null) {
            updateKeepItem(keepMenuItem, ids.contains(newsId));
        }
    }


    /**
     * Chooses add or remove from the item's current title rather than from a separate flag. A null
     * item or a null newsModel does nothing, and a title matching neither string leaves the store
     * and the item unchanged.
     */
    public void add_delete_keepedNews(final MenuItem item) {
        if (item == null)
            return;
        if (newsModel != null) {
            if ("收藏".equals(item.getTitle().toString())) {
                keepManager.addKeptNews(newsModel);
                updateKeepItem(item, true);
                MyApplication.setToast("收藏成功");
            } else if ("取消收藏".equals(item.getTitle().toString())) {
                keepManager.removeKeptNews(newsId);
                updateKeepItem(item, false);
                MyApplication.setToast("取消收藏成功");
            }
        }
    }


    public void shareNews(NewsModel newsModel) {
        // Passes sharedUrl, which stays null unless setSharedUrl ran first, and this activity as
        // the listener.
        NavigationHelper.shareContent(this, 10003, newsModel.getNews_title(), sharedUrl, this);
    }

    @Override
    public void setSharedUrl(String url) {
        this.sharedUrl = url;
    }

    public void browserUrl() {
        NavigationHelper.openHttpUrl(this, sharedUrl);
    }


    /**
     * Does nothing while noticeFragment is null.
     */
    @Override
    public void refreshView() {
        if (noticeFragment != null)
            noticeFragment.refreshWebView();
    }


    /**
     * Created with the activity, so messages are handled on that thread's looper; 935 and 1000 are
     * the only codes it acts on.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // menu is ready: refresh the keep state
                case 935:
                    updateKeepMenu((Menu) msg.obj);
                    break;
                // share request
                case 1000:
                    // LoginCheckTask sets loggedIn and posts 1000 again only when it is true, so
                    // the share itself runs here on the UI thread.
                    if (loggedIn) {
                        shareNews(newsModel);
                    } else {
                        new LoginCheckTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
            }
        }
    };


    class LoginCheckTask extends AsyncTask<String, String, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            // When ShareLogoSaver returns false, nothing is posted and the share request ends
            // here; the task's own result is always null.
            loggedIn = ShareLogoSaver.saveShareLogo(NoticeDetailA.this);
            if (loggedIn)
                handler.sendEmptyMessage(1000);
            return null;
        }


        protected void onPostExecute(String result) {
            showResult(result);
        }


        protected void showResult(String result) {
            super.onPostExecute(result);
        }
    }


    /**
     * Moves h down by its own height when isForward, and back to 0 when not, over 200 ms; for a
     * 300 px sheet that is 0→300 to hide and 300→0 to show. The end listener hides h only if
     * panelHidden is already true and then flips the flag, so on API 11 and up this method carries
     * the toggle state.
     */
    public void slidePanel(final View h, final Boolean isForward) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(h, "translationY",
                isForward ? 0f : h.getHeight(), isForward ? h.getHeight() : 0f).setDuration(200);

        // The sheet is made visible before sliding in so the slide is drawn; hiding waits for the
        // end listener.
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
     * Fades alpha from its current value to 0 when isForward, and otherwise to 0.5, over 200 ms.
     * It never changes panelHidden and only reads the flag that slidePanel flips.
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

                if (panelHidden) {
                    h.setVisibility(View.INVISIBLE);
                }
            }
        });

    }
}
