/*
 * Builds a signed URL for a country index analysis page and opens it in CountryIndexUnscrambleA.
 * The indicator id and share title travel as extras, and a Umeng event is logged before the
 * activity starts.
 */
package com.elvinex.live.finance.m141.calendarfilter;

import android.content.Context;
import android.content.Intent;

import com.elvinex.live.finance.util.TimeUtils2;
import com.elvinex.live.finance.m141.ui.CountryIndexUnscrambleA;
import com.elvinex.live.finance.m152.util.ThemeSettings;
import com.umeng.analytics.MobclickAgent;

/**
 * Opens the country index web page.
 */
public class CountryIndexLauncher {
    public static void openCountryIndex(Context context, String indexId, String shareTitle) {
        // The theme parameter follows the signed query: 2 when calendar theme mode is on,
        // otherwise 1.
        String url = buildIndexUrl(context, indexId)
                + (ThemeSettings.isThemeCalendarMode(context) ? "&theme=2" : "&theme=1");

        MobclickAgent.onEvent(context, "M_CALENDAR_JD");

        Intent intent = new Intent(context, CountryIndexUnscrambleA.class);
        intent.putExtra("web_url", url);
        intent.putExtra("SHARE_TITLE", shareTitle);
        intent.putExtra("SHARE_IXIDX", indexId);
        context.startActivity(intent);
    }

    public static String buildIndexUrl(Context context, String indexId) {
        // The key is the MD5 of the id and time joined as strings, so id "12" with time t hashes
        // "12" followed by t.
        String unixTime = TimeUtils2.getTime(context);
        return "https://data.example/finance/17/calendar/kpi_analysis.php?s=YOUR_API_TOKEN&idxid="
                + indexId + "&time=" + unixTime + "&key=" + TimeUtils2.md5(indexId + unixTime);
    }
}
