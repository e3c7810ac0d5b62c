package com.elvinex.live.finance.m152.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.widget.Switch;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.m152.util.AppSettings;
import com.elvinex.live.finance.m152.util.ThemeSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void eachSwitchWritesTheSettingItNames() {
        AppSettingThemeA theme = Robolectric.buildActivity(AppSettingThemeA.class).setup().get();
        ((Switch) theme.findViewById(R.id.switch_night_mode)).performClick();
        assertTrue(ThemeSettings.isDarkMode(context));

        AppSettingSoundsA sounds = Robolectric.buildActivity(AppSettingSoundsA.class).setup().get();
        sounds.findViewById(R.id.rb_voice_female).performClick();
        assertEquals("xiaoyan", AppSettings.getLiveReadVoice(context));

        AppSettingA settings = Robolectric.buildActivity(AppSettingA.class).setup().get();
        ((SwitchCompat) settings.findViewById(R.id.switch_wifi_pic)).performClick();
        assertTrue(AppSettings.isOnlyWifiPic(context));
        ((SwitchCompat) settings.findViewById(R.id.switch_app_keep_screen_on)).performClick();
        assertTrue(AppSettings.isKeepScreenOn(context));
    }
}
