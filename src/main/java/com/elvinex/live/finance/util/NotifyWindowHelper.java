/*
 * Adds one tagged view to the activity's decor view, hidden by default, and uses it as a coloured
 * strip over the status bar area. The constructor finds or creates the strip; setEnabled and
 * setColor then change only that shared view.
 */
package com.elvinex.live.finance.util;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Tints the status bar of an activity whose window uses a translucent status bar: a plain view of
 * the status bar's height is laid over the top of the window and given the colour. One tint view
 * serves an activity however often a helper is made for it.
 */
public class NotifyWindowHelper {

    private final View tintView;

    public NotifyWindowHelper(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The Class object serves as the tag, so a later helper for the same window finds the
        // strip an earlier one made.
        View existing = decor.findViewWithTag(NotifyWindowHelper.class);
        if (existing == null) {
            existing = new View(activity);
            existing.setTag(NotifyWindowHelper.class);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getStatusBarHeight(activity));
            params.gravity = Gravity.TOP;
            existing.setLayoutParams(params);
            existing.setVisibility(View.GONE);
            decor.addView(existing);
        }
        tintView = existing;
    }

    /** Shows or hides the tint. */
    public void setEnabled(boolean enabled) {
        tintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    /** The tint colour, from a colour resource. */
    public void setColor(int colorRes) {
        tintView.setBackgroundColor(ContextCompat.getColor(tintView.getContext(), colorRes));
    }
}
