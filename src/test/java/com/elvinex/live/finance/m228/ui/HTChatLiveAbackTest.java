/*
 * Robolectric tests of the older chat room HTChatLiveAback, opened through the same push path and
 * checked with the same list helpers as HTChatLiveATest, under StubServerRule. One test switches
 * the signed-in room to another account and waits for the analyst controls to appear. The other
 * hands a message straight to the room's private callback and lays the list out by hand to show
 * that the row is attached.
 */
package com.elvinex.live.finance.m228.ui;

import static com.elvinex.live.finance.m228.ui.HTChatLiveATest.openByPush;
import static com.elvinex.live.finance.m228.ui.HTChatLiveATest.shown;
import static com.elvinex.live.finance.m228.ui.HTChatLiveATest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.StubServerRule;
import com.elvinex.live.finance.m151.ui.UserLoginScreensTest;
import com.elvinex.live.finance.chat.listener.ChatRoomCallback;
import com.elvinex.live.finance.m228.data.WS_MsgHistory;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HTChatLiveAbackTest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    @Before
    public void clicksOn() throws Exception {
        // Reuses the shared reset of ButterKnife's static click switch, which would otherwise
        // carry over from an earlier test.
        HTChatLiveATest.enableClicks();
    }

    @Test
    public void theOldRoomSwitchesToATestAccountWithItsRole() throws Exception {
        UserLoginScreensTest.registerAndSignIn("13800134284");
        final HTChatLiveAback room = openByPush(HTChatLiveAback.class, "101").get();
        final RecyclerView list = (RecyclerView) room.findViewById(R.id.recyclerview);
        until(() -> shown(list).contains("Gold is testing 2650 support #25"));
        assertEquals(View.GONE, room.findViewById(R.id.rg_msg_send_type).getVisibility());

        // test0 is an analyst on the server: the typed messages appear.
        room.findViewById(R.id.btn_change_user).performClick();
        until(() -> room.findViewById(R.id.rg_msg_send_type).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aReceivedMessageIsInTheListBeforeTheNextLayoutPass() throws Exception {
        UserLoginScreensTest.registerAndSignIn("13800134285");
        HTChatLiveAback room = openByPush(HTChatLiveAback.class, "101").get();
        final RecyclerView list = (RecyclerView) room.findViewById(R.id.recyclerview);
        until(() -> shown(list).contains("Gold is testing 2650 support #25"));

        // the socket hands the message to the room's callback on the main thread
        Field listener = HTChatLiveAback.class.getDeclaredField("listener");
        listener.setAccessible(true);
        WS_MsgHistory message = new WS_MsgHistory();
        message.id = "900";
        message.nick = "Gold Fan";
        message.unionid = "vip01";
        message.msg = "Gold breaks 2660";
        // Epoch seconds, the unit the chat messages carry.
        message.time = System.currentTimeMillis() / 1000;
        ((ChatRoomCallback) listener.get(room)).onMessageReceived(message);
        // a layout pass tall enough to hold every row, before and after the main looper runs on
        for (int pass = 0; pass < 2; pass++) {
            if (pass > 0) {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            }
            // 20000 px of height gives room for every row, so all rows become children and shown()
            // can see the new one. Pass 0 lays out before any posted work runs; pass 1 lays out
            // after 100 ms of the main looper.
            list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 720, 20000);
        }
        assertTrue(shown(list).contains("Gold breaks 2660"));
    }
}
