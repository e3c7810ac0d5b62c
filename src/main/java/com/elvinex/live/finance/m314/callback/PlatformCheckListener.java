/*
 * Callback that PlatformAdapter calls after a row's check state has changed and been saved.
 */
package com.elvinex.live.finance.m314.callback;

import com.elvinex.live.finance.m314.data.PlatformData;

public interface PlatformCheckListener {
	void onPlatformChecked(PlatformData data, boolean isChecked);
}
