/*
 * Base activity that behaves differently depending on whether it is embedded. After
 * setContentView(int), a top-level activity gets its toolbar, the top_notify status color and
 * content padded by the status bar height, unless removeWindowColor is true. An activity hosted by
 * a BaseTabActivity or BaseTabA parent pads its ll_root view instead. Toasts go through
 * MyApplication, and every resource passes through ResourceUtils.applyFontScale.
 */
package com.elvinex.live.finance.m000.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.elvinex.live.finance.MyApplication;
import com.elvinex.live.finance.R;
import com.elvinex.live.finance.util.NotifyWindowHelper;
import com.elvinex.live.finance.util.ResourceUtils;
import com.elvinex.live.finance.util.ScreenUtils;
import com.elvinex.live.finance.m152.util.SystemUtils;
import com.elvinex.live.finance.trading.tactivitys.BaseTabA;
import com.umeng.message.PushAgent;

public class BaseACA extends AppCompatActivity {
	/**
	 * Read only inside setContentView(int), so a subclass must set it before that call for it to
	 * have any effect.
	 */
	public boolean removeWindowColor = false;

	@Override
	protected void onResume() {
		super.onResume();
		SystemUtils.setSecureWindow(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PushAgent.getInstance(this).onAppStart();
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// A standalone activity gets the toolbar and status color, its content below the
		// translucent status bar. An activity embedded in a tab parent gets neither.
		if (getParent() == null) {
			setToolBar();
			if (!removeWindowColor) {
				setNotifyWindowColor(R.color.top_notify);
				// Pads android.R.id.content rather than a layout id, so every layout gets the top
				// gap whatever its own ids are.
				findViewById(android.R.id.content).setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
			}
			
		} else {
			// Any other parent type leaves the layout untouched.
			if (getParent() instanceof BaseTabActivity || getParent() instanceof BaseTabA) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
	                // Here the id is ll_root, not root; layouts without it stay unpadded.
	                ViewGroup mRootView1 = (ViewGroup) findViewById(R.id.ll_root);
	                if (mRootView1 != null) {
	                    mRootView1.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
	                }
	            }
			}
		}
	}

	public void setNotifyWindowColor(@NonNull int color) {
		// Delegates with isNight false, so the helper ends up enabled.
		setNotifyWindowColor(color, false);
	}

	public void setNotifyWindowColor(@NonNull int color, boolean isNight) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

			setTranslucentStatus(true);
		}
		NotifyWindowHelper notifyWindowHelper = new NotifyWindowHelper(this);
		// When isNight is true the helper is disabled, but it is still given the color.
		notifyWindowHelper.setEnabled(isNight ? false : true);
		notifyWindowHelper.setColor(color);
	}

	public void setNotifyWindowColor() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

			setTranslucentStatus(true);
		}
		NotifyWindowHelper notifyWindowHelper = new NotifyWindowHelper(this);
		notifyWindowHelper.setEnabled(true);
		notifyWindowHelper.setEnabled(true);
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		// OR sets only the translucent-status bit and AND with its complement clears only that
		// bit; callers here pass true.
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);

	}

	protected void setToolBar() {
		// The null check lets layouts without my_awesome_toolbar keep their default action bar.
		Toolbar myToolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
		if (myToolbar != null) {
			setSupportActionBar(myToolbar);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowTitleEnabled(false);
		}
	}
	/**
	 * toast 统一管理
	 */
	protected void showToast(String msg) {
		// Sends toasts through MyApplication.setToast instead of showing them directly, so all
		// subclasses share its handling.
		MyApplication.setToast(msg);
	}
	
	public void switchTheme() {
	}

	/**
	 * 统一放资源
	 */
	@Override
	public Resources getResources() {

		// Every call applies ResourceUtils.applyFontScale to the framework Resources.
		return ResourceUtils.applyFontScale(super.getResources());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public Context getContext() {
		return this;
	}
}
