/*
 * Binds ads stored in the "com.fx678.finance.ad" preferences to views. Each ad is read under the
 * prefixes "key", "title", "url", "image_url" and "flag" plus its ad key, and it is shown only
 * when "key"+adKey equals the ad key itself. Clicks go to
 * NavigationHelper.logEventAndOpenLinkPlain with the key, title and link. A separate boolean in
 * "prefs_read_news", set by markAdShown, suppresses the image ads and slot ads once set. Slot keys
 * come from AdSlots, and when a slot is empty bindAdSlot falls back to the P1 title and link from
 * ConfigPrefs.
 */
package com.elvinex.live.finance.ad.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.util.ImageLoader;
import com.elvinex.live.finance.util.NavigationHelper;
import com.elvinex.live.finance.util.ViewFinder;
import com.elvinex.live.finance.config.data.ConfigPrefs;
import com.elvinex.live.finance.m152.util.ThemeSettings;

public class AdViewBinder {

    public static void bindAdText(final Context context, View layout, final String adKey) {
        // An empty key or null view or context returns without changing the layout's visibility at
        // all.
        if (TextUtils.isEmpty(adKey) || layout == null || context == null) {
            return;
        }
        SharedPreferences sharedPrefs = context.getSharedPreferences("com.fx678.finance.ad",
                Context.MODE_PRIVATE);
        String id = sharedPrefs.getString("key" + adKey, "");
        if (adKey.equals(id)) {
            final String actionLink = sharedPrefs.getString("url" + adKey, "");
            // If the title is missing, "广告位" is shown as the text.
            final String actionText = sharedPrefs.getString("title" + adKey, "广告位");
            String adFlag = sharedPrefs.getString("flag" + adKey, "广告位");
            TextView textViewLeft = (TextView) layout.findViewById(R.id.adText);
            textViewLeft.setText(actionText);
            layout.setVisibility(View.VISIBLE);
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NavigationHelper.logEventAndOpenLinkPlain(context, adKey, actionText, actionLink);
                }
            });
        } else {
            // When the slot is not configured, the layout is hidden and made non-clickable so a
            // listener set by an earlier bind cannot fire.
            layout.setClickable(false);
            layout.setVisibility(View.GONE);
        }
    }

    /**
     * Same flow as bindAdText, but the ticker layout also fills its flag label from "flag"+adKey,
     * with its own default texts.
     */
    public static void bindTickerAd(final Context context, View layout, final String adKey) {
        if (TextUtils.isEmpty(adKey) || layout == null || context == null) {
            return;
        }
        SharedPreferences sharedPrefs = context.getSharedPreferences("com.fx678.finance.ad",
                Context.MODE_PRIVATE);
        String id = sharedPrefs.getString("key" + adKey, "");
        if (adKey.equals(id)) {
            final String actionLink = sharedPrefs.getString("url" + adKey, "");
            final String actionText = sharedPrefs.getString("title" + adKey, "每日财经资讯");
            String adFlag = sharedPrefs.getString("flag" + adKey, "广告");
            TextView textViewLeft = (TextView) layout.findViewById(R.id.ad_text);
            textViewLeft.setText(actionText);
            TextView tvFlag = (TextView) layout.findViewById(R.id.ad_flag);
            tvFlag.setText(adFlag);
            layout.setVisibility(View.VISIBLE);
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NavigationHelper.logEventAndOpenLinkPlain(context, adKey, actionText, actionLink);
                }
            });
        } else {
            layout.setClickable(false);
            layout.setVisibility(View.GONE);
        }
    }

    public static boolean isAdShown(Context context, String adSuffix) {
        // The flag key is "AppAdADVERT_" plus the suffix, and the default is false, so an ad
        // counts as not yet shown until markAdShown has stored true for the same suffix.
        return context.getSharedPreferences("prefs_read_news", Context.MODE_PRIVATE)
                .getBoolean("AppAdADVERT_" + adSuffix, false);
    }

    public static void markAdShown(Context context, String adSuffix) {
        context.getSharedPreferences("prefs_read_news", Context.MODE_PRIVATE).edit()
                .putBoolean("AppAdADVERT_" + adSuffix, true)
                .apply();
    }

    public static void showLayoutAd(Context context, RelativeLayout layout, String adSuffix) {
        // The preference key gets the "ADVERT_" prefix while the shown flag uses the bare suffix,
        // so markAdShown(context, adSuffix) with the same suffix hides this ad.
        showLayoutAdImage(context, layout, "ADVERT_" + adSuffix, adSuffix);
    }

    public static void showLayoutAdImage(final Context context, RelativeLayout layout, final String adKey, String adSuffix) {
        SharedPreferences sharedPrefs = context.getSharedPreferences("com.fx678.finance.ad",
                Context.MODE_PRIVATE);
        String id = sharedPrefs.getString("key" + adKey, "");
        boolean hasAd = adKey.equals(id);
        boolean adShown = isAdShown(context, adSuffix);
        // The image ad appears only when it is configured and not yet marked shown; otherwise the
        // whole layout is hidden.
        if (hasAd && !adShown) {
            final String actionLink = sharedPrefs.getString("url" + adKey, "");
            String imgUrl = sharedPrefs.getString("image_url" + adKey, "");
            final String actionText = sharedPrefs.getString("title" + adKey, " ");
            layout.setVisibility(View.VISIBLE);
            ImageView adImageView = (ImageView) layout
                    .findViewById(R.id.openAD);
            // Only the image view receives the click handler, not the surrounding layout.
            adImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NavigationHelper.logEventAndOpenLinkPlain(context, adKey, actionText, actionLink);
                }
            });
            ImageLoader.loadImageNoPlaceholder(context, adImageView, imgUrl);
        } else {
            layout.setVisibility(View.GONE);
        }
    }

    /**
     * 显示行情列表广告位的图片广告
     */
    public static void showAd(Context context, View layout) {
        // getMarketListSlot saves the rotation index, so each call moves on to the next configured
        // market list slot.
        showAdForSlot(context, layout, AdSlots.getMarketListSlot(context), true);
    }

    public static void showAdForSlot(final Context context, View layout, final String adKey, boolean useDarkBg) {
        SharedPreferences sharedPrefs = context.getSharedPreferences("com.fx678.finance.ad",
                Context.MODE_PRIVATE);
        String id = sharedPrefs.getString("key" + adKey, "");
        // The shown check uses the full key here, so for "ADVERT_MARKET_LIST_1" it reads
        // "AppAdADVERT_ADVERT_MARKET_LIST_1".
        if (!adKey.equals(id) || isAdShown(context, adKey)) {
            layout.setVisibility(View.GONE);
            return;
        }
        String imgUrl = sharedPrefs.getString("image_url" + adKey, "");
        String title = sharedPrefs.getString("title" + adKey, " ");
        String link = sharedPrefs.getString("url" + adKey, "");
        renderAd(context, layout, adKey, imgUrl, title, link, useDarkBg);
    }

    public static void renderAd(final Context context, View adView, final String adKey, String imgUrl,
                                final String actionText, final String actionLink, boolean useDarkBg) {
        // renderAd does no configuration or shown check of its own; callers must decide first that
        // the ad should be visible.
        adView.setVisibility(View.VISIBLE);
        ImageView marketList = (ImageView) adView.findViewById(R.id.openAD);
        marketList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationHelper.logEventAndOpenLinkPlain(context, adKey, actionText, actionLink);
            }
        });

        // The instruction label is optional in the layout: if it is absent, nothing happens, and
        // an empty title hides it.
        TextView instructionView = (TextView) ViewFinder.find(adView, R.id.ad_instruction);
        if (instructionView != null) {
            if (TextUtils.isEmpty(actionText)) {
                instructionView.setVisibility(View.GONE);
            } else {
                instructionView.setVisibility(View.VISIBLE);
                instructionView.setText(actionText);
            }
        }

        /** 夜间模式下使用深色背景 */
        if (useDarkBg && ThemeSettings.isDarkMode(context)) {
            View adNightView = adView.findViewById(R.id.ad_night_view);
            if (adNightView != null) {
                adNightView.setVisibility(View.VISIBLE);
            }
            // The image background follows the theme only when useDarkBg is set, so in dark mode
            // the area behind a transparent or still-loading image uses the night colour.
            marketList.setBackgroundResource(R.color.activity_bg_night);
        } else {
            marketList.setBackgroundResource(R.color.activity_bg);
        }

        ImageLoader.loadImageNoPlaceholder(context, marketList, imgUrl);
    }

    public static void showDetailAd(Context context, View layout, String groupKey) {
        // getSlot saves the rotation index, so each detail screen bind advances to the next
        // configured slot of the group.
        String adKey = AdSlots.getSlot(context, groupKey);
        // Only the exact group "ADVERT_MARKET_DETAIL_A" sets preferFeedback, which stops
        // bindAdSlot from falling back to the P1 text when the slot is empty.
        boolean useP2 = TextUtils.equals("ADVERT_MARKET_DETAIL_A", groupKey);
        bindAdSlot(context, adKey, layout, true, useP2, null);
    }

    /** 交易开户广告 **/
    public static void showTradeRealAd(Context context, View layout) {
        showAdSlot(context, "ADVERT_TRADE_REAL", layout);
    }

    /** 交易开户广告(listener未使用) **/
    public static void showTradeRealAdClick(Context context, View layout, View.OnClickListener listener) {
        showAdSlot(context, "ADVERT_TRADE_REAL", layout);
    }

    public static void showAdSlot(Context context, String slotKey, View layout) {
        bindAdSlot(context, slotKey, layout, false, false, null);
    }

    public static void bindAdSlot(final Context context, final String adKey, View layout, boolean enableClick,
                                  boolean preferFeedback, final View.OnClickListener listener) {
        SharedPreferences sharedPrefs = context.getSharedPreferences("com.fx678.finance.ad",
                Context.MODE_PRIVATE);
        String id = sharedPrefs.getString("key" + adKey, "");
        String actionText = "";
        String actionLink = "";
        // A missing url falls back to the P1 link from ConfigPrefs; an unconfigured or
        // already-shown slot leaves the title empty.
        if (adKey.equals(id) && !isAdShown(context, adKey)) {
            actionText = sharedPrefs.getString("title" + adKey, "");
            actionLink = sharedPrefs.getString("url" + adKey, ConfigPrefs.getAdP1Url(context));
        }

        // An empty title, whether the slot is missing, shown or stored blank, hides the ad icon.
        // With preferFeedback the method returns here and leaves the text and click handler as
        // they were; otherwise the P1 title and link replace the slot's values.
        if (TextUtils.isEmpty(actionText)) {
            layout.findViewById(R.id.ad_icon_tv).setVisibility(View.GONE);
            if (preferFeedback) {
                return;
            }
            actionText = ConfigPrefs.getAdP1Title(context);
            actionLink = ConfigPrefs.getAdP1Url(context);
        } else {
            layout.findViewById(R.id.ad_icon_tv).setVisibility(View.VISIBLE);
        }

        final String finalTitle = actionText;
        final String finalUrl = actionLink;
        ((TextView) layout.findViewById(R.id.ad_text)).setText(finalTitle);
        // Click handling is attached only when enableClick is true, so showAdSlot sets the text
        // but adds no handler; when present, the extra listener runs before navigation.
        if (enableClick) {
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(v);
                    }
                    NavigationHelper.logEventAndOpenLinkPlain(context, adKey, finalTitle, finalUrl);
                }
            });
        }
    }

}
