/*
 * Opens a profit-and-loss notice from the 指导 tab and checks the notice detail screen: the page it
 * loads from the stub server, the address it shares, the saved text size, and keeping the notice
 * in the magazine table. open() builds the ask screen directly from a plain intent instead of
 * through the home screen. After selecting tabs it taps the first notice and builds the detail
 * from the intent that the tap recorded.
 */
package com.elvinex.live.finance.m218.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.StubServerRule;
import com.elvinex.live.finance.m131.db.NewsDbManager;
import com.elvinex.live.finance.m152.util.AppSettings;
import com.elvinex.live.finance.m218.fragment.strategy.StrategyNoticeF;
import com.elvinex.live.finance.m218.fragment.strategy.StrategyTabFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class NoticeDetailATest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    /** Opens the first notice of the 指导 tab's 盈亏公告 page, as a user taps them. */
    private NoticeDetailA open() throws Exception {
        HTAskMainA main = Robolectric.buildActivity(HTAskMainA.class,
                new Intent(RuntimeEnvironment.getApplication(), HTAskMainA.class)).setup().get();
        AnalystDetailATest.settle();
        Fragment ask = main.getSupportFragmentManager().findFragmentById(R.id.framelayout);
        ((TabLayout) ask.getView().findViewById(R.id.tablayout)).getTabAt(2).select();
        AnalystDetailATest.settle();
        Fragment guides = null;
        for (Fragment child : ask.getChildFragmentManager().getFragments()) {
            // Keeps the last StrategyTabFragment among the children; other children leave guides
            // as it was.
            guides = child instanceof StrategyTabFragment ? child : guides;
        }
        // The title strip's last child is the last page's title, which must be 盈亏公告.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) guides.getView().findViewById(R.id.sliding_tabs)).getChildAt(0);
        TextView noticeTab = (TextView) tabs.getChildAt(tabs.getChildCount() - 1);
        assertEquals("盈亏公告", noticeTab.getText().toString());
        noticeTab.performClick();
        AnalystDetailATest.settle();
        ListView notices = null;
        for (Fragment page : guides.getChildFragmentManager().getFragments()) {
            notices = page instanceof StrategyNoticeF ? ((StrategyNoticeF) page).getListView() : notices;
        }
        // data/m2xx/reports.csv: three notices, the newest first.
        assertEquals(3, notices.getAdapter().getCount());
        // performItemClick at position 0 fires the list's item listener as a tap on the first,
        // newest notice would, without needing a row view.
        notices.performItemClick(null, 0, 0);
        NoticeDetailA screen = Robolectric.buildActivity(NoticeDetailA.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Idling the looper lets the detail screen finish loading its page before the tests read
        // it.
        ShadowLooper.idleMainLooper();
        return screen;
    }

    @Test
    public void aNoticeOfTheListShowsItsPageAndSharesThatAddress() throws Exception {
        NoticeDetailA screen = open();
        String page = shadowOf((WebView) screen.findViewById(R.id.webview)).getLastLoadedUrl();
        // The loaded URL must begin with the stub server's address and notice id 7003. Its time
        // value varies, so only the prefix is compared.
        assertTrue(page, page.startsWith(stub.server.url() + "/oem/1706/news/detail.php?s=YOUR_APP_KEY&nc=fx&nid=7003&time="));
        // The page is fetched from the stub server to check that it carries this notice's heading
        // and publish line.
        try (InputStream in = new URL(page).openStream()) {
            String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(html, html.contains("<h1>王芳 原油多单止盈：75.5买入，77平仓，盈利1.5美元</h1><p>发布时间：2025-12-13 14:26</p>"));
        }

        // browserUrl starts a browser intent. The expected address swaps the stub host for the
        // configured host and appends the share marker.
        screen.browserUrl();
        Intent browser = shadowOf(screen).getNextStartedActivity();
        // The address shared is the page's own, not the server setting's.
        assertEquals(page.replace(stub.server.url(), "https://data.finance.example") + "&share=android", browser.getDataString());
    }

    @Test
    public void aTextSizeChoiceIsSavedAndAppliedToThePage() throws Exception {
        NoticeDetailA screen = open();
        WebView page = (WebView) screen.findViewById(R.id.webview);
        // The reload count is taken before the choice, so exactly one reload caused by the choice
        // can be checked.
        int reloads = shadowOf(page).getReloadInvocations();

        ((RadioButton) screen.findViewById(R.id.textsize_largest)).setChecked(true);

        // The largest choice is stored as 4 and applied as a 200% text zoom, followed by one
        // reload.
        assertEquals(4, AppSettings.getWebViewTextSize(screen));
        assertEquals(200, page.getSettings().getTextZoom());
        assertEquals(reloads + 1, shadowOf(page).getReloadInvocations());
    }

    @Test
    public void theKeepItemKeepsTheNoticeInTheMagazineListAndTakesItOutAgain() throws Exception {
        NoticeDetailA screen = open();
        // The keep item is read from the toolbar's menu, and its title shows whether the notice is
        // kept.
        MenuItem keep = ((Toolbar) screen.findViewById(R.id.my_awesome_toolbar)).getMenu().findItem(R.id.menu_keep_news);
        assertEquals("收藏", keep.getTitle().toString());

        // Calling onOptionsItemSelected directly acts as a menu tap. Each call toggles both the
        // stored notice id and the item's title.
        screen.onOptionsItemSelected(keep);
        // A new manager over the news_column_magzine table reads what the screen stored.
        assertTrue(new NewsDbManager(screen, "news_column_magzine").getKeptNewsIds().contains("7003"));
        assertEquals("取消收藏", keep.getTitle().toString());

        screen.onOptionsItemSelected(keep);
        assertFalse(new NewsDbManager(screen, "news_column_magzine").getKeptNewsIds().contains("7003"));
        assertEquals("收藏", keep.getTitle().toString());
    }
}
