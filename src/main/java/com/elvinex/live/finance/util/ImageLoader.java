/*
 * Wraps Glide so callers can load remote URLs or drawable resources into an ImageView with
 * optional rounding, placeholder/error images and disk caching. Every remote URL passes through
 * ServerSetting.map before loading, and most option sets are assembled by the two
 * buildRequestOptions overloads. The url-first loadImage chain ends in a worker that loads on any
 * network. The placeholder-first overloads route through loadImageIfAllowed, which consults
 * isImageLoadAllowed unless force is set; this is how the wifi-only setting from AppSettings is
 * honored.
 */
package com.elvinex.live.finance.util;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.elvinex.live.finance.R;
import com.elvinex.live.finance.m131.news.RoundedCorners;
import com.elvinex.live.finance.m131.news.RoundedCorners;
import com.elvinex.live.finance.m151.login.UserPrefs;
import com.elvinex.live.finance.m152.util.AppSettings;
import com.elvinex.live.finance.network.ServerSetting;

/**
 * 图片加载封装（基于 Glide）
 * 统一处理用户头像、新闻图片等的加载
 */
public class ImageLoader {

    /** 加载用户头像，使用默认头像作为占位图 */
    public static void loadUserAvatar(Context context, ImageView view, boolean round) {
        // Reads the stored avatar URL from UserPrefs. The default avatar drawable serves as both
        // placeholder and error image, and disk caching is on.
        String avatar = UserPrefs.getAvatar(context);
        loadImage(context, view, avatar, R.drawable.m151user_default_img, round);
    }

    /** 清理 Glide 缓存 */
    public static void clearImageCache(Context context) {
        // Only Glide's in-memory cache is cleared; the disk cache keeps its files.
        Glide.get(context).clearMemory();
    }

    /** 加载网络图片，使用默认头像作为占位图，并做圆角处理 */
    public static void loadImage(Context context, ImageView view, String url) {
        // Uses the default avatar as placeholder and turns rounding on, and the five-argument
        // overload then turns disk caching on.
        loadImage(context, view, url, R.drawable.m151user_default_img, true);
    }

    /**
     * Disables animations. A placeholder of zero or below, such as the -1 passed by
     * loadImageNoPlaceholder, leaves both placeholder and error image unset; a positive id is used
     * for both.
     */
    public static RequestOptions buildRequestOptions(@DrawableRes int placeholder) {
        RequestOptions options = new RequestOptions().dontAnimate();
        if (placeholder > 0) {
            options = options.placeholder(placeholder).error(placeholder);
        }
        return options;
    }

    public static RequestOptions buildRequestOptions(Context context, @DrawableRes int placeholder,
                                                     boolean round, boolean diskCache) {
        RequestOptions options = buildRequestOptions(placeholder);
        if (round) {
            options = options.transform(new RoundedCorners(context));
        }
        if (diskCache) {
            // DiskCacheStrategy.ALL caches both the downloaded source and the transformed result.
            // When diskCache is false, Glide's default strategy applies.
            options = options.diskCacheStrategy(DiskCacheStrategy.ALL);
        }
        return options;
    }

    /** 加载网络图片到ImageView，支持圆角和缓存 */
    public static void loadImage(Context context, ImageView view, String url, @DrawableRes int placeholder) {
        loadImage(context, view, url, placeholder, true);
    }

    /** 加载网络图片到ImageView，支持圆角 */
    public static void loadImage(Context context, ImageView view, String url, int placeholder, boolean round) {
        loadImage(context, view, url, placeholder, round, true);
    }

    /**
     * Final worker of the url-first chain. No wifi-only check is made here, so the image loads on
     * any network.
     */
    public static void loadImage(Context context, ImageView view, String url, int placeholder, boolean round, boolean diskCache) {
        Glide.with(context)
           .load(ServerSetting.map(url))
           .apply(buildRequestOptions(context, placeholder, round, diskCache))
           .into(view);
    }

    /** 加载本地资源图片 */
    public static void loadResourceImage(Context context, ImageView view, int resId, boolean round) {
        // Loads a drawable resource id with the default avatar as fallback and disk caching on. No
        // URL mapping is involved.
        Glide.with(context)
           .load(resId)
           .apply(buildRequestOptions(context, R.drawable.m151user_default_img, round, true))
           .into(view);
    }

    /** force 为 true 时忽略仅 WiFi 加载图片的设置 */
    public static void loadImageIfAllowed(Context context, ImageView view, int placeholder, String url, boolean force, boolean round, boolean diskCache) {
        // force skips the wifi-only check. When loading is not allowed, nothing is called on the
        // view, so it keeps whatever it showed before.
        if (force || isImageLoadAllowed(context)) {
            Glide.with(context)
               .load(ServerSetting.map(url))
               .apply(buildRequestOptions(context, placeholder, round, diskCache))
               .into(view);
        }
    }

    public static void loadImageNoPlaceholder(Context context, ImageView view, String url) {
        // Passing -1 makes buildRequestOptions skip placeholder and error images. force is true,
        // so the wifi-only setting is ignored.
        loadImageIfAllowed(context, view, -1, url, true, false, false);
    }

    public static void loadImageWithPlaceholder(Context context, ImageView view, int placeholder, String url) {
        loadImageIfAllowed(context, view, placeholder, url, true, false, false);
    }

    /**
     * Unlike the url-first overloads, this placeholder-first variant loads without rounding or
     * disk caching, and force=true makes it ignore the wifi-only setting.
     */
    public static void loadImage(Context context, ImageView view, int placeholder, String url) {
        loadImageIfAllowed(context, view, placeholder, url, true, false, false);
    }

    public static void loadImage(Context context, ImageView view, int placeholder, String url, boolean round) {
        // This overload and the next pass force=false, so they obey the wifi-only setting.
        loadImageIfAllowed(context, view, placeholder, url, false, round, false);
    }

    public static void loadImage(Context context, ImageView view, int placeholder, String url, boolean round, boolean diskCache) {
        loadImageIfAllowed(context, view, placeholder, url, false, round, diskCache);
    }

    public static void loadImageIfAllowed(Context context, String url, ImageView view, int placeholder) {
        // Options here set only a placeholder: no error image, no dontAnimate, no rounding and no
        // disk strategy.
        if (isImageLoadAllowed(context)) {
            Glide.with(context)
               .load(ServerSetting.map(url))
               .apply(new RequestOptions().placeholder(placeholder))
               .into(view);
        }
    }

    public static void loadRoundedImage(Context context, String url, ImageView view, int placeholder) {
        if (isImageLoadAllowed(context)) {
            Glide.with(context)
               .load(ServerSetting.map(url))
               .apply(new RequestOptions().centerCrop().placeholder(placeholder).transform(new RoundedCorners(context)))
               .into(view);
        }
    }

    public static void loadCircleImage(Context context, String url, ImageView view, int placeholder) {
        if (isImageLoadAllowed(context)) {
            Glide.with(context)
               .load(ServerSetting.map(url))
               .apply(new RequestOptions().placeholder(placeholder).transform(new RoundedCorners(context)))
               .into(view);
        }
    }

    public static boolean isImageLoadAllowed(Context context) {
        // True when the wifi-only setting is off, or when it is on and wifi is connected. For
        // example, with the setting on and only mobile data available, the result is false.
        return !AppSettings.isOnlyWifiPic(context) ||
               (AppSettings.isOnlyWifiPic(context) && NetworkUtils.isWifiConnected(context));
    }
}
