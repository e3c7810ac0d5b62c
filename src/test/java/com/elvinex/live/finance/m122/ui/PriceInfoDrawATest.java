/*
 * Robolectric tests of the quote detail screen PriceInfoDrawA, always reached the way a user gets
 * there. openFromWatchlist waits for the quotes tab to fill from the stub server, taps the row
 * whose text is exactly the given code, and builds the detail activity from the intent that tap
 * started. Its tests check the header quote, the intraday and day K-line charts drawn from served
 * data, and the intents and extras that the alert and doodle buttons start. openFromWatchlist is
 * public and static because other test classes start from the same screen.
 */
package com.elvinex.live.finance.m122.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.StartApp;
import com.elvinex.live.finance.StubServerRule;
import com.elvinex.live.finance.m121.data.PriceData;
import com.elvinex.live.finance.m121.ui.AlertPriceA;
import com.elvinex.live.finance.m121.ui.MainPriceListA;
import com.elvinex.live.finance.m122.fragment.DrawKLineF;
import com.elvinex.live.finance.m122.fragment.DrawTimeF;
import com.elvinex.live.finance.m126.ui.CanvasGraffitiA;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.CandleEntry;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PriceInfoDrawATest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    /**
     * One polling step: runs 20 ms of main-looper work, then sleeps 10 ms in real time so network
     * threads can deliver.
     */
    static void settle() throws InterruptedException {
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        Thread.sleep(10);
    }

    /**
     * The quotes tab on the first-run watchlist, as a user taps the row of the given code: the
     * detail screen started from that tap.
     */
    public static ActivityController<PriceInfoDrawA> openFromWatchlist(String code) throws Exception {
        // Waits for served rows exactly as the quotes-tab tests do: at least 2 adapter items, for
        // at most 300 rounds.
        MainPriceListA tab = StartApp.openTab(MainPriceListA.class).get();
        RecyclerView list = null;
        for (int i = 0; i < 300 && (list == null || list.getAdapter() == null || list.getAdapter().getItemCount() < 2); i++) {
            settle();
            list = (RecyclerView) tab.findViewById(R.id.recyclerview);
        }
        // The 20000 px tall layout gives every row a view holder; with a screen-sized height,
        // findViewHolderForAdapterPosition would return null for rows below the fold.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 20000);
        for (int row = 0; row < list.getAdapter().getItemCount(); row++) {
            View item = list.findViewHolderForAdapterPosition(row).itemView;
            // The footer row and every row with another code fail the exact-text match, so the
            // search goes on to the next row.
            if (contains(item, code)) {
                item.performClick();
                // The row's tap starts the detail screen from the application, so the intent is
                // taken from the application's queue, not the tab's.
                Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                return Robolectric.buildActivity(PriceInfoDrawA.class, detail).setup();
            }
        }
        // Reached only when no row has a TextView whose text equals the code.
        throw new AssertionError(code + " is not in the quote list");
    }

    private static boolean contains(View view, String text) {
        if (view instanceof TextView) {
            // contentEquals requires the whole text to match, so a code does not match a longer
            // text that merely contains it.
            return text.contentEquals(((TextView) view).getText());
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (contains(((android.view.ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String text(PriceInfoDrawA activity, int id) {
        // The lookup is scoped to the includeTop header, so views elsewhere with the same ids are
        // not picked up.
        return ((TextView) activity.findViewById(R.id.includeTop).findViewById(id)).getText().toString();
    }

    @Test
    public void aWatchlistRowOpensItsOwnQuoteAndIntradayLine() throws Exception {
        // EURUSD is row 10 of 16 in the first-run watchlist; its served quote has 4 decimals.
        ActivityController<PriceInfoDrawA> controller = openFromWatchlist("EURUSD");
        PriceInfoDrawA activity = controller.get();
        assertEquals("EURUSD", text(activity, R.id.title_code));
        assertEquals("1.0959", text(activity, R.id.nowvalue));
        LineChart chart = null;
        // The intraday fragment and its chart data arrive after setup, so the fragment list is
        // scanned again on every round.
        for (int i = 0; i < 300 && (chart == null || chart.getData() == null); i++) {
            settle();
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof DrawTimeF) {
                    chart = (LineChart) f.getView().findViewById(R.id.drawTime);
                }
            }
        }
        // The intraday line of WH|EURUSD was served, so the request named the row's own exchange.
        assertNotNull(chart.getData());
        // A height above 0 shows that the chart was laid out, not just given data.
        assertTrue(chart.getHeight() > 0);
        controller.pause().stop().destroy();
    }

    @Test
    public void theDayKLineIsDrawnFromTheServedBars() throws Exception {
        ActivityController<PriceInfoDrawA> controller = openFromWatchlist("GLNC");
        PriceInfoDrawA activity = controller.get();
        activity.findViewById(R.id.btn_kline_day).performClick();
        DrawKLineF kline = null;
        CombinedChart chart = null;
        // The wait ends only when the master chart has candle data, because the day button's fetch
        // and the fragment switch both finish asynchronously.
        for (int i = 0; i < 300 && (chart == null || chart.getData() == null || chart.getData().getCandleData() == null); i++) {
            settle();
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof DrawKLineF) {
                    kline = (DrawKLineF) f;
                    chart = (CombinedChart) f.getView().findViewById(R.id.kline_chart_master);
                }
            }
        }
        assertNotNull(kline);
        // A page of day bars, enough for every indicator, each with its own range.
        int bars = chart.getData().getCandleData().getDataSetByIndex(0).getEntryCount();
        // The bar count appears in the failure message if the page is shorter than 60.
        assertTrue(String.valueOf(bars), bars >= 60);
        CandleEntry today = chart.getData().getCandleData().getDataSetByIndex(0).getEntryForXIndex(bars - 1);
        // The last candle's close matches the GLNC price shown in the quotes list, so both screens
        // read the same served day.
        assertEquals(2373.5f, today.getClose(), 1e-3);
        assertTrue(today.getHigh() > today.getLow());
        // day bars are labelled by date alone
        String label = chart.getData().getXVals().get(bars - 1);
        // Intraday labels contain a colon, so a colon here would mean the bars were labelled as
        // minutes.
        assertFalse(label, label.contains(":"));
        assertTrue(chart.getHeight() > 0);
        controller.pause().stop().destroy();
    }

    @Test
    public void theAlertButtonOpensTheAlertSetupForTheQuote() throws Exception {
        PriceInfoDrawA activity = openFromWatchlist("GLNC").get();
        activity.findViewById(R.id.alert_btn).performClick();
        // The alert button starts from the detail activity itself, so its own shadow holds the
        // intent.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AlertPriceA.class.getName(), next.getComponent().getClassName());
        assertEquals("GLNC", next.getStringExtra("code"));
        // The exchange extra shows that the row's exchange reaches the alert setup along with the
        // code.
        assertEquals("COMEX", next.getStringExtra("ex"));
    }

    @Test
    public void theDoodleButtonHandsOnAPictureOfTheWholeScreen() throws Exception {
        PriceInfoDrawA activity = openFromWatchlist("GLNC").get();
        activity.findViewById(R.id.btn2draw_canvas).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CanvasGraffitiA.class.getName(), next.getComponent().getClassName());
        byte[] png = next.getByteArrayExtra("bitmap");
        Bitmap picture = BitmapFactory.decodeByteArray(png, 0, png.length);
        View root = activity.findViewById(R.id.root);
        // The screen's top-level view, less the 46 dp bottom bar.
        assertEquals(root.getHeight() - 92, picture.getHeight());
        // Guards against an empty or tiny capture that the height difference alone could still
        // match.
        assertTrue(picture.getHeight() > 600);
    }
}
