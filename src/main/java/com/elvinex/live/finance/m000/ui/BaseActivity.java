/*
 * Minimal base activity with no push or toolbar setup: it calls SystemUtils.setSecureWindow on
 * every resume, passes all resources through ResourceUtils.applyFontScale and exposes itself
 * through getContext.
 */
package com.elvinex.live.finance.m000.ui;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.app.AppCompatActivity;

import com.elvinex.live.finance.util.ResourceUtils;
import com.elvinex.live.finance.m152.util.SystemUtils;

public class BaseActivity extends AppCompatActivity {

	@Override
	protected void onResume() {
		super.onResume();
		SystemUtils.setSecureWindow(this);
	}


	/**
	 * 统一放资源
	 */
	@Override
	public Resources getResources() {
		
		return ResourceUtils.applyFontScale(super.getResources());
	}
	
	public Context getContext(){
		return this;
	}
}
