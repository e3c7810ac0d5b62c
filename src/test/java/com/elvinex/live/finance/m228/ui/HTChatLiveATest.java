/*
 * Exercises the live chat room screen against the stub server, opening the room only through a
 * tapped push. until polls any condition by advancing the main looper and sleeping. OtherClient
 * joins the same room through the app's ChatRequests, ChatSession and ChatSocketManager, so a
 * second member can send, receive and leave. A @Before step turns ButterKnife's click debounce
 * back on before each test. The tests cover a signed-in member joining, history time labels,
 * sending, receiving and the fans grid; a screen rotation that leaves with the old screen and
 * joins once; an analyst's delete; and a guest who is asked to log in.
 */
package com.elvinex.live.finance.m228.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.StubServerRule;
import com.elvinex.live.finance.chat.listener.ChatRoomCallback;
import com.elvinex.live.finance.m131.ui.NewsUmengPushA;
import com.elvinex.live.finance.m151.ui.UserLoginScreensTest;
import com.elvinex.live.finance.m151.ui.UserMessageLoginA;
import com.elvinex.live.finance.chat.listener.RequestCallback;
import com.elvinex.live.finance.m228.chat.ChatRequests;
import com.elvinex.live.finance.m228.chat.ChatSession;
import com.elvinex.live.finance.m228.chat.ChatSocketManager;
import com.elvinex.live.finance.m228.data.WS_MsgHistory;
import com.elvinex.live.finance.m228.data.WS_UserOnLine;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * The fixed screen qualifiers give the list a known size, so rows are laid out as children that
 * shown and row can read; the rotation test adds "+land" to them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HTChatLiveATest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    /**
     * Up to 500 rounds of 20 ms of main looper time and a 10 ms sleep; the condition is called
     * once more after the loop, so the assertion reflects the final state.
     */
    static void until(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.call());
    }

    /**
     * ButterKnife's click debounce is one static switch, turned back on by a posted runnable; a
     * test that ends right after a click leaves it off for the tests after it.
     */
    static void enableClicks() throws Exception {
        // The field is static, so it is set through reflection with a null receiver.
        Field debounce = DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounce.setAccessible(true);
        debounce.setBoolean(null, true);
    }

    @Before
    public void clicksOn() throws Exception {
        // Runs before each test, so a click early in a test is not swallowed by a debounce that an
        // earlier test left off.
        enableClicks();
    }

    /**
     * The room as a push naming it opens it (nothing in the app opens it otherwise): the tapped
     * push's screen starts the room with the push's extras.
     */
    static <T extends android.app.Activity> ActivityController<T> openByPush(Class<T> room, String channel) {
        // The push carries the room's class and channel along with the analyst's name and image;
        // the room titles checked below begin with the "Li" given here.
        Intent push = new Intent(RuntimeEnvironment.getApplication(), NewsUmengPushA.class)
                .putExtra("open_activity", room.getName())
                .putExtra("channel_id", channel).putExtra("real_name", "Li").putExtra("anal_image", "");
        NewsUmengPushA tapped = Robolectric.buildActivity(NewsUmengPushA.class, push).setup().get();
        // The controller is returned rather than the activity, so a test can drive a configuration
        // change through it.
        return Robolectric.buildActivity(room, shadowOf(tapped).getNextStartedActivity()).setup();
    }

    static ActivityController<HTChatLiveA> openRoom(String channel) {
        return openByPush(HTChatLiveA.class, channel);
    }

    static RecyclerView list(HTChatLiveA room) {
        return (RecyclerView) room.findViewById(R.id.recyclerview);
    }

    /** The text of the message rows the list shows now. */
    static List<String> shown(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        // Only the current children are read, meaning the rows laid out now rather than every
        // adapter item; children with no msg_content view are skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView content = (TextView) list.getChildAt(i).findViewById(R.id.msg_content);
            if (content != null) {
                texts.add(content.getText().toString());
            }
        }
        return texts;
    }

    /** The row that shows the message text. */
    static View row(RecyclerView list, String text) {
        // Returns the first laid-out row whose text matches, and fails the test naming the text
        // when none does.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView content = (TextView) list.getChildAt(i).findViewById(R.id.msg_content);
            if (content != null && content.getText().toString().equals(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** Another member of the room, through the app's own chat classes. */
    static class OtherClient implements ChatRoomCallback {
        /**
         * The callbacks fill these lists, and the tests read them inside until conditions.
         */
        final List<WS_MsgHistory> received = new ArrayList<>();
        final List<String> left = new ArrayList<>();
        ChatSocketManager socket;
        String key;

        /**
         * verifyUser leaves a session key in the ChatSession instance; the success callback copies
         * it, and until waits for it before the socket exists, since onConnected joins with that
         * key.
         */
        OtherClient(final String unionid, String nick, String channel) throws Exception {
            final Context ctx = RuntimeEnvironment.getApplication();
            ChatRequests.verifyUser(ctx, unionid, nick, "", channel, new RequestCallback() {
                @Override public void success() {
                    key = ChatSession.getInstance().sessionKey;
                }

                @Override public void error() {
                }
            });
            until(() -> key != null);
            socket = new ChatSocketManager(ctx, this);
            socket.connect();
        }

        /**
         * Joining waits for the connect callback, which relies on the key set during construction.
         */
        @Override public void onConnected() {
            socket.joinRoom(key);
        }

        @Override public void onMessageReceived(WS_MsgHistory message) {
            received.add(message);
        }

        @Override public void onSendDone() { }
        @Override public void onMessageDeleted(String id) { }
        @Override public void onMessageSent(String msg) { }
        @Override public void emitLogin(List<WS_UserOnLine> users) { }
        @Override public void emitJoin(WS_UserOnLine user) { }
        /**
         * The leaving nick is recorded, so the rotation test can see the old screen's user leave.
         */
        @Override public void emitLeave(String nick) {
            left.add(nick);
        }
        @Override public void emitKick() { }
    }

    @Test
    public void theRoomJoinsReceivesAnotherMembersMessageAndSendsOne() throws Exception {
        UserLoginScreensTest.registerAndSignIn("13800134282");
        ActivityController<HTChatLiveA> controller = openRoom("101");
        final HTChatLiveA room = controller.get();
        final TextView title = (TextView) room.findViewById(R.id.title);
        // Joined: the newest history page shows and the room's user list counts this user.
        until(() -> title.getText().toString().equals("Li老师聊天室（1）") && shown(list(room)).contains("Gold is testing 2650 support #25"));

        // Times are epoch seconds, labelled when 300 s have passed since the last label: #24 is
        // 360 s after the label of #21, #25 only 120 s after #24.
        View row24 = row(list(room), "Take partial profit at 2665 #24");
        TextView time24 = (TextView) row24.findViewById(R.id.msg_time);
        assertEquals(View.VISIBLE, time24.getVisibility());
        // The expected label is this millisecond value formatted with the same pattern, so the
        // assertion does not depend on the device's time zone.
        assertEquals(new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(1765673160000L)), time24.getText().toString());
        assertEquals(View.GONE, row(list(room), "Gold is testing 2650 support #25").findViewById(R.id.msg_time).getVisibility());

        // A plain member has no typed messages, and a long press offers nothing.
        assertEquals(View.GONE, room.findViewById(R.id.rg_msg_send_type).getVisibility());
        // The long press is made as a plain member; a popup that is missing or not showing both
        // count as nothing offered.
        row24.findViewById(R.id.msg_content).performLongClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup == null || !popup.isShowing());

        // The second member joins the same channel under its own id and nick, and the room's count
        // rising to 2 shows that the room saw the join.
        OtherClient other = new OtherClient("vip01", "Gold Fan", "101");
        until(() -> title.getText().toString().equals("Li老师聊天室（2）"));
        other.socket.sendMessage("Gold breaks 2660");
        until(() -> shown(list(room)).contains("Gold breaks 2660"));

        ((EditText) room.findViewById(R.id.et_msg)).setText("Thanks, watching it");
        room.findViewById(R.id.btn_send).performClick();
        // The wait ends when the other member has received two messages; index 1 is this user's
        // message, so its nick is the one the server gave the signed-in user.
        until(() -> shown(list(room)).contains("Thanks, watching it") && other.received.size() == 2);
        assertEquals("新手", other.received.get(1).nick);
        // This user's own message is a sent row, the other member's a received one.
        RecyclerView list = list(room);
        // The adapter gives view type 2 to this user's own rows and 1 to rows from others.
        assertEquals(2, list.getAdapter().getItemViewType(list.getChildAdapterPosition(row(list, "Thanks, watching it"))));
        assertEquals(1, list.getAdapter().getItemViewType(list.getChildAdapterPosition(row(list, "Gold breaks 2660"))));
        // The input box is cleared once the message is sent.
        assertEquals("", ((EditText) room.findViewById(R.id.et_msg)).getText().toString());

        // The fans button opens the grid of the users online, with the list the room collected.
        room.findViewById(R.id.btn_anal_fans).performClick();
        Intent fansIntent = shadowOf(room).getNextStartedActivity();
        HTChatAnalFansA fans = Robolectric.buildActivity(HTChatAnalFansA.class, fansIntent).setup().get();
        final RecyclerView grid = (RecyclerView) fans.findViewById(R.id.recyclerview);
        // Two cells are expected, one for each member online.
        until(() -> grid.getChildCount() == 2);
        assertEquals("Li老师聊天室（2）", ((TextView) fans.findViewById(R.id.title)).getText().toString());
        for (int i = 0; i < 2; i++) {
            View cell = grid.getChildAt(i);
            // Only the cell whose nick is "Gold Fan", the member that joined as vip01, shows the
            // VIP mark.
            boolean vip = ((TextView) cell.findViewById(R.id.msg_nick)).getText().toString().equals("Gold Fan");
            assertEquals(vip ? View.VISIBLE : View.GONE, cell.findViewById(R.id.msg_vip).getVisibility());
        }

        // The other member leaves: the count goes down.
        other.socket.exit("Gold Fan");
        until(() -> title.getText().toString().equals("Li老师聊天室（1）"));
        room.onBackPressed();
    }

    @Test
    public void turningTheScreenLeavesTheRoomWithTheOldScreenAndJoinsItOnce() throws Exception {
        UserLoginScreensTest.registerAndSignIn("13800134286");
        ActivityController<HTChatLiveA> controller = openRoom("101");
        until(() -> ((TextView) controller.get().findViewById(R.id.title)).getText().toString().equals("Li老师聊天室（1）"));
        OtherClient other = new OtherClient("vip01", "Gold Fan", "101");
        until(() -> ((TextView) controller.get().findViewById(R.id.title)).getText().toString().equals("Li老师聊天室（2）"));

        // The system rebuilds the screen; the old one's socket leaves before the new one joins.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        // The other member seeing the signed-in user leave shows the old screen left, and a count
        // of 2 afterwards shows the new screen joined.
        until(() -> other.left.contains("新手")
                && ((TextView) controller.get().findViewById(R.id.title)).getText().toString().equals("Li老师聊天室（2）"));
        other.socket.exit("Gold Fan");
        controller.get().onBackPressed();
    }

    @Test
    public void anAnalystGetsTheTypedMessagesAndDeletesForTheRoom() throws Exception {
        // the chat stand-in's users.csv names 13800134281 an analyst
        UserLoginScreensTest.registerAndSignIn("13800134281");
        ActivityController<HTChatLiveA> controller = openRoom("102");
        final HTChatLiveA room = controller.get();
        until(() -> shown(list(room)).contains("Euro looks weak"));
        // For an analyst the group that chooses a message type shows, unlike for a plain member.
        assertEquals(View.VISIBLE, room.findViewById(R.id.rg_msg_send_type).getVisibility());

        // An analyst's long press offers the delete; it goes to the server and leaves every list.
        row(list(room), "Euro looks weak").findViewById(R.id.msg_content).performLongClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // For an analyst the long press shows a popup, which holds the delete item.
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.msg_del_item).performClick();
        until(() -> !shown(list(room)).contains("Euro looks weak"));
        // After the delete only one message row remains shown in this room's list.
        assertEquals(1, shown(list(room)).size());
        room.onBackPressed();
    }

    @Test
    public void aGuestReadsTheRoomButSendingAsksForALogin() throws Exception {
        // No user signs in here, so the room is opened as a guest.
        final HTChatLiveA room = openRoom("102").get();
        until(() -> shown(list(room)).contains("Euro looks weak"));
        // A guest's title carries no online count.
        assertEquals("Li老师聊天室", ((TextView) room.findViewById(R.id.title)).getText().toString());
        ((EditText) room.findViewById(R.id.et_msg)).setText("Hello");
        room.findViewById(R.id.btn_send).performClick();
        // Sending as a guest starts the login screen and leaves the typed text in the box.
        assertEquals(UserMessageLoginA.class.getName(), shadowOf(room).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Hello", ((EditText) room.findViewById(R.id.et_msg)).getText().toString());
    }
}
