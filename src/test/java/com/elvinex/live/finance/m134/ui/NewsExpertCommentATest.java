/*
 * Tests the expert comment screen, reached as a tapped push reaches it: NewsUmengPushA is built
 * with an "open_activity" extra, and the activity it starts is built from the recorded intent. The
 * two public static helpers are shared with other tests. waitForRows polls until a list holds a
 * count and then lays it out so its holders exist, and assertAFailedPullStops starts a refresh and
 * waits for the spinner to stop. One test goes through the all and follow tabs into an expert's
 * column and then makes a refresh fail by stopping the server. The other signs a user in and
 * follows the first expert.
 */
package com.elvinex.live.finance.m134.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.StubServerRule;
import com.elvinex.live.finance.m131.ui.NewsUmengPushA;
import com.elvinex.live.finance.m151.ui.UserLoginScreensTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NewsExpertCommentATest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    /**
     * Up to 250 rounds of a 20 ms sleep followed by a main looper idle, about five seconds; once
     * the count matches, a measure and layout at 360 by 640 make the rows' holders available, and
     * the list is returned so callers can chain on it.
     */
    public static RecyclerView waitForRows(RecyclerView list, int count) throws InterruptedException {
        for (int i = 0; i < 250 && list.getAdapter().getItemCount() != count; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(count, list.getAdapter().getItemCount());
        list.measure(0, 0);
        list.layout(0, 0, 360, 640);
        return list;
    }

    /** A pull to refresh whose load fails, as with the stand-in stopped, must stop spinning. */
    public static void assertAFailedPullStops(SwipeRefreshLayout pull, SwipeRefreshLayout.OnRefreshListener screen) throws InterruptedException {
        // The spinner is set before onRefresh is called directly, so the loop can tell that the
        // screen turned it off; after about five seconds the assertFalse fails.
        pull.setRefreshing(true);
        screen.onRefresh();
        for (int i = 0; i < 250 && pull.isRefreshing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(pull.isRefreshing());
    }

    @Test
    public void showsTheCommentsTheExpertsAndAnExpertsColumn() throws InterruptedException {
        Intent push = new Intent(RuntimeEnvironment.getApplication(), NewsUmengPushA.class)
                .putExtra("open_activity", NewsExpertCommentA.class.getName());
        NewsUmengPushA tapped = Robolectric.buildActivity(NewsUmengPushA.class, push).setup().get();
        NewsExpertCommentA screen = Robolectric.buildActivity(NewsExpertCommentA.class,
                shadowOf(tapped).getNextStartedActivity()).setup().get();
        ViewPager pager = (ViewPager) screen.findViewById(R.id.viewpager);

        // 全部: the twelve comments and the footer.
        Fragment all = (Fragment) pager.getAdapter().instantiateItem(pager, 0);
        // Twelve comments plus the footer row make 13.
        waitForRows((RecyclerView) all.getView().findViewById(R.id.recyclerview), 13);

        // 关注: the three experts; the first opens his column with his four articles.
        pager.setCurrentItem(1);
        // The idle lets the page change settle before instantiateItem is asked for the fragment at
        // page 1.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment follow = (Fragment) pager.getAdapter().instantiateItem(pager, 1);
        // The follow tab holds just the three expert rows, with no footer.
        RecyclerView experts = waitForRows((RecyclerView) follow.getView().findViewById(R.id.recyclerview), 3);
        experts.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent column = shadowOf(screen).getNextStartedActivity();
        assertEquals(NewsAuthorColumnA.class.getName(), column.getComponent().getClassName());
        NewsAuthorColumnA author = Robolectric.buildActivity(NewsAuthorColumnA.class, column).setup().get();
        // The column's four articles plus its footer make 5.
        waitForRows((RecyclerView) author.findViewById(R.id.recyclerView), 5);

        // A pull to refresh that fails stops spinning.
        stub.server.stop();
        assertAFailedPullStops((SwipeRefreshLayout) author.findViewById(R.id.swipeRefreshLayout), author);
    }

    @Test
    public void anExpertNotFollowedOffersToFollowAndAFollowedOneSaysSo() throws Exception {
        // Signs a user in first, so the follow press and the state it shows belong to that user.
        UserLoginScreensTest.registerAndSignIn("13800134134");
        Intent push = new Intent(RuntimeEnvironment.getApplication(), NewsUmengPushA.class)
                .putExtra("open_activity", NewsExpertCommentA.class.getName());
        NewsUmengPushA tapped = Robolectric.buildActivity(NewsUmengPushA.class, push).setup().get();
        NewsExpertCommentA screen = Robolectric.buildActivity(NewsExpertCommentA.class,
                shadowOf(tapped).getNextStartedActivity()).setup().get();
        ViewPager pager = (ViewPager) screen.findViewById(R.id.viewpager);
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment follow = (Fragment) pager.getAdapter().instantiateItem(pager, 1);
        RecyclerView experts = waitForRows((RecyclerView) follow.getView().findViewById(R.id.recyclerview), 3);
        TextView state = (TextView) experts.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.authorState);
        assertEquals("+ 关注", state.getText().toString());
        // After the press the list is laid out again and the holder fetched again, so the
        // assertion reads the row as it is bound after the change.
        state.performClick();
        experts.measure(0, 0);
        experts.layout(0, 0, 360, 640);
        state = (TextView) experts.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.authorState);
        assertEquals("已关注", state.getText().toString());
    }
}
