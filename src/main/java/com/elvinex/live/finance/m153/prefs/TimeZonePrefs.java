/*
 * Stores the zone list and the selected index in one preferences file, and computes the current
 * time string for a zone. saveZones writes a count and five string fields per index. loadZones
 * reads them back into ZoneData rows, and the single-field getters read one field each. Every read
 * falls back to the Const153 array entry at index modulo 29 when the key is absent. Zone times are
 * the seconds from TimeUtils2.getCurrentSeconds shifted by the zone's diff in hours.
 */
package com.elvinex.live.finance.m153.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.elvinex.live.finance.util.TimeUtils2;
import com.elvinex.live.finance.m153.data.Const153;
import com.elvinex.live.finance.m153.data.ZoneData;
import com.elvinex.live.finance.m153.data.ZoneItemData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * 时区sp
 */
public class TimeZonePrefs {

	/**
	 * 获取时区时间
	 * 
	 * @param context
	 * @return
	 */
	public static String getSelectedTime(Context context) {

		// Defaults to index 0 when nothing has been saved.
		int selected = getSelectedPosition(context);

		return getZoneTime(context, selected);
	}

	/**
	 * 获取时区时间
	 * 
	 * @param context
	 * @return
	 */
	public static String getZoneTime(Context context, int selected) {

		try {
			// Float parsing accepts fractional offsets: "-2.5" gives -9000 seconds and "+3" gives
			// 10800. The cast to int truncates any sub-second remainder.
			float ft = Float.parseFloat(getZoneDiff(context, selected));

			String xtime = TimeUtils2.formatTime(Const153.TIME_ZONE_FORMAT,
					TimeUtils2.getCurrentSeconds(context) + (int) (ft * 3600.0F));
			return xtime;
		} catch (NumberFormatException e) {
			// A non-numeric offset falls back to the fixed GMT id of the default entry at
			// selected modulo TIME_ZONE_COUNT.
			return formatTimeInZone(selected % Const153.TIME_ZONE_COUNT);
		}

	}

	/**
	 * 加载时区数据
	 * 
	 * @param context
	 * @return
	 */
	public static List<ZoneData> loadZones(Context context) {
		List<ZoneData> zones = new ArrayList<ZoneData>();

		// 加载保存的数据
		SharedPreferences sp = context.getSharedPreferences(Const153.TIME_ZONE_CONFIG, Context.MODE_PRIVATE);

		// 获取当前选择项
		int selected = sp.getInt(Const153.TIME_ZONE_KEY + Const153.TIME_ZONE_SP_POSITION, 0);
		// 获取记录数据数量
		int count = sp.getInt(Const153.TIME_ZONE_KEY + Const153.TIME_ZONE_SP_COUNT, Const153.TIME_ZONE_COUNT);
		// 循环遍历放置数据
		for (int i = 0; i < count; i++) {
			ZoneData data = new ZoneData();
			// 记录位置
			data.position = i;

			// 设置当前项
			data.isCheck = (i == selected);

			data.name = sp.getString(Const153.TIME_ZONE_KEY + i + Const153.TIME_ZONE_SP_NAME,
					Const153.ZONE_NAME[i % Const153.TIME_ZONE_COUNT]);

			data.en = sp.getString(Const153.TIME_ZONE_KEY + i + Const153.TIME_ZONE_SP_NAME_EN,
					Const153.ZONE_NAME_EN[i % Const153.TIME_ZONE_COUNT]);

			data.country = sp.getString(Const153.TIME_ZONE_KEY + i + Const153.TIME_ZONE_SP_COUNTRY,
					Const153.ZONE_COUNTRY[i % Const153.TIME_ZONE_COUNT]);

			data.falg = sp.getString(Const153.TIME_ZONE_KEY + i + Const153.TIME_ZONE_SP_FLAG,
					Const153.ZONE_FLAG[i % Const153.TIME_ZONE_COUNT]);

			data.diff = sp.getString(Const153.TIME_ZONE_KEY + i + Const153.TIME_ZONE_SP_DIFF,
					Const153.ZONE_DIFF[i % Const153.TIME_ZONE_COUNT]);

			// The country is joined to the name with no separator.
			data.country_name = data.country + data.name;

			try {
				// Integer parsing rejects "-2.5", so that row keeps a null time. "+1" parses to 1
				// and shifts the time by 3600 seconds.
				int ft = Integer.parseInt(data.diff);

				data.time = TimeUtils2.formatTime(Const153.TIME_ZONE_FORMAT,
						TimeUtils2.getCurrentSeconds(context) + ft * 3600);
			} catch (NumberFormatException e) {
				// 非整数差值时不设置时间
			}
			zones.add(data);

		}

		return zones;
	}

	/**
	 * 获取指定时区时间
	 * 
	 * @param zone_pos
	 *            时区坐标
	 */
	public static String formatTimeInZone(int zone_pos) {

		SimpleDateFormat df = new SimpleDateFormat(Const153.TIME_ZONE_FORMAT);
		// zone_pos must lie from 0 to 29 for this array; getZoneTime passes a non-negative
		// selected value reduced modulo 29.
		TimeZone zonexxx2 = TimeZone.getTimeZone(Const153.ZONE_VALUE[zone_pos]);
		df.setTimeZone(zonexxx2);
		Date dateCurOld2 = new Date(System.currentTimeMillis());
		String cur2 = df.format(dateCurOld2);
		return cur2;
	}

	/**
	 * 记录选择项
	 * 
	 * @param context
	 */
	public static void saveSelectedPosition(Context context, int position) {
		SharedPreferences sp = context.getSharedPreferences(Const153.TIME_ZONE_CONFIG, Context.MODE_PRIVATE);
		// apply updates the in-memory values at once, so getSelectedPosition sees the new index
		// right away, while the disk write happens in the background.
		sp.edit().putInt(Const153.TIME_ZONE_KEY + Const153.TIME_ZONE_SP_POSITION, position).apply();

	}

	/**
	 * 获取选择项
	 * 
	 * @param context
	 * @return
	 */
	public static int getSelectedPosition(Context context) {
		SharedPreferences sp = context.getSharedPreferences(Const153.TIME_ZONE_CONFIG, Context.MODE_PRIVATE);
		return sp.getInt(Const153.TIME_ZONE_KEY + Const153.TIME_ZONE_SP_POSITION, 0);

	}

	/**
	 * This getter and the three after it follow the same rule as loadZones: the stored value is
	 * used if present, otherwise the default array entry at position modulo 29.
	 */
	public static String getZoneName(Context context, int position) {
		SharedPreferences sp = context.getSharedPreferences(Const153.TIME_ZONE_CONFIG, Context.MODE_PRIVATE);

		return sp.getString(Const153.TIME_ZONE_KEY + position + Const153.TIME_ZONE_SP_NAME,
				Const153.ZONE_NAME[position % Const153.TIME_ZONE_COUNT]);
	}

	public static String getZoneNameEn(Context context, int position) {
		SharedPreferences sp = context.getSharedPreferences(Const153.TIME_ZONE_CONFIG, Context.MODE_PRIVATE);

		return sp.getString(Const153.TIME_ZONE_KEY + position + Const153.TIME_ZONE_SP_NAME_EN,
				Const153.ZONE_NAME_EN[position % Const153.TIME_ZONE_COUNT]);
	}

	public static String getZoneCountry(Context context, int position) {
		SharedPreferences sp = context.getSharedPreferences(Const153.TIME_ZONE_CONFIG, Context.MODE_PRIVATE);

		return sp.getString(Const153.TIME_ZONE_KEY + position + Const153.TIME_ZONE_SP_COUNTRY,
				Const153.ZONE_COUNTRY[position % Const153.TIME_ZONE_COUNT]);
	}

	public static String getZoneFlag(Context context, int position) {
		SharedPreferences sp = context.getSharedPreferences(Const153.TIME_ZONE_CONFIG, Context.MODE_PRIVATE);

		return sp.getString(Const153.TIME_ZONE_KEY + position + Const153.TIME_ZONE_SP_FLAG,
				Const153.ZONE_FLAG[position % Const153.TIME_ZONE_COUNT]);
	}

	/**
	 * Its result feeds getZoneTime, which parses it as hours.
	 */
	public static String getZoneDiff(Context context, int position) {
		SharedPreferences sp = context.getSharedPreferences(Const153.TIME_ZONE_CONFIG, Context.MODE_PRIVATE);

		return sp.getString(Const153.TIME_ZONE_KEY + position + Const153.TIME_ZONE_SP_DIFF,
				Const153.ZONE_DIFF[position % Const153.TIME_ZONE_COUNT]);
	}

	/**
	 * 保存时区数据
	 * 
	 * @param context
	 * @param datas
	 */
	public static void saveZones(Context context, List<ZoneItemData> datas) {

		// Null or empty input returns early and leaves the stored data unchanged.
		if (context == null || datas == null || datas.size() <= 0) {
			return;
		}
		int count = datas.size();

		SharedPreferences sp = context.getSharedPreferences(Const153.TIME_ZONE_CONFIG, Context.MODE_PRIVATE);

		SharedPreferences.Editor edit = sp.edit();

		// 记录数据总量
		edit.putInt(Const153.TIME_ZONE_KEY + Const153.TIME_ZONE_SP_COUNT, count);

		for (int i = 0; i < count; i++) {

			// A null field passed to putString removes that key, so a later read falls back to the
			// default array.
			ZoneItemData data = datas.get(i);

			// 记录数据
			edit.putString(Const153.TIME_ZONE_KEY + i + Const153.TIME_ZONE_SP_NAME, data.name);
			edit.putString(Const153.TIME_ZONE_KEY + i + Const153.TIME_ZONE_SP_NAME_EN, data.en);
			edit.putString(Const153.TIME_ZONE_KEY + i + Const153.TIME_ZONE_SP_COUNTRY, data.country);
			edit.putString(Const153.TIME_ZONE_KEY + i + Const153.TIME_ZONE_SP_FLAG, data.falg);
			edit.putString(Const153.TIME_ZONE_KEY + i + Const153.TIME_ZONE_SP_DIFF, data.diff);

		}

		// All puts from this call are applied together by a single apply.
		edit.apply();

	}

}
