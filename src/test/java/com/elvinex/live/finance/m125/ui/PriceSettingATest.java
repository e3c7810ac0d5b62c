/*
 * Robolectric tests of the indicator settings PriceSettingA and its per-indicator parameter screen
 * IndexParamSettingA. Both tests reach them as a user does: the GLNC detail screen from
 * PriceInfoDrawATest.openFromWatchlist, then its settings button, then an indicator row. Each
 * screen is built by hand from the intent the previous one started. One test checks the indicator
 * index that the MACD row passes on. The other checks that the MA count's minus button refuses a
 * typed value out of range.
 */
package com.elvinex.live.finance.m125.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.StubServerRule;
import com.elvinex.live.finance.m122.ui.PriceInfoDrawA;
import com.elvinex.live.finance.m122.ui.PriceInfoDrawATest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PriceSettingATest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    @Test
    public void anIndicatorRowOpensItsParameterSettings() throws Exception {
        // Reuses the watchlist path, so this test also needs the stub server to serve the quote
        // list.
        PriceInfoDrawA detail = PriceInfoDrawATest.openFromWatchlist("GLNC").get();
        detail.findViewById(R.id.btn_to_setting).performClick();
        Intent settings = shadowOf(detail).getNextStartedActivity();
        assertEquals(PriceSettingA.class.getName(), settings.getComponent().getClassName());

        // Robolectric does not start the next activity by itself, so the captured intent is built
        // and set up here.
        PriceSettingA activity = Robolectric.buildActivity(PriceSettingA.class, settings).setup().get();
        activity.findViewById(R.id.index_type_macd).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(IndexParamSettingA.class.getName(), next.getComponent().getClassName());
        // MACD is the tenth of the 42 indicators.
        assertEquals(9, next.getIntExtra("index2param_set", -1));
    }

    /** MA's parameters: minus on a typed count of 9 shows the 1 to 8 error and keeps the saved count. */
    @Test
    public void minusOnACountAboveEightIsRefused() throws Exception {
        PriceInfoDrawA detail = PriceInfoDrawATest.openFromWatchlist("GLNC").get();
        detail.findViewById(R.id.btn_to_setting).performClick();
        // The same hand-built chain as above, ending at MA's parameter screen.
        PriceSettingA indicators = Robolectric.buildActivity(PriceSettingA.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        indicators.findViewById(R.id.index_type_ma).performClick();
        IndexParamSettingA ma = Robolectric.buildActivity(IndexParamSettingA.class, shadowOf(indicators).getNextStartedActivity()).setup().get();
        TextView count = (TextView) ma.findViewById(R.id.tv_indexparam_set_ma_count);
        // The count as loaded, kept so the test can show that a refused minus puts it back.
        String saved = count.getText().toString();
        // Typing 9 leaves the text above the 1 to 8 range before minus is pressed.
        count.setText("9");
        ma.findViewById(R.id.btn_indexparam_set_ma_sub).performClick();
        assertEquals("请输入 1 到 8 范围内的整数！", ShadowToast.getTextOfLatestToast());
        // After the error the field shows the count held before the typed 9, neither 9 nor 8.
        assertEquals(saved, count.getText().toString());
    }
}
