/*
 * Binds the list activity's progress bar and screenshot button from its layout, and clears both on
 * unbind.
 */
package com.elvinex.live.finance.m315.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elvinex.live.finance.R;

public class ImmCotReportA_ViewBinding implements Unbinder {
    private ImmCotReportA target;

    @UiThread
    public ImmCotReportA_ViewBinding(ImmCotReportA target, View source) {
        this.target = target;

        target.pb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'pb'", ProgressBar.class);
        // The screenshot button is bound as a plain View with no type cast, so any widget type in
        // the layout fits.
        target.take_screen_shot = Utils.findRequiredView(source, R.id.take_screen_shot, "field 'take_screen_shot'");
    }

    @Override
    @CallSuper
    public void unbind() {
        ImmCotReportA target = this.target;
        // Unbind works once; a second call throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.pb = null;
        target.take_screen_shot = null;
    }
}
