package com.elvinex.live.finance.m218.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.RadioButton;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.m131.data.NewsModel;
import com.elvinex.live.finance.m131.db.NewsDbManager;
import com.elvinex.live.finance.m152.util.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class NoticeDetailATest {

    private NoticeDetailA open() {
        NewsModel notice = new NewsModel();
        notice.setNews_id("3021");
        notice.setNews_column("fx");
        notice.setNews_title("盈亏公告");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoticeDetailA.class).putExtra("newsModel", notice);
        NoticeDetailA screen = Robolectric.buildActivity(NoticeDetailA.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return screen;
    }

    @Test
    public void theNoticeLoadsItsColumnsDetailPageAndSharesThatAddress() {
        NoticeDetailA screen = open();
        String page = shadowOf((WebView) screen.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(page, page.startsWith("https://data.finance.example/oem/1706/news/detail.php?s=YOUR_APP_KEY&nc=fx&nid=3021&time="));

        screen.browserUrl();
        Intent browser = shadowOf(screen).getNextStartedActivity();
        assertEquals(page + "&share=android", browser.getDataString());
    }

    @Test
    public void aTextSizeChoiceIsSavedAndAppliedToThePage() {
        NoticeDetailA screen = open();
        WebView page = (WebView) screen.findViewById(R.id.webview);
        int reloads = shadowOf(page).getReloadInvocations();

        ((RadioButton) screen.findViewById(R.id.textsize_largest)).setChecked(true);

        assertEquals(4, AppSettings.getWebViewTextSize(screen));
        assertEquals(200, page.getSettings().getTextZoom());
        assertEquals(reloads + 1, shadowOf(page).getReloadInvocations());
    }

    @Test
    public void theKeepItemKeepsTheNoticeInTheMagazineListAndTakesItOutAgain() {
        NoticeDetailA screen = open();
        MenuItem keep = ((Toolbar) screen.findViewById(R.id.my_awesome_toolbar)).getMenu().findItem(R.id.menu_keep_news);
        assertEquals("收藏", keep.getTitle().toString());

        screen.onOptionsItemSelected(keep);
        assertTrue(new NewsDbManager(screen, "news_column_magzine").getKeptNewsIds().contains("3021"));
        assertEquals("取消收藏", keep.getTitle().toString());

        screen.onOptionsItemSelected(keep);
        assertFalse(new NewsDbManager(screen, "news_column_magzine").getKeptNewsIds().contains("3021"));
        assertEquals("收藏", keep.getTitle().toString());
    }
}
