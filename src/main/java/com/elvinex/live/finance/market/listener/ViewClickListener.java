/*
 * A callback that receives the clicked View itself, so one handler can serve several views.
 */
package com.elvinex.live.finance.market.listener;

import android.view.View;

public interface ViewClickListener {
    void onViewClick(View view);
}
