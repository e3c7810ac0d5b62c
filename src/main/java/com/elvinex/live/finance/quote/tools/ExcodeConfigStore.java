/*
 * Copies exchange-code lists into the "htsetting" preferences and reads a per-code value back.
 * saveConfig writes only when config.version differs from the stored "market_version". It saves
 * each abroad and home entry by index, plus a "market_key_<key>" entry holding its ud, which
 * getMarketKey returns with "1" as the fallback.
 */
package com.elvinex.live.finance.quote.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.elvinex.live.finance.m121.data.ExcodeConfigData;
import com.elvinex.live.finance.m121.data.ExcodeData;

import java.util.List;

public class ExcodeConfigStore {
  public static void saveConfig(Context context, ExcodeConfigData config) {
    if (context == null || config == null) {
      return;
    }

    SharedPreferences sharedPref = context.getSharedPreferences("htsetting", Context.MODE_PRIVATE);
    // With the default "1", a config whose version is "1" is never written on a first run.
    String oldVersion = sharedPref.getString("market_version", "1");
    if (!oldVersion.equals(config.version)) {
      SharedPreferences.Editor editor = sharedPref.edit();

      List<ExcodeData> abroad = config.abroad;
      if (abroad != null && abroad.size() > 0) {
        int size = abroad.size();
        for (int i = 0; i < size; i++) {
          editor.putString("abroad_key_" + i, abroad.get(i).key);
          editor.putString("abroad_name_" + i, abroad.get(i).name);
          editor.putString("abroad_ud_" + i, abroad.get(i).ud);
          // Both lists share this key space, so for a key present in both, the home entry written
          // later wins.
          editor.putString("market_key_" + abroad.get(i).key, abroad.get(i).ud);
        }
        // The length is updated only for a non-empty list, so an empty list leaves the previous
        // entries and length in place.
        editor.putInt("market_abroadLength", abroad.size());
      }

      List<ExcodeData> home = config.home;
      if (home != null && home.size() > 0) {
        int size = home.size();
        for (int i = 0; i < size; i++) {
          editor.putString("home_key_" + i, home.get(i).key);
          editor.putString("home_name_" + i, home.get(i).name);
          editor.putString("home_ud_" + i, home.get(i).ud);
          editor.putString("market_key_" + home.get(i).key, home.get(i).ud);
        }
        editor.putInt("market_homeLength", home.size());
      }

      editor.putString("market_version", config.version);
      editor.apply();
    }
  }

  public static String getMarketKey(Context context, String excode) {
    // An empty or null code and a code never saved both give "1".
    String result = "1";
    if (TextUtils.isEmpty(excode)) {
      return result;
    }

    SharedPreferences sharedPref = context.getSharedPreferences("htsetting", Context.MODE_PRIVATE);
    result = sharedPref.getString("market_key_" + excode, "1");
    return result;
  }
}
