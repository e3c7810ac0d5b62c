package com.elvinex.live.finance.ui.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.elvinex.live.finance.util.ScreenUtils;
import com.elvinex.live.finance.floatwindow.views.QuoteFloatWindow;
import com.elvinex.live.finance.m152.callback.BooleanCallback;
import com.elvinex.live.finance.m152.util.AppSettings;

/**
 * Static entry points that drive the shared FloatWindowState instance and the QuoteFloatWindow
 * singleton.
 */
public class FloatWindowHelper {
    public static void close(Context paramContext) {
        setHidden(false);
        FloatWindowState.instance.hideWindow(paramContext);
    }

    public static void show2(Context paramContext) {
        setHidden(true);
        // The application context is passed so the shown window does not hold on to an Activity.
        FloatWindowState.instance.showWindow(paramContext.getApplicationContext());
    }

    public static void updateVisibility(Activity paramActivity, final boolean flag, final BooleanCallback callback) {
        // Acts only while the stored price floating window setting is 0. The cancel button below
        // stores 1, so declining once stops later prompts through this path.
        if (AppSettings.getPriceFloatingWindow(paramActivity) == 0) {
            b(paramActivity, flag, callback);
        }
    }

    // Asks for the overlay permission when it is missing, otherwise applies the window state.
    public static void b(final Activity paramActivity, final boolean flag, final BooleanCallback callback) {
        // Without the overlay permission, the method shows the dialog and returns. The window
        // state is applied only when permission is already present.
        if (!PermissionChecker.isGranted(paramActivity)) {
            new AlertDialog.Builder(paramActivity)
                    .setTitle("提示")
                    .setMessage("行情浮动窗口 请求 悬浮框权限")
                    .setCancelable(true)
                    .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface paramAnonymousDialogInterface, int paramAnonymousInt) {
                            // Reports true before the settings screen opens, so the result
                            // reflects the button tapped, not whether permission was then granted.
                            if (callback != null) {
                                callback.onResult(true);
                            }
                            PermissionChecker.openPermissionSettings(paramActivity);
                            paramAnonymousDialogInterface.dismiss();
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface paramAnonymousDialogInterface, int paramAnonymousInt) {
                            // Saving 1 makes the setting check in updateVisibility skip this
                            // dialog from now on.
                            AppSettings.setPriceFloatingWindow(paramActivity, 1);
                            FloatWindowState.instance.setPermitted(false);
                            if (callback != null) {
                                callback.onResult(false);
                            }
                            paramAnonymousDialogInterface.dismiss();
                        }
                    })
                    .show();
            return;
        }
        FloatWindowState.instance.setPermitted(true);
        setForeground(paramActivity, flag);
    }

    public static void setEnabled(boolean paramBoolean) {
        FloatWindowState.instance.setEnabled(paramBoolean);
    }

    public static void setHidden(boolean paramBoolean) {
        FloatWindowState.instance.setForeground(paramBoolean);
    }

    public static void setLocked(boolean paramBoolean) {
        FloatWindowState.instance.setSuppressed(paramBoolean);
    }

    public static void showAlways(Context paramContext) {
        FloatWindowState.instance.setSuppressed(true);
        FloatWindowState.instance.hideWindow(paramContext);
    }

    public static void updateVisibility(Activity paramActivity, boolean paramBoolean1, boolean paramBoolean2) {
        updateVisibility(paramActivity, paramBoolean1, paramBoolean2, null);
    }

    public static void updateVisibility(Activity paramActivity, boolean paramBoolean1, boolean paramBoolean2, BooleanCallback callback) {
        // The request is recorded before the checks, so it is kept even when the window cannot be
        // shown yet.
        FloatWindowState.instance.setShowRequested(paramBoolean1);
        // When the state is active and permitted, the first flag decides visibility, gated on
        // isPaused. Otherwise the permission path runs with the second flag.
        if (FloatWindowState.instance.isActive() && FloatWindowState.instance.isPermitted()) {
            if (paramBoolean1) {
                if (!FloatWindowState.instance.isPaused()) {
                    FloatWindowState.instance.showWindow(paramActivity.getApplicationContext());
                }
                return;
            }
            if (FloatWindowState.instance.isPaused()) {
                FloatWindowState.instance.hideWindow(paramActivity.getApplicationContext());
            }
            return;
        }
        updateVisibility(paramActivity, paramBoolean2, callback);
    }

    public static void setForeground(Context paramContext, boolean paramBoolean) {
        // The suppressed flag is stored first. The window is hidden only when paused and shown
        // only when not paused.
        FloatWindowState.instance.setSuppressed(paramBoolean);
        if (paramBoolean) {
            if (FloatWindowState.instance.isPaused()) {
                FloatWindowState.instance.hideWindow(paramContext.getApplicationContext());
            }
            return;
        }
        if (!FloatWindowState.instance.isPaused()) {
            FloatWindowState.instance.showWindow(paramContext.getApplicationContext());
        }
    }

    public static void updateFromContext(Context paramContext) {
        updateView(ScreenUtils.isLandscape(paramContext));
    }

    public static void updateView(boolean paramBoolean) {
        if (QuoteFloatWindow.isCreate()) {
            QuoteFloatWindow.getInstance().changeOrientation(!paramBoolean);
        }
    }

    public static void dismiss(Context paramContext) {
        FloatWindowState.instance.hideWindow(paramContext);
        FloatWindowState.instance.setForeground(false);
        if (QuoteFloatWindow.isCreate()) {
            QuoteFloatWindow.getInstance().destroy();
        }
        // Reset runs last, after the window is hidden and the view is released.
        FloatWindowState.instance.reset();
    }
}
