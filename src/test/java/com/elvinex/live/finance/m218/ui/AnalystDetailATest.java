/*
 * Holds the navigation helpers that the m218 tests share, plus tests of the analyst detail screen.
 * askFromHome builds the home screen, waits for its rows, taps 加载更多 and then a home row to reach
 * the ask screen, and settles. The ask screen then starts an analyst detail on its own, which
 * leaveTheOpenedDetail must take from the start queue before a test reads its own next started
 * activity. settle does the waiting and lists finds the laid-out lists that every test here reads.
 * Before each test the default EventBus is cleared.
 */
package com.elvinex.live.finance.m218.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.StubServerRule;
import com.elvinex.live.finance.analyst.adapter.StrategyAdapter2;
import com.elvinex.live.finance.m111.ui.MainHomeA;
import com.elvinex.live.finance.m151.ui.UserLoginScreensTest;
import com.elvinex.live.finance.m218.adapter.AnswerDetailAdapter;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AnalystDetailATest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    /** As in a new process, no screen that an earlier test left open takes the events. */
    @Before
    public void freshEventBus() throws Exception {
        // Clearing the private static field lets EventBus.getDefault() build a new bus on its next
        // call. That drops the subscribers registered by activities that earlier tests never
        // destroyed.
        java.lang.reflect.Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /** Lets the IO threads answer and the main looper deliver their results. */
    static void settle() throws InterruptedException {
        // Fifteen rounds of advancing the looper 100 ms and sleeping 100 ms give stub-server
        // replies about 1.5 s of real time to arrive. The final idle runs whatever those replies
        // posted.
        for (int i = 0; i < 15; i++) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
        ShadowLooper.idleMainLooper();
    }

    /** The lists under root with items, of the given adapter type, laid out at the screen's size. */
    static List<RecyclerView> lists(View root, Class<?> adapterType) {
        // Laying out the root first makes each RecyclerView create its child views, which callers
        // then read with getChildAt.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        List<RecyclerView> found = new ArrayList<>();
        collect(root, adapterType, found);
        return found;
    }

    private static void collect(View view, Class<?> adapterType, List<RecyclerView> found) {
        // Only lists that already hold items are collected, so get(0) is the first filled list of
        // that adapter type in depth-first order. isInstance is false for a null adapter, and
        // passing RecyclerView.Adapter.class matches any adapter.
        if (view instanceof RecyclerView && adapterType.isInstance(((RecyclerView) view).getAdapter())
                && ((RecyclerView) view).getAdapter().getItemCount() > 0) {
            found.add((RecyclerView) view);
        }
        // The recursion also descends into RecyclerViews, so lists nested inside rows are found
        // too.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), adapterType, found);
            }
        }
    }

    /**
     * HTAskMainA as the home tab opens it after 加载更多: a tap on the first page of the 分析师问答
     * row (row 29: the 答疑 tab, 陈明, 101) or on a column of the first page of the 人气分析师 row
     * (row 30: the 指导 tab, 陈明 101, 李华 102, 王芳 103). So opened, the screen opens that
     * analyst's detail once its list is loaded; that start is left for the caller.
     */
    public static HTAskMainA askFromHome(int row, int column) throws Exception {
        MainHomeA home = Robolectric.buildActivity(MainHomeA.class).setup().get();
        RecyclerView list = (RecyclerView) home.findViewById(R.id.recyclerview);
        // Waits for 24 rows, taps row 23, then expects 32 rows. Because rows() asserts an exact
        // count, a change in the served home data breaks every caller.
        rows(list, 24);
        row(list, 23).performClick();
        rows(list, 32);
        // The first child of the row's pager is its first page. For row 29 the page itself is
        // tapped; for row 30 one of its three column layouts is tapped, chosen by column.
        View page = ((ViewGroup) row(list, row).findViewById(R.id.viewpager)).getChildAt(0);
        (row == 29 ? page : page.findViewById(new int[]{R.id.layout_1, R.id.layout_2, R.id.layout_3}[column])).performClick();
        // The tap only records an intent. Building the ask screen from it is what carries the
        // extras chosen by the home row.
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(HTAskMainA.class.getName(), open.getComponent().getClassName());
        HTAskMainA main = Robolectric.buildActivity(HTAskMainA.class, open).setup().get();
        // Settling lets the ask screen load its list, after which it starts the analyst detail
        // that leaveTheOpenedDetail takes.
        settle();
        return main;
    }

    /** Shows the detail that the screen opened by itself and returns its intent, as a user then goes back. */
    public static Intent leaveTheOpenedDetail(HTAskMainA main) {
        // Reading the next started activity removes it from the shadow's queue, so a later read
        // sees only starts made after this one.
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(AnalystDetailA.class.getName(), detail.getComponent().getClassName());
        Robolectric.buildActivity(AnalystDetailA.class, detail).setup();
        return detail;
    }

    private static View row(RecyclerView list, int position) {
        // Scrolling and laying out at 360x640 attaches the position. Otherwise
        // findViewHolderForAdapterPosition returns null and reading itemView throws.
        list.scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        list.measure(0, 0);
        list.layout(0, 0, 360, 640);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void rows(RecyclerView list, int count) throws InterruptedException {
        // Polls for up to 250 rounds of about 20 ms, roughly five seconds, then asserts the exact
        // count.
        for (int i = 0; i < 250 && list.getAdapter().getItemCount() < count; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(count, list.getAdapter().getItemCount());
    }

    /** The detail that the 名师 tab's first row's 提问 opens: 陈明's (101). */
    private static Intent firstTeachersAsk() throws Exception {
        HTAskMainA main = askFromHome(29, 0);
        leaveTheOpenedDetail(main);
        // The fragment under framelayout owns the tab layout, and tab 1 is 名师.
        TabLayout tabs = (TabLayout) main.getSupportFragmentManager().findFragmentById(R.id.framelayout).getView().findViewById(R.id.tablayout);
        tabs.getTabAt(1).select();
        settle();
        // 名师, type 全部, every star: the analysts of data/m2xx/analysts.csv in file order.
        List<RecyclerView> teachers = lists(main.getWindow().getDecorView(), StrategyAdapter2.class);
        // All four analysts are listed, and the first row is the first analyst in file order.
        assertEquals(4, teachers.get(0).getAdapter().getItemCount());
        View first = teachers.get(0).getChildAt(0);
        assertEquals("陈明", ((TextView) first.findViewById(R.id.name)).getText().toString());

        // Here the row's ask button, not the row itself, opens the detail.
        first.findViewById(R.id.ask).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(AnalystDetailA.class.getName(), detail.getComponent().getClassName());
        return detail;
    }

    @Test
    public void aTeachersAskButtonOpensTheirDetailWithTheirAnswers() throws Exception {
        Activity screen = Robolectric.buildActivity(AnalystDetailA.class, firstTeachersAsk()).setup().get();
        settle();
        assertEquals("陈明", ((TextView) screen.findViewById(R.id.realName)).getText().toString());
        // Answer mode: 全部, then the analyst's fields 外汇 and 黄金; the first page lists all of
        // 陈明's answered questions, the newest first.
        TabLayout pages = (TabLayout) screen.findViewById(R.id.tablayout);
        // Three tabs: 全部, then the analyst's two fields.
        assertEquals(3, pages.getTabCount());
        assertEquals("黄金", pages.getTabAt(2).getText().toString());
        List<RecyclerView> answers = lists(screen.getWindow().getDecorView(), AnswerDetailAdapter.class);
        // The answers list shows two items, and its first row holds the newest question.
        assertEquals(2, answers.get(0).getAdapter().getItemCount());
        assertNotNull(answers.get(0).getChildAt(0));
        assertEquals("黄金回调到哪里可以接？",
                ((TextView) answers.get(0).getChildAt(0).findViewById(R.id.question_content)).getText().toString());
    }

    /**
     * Reads the stub server's analyst_info reply for one user and analyst straight over HTTP. That
     * lets tests check what the server recorded instead of what the screen shows.
     */
    private String info(String user, String analyst) throws Exception {
        java.net.URL url = new java.net.URL(stub.server.url() + "/finapi/1706/analyst/analyst_info.php?type=" + user + "&userNo=" + analyst);
        try (java.io.InputStream in = url.openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    @Test
    public void aGuideRowOpensTheStrategiesAndUpvoteAndCollectEachReachTheirOwnRequest() throws Exception {
        UserLoginScreensTest.registerAndSignIn("13800138107");
        // 人气分析师's 陈明 opens the 指导 tab, and his detail, from which the user goes back.
        HTAskMainA main = askFromHome(30, 0);
        leaveTheOpenedDetail(main);
        // get(0) is the first filled guide list, and its first child is the first analyst's guide
        // row.
        RecyclerView guides = lists(main.getWindow().getDecorView(), com.elvinex.live.finance.analyst.adapter.StrategyAnalystAdapter.class).get(0);
        guides.getChildAt(0).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals("strategy", detail.getStringExtra("type"));
        Activity screen = Robolectric.buildActivity(AnalystDetailA.class, detail).setup().get();
        settle();
        // 陈明's first strategy type, 外汇 (6), holds one strategy in data/m2xx/strategies.csv.
        RecyclerView strategies = lists(screen.findViewById(R.id.viewpager), RecyclerView.Adapter.class).get(0);
        assertEquals("欧元兑美元1.0850附近轻仓做多，止损1.0800，目标1.0950",
                ((TextView) strategies.getChildAt(0).findViewById(R.id.tv_content)).getText().toString());

        TextView upVote = (TextView) screen.findViewById(R.id.upVote);
        // The shown count rises by one on tap. The server record then has the click flag set while
        // collect_strategy stays 0, so upvote and collect each reach their own request.
        assertEquals("128", upVote.getText().toString());
        upVote.performClick();
        settle();
        assertEquals("129", upVote.getText().toString());
        String afterUpvote = info("13800138107", "101");
        assertTrue(afterUpvote, afterUpvote.contains("\"click\":\"1\"") && afterUpvote.contains("\"collect_strategy\":\"0\""));
        ImageView collect = (ImageView) screen.findViewById(R.id.collect);
        collect.performClick();
        settle();
        // getCreatedFromResId tells which drawable resource the icon was last set from, here the
        // checked collect icon.
        assertEquals(R.drawable.m218ic_collect_checked, shadowOf(collect.getDrawable()).getCreatedFromResId());
        String afterCollect = info("13800138107", "101");
        assertTrue(afterCollect, afterCollect.contains("\"click\":\"1\"") && afterCollect.contains("\"collect_strategy\":\"1\""));

        // Back on the ask screen, by 名师 to 指导 again: the guide row shows the vote.
        TabLayout tabs = (TabLayout) main.getSupportFragmentManager().findFragmentById(R.id.framelayout).getView().findViewById(R.id.tablayout);
        tabs.getTabAt(1).select();
        settle();
        tabs.getTabAt(2).select();
        settle();
        guides = lists(main.getWindow().getDecorView(), com.elvinex.live.finance.analyst.adapter.StrategyAnalystAdapter.class).get(0);
        assertEquals("129", ((TextView) guides.getChildAt(0).findViewById(R.id.upvote)).getText().toString());
    }

    @Test
    public void aQuestionAskedFromTheLastAnswerTabIsListedInTheAnalystsAnswers() throws Exception {
        UserLoginScreensTest.registerAndSignIn("13800138109");
        Intent detail = firstTeachersAsk();
        AnalystDetailA screen = Robolectric.buildActivity(AnalystDetailA.class, detail).setup().get();
        settle();
        // 全部, 外汇, 黄金: the last tab, 黄金 (type 5).
        ((TabLayout) screen.findViewById(R.id.tablayout)).getTabAt(2).select();
        settle();
        // ask, input and send are read directly as fields of AnalystDetailA, which this test can
        // see from the same package.
        screen.ask.performClick();
        screen.input.setText("黄金还能追吗？");
        screen.send.performClick();
        settle();
        assertEquals("提交成功", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        // Opened again, the detail lists the question first, under the nickname it was registered with.
        AnalystDetailA again = Robolectric.buildActivity(AnalystDetailA.class, detail).setup().get();
        settle();
        View asked = lists(again.getWindow().getDecorView(), AnswerDetailAdapter.class).get(0).getChildAt(0);
        assertEquals("黄金还能追吗？", ((TextView) asked.findViewById(R.id.question_content)).getText().toString());
        assertEquals("新手", ((TextView) asked.findViewById(R.id.question_name)).getText().toString());
    }
}
