/*
 * Tab-host base activity built on the framework TabActivity rather than AppCompat. Before
 * inflating, it prepares the window so content is laid out beneath a transparent status bar, then
 * clears the root padding. It also calls SystemUtils.setSecureWindow on each resume and routes
 * resources through ResourceUtils.applyFontScale.
 */
package com.elvinex.live.finance.m000.ui;

import android.app.TabActivity;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.util.NotifyWindowHelper;
import com.elvinex.live.finance.util.ResourceUtils;
import com.elvinex.live.finance.m152.util.SystemUtils;

public class BaseTabActivity extends TabActivity {
	@Override
	protected void onResume() {
		super.onResume();
		SystemUtils.setSecureWindow(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public void setContentView(int layoutResID) {
		// Window flags are set before super.setContentView so they are in place when the layout
		// attaches. From Lollipop on, the translucent flag is cleared, layout extends under the
		// status bar and its color becomes 0, fully transparent. On KitKat only the translucent
		// flag is added, and older versions get neither.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.getDecorView()
					.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(0);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		super.setContentView(layoutResID);
		// After inflation, the padding of the decor's root view is set to zero on all sides.
		getWindow().getDecorView().getRootView().setPadding(0, 0, 0, 0);
	}
	public void setPaddingTopStatus() {

		// Sets all four paddings of ll_root_tab to zero; below KitKat, or without that view,
		// nothing changes.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			ViewGroup mRootView1 = (ViewGroup) findViewById(R.id.ll_root_tab);
			if (mRootView1 != null) {

				mRootView1.setPadding(0, 0, 0, 0);
			}
		}
	}
	public void setNotifyWindowColor(@NonNull int color){
		// Unlike the AppCompat bases, this method adds no translucent flag, and it always enables
		// the helper before passing the color.
		NotifyWindowHelper notifyWindowHelper = new NotifyWindowHelper(this);
		notifyWindowHelper.setEnabled(true);
		notifyWindowHelper.setColor(color);
	}
	@Override
	public Resources getResources() {

		return ResourceUtils.applyFontScale(super.getResources());
	}
}
