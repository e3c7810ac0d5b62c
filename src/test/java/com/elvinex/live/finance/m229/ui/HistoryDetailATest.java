/*
 * Robolectric tests of the replay screen HistoryDetailA, opened from the intent that a tap on
 * replay 105 in the FV02 list produces. One test registers media for the replay url with
 * ShadowMediaPlayer and waits for the server's play count to rise by one. The other leaves the url
 * without media and expects the error panel.
 */
package com.elvinex.live.finance.m229.ui;

import android.content.Intent;
import android.net.Uri;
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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class HistoryDetailATest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    /** FV02's replay 原油库存点评 第2期 (vid 105), the right one of the first replay row. */
    private static HistoryDetailA open() throws InterruptedException {
        // FV02: 2 live programmes, one row each, then its replays two to a row
        Intent replay = LiveDetailATest.tap(LiveDetailATest.videoList(0, 6), 2, R.id.imageView_bg_2);
        return Robolectric.buildActivity(HistoryDetailA.class, replay).setup().get();
    }

    @Test
    public void replayPlaysTheUrlAndCountsThePlay() throws Exception {
        String url = "http://stream.video.example/replay/105.mp4";
        // A duration of 60000 ms and a preparation delay of 0 let the shadow player prepare this
        // url.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(url)),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        // The count is read before the screen opens, so the poll below waits for exactly one
        // increment.
        String counted = String.valueOf(Integer.parseInt(LiveDetailATest.servedPv(stub, "FV02", "105")) + 1);
        HistoryDetailA activity = open();

        assertEquals("原油库存点评 第2期", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        assertEquals("307", ((TextView) activity.findViewById(R.id.watch)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.showView).getVisibility());

        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
        // The count rises through a request, so the loop polls for up to 10 s before the final
        // assertion.
        while (System.nanoTime() < end && !counted.equals(LiveDetailATest.servedPv(stub, "FV02", "105"))) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertEquals(counted, LiveDetailATest.servedPv(stub, "FV02", "105"));
    }

    @Test
    public void replayThatCannotBeOpenedShowsTheErrorPanel() throws Exception {
        // No media is there at the replay's url.
        HistoryDetailA activity = open();
        // One second of the main looper gives the player time to report the failure.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.errorLayout).getVisibility());
    }
}
