/*
 * Robolectric tests of the replay player LiveDetailABack, whose comment list loads newest first,
 * pages on when scrolled to its end, and accepts new comments. open() reaches the player through
 * the push screen. textAt reads any row's text by binding a fresh view holder, so none of the
 * checks depend on layout.
 */
package com.elvinex.live.finance.m229.ui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LiveDetailABackTest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    /** Nothing in the app opens this player: a push names it, with the replay's strings. */
    private LiveDetailABack open(String vid) {
        Intent push = new Intent(RuntimeEnvironment.getApplication(), NewsUmengPushA.class)
                .putExtra("open_activity", LiveDetailABack.class.getName())
                .putExtra("url", "http://stream.video.example/replay/" + vid + ".mp4")
                .putExtra("title", "回放").putExtra("vc", "FV02").putExtra("vid", vid).putExtra("aid", "");
        NewsUmengPushA tapped = Robolectric.buildActivity(NewsUmengPushA.class, push).setup().get();
        return Robolectric.buildActivity(LiveDetailABack.class, shadowOf(tapped).getNextStartedActivity()).setup().get();
    }

    private static void await(Callable<Boolean> done) throws Exception {
        // Polls for up to 10 s and never fails by itself; each test asserts afterwards.
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
        while (System.nanoTime() < end && !done.call()) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(30);
        }
    }

    private static String commentAt(RecyclerView list, int position) {
        return textAt(list, position, R.id.comment);
    }

    private static String textAt(RecyclerView list, int position, int id) {
        // The holder is created for the position's own view type and bound off-screen, so
        // positions that were never laid out can still be read.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(position));
        list.getAdapter().bindViewHolder(holder, position);
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void commentsLoadNewestFirstAndPageOnFromTheLastShown() throws Exception {
        LiveDetailABack activity = open("115");
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        await(() -> list.getAdapter().getItemCount() == 10);

        assertEquals(10, list.getAdapter().getItemCount());
        // The header's comment view shows the total of 13, while the first page holds only 10.
        assertEquals("13", ((TextView) activity.findViewById(R.id.comment)).getText().toString());
        // Newest first: positions 0, 1 and 2 hold comments 13, 12 and 11.
        assertEquals("讲得很清楚（11）", commentAt(list, 2));

        // Scrolling to the tenth row asks for the next page, which adds the last 3 comments: 10 +
        // 3 = 13, with comment 1 at position 12.
        list.scrollToPosition(9);
        await(() -> list.getAdapter().getItemCount() == 13);
        assertEquals(13, list.getAdapter().getItemCount());
        assertEquals("讲得很清楚（1）", commentAt(list, 12));
    }

    /** Signed in as 新手: the sent comment heads the reloaded list under that nickname. */
    @Test
    public void sentCommentIsKeptAndHeadsTheReloadedList() throws Exception {
        UserLoginScreensTest.registerAndSignIn("13800138023");
        final LiveDetailABack activity = open("116");
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        // Replay 116 starts with two comments.
        await(() -> list.getAdapter().getItemCount() == 2);

        ((EditText) activity.findViewById(R.id.input)).setText("第一次发言");
        activity.findViewById(R.id.send).performClick();
        await(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        // A successful send clears the input.
        assertEquals("", ((EditText) activity.findViewById(R.id.input)).getText().toString());

        // The list is reloaded by calling onRefresh directly; afterwards the sent comment is first
        // and the total goes from 2 to 3.
        activity.onRefresh();
        await(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("3", ((TextView) activity.findViewById(R.id.comment)).getText().toString());
        assertEquals("第一次发言", commentAt(list, 0));
        assertEquals("新手", textAt(list, 0, R.id.name));
    }

    @Test
    public void signedOutSendShowsTheServersReason() throws Exception {
        LiveDetailABack activity = open("116");
        ((EditText) activity.findViewById(R.id.input)).setText("你好");
        activity.findViewById(R.id.send).performClick();
        // Any toast ends the wait, and its text must be the reason the server gave. The input
        // keeps the typed text.
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertTrue(((EditText) activity.findViewById(R.id.input)).getText().length() > 0);
    }
}
