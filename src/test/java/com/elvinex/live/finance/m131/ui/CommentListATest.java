/*
 * Walks a signed-in user from the news tab to the comment list of its oldest headline, then sends
 * a comment there. To get there it loads the headline list, taps the footer to load the second
 * page, opens the last headline and taps the detail's comment bar. The open helper stores the
 * comment RecyclerView in a field. The row helpers read that field, so open must run before them.
 */
package com.elvinex.live.finance.m131.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.StubServerRule;
import com.elvinex.live.finance.m151.ui.UserLoginScreensTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommentListATest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    /**
     * Set by open and read by waitForRows and comment.
     */
    private RecyclerView list;

    /**
     * Polls for up to 250 rounds of 20 ms, about five seconds, running the main looper each round.
     * It then asserts the exact count, so a list that overshoots fails as well as one that never
     * fills.
     */
    private void waitForRows(int count) throws InterruptedException {
        for (int i = 0; i < 250 && list.getAdapter().getItemCount() != count; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(count, list.getAdapter().getItemCount());
    }

    /**
     * Measuring and laying out at 360x640 binds the visible rows. The method returns null when the
     * row at that position has no view holder, for example before the list has filled.
     */
    private String comment(int position) {
        list.measure(0, 0);
        list.layout(0, 0, 360, 640);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        return row == null ? null : ((TextView) row.itemView.findViewById(R.id.comment)).getText().toString();
    }

    /** Runs the main looper until the list holds the given number of rows, then lays it out tall. */
    private static void awaitRows(RecyclerView rows, int count) throws InterruptedException {
        for (int i = 0; i < 250 && rows.getAdapter().getItemCount() != count; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(count, rows.getAdapter().getItemCount());
        rows.measure(0, 0);
        // The 20000-pixel height lets rows far down the list, such as positions 30 and 34, have
        // bound view holders to click.
        rows.layout(0, 0, 360, 20000);
    }

    /**
     * The comment list that the comment button opens, on the news detail of 美联储维持利率不变, the
     * oldest of the 资讯 tab's 35 headlines: on the second page, loaded by a tap on the list's footer.
     */
    private CommentListA open() throws InterruptedException {
        MainNewsA tab = Robolectric.buildActivity(MainNewsA.class).setup().get();
        ViewPager pager = (ViewPager) tab.findViewById(R.id.viewpager);
        Fragment headlines = (Fragment) pager.getAdapter().instantiateItem(pager, 0);
        RecyclerView headlineList = (RecyclerView) headlines.getView().findViewById(R.id.recyclerview);
        // 31 rows is a first page of 30 headlines plus the footer.
        awaitRows(headlineList, 31);
        // The tab asks for the first page twice as it opens (view created, then resumed), and a
        // first page replaces the list; the second answer lands before the user's tap on the footer.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // After the second first-page answer has replaced the list, the test waits again for the
        // same 31 rows before tapping. Otherwise the footer tap could be undone by the late
        // answer.
        awaitRows(headlineList, 31);
        // Position 30 is the footer, and its tap loads the second page. The list then grows to 35
        // headlines plus the footer, 36 rows.
        headlineList.findViewHolderForAdapterPosition(30).itemView.performClick();
        awaitRows(headlineList, 36);
        // Position 34 is the last headline, the oldest one, whose detail carries the news_id 2000.
        headlineList.findViewHolderForAdapterPosition(34).itemView.performClick();
        Intent detail = shadowOf(tab).getNextStartedActivity();
        assertEquals("2000", detail.getStringExtra("news_id"));
        NewsDetailA news = Robolectric.buildActivity(NewsDetailA.class, detail).setup().get();
        news.findViewById(R.id.commentLayout).performClick();
        CommentListA comments = Robolectric.buildActivity(CommentListA.class,
                shadowOf(news).getNextStartedActivity()).setup().get();
        list = (RecyclerView) comments.findViewById(R.id.recyclerView);
        return comments;
    }

    @Test
    public void showsPlainCommentsAndASentOneAfterSending() throws Exception {
        UserLoginScreensTest.registerAndSignIn("13800134131");
        CommentListA comments = open();
        // The comment list's first load shows 20 rows.
        waitForRows(20);

        ((EditText) comments.findViewById(R.id.news_input)).setText("我的新评论");
        comments.findViewById(R.id.news_send).performClick();
        // Polls until the first row shows the sent text, so the sent comment must appear at the
        // top of the list. The equals call is on the literal, so a null from comment while the row
        // is unbound just keeps the loop going.
        for (int i = 0; i < 250 && !"我的新评论".equals(comment(0)); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("我的新评论", comment(0));
    }
}
