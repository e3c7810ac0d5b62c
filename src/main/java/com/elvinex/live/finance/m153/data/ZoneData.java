/*
 * Adds list state to a zone item: its index, the combined country and name label, the formatted
 * time and the check flag used for highlighting. toString prints all of these fields.
 */
package com.elvinex.live.finance.m153.data;

public class ZoneData extends ZoneItemData{

	public int position;

	public int state;

	public String country_name;

	public String time;

	public boolean isCheck;

	@Override
	public String toString() {
		return "ZoneData{" +
				"en='" + en + '\'' +
				", position=" + position +
				", name='" + name + '\'' +
				", state=" + state +
				", country='" + country + '\'' +
				", falg='" + falg + '\'' +
				", country_name='" + country_name + '\'' +
				", diff='" + diff + '\'' +
				", time='" + time + '\'' +
				", isCheck=" + isCheck +
				'}';
	}
}
