/*
 * Wraps findViewById with an unchecked generic cast, so a wrong target type fails with
 * ClassCastException where the caller assigns the result.
 */
package com.elvinex.live.finance.util;

import android.view.View;

/**
 * findViewById on a row or parent view, typed to what the caller assigns.
 */
public class ViewFinder {

    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View parent, int id) {
        return (T) parent.findViewById(id);
    }
}
