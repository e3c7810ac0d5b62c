package com.elvinex.live.finance.colors;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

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

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ColorPickerATest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    @Test
    public void aTypedHexIsTheColourReturned() throws Exception {
        // MACD's parameter screen, from the quote detail's settings, its first line colour.
        PriceInfoDrawA detail = PriceInfoDrawATest.openFromWatchlist("GLNC").get();
        detail.findViewById(R.id.btn_to_setting).performClick();
        PriceSettingA indicators = Robolectric.buildActivity(PriceSettingA.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        indicators.findViewById(R.id.index_type_macd).performClick();
        Intent params = shadowOf(indicators).getNextStartedActivity();
        IndexParamSettingA settings = Robolectric.buildActivity(IndexParamSettingA.class, params).setup().get();
        ((ViewGroup) settings.findViewById(R.id.ll_param_color)).getChildAt(0).performClick();
        Intent pick = shadowOf(settings).getNextStartedActivityForResult().intent;

        ColorPickerA picker = Robolectric.buildActivity(ColorPickerA.class, pick).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        EditText hex = (EditText) picker.findViewById(R.id.color_text_value);
        hex.requestFocus();
        hex.setText("12ab34");
        picker.findViewById(R.id.btn_confirm).performClick();
        picker.findViewById(R.id.btn_complete).performClick();
        assertEquals("#ff12ab34", shadowOf(picker).getResultIntent().getStringExtra("color_picker_value"));
    }
}
