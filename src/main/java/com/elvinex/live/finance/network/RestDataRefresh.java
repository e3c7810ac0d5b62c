/*
 * Gson bean for list replies that carry an int refresh and a timestamp alongside code, msg and the
 * data list.
 */
package com.elvinex.live.finance.network;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RestDataRefresh<T> {
	public int refresh;
	public String code;
	public String msg;
	public String timestamp;

	@SerializedName("data")
	public List<T> data;
}
