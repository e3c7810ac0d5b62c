/*
 * Attaches OrderPayA's progress bar field to the pb view found under the given root, and clears it
 * on unbind. A missing view makes the constructor throw, and a repeated unbind throws.
 */
package com.elvinex.live.finance.m219.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elvinex.live.finance.R;

public class OrderPayA_ViewBinding implements Unbinder {

	private OrderPayA target;

	@UiThread
	public OrderPayA_ViewBinding(OrderPayA target, View source) {
		this.target = target;

		target.pb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'pb'", ProgressBar.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		OrderPayA target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.pb = null;
	}
}
