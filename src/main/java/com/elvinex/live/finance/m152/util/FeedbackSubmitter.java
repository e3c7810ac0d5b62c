/*
 * Starts the feedback activity through an explicit intent that names the class, and adds the come4
 * extra only when a non-empty value is given.
 */
package com.elvinex.live.finance.m152.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * Opens the feedback form. come4 tells the form where it was opened from ("give_start" for the
 * rating prompt); null for none.
 */
public class FeedbackSubmitter {

    public static void submitFeedback(Context context, String come4) {
        Intent intent = new Intent();
        // The target is named by a string, so renaming or moving that activity is not caught at
        // compile time and fails only when startActivity runs.
        intent.setClassName(context, "com.elvinex.live.finance.m152.ui.AppSuggestA");
        // isEmpty treats null and "" alike, so both leave the extra out instead of sending an
        // empty value.
        if (!TextUtils.isEmpty(come4)) {
            intent.putExtra("come4", come4);
        }
        context.startActivity(intent);
    }
}
