/*
 * Tests that the advert in MainA's left drawer opens its web page, on the default screen and on a
 * large one. Both tests start at the splash, because the start stores the advert that MainA shows.
 * They then build MainA from the intent the splash started, tap the advert, and build the screen
 * the tap started, checking the page it loads on the StubServerRule server.
 */
package com.elvinex.live.finance.m100.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
import org.robolectric.annotation.Config;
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

    /** The launch advert the start stores from the app's ad file sits in the left drawer; a tap opens its page. */
    @Test
    public void theDrawerAdvertOpensItsPage() throws Exception {
        assertTheDrawerAdvertOpensItsPage();
    }

    /** A screen whose short side is over 1080 px shows the 1080x1920 slot's advert. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxxhdpi")
    public void aLargeScreensDrawerAdvertOpensItsPage() throws Exception {
        assertTheDrawerAdvertOpensItsPage();
    }

    @SuppressWarnings("unchecked")
    private void assertTheDrawerAdvertOpensItsPage() throws Exception {
        Robolectric.buildActivity(LogoA.class).setup();
        // 2 s is enough for the splash's delayed start of MainA to run, so the next started
        // activity is MainA's intent.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MainA main = Robolectric.buildActivity(MainA.class, start).setup().get();

        main.findViewById(R.id.ad_imageview).performClick();
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("开户送好礼", web.getStringExtra("web_title"));
        assertEquals("https://api.example/web/ad/open_account.html", web.getStringExtra("web_url"));
        // The screen class is taken from the advert intent and built by reflection, so the test
        // holds for whichever activity the tap starts. That unchecked cast is why the method
        // suppresses warnings.
        String page = StubServerRule.loadedPage(Robolectric.buildActivity((Class<? extends Activity>) Class.forName(web.getComponent().getClassName()), web).setup().get());
        // The page loaded is the advert URL's path under the StubServerRule server's url, and the
        // server answers it with 200.
        assertEquals(stub.server.url() + "/web/ad/open_account.html", page);
        assertEquals(200, StubServerRule.status(page));
    }
}
