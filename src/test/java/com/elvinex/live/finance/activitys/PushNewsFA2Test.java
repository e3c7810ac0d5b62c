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

    @Test
    public void aNewsPushOpensTheMainScreenFirstWhenItIsNotRunning() {
        MyApplication.isMianRunning = false;
        Intent push = new Intent(app, PushNewsFA2.class).putExtra("type", "1").putExtra("news_id", "2001");
        Robolectric.buildActivity(PushNewsFA2.class, push).setup();
        ShadowLooper.idleMainLooper(1200, TimeUnit.MILLISECONDS);

        // The latest start comes first: the detail after the main screen.
        assertEquals(NewsUmengPushA.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(MainA.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aLinkPushOpensItsUrlUnderItsTitle() {
        Intent push = new Intent(app, NewsUmengPushA.class)
                .putExtra("open_url", "https://m.broker.example/app/event.php").putExtra("news_title", "活动");
        Robolectric.buildActivity(NewsUmengPushA.class, push).setup();

        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals("https://m.broker.example/app/event.php", web.getStringExtra("web_url"));
        assertEquals("活动", web.getStringExtra("web_title"));
    }
}
