/*
 * Opens the calendar screen, taps its first event row and checks that the indicator page it starts
 * loads a kpi_analysis.php URL on the stub server. The served page must hold an h1 heading. The
 * calendar list lives in a CalendarFragment, so the test looks it up among the activity's
 * fragments on each poll until the list has rows.
 */
package com.elvinex.live.finance.m141.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.widget.ListView;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.StubServerRule;
import com.elvinex.live.finance.calendar.fragment.CalendarFragment;
import com.elvinex.live.finance.m321.ui.BaikeDetailATest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CountryIndexUnscrambleATest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    @Test
    public void aCalendarRowOpensItsIndicatorPageFromTheStandIn() throws Exception {
        MainCalendarEventA calendar = Robolectric.buildActivity(MainCalendarEventA.class).setup().get();
        ListView list = null;
        // Up to 200 rounds of idling the main looper for 50 ms and sleeping 20 ms. The list is
        // looked up again each round because neither the fragment nor its adapter may exist yet.
        for (int i = 0; i < 200 && (list == null || list.getAdapter() == null || list.getAdapter().getCount() == 0); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
            for (Fragment fragment : calendar.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof CalendarFragment) {
                    list = (ListView) fragment.getView().findViewById(R.id.callistview);
                }
            }
        }
        // getView with no recycled view builds row 0, and clicking that view is expected to start
        // the indicator activity.
        list.getAdapter().getView(0, null, list).performClick();
        Intent index = shadowOf(calendar).getNextStartedActivity();

        CountryIndexUnscrambleA page = Robolectric.buildActivity(CountryIndexUnscrambleA.class, index).setup().get();
        String loaded = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
        // Only the part up to the ? is fixed; the query parameters depend on the event that was
        // served.
        assertTrue(loaded, loaded.startsWith(stub.server.url() + "/finance/17/calendar/kpi_analysis.php?"));
        // BaikeDetailATest.fetch downloads the loaded URL, so the served page body itself can be
        // checked.
        assertTrue(BaikeDetailATest.fetch(loaded).contains("<h1>"));
    }
}
