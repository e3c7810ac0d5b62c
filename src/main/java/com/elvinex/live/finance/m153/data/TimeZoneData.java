/*
 * Groups code, services, timestamp and msg strings with a gmttime list of ZoneItemData entries.
 */
package com.elvinex.live.finance.m153.data;

import java.util.List;

/**
 * 时区数据
 */
public class TimeZoneData {

	public String code;
	public String services;
	public String timestamp;
	public String msg;

	public List<ZoneItemData> gmttime;

}
