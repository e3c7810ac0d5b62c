/*
 * Reaches WebView_baseC through the push activity, opens its text-size popup and checks that
 * choosing a size stores the setting and rebuilds the page at that zoom. The push activity starts
 * the activity class named by "open_activity". The test builds WebView_baseC from the intent that
 * was started, so the title and URL extras arrive as the push carried them.
 */
package com.elvinex.live.finance.m000.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.m131.ui.NewsUmengPushA;
import com.elvinex.live.finance.m152.util.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class WebView_baseCTest {

    @Test
    public void thePageOpensAndATextSizeFromTheSettingPopupRebuildsItAtThatSize() {
        // Nothing in the app opens this page: a push names it.
        Intent push = new Intent(RuntimeEnvironment.getApplication(), NewsUmengPushA.class)
                .putExtra("open_activity", WebView_baseC.class.getName())
                .putExtra("web_title", "规则说明").putExtra("web_url", "https://m.broker.example/app/rules.php");
        // setup runs the push activity through create, start and resume, during which it starts
        // the named activity. getNextStartedActivity then hands back that intent.
        Robolectric.buildActivity(NewsUmengPushA.class, push).setup();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        WebView_baseC screen = Robolectric.buildActivity(WebView_baseC.class, intent).setup().get();
        // Posted work such as the page load runs only when the main looper idles, so it must idle
        // before the WebView's last URL is read.
        ShadowLooper.idleMainLooper();
        WebView first = (WebView) screen.findViewById(R.id.webview);
        assertEquals("https://m.broker.example/app/rules.php", shadowOf(first).getLastLoadedUrl());

        View button = screen.findViewById(R.id.news_setting);
        // The button must have a size after layout; otherwise the click would act on a view that
        // cannot be seen.
        assertTrue(button.getWidth() > 0 && button.getHeight() > 0);
        button.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Every size fits in the popup's width and height, the largest too.
        View content = popup.getContentView();
        // The popup content is measured exactly at the window's width and the popup's height, so
        // the largest option's visible bounds can be checked against those two limits.
        int width = screen.getWindow().getDecorView().getWidth();
        content.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(popup.getHeight(), View.MeasureSpec.EXACTLY));
        content.layout(0, 0, width, popup.getHeight());
        Rect largest = new Rect();
        content.findViewById(R.id.textsize_largest).getGlobalVisibleRect(largest);
        assertTrue(largest.right <= width && largest.bottom <= popup.getHeight() && !largest.isEmpty());
        // Choosing the smaller size must store setting 1. Once the looper idles, it must also swap
        // in a new WebView at text zoom 75 that loads the same URL again.
        popup.getContentView().findViewById(R.id.textsize_smaller).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(1, AppSettings.getWebViewTextSize(screen));
        WebView rebuilt = (WebView) screen.findViewById(R.id.webview);
        assertNotSame(first, rebuilt);
        assertEquals(75, rebuilt.getSettings().getTextZoom());
        assertEquals("https://m.broker.example/app/rules.php", shadowOf(rebuilt).getLastLoadedUrl());
    }
}
