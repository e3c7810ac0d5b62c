/*
 * Wraps AdViewBinder.bindAdText for common ad views, adding the "ADVERT_" prefix to a suffix and
 * locating the view by id, and it opens ad or plain links by key.
 */
package com.elvinex.live.finance.ad.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.util.NavigationHelper;

public class AdViewHelper {

    public static void showLayoutAdSlot(Context context, RelativeLayout layout, String adSuffix) {
        AdViewBinder.bindAdText(context, layout, "ADVERT_" + adSuffix);
    }

    /**
     * 用于右侧小广告条
     */
    public static void showRightAd(Context context, String adSuffix) {
        // The context must be an Activity or the cast throws; if the activity has no adViewRight
        // view, bindAdText receives null and returns doing nothing.
        AdViewBinder.bindAdText(context, ((Activity) context).findViewById(R.id.adViewRight),
                "ADVERT_" + adSuffix);
    }

    public static void showLeftAd(Context context, String adSuffix) {
        AdViewBinder.bindAdText(context, ((Activity) context).findViewById(R.id.adViewLeft),
                "ADVERT_" + adSuffix);
    }

    /**
     * 如果adview被包含在一个view里
     */
    public static void showRightAdInView(Context context, View rootView, String adSuffix) {
        AdViewBinder.bindAdText(context, rootView.findViewById(R.id.adViewRight),
                "ADVERT_" + adSuffix);
    }

    public static void openAdOrLink(Context context, String key, String title, String link) {
        // With no key, the link opens through openWebLink; with a key, logEventAndOpenLinkPlain
        // handles it and is given the key.
        if (TextUtils.isEmpty(key)) {
            NavigationHelper.openWebLink(context, title, link);
        } else {
            NavigationHelper.logEventAndOpenLinkPlain(context, key, title, link);
        }
    }

}
