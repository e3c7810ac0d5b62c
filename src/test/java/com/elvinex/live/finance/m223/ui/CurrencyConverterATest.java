/*
 * Opens the currency converter from the me screen and waits for the served currencies. It then
 * opens the first currency's dialog and checks that an amount of a lone "." converts to "0".
 */
package com.elvinex.live.finance.m223.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CurrencyConverterATest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    /** 我的 → 汇率换算, a served currency's dialog: a lone "." converts to 0. */
    @Test
    public void aLonePointInTheAmountConvertsToZero() throws Exception {
        MainMyselfA me = Robolectric.buildActivity(MainMyselfA.class).setup().get();
        me.findViewById(R.id.me_converter).performClick();
        CurrencyConverterA converter = Robolectric.buildActivity(CurrencyConverterA.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        ListView list = (ListView) converter.findViewById(R.id.listview);
        // Polls up to 300 rounds of 20 ms looper time and a 10 ms sleep, until the list has rows.
        for (int i = 0; i < 300 && list.getAdapter().getCount() == 0; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        // A null view is passed; the click reaches the list's item listener with position 0.
        list.performItemClick(null, 0, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.exchange1_num)).setText(".");
        // The result is read straight after setText with no looper run, so the conversion has to
        // be written as the text changes.
        assertEquals("0", ((TextView) dialog.findViewById(R.id.exchange2_num)).getText().toString());
    }
}
