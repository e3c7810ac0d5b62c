/*
 * Checks that the economic calendar screen lists the events the stub server serves for a day, both
 * on opening and after a date is picked, with the important-only and country filters applied.
 * served computes the expected titles by reading the same day.php endpoint and applying the filter
 * rules itself. awaitTitles polls the screen's list until it matches. The second test relies on
 * filter choices surviving from one activity instance to the next, so the first activity must be
 * destroyed before the second is built.
 */
package com.elvinex.live.finance.m141.ui;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.StubServerRule;
import com.elvinex.live.finance.calendar.fragment.CalendarFragment;
import com.elvinex.live.finance.m141.model.CalData;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainCalendarEventATest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    /**
     * Returns the first CalendarFragment's list. A missing fragment fails the test at once instead
     * of returning null.
     */
    private ListView calendarList(MainCalendarEventA activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CalendarFragment) {
                return (ListView) fragment.getView().findViewById(R.id.callistview);
            }
        }
        throw new AssertionError("no calendar page");
    }

    /**
     * Every adapter item must be a CalData, or the cast throws.
     */
    private List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles.add(((CalData) list.getAdapter().getItem(i)).getTitle());
        }
        return titles;
    }

    /** The stand-in's titles for a day, in its order, kept when the filter passes them. */
    private List<String> served(String day, boolean onlyImportant, String country) throws Exception {
        // The day goes into the query unencoded, so it must already be in yyyy-MM-dd form.
        try (InputStream in = new URL(stub.server.url() + "/finapi/17/calendar/day.php?day=" + day).openStream()) {
            // The \A delimiter makes the scanner's next() return the whole body in one piece.
            JsonArray rows = JsonParser.parseString(new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next())
                    .getAsJsonObject().getAsJsonArray("data");
            List<String> titles = new ArrayList<>();
            for (JsonElement row : rows) {
                // Any relevance other than "1" counts as important: "3" passes the important-only
                // filter, "1" does not.
                boolean important = !"1".equals(row.getAsJsonObject().get("IDX_RELEVANCE").getAsString());
                // A null country keeps every row. Otherwise COUNTRY_CN only has to contain the
                // given name, not equal it.
                boolean inCountry = country == null || row.getAsJsonObject().get("COUNTRY_CN").getAsString().contains(country);
                // A row passes when it is important or the filter is off, and in every case it
                // must match the country.
                if ((important || !onlyImportant) && inCountry) {
                    titles.add(row.getAsJsonObject().get("TITLE").getAsString());
                }
            }
            return titles;
        }
    }

    /** Runs the main looper until the list holds the expected titles or 10 s pass. */
    private List<String> awaitTitles(MainCalendarEventA activity, List<String> expected) throws InterruptedException {
        // The deadline uses nanoTime, so wall-clock changes neither shorten nor stretch the 10 s.
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
        List<String> shown = new ArrayList<>();
        while (System.nanoTime() < end) {
            // Each round runs main-looper tasks due within 300 ms, then rereads the titles. On
            // timeout the last seen list is returned, so the caller's assertEquals shows the
            // difference.
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
            shown = titles(calendarList(activity));
            if (shown.equals(expected)) {
                break;
            }
            Thread.sleep(50);
        }
        return shown;
    }

    @Test
    public void opensOnTodaysEventsFromTheServer() throws Exception {
        ActivityController<MainCalendarEventA> controller = Robolectric.buildActivity(MainCalendarEventA.class).setup();
        MainCalendarEventA activity = controller.get();
        // Today's date in the device's zone, the day the screen is expected to open on.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        List<String> expected = served(today, false, null);

        // Guards against a vacuous pass, since an empty served day would match an empty list.
        assertTrue(expected.size() > 0);
        assertEquals(expected, awaitTitles(activity, expected));
        // An extra second of looper time lets the date button's text settle before it is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        TextView dateButton = (TextView) activity.findViewById(R.id.searchbtn);
        // The button shows today as month and day, for example 03月05日 for 5 March.
        assertEquals(new SimpleDateFormat("MM月dd日", Locale.CHINA).format(new Date()), dateButton.getText().toString());
    }

    @Test
    public void pickedDateLoadsThatDayThroughTheSavedFilter() throws Exception {
        // A first visit: 重要 and, in the filter, 美国 in place of 全部; leaving saves them.
        ActivityController<MainCalendarEventA> first = Robolectric.buildActivity(MainCalendarEventA.class).setup();
        // The filter controls sit in the fragment's layout, reached through the list's root view.
        View page = calendarList(first.get()).getRootView();
        page.findViewById(R.id.rb_important).performClick();
        page.findViewById(R.id.btn_filter).performClick();
        // The filter opens as a popup window, whose content view is taken from Robolectric's
        // record of the latest popup.
        View filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        RecyclerView countries = (RecyclerView) filter.findViewById(R.id.recyclerview);
        // Measuring and laying out the RecyclerView makes it create its holders; without that,
        // findViewHolderForAdapterPosition would return null.
        countries.measure(0, 0);
        countries.layout(0, 0, 720, 1280);
        // The country at adapter position 2 is the one the test later filters by.
        countries.findViewHolderForAdapterPosition(2).itemView.performClick();
        filter.findViewById(R.id.btn_filter_complete).performClick();
        // Destroying the first activity before building the second makes the second start from the
        // stored choices.
        first.pause().stop().destroy();

        MainCalendarEventA activity = Robolectric.buildActivity(MainCalendarEventA.class).setup().get();
        // 2 January 2026 is the first Friday of the month: the US jobs report day.
        activity.findViewById(R.id.searchbtn).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog counts months from 0, so 0 means January.
        picker.updateDate(2026, 0, 2);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The expected list uses the same filter as the saved one: important only, with country
        // 美国.
        List<String> expected = served("2026-01-02", true, "美国");

        // The served data must give exactly two matching events that day.
        assertEquals(2, expected.size());
        assertEquals(expected, awaitTitles(activity, expected));
        // After a pick, the button shows the picked date rather than today.
        assertEquals("01月02日", ((TextView) activity.findViewById(R.id.searchbtn)).getText().toString());
    }
}
