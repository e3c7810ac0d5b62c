/*
 * Holds the single alert player as an enum constant that owns the looping MediaPlayer, the
 * Vibrator and the flags AlertHelper reads and writes. play starts sound, vibration or both
 * depending on the user's notification settings, and stopAll or stopMedia tear them down. Each
 * play first releases any earlier player, so the field holds at most one MediaPlayer at a time.
 */
package com.elvinex.live.finance.m112.alert;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;

import com.elvinex.live.finance.m152.util.AppSettings;

/**
 * 枚举单例,负责提醒声音和震动的播放与停止.
 */
public enum AlertPlayer {

    instance;

    private Vibrator vibrator;

    private MediaPlayer player;

    /**
     * Set true once async preparation finishes and reset to false on every stopMedia.
     */
    private boolean prepared;

    private long[] vibratePattern;

    private boolean soundEnabled;

    private boolean alertActive;

    private boolean serviceRunning;

    public boolean getSoundEnabled() {
        return soundEnabled;
    }

    public void setSoundEnabled(boolean soundEnabled) {
        this.soundEnabled = soundEnabled;
    }

    public boolean getAlertActive() {
        return alertActive;
    }

    public void setAlertActive(boolean alertActive) {
        this.alertActive = alertActive;
    }

    public boolean getServiceRunning() {
        return serviceRunning;
    }

    public void setServiceRunning(boolean serviceRunning) {
        this.serviceRunning = serviceRunning;
    }

    public void setPrepared(boolean prepared) {
        this.prepared = prepared;
    }

    public void play(Context context, Uri uri) {
        // While alertActive is true, play does nothing at all, neither sound nor vibration.
        if (!alertActive) {
            // 播放声音
            if (AppSettings.isAppNotifySounds(context)) {
                // Releasing the previous player first makes a new alert replace the old sound
                // rather than layer over it.
                stopMedia();
                try {
                    player = new MediaPlayer();
                    if (uri == null) {
                        uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    }
                    player.setDataSource(context, uri);
                    // With looping on, the sound repeats until stopMedia or stopAll releases the
                    // player.
                    player.setLooping(true);
                    player.prepareAsync();

                    player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                            // Returning true marks the error as handled, so MediaPlayer does not
                            // go on to call an OnCompletionListener.
                            return true;
                        }
                    });
                    player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mediaPlayer) {
                            // The field is checked because stopMedia may have released and cleared
                            // it before preparation finished.
                            if (player != null) {
                                setPrepared(true);
                                player.start();
                            }
                        }
                    });

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            // 播放震动
            if (AppSettings.isAppNotifyVibrate(context)) {
                // The Vibrator is looked up once from the application context, and it and the
                // pattern are reused by later alerts.
                if (vibrator == null || vibratePattern == null) {
                    vibrator = (Vibrator) context.getApplicationContext().getSystemService(
                            Context.VIBRATOR_SERVICE);
                    vibratePattern = new long[]{1000, 1000, 1000, 800, 1000, 600};
                }
                if (vibrator.hasVibrator()) vibrator.cancel();
                // Repeat index 0 restarts the pattern from its first entry each time, so vibration
                // continues until stopVibrator cancels it.
                vibrator.vibrate(vibratePattern, 0);
            }
        }
    }

    public void stopAll() {
        stopMedia();

        stopVibrator();
    }

    public void stopMedia() {
        // Released in any state, so a stop that comes before onPrepared also ends the alert.
        if (player != null) {
            player.release();
            player = null;
        }
        setPrepared(false);
    }

    private void stopVibrator() {
        // cancel is skipped on devices that report no vibrator.
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.cancel();
        }
    }
}
