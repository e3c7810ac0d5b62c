/*
 * Collects static helpers that build Intents and start screens: news detail, image zoom, price
 * charts, web pages, app settings and the app store, plus share dialogs and an app restart.
 * Bundles for news detail, image zoom and price info are built by separate public methods, so
 * callers can reuse the same extra keys. Many methods record an analytics event through
 * MobclickAgent before navigating. Several helpers cast the Context to Activity, so they need an
 * Activity context and throw ClassCastException otherwise.
 */
package com.elvinex.live.finance.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.Settings;
import android.text.TextUtils;

import com.elvinex.live.finance.MyApplication;
import com.elvinex.live.finance.callback.RefreshableView;
import com.elvinex.live.finance.share.ShareDialog;
import com.elvinex.live.finance.m100.ui.MainA;
import com.elvinex.live.finance.m121.data.PriceData;
import com.elvinex.live.finance.m122.ui.PriceInfoDrawA;
import com.elvinex.live.finance.m131.ui.NewsDetailA;
import com.elvinex.live.finance.m131.ui.NewsDetailImgZoomA;
import com.elvinex.live.finance.m138.ui.NewsFeatureA;
import com.elvinex.live.finance.m152.ui.AppWebViewX5A;
import com.elvinex.live.finance.trading.tactivitys.TPriceInfoDrawMiddleA;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面导航 Helper
 * 统一管理 Activity 打开、Web 页面导航、分享、模块打开、页面启动等逻辑
 */
public class NavigationHelper {

    // ==================== Activity 状态 ====================

    public static boolean isActivityOnTop(Context context, String activityClassName) {
        // A null context or an empty class name yields false without touching ActivityManager.
        if (context == null || TextUtils.isEmpty(activityClassName)) {
            return false;
        }
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the first entry returned by getRunningTasks(1) is inspected. Its top activity's
        // fully qualified class name must equal the argument exactly.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
        if (runningTaskInfos != null && runningTaskInfos.size() > 0) {
            String topActivityName = runningTaskInfos.get(0).topActivity.getClassName();
            return activityClassName.equals(topActivityName);
        }
        return false;
    }

    public static void restartApp(Context context) {
        // Starts the launcher activity again. Nothing here ends the current process, and a package
        // without a launch intent makes the call a no-op.
        Intent localIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (localIntent != null) {
            // setPackage(null) drops any package restriction on the launch intent, and NEW_TASK
            // lets a non-Activity context start it.
            localIntent.setPackage(null);
            localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(localIntent);
        }
    }

    // ==================== 通知权限 ====================

    public static void showNotificationPrompt(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The later setCancelable(true) is the value in effect, so the back key can dismiss the
        // dialog without finishing the activity.
        builder.setTitle("提示").setMessage("　　请前往系统设置开启本应用通知").setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        NavigationHelper.openAppSettings(context);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Cancel also finishes the host, which requires the context to be an
                        // Activity.
                        dialog.cancel();
                        ((Activity) context).finish();
                    }
                }).setCancelable(true).create().show();
    }

    public static void openAppSettings(Context context) {
        // Opens the system app-details screen for this package, identified by a package: URI.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.parse("package:" + context.getPackageName());
        intent.setData(uri);
        context.startActivity(intent);
    }

    // ==================== 启动 Activity ====================

    public static boolean openMainActivity(Context context, String come4) {
        // Returns false and launches nothing while MyApplication.isMianRunning is set. The return
        // value tells the caller whether a launch happened.
        if (MyApplication.isMianRunning) {
            return false;
        }
        Intent intent = new Intent(context, MainA.class);
        if (!TextUtils.isEmpty(come4)) {
            intent.putExtra("come4", come4);
        }
        // CLEAR_TOP with SINGLE_TOP reuses an existing MainA instance, removes the activities
        // above it and delivers the intent to onNewIntent instead of creating a second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
        return true;
    }

    public static void openNewsDetail(Context context, int theme, String... params) {
        Intent intent = new Intent(context, NewsDetailA.class);
        // theme is added after the params, so it is present for every call, including the overload
        // that passes 0.
        Bundle b = buildNewsDetailBundle(params);
        b.putInt("theme", theme);
        intent.putExtras(b);
        context.startActivity(intent);
    }

    public static void openNewsDetail(Context context, String... params) {
        openNewsDetail(context, 0, params);
    }

    public static Bundle buildNewsDetailBundle(String... params) {
        Bundle bundle = new Bundle();
        // The cases have no break, so each length fills its own key and all lower ones. For
        // example, three params put news_time=params[2], news_title=params[1] and
        // news_id=params[0]. Zero params, or more than seven, give an empty bundle.
        switch (params.length) {
            case 7: bundle.putString("pid", params[6]);
            case 6: bundle.putString("come4", params[5]);
            case 5: bundle.putString("news_column", params[4]);
            case 4: bundle.putString("news_image", params[3]);
            case 3: bundle.putString("news_time", params[2]);
            case 2: bundle.putString("news_title", params[1]);
            case 1: bundle.putString("news_id", params[0]);
        }
        return bundle;
    }

    public static void openNewsFeature(Context context, int theme, String feature_news_column,
                                       String feature_nc, String feature_title) {
        // The feature_nc value doubles as the analytics event id.
        MobclickAgent.onEvent(context, feature_nc);
        Intent intent = new Intent(context, NewsFeatureA.class);
        intent.putExtra("theme", theme);
        intent.putExtra("feature_news_column", feature_news_column);
        intent.putExtra("feature_nc", feature_nc);
        intent.putExtra("feature_title", feature_title);
        ((Activity) context).startActivity(intent);
    }

    public static void openPriceInfoMiddle(Context context, String tempcode) {
        Intent intent = new Intent(context, TPriceInfoDrawMiddleA.class);
        intent.putExtra("ExCodeT", tempcode);
        Activity a = (Activity) context;
        a.startActivity(intent);
        // Called right after startActivity so the fade applies to this transition; it needs an
        // Activity context.
        a.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public static void startPriceInfo(Context context, String flag, String come4, String controller,
                                      String previousPage, String exCode, String exName,
                                      int checkPosition, List<PriceData> list) {
        Intent intent = createPriceInfoIntent(context, flag, come4, controller, previousPage, exCode, exName, checkPosition, list);
        context.startActivity(intent);
    }

    public static Intent createPriceInfoIntent(Context context, String flag, String come4, String controller,
                                               String previousPage, String exCode, String exName,
                                               int checkPosition, List<PriceData> list) {
        Intent intent = new Intent(context, PriceInfoDrawA.class);
        Bundle bundle = buildPriceInfoBundle(flag, come4, controller, previousPage, exCode, exName, checkPosition, list);
        intent.putExtras(bundle);
        return intent;
    }

    public static Bundle buildPriceInfoBundle(String flag, String come4, String controller,
                                              String previousPage, String exCode, String exName,
                                              int checkPosition, List<PriceData> list) {
        Bundle bundle = new Bundle();
        bundle.putString("flag", flag);
        bundle.putString("come4", come4);
        bundle.putString("controller", controller);
        // previousPage is stored under the key selected.
        bundle.putString("selected", previousPage);
        bundle.putString("exCode", exCode);
        bundle.putString("exName", exName);
        bundle.putInt("checkPosition", checkPosition);
        // The list must be an ArrayList at runtime or the cast throws ClassCastException. A null
        // list is stored as null.
        bundle.putParcelableArrayList("priceInfoListData", (ArrayList<? extends Parcelable>) list);
        return bundle;
    }

    public static void openImageZoom(Context context, int theme, String... params) {
        Intent intent = new Intent(context, NewsDetailImgZoomA.class);
        Bundle b = buildImageZoomBundle(params);
        b.putInt("theme", theme);
        intent.putExtras(b);
        context.startActivity(intent);
    }

    public static void openImageZoomByFlag(Context context, boolean isNightMode, String... params) {
        // Night mode maps to theme 1 and day mode to 0.
        openImageZoom(context, isNightMode ? 1 : 0, params);
    }

    public static void openImageZoom(Context context, String... params) {
        openImageZoom(context, 0, params);
    }

    public static Bundle buildImageZoomBundle(String... params) {
        Bundle bundle = new Bundle();
        // Uses the same fall-through as buildNewsDetailBundle. For example, two params give
        // image_zoom_url=params[1] and come4=params[0].
        switch (params.length) {
            case 4: bundle.putString("image_zoom_url_array", params[3]);
            case 3: bundle.putString("image_zoom_title", params[2]);
            case 2: bundle.putString("image_zoom_url", params[1]);
            case 1: bundle.putString("come4", params[0]);
        }
        return bundle;
    }

    public static void openModule(Context context, String moduleName, Class<?> cls) {
        // The event id is the module name prefixed with M_, so news becomes M_news.
        MobclickAgent.onEvent(context, "M_" + moduleName);
        context.startActivity(new Intent(context, cls));
    }

    public static void openModuleWithBundle(Context context, String moduleName, Bundle bundle, Class<?> cls) {
        MobclickAgent.onEvent(context, "M_" + moduleName);
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    public static void openActivity(Context context, Bundle bundle, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    public static void openActivityForResult(Context context, Bundle bundle, Class<?> cls, int requestCode) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    public static void openActivityByName(Context context, Bundle bundle, String className) {
        // A null className throws on trim, and a blank or whitespace-only name starts nothing. The
        // class is resolved within the context's own package.
        if (!TextUtils.isEmpty(className.trim())) {
            Intent intent = new Intent();
            intent.setClassName(context, className);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            context.startActivity(intent);
        }
    }

    public static void openActivity(Context context, Class<?> cls) {
        context.startActivity(new Intent(context, cls));
    }

    // ==================== Web 导航 ====================

    public static void logEventAndOpenLink(Context context, String event, String url, String fallbackUrl) {
        // The event is logged even when empty, unlike logEventAndOpenLinkPlain and
        // logEventAndOpenWebLink, which skip an empty one.
        MobclickAgent.onEvent(context, event);
        openLinkPlain(context, url, fallbackUrl);
    }

    public static void openLink(Context context, String url, String title) {
        WebNavigator.startNightWebActivity(context, url, title);
    }

    public static void openLinkPlain(Context context, String title, String url) {
        WebNavigator.startWebActivity(context, title, url);
    }

    public static void logEventAndOpenLinkPlain(Context context, String event, String url, String fallbackUrl) {
        if (!TextUtils.isEmpty(event)) {
            MobclickAgent.onEvent(context, event);
        }
        // The event string is also passed on to the X5 web activity, so openWebLink forwards an
        // empty string here.
        WebNavigator.startX5WebActivity(context, event, url, fallbackUrl);
    }

    public static void openWebLink(Context context, String url, String fallbackUrl) {
        logEventAndOpenLinkPlain(context, "", url, fallbackUrl);
    }

    public static void logEventAndOpenWebLink(Context context, String event, String title, String url) {
        if (!TextUtils.isEmpty(event)) {
            MobclickAgent.onEvent(context, event);
        }
        // As above, the event string is forwarded to the dialog web activity, and
        // openWebLinkTitled passes an empty one.
        WebNavigator.startWebDialogActivity(context, event, title, url);
    }

    public static void openHttpUrl(Context context, String url) {
        openHttpUrlWithEvent(context, null, url);
    }

    public static void openWebLinkTitled(Context context, String title, String url) {
        logEventAndOpenWebLink(context, "", title, url);
    }

    public static void openHttpUrlWithEvent(Context context, String event, String url) {
        // An empty or null URL does nothing. The event is logged before the scheme test, so a
        // non-web URL still records it.
        if (!TextUtils.isEmpty(url)) {
            if (!TextUtils.isEmpty(event)) {
                MobclickAgent.onEvent(context, event);
            }
            if (url.startsWith("http:") || url.startsWith("https:")) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri uri = Uri.parse(url);
                intent.setData(uri);
                context.startActivity(intent);
            }
        }
    }

    public static void openAppMarket(Context context, boolean isNightMode) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=com.elvinex.live.finance"));
        // If no installed app handles the market URI, startActivity throws and a toast is shown
        // instead.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            MyApplication.setToast("抱歉，设备上没有找到可以打分的软件");
        }
    }

    // ==================== 分享 ====================

    public static void shareContent(Context context, int theme, String id, String url, RefreshableView rv) {
        // Passes current=false with no title or image. A new dialog is created on every call.
        shareContentFull(context, false, theme, id, url, null, null, rv);
    }

    public static void shareContentFull(Context context, int theme, String id, String url,
                                        String shareTitle, String imgUrl, RefreshableView rv) {
        shareContentFull(context, false, theme, id, url, shareTitle, imgUrl, rv);
    }

    public static void shareContentFull(Context context, boolean current, int theme, String id,
                                        String url, String shareTitle, String imgUrl,
                                        RefreshableView rv) {
        // Title and image may be null; they are set on the dialog as given before show(current)
        // displays it.
        ShareDialog sd = new ShareDialog(context, theme, id, rv);
        sd.setShareUrl(url);
        sd.setShareTitle(shareTitle);
        sd.setShareImage(imgUrl);
        sd.show(current);
    }

    public static void shareContentWithFlag(Context context, boolean current, int theme,
                                            String id, String url, RefreshableView rv) {
        // 为分享链接追加 share=android 参数
        if (!url.contains("&share=android")) {
            // The separator depends on whether a query already exists: page.html becomes
            // page.html?share=android, and page?a=1 becomes page?a=1&share=android. A URL already
            // containing &share=android is left unchanged, and a null url throws
            // NullPointerException.
            if (url.contains("?")) {
                url = url.concat("&share=android");
            } else {
                url = url.concat("?share=android");
            }
        }
        shareContentFull(context, current, theme, id, url, null, null, rv);
    }

    public static void shareContentWithTitle(Context context, int theme, String id, String url,
                                             String shareTitle, RefreshableView rv) {
        shareContentFull(context, theme, id, url, shareTitle, null, rv);
    }

    public static void shareContent(Context context, int theme, String id, String shareUrl, String shareCode) {
        // rv is null here, and instead of show the dialog receives shareCode through shareByCode.
        // The URL gets the same share=android suffix as in shareContentWithFlag.
        ShareDialog shareDialog = new ShareDialog(context, theme, id, null);
        // 为分享链接追加 share=android 参数
        if (!shareUrl.contains("&share=android")) {
            if (shareUrl.contains("?")) {
                shareUrl = shareUrl.concat("&share=android");
            } else {
                shareUrl = shareUrl.concat("?share=android");
            }
        }
        shareDialog.setShareUrl(shareUrl);
        shareDialog.setShareImage(null);
        shareDialog.setShareTitle(null);
        shareDialog.shareByCode(shareCode);
    }

    public static void shareApp(Context context) {
        // Routes through openWebView with come4 set to shareApp and the menu type set to
        // menu_type_share.
        openWebView(context, "shareApp", "menu_type_share", "分享好友", "https://3g.newsapp.example/app/share/m.php");
    }

    public static void openWebView(Context context, String come4, String menuType, String title, String url) {
        Intent intent = new Intent(context, AppWebViewX5A.class);
        // come4 is added only when non-empty; the menu type, title and URL are always put, even if
        // null.
        if (!TextUtils.isEmpty(come4)) {
            intent.putExtra("come4", come4);
        }
        intent.putExtra("web_menu_type", menuType);
        intent.putExtra("web_title", title);
        intent.putExtra("web_url", url);
        context.startActivity(intent);
    }
}
