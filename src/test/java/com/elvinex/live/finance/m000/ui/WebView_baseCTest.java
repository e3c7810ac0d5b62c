package com.elvinex.live.finance.m000.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.elvinex.live.finance.R;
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
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebView_baseC.class)
                .putExtra("web_title", "规则说明").putExtra("web_url", "https://m.broker.example/app/rules.php");
        WebView_baseC screen = Robolectric.buildActivity(WebView_baseC.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        WebView first = (WebView) screen.findViewById(R.id.webview);
        assertEquals("https://m.broker.example/app/rules.php", shadowOf(first).getLastLoadedUrl());

        screen.findViewById(R.id.news_setting).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((RadioButton) popup.getContentView().findViewById(R.id.textsize_smaller)).setChecked(true);
        ShadowLooper.idleMainLooper();

        assertEquals(1, AppSettings.getWebViewTextSize(screen));
        WebView rebuilt = (WebView) screen.findViewById(R.id.webview);
        assertNotSame(first, rebuilt);
        assertEquals(75, rebuilt.getSettings().getTextZoom());
        assertEquals("https://m.broker.example/app/rules.php", shadowOf(rebuilt).getLastLoadedUrl());
    }
}
