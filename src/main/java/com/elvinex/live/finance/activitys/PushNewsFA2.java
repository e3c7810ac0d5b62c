/*
 * Transit screen opened from a push: it starts MainA when the main screen is not running, then
 * opens the news detail carried in its extras. Three handler codes drive it: 289, queued in
 * onCreate, may launch MainA; 837, posted from onStart 1200 ms later for pushes whose type extra
 * is "1", opens NewsUmengPushA; 273, sent from onStop, ends the activity. The navigated flag and
 * the pending 837 message are shared by toNewsDetail and onDestroy, so the detail opens at most
 * once per instance.
 */
package com.elvinex.live.finance.activitys;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;

import com.elvinex.live.finance.MyApplication;
import com.elvinex.live.finance.R;
import com.elvinex.live.finance.m100.ui.MainA;
import com.elvinex.live.finance.m131.ui.NewsUmengPushA;
import com.umeng.analytics.MobclickAgent;

/** 推送消息的中转界面 */
public class PushNewsFA2 extends AppCompatActivity {

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 837:
                    toNewsDetail((Bundle) msg.obj);
                    break;
                case 289:
                    if (!MyApplication.isMianRunning) {
                        // Finishing here leads to onDestroy, which finds the 837 still pending and
                        // opens the detail at once instead of after the delay.
                        openMainAndFinish();
                    }
                    break;
                case 273:
                    // finishAndRemoveTask needs API 21 and also drops the task from recents; older
                    // devices only finish.
                    if (Build.VERSION.SDK_INT >= 21) {
                        finishAndRemoveTask();
                    } else {
                        finish();
                    }
                    break;
            }
        }
    };

    /**
     * 延迟打开新闻详情
     */
    private void scheduleNewsDetail() {
        // Runs on every onStart, so a restart schedules the detail again; navigated keeps it from
        // opening twice.
        Bundle params = getIntent().getExtras();
        if (null != params) {
            // Only type "1" leads to a detail; any other type, or no extras at all, ends the
            // screen without navigating.
            if ("1".equals(params.getString("type"))) {
                Message msg = handler.obtainMessage();
                msg.what = 837;
                msg.obj = params;
                handler.sendMessageDelayed(msg, 1200);
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    private void scheduleFinish() {
        // Sent with no delay whenever the activity stops, so it never stays around in the
        // background.
        handler.sendEmptyMessage(273);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activitys_push_news_fa);
        navigated = false;
        // Queued rather than called, so it runs after onStart has already posted the delayed 837.
        handler.sendEmptyMessage(289);
    }

    private void openMainAndFinish() {
        startActivity(new Intent(this, MainA.class));
        finish();
        // Must follow startActivity and finish to replace their transition with a cross-fade.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * True once the detail was launched; blocks a second launch from the delayed message or
     * onDestroy.
     */
    private boolean navigated;

    public void toNewsDetail(Bundle bundle) {
        if (!navigated) {
            // Cancels a queued 837 so it does not fire again after this launch.
            handler.removeMessages(837);
            navigated = true;
            Intent target = new Intent(this, NewsUmengPushA.class);
            target.putExtras(bundle);
            // This screen was the push's open_activity: what is left to open is the news.
            target.removeExtra("open_activity");
            startActivity(target);
            finish();
        }
    }

    @Override
    protected void onNewIntent(android.content.Intent intent) {
        // super.onNewIntent leaves getIntent unchanged, so the extras of the first launching push
        // stay in use.
        super.onNewIntent(intent);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStart() {
        super.onStart();
        scheduleNewsDetail();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng session tracking; onResume and onPause must stay paired.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        scheduleFinish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A detail still waiting to open (push type "1") opens now; other pushes open nothing.
        if (handler.hasMessages(837)) {
            handler.removeMessages(837);
            // Uses the launching intent's extras, the same bundle the 837 message held.
            toNewsDetail(getIntent().getExtras());
        }
    }
}
