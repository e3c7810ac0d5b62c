/*
 * Connects an AnalystManageBuyedA instance to its layout. The constructor finds the progress bar
 * and title views by ID inside the given root view and stores them in the target's fields. unbind
 * clears those fields, and calling it a second time throws.
 */
package com.elvinex.live.finance.m219.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elvinex.live.finance.R;

public class AnalystManageBuyedA_ViewBinding implements Unbinder {

    private AnalystManageBuyedA target;

    @UiThread
    public AnalystManageBuyedA_ViewBinding(AnalystManageBuyedA target, View source) {
        this.target = target;

        // findRequiredViewAsType throws an exception naming the field if the ID is absent or the
        // view has another type, so the layout must contain both views.
        target.pb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'pb'", ProgressBar.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AnalystManageBuyedA target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.pb = null;
        target.title = null;
    }
}
