/*
 * Answers each widget list request with a new AppWidgetCustomFactory built on the application
 * context and the request intent, so no short-lived context is kept.
 */
package com.elvinex.live.finance.m124.services;

import android.content.Intent;
import android.widget.RemoteViewsService;

import com.elvinex.live.finance.m124.provider.AppWidgetCustomFactory;

/**
 * Hands the custom-quotes widget's list its rows.
 */
public class WidgetService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new AppWidgetCustomFactory(getApplicationContext(), intent);
    }
}
