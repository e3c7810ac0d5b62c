/*
 * Keeps one loading toast on screen for as long as needed. show() inflates the progress layout on
 * first use, displays it and starts a timer that shows it again every second. hide() clears the
 * flag and cancels the toast. The timer task stops itself on its first tick after showing turns
 * false or reset() drops the toast.
 */
package com.elvinex.live.finance.trading.session;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.elvinex.live.finance.R;

import java.util.Timer;
import java.util.TimerTask;

public class LoadingToast {
    private static LoadingToast instance;
    private boolean showing;
    private Toast toast;

    class RefreshToastTask extends TimerTask {
        RefreshToastTask() {
        }

        @Override
        public void run() {
            if (!LoadingToast.this.showing || LoadingToast.this.toast == null) {
                cancel();
            } else {
                LoadingToast.this.toast.show();
            }
        }
    }

    public static LoadingToast getInstance() {
        if (instance == null) {
            instance = new LoadingToast();
        }
        return instance;
    }

    public void reset() {
        this.showing = false;
        instance = null;
        this.toast = null;
    }

    public void init(Context context) {
        View tv = LayoutInflater.from(context).inflate(R.layout.t_retrofit_progress_pop, null);
        this.toast = new Toast(context);
        this.toast.setDuration(Toast.LENGTH_LONG);
        this.toast.setView(tv);
    }

    public synchronized void show(Context context) {
        this.showing = true;
        if (this.toast == null) {
            init(context);
        }
        this.toast.show();
        // The first refresh comes after 600 ms and then every 1000 ms; each call to show starts
        // its own timer.
        new Timer().schedule(new RefreshToastTask(), 600, 1000);
    }

    public void hide() {
        this.showing = false;
        if (this.toast != null) {
            this.toast.cancel();
        }
    }
}
