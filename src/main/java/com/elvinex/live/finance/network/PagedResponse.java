/*
 * Gson bean for paged list replies that carry code, msg, a more count and a data array.
 */
package com.elvinex.live.finance.network;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PagedResponse<T> {
	
	@SerializedName("code")
	public String code;
	
	@SerializedName("msg")
	public String msg;
	
	//data里面获取到多少条数据
	@SerializedName("more")
	public String more;
	
	@SerializedName("data")
	public ArrayList<T> data;
	
	/**
	 * Parses more as an int, so "20" gives 20; null, empty or non-numeric text such as "abc" falls
	 * back to 30.
	 */
	public int getPageSize() {
		if (!TextUtils.isEmpty(more)) {
			try {
				return Integer.valueOf(more);
			} catch (NumberFormatException e) {
				//Do nothing
			}
		}
		
		return 30;
	}
}
