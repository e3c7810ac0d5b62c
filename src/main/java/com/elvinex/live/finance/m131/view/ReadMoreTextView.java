/*
 * Keeps one flag, folded, and swaps maxLines between 3 and unlimited on each click; the END
 * ellipsis only shows while lines are capped.
 */
package com.elvinex.live.finance.m131.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * A text shown in three lines, ending in an ellipsis; a tap shows it all, another folds it again.
 */
public class ReadMoreTextView extends TextView {

    private static final int FOLDED_LINES = 3;

    private boolean folded = true;

    public ReadMoreTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEllipsize(android.text.TextUtils.TruncateAt.END);
        setMaxLines(FOLDED_LINES);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting a click listener makes the whole view clickable, so a tap anywhere on
                // the text toggles it.
                folded = !folded;
                setMaxLines(folded ? FOLDED_LINES : Integer.MAX_VALUE);
            }
        });
    }
}
