/*
 * Base activity whose window is always translucent under the status bar: setContentView(int)
 * inflates the layout, wires the toolbar, then sets the translucent-status flag on KitKat and
 * later. It calls PushAgent.onAppStart on create and SystemUtils.setSecureWindow on each resume.
 * It switches to fullscreen system UI when focus returns with landscape requested. Root padding
 * uses a cached root view and status bar height, and layouts without a root view are skipped.
 */
package com.elvinex.live.finance.m000.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.util.NotifyWindowHelper;
import com.elvinex.live.finance.util.ResourceUtils;
import com.elvinex.live.finance.util.ScreenUtils;
import com.elvinex.live.finance.m152.util.SystemUtils;
import com.umeng.message.PushAgent;

public class BaseTransparentA extends AppCompatActivity {

	/**
	 * Cached height; 0 means not read yet, so a reported 0 triggers another lookup next time.
	 */
	private int statusBarHeight = 0;
	/**
	 * Set on the first successful lookup and cleared in onDestroy.
	 */
	private ViewGroup rootGroup;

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
		setToolBar();
		// Runs after setToolBar, so every layout set this way is translucent whether or not it
		// later asks for padding.
		setTranslucentStatus();
	}

	/**
	 * 根布局顶部留出状态栏高度
	 */
	public void setPaddingTopStatus(boolean enable) {
		// When the lookup finds no root view the method returns without caching, so a later call
		// can still find one.
		if (enable) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				if (rootGroup == null) {
					rootGroup = (ViewGroup) findViewById(R.id.root);
					if (rootGroup == null) {
						return;
					}
				}
				// Example: a first enabling call that gets 63 from ScreenUtils stores it, and
				// later calls pad to 63 without asking again.
				if (statusBarHeight == 0) {
					statusBarHeight = ScreenUtils.getStatusBarHeight(this);
				}
				rootGroup.setPadding(0, statusBarHeight, 0, 0);
			}
		} else {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				if (rootGroup == null) {
					rootGroup = (ViewGroup) findViewById(R.id.root);
					if (rootGroup == null) {
						return;
					}
				}
				// Disabling zeroes all four sides, including any side padding set in XML.
				rootGroup.setPadding(0, 0, 0, 0);
			}
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
				// The comparison is exact, so other landscape constants fall through and show the
				// bars.
				getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
						| View.SYSTEM_UI_FLAG_FULLSCREEN);
			} else {
				getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
			}
		}
	}

	public void setNotifyWindowColor(int color) {
		// Passes only the color; the translucent flag comes from setContentView(int), not from
		// this method.
		NotifyWindowHelper notifyWindowHelper = new NotifyWindowHelper(this);
		notifyWindowHelper.setColor(color);
	}

	/**
	 * 是否沉浸起效
	 */
	public void setTranslucentStatus() {
		// Below KitKat this does nothing.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus2(true);
		}
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setTranslucentStatus2(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		// Only the translucent-status bit is added or removed; the other window flags are kept.
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);

	}

	protected void setToolBar() {
		Toolbar myToolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
		// Layouts without my_awesome_toolbar skip the action bar setup.
		if (myToolbar != null) {
			setSupportActionBar(myToolbar);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowTitleEnabled(false);
		}
	}

	@Override
	public Resources getResources() {

		// Every call applies ResourceUtils.applyFontScale to the framework Resources.
		return ResourceUtils.applyFontScale(super.getResources());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the cached view reference along with the activity.
		rootGroup = null;
	}

	public Context getContext() {
		return this;
	}
}
