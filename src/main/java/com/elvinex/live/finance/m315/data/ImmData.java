/*
 * Gson model of one daily-list entry: a code, its name and a list of dated records.
 */
package com.elvinex.live.finance.m315.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ImmData {
	@SerializedName("code")
	public String code;
	@SerializedName("name")
	public String name;
	@SerializedName("data")
	public List<ImmDataItem> data;

}
