/*
 * Exercises the 7x24 flash screen opened from the home shortcut grid. One test covers the
 * notification hint, which can go to the price setting screen or close for good. The other starts
 * the push and reading services that the screen requested and pushes a flash over UDP. It waits
 * until the reading service relays that flash to the screen's first tab. Then it checks that
 * playing from the history menu sends the flash's text with its own news id.
 */
package com.elvinex.live.finance.m132.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.StubServerRule;
import com.elvinex.live.finance.m111.ui.MainHomeA;
import com.elvinex.live.finance.m132.service.NewsFlashLiveS;
import com.elvinex.live.finance.m132.service.TtsPlayS;
import com.elvinex.live.finance.m132.threads.FreshUDPtools;
import com.elvinex.live.finance.m152.ui.AppSettingPriceA;
import com.elvinex.live.finance.ui.tools.HintManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NewsFlashLiveATest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    /** Opens the 7x24 flash screen from the home tab's shortcut grid. */
    static NewsFlashLiveA openFromHome() throws InterruptedException {
        MainHomeA home = Robolectric.buildActivity(MainHomeA.class).setup().get();
        RecyclerView list = (RecyclerView) home.findViewById(R.id.recyclerview);
        // One looper pass is enough to bind the home list's rows; the grid sits at position 1.
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(0, 0);
        list.layout(0, 0, 360, 640);
        GridView grid = (GridView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.gridView);
        // No item view is passed. Position 3 and id 3 select the 7x24 shortcut.
        grid.performItemClick(null, 3, 3);
        Intent flash = shadowOf(home).getNextStartedActivity();
        assertEquals(NewsFlashLiveA.class.getName(), flash.getComponent().getClassName());
        return Robolectric.buildActivity(NewsFlashLiveA.class, flash).setup().get();
    }

    @Test
    public void theNotificationHintGoesToTheSettingOrCloses() throws InterruptedException {
        NewsFlashLiveA flash = openFromHome();
        View hint = flash.findViewById(R.id.hint2open);
        assertEquals(View.VISIBLE, hint.getVisibility());

        flash.findViewById(R.id.hint2open_go_setting).performClick();
        assertEquals(AppSettingPriceA.class.getName(),
                shadowOf(flash).getNextStartedActivity().getComponent().getClassName());

        flash.findViewById(R.id.hint2open_close).performClick();
        assertEquals(View.GONE, hint.getVisibility());
        // Closing the hint also records it in HintManager, so the hint is not shown again.
        assertFalse(HintManager.getInstance().needShowHint(flash));
    }

    /** The last broadcast of the given action that the app sent, or null. */
    private static Intent lastBroadcast(String action) {
        // Scans every recorded broadcast and keeps the last match, so a later broadcast of the
        // same action replaces an earlier one.
        Intent last = null;
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (action.equals(sent.getAction())) {
                last = sent;
            }
        }
        return last;
    }

    /** Whether the reading service has passed a pushed item on to the flash screen's first tab. */
    private static boolean relayed() {
        Intent relay = lastBroadcast("com.elvinex.live.finance.m132.service.tts.view0");
        // A relay to tab 0 carries tts2view_type 0; the -1 default covers a broadcast without that
        // extra.
        return relay != null && relay.getIntExtra("tts2view_type", -1) == 0;
    }

    @Test
    public void aPushedItemIsReadAloudUnderItsOwnId() throws Exception {
        NewsFlashLiveA flash = openFromHome();
        // The screen starts the flash push and reading services; they run as Android runs them.
        ServiceController<NewsFlashLiveS> push = null;
        ServiceController<TtsPlayS> reader = null;
        // Robolectric records the services the screen asked for but does not run them. Each
        // recorded intent is therefore turned into a created service with one start command, flags
        // 0 and start id 1.
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (NewsFlashLiveS.class.getName().equals(started.getComponent().getClassName())) {
                push = Robolectric.buildService(NewsFlashLiveS.class, started).create().startCommand(0, 1);
            } else if (TtsPlayS.class.getName().equals(started.getComponent().getClassName())) {
                reader = Robolectric.buildService(TtsPlayS.class, started).create().startCommand(0, 1);
            }
        }
        try {
            // About one second of looper passes lets both services finish starting before anything
            // is pushed.
            for (int i = 0; i < 50; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // The stand-in's push: a new flash, sent to the app's UDP client until the reading
            // service has passed it on to the flash screen.
            byte[] news = ("{\"nid\":\"990001\",\"actiontype\":\"1\",\"newstype\":\"1\","
                    + "\"title\":\"推送的快讯\",\"publish\":\"2026-12-15 09:00:00\"}").getBytes(StandardCharsets.UTF_8);
            try (DatagramSocket pusher = new DatagramSocket()) {
                // Resends every 50 ms, up to 100 times, until the relay broadcast shows up. Each
                // round also runs the main looper so the relay can be delivered.
                for (int i = 0; i < 100 && !relayed(); i++) {
                    DatagramSocket client = FreshUDPtools.client;
                    if (client != null && client.getLocalPort() > 0) {
                        pusher.send(new DatagramPacket(news, news.length, InetAddress.getLoopbackAddress(), client.getLocalPort()));
                    }
                    Thread.sleep(50);
                    shadowOf(Looper.getMainLooper()).idle();
                }
            }
            // A final pass lets the relayed item reach the screen's list before the play menu
            // reads it.
            shadowOf(Looper.getMainLooper()).idle();

            // Play from the list: the play button's menu, then its history entry.
            flash.findViewById(R.id.iv_play_btn).performClick();
            PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            menu.getContentView().findViewById(R.id.tts_play_history).performClick();
            // The history entry broadcasts a play request carrying two parallel lists: the texts
            // to speak and their news ids.
            Intent play = lastBroadcast("com.elvinex.live.finance.m132.service.tts.play");
            List<String> texts = play.getStringArrayListExtra("tts_play_array_speaking");
            List<String> ids = play.getStringArrayListExtra("tts_play_array_newsid");
            assertEquals(texts.size(), ids.size());
            // The first text only has to end with the title, so the screen may put something
            // before it; its id must be the pushed nid.
            assertTrue(texts.get(0).endsWith("推送的快讯"));
            assertEquals("990001", ids.get(0));
        } finally {
            // Either service may be missing when the screen did not request it, so each is
            // destroyed only when built.
            if (push != null) {
                push.destroy();
            }
            if (reader != null) {
                reader.destroy();
            }
        }
    }
}
