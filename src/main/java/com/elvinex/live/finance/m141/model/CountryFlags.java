/*
 * Builds two lookup tables in the constructor, so a flag is found in two steps: keys turns a
 * Chinese country name into a short key, then flags turns that key into a drawable id. Every entry
 * goes through put, which writes both maps at once and keeps them in step. Several names may share
 * one key, as the two names mapped to hongkong do, which leaves a single flags entry for both. The
 * getters hand out the live maps themselves, and their aliases return the same objects, so a
 * change made through one getter is seen through all of them.
 */
package com.elvinex.live.finance.m141.model;

import com.elvinex.live.finance.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Country flags for the calendar lists: a Chinese country name maps to a key, and the key maps
 * to its flag_&lt;key&gt; drawable. A name with no key has no flag here; callers fall back to
 * flag_default.
 */
public class CountryFlags {

    private final Map<String, String> keys = new HashMap<String, String>();
    private final Map<String, Integer> flags = new HashMap<String, Integer>();

    public CountryFlags() {
        put("美国", "america", R.drawable.flag_america);
        put("中国", "china", R.drawable.flag_china);
        put("日本", "japan", R.drawable.flag_japan);
        put("英国", "britain", R.drawable.flag_britain);
        put("德国", "germany", R.drawable.flag_germany);
        put("法国", "france", R.drawable.flag_france);
        put("意大利", "ltaly", R.drawable.flag_ltaly);
        put("加拿大", "canada", R.drawable.flag_canada);
        put("澳大利亚", "australia", R.drawable.flag_australia);
        put("新西兰", "newzealand", R.drawable.flag_newzealand);
        put("瑞士", "switzerland", R.drawable.flag_switzerland);
        put("香港", "hongkong", R.drawable.flag_hongkong);
        put("中国香港", "hongkong", R.drawable.flag_hongkong);
        put("韩国", "korea", R.drawable.flag_korea);
        put("印度", "india", R.drawable.flag_india);
        put("俄罗斯", "russia", R.drawable.flag_russia);
        put("新加坡", "singapore", R.drawable.flag_singapore);
        put("西班牙", "spain", R.drawable.flag_spain);
        put("葡萄牙", "portugal", R.drawable.flag_portugal);
        put("希腊", "greece", R.drawable.flag_greece);
        put("荷兰", "netherlands", R.drawable.flag_netherlands);
        put("比利时", "belgium", R.drawable.flag_belgium);
        put("奥地利", "austria", R.drawable.flag_austria);
        put("芬兰", "finland", R.drawable.flag_finland);
        put("爱尔兰", "lreland", R.drawable.flag_lreland);
        put("卢森堡", "luxembourg", R.drawable.flag_luxembourg);
        put("塞浦路斯", "cyprus", R.drawable.flag_cyprus);
        put("阿根廷", "argentina", R.drawable.flag_argentina);
        put("开曼群岛", "cayman", R.drawable.flag_cayman);
    }

    /**
     * No check is made for duplicates: a second name with an existing key overwrites that key's
     * flags entry, so the last drawable given for a key wins.
     */
    private void put(String nameCn, String key, int flag) {
        keys.put(nameCn, key);
        flags.put(key, flag);
    }

    /** Flag drawable by key. */
    public Map<String, Integer> getFlagResources() {
        return flags;
    }

    public Map<String, Integer> getFlagIcons() {
        return flags;
    }

    /** Key by Chinese country name. */
    public Map<String, String> getCountryCodes() {
        return keys;
    }

    public Map<String, String> getCountryKeys() {
        return keys;
    }

    public Map<String, String> getFlagKeys() {
        return keys;
    }
}
