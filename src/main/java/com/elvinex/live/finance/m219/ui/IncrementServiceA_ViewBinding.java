/*
 * Attaches IncrementServiceA's progress bar field to the view with ID pb under the given root, and
 * clears it on unbind. The lookup throws if the view is missing, and a second unbind throws
 * because the target was cleared the first time.
 */
package com.elvinex.live.finance.m219.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elvinex.live.finance.R;

/**
 * 增值服务
 */
public class IncrementServiceA_ViewBinding implements Unbinder {

	private IncrementServiceA target;

	@UiThread
	public IncrementServiceA_ViewBinding(IncrementServiceA target, View source) {
		this.target = target;

		target.pb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'pb'", ProgressBar.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		IncrementServiceA target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.pb = null;
	}
}
