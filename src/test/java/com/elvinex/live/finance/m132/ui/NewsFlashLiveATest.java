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
import com.elvinex.live.finance.m132.data.NewsLive;
import com.elvinex.live.finance.m152.ui.AppSettingPriceA;
import com.elvinex.live.finance.ui.tools.HintManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NewsFlashLiveATest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    /** Opens the 7x24 flash screen from the home tab's shortcut grid. */
    static NewsFlashLiveA openFromHome() throws InterruptedException {
        MainHomeA home = Robolectric.buildActivity(MainHomeA.class).setup().get();
        RecyclerView list = (RecyclerView) home.findViewById(R.id.recyclerview);
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(0, 0);
        list.layout(0, 0, 360, 640);
        GridView grid = (GridView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.gridView);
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
        assertFalse(HintManager.getInstance().needShowHint(flash));
    }

    @Test
    public void aPushedItemIsReadAloudUnderItsOwnId() throws InterruptedException {
        NewsFlashLiveA flash = openFromHome();
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        NewsLive pushed = new NewsLive();
        pushed.setNewsid("990001");
        pushed.setActiontype("1");
        pushed.setNewstype("1");
        pushed.setNewstitle("推送的快讯");
        pushed.setPublishtime("2026-12-15 09:00:00");
        flash.sendBroadcast(new Intent("com.elvinex.live.finance.m132.service.tts.view0")
                .putExtra("tts2view_type", 0).putExtra("tts_up_data_item", pushed));
        shadowOf(Looper.getMainLooper()).idle();

        // Play from the list: the play button's menu, then its history entry.
        flash.findViewById(R.id.iv_play_btn).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.tts_play_history).performClick();
        Intent play = null;
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("com.elvinex.live.finance.m132.service.tts.play".equals(sent.getAction())) {
                play = sent;
            }
        }
        List<String> texts = play.getStringArrayListExtra("tts_play_array_speaking");
        List<String> ids = play.getStringArrayListExtra("tts_play_array_newsid");
        assertEquals(texts.size(), ids.size());
        assertTrue(texts.get(0).endsWith("推送的快讯"));
        assertEquals("990001", ids.get(0));
    }
}
