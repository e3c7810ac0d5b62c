/*
 * Plays an alert for as long as the service runs. Each start command plays the alert named in the
 * intent, and destroying the service clears the running flag and stops sound and vibration.
 */
package com.elvinex.live.finance.m112.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.elvinex.live.finance.m112.alert.AlertHelper;

public class BackgroundMediaService extends Service {

    private Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        AlertHelper.setServiceRunning(true);

        // START_STICKY lets the system restart the service with a null intent; the empty name then
        // plays the default notification sound.
        String alert = "";
        if(intent != null) {
            alert = intent.getStringExtra("alert");
        }
        AlertHelper.playAlert(appContext, alert);

        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        AlertHelper.setServiceRunning(false);
        AlertHelper.silenceAlert();
    }
}
