/*
 * Robolectric tests of the quotes tab MainPriceListA against the stub server that StubServerRule
 * starts for each test. Most tests open the tab and poll the main looper until the list's adapter
 * holds served rows. They then force a measure and layout so the RecyclerView binds its rows, and
 * gather every TextView's text so served values can be asserted. The tests cover the row count,
 * the tap-cycled change column, the channel tab strip, and the advert row, whose picture tap
 * starts X5WebviewA. Each test ends its activity with pause, stop and destroy.
 */
package com.elvinex.live.finance.m121.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.StartApp;
import com.elvinex.live.finance.StubServerRule;
import com.elvinex.live.finance.m001.ui.X5WebviewA;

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
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainPriceListATest {

    /**
     * Starts the stub server for every test; the served quotes, config, advert and web page all
     * come from it, and stub.server.url() gives its base address.
     */
    @Rule
    public StubServerRule stub = new StubServerRule();

    /**
     * Depth-first walk that appends TextView texts in child order; views that are neither TextView
     * nor ViewGroup, such as the advert ImageView, add nothing.
     */
    private static void texts(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Opens the quotes tab and waits until its list holds served rows. */
    private static ActivityController<MainPriceListA> openWithServedRows() throws Exception {
        ActivityController<MainPriceListA> controller = StartApp.openTab(MainPriceListA.class);
        RecyclerView list = null;
        // At least 2 items means the adapter holds one or more served rows, since the edit footer
        // alone is 1. Polling stops after 300 rounds of about 30 ms each, and the method then
        // returns anyway, so a slow server shows up as a later assertion failure.
        for (int i = 0; i < 300 && (list == null || list.getAdapter() == null || list.getAdapter().getItemCount() < 2); i++) {
            // Idling runs the main-thread callbacks posted so far; the real sleep gives background
            // network threads time to deliver.
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
            // Looked up again each round because the view may not exist until the layout is
            // inflated.
            list = (RecyclerView) controller.get().findViewById(R.id.recyclerview);
        }
        return controller;
    }

    @Test
    public void theQuotesTabOpensOnTheWatchlistsServedQuotes() throws Exception {
        ActivityController<MainPriceListA> controller = openWithServedRows();
        RecyclerView list = (RecyclerView) controller.get().findViewById(R.id.recyclerview);
        // Runs any tasks posted after the last poll, so the item count is final.
        ShadowLooper.idleMainLooper();
        // Every one of the 16 default symbols is served, plus the edit footer.
        assertEquals(17, list.getAdapter().getItemCount());
        // A RecyclerView creates row views only during layout, so without this texts() would find
        // none; 720 by 1280 px is the 360 by 640 dp qualifier at the 2x xhdpi scale.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        List<String> shown = new ArrayList<>();
        texts(list, shown);
        // The message lists every collected text if the served price is missing.
        assertTrue(shown.toString(), shown.contains("2373.5"));
        controller.pause().stop().destroy();
    }

    @Test
    public void eachTapOnTheChangeColumnShowsTheNextColumn() throws Exception {
        ActivityController<MainPriceListA> controller = openWithServedRows();
        RecyclerView list = (RecyclerView) controller.get().findViewById(R.id.recyclerview);
        layOut(list);
        // change, then change %, then the open: GLNC opened at 2390.6 on the served day.
        list.getChildAt(0).findViewById(R.id.price_other).performClick();
        // Re-laying out after each tap rebinds the first row, so the next tap and the final read
        // see the new column.
        layOut(list);
        list.getChildAt(0).findViewById(R.id.price_other).performClick();
        layOut(list);
        List<String> shown = new ArrayList<>();
        texts(list, shown);
        assertTrue(shown.toString(), shown.contains("2390.6"));
        controller.pause().stop().destroy();
    }

    /**
     * The 20000 px height lets every row bind, not only the first screen's worth, before the
     * looper-posted work is drained.
     */
    private static void layOut(RecyclerView list) {
        ShadowLooper.idleMainLooper();
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 20000);
    }

    @Test
    public void theServedMarketChannelsShowBesideTheWatchlist() throws Exception {
        // The launcher stores the served config's channel table before the tab opens.
        ActivityController<MainPriceListA> controller = StartApp.openTab(MainPriceListA.class);
        // One idle is enough here, with no wait for served rows, because the tab strip is read
        // from the channel table stored before the tab opens.
        ShadowLooper.idleMainLooper();
        List<String> tabs = new ArrayList<>();
        texts(controller.get().findViewById(R.id.sliding_tabs), tabs);
        // containsAll ignores order and extra tabs, so the check only needs these five to be
        // present.
        assertTrue(tabs.toString(), tabs.containsAll(java.util.Arrays.asList("自选", "纽约金属", "纽约能源", "外汇", "现货")));
        controller.pause().stop().destroy();
    }

    /** The advert the start stores for the quote list shows its title and picture; a tap on the picture opens its page. */
    @Test
    public void theAdvertRowShowsItsTitleAndPictureAndOpensItsPage() throws Exception {
        ActivityController<MainPriceListA> controller = openWithServedRows();
        View decor = controller.get().getWindow().getDecorView();
        ImageView picture = (ImageView) decor.findViewById(R.id.openAD);
        // The advert picture loads asynchronously; polling until it has a drawable follows the
        // same 300-round limit as the row wait.
        for (int i = 0; i < 300 && picture.getDrawable() == null; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        // Laying out the whole window gives the title and picture real positions for
        // getLocationInWindow.
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 720, 1280);
        TextView title = (TextView) decor.findViewById(R.id.ad_instruction);
        assertEquals("黄金行情解读", title.getText().toString());
        assertNotNull(picture.getDrawable());
        // Title, then picture, side by side within the 720 px row.
        int[] titleAt = new int[2];
        int[] pictureAt = new int[2];
        title.getLocationInWindow(titleAt);
        picture.getLocationInWindow(pictureAt);
        // Passes only if both views have width, the title ends at or before the picture's left
        // edge, and the picture ends within the 720 px row.
        assertTrue("title at x " + titleAt[0] + ", picture at x " + pictureAt[0],
                title.getWidth() > 0 && titleAt[0] + title.getWidth() <= pictureAt[0]
                        && picture.getWidth() > 0 && pictureAt[0] + picture.getWidth() <= 720);

        picture.performClick();
        // The picture's tap is recorded in the application's started-activity queue;
        // getNextStartedActivity takes it from there.
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(X5WebviewA.class.getName(), web.getComponent().getClassName());
        assertEquals("黄金行情解读", web.getStringExtra("web_title"));
        // Starting the web screen with the captured intent lets the rule report which address it
        // loaded, and status() confirms that the stub serves that page with 200.
        String page = StubServerRule.loadedPage(Robolectric.buildActivity(X5WebviewA.class, web).setup().get());
        assertEquals(stub.server.url() + "/web/ad/gold.html", page);
        assertEquals(200, StubServerRule.status(page));
        controller.pause().stop().destroy();
    }
}
