/*
 * Gson model of one dated record; numbers arrive as strings, and the detail chart parses sett, vol
 * and open_int as floats.
 */
package com.elvinex.live.finance.m315.data;

import com.google.gson.annotations.SerializedName;

public class ImmDataItem {
	@SerializedName("id")
	public String id;
	@SerializedName("code")
	public String code;
	@SerializedName("name")
	public String name;
	@SerializedName("sett")
	public String sett;
	@SerializedName("date")
	public String date;
	@SerializedName("vol")
	public String vol;
	@SerializedName("open_int")
	public String open_int;

}
