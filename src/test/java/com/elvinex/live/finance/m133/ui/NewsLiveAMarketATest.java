/*
 * Opens the A-share flash screen from the home shortcut grid and waits for its first page. The
 * test checks that the list holds the newest 20 items plus a footer, with the newest title first.
 * The shortcut helper is public and static, so other tests can reuse it to open any home shortcut
 * and check which activity it starts.
 */
package com.elvinex.live.finance.m133.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.TextView;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.StubServerRule;
import com.elvinex.live.finance.m111.ui.MainHomeA;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewsLiveAMarketATest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    /** Opens the home tab, taps its shortcut at position and returns the screen it starts. */
    public static Intent openHomeShortcut(int position, Class<?> expected) {
        MainHomeA home = Robolectric.buildActivity(MainHomeA.class).setup().get();
        RecyclerView homeList = (RecyclerView) home.findViewById(R.id.recyclerview);
        // One looper pass binds the home list. Laying it out at 360x640 then gives position 1, the
        // shortcut grid, a view holder.
        shadowOf(Looper.getMainLooper()).idle();
        homeList.measure(0, 0);
        homeList.layout(0, 0, 360, 640);
        ((GridView) homeList.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.gridView))
                .performItemClick(null, position, position);
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(expected.getName(), started.getComponent().getClassName());
        return started;
    }

    @Test
    public void theHomeShortcutOpensTheAShareFlashWithItsNewestPage() throws InterruptedException {
        Intent flash = openHomeShortcut(2, NewsLiveAMarketA.class);

        NewsLiveAMarketA screen = Robolectric.buildActivity(NewsLiveAMarketA.class, flash).setup().get();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerview);
        // Waits, for up to about five seconds, until at least 20 items are listed before checking
        // the exact count.
        for (int i = 0; i < 250 && list.getAdapter().getItemCount() < 20; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The newest 20 of the 25 items, and the footer.
        assertEquals(21, list.getAdapter().getItemCount());
        list.measure(0, 0);
        list.layout(0, 0, 360, 640);
        // Position 0 holds the newest item.
        assertEquals("深成指收涨1.2%", ((TextView) list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tv_title)).getText().toString());
    }
}
