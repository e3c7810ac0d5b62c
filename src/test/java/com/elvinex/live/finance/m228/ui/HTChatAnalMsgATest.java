/*
 * Checks the paging of a chat room's analysis history. A signed-in user opens room 101, taps the
 * history button and sees the newest page, then taps the loading row to fetch the older page above
 * it. The window size is fixed by the qualifiers, and clicks are enabled before each test through
 * HTChatLiveATest, whose until, shown and openRoom helpers drive and read the list.
 */
package com.elvinex.live.finance.m228.ui;

import static com.elvinex.live.finance.m228.ui.HTChatLiveATest.openRoom;
import static com.elvinex.live.finance.m228.ui.HTChatLiveATest.shown;
import static com.elvinex.live.finance.m228.ui.HTChatLiveATest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.StubServerRule;
import com.elvinex.live.finance.m151.ui.UserLoginScreensTest;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HTChatAnalMsgATest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    @Before
    public void clicksOn() throws Exception {
        HTChatLiveATest.enableClicks();
    }

    @Test
    public void theHistoryShowsTheNewestPageThenTheOlderOneOnTop() throws Exception {
        UserLoginScreensTest.registerAndSignIn("13800134283");
        HTChatLiveA room = openRoom("101").get();
        room.findViewById(R.id.choose_anal_msg).performClick();
        Intent intent = shadowOf(room).getNextStartedActivity();
        final HTChatAnalMsgA history = Robolectric.buildActivity(HTChatAnalMsgA.class, intent).setup().get();
        final RecyclerView list = (RecyclerView) history.findViewById(R.id.recyclerview);
        // 25 messages in channel 101: the first page is the newest 20, under the loading row.
        until(() -> shown(list).contains("Gold is testing 2650 support #25"));
        // The 20 newest messages plus the loading row at the top give 21 items.
        assertEquals(21, list.getAdapter().getItemCount());

        // The loading row is at position 0; scrolling there makes sure it has a holder to click.
        list.scrollToPosition(0);
        until(() -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The older 5 messages join the 20 and the loading row is dropped, giving 25 in all.
        until(() -> list.getAdapter().getItemCount() == 25);
        list.scrollToPosition(0);
        until(() -> shown(list).contains("Gold is testing 2650 support #1"));
        // The older page sits on top in time order; the loading row is gone.
        TextView top = (TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.msg_content);
        assertEquals("Gold is testing 2650 support #1", top.getText().toString());
        TextView sixth = (TextView) list.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.msg_content);
        // Positions 0 to 4 hold #1 to #5, so position 5 is #6, which shows time order holds across
        // the join.
        assertTrue(sixth.getText().toString().endsWith("#6"));
    }
}
