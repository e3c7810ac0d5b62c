package com.elvinex.live.finance.m228.ui;

import static com.elvinex.live.finance.m228.ui.HTChatLiveATest.logIn;
import static com.elvinex.live.finance.m228.ui.HTChatLiveATest.shown;
import static com.elvinex.live.finance.m228.ui.HTChatLiveATest.until;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HTChatLiveAbackTest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    @Test
    public void theOldRoomSwitchesToATestAccountWithItsRole() throws Exception {
        logIn("u2001", "Reader Zhao");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HTChatLiveAback.class)
                .putExtra("channel_id", "101").putExtra("real_name", "Li").putExtra("anal_image", "");
        final HTChatLiveAback room = Robolectric.buildActivity(HTChatLiveAback.class, intent).setup().get();
        final RecyclerView list = (RecyclerView) room.findViewById(R.id.recyclerview);
        until(() -> shown(list).contains("Gold is testing 2650 support #25"));
        assertEquals(View.GONE, room.findViewById(R.id.rg_msg_send_type).getVisibility());

        // test0 is an analyst on the server: the typed messages appear.
        room.findViewById(R.id.btn_change_user).performClick();
        until(() -> room.findViewById(R.id.rg_msg_send_type).getVisibility() == View.VISIBLE);
    }
}
