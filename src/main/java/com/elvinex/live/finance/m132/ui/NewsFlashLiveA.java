/*
 * Hosts a live news-flash list screen by placing a NewsFlashTabFragment in fragment_container and
 * passing the launching intent's extras to it as arguments. onCreate sets up the layout, a
 * right-side ad and the toolbar loading GIF, then applies the theme. That order matters because
 * applyTheme replaces the GIF image that initGifView set. Each resume reports to MobclickAgent
 * analytics, starts services through NewsLiveUtil when it reports the TTS server as not started,
 * and shows or hides the hint banner according to HintManager. onClick handles the banner's three
 * buttons.
 */
package com.elvinex.live.finance.m132.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.util.DensityUtils;
import com.elvinex.live.finance.util.NavigationHelper;
import com.elvinex.live.finance.m000.ui.BaseACA;
import com.elvinex.live.finance.ad.util.AdViewHelper;
import com.elvinex.live.finance.ui.tools.HintManager;
import com.elvinex.live.finance.m131.gif.GifView;
import com.elvinex.live.finance.m132.fragment.NewsFlashTabFragment;
import com.elvinex.live.finance.m132.tools.NewsLiveUtil;
import com.elvinex.live.finance.m152.util.ThemeSettings;
import com.elvinex.live.finance.m152.ui.AppSettingPriceA;
import com.umeng.analytics.MobclickAgent;

/**
 * 快讯列表
 */
public class NewsFlashLiveA extends BaseACA {
    /**
     * Assigned in initGifView and read by applyTheme, so initGifView must run before applyTheme or
     * the theme code would hit a null reference.
     */
    GifView loadingGif;
    /**
     * Holds this activity. It is set in onCreate before applyTheme, onResume and onClick read it.
     */
    private Context context;
    /**
     * Root of the hint banner. onResume dereferences it, so it must be looked up in onCreate,
     * which always runs before the first resume.
     */
    private View hintView;

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // The check runs on every resume, not just the first. startAllService is called only when
        // isTtsServerStartSP returns false.
        if (!NewsLiveUtil.isTtsServerStartSP(context)) {
            NewsLiveUtil.startAllService(context);
        }
        // Visibility is worked out again on each resume. A change made in the settings screen
        // opened from the banner therefore takes effect when the user comes back.
        hintView.setVisibility(HintManager.getInstance().needShowHint(context)? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m132news_flash_live_a);
        // Must be assigned before applyTheme and the hint checks, which all take this field rather
        // than this.
        context = this;
        AdViewHelper.showRightAd(getContext(), "LIVE");
        hintView = findViewById(R.id.hint2open);

        // initGifView sets the default progress GIF, and applyTheme may then swap it for the night
        // variant.
        initGifView();
        applyTheme();

        NewsFlashTabFragment newsFragment = new NewsFlashTabFragment();
        // If the intent carries no extras, getExtras returns null and the fragment gets no
        // arguments.
        newsFragment.setArguments(getIntent().getExtras());
        // replace removes any fragment already in fragment_container before adding the new one.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, newsFragment).commit();
    }

    private void applyTheme() {
        // In 7x24 flash mode the night resources are used for the status bar, toolbar, both title
        // texts and the loading GIF. Otherwise the day resources are used.
        if (ThemeSettings.isTheme7x24FlashMode(context)) {
            setNotifyWindowColor(R.color.top_notify_night);
            findViewById(R.id.my_awesome_toolbar).setBackgroundResource(R.drawable.m000toolbar_bg_night_news);
            ((TextView) findViewById(R.id.title)).setTextColor(getResources().getColor(R.color.tc_title_night));
            ((TextView) findViewById(R.id.title_url)).setTextColor(getResources().getColor(R.color.tc_item_night));
            loadingGif.setGifImage(R.drawable.m132progresbar_n);
        } else {
            setNotifyWindowColor(R.color.top_notify);
            findViewById(R.id.my_awesome_toolbar).setBackgroundResource(R.drawable.m000toolbar_bg);
            ((TextView) findViewById(R.id.title)).setTextColor(getResources().getColor(R.color.title_color));
            ((TextView) findViewById(R.id.title_url)).setTextColor(getResources().getColor(R.color.grey_500));
            loadingGif.setGifImage(R.drawable.m132progresbar);
        }
    }

    /**
     * Dispatches on the clicked view's id. Any id other than the three banner buttons falls to
     * default and does nothing.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hint2open_close: // 关闭
                // Records the close through HintManager and then hides the banner at once. Whether
                // it shows again depends on needShowHint at the next resume.
                HintManager.getInstance().setCloseHint(context);
                findViewById(R.id.hint2open).setVisibility(View.GONE);
                break;
            case R.id.hint2open_go_setting: // 去设置
                // Leaves the banner visible. onResume decides its visibility again when the user
                // returns from settings.
                NavigationHelper.openActivity(context, AppSettingPriceA.class);
                break;
            case R.id.hint2open_never: // 不再提示
                // Like the close button, this hides the banner immediately, but it records the
                // choice through markNeverAsk instead.
                HintManager.getInstance().markNeverAsk(context);
                findViewById(R.id.hint2open).setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The toolbar's home/up button finishes the activity. Every other item goes to the default
        // handling.
        if (itemId == android.R.id.home) {
            closeActivity();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    private void initGifView() {
        loadingGif = (GifView) findViewById(R.id.gifview_refresh);
        loadingGif.setGifImageType(GifView.GifImageType.COVER);
        // The GIF is drawn at 45 dp by 9 dp, converted to pixels for the current screen density.
        loadingGif.setShowDimension(DensityUtils.dpToPx(this, 45.0F), DensityUtils.dpToPx(this, 9.0F));
        loadingGif.setGifImage(R.drawable.m132progresbar);
    }

    @Override
    public void onBackPressed() {
        // closeActivity calls finish, and the default back handling then runs as well.
        closeActivity();
        super.onBackPressed();
    }

    private void closeActivity() {
        finish();
    }


}
