/*
 * Checks the home news list under Robolectric, served by the stub server that the rule starts for
 * each test. open builds the home screen and waits until the RecyclerView's adapter holds the
 * first page. row scrolls to a position, lays the list out at 360 by 640 and returns the bound
 * holder, so its texts can be read. The fields home and list must be set, by open or by a test
 * that builds the screen itself, before any helper runs. The tests cover paging from the footer,
 * the topic, questions and analysts rows, the banner and the shortcut grid, and a column served
 * only two news from an edited copy of the data.
 */
package com.elvinex.live.finance.m111.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.StubServerRule;
import com.elvinex.live.finance.m111.banner.NewsListAdapter;
import com.elvinex.live.finance.m134.ui.NewsExpertCommentATest;
import com.elvinex.live.finance.m138.ui.NewsFeatureA;
import com.elvinex.live.finance.m225.ui.HuiLvA;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

@RunWith(RobolectricTestRunner.class)
public class MainHomeATest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    private MainHomeA home;
    private RecyclerView list;

    /** Lets the IO thread answer and the main thread deliver, until the list holds count rows. */
    private void waitForRows(int count) throws InterruptedException {
        // At most 250 rounds of 20 ms, about five seconds: each round sleeps so the IO thread can
        // answer, then idles the main looper so the answer is delivered; if time runs out, the
        // assert reports the count that was reached.
        for (int i = 0; i < 250 && list.getAdapter().getItemCount() != count; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(count, list.getAdapter().getItemCount());
    }

    private RecyclerView.ViewHolder row(int position) {
        // Scrolling alone binds nothing, so the idle plus an explicit measure and layout make the
        // list create and bind the holder; without them findViewHolderForAdapterPosition can
        // return null.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(0, 0);
        list.layout(0, 0, 360, 640);
        return list.findViewHolderForAdapterPosition(position);
    }

    /**
     * The holder's item view must contain a TextView with that id, or the cast or the getText call
     * fails.
     */
    private static String text(RecyclerView.ViewHolder holder, int id) {
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    private void open() throws InterruptedException {
        // The screen is built with its full lifecycle, and its first request for column FX01
        // starts here.
        home = Robolectric.buildActivity(MainHomeA.class).setup().get();
        list = (RecyclerView) home.findViewById(R.id.recyclerview);
        // The first page of column FX01: its 20 newest rows, after the three head rows and before
        // the footer.
        waitForRows(24);
    }

    @Test
    public void opensOnTheHomeNewsAndPagesOnFromTheFooter() throws InterruptedException {
        open();
        // Each row call lays the list out again, so calling it twice for the same position reads
        // the same bound row.
        assertEquals("日元走弱至三个月低点（4）", text(row(3), R.id.newsHead));
        assertEquals("303 浏览", text(row(3), R.id.newsInfo));
        // A style "2" row (the big-picture layout) binds its own item too.
        assertEquals("黄金价格创一周新高（4）", text(row(4), R.id.newsHead));
        assertEquals("296 浏览", text(row(4), R.id.newsInfo));
        assertEquals("白银跟随黄金上涨", text(row(22), R.id.newsHead));
        // Three head rows plus twenty news rows put the footer at position 23.
        NewsListAdapter.MoreHolder footer = (NewsListAdapter.MoreHolder) row(23);
        assertEquals("加载更多...", footer.moreText.getText().toString());

        // The footer asks for the rows older than the last one shown: the last five news of the
        // column, then its topic, questions and analysts rows.
        footer.itemView.performClick();
        // After the press the count is 3 head rows + 20 + 5 news + topic, questions and analysts
        // rows + footer = 32, so the new news sit at 23 to 27, the topic at 28, the questions at
        // 29, the analysts at 30 and the footer at 31.
        waitForRows(32);
        assertEquals("美元指数小幅回升", text(row(23), R.id.newsHead));
        assertEquals("欧元区通胀回落", text(row(27), R.id.newsHead));
        // The footer's text changes once the column has nothing older to load.
        assertEquals("已全部加载完！", ((NewsListAdapter.MoreHolder) row(31)).moreText.getText().toString());
    }

    @Test
    public void theTopicQuestionAndAnalystRowsShowAndOpenTheirPages() throws InterruptedException {
        open();
        ((NewsListAdapter.MoreHolder) row(23)).itemView.performClick();
        waitForRows(32);
        // The topic row: its title opens the topic page.
        row(28).itemView.findViewById(R.id.newsHead).performClick();
        // Clicking the title only records the intent, so the topic page is built from it below
        // with its feature_nc extra.
        Intent topic = shadowOf(home).getNextStartedActivity();
        assertEquals(NewsFeatureA.class.getName(), topic.getComponent().getClassName());
        assertEquals("FT01", topic.getStringExtra("feature_nc"));
        // The topic page's articles load; a pull to refresh that fails then stops spinning.
        NewsFeatureA feature = Robolectric.buildActivity(NewsFeatureA.class, topic).setup().get();
        // Its four articles and the footer.
        NewsExpertCommentATest.waitForRows((RecyclerView) feature.findViewById(R.id.recyclerView), 5);
        // Stopping the server makes the topic page's next load fail, which the shared helper
        // needs.
        stub.server.stop();
        NewsExpertCommentATest.assertAFailedPullStops((SwipeRefreshLayout) feature.findViewById(R.id.swipeRefreshLayout), feature);
        // The questions (type 4) and analysts (type 5) rows page with their three dots.
        RadioGroup dots = (RadioGroup) row(29).itemView.findViewById(R.id.home_imgnews_rg);
        // Position 29 is the questions row and position 30 the analysts row, as counted after the
        // footer press.
        assertTrue(((RadioButton) dots.getChildAt(0)).isChecked());
        assertEquals(View.INVISIBLE, dots.getChildAt(2).getVisibility());
        ViewPager pages = (ViewPager) row(30).itemView.findViewById(R.id.viewpager);
        assertEquals(2, pages.getAdapter().getCount());
    }

    @Test
    public void theBannerShowsTheFocusColumnAndAShortcutOpensItsSection() throws InterruptedException {
        open();
        NewsListAdapter.SlideHolder banner = (NewsListAdapter.SlideHolder) row(0);
        // The banner fills its pager from a request of its own, so the test polls for pages and
        // then fetches row 0 again to read the holder as bound after they arrived.
        for (int i = 0; i < 250 && banner.pager.getAdapter().getCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        banner = (NewsListAdapter.SlideHolder) row(0);
        assertEquals(5, banner.pager.getAdapter().getCount());
        assertEquals("美联储维持利率不变（3）", banner.title.getText().toString());
        assertEquals(5, banner.indicators.getChildCount());

        GridView grid = (GridView) row(1).itemView.findViewById(R.id.gridView);
        // performItemClick returns true only when the grid has an item click listener; position 1
        // is expected to start HuiLvA.
        assertTrue(grid.performItemClick(null, 1, 1));
        assertEquals(HuiLvA.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aColumnWithTwoNewsShowsBothAboveTheFooter() throws IOException, InterruptedException {
        // The stand-in answers from a copy of its data whose news are the column's first two.
        Path data = StubServerRule.copyOfData();
        // Keeps the first two FX01 news in file order and drops all the others, including other
        // columns; serve then restarts the server on this copy before the screen is built.
        JsonArray two = new JsonArray();
        for (JsonElement news : JsonParser.parseString(new String(Files.readAllBytes(data.resolve("news.json")),
                StandardCharsets.UTF_8)).getAsJsonArray()) {
            if (two.size() < 2 && "FX01".equals(news.getAsJsonObject().get("nc").getAsString())) {
                two.add(news);
            }
        }
        Files.write(data.resolve("news.json"), two.toString().getBytes(StandardCharsets.UTF_8));
        stub.serve(data);
        // open is not used here because it waits for 24 rows.
        home = Robolectric.buildActivity(MainHomeA.class).setup().get();
        list = (RecyclerView) home.findViewById(R.id.recyclerview);
        // Three head rows, the two news and the footer make 6.
        waitForRows(6);
        assertEquals("原油库存意外增加", text(row(3), R.id.newsHead));
        assertEquals("欧元区通胀回落", text(row(4), R.id.newsHead));
        assertTrue(row(5) instanceof NewsListAdapter.MoreHolder);
    }
}
