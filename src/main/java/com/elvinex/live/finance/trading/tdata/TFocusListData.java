/*
 * Public string fields describe one listed user; two private flags, isFollow starting true and
 * isFocusStateChange starting false, are read and written only through their boolean accessor
 * pairs.
 */
package com.elvinex.live.finance.trading.tdata;

public class TFocusListData {
	public String headimg;// 用戶（包括交易員）頭像
	public String unionid;// 平台用戶標記id
	public String traderid;// 交易帳號訂閱訂單監察者id
	public String fid;// 跟隋交易記錄id
	public String nickname;// 登錄帳號
	public String mobile;// 交易者手機號
	private boolean isFollow = true;// 是否关注
	private boolean isFocusStateChange = false;// 关注状态是否改变

	public boolean isFollow() {
		return isFollow;
	}

	public void setFollow(boolean isFollow) {
		this.isFollow = isFollow;
	}

	public boolean isFocusStateChange() {
		return isFocusStateChange;
	}

	public void setFocusStateChange(boolean isFocusStateChange) {
		this.isFocusStateChange = isFocusStateChange;
	}

}
