/*
 * Binds the detail activity's progress bar and show_type radio group, and nulls them on unbind.
 */
package com.elvinex.live.finance.m315.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elvinex.live.finance.R;

public class ImmCotReportInfoA_ViewBinding implements Unbinder {
    private ImmCotReportInfoA target;

    @UiThread
    public ImmCotReportInfoA_ViewBinding(ImmCotReportInfoA target, View source) {
        this.target = target;

        target.pb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'pb'", ProgressBar.class);
        target.show_type = Utils.findRequiredViewAsType(source, R.id.show_type, "field 'show_type'", RadioGroup.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ImmCotReportInfoA target = this.target;
        // Unbind works once per binding; repeating it throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.pb = null;
        target.show_type = null;
    }
}
