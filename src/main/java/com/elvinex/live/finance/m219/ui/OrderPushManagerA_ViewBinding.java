/*
 * Connects OrderPushManagerA to its layout. The constructor looks up each required view by ID and
 * stores it in the matching field. It routes clicks on the notification row, submit button, test
 * row and token row to onViewClicked. The clickable views are also kept here so unbind can remove
 * their listeners after clearing the fields; unbind works once and throws if called again.
 */
package com.elvinex.live.finance.m219.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elvinex.live.finance.R;

/**
 * 推送通知设置
 */
public class OrderPushManagerA_ViewBinding implements Unbinder {

	private OrderPushManagerA target;

	/**
	 * These references exist only so unbind can detach listeners. The token row has no field on
	 * the target, so this is its only reference.
	 */
	private View notifyView;
	private View submitView;
	private View layoutTestView;
	private View layoutTokenView;

	@UiThread
	public OrderPushManagerA_ViewBinding(final OrderPushManagerA target, View source) {
		this.target = target;

		target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
		target.myAwesomeToolbar = Utils.findRequiredViewAsType(source, R.id.my_awesome_toolbar, "field 'myAwesomeToolbar'", Toolbar.class);

		// Lookup and cast are split because the raw view is also needed for the listener. Each
		// step throws if the ID is missing or the type is wrong.
		View noitfyManager = Utils.findRequiredView(source, R.id.noitfyManager, "field 'noitfyManager' and method 'onViewClicked'");
		target.noitfyManager = Utils.castView(noitfyManager, R.id.noitfyManager, "field 'noitfyManager'", TextView.class);
		notifyView = noitfyManager;
		// The debouncing listener ignores further clicks until the main thread has posted back, so
		// a fast double tap calls onViewClicked once.
		noitfyManager.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		target.checkToken = Utils.findRequiredViewAsType(source, R.id.checkToken, "field 'checkToken'", TextView.class);

		View submit = Utils.findRequiredView(source, R.id.submitToken, "field 'submit' and method 'onViewClicked'");
		target.submit = Utils.castView(submit, R.id.submitToken, "field 'submit'", TextView.class);
		submitView = submit;
		submit.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		target.infoToken = Utils.findRequiredViewAsType(source, R.id.infoToken, "field 'infoToken'", TextView.class);
		target.checkTest = Utils.findRequiredViewAsType(source, R.id.check_test, "field 'checkTest'", TextView.class);
		target.infoTest = Utils.findRequiredViewAsType(source, R.id.info_test, "field 'infoTest'", TextView.class);

		View layoutTest = Utils.findRequiredView(source, R.id.layout_test, "field 'layoutTest' and method 'onViewClicked'");
		target.layoutTest = Utils.castView(layoutTest, R.id.layout_test, "field 'layoutTest'", LinearLayout.class);
		layoutTestView = layoutTest;
		layoutTest.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});

		target.token_value = Utils.findRequiredViewAsType(source, R.id.token_value, "field 'token_value'", TextView.class);

		// This row is bound only for clicks, so its description names just the method.
		layoutTokenView = Utils.findRequiredView(source, R.id.layout_token, "method 'onViewClicked'");
		layoutTokenView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		OrderPushManagerA target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.title = null;
		target.myAwesomeToolbar = null;
		target.noitfyManager = null;
		target.checkToken = null;
		target.submit = null;
		target.infoToken = null;
		target.checkTest = null;
		target.infoTest = null;
		target.layoutTest = null;
		target.token_value = null;
		// Removing the listeners stops the views from reaching the target through their click
		// callbacks after unbinding.
		notifyView.setOnClickListener(null);
		notifyView = null;
		submitView.setOnClickListener(null);
		submitView = null;
		layoutTestView.setOnClickListener(null);
		layoutTestView = null;
		layoutTokenView.setOnClickListener(null);
		layoutTokenView = null;
	}
}
