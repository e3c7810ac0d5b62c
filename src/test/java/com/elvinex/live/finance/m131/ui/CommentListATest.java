package com.elvinex.live.finance.m131.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CommentListATest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    private RecyclerView list;

    private void waitForRows(int count) throws InterruptedException {
        for (int i = 0; i < 250 && list.getAdapter().getItemCount() != count; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(count, list.getAdapter().getItemCount());
    }

    private String comment(int position) {
        list.measure(0, 0);
        list.layout(0, 0, 360, 640);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        return row == null ? null : ((TextView) row.itemView.findViewById(R.id.comment)).getText().toString();
    }

    /** The comment list a news detail's comment button opens. */
    private CommentListA open() {
        Intent detail = new Intent(RuntimeEnvironment.getApplication(), NewsDetailA.class)
                .putExtra("news_id", "2000").putExtra("news_column", "FX02");
        NewsDetailA news = Robolectric.buildActivity(NewsDetailA.class, detail).setup().get();
        news.findViewById(R.id.commentLayout).performClick();
        CommentListA comments = Robolectric.buildActivity(CommentListA.class,
                shadowOf(news).getNextStartedActivity()).setup().get();
        list = (RecyclerView) comments.findViewById(R.id.recyclerView);
        return comments;
    }

    @Test
    public void showsPlainCommentsAndASentOneAfterSending() throws InterruptedException {
        RuntimeEnvironment.getApplication().getSharedPreferences("tlogin_config", Context.MODE_PRIVATE).edit()
                .putString("username", "13800000000").putString("unionid", "13800000000").apply();
        CommentListA comments = open();
        waitForRows(20);

        ((EditText) comments.findViewById(R.id.news_input)).setText("我的新评论");
        comments.findViewById(R.id.news_send).performClick();
        for (int i = 0; i < 250 && !"我的新评论".equals(comment(0)); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("我的新评论", comment(0));
    }
}
