/*
 * Drives the CFTC report screen under Robolectric against the stub server that the rule starts for
 * each test. Each test reaches the screen as a user does, through the me tab's row, and openReport
 * keeps the main looper running until the latest long cell stops reading "--" or ten seconds pass.
 * The tests then read the first page fragment from CftcSlideF.pageFragments, a static list the
 * screen fills. They compare its rows with the compare table, check the screenshot button, or edit
 * a copy of the served CSV and check that a refresh on the list tab reaches the chart.
 */
package com.elvinex.live.finance.cftc.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.StubServerRule;
import com.elvinex.live.finance.m151.ui.MainMyselfA;
import com.elvinex.live.finance.m311.data.CftcData;
import com.elvinex.live.finance.m311.fragment.CftcF;
import com.elvinex.live.finance.m311.fragment.CftcSlideF;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CftcATest {

    /**
     * Starts a fresh stub server before each test and sets the server property; a test may switch
     * it to other data with serve before it opens a screen.
     */
    @Rule
    public StubServerRule stub = new StubServerRule();

    /** The me tab's CFTC row opens the report; its compare table shows the newest served report beside the one before. */
    /** The me tab's CFTC row, once the served reports are shown. */
    private static CftcA openReport() throws Exception {
        // setup() takes the me tab through create, start and resume, so its views exist before the
        // click.
        MainMyselfA me = Robolectric.buildActivity(MainMyselfA.class).setup().get();
        me.findViewById(R.id.me_cftc).performClick();
        // Under Robolectric the click only records the started intent, so CftcA is built from that
        // intent to open the report with the same extras.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        CftcA activity = Robolectric.buildActivity(CftcA.class, intent).setup().get();

        TextView latestLong = (TextView) activity.findViewById(R.id.cd_latest).findViewById(R.id.cd_text_long1);
        // The reports arrive off the main thread, so each round runs 200 ms of main looper time
        // and then sleeps 50 ms; after ten seconds the activity is returned anyway and the
        // caller's assertions fail.
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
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
        // Index 0 of the first page's rows is expected to be the newest report and index 1 the one
        // before, matching the latest and last rows of the compare table.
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
        // Granting both storage permissions lets the shot go ahead, so the check covers the button
        // returning after a real shot.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        View shot = activity.findViewById(R.id.take_screen_shot);
        shot.performClick();
        // One second of looper time lets the work that the shot posted run before the visibility
        // is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, shot.getVisibility());
    }

    /** Reports refreshed while the list tab shows are drawn when the chart tab shows again. */
    @Test
    public void aRefreshOnTheListTabReachesTheChart() throws Exception {
        // This test changes the served file, so it serves a private copy and leaves the shared
        // data folder as it was for other tests.
        Path data = StubServerRule.copyOfData();
        stub.serve(data);
        CftcA activity = openReport();
        // Going to the chart and back to the list leaves the list tab showing when the refresh
        // happens, which is the case under test.
        activity.findViewById(R.id.show_type_chart).performClick();
        activity.findViewById(R.id.show_type_list).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        // The next reports hold a thousand more non-commercial longs in every market.
        Path csv = data.resolve("calendar").resolve("cftc.csv");
        List<String> lines = new ArrayList<>();
        // Lines starting with "#" are written back unchanged; on every other line the second field
        // grows by 1000, so a line "X,52000,7" becomes "X,53000,7".
        for (String line : Files.readAllLines(csv, StandardCharsets.UTF_8)) {
            String[] c = line.split(",");
            if (!line.startsWith("#")) {
                c[1] = String.valueOf(Long.parseLong(c[1]) + 1000);
            }
            lines.add(String.join(",", c));
        }
        Files.write(csv, lines, StandardCharsets.UTF_8);
        CftcF page = CftcSlideF.pageFragments.get(0);
        // The newest row's net value before the refresh; the loop below waits for it to change,
        // which shows that the edited reports have arrived.
        String shown = page.getDataList().get(0).getNetcashSpread();
        SwipeRefreshLayout pull = (SwipeRefreshLayout) page.getView().findViewById(R.id.swipeRefreshLayout);
        // Setting the spinner and calling onRefresh directly stands for a user's pull, since no
        // touch gesture is run.
        pull.setRefreshing(true);
        page.onRefresh();
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
        while (shown.equals(page.getDataList().get(0).getNetcashSpread()) && System.nanoTime() < end) {
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }

        // Showing the chart tab again is the step that should redraw the chart from the refreshed
        // list.
        activity.findViewById(R.id.show_type_chart).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        CombinedChart chart = (CombinedChart) page.getView().findViewById(R.id.chart_combined);
        // Data set 0 of the line data is read as the net positions line, and its last entry must
        // equal the newest row's net value with commas removed, so "12,345" parses to 12345.0,
        // compared with zero tolerance.
        ILineDataSet netPositions = chart.getData().getLineData().getDataSetByIndex(0);
        assertEquals(Float.parseFloat(page.getDataList().get(0).getNetcashSpread().replace(",", "")),
                netPositions.getEntryForIndex(netPositions.getEntryCount() - 1).getVal(), 0);
    }
}
