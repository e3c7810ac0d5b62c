/*
 * Plain zone fields that saveZones writes under per-index preference keys.
 */
package com.elvinex.live.finance.m153.data;

public class ZoneItemData  {
	public String name;
	public String en;
	public String country;
	public String falg;
	public String diff;
}
