package com.elvinex.live.finance.m000.version;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.StubServerRule;
import com.elvinex.live.finance.m152.ui.AppSettingThemeA;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckerTest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    /** Version "1.0" (digits 10) is below the stand-in's minimum 100: the update is forced. */
    @Test
    public void aVersionBelowTheMinimumGetsTheForcedUpdateDialog() throws InterruptedException {
        AppSettingThemeA activity = Robolectric.buildActivity(AppSettingThemeA.class).setup().get();
        new UpdateChecker().checkUpdate(activity, false);

        Dialog dialog = null;
        for (int i = 0; i < 100 && dialog == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            dialog = ShadowDialog.getLatestDialog();
        }
        assertNotNull(dialog);
        assertEquals("V1.0.5: 行情列表与快讯改进", ((TextView) dialog.findViewById(R.id.text_body)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.close_btn).getVisibility());
        assertFalse(shadowOf(dialog).isCancelable());
    }
}
