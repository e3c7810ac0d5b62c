package com.elvinex.live.finance.m100.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.elvinex.live.finance.MyApplication;
import com.elvinex.live.finance.R;
import com.elvinex.live.finance.StubServerRule;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainATest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    @After
    public void tearDown() {
        MyApplication.isMianRunning = false;
    }

    /** The launch advert the start stores from the app's ad file sits in the left drawer; a tap opens its link. */
    @Test
    public void theDrawerAdvertOpensItsLink() {
        Robolectric.buildActivity(LogoA.class).setup();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MainA main = Robolectric.buildActivity(MainA.class, start).setup().get();

        main.findViewById(R.id.ad_imageview).performClick();
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("开户送好礼", web.getStringExtra("web_title"));
        assertEquals("https://api.example/web/ad/open_account.html", web.getStringExtra("web_url"));
    }
}
