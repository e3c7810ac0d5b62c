/*
 * Stores and reads the price chart's display settings in the private SharedPreferences file
 * "price_config_sp": indicator lists, indicator parameters and line colors, candle and time-line
 * colors, the selected chart period, and the chosen master and deputy indicators. Each getter
 * reads one key and falls back to a fixed default, and each setter writes with apply(). Some
 * values are built from others: indicator lists are comma-bounded strings that are joined and
 * collapsed, and parameter values are clamped and written back when read. getDeputyIndexes checks
 * the stored deputy picks against the current list and saves the result. Time-line and panel
 * colors depend on ThemeSettings.isDarkMode.
 */
package com.elvinex.live.finance.m125.util;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.elvinex.live.finance.util.TimeUtils2;
import com.elvinex.live.finance.index.model.IndicatorConfig;
import com.elvinex.live.finance.index.vip.UserLevels;
import com.elvinex.live.finance.index.vip.UserLevels.Level;
import com.elvinex.live.finance.m152.util.ThemeSettings;

import java.util.ArrayList;

/**
 * Every member is static and shares the one preference file, so the class holds no state of its
 * own between calls.
 */
public class ChartSettings {

    /**
     * Returns a constant false, so isVipIndexShown returns false without reading storage, and the
     * combined-list methods always take their non-VIP branch.
     */
    public static boolean isVipEnabled() {
        return false;
    }

    /**
     * The enable check comes first, so the stored "vip_index_show" flag is only consulted when
     * isVipEnabled allows it.
     */
    public static boolean isVipIndexShown(Context context) {
        if(!isVipEnabled()) {
            return false;
        }
        return context.getSharedPreferences("price_config_sp", Context.MODE_PRIVATE).getBoolean("vip_index_show", false);
    }

    /**
     * Writes the flag even though isVipIndexShown ignores it while isVipEnabled returns false.
     */
    public static void setVipIndexShown(Context context, boolean isShow) {
        context.getSharedPreferences("price_config_sp", Context.MODE_PRIVATE).edit().putBoolean("vip_index_show", isShow).apply();
    }

    /**
     * Refresh is due when the current time from TimeUtils2 exceeds the stored time by more than
     * 21600 in that clock's units; a difference of exactly 21600 is not due. With nothing stored
     * the baseline is 0, so any current time above 21600 is due.
     */
    public static boolean isVipIndexRefreshDue(Context context) {
        long oldTime = context.getSharedPreferences("price_config_sp", Context.MODE_PRIVATE).getLong("vip_index_refresh", 0L);
        long now = TimeUtils2.getCurrentTime(context);
        // 检查距上次vip刷新是否已超过刷新间隔
        if (now - oldTime > 21600) {
            return true;
        }
        return false;
    }

    /**
     * Stores the baseline that isVipIndexRefreshDue subtracts from the current time, so the value
     * must come from the same clock as TimeUtils2.getCurrentTime.
     */
    public static void setVipIndexRefresh(Context context, long time) {
        context.getSharedPreferences("price_config_sp", Context.MODE_PRIVATE).edit().putLong("vip_index_refresh", time).apply();
    }

    /**
     * Returns 0 when the key has never been written.
     */
    public static int getPriceUpdateRefresh(Context context) {
        return context.getSharedPreferences("price_config_sp", Context.MODE_PRIVATE).getInt("price_update_refresh", 0);
    }

    public static void setPriceUpdateRefresh(Context context, int value) {
        context.getSharedPreferences("price_config_sp", Context.MODE_PRIVATE).edit().putInt("price_update_refresh", value).apply();
    }

    /**
     * Both panel color methods return the same pair of colors, chosen by the current theme on each
     * call.
     */
    public static int getPanelLineColor(Context context) {
        if (ThemeSettings.isDarkMode(context)) {
            return Color.parseColor("#c8cfe5");
        } else {
            return Color.parseColor("#202840");
        }
    }

    public static int getPanelTextColor(Context context) {
        if (ThemeSettings.isDarkMode(context)) {
            return Color.parseColor("#c8cfe5");
        } else {
            return Color.parseColor("#202840");
        }
    }

    /**
     * Besides direct calls, this flag is raised by setTimeLineColor and setTimeLineAvgColor
     * whenever a time-line color changes.
     */
    public static void setChartRefresh4Time(Context context, boolean value) {
        context.getSharedPreferences("price_config_sp", Context.MODE_PRIVATE).edit().putBoolean("chart_refresh4time", value).apply();
    }

    public static boolean isChartRefresh4Time(Context context) {
        return context.getSharedPreferences("price_config_sp", Context.MODE_PRIVATE).getBoolean("chart_refresh4time", false);
    }

    public static void setChartRefresh4KLine(Context context, boolean value) {
        context.getSharedPreferences("price_config_sp", Context.MODE_PRIVATE).edit().putBoolean("chart_refresh4k_line", value).apply();
    }

    public static boolean isChartRefresh4KLine(Context context) {
        return context.getSharedPreferences("price_config_sp", Context.MODE_PRIVATE).getBoolean("chart_refresh4k_line", false);
    }

    public static void setChartType(Context context, int type) {
        context.getSharedPreferences("price_config_sp", Context.MODE_PRIVATE).edit().putInt("chart_type", type).apply();
    }

    /**
     * Defaults to chart type 1 when unset.
     */
    public static int getChartType(Context context) {
        return context.getSharedPreferences("price_config_sp", Context.MODE_PRIVATE).getInt("chart_type", 1);
    }

    public static void setDeputyChartCount(Context context, int count) {
        context.getSharedPreferences("price_config_sp", Context.MODE_PRIVATE).edit().putInt("chart_count_deputy", count).apply();
    }

    /**
     * Defaults to a single deputy chart when unset.
     */
    public static int getDeputyChartCount(Context context) {
        return context.getSharedPreferences("price_config_sp", Context.MODE_PRIVATE).getInt("chart_count_deputy", 1);
    }

    /**
     * Maps each Level to a key suffix; any other Level writes to the "error" suffix, which
     * getIndexSetting reads back in its default branch.
     */
    public static void setIndexSetting(Context context, Level type, String value) {
        switch (type) {
            case MASTER:
                setIndexSettingByKey(context, "master", value);
                break;
            case DEPUTY:
                setIndexSettingByKey(context, "deputy", value);
                break;
            case VIP_M:
                setIndexSettingByKey(context, "vip_master", value);
                break;
            case VIP_D:
                setIndexSettingByKey(context, "vip_deputy", value);
                break;
            default:
                setIndexSettingByKey(context, "error", value);
                break;
        }
    }

    /**
     * The suffix is appended with no separator, so "master" becomes "chart_index_settingmaster",
     * which is the exact literal getIndexSetting reads.
     */
    public static void setIndexSettingByKey(Context context, String key, String value) {
        context.getSharedPreferences("price_config_sp", Context.MODE_PRIVATE).edit().putString("chart_index_setting" + key, value).apply();
    }

    /**
     * Each default list starts and ends with a comma, so concatenated lists meet at ",," and
     * searches for ",NAME," can match the first and last entries too.
     */
    public static String getIndexSetting(Context context, Level type) {
        switch (type) {
            case MASTER:
                return context.getSharedPreferences("price_config_sp", Context.MODE_PRIVATE).getString("chart_index_settingmaster", ",MA,BOLL,EXPMA,FXBS1,CDP,TD,PP,SAR,M1NULL,");
            case DEPUTY:
                return context.getSharedPreferences("price_config_sp", Context.MODE_PRIVATE).getString("chart_index_settingdeputy", ",MACD,VOL,RSI,KDJ,CCI,PSY,WR,DMI,ROC,TRIX,FXBS,MTM,FXBS2,DMA,KD,ARBR,ADTM,ASI,DDI,LONG,SHORT,SRSI,ADX,ATR,UOS,");
            case VIP_M:
                return context.getSharedPreferences("price_config_sp", Context.MODE_PRIVATE).getString("chart_index_settingvip_master", ",MA_BS,BOLL_BS,MACD_BSM,KDJ_BSM,");
            case VIP_D:
                return context.getSharedPreferences("price_config_sp", Context.MODE_PRIVATE).getString("chart_index_settingvip_deputy", ",MACD_BSD,KDJ_BSD,WR_BS,RSI_BS,");
            default:
                return context.getSharedPreferences("price_config_sp", Context.MODE_PRIVATE).getString("chart_index_settingerror", ",,");
        }
    }

    /**
     * Joins the per-level lists and collapses each ",," join into one comma. For example
     * ",MA,BOLL," + ",MACD," gives ",MA,BOLL,,MACD," and then ",MA,BOLL,MACD,". The VIP lists are
     * added only when isVipIndexShown is true.
     */
    public static String getCombinedIndexSettings(Context context) {
        if (isVipIndexShown(context)) {
            return (getIndexSetting(context, Level.MASTER) + getIndexSetting(context, Level.DEPUTY) + getIndexSetting(context, Level.VIP_M) + getIndexSetting(context, Level.VIP_D)).replace(",,", ",");
        } else {
            return (getIndexSetting(context, Level.MASTER) + getIndexSetting(context, Level.DEPUTY)).replace(",,", ",");
        }
    }

    /**
     * Same joining as getCombinedIndexSettings but limited to the deputy list, plus the VIP deputy
     * list when VIP indexes are shown; getDeputyIndexes splits this string into names.
     */
    public static String getDeputyCombinedSettings(Context context) {
        if (isVipIndexShown(context)) {
            return (getIndexSetting(context, Level.DEPUTY) + getIndexSetting(context, Level.VIP_D)).replace(",,", ",");
        } else {
            return getIndexSetting(context, Level.DEPUTY).replace(",,", ",");
        }
    }

    /**
     * Raises the time-chart refresh flag before saving, and picks the night or day key by the
     * current theme, so each theme keeps its own color and only the active theme's color changes.
     */
    public static void setTimeLineColor(Context context, String value) {
        ChartSettings.setChartRefresh4Time(context, true);
        if (ThemeSettings.isDarkMode(context)) {
            context.getSharedPreferences("price_config_sp", Context.MODE_PRIVATE).edit().putString("chart_color_timenight", value).apply();
        } else {
            context.getSharedPreferences("price_config_sp", Context.MODE_PRIVATE).edit().putString("chart_color_timeday", value).apply();
        }
    }

    /**
     * Reads the key for the current theme, matching how setTimeLineColor chose it; each theme has
     * its own default.
     */
    public static String getTimeLineColor(Context context) {
        if (ThemeSettings.isDarkMode(context)) {
            return context.getSharedPreferences("price_config_sp", Context.MODE_PRIVATE).getString("chart_color_timenight", "#fff9c80a");
        } else {
            return context.getSharedPreferences("price_config_sp", Context.MODE_PRIVATE).getString("chart_color_timeday", "#ff356ead");
        }
    }

    /**
     * Like setTimeLineColor, this raises the time-chart refresh flag and saves under the key for
     * the active theme only.
     */
    public static void setTimeLineAvgColor(Context context, String value) {
        ChartSettings.setChartRefresh4Time(context, true);
        if (ThemeSettings.isDarkMode(context)) {
            context.getSharedPreferences("price_config_sp", Context.MODE_PRIVATE).edit().putString("chart_color_time_avgnight", value).apply();
        } else {
            context.getSharedPreferences("price_config_sp", Context.MODE_PRIVATE).edit().putString("chart_color_time_avgday", value).apply();
        }
    }

    public static String getTimeLineAvgColor(Context context) {
        if (ThemeSettings.isDarkMode(context)) {
            return context.getSharedPreferences("price_config_sp", Context.MODE_PRIVATE).getString("chart_color_time_avgnight", "#ffffffff");
        } else {
            return context.getSharedPreferences("price_config_sp", Context.MODE_PRIVATE).getString("chart_color_time_avgday", "#fff9c80a");
        }
    }

    public static void setBarColor(Context context, String value) {
        context.getSharedPreferences("price_config_sp", Context.MODE_PRIVATE).edit().putString("chart_color_bar", value).apply();
    }

    /**
     * Color values are stored as strings with their hex form, and this getter does not parse them.
     */
    public static String getBarColor(Context context) {
        return context.getSharedPreferences("price_config_sp", Context.MODE_PRIVATE).getString("chart_color_bar", "#ff93f773");
    }

    public static void setUpColor(Context context, String value) {
        context.getSharedPreferences("price_config_sp", Context.MODE_PRIVATE).edit().putString("chart_color_up", value).apply();
    }

    public static String getUpColor(Context context) {
        return context.getSharedPreferences("price_config_sp", Context.MODE_PRIVATE).getString("chart_color_up", "#ffe32222");
    }

    public static void setDownColor(Context context, String value) {
        context.getSharedPreferences("price_config_sp", Context.MODE_PRIVATE).edit().putString("chart_color_down", value).apply();
    }

    public static String getDownColor(Context context) {
        return context.getSharedPreferences("price_config_sp", Context.MODE_PRIVATE).getString("chart_color_down", "#ff119e11");
    }

    /**
     * Reads the same "chart_color_down" key as getDownColor, so the two differ only in the
     * fallback returned while nothing is stored.
     */
    public static String getDownColorDefault(Context context) {
        return context.getSharedPreferences("price_config_sp", Context.MODE_PRIVATE).getString("chart_color_down", "#ffc0c6d6");
    }

    public static void setCloseColor(Context context, String value) {
        context.getSharedPreferences("price_config_sp", Context.MODE_PRIVATE).edit().putString("chart_color_close", value).apply();
    }

    public static String getCloseColor(Context context) {
        return context.getSharedPreferences("price_config_sp", Context.MODE_PRIVATE).getString("chart_color_close", "#ff93f773");
    }

    public static void setMacdParam(Context context, int value) {
        context.getSharedPreferences("price_config_sp", Context.MODE_PRIVATE).edit().putInt("chart_param_macd", value).apply();
    }

    /**
     * Defaults to 4 when unset.
     */
    public static int getMacdParam(Context context) {
        return context.getSharedPreferences("price_config_sp", Context.MODE_PRIVATE).getInt("chart_param_macd", 4);
    }

    /**
     * The index selects a key from IndicatorConfig.indicatorKeys, so it must be within that array;
     * the key and position form the preference name "param_value" + key + pos.
     */
    public static void setParamValue(Context context, int index, int pos, int value) {
        setParamValueByKey(context, IndicatorConfig.indicatorKeys[index], pos, value);
    }

    public static void setParamValueByKey(Context context, String key, int pos, int value) {
        context.getSharedPreferences("price_config_sp", Context.MODE_PRIVATE).edit().putInt("param_value" + key + pos, value).apply();
    }

    /**
     * Delegates to loadParamValues, which reads every position for the indicator.
     */
    public static int[] getParamValues(Context context, int index) {
        return loadParamValues(context, index);
    }

    /**
     * The array length comes from the indicator's default parameter list, and each slot is filled
     * through getParamValue, so slots are clamped or defaulted (and may be written back) one by
     * one.
     */
    public static int[] loadParamValues(Context context, int index) {
        int length = IndicatorConfig.defaultParams[index].length;
        int[] values = new int[length];
        for (int i = 0; i < length; i++) {
            values[i] = getParamValue(context, index, i);
        }
        return values;
    }

    /**
     * Only indexes below 42 read storage; any higher index gets 2 for every position without
     * touching preferences.
     */
    public static int getParamValue(Context context, int index, int pos) {
        if (index < 42) {
            String key = "param_value" + IndicatorConfig.indicatorKeys[index] + pos;
            int value = context.getSharedPreferences("price_config_sp", Context.MODE_PRIVATE).getInt(key, -1);
            // The read defaults to -1, so an unset key, like a stored 0 or negative value, falls
            // back to the configured default for that position rather than being clamped.
            if (value <= 0) {
                return IndicatorConfig.defaultParams[index][pos];
            } else {
                // Stored values are clamped to the range from paramCounts to paramLimits, and the
                // clamped value is written back so later reads find it in range. For example, with
                // a range of 2 to 100, a stored 150 is rewritten as 100 and returned, and a stored
                // 1 becomes 2.
                int start = IndicatorConfig.paramCounts[index][pos];
                int end = IndicatorConfig.paramLimits[index][pos];
                // 超出范围的已存值会被修正并写回
                if (value > end) {
                    context.getSharedPreferences("price_config_sp", Context.MODE_PRIVATE).edit().putInt(key, end).apply();
                    return end;
                } else if (value < start) {
                    context.getSharedPreferences("price_config_sp", Context.MODE_PRIVATE).edit().putInt(key, start).apply();
                    return start;
                } else {
                    return value;
                }
            }
        } else {
            return 2;
        }
    }

    /**
     * Resolves the key through indicatorKeys and stores the color string under "param_color" + key
     * + pos.
     */
    public static void setParamColor(Context context, int index, int pos, String value) {
        setParamColorByKey(context, IndicatorConfig.indicatorKeys[index], pos, value);
    }

    public static void setParamColorByKey(Context context, String key, int pos, String value) {
        context.getSharedPreferences("price_config_sp", Context.MODE_PRIVATE).edit().putString("param_color" + key + pos, value).apply();
    }

    public static String getParamColorByIndex(Context context, int index, int pos) {
        return getParamColor(context, IndicatorConfig.indicatorKeys[index], pos);
    }

    /**
     * The fallback is chosen before the lookup and indexed by pos, so pos must fit the chosen
     * color array even when a value is stored. The "fxbs1" and "fxbs2" keys use their own color
     * arrays; all other keys use defaultLineColors.
     */
    public static String getParamColor(Context context, String key, int pos) {
        String defColor;
        if (TextUtils.equals(key, "fxbs1")) {
            defColor = IndicatorConfig.secondaryLineColors[pos];
        } else if (TextUtils.equals(key, "fxbs2")) {
            defColor = IndicatorConfig.tertiaryLineColors[pos];
        } else {
            defColor = IndicatorConfig.defaultLineColors[pos];
        }
        return context.getSharedPreferences("price_config_sp", Context.MODE_PRIVATE).getString("param_color" + key + pos, defColor);
    }

    /**
     * Checks only slot 0 of each of the two keys; if it is empty, all slots of that indicator are
     * written from the matching color array, overwriting any colors already stored in the other
     * slots.
     */
    public static void ensureDefaultColors(Context context) {
        if (TextUtils.isEmpty(context.getSharedPreferences("price_config_sp", Context.MODE_PRIVATE).getString("param_colorfxbs10", ""))) {
            setDefaultFxbs1Colors(context);
        }
        if (TextUtils.isEmpty(context.getSharedPreferences("price_config_sp", Context.MODE_PRIVATE).getString("param_colorfxbs20", ""))) {
            setDefaultFxbs2Colors(context);
        }
    }

    /**
     * Writes secondaryLineColors into slots 0 and 1 of indicatorKeys[3] through setParamColor.
     */
    public static void setDefaultFxbs1Colors(Context context) {
        for (int i = 0; i < 2; i++) {
            setParamColor(context, 3, i, IndicatorConfig.secondaryLineColors[i]);
        }
    }

    /**
     * Writes tertiaryLineColors into slots 0 to 2 of indicatorKeys[21] through setParamColor.
     */
    public static void setDefaultFxbs2Colors(Context context) {
        for (int i = 0; i < 3; i++) {
            setParamColor(context, 21, i, IndicatorConfig.tertiaryLineColors[i]);
        }
    }

    /**
     * Slot 0 uses "price_detail" + index and other slots use "price_detail_" + pos + "_" + index.
     * For example "chart" at slot 0 is "price_detailchart", and "index_deputy" at slot 1 is
     * "price_detail_1_index_deputy". setPriceDetail builds keys the same way, and the two must
     * stay in step.
     */
    public static String getPriceDetail(Context context, String index, int pos) {
        String key = "price_detail";
        if (pos == 0) {
            key += index;
        } else {
            key += ("_" + pos + "_" + index);
        }
        return context.getSharedPreferences("price_config_sp", Context.MODE_PRIVATE).getString(key, "");
    }

    /**
     * Writes two slots at once: value1 to slot 0 and value2 to slot 1.
     */
    public static void setPriceDetails(Context context, String index, String value1, String value2) {
        setPriceDetail(context, index, value1, 0);
        setPriceDetail(context, index, value2, 1);
    }

    public static void setPriceDetail(Context context, String index, String name, int pos) {
        String key = "price_detail";
        if (pos == 0) {
            key += index;
        } else {
            key += ("_" + pos + "_" + index);
        }
        context.getSharedPreferences("price_config_sp", Context.MODE_PRIVATE).edit().putString(key, name).apply();
    }

    public static String getPriceDetailMain(Context context, String index) {
        return getPriceDetail(context, index, 0);
    }

    public static void setPriceDetailMain(Context context, String index, String name) {
        setPriceDetail(context, index, name, 0);
    }

    /**
     * Maps the stored period name to its position in IndicatorConfig.timePeriods; an empty or
     * unknown name gives 0.
     */
    public static int getChartIndex(Context context) {
        String chart = getPriceDetailMain(context, "chart");
        if (!TextUtils.isEmpty(chart)) {
            for (int i = 0; i < IndicatorConfig.timePeriods.length; i++) {
                if (chart.equals(IndicatorConfig.timePeriods[i])) {
                    return i;
                }
            }
        }
        return 0;
    }

    public static void setChartKey(Context context, String value) {
        setPriceDetailMain(context, "chart", value);
    }

    /**
     * Stores the period name rather than the position, so getChartIndex finds it again by name
     * even if array positions shift.
     */
    public static void setChartIndex(Context context, int index) {
        setChartKey(context, IndicatorConfig.timePeriods[index]);
    }

    /**
     * Returns the first index below 42 whose name matches the stored name and which UserLevels
     * reports as a master indicator; otherwise 0.
     */
    public static int getMasterIndex(Context context) {
        String indexName = getPriceDetailMain(context, "index_master");
        if (!TextUtils.isEmpty(indexName)) {
            for (int i = 0; i < 42; i++) {
                if (indexName.equals(IndicatorConfig.indicatorNames[i])) {
                    if (UserLevels.isMaster(i)) {
                        return i;
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Position 0 sets the master indicator, and positions 1 and 2 set deputy slots 0 and 1; any
     * other position is ignored.
     */
    public static void setIndexByPosition(Context context, int index, int postion) {
        switch (postion) {
            case 0:
                setMasterIndex(context, index);
                break;
            case 1:
                setDeputyIndexByPosition(context, index, 0);
                break;
            case 2:
                setDeputyIndexByPosition(context, index, 1);
                break;
        }
    }

    public static void setMasterIndex(Context context, int index) {
        setMasterIndexKey(context, IndicatorConfig.indicatorNames[index]);
    }

    public static void setMasterIndexKey(Context context, String index) {
        setPriceDetailMain(context, "index_master", index);
    }

    /**
     * The returned list always starts with the master index, followed by two deputy indexes.
     * Reading can also rewrite the stored deputy pair to match the currently available names.
     */
    public static ArrayList<Integer> getDeputyIndexes(Context context) {
        ArrayList<Integer> deputyIndexes = new ArrayList<>();
        int masterIndex = ChartSettings.getMasterIndex(context);
        deputyIndexes.add(masterIndex);
        String deputy = getPriceDetail(context, "index_deputy", 0);
        String deputyDef = getPriceDetail(context, "index_deputy", 1);
        // When neither deputy slot has been set, MACD and VOL are saved and indexes 9 and 10 are
        // returned directly, without consulting the list.
        if (TextUtils.isEmpty(deputy) && TextUtils.isEmpty(deputyDef)) {
            setPriceDetails(context, "index_deputy", "MACD", "VOL");
            //默认
            deputyIndexes.add(9);
            deputyIndexes.add(10);
        } else {
            String chartIndexStr = getDeputyCombinedSettings(context).replace(",,", ",");
            // Dropping the leading comma and splitting yields the names; the trailing empty entry
            // is discarded by split. For example ",MACD,VOL," becomes ["MACD", "VOL"].
            String[] indexNames = chartIndexStr.replaceFirst(",", "").split(",");
            String showMain = null;
            String showDef = null;
            // With a single available name, the search keeps the last matching deputy index from 9
            // upward (the loop does not stop at the first match), falls back to 9, and returns
            // that index for both deputy slots.
            if (indexNames.length == 1) {
                int index = -1;
                showMain = indexNames[0];
                for (int i = 9; i < 42; i++) {
                    if (showMain.equals(IndicatorConfig.indicatorNames[i])) {
                        if (UserLevels.isDeputy(i)) {
                            index = i;
                        }
                    }
                }
                if (index < 0) {
                    index = 9;
                }
                // Slot 0 gets the single name, and slot 1 is written back with its previous stored
                // value.
                setPriceDetails(context, "index_deputy", showMain, deputyDef);
                deputyIndexes.add(index);
                deputyIndexes.add(index);
            } else {
                // 已保存的副图指标不在当前可选列表中时，用列表中的其他指标替换
                if (TextUtils.equals(deputy, deputyDef)) {
                    // These checks are substring tests on the comma list, so a name that is part
                    // of another, such as KD within KDJ, also counts as present.
                    if (chartIndexStr.contains(deputy)) {
                        if (TextUtils.equals(indexNames[0], deputy)) {
                            showMain = deputy;
                            showDef = indexNames[1];
                        } else {
                            showMain = deputy;
                            showDef = indexNames[0];
                        }
                    } else {
                        showMain = indexNames[0];
                        showDef = indexNames[1];
                    }
                } else if (chartIndexStr.contains(deputy) || chartIndexStr.contains(deputyDef)) {
                    if (!chartIndexStr.contains(deputy)) {
                        if (TextUtils.equals(indexNames[0], deputyDef)) {
                            showDef = deputyDef;
                            showMain = indexNames[1];
                        } else {
                            showDef = deputyDef;
                            showMain = indexNames[0];
                        }
                    } else if (!chartIndexStr.contains(deputyDef)) {
                        if (TextUtils.equals(indexNames[0], deputy)) {
                            showDef = indexNames[1];
                            showMain = deputy;
                        } else {
                            showDef = indexNames[0];
                            showMain = deputy;
                        }
                    } else {
                        showMain = deputy;
                        showDef = deputyDef;
                    }
                } else {
                    // When neither stored name is available, the first two names of the list
                    // replace them.
                    showMain = indexNames[0];
                    showDef = indexNames[1];
                }
                // The chosen pair is saved before the names are turned into indexes, so the next
                // call starts from this pair.
                setPriceDetails(context, "index_deputy", showMain, showDef);
                deputyIndexes.add(findIndexByName(showMain));
                deputyIndexes.add(findIndexByName(showDef));
            }
        }
        return deputyIndexes;
    }

    /**
     * Returns the first index below 42 whose name matches and which UserLevels reports as a deputy
     * indicator; empty or unmatched names give 9.
     */
    private static int findIndexByName(String name) {
        if (!TextUtils.isEmpty(name)) {
            for (int i = 0; i < 42; i++) {
                if (name.equals(IndicatorConfig.indicatorNames[i])) {
                    if (UserLevels.isDeputy(i)) {
                        return i;
                    }
                }
            }
        }
        return 9;
    }

    /**
     * Writes a deputy name into slot pos of the "index_deputy" detail, which getDeputyIndexes
     * reads as slots 0 and 1.
     */
    public static void setDeputyIndexKey(Context context, String indexKey, int pos) {
        setPriceDetail(context, "index_deputy", indexKey, pos);
    }

    /**
     * Sets only deputy slot 0 and leaves slot 1 unchanged.
     */
    public static void setDeputyIndex(Context context, String indexKey) {
        setDeputyIndexKey(context, indexKey, 0);
    }

    public static void setDeputyIndexByPosition(Context context, int index, int pos) {
        setDeputyIndexKey(context, IndicatorConfig.indicatorNames[index], pos);
    }

    /**
     * Converts the index to its name through indicatorNames, so the index must be within that
     * array, and stores it in deputy slot 0.
     */
    public static void setDeputyIndex(Context context, int index) {
        ChartSettings.setDeputyIndex(context, IndicatorConfig.indicatorNames[index]);
    }
}
