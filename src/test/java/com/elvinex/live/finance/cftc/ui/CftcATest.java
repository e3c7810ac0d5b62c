/*
 * Checks the CFTC report screen reached from the me tab against the served reports. openReport
 * clicks the me tab's row, builds CftcA from the intent that click started, and polls until the
 * loaded data replaces the placeholder. The tests then compare the table with the fragment's data
 * and try the screenshot button.
 */
package com.elvinex.live.finance.cftc.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.StubServerRule;
import com.elvinex.live.finance.m151.ui.MainMyselfA;
import com.elvinex.live.finance.m311.data.CftcData;
import com.elvinex.live.finance.m311.fragment.CftcSlideF;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CftcATest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    /** The me tab's CFTC row opens the report; its compare table shows the newest served report beside the one before. */
    /** The me tab's CFTC row, once the served reports are shown. */
    private static CftcA openReport() throws Exception {
        // MainMyselfA is built on its own, not through StartApp.openTab.
        MainMyselfA me = Robolectric.buildActivity(MainMyselfA.class).setup().get();
        me.findViewById(R.id.me_cftc).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        CftcA activity = Robolectric.buildActivity(CftcA.class, intent).setup().get();

        TextView latestLong = (TextView) activity.findViewById(R.id.cd_latest).findViewById(R.id.cd_text_long1);
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
        // The field shows "--" until data arrives. The poll runs for up to 10 seconds of real time
        // and returns anyway, so a server that never answers shows up as failed assertions.
        while ("--".equals(latestLong.getText().toString()) && System.nanoTime() < end) {
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        return activity;
    }

    @Test
    public void opensFromTheMeTabAndComparesTheLastTwoReports() throws Exception {
        CftcA activity = openReport();
        TextView latestLong = (TextView) activity.findViewById(R.id.cd_latest).findViewById(R.id.cd_text_long1);
        // Rows come from the first page fragment's list. Index 0 is the newest report and index 1
        // the one before, which is how the latest and last tables are filled.
        List<CftcData> rows = CftcSlideF.pageFragments.get(0).getDataList();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cd_layout_type).getVisibility());
        assertEquals(rows.get(0).ncpLong, latestLong.getText().toString());
        assertEquals(rows.get(1).ncpLong, ((TextView) activity.findViewById(R.id.cd_last).findViewById(R.id.cd_text_long1)).getText().toString());
        assertEquals(rows.get(0).openInterset, ((TextView) activity.findViewById(R.id.cd_latest_o)).getText().toString());
    }

    /** After a screenshot, its button shows again for the next one. */
    @Test
    public void theScreenshotButtonComesBackAfterAShot() throws Exception {
        CftcA activity = openReport();
        // The storage permissions are granted so the shot is not held up by a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        View shot = activity.findViewById(R.id.take_screen_shot);
        shot.performClick();
        // One second of looper time lets the shot's posted work finish before the button is
        // checked.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, shot.getVisibility());
    }
}
