package com.elvinex.live.finance.m229.fragments;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.StubServerRule;
import com.elvinex.live.finance.m229.data.InvisiableEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class YPPlayerFTest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    @Test
    public void listLoadsAndRedrawsWhenShownAgain() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        YPPlayerF fragment = new YPPlayerF();
        RecyclerView list = HTPlayerFTest.show(host, fragment, "FV02");
        HTPlayerFTest.awaitRows(list, 6);
        assertEquals(6, list.getAdapter().getItemCount());

        // becoming visible again redraws the countdowns through the fragment's handler
        fragment.setUserVisibleHint(true);
        EventBus.getDefault().post(new InvisiableEvent("visiable", "hxj"));
        ShadowLooper.idleMainLooper();
        HTPlayerFTest.awaitRows(list, 6);
        assertEquals("VIP策略直播间", ((TextView) HTPlayerFTest.row(list, 1).findViewById(R.id.title)).getText().toString());
    }
}
