/*
 * Replays a push in two ways. In the first, a notification tap goes through the message library's
 * receiver to NewsUmengPushA, which hands on to PushNewsFA2, which after a delay restarts
 * NewsUmengPushA and MainA and then reaches the news detail. In the second, a link push goes
 * straight to a web screen. Each step is rebuilt by hand from the intent the previous screen
 * started.
 */
package com.elvinex.live.finance.activitys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.elvinex.live.finance.MyApplication;
import com.elvinex.live.finance.m100.ui.MainA;
import com.elvinex.live.finance.m131.ui.NewsUmengPushA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The push transit screens: PushNewsFA2 and the NewsUmengPushA that it and the click handler open. */
@RunWith(RobolectricTestRunner.class)
public class PushNewsFA2Test {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The screen the app started last, past the main screen that a push also starts. */
    private Intent nextScreen() {
        Intent next = shadowOf(app).getNextStartedActivity();
        // A push may also start MainA, so those intents are skipped. The result is null once the
        // queue of started activities is empty.
        while (next != null && MainA.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(app).getNextStartedActivity();
        }
        return next;
    }

    @Test
    public void aPushNamingTheTransitScreenOpensItsNewsOnce() throws Exception {
        // The main screen is marked as not running, which is what makes PushNewsFA2 start MainA,
        // as asserted below.
        MyApplication.isMianRunning = false;
        org.json.JSONObject message = new org.json.JSONObject().put("after_open", "go_activity")
                .put("activity", PushNewsFA2.class.getName())
                .put("extra", new org.json.JSONObject().put("type", "1").put("news_id", "1022"));
        // The tap on the push's notification.
        app.sendBroadcast(new Intent(com.umeng.message.NotificationProxyBroadcastReceiver.ACTION).setPackage(app.getPackageName())
                .putExtra("MSG", message.toString()).putExtra("ACTION", 10));
        // Idling delivers the broadcast, and its handler starts NewsUmengPushA with the message.
        ShadowLooper.idleMainLooper();
        // Setting up this screen starts the transit screen named in the message's activity field.
        Robolectric.buildActivity(NewsUmengPushA.class, nextScreen()).setup();
        Intent transit = nextScreen();
        assertEquals(PushNewsFA2.class.getName(), transit.getComponent().getClassName());
        Robolectric.buildActivity(PushNewsFA2.class, transit).setup();
        // A span of 1200 ms of looper time runs PushNewsFA2's posted hand-on.
        ShadowLooper.idleMainLooper(1200, TimeUnit.MILLISECONDS);
        // The main screen, not running, opens under the news: the latest start comes first.
        Intent handOn = shadowOf(app).getNextStartedActivity();
        assertEquals(NewsUmengPushA.class.getName(), handOn.getComponent().getClassName());
        assertEquals(MainA.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        Robolectric.buildActivity(NewsUmengPushA.class, handOn).setup();

        // The detail screen carries the news_id from the message's extra.
        Intent detail = nextScreen();
        assertEquals(com.elvinex.live.finance.m131.ui.NewsDetailA.class.getName(), detail.getComponent().getClassName());
        assertEquals("1022", detail.getStringExtra("news_id"));
        ShadowLooper.idleMainLooper(1200, TimeUnit.MILLISECONDS);
        // After another delay nothing more starts, so the news opens only once.
        assertEquals(null, nextScreen());
    }

    @Test
    public void aLinkPushOpensItsUrlUnderItsTitle() {
        // No notification is involved here: the intent goes straight to NewsUmengPushA with a link
        // and a title.
        Intent push = new Intent(app, NewsUmengPushA.class)
                .putExtra("open_url", "https://m.broker.example/app/event.php").putExtra("news_title", "活动");
        Robolectric.buildActivity(NewsUmengPushA.class, push).setup();

        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals("https://m.broker.example/app/event.php", web.getStringExtra("web_url"));
        assertEquals("活动", web.getStringExtra("web_title"));
    }
}
