/*
 * Static entry points that drive the quote floating window through the shared
 * FloatWindowState.instance, which holds the permitted, suppressed, foreground, show-requested and
 * enabled flags and does the actual showing and hiding. The four-argument updateVisibility records
 * the caller's request and shows or hides the window directly once the state is active and
 * permitted. Otherwise it goes through the stored preference and askPermissionOrApply, which
 * either opens a permission dialog or marks the window permitted and applies setForeground.
 * dismiss tears down both the window and the state, while the orientation methods reach
 * QuoteFloatWindow only once it has been created.
 */
package com.elvinex.live.finance.ui.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.elvinex.live.finance.util.ScreenUtils;
import com.elvinex.live.finance.floatwindow.views.QuoteFloatWindow;
import com.elvinex.live.finance.m152.callback.BooleanCallback;
import com.elvinex.live.finance.m152.util.AppSettings;

public class FloatWindowHelper {
    public static void close(Context context) {
        // The foreground flag is cleared before the hide so the state already reflects the app
        // leaving the foreground.
        setAppForeground(false);
        FloatWindowState.instance.hideWindow(context);
    }

    public static void showOnForeground(Context context) {
        setAppForeground(true);
        // The application context is passed so the window is not tied to the lifetime of one
        // activity.
        FloatWindowState.instance.showWindow(context.getApplicationContext());
    }

    public static void updateVisibility(Activity activity, final boolean flag, final BooleanCallback callback) {
        // The negative button stores 1, so after a decline this path skips the permission check
        // until the setting is 0 again.
        if (AppSettings.getPriceFloatingWindow(activity) == 0) {
            askPermissionOrApply(activity, flag, callback);
        }
    }

    // Asks for the overlay permission when it is missing, otherwise applies the window state.
    public static void askPermissionOrApply(final Activity activity, final boolean flag, final BooleanCallback callback) {
        if (!PermissionChecker.isGranted(activity)) {
            // The dialog answers later, so the return skips applying the state now; only a later
            // call that finds the permission granted marks it permitted.
            new AlertDialog.Builder(activity)
                    .setTitle("提示")
                    .setMessage("行情浮动窗口 请求 悬浮框权限")
                    .setCancelable(true)
                    .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (callback != null) {
                                // The callback gets true before the settings screen opens; the
                                // permitted flag is left unchanged here.
                                callback.onResult(true);
                            }
                            PermissionChecker.openPermissionSettings(activity);
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            AppSettings.setPriceFloatingWindow(activity, 1);
                            FloatWindowState.instance.setPermitted(false);
                            if (callback != null) {
                                callback.onResult(false);
                            }
                            dialog.dismiss();
                        }
                    })
                    .show();
            return;
        }
        FloatWindowState.instance.setPermitted(true);
        // flag is passed as the suppressed argument: true may hide the window and false may show
        // it.
        setForeground(activity, flag);
    }

    public static void setEnabled(boolean enabled) {
        FloatWindowState.instance.setEnabled(enabled);
    }

    public static void setAppForeground(boolean foreground) {
        FloatWindowState.instance.setForeground(foreground);
    }

    public static void setSuppressed(boolean suppressed) {
        FloatWindowState.instance.setSuppressed(suppressed);
    }

    public static void suppressAndHide(Context context) {
        FloatWindowState.instance.setSuppressed(true);
        FloatWindowState.instance.hideWindow(context);
    }

    public static void updateVisibility(Activity activity, boolean show, boolean showIfPermitted) {
        updateVisibility(activity, show, showIfPermitted, null);
    }

    public static void updateVisibility(Activity activity, boolean show, boolean showIfPermitted, BooleanCallback callback) {
        FloatWindowState.instance.setShowRequested(show);
        // The window is shown or hidden directly only when the state is both active and permitted;
        // show acts only when isPaused is false, and hide only when it is true.
        if (FloatWindowState.instance.isActive() && FloatWindowState.instance.isPermitted()) {
            if (show) {
                if (!FloatWindowState.instance.isPaused()) {
                    FloatWindowState.instance.showWindow(activity.getApplicationContext());
                }
                return;
            }
            if (FloatWindowState.instance.isPaused()) {
                FloatWindowState.instance.hideWindow(activity.getApplicationContext());
            }
            return;
        }
        // On the fallback path showIfPermitted becomes the flag for the permission route, and the
        // callback is passed along.
        updateVisibility(activity, showIfPermitted, callback);
    }

    public static void setForeground(Context context, boolean suppressed) {
        FloatWindowState.instance.setSuppressed(suppressed);
        // With suppressed true the window is hidden only if isPaused reports true; with false it
        // is shown only if isPaused reports false.
        if (suppressed) {
            if (FloatWindowState.instance.isPaused()) {
                FloatWindowState.instance.hideWindow(context.getApplicationContext());
            }
            return;
        }
        if (!FloatWindowState.instance.isPaused()) {
            FloatWindowState.instance.showWindow(context.getApplicationContext());
        }
    }

    public static void updateOrientation(Context context) {
        updateOrientation(ScreenUtils.isLandscape(context));
    }

    public static void updateOrientation(boolean landscape) {
        if (QuoteFloatWindow.isCreate()) {
            // The argument is true for portrait, the inverse of landscape.
            QuoteFloatWindow.getInstance().changeOrientation(!landscape);
        }
    }

    public static void dismiss(Context context) {
        // The order is hide, clear foreground, destroy the window if it exists, and reset the
        // state last so the earlier steps still see the old flags.
        FloatWindowState.instance.hideWindow(context);
        FloatWindowState.instance.setForeground(false);
        if (QuoteFloatWindow.isCreate()) {
            QuoteFloatWindow.getInstance().destroy();
        }
        FloatWindowState.instance.reset();
    }
}
