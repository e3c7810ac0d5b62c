/*
 * Static entry points for the alert sound. startAlert starts BackgroundMediaService with an alert
 * name, and the service's onStartCommand calls back into playAlert; stopAlert stops the service.
 * The sound-enabled, alert-active and service-running flags all live in the AlertPlayer singleton,
 * so these methods and the service share one state. The sound flag starts false until
 * updateSoundEnabled or setSoundEnabled runs.
 */
package com.elvinex.live.finance.m112.alert;

import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.text.TextUtils;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.m112.service.BackgroundMediaService;
import com.elvinex.live.finance.m152.util.AppSettings;

/**
 * 提醒声音的启动、停止和状态操作.
 */
public class AlertHelper {

    /**
     * Skipped when sound is off or an alert is flagged active; the running flag is set here
     * without waiting for the service to start.
     */
    public static void startAlert(Context context, String alert) {
        if (isSoundEnabled() && !isAlertActive()) {
            Intent intent = new Intent();
            intent.setClass(context, BackgroundMediaService.class);
            intent.putExtra("alert", alert);
            context.startService(intent);
            setServiceRunning(true);
        }
    }

    public static void stopAlert(Context context) {
        if (isServiceRunning()) {
            context.stopService(new Intent(context, BackgroundMediaService.class));
            setServiceRunning(false);
        }
    }

    public static void updateSoundEnabled(Context ctx) {
        // A stored value of 0 enables sound; any other value disables it.
        final boolean filterOn = AppSettings.getBackstageAlertWarn(ctx) == 0;
        setSoundEnabled(filterOn);
    }

    public static void setSoundEnabled(boolean soundEnabled) {
        AlertPlayer.instance.setSoundEnabled(soundEnabled);
    }

    public static boolean isSoundEnabled() {
        return AlertPlayer.instance.getSoundEnabled();
    }

    public static void setAlertActive(boolean alertActive) {
        AlertPlayer.instance.setAlertActive(alertActive);
    }

    public static boolean isAlertActive() {
        return AlertPlayer.instance.getAlertActive();
    }

    public static void setServiceRunning(boolean serviceRunning) {
        AlertPlayer.instance.setServiceRunning(serviceRunning);
    }

    public static boolean isServiceRunning() {
        return AlertPlayer.instance.getServiceRunning();
    }

    public static void playAlert(Context context, String alert) {
        // Names found in the raw table play the bundled sound; null, empty or unknown names get
        // the system default notification sound.
        int id = AlertHelper.getWarnRawId(alert);
        if (id > 0) {
            Uri uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + id);
            AlertPlayer.instance.play(context, uri);
        } else {
            Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            playUri(context, uri);
        }
    }

    /**
     * 播放
     */
    public static void playUri(Context context, Uri uri) {
        AlertPlayer.instance.play(context, uri);
    }

    private static int[] warnRawIds;

    /**
     * Strips "warn0" and uses the rest as an index: "warn02" gives index 2, which is R.raw.warn02.
     * "warn00" and "warn07" hit the -1 slots, and "warn08" or a non-numeric rest throws and is
     * caught, so all of these return -1.
     */
    public static int getWarnRawId(String warnFile) {
        if (TextUtils.isEmpty(warnFile)) return -1;
        if (warnFile.startsWith("warn0")) {
            if (warnRawIds == null) {
                warnRawIds = new int[]{-1, R.raw.warn01, R.raw.warn02, R.raw.warn03,
                        R.raw.warn04, R.raw.warn05, R.raw.warn06, -1};
            }
            try {
                return warnRawIds[Integer.valueOf(warnFile.replace("warn0", ""))];
            } catch (Exception ex) {
                return -1;
            }
        }
        return -1;
    }

    /**
     * Unlike stopAlert, this leaves the service and its running flag alone.
     */
    public static void silenceAlert() {
        AlertPlayer.instance.stopAll();
    }

}
