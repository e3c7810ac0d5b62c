/*
 * Tests the currency calculator and the board-rates screen opened from it. A before step clears
 * the RateRepository singleton, so each test starts with an empty store. The rows helper waits on
 * the main looper for a list to fill and then lays it out. The boardRates helper builds the shared
 * state: the board opens, its first load stores rates, the search picks USD and EUR, and the
 * cancelled result makes the board reload, leaving USD, EUR and the add footer.
 */
package com.elvinex.live.finance.m225.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.StubServerRule;
import com.elvinex.live.finance.m133.ui.NewsLiveAMarketATest;
import com.elvinex.live.finance.m225.rates.RateRepository;
import com.evlavo.swipe.SwipeMenuLayout;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class HuiLvATest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    /** Runs the main looper until the list has count rows, then lays it out tall. */
    static RecyclerView rows(Activity screen, int count) throws InterruptedException {
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.main_content_rv);
        // Waits for at least count rows, for up to 300 rounds of 20 ms looper time and a 10 ms
        // sleep; on timeout it goes on with fewer rows.
        for (int i = 0; i < 300 && (list.getAdapter() == null || list.getAdapter().getItemCount() < count); i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        // requestLayout marks the list as needing layout, so the following measure and layout
        // rebuild its rows from the adapter's current contents.
        list.requestLayout();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        return list;
    }

    /** The store is a singleton holding the application; each test has a new one. */
    @Before
    public void newStore() throws Exception {
        // The static field is cleared by reflection. Without this, a store from an earlier test
        // would carry its rates and application into the next test.
        Field instance = RateRepository.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** The home tab's 汇率 shortcut: the currency calculator it opens. */
    private static HuiLvA openCalculator() {
        return Robolectric.buildActivity(HuiLvA.class, NewsLiveAMarketATest.openHomeShortcut(1, HuiLvA.class)).setup().get();
    }

    @Test
    public void theFooterOfTheCurrencyListOpensThePicker() throws Exception {
        HuiLvA screen = openCalculator();
        RecyclerView list = rows(screen, 2);
        // The footer is the last position; with 2 rows awaited, at least one currency sits above
        // it.
        int footer = list.getAdapter().getItemCount() - 1;
        list.findViewHolderForAdapterPosition(footer).itemView.performClick();
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(IndexAbleActivity.class.getName(), picker.intent.getComponent().getClassName());
        // The picker gets its request code through the RequestCode extra.
        assertEquals(201, picker.intent.getIntExtra("RequestCode", 0));
    }

    /** The board rates, opened from the calculator's 牌价 menu item. */
    private PaiJiaA openBoardRates() {
        HuiLvA calculator = openCalculator();
        // The assert fails unless the menu item with id 1 handles the click.
        assertTrue(shadowOf(calculator).clickMenuItem(1));
        return Robolectric.buildActivity(PaiJiaA.class, shadowOf(calculator).getNextStartedActivity()).setup().get();
    }

    /** The board rates after the user picked USD, then EUR, on the search that the 添加牌价 footer opens. */
    private PaiJiaA boardRates() throws Exception {
        PaiJiaA board = openBoardRates();
        // the search lists the rates that the board's first load stored
        for (int i = 0; i < 300 && RateRepository.getInstance(board).loadPaijias().isEmpty(); i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        // With the board still empty, position 0 is the add footer.
        rows(board, 1).findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowActivity.IntentForResult search = shadowOf(board).getNextStartedActivityForResult();
        SearchPaijiaActivity picker = Robolectric.buildActivity(SearchPaijiaActivity.class, search.intent).setup().get();
        ShadowLooper.idleMainLooper();
        RecyclerView all = (RecyclerView) picker.findViewById(R.id.recyclerview_search);
        for (String code : new String[]{"USD", "EUR"}) {
            // The list is measured and laid out again each round, so the children read here
            // reflect it after the previous pick.
            all.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
            all.layout(0, 0, 1080, 20000);
            for (int i = 0; i < all.getChildCount(); i++) {
                if (code.equals(((TextView) all.getChildAt(i).findViewById(R.id.index_code_tv)).getText().toString())) {
                    all.getChildAt(i).performClick();
                }
            }
        }
        picker.finish();
        // A cancelled result with no data is enough: the board reloads on it, and the test later
        // expects three rows.
        shadowOf(board).receiveResult(search.intent, Activity.RESULT_CANCELED, null);
        // the reload hands the new list to the adapter through the main looper
        ShadowLooper.idleMainLooper();
        return board;
    }

    @Test
    public void theBoardRatesFooterOpensTheSearch() throws Exception {
        PaiJiaA screen = boardRates();
        // USD and EUR plus the footer make 3 rows, with the footer at position 2.
        RecyclerView list = rows(screen, 3);
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        ShadowActivity.IntentForResult search = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(SearchPaijiaActivity.class.getName(), search.intent.getComponent().getClassName());
    }

    @Test
    public void aBoardRateRowHasADeleteMenuThatTakesItOut() throws Exception {
        RecyclerView list = rows(boardRates(), 3);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertTrue(row instanceof SwipeMenuLayout);
        // Child 2 of the swipe layout is the right menu. A delete button with a positive width
        // shows that the menu is really laid out.
        ViewGroup rightMenu = (ViewGroup) ((ViewGroup) row).getChildAt(2);
        assertTrue(rightMenu.getChildAt(0).getLayoutParams().width > 0);
        // the footer (添加牌价) opens no menu
        assertFalse(list.findViewHolderForAdapterPosition(2).itemView instanceof SwipeMenuLayout);
        rightMenu.getChildAt(0).performClick();
        // Deleting USD leaves EUR and the footer.
        assertEquals(2, list.getAdapter().getItemCount());
        // opened again, the board holds EUR alone
        RecyclerView again = rows(openBoardRates(), 2);
        assertEquals(2, again.getAdapter().getItemCount());
        assertTrue(((TextView) again.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_name)).getText().toString().endsWith(" EUR"));
    }

    @Test
    public void aBoardRowSellsCashAtTheCashSpreadAndSpotAtTheSpotSpread() throws Exception {
        View usd = rows(boardRates(), 3).findViewHolderForAdapterPosition(0).itemView;
        // USD's middle rate 712.45: cash sell 1.0% above it, spot sell 0.3% above it
        assertEquals("719.57", ((TextView) usd.findViewById(R.id.tv_csell)).getText().toString());
        assertEquals("714.59", ((TextView) usd.findViewById(R.id.tv_hsell)).getText().toString());
    }
}
