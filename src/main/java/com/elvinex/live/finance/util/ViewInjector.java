/*
 * Thin wrappers around ButterKnife.bind, for an activity or for any target whose views sit under a
 * given root view.
 */
package com.elvinex.live.finance.util;

import android.app.Activity;
import android.view.View;

import butterknife.ButterKnife;

public class ViewInjector {

    public static void bind(Activity source) {
        ButterKnife.bind(source);
    }

    public static void bind(Object target, View source) {
        ButterKnife.bind(target, source);
    }

}
