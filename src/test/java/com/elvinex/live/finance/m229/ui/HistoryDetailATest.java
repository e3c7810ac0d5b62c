package com.elvinex.live.finance.m229.ui;

import android.app.Application;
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

    private HistoryDetailA open(String url) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, HistoryDetailA.class)
                .putExtra("vc", "FV02").putExtra("pv", "307").putExtra("publish", "1764813600")
                .putExtra("shareUrl", "https://share.video.example/replay/105").putExtra("url", url)
                .putExtra("title", "原油库存点评 第2期").putExtra("vid", "105").putExtra("picture", "");
        return Robolectric.buildActivity(HistoryDetailA.class, intent).setup().get();
    }

    @Test
    public void replayPlaysTheUrlAndCountsThePlay() throws Exception {
        String url = "http://stream.video.example/replay/105.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(url)),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        String counted = String.valueOf(Integer.parseInt(LiveDetailATest.servedPv(stub, "105")) + 1);
        HistoryDetailA activity = open(url);

        assertEquals("原油库存点评 第2期", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        assertEquals("307", ((TextView) activity.findViewById(R.id.watch)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.showView).getVisibility());

        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
        while (System.nanoTime() < end && !counted.equals(LiveDetailATest.servedPv(stub, "105"))) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertEquals(counted, LiveDetailATest.servedPv(stub, "105"));
    }

    @Test
    public void replayThatCannotBeOpenedShowsTheErrorPanel() {
        HistoryDetailA activity = open("http://stream.video.example/replay/missing.mp4");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.errorLayout).getVisibility());
    }
}
