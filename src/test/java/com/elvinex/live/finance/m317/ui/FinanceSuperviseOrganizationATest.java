package com.elvinex.live.finance.m317.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.StubServerRule;
import com.elvinex.live.finance.m151.ui.MainMyselfA;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class FinanceSuperviseOrganizationATest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    /** From the me tab: the category label opens the picker, and picking 直盘 names it and closes the picker. */
    @Test
    public void pickingACategoryNamesItAndClosesThePicker() throws Exception {
        MainMyselfA me = Robolectric.buildActivity(MainMyselfA.class).setup().get();
        me.findViewById(R.id.me_supervise).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        FinanceSuperviseOrganizationA activity = Robolectric.buildActivity(FinanceSuperviseOrganizationA.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        TextView type = (TextView) activity.findViewById(R.id.type);
        View picker = activity.findViewById(R.id.show_type_ll);
        assertEquals(View.GONE, picker.getVisibility());
        type.performClick();
        assertEquals(View.VISIBLE, picker.getVisibility());
        assertEquals(true, activity.findViewById(R.id.show_type_trade_usd).isShown());
        activity.findViewById(R.id.show_type_trade_usd).performClick();
        assertEquals("直盘", type.getText().toString());
        assertEquals(View.GONE, picker.getVisibility());
    }
}
