/*
 * Drives the news detail screens from their entry points. These are a tap on a home news row, a
 * push intent for the older detail screen, and a kept item in the me tab's collection. The tests
 * check the bottom bar's comment, keep and back actions. They check that the web page is loaded
 * from the rule's server and that links the page's WebViewClient intercepts open another news item
 * or a columnist. Each test builds its screens from the intents the previous screen started, as
 * Android would.
 */
package com.elvinex.live.finance.m131.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.StubServerRule;
import com.elvinex.live.finance.m111.ui.MainHomeA;
import com.elvinex.live.finance.m151.ui.MainMyselfA;
import com.elvinex.live.finance.m321.ui.BaikeDetailATest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NewsDetailATest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    /** The intent a tap on the home tab's first news row starts. */
    private static Intent tapHomeNewsRow() throws InterruptedException {
        MainHomeA home = Robolectric.buildActivity(MainHomeA.class).setup().get();
        RecyclerView list = (RecyclerView) home.findViewById(R.id.recyclerview);
        // Waits, for up to about five seconds, until the home list holds at least 24 items, so
        // that the news rows have arrived.
        for (int i = 0; i < 250 && list.getAdapter().getItemCount() < 24; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        list.measure(0, 0);
        list.layout(0, 0, 360, 640);
        // Position 3 is the first news row; the positions above it are other sections of the home
        // list.
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void theBottomBarOpensTheCommentsKeepsTheNewsAndGoesBack() throws InterruptedException {
        Intent detail = tapHomeNewsRow();
        assertEquals(NewsDetailA.class.getName(), detail.getComponent().getClassName());
        NewsDetailA activity = Robolectric.buildActivity(NewsDetailA.class, detail).setup().get();

        assertTrue(activity.findViewById(R.id.commentLayout).performClick());
        Intent comments = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommentListA.class.getName(), comments.getComponent().getClassName());
        // The detail passes its news_id on to the comment list under the key nid.
        assertEquals(detail.getStringExtra("news_id"), comments.getStringExtra("nid"));

        activity.findViewById(R.id.news_collect).performClick();
        // The kept id is read back through a separate NewsDbManager. This shows the keep was
        // stored, not only reflected on the screen.
        assertTrue(new com.elvinex.live.finance.m131.db.NewsDbManager(RuntimeEnvironment.getApplication(), "1")
                .getKeptNewsIds().contains(detail.getStringExtra("news_id")));

        activity.findViewById(R.id.news_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theOlderDetailOpenedByAPushOpensTheComments() {
        // NewsUmengPushA starts whichever activity the open_activity extra names and passes the
        // news id on. The comment intent must therefore carry 1001 as nid.
        Intent push = new Intent(RuntimeEnvironment.getApplication(), NewsUmengPushA.class)
                .putExtra("open_activity", NewsDetailAback.class.getName())
                .putExtra("news_id", "1001").putExtra("news_column", "FX01");
        NewsUmengPushA tapped = Robolectric.buildActivity(NewsUmengPushA.class, push).setup().get();
        Intent detail = shadowOf(tapped).getNextStartedActivity();
        NewsDetailAback activity = Robolectric.buildActivity(NewsDetailAback.class, detail).setup().get();

        assertTrue(activity.findViewById(R.id.commentLayout).performClick());
        Intent comments = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommentListA.class.getName(), comments.getComponent().getClassName());
        assertEquals("1001", comments.getStringExtra("nid"));
    }

    /** The page's web view, as the news detail's fragment holds it. */
    private static WebView page(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = page(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The detail of the home tab's first news row, 日元走弱至三个月低点（4）. */
    private static NewsDetailA openFromHome() throws InterruptedException {
        return Robolectric.buildActivity(NewsDetailA.class, tapHomeNewsRow()).setup().get();
    }

    @Test
    public void thePageComesFromTheStandInAndAKeptNewsOpensFromTheKeptList() throws Exception {
        NewsDetailA detail = openFromHome();
        String loaded = shadowOf(page(detail.getWindow().getDecorView())).getLastLoadedUrl();
        // The URL itself is the assertion message, so a failure shows what was loaded instead.
        assertTrue(loaded, loaded.startsWith(stub.server.url() + "/oem/1706/news/detail.php?"));
        // The page body is fetched from that URL and must contain the news title as its heading.
        assertTrue(BaikeDetailATest.fetch(loaded).contains("<h1>日元走弱至三个月低点（4）</h1>"));

        // Kept, the news is listed under the me tab's 收藏, whose row opens it as a kept item.
        detail.findViewById(R.id.news_collect).performClick();
        MainMyselfA me = Robolectric.buildActivity(MainMyselfA.class).setup().get();
        me.findViewById(R.id.me_collection).performClick();
        NewsCollectionA kept = Robolectric.buildActivity(NewsCollectionA.class, shadowOf(me).getNextStartedActivity()).setup().get();
        ListView rows = (ListView) kept.findViewById(R.id.newslistview);
        // Exact 720x1280 specs give the ListView a real size, so that layout creates child 0 for
        // the click.
        rows.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 720, 1280);
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        Intent again = shadowOf(kept).getNextStartedActivity();
        // The detail opened from the kept list is started with the come4 extra set to FXT3.
        assertEquals("FXT3", again.getStringExtra("come4"));
        loaded = shadowOf(page(Robolectric.buildActivity(NewsDetailA.class, again).setup().get()
                .getWindow().getDecorView())).getLastLoadedUrl();
        assertTrue(BaikeDetailATest.fetch(loaded).contains("<h1>日元走弱至三个月低点（4）</h1>"));
    }

    @Test
    public void aRelatedNewsLinkInThePageOpensThatNews() throws InterruptedException {
        WebView web = page(openFromHome().getWindow().getDecorView());
        // The client's override hook is called directly with a news: link. The screen then loads a
        // new detail URL whose query carries the link's nid.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "news:nid=2001&title=x");
        String loaded = shadowOf(web).getLastLoadedUrl();
        assertTrue(loaded, loaded.contains("&nid=2001&"));
    }

    @Test
    public void anAuthorLinkOpensTheColumnistWhoseRowsOpenTheirDetailUnderTheAuthor() throws InterruptedException {
        NewsDetailA detail = openFromHome();
        WebView web = page(detail.getWindow().getDecorView());
        // An author: link with an authorid query opens NewsColumnistA, passing that id on under
        // authorid.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "author://news.example.org?authorid=7");
        Intent columnist = shadowOf(detail).getNextStartedActivity();
        assertEquals(NewsColumnistA.class.getName(), columnist.getComponent().getClassName());
        assertEquals("7", columnist.getStringExtra("authorid"));

        NewsColumnistA author = Robolectric.buildActivity(NewsColumnistA.class, columnist).setup().get();
        RecyclerView list = (RecyclerView) author.findViewById(R.id.recyclerView);
        // Waits until the columnist's list holds at least two items before the first row is laid
        // out and tapped.
        for (int i = 0; i < 250 && list.getAdapter().getItemCount() < 2; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        list.measure(0, 0);
        list.layout(0, 0, 360, 640);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // A row in the columnist's list opens its detail with the author's id under pid.
        assertEquals("7", shadowOf(author).getNextStartedActivity().getStringExtra("pid"));
    }
}
