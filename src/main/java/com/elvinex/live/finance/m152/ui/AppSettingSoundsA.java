/*
 * Shows the stored voice in the radio group. On every change it saves the new name and broadcasts
 * the readvoice action to this package so the running service can reload it. check() runs before
 * the listener is attached, so setting the initial state neither saves nor broadcasts.
 */
package com.elvinex.live.finance.m152.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioGroup;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.m000.ui.BaseACA;
import com.elvinex.live.finance.m152.util.AppSettings;

/**
 * The voice that reads the 7x24 flash news aloud: female ("xiaoyan") or male ("xiaofeng"). A
 * change is saved and told to the running read-aloud service.
 */
public class AppSettingSoundsA extends BaseACA {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m152app_setting_sounds_a);
        final Context context = this;
        RadioGroup voices = (RadioGroup) findViewById(R.id.rg_voice);
        // With nothing stored, getLiveReadVoice returns "xiaofeng", so the male button starts
        // checked.
        voices.check("xiaofeng".equals(AppSettings.getLiveReadVoice(context)) ? R.id.rb_voice_male : R.id.rb_voice_female);
        voices.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                AppSettings.setLiveReadVoice(context, checkedId == R.id.rb_voice_male ? "xiaofeng" : "xiaoyan");
                Intent intent = new Intent("com.elvinex.live.finance.m132.service.tts.readvoice");
                // setPackage limits the broadcast to receivers inside this app.
                intent.setPackage(getPackageName());
                sendBroadcast(intent);
            }
        });
    }
}
