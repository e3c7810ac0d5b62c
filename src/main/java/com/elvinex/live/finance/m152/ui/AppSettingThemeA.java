/*
 * Mirrors ThemeSettings.isDarkMode in a switch and writes every toggle back through setDarkMode.
 * setChecked runs before the listener is attached, so showing the stored state does not write it
 * again.
 */
package com.elvinex.live.finance.m152.ui;

import android.content.Context;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.m000.ui.BaseACA;
import com.elvinex.live.finance.m152.util.ThemeSettings;

/**
 * The app's theme: night mode on or off.
 */
public class AppSettingThemeA extends BaseACA {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m152app_setting_theme_a);
        final Context context = this;
        Switch night = (Switch) findViewById(R.id.switch_night_mode);
        night.setChecked(ThemeSettings.isDarkMode(context));
        night.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Saves at once on each flip; this screen itself is not restyled.
                ThemeSettings.setDarkMode(context, isChecked);
            }
        });
    }
}
