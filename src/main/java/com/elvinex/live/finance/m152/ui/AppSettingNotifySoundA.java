/*
 * Lets the user pick one of seven notification sounds for either alerts or analyst messages; the
 * choice of which depends on the "come4" extra that AppSettingNotifyA sends. onCreate reads that
 * extra, then initSoundGroup checks the stored index and passes each new choice through saveSound,
 * which stores and previews it. A single MediaPlayer is kept in mp, and stopSound releases it
 * before each preview and when the screen pauses.
 */
package com.elvinex.live.finance.m152.ui;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.elvinex.live.finance.MyApplication;
import com.elvinex.live.finance.R;
import com.elvinex.live.finance.m000.ui.BaseACA;
import com.elvinex.live.finance.util.NavigationHelper;
import com.elvinex.live.finance.m132.service.TtsPlayS;
import com.elvinex.live.finance.m152.util.AppSettings;
import com.elvinex.live.finance.m152.util.SystemUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;

public class AppSettingNotifySoundA extends BaseACA {
    /**
     * Value of the "come4" extra: "analyst" selects the analyst sound, and any other value,
     * including none, selects the alert sound.
     */
    private String soundKey;
    private Context context;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        if (!SystemUtils.isNotificationEnabled(context)) {
            NavigationHelper.showNotificationPrompt(getContext());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Stops any preview when leaving the screen.
        stopSound();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m152app_setting_notify_sound_a);
        context = this;

        soundKey = getIntent().getStringExtra("come4");

        initSoundGroup();

    }

    private int getSelectedSoundIndex() {
        if(TextUtils.equals("analyst", soundKey)) {
            return AppSettings.getAnalystNotifySounds(context);
        } else {
            return AppSettings.getAlertNotifySounds(context);
        }
    }

    private void saveSound(int which) {
        // Stores the index under the sound this screen was opened for, previews it, then refreshes
        // the sound channel so notifications use the new choice.
        if (TextUtils.equals("analyst", soundKey)) {
            AppSettings.setAnalystNotifySounds(context, which);
        } else {
            AppSettings.setAlertNotifySounds(context, which);
        }

        playSound(which);
        MyApplication myApplication =  ((MyApplication)getApplication());
        myApplication.channelUtil.restoreChannel(context);

    }
    /**
     * Parallel arrays indexed by sound number, so index i gives the radio button and raw resource
     * for sound i; playSound never plays index 0, so that resource is not used.
     */
    private int[] soundViewIds = new int[]{R.id.rb_sound0, R.id.rb_sound01, R.id.rb_sound02, R.id.rb_sound03, R.id.rb_sound04, R.id.rb_sound05, R.id.rb_sound06};
    private int[] soundResIds = new int[]{R.raw.warn01, R.raw.warn01, R.raw.warn02, R.raw.warn03, R.raw.warn04, R.raw.warn05, R.raw.warn06};

    private void initSoundGroup() {

        // The stored index doubles as the child position in the group, and it is checked before
        // the listener is attached, so opening the screen neither saves nor plays.
        RadioGroup rg_sound = (RadioGroup) findViewById(R.id.rg_sound);
        ((RadioButton) rg_sound.getChildAt(getSelectedSoundIndex())).setChecked(true);


        rg_sound.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the checked id back to its index; an id not in soundViewIds falls back to
                // 0.
                int index = 0;
                for (int i = 0; i < soundViewIds.length; i++) {
                    if (checkedId == soundViewIds[i]) {
                        index = i;
                        break;
                    }
                }

                saveSound(index);

            }
        });

    }

    private MediaPlayer mp;

    private void playSound(int which) {
        stopSound();
        // After the old player is stopped, index 0 or a positive TtsPlayS.getComeFrom() skips the
        // preview; index 3 plays R.raw.warn03.
        if (which == 0 || (TtsPlayS.getComeFrom() > 0)) {
            return;

        }

        mp = MediaPlayer.create(this, soundResIds[which]);
        try {
            // Errors from prepare are only printed, and start is still called.
            mp.prepare();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        mp.start();

    }

    /**
     * Nulls mp after release, so a second call does nothing.
     */
    private void stopSound() {
        if (mp != null) {
            mp.stop();
            mp.release();
            mp = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
