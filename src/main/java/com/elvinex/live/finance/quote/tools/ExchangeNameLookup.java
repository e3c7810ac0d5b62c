/*
 * Turns an exchange code into a display name. It first scans the home table and then the abroad
 * table saved in the "htsetting" preferences, then reads HQ_MAP's static fields named after the
 * code, and otherwise returns the code itself.
 */
package com.elvinex.live.finance.quote.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.elvinex.live.finance.m121.data.HQ_MAP;

/**
 * 交易所代码 → 显示名称：the channel table in "htsetting" (home_key_i/home_name_i,
 * abroad_key_i/abroad_name_i) first, then HQ_MAP's XX_EX/XX_NAME pairs; an unknown code names itself.
 */
public class ExchangeNameLookup {

    public static String getMarketName(Context context, String excode) {
        // A null or empty code gives an empty name, not the code.
        if (TextUtils.isEmpty(excode)) {
            return "";
        }
        SharedPreferences sp = context.getSharedPreferences("htsetting", Context.MODE_PRIVATE);
        String[][] tables = {{HQ_MAP.MAPKEY_LENGTH_HOME, HQ_MAP.MAPKEY_KEY_HOME, HQ_MAP.MAPKEY_NAME_HOME},
                {HQ_MAP.MAPKEY_LENGTH_ABROAD, HQ_MAP.MAPKEY_KEY_ABROAD, HQ_MAP.MAPKEY_NAME_ABROAD}};
        for (String[] table : tables) {
            int length = sp.getInt(table[0], 0);
            for (int i = 0; i < length; i++) {
                if (excode.equals(sp.getString(table[1] + i, null))) {
                    String name = sp.getString(table[2] + i, null);
                    // A matching key with an empty name does not end the search, so later entries
                    // and the abroad table are still tried.
                    if (!TextUtils.isEmpty(name)) {
                        return name;
                    }
                }
            }
        }
        try {
            // For a code X, the field X_EX must hold X itself before X_NAME is returned; if either
            // field is missing, the catch lets the code fall through to being its own name.
            if (excode.equals(HQ_MAP.class.getField(excode + "_EX").get(null))) {
                return (String) HQ_MAP.class.getField(excode + "_NAME").get(null);
            }
        } catch (NoSuchFieldException | IllegalAccessException e) {
            // not one of HQ_MAP's exchanges
        }
        return excode;
    }
}
