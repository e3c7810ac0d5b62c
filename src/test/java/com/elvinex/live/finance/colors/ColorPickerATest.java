/*
 * Reaches the colour picker the way a user does: from a watchlist quote's detail, through the
 * indicator settings, to MACD's parameters and its first line colour. The intent for that picker
 * is captured from a startActivityForResult. The tests type a hex value, confirm it, and read the
 * colour the picker returns in its result intent.
 */
package com.elvinex.live.finance.colors;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.StubServerRule;
import com.elvinex.live.finance.m122.ui.PriceInfoDrawA;
import com.elvinex.live.finance.m122.ui.PriceInfoDrawATest;
import com.elvinex.live.finance.m125.ui.IndexParamSettingA;
import com.elvinex.live.finance.m125.ui.PriceSettingA;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ColorPickerATest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    /** MACD's parameter screen, from the quote detail's settings: the picker of its first line colour. */
    private static ColorPickerA openPicker() throws Exception {
        // The quote detail is opened through PriceInfoDrawATest's helper for the watchlist code
        // GLNC.
        PriceInfoDrawA detail = PriceInfoDrawATest.openFromWatchlist("GLNC").get();
        detail.findViewById(R.id.btn_to_setting).performClick();
        PriceSettingA indicators = Robolectric.buildActivity(PriceSettingA.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        indicators.findViewById(R.id.index_type_macd).performClick();
        Intent params = shadowOf(indicators).getNextStartedActivity();
        IndexParamSettingA settings = Robolectric.buildActivity(IndexParamSettingA.class, params).setup().get();
        ((ViewGroup) settings.findViewById(R.id.ll_param_color)).getChildAt(0).performClick();
        // The picker is started for a result, so its intent is read from the for-result queue, not
        // from the plain started list.
        Intent pick = shadowOf(settings).getNextStartedActivityForResult().intent;

        ColorPickerA picker = Robolectric.buildActivity(ColorPickerA.class, pick).setup().get();
        // One second of looper time lets the picker finish setting up from the colour it was
        // given.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return picker;
    }

    @Test
    public void aTypedHexIsTheColourReturned() throws Exception {
        ColorPickerA picker = openPicker();
        EditText hex = (EditText) picker.findViewById(R.id.color_text_value);
        hex.requestFocus();
        hex.setText("12ab34");
        picker.findViewById(R.id.btn_confirm).performClick();
        // The brightness bar runs from 0.2 (at 0) to 1.0 (at 80): ab / ff = 0.67 sits at 47.
        assertEquals(47, ((SeekBar) picker.findViewById(R.id.color_seek_bar)).getProgress());
        picker.findViewById(R.id.btn_complete).performClick();
        // The returned value is prefixed with ff, the fully opaque alpha, ahead of the six typed
        // digits.
        assertEquals("#ff12ab34", shadowOf(picker).getResultIntent().getStringExtra("color_picker_value"));
    }

    @Test
    public void sixCharactersThatAreNotHexAreRefused() throws Exception {
        ColorPickerA picker = openPicker();
        EditText hex = (EditText) picker.findViewById(R.id.color_text_value);
        // The text shown before typing is captured, because a refused value must leave that colour
        // as the one returned.
        String shown = hex.getText().toString();
        hex.requestFocus();
        hex.setText("12ab3g");
        picker.findViewById(R.id.btn_confirm).performClick();
        assertEquals("请输入6位正确颜色值(0-9、a-f 或 A-F)", ShadowToast.getTextOfLatestToast());
        picker.findViewById(R.id.btn_complete).performClick();
        // Complete still returns a result, but with the earlier colour, so the refused input never
        // reached it.
        assertEquals("#ff" + shown, shadowOf(picker).getResultIntent().getStringExtra("color_picker_value"));
    }
}
