/*
 * Gson model with the same three fields as ImmData: code, name and a list of dated records.
 */
package com.elvinex.live.finance.m315.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ImmInfoData {
	@SerializedName("code")
	public String code;
	@SerializedName("name")
	public String name;
	@SerializedName("data")
	public List<ImmDataItem> data;

}
