/*
 * Drives the strategy detail screen through the push screen, which starts it by class name, then
 * checks the URL its web view loaded and that refreshing reloads the page once. The push screen's
 * started intent is handed on unchanged, so the detail screen gets the title, news id and column
 * extras exactly as the push carried them.
 */
package com.elvinex.live.finance.m218.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.m131.ui.NewsUmengPushA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StrategyDetailATest {

    @Test
    public void theStrategyLoadsItsDetailPageAndRefreshReloadsIt() {
        // Nothing in the app opens the strategy detail: a push names it, with its strings. The
        // fragment takes the screen's extras: an article of a comment column opens the comment page.
        Intent push = new Intent(RuntimeEnvironment.getApplication(), NewsUmengPushA.class)
                .putExtra("open_activity", StrategyDetailA.class.getName())
                .putExtra("title", "黄金短线策略").putExtra("news_id", "88").putExtra("news_column", "PL01");
        NewsUmengPushA tapped = Robolectric.buildActivity(NewsUmengPushA.class, push).setup().get();
        StrategyDetailA screen = Robolectric.buildActivity(StrategyDetailA.class,
                shadowOf(tapped).getNextStartedActivity()).setup().get();
        // The page load waits on the main looper; without idling it here, the web view would have
        // no last loaded URL to check.
        ShadowLooper.idleMainLooper();
        WebView page = (WebView) screen.findViewById(R.id.webview);
        String url = shadowOf(page).getLastLoadedUrl();
        // Only the prefix is checked, because the URL ends with a time value that changes on every
        // run; PL01 and 88 come from the push extras.
        assertTrue(url, url.startsWith("http://data.finance.example/app/17/pinglun/news_detail.php?s=YOUR_APP_KEY&nc=PL01&nid=88&time="));

        // Counting before and after the refresh keeps the check true no matter how many reloads
        // setup already caused.
        int reloads = shadowOf(page).getReloadInvocations();
        screen.refreshView();
        assertEquals(reloads + 1, shadowOf(page).getReloadInvocations());
    }
}
