package com.elvinex.live.finance.colors;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.m125.ui.IndexParamSettingA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ColorPickerATest {

    @Test
    public void aTypedHexIsTheColourReturned() {
        // MACD's parameter screen, its first line colour.
        Intent params = new Intent(RuntimeEnvironment.getApplication(), IndexParamSettingA.class).putExtra("index2param_set", 9);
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
