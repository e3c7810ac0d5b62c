package com.elvinex.live.finance.m229.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.StubServerRule;
import com.elvinex.live.finance.m228.fragments.HTChatLiveF;
import com.elvinex.live.finance.util.TimeUtils2;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LiveDetailATest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    private static final String STREAM = "http://stream.video.example/live/101.m3u8";

    /** The extras that the live list puts on a live row (vid 101 of channel FV02). */
    private LiveDetailA open(String waresId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveDetailA.class)
                .putExtra("url", STREAM).putExtra("title", "早盘直播：黄金与美元")
                .putExtra("name", "主持人:  陈明    嘉宾:  李华").putExtra("watch", "1301")
                .putExtra("vc", "FV02").putExtra("vs", "0").putExtra("vid", "101").putExtra("room", "r101")
                .putExtra("aid", "a101").putExtra("shareUrl", "https://share.video.example/live/101")
                .putExtra("live_wares_id", waresId);
        return Robolectric.buildActivity(LiveDetailA.class, intent).setup().get();
    }

    /** The pv that the server lists for a video of channel FV02 (first page). */
    static String servedPv(StubServerRule stub, String vid) throws Exception {
        String url = stub.server.url() + "/finapi/1706/video/list.php?vc=FV02&vid=0&unionid=&deviceid=d&sign=" + TimeUtils2.md5("FV020d");
        try (InputStream in = new URL(url).openStream()) {
            String body = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
            for (JsonElement row : JsonParser.parseString(body).getAsJsonObject().getAsJsonArray("data")) {
                if (row.getAsJsonObject().get("vid").getAsString().equals(vid)) {
                    return row.getAsJsonObject().get("pv").getAsString();
                }
            }
        }
        throw new AssertionError("vid " + vid + " not served");
    }

    @Test
    public void liveRowPlaysItsStreamAndCountsThePlay() throws Exception {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(STREAM)),
                new ShadowMediaPlayer.MediaInfo(-1, 0));
        String before = servedPv(stub, "101");
        LiveDetailA activity = open("0");

        assertEquals("早盘直播：黄金与美元", ((TextView) activity.findViewById(R.id.title_middle)).getText().toString());
        assertEquals("主持人:  陈明    嘉宾:  李华", ((TextView) activity.findViewById(R.id.name)).getText().toString());
        assertEquals(View.VISIBLE, activity.back_bottom.getVisibility());

        String expected = String.valueOf(Integer.parseInt(before) + 1);
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
        while (System.nanoTime() < end && !expected.equals(servedPv(stub, "101"))) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertEquals(expected, servedPv(stub, "101"));
    }

    @Test
    public void programmeWithWaresEmbedsItsChatRoom() {
        LiveDetailA activity = open("8");
        ShadowLooper.idleMainLooper();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof HTChatLiveF);
        assertEquals(View.GONE, activity.back_bottom.getVisibility());
    }
}
