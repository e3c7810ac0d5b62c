/*
 * Creates the Handler lazily on first use; synchronized keeps two threads calling at the same
 * first moment from building two.
 */
package com.elvinex.live.finance.m002.util;

import android.os.Handler;
import android.os.Looper;

/**
 * One Handler on the main looper, to post work to the UI thread from anywhere.
 */
public class MainThreadPoster {

    private static Handler handler;

    public static synchronized Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }
}
