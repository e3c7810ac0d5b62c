/*
 * Two parallel arrays: displayNames[i] is shown for codes[i], so both must keep the same length
 * and order, with the all-entries choice at index 0.
 */
package com.elvinex.live.finance.m141.model;

public class CountryNames {
    public static final String[] displayNames = {"全部", "中国", "美国", "欧元区", "英国", "日本",  "加拿大", "澳大利亚"};
    public static final String[] codes = {"alldata", "china", "usa", "euro_union", "uk", "japan","canada",  "australia"};
}
