/*
 * Drives the regulator screen the way a user reaches it, from the me tab, with StubServerRule
 * serving its network calls. One test checks that the category label toggles a picker and that
 * choosing an option both relabels it and hides the picker. The other waits for the regulator list
 * to load, lays it out, taps one regulator's row and follows the started intent into the web view
 * to see which page it loaded.
 */
package com.elvinex.live.finance.m317.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.StubServerRule;
import com.elvinex.live.finance.m001.ui.X5WebviewA;
import com.elvinex.live.finance.m151.ui.MainMyselfA;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class FinanceSuperviseOrganizationATest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    /** From the me tab: the category label opens the picker, and picking 直盘 names it and closes the picker. */
    @Test
    public void pickingACategoryNamesItAndClosesThePicker() throws Exception {
        MainMyselfA me = Robolectric.buildActivity(MainMyselfA.class).setup().get();
        me.findViewById(R.id.me_supervise).performClick();
        // The me tab starts the screen through the application context, so the intent is read from
        // the application's shadow rather than from the activity's.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        FinanceSuperviseOrganizationA activity = Robolectric.buildActivity(FinanceSuperviseOrganizationA.class, intent).setup().get();
        // Idles the main looper so work the screen posted during setup has run before the picker's
        // visibility is checked.
        ShadowLooper.idleMainLooper();

        TextView type = (TextView) activity.findViewById(R.id.type);
        View picker = activity.findViewById(R.id.show_type_ll);
        assertEquals(View.GONE, picker.getVisibility());
        type.performClick();
        assertEquals(View.VISIBLE, picker.getVisibility());
        // isShown is true only if the option and every ancestor are visible, so this proves the
        // picker really shows it and not just that the option's own flag is set.
        assertEquals(true, activity.findViewById(R.id.show_type_trade_usd).isShown());
        activity.findViewById(R.id.show_type_trade_usd).performClick();
        assertEquals("直盘", type.getText().toString());
        assertEquals(View.GONE, picker.getVisibility());
    }

    /** A regulator's row opens its own site: the web view keeps the regulator's address. */
    @Test
    public void aRegulatorsRowOpensTheRegulatorsOwnSite() throws Exception {
        MainMyselfA me = Robolectric.buildActivity(MainMyselfA.class).setup().get();
        me.findViewById(R.id.me_supervise).performClick();
        FinanceSuperviseOrganizationA activity = Robolectric.buildActivity(FinanceSuperviseOrganizationA.class,
                shadowOf(me).getNextStartedActivity()).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        // Polls up to 300 rounds of about 30 ms until the adapter reports at least two items,
        // since the rows arrive asynchronously from the stub server.
        for (int i = 0; i < 300 && list.getAdapter().getItemCount() < 2; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        // An exact 20000-pixel height lays out every row at once, so each position below has a
        // view holder; with a short height, off-screen rows would give null and the loop would
        // throw.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 20000);
        // Stops short of the last adapter position and clicks only the row whose acronym text
        // matches, so exactly one web page is started.
        for (int row = 0; row < list.getAdapter().getItemCount() - 1; row++) {
            View item = list.findViewHolderForAdapterPosition(row).itemView;
            if ("CySEC".equals(((TextView) item.findViewById(R.id.m317acronym)).getText().toString())) {
                item.performClick();
            }
        }
        // The row's click starts the web screen from the activity, so its shadow holds the intent;
        // building that screen and reading its loaded page checks the address the row passed on.
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://www.cysec.gov.cy", StubServerRule.loadedPage(Robolectric.buildActivity(X5WebviewA.class, web).setup().get()));
    }
}
