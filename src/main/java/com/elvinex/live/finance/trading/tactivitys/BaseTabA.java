/*
 * Base TabActivity whose layouts all get a tinted status bar: each setContentView call runs
 * setNotifyWindowColor, which on API 19 and up first makes the status bar translucent and then
 * lets NotifyWindowHelper paint it. SystemUtils.setSecureWindow runs on every resume, and every
 * getResources() result passes through ResourceUtils.applyFontScale, so subclasses loading
 * resources get that treatment too.
 */
package com.elvinex.live.finance.trading.tactivitys;

import android.annotation.TargetApi;
import android.app.TabActivity;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Window;
import android.view.WindowManager;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.util.NotifyWindowHelper;
import com.elvinex.live.finance.util.ResourceUtils;
import com.elvinex.live.finance.m152.util.SystemUtils;

public class BaseTabA extends TabActivity {
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only at creation, so the window setting is reapplied each time
        // the activity returns to the foreground.
        SystemUtils.setSecureWindow(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * set TabWindowStyle. <code>setNotifyWindowColor()</code>just
     * works under KITKAT Or Above, so you can call it every time ,
     * and don't worry about the degration
     */
    public void setNotifyWindowColor(@NonNull int color) {
        // FLAG_TRANSLUCENT_STATUS exists from API 19, so the flag is set only there; the helper
        // below still runs on every version.
        if (Build.VERSION.SDK_INT >= 19) {
            setTranslucentStatus(true);
        }
        //设置tintManager
        NotifyWindowHelper tintManager = new NotifyWindowHelper(this);
        tintManager.setEnabled(true);
        tintManager.setColor(color);
    }

    /**
     * setTranslucentStatus,global
     *
     * @param on true
     *           turn on the translucent only affect above KITKAT
     */
    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            // Only the translucent-status bit changes; other window flags keep their values
            // because the bit is ORed in or masked out.
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        setNotifyWindowColor(R.color.top_notify);
    }

    @Override
    public Resources getResources() {
        return ResourceUtils.applyFontScale(super.getResources());
    }
}
