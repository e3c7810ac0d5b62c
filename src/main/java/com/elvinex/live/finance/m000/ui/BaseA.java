/*
 * Base activity for AppCompat screens: it calls PushAgent.onAppStart on creation and
 * SystemUtils.setSecureWindow on each resume, and it wires the layout's toolbar as the action bar
 * after every setContentView(int). Subclasses can tint the status bar through NotifyWindowHelper
 * and pad the root view below the status bar. When the window regains focus with landscape
 * requested, the system UI goes fullscreen. Every resource lookup passes through
 * ResourceUtils.applyFontScale.
 */
package com.elvinex.live.finance.m000.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.util.NotifyWindowHelper;
import com.elvinex.live.finance.util.ResourceUtils;
import com.elvinex.live.finance.util.ScreenUtils;
import com.elvinex.live.finance.m152.util.SystemUtils;
import com.umeng.message.PushAgent;

public class BaseA extends AppCompatActivity {

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so the call is repeated after returning from
        // another activity.
        SystemUtils.setSecureWindow(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate also runs when the activity is re-created, for example after rotation, so this
        // call repeats then.
        PushAgent.getInstance(this).onAppStart();
    }

    @Override
    public void setContentView(int layoutResID) {
        // The layout is inflated first because setToolBar finds nothing by id before it exists.
        // Only this overload is overridden, so setContentView(View) skips the toolbar setup.
        super.setContentView(layoutResID);
        setToolBar();
    }

    public void setStatusColor(boolean isNight) {
    }
    public void setNotifyWindowColor(int color){
        // Below KitKat the translucent flag is not set, but the helper still receives the color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            setTranslucentStatus(true);
        }
        // A new helper is built on every call, and no field keeps it.
        NotifyWindowHelper notifyWindowHelper = new NotifyWindowHelper(this);
        notifyWindowHelper.setColor(color);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // OR adds only the translucent-status bit, and AND with its complement removes only that
        // bit, so other window flags stay as they were; this class only ever passes true.
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        // Changed params take effect only once they are written back to the window.
        win.setAttributes(winParams);
    }

    protected void setToolBar() {
        // Layouts without my_awesome_toolbar are left without an action bar change, and the null
        // check keeps them from failing.
        Toolbar myToolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
        if (myToolbar != null) {
            setSupportActionBar(myToolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
    }

    /**
     * 根布局顶部留出状态栏高度
     */
    public void setPaddingTopStatus(boolean enable) {
        // Enabling pads the view with id root at the top by the status bar height. Disabling
        // resets all four paddings to zero, which also drops any left, right or bottom padding set
        // in XML. Below KitKat, or without a root view, nothing changes.
        if (enable) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                ViewGroup mRootView1 = (ViewGroup) findViewById(R.id.root);
                if (mRootView1 != null) {
                    mRootView1.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
                }
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                ViewGroup mRootView1 = (ViewGroup) findViewById(R.id.root);
                if (mRootView1 != null) {
                    mRootView1.setPadding(0, 0, 0, 0);
                }
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Acts only when focus is gained, so the flags are reapplied each time the window gets
        // focus back.
        if (hasFocus) {
            // The comparison is exact, so SCREEN_ORIENTATION_SENSOR_LANDSCAPE, for example, takes
            // the else branch and shows the system bars.
            if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_FULLSCREEN);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        }
    }


    @Override
    public Resources getResources() {
        // Each call wraps the framework Resources anew; the result is not cached.
        return ResourceUtils.applyFontScale(super.getResources());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public Context getContext() {
        return this;
    }
}
