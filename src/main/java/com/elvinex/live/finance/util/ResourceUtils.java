/*
 * Applies the font scale from MyApplication.getTextSize to the given Resources in place and
 * returns that same instance; every other field of the applied Configuration is left at its
 * default.
 */
package com.elvinex.live.finance.util;

import android.content.res.Configuration;
import android.content.res.Resources;

import com.elvinex.live.finance.MyApplication;

public class ResourceUtils {

    public static Resources applyFontScale(Resources resources) {
        Configuration config = new Configuration();
        config.setToDefaults();
        config.fontScale = MyApplication.getTextSize();
        resources.updateConfiguration(config, resources.getDisplayMetrics());
        return resources;
    }

}
