package com.elvinex.live.finance.trading.tactivitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.RadioButton;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.StubServerRule;
import com.elvinex.live.finance.m151.ui.UserMessageLoginA;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;

/** The trading hub's tabs, each started as TMainA embeds it, clicked through their layouts. */
@RunWith(RobolectricTestRunner.class)
public class TradingHubTest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    /** Selects a tab of the hub and starts its activity with the hub as its parent. */
    static <T extends Activity> T tab(TMainA hub, int index, Class<T> type) {
        hub.getTabHost().setCurrentTab(index);
        ShadowTabHost.ShadowTabSpec spec = Shadow.extract(shadowOf(hub.getTabHost()).getCurrentTabSpec());
        Intent intent = spec.getContentAsIntent();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        shadowOf(controller.get()).setParent(hub);
        return controller.setup().get();
    }

    private static String nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void quoteTabTitleButtonsOpenTheListEditorsAndBackLeavesTheHub() {
        TMainA hub = Robolectric.buildActivity(TMainA.class).setup().get();
        TabTBuySellA quotes = tab(hub, 0, TabTBuySellA.class);
        quotes.findViewById(R.id.btn_edit).performClick();
        assertEquals(TEditDragA.class.getName(), nextStarted());
        quotes.findViewById(R.id.btn_add).performClick();
        assertEquals(THide2ShowA.class.getName(), nextStarted());
        quotes.findViewById(R.id.backbtn).performClick();
        assertTrue(hub.isFinishing());
    }

    @Test
    public void tradeTabAddButtonOpensTheOrderScreen() {
        TMainA hub = Robolectric.buildActivity(TMainA.class).setup().get();
        tab(hub, 1, TabTUserCenterA.class).findViewById(R.id.btn_add).performClick();
        assertEquals(TOrderPlaceA.class.getName(), nextStarted());
    }

    @Test
    public void followListLoggedOutAsksForTheLoginAndKeepsTheOrderList() {
        TMainA hub = Robolectric.buildActivity(TMainA.class).setup().get();
        TabTTradeOperateA records = tab(hub, 3, TabTTradeOperateA.class);
        records.findViewById(R.id.list_show_follow).performClick();
        assertEquals(UserMessageLoginA.class.getName(), nextStarted());
        assertTrue(((RadioButton) records.findViewById(R.id.list_show_order)).isChecked());
    }
}
