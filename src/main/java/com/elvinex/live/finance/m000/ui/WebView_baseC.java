/*
 * Activity that hosts a news detail fragment under a toolbar, with a drop-down popup for choosing
 * web text size. onCreate builds the layout and popup, then adds the fragment. Picking a size
 * saves it to AppSettings and swaps in a new fragment built from the same intent extras. Umeng
 * analytics is told of each resume and pause.
 */
package com.elvinex.live.finance.m000.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.util.DensityUtils;
import com.elvinex.live.finance.m152.util.AppSettings;
import com.elvinex.live.finance.news.fragment.NewsDetailF;
import com.umeng.analytics.MobclickAgent;

public class WebView_baseC extends BaseACA {

    private Context context;
    private Toolbar toolbar;
    private ImageView settingButton;
    /**
     * Holds a placeholder until onCreate measures the toolbar or falls back to 56dp in pixels.
     */
    private int toolbarHeight = 56;
    private PopupWindow settingPopup;
    /**
     * Popup height in pixels, fixed at 92dp in setupSettingPopup; also used in the drop-down
     * offset.
     */
    private int popupHeight;
    private View settingView;
    private View settingContent;
    private RelativeLayout settingSheet;
    private RadioGroup textSizeGroup;

    /**
     * Index from 0 (smallest) to 4 (largest), shared between the stored setting and the radio
     * group.
     */
    private int textSizeLevel;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    // umeng eventtracking
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    // 初始化 layout and actionbar
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView adds content, so this call comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m000webview_c);
        context = this;

        // get actionbar
        toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
        settingButton = (ImageView) findViewById(R.id.news_setting);
        toolbar.measure(0, 0);
        // getHeight reflects layout, which has not run yet inside onCreate, so a result of 0 falls
        // back to 56dp converted for the screen density.
        toolbarHeight = toolbar.getHeight();
        if (toolbarHeight <= 0) {
            toolbarHeight = DensityUtils.dpToPx(context, 56.0F);
        }

        settingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The offset shifts the popup up by the toolbar height plus the popup height; at
                // density 2 that is 112 + 184 = 296 px.
                settingPopup.showAsDropDown(getWindow().getDecorView(), 0,
                        -(toolbarHeight + popupHeight));
            }
        });
        // The click listener reads settingPopup, which only exists once this runs; a click cannot
        // arrive before onCreate returns.
        setupSettingPopup();
        showNoticeFragment();
    }

    private void setupSettingPopup() {
        popupHeight = DensityUtils.dpToPx(context, 92.0F);
        settingView = getLayoutInflater().inflate(R.layout.m131news_detail_setting,
                (ViewGroup) findViewById(R.id.root_news), false);
        settingPopup = new PopupWindow(settingView, ViewGroup.LayoutParams.MATCH_PARENT,
                popupHeight, true);
        settingContent = settingPopup.getContentView();
        settingSheet = (RelativeLayout) settingContent.findViewById(R.id.webview_setting_sheet);
        textSizeGroup = (RadioGroup) settingContent.findViewById(R.id.webviewsetting_textsize_rg);
        settingPopup.setTouchable(true);
        settingPopup.setOutsideTouchable(true);
        // A non-null background lets outside touches and back presses dismiss the popup on older
        // Android releases.
        settingPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));

        textSizeLevel = AppSettings.getWebViewTextSize(context);
        // The stored level is used directly as the child index, so level 2 checks the third child.
        // This runs before the listener is attached, so restoring the saved choice does not save
        // again or reload the fragment.
        if (textSizeLevel > -1) {
            ((RadioButton) textSizeGroup.getChildAt(textSizeLevel)).setChecked(true);
        }

        textSizeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // An id not listed here leaves textSizeLevel at its previous value, and that value
                // is still saved below.
                switch (checkedId) {
                    case R.id.textsize_largest:
                        textSizeLevel = 4;
                        break;
                    case R.id.textsize_larger:
                        textSizeLevel = 3;
                        break;
                    case R.id.textsize_normal:
                        textSizeLevel = 2;
                        break;
                    case R.id.textsize_smaller:
                        textSizeLevel = 1;
                        break;
                    case R.id.textsize_smallest:
                        textSizeLevel = 0;
                        break;
                }
                AppSettings.setWebViewTextSize(WebView_baseC.this, textSizeLevel);
                // Rebuilds the detail fragment so it starts again with the newly saved size.
                showNoticeFragment();
            }
        });
    }

    private void showNoticeFragment() {
        // 添加fragment
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setTransition(4096);
        NewsDetailF fragment = new NewsDetailF();
        // The same extras the activity was started with go to each new fragment instance.
        fragment.setArguments(getIntent().getExtras());
        // replace rather than add, so repeated size changes leave a single fragment in the
        // container.
        fragmentTransaction.replace(R.id.fragment_container, fragment);
        fragmentTransaction.commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's home button closes the activity.
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
