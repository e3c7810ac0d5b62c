package com.elvinex.live.finance.m218.fragment.strategy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.StubServerRule;
import com.elvinex.live.finance.m218.ui.AnalystDetailA;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AnswerRecomendFTest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    @Test
    public void theOnlineAnswerersAreListedMostFavouredFirstAndARowOpensTheirAnswers() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AnswerRecomendF page = new AnswerRecomendF();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // As a pager shows its page.
        page.setUserVisibleHint(true);
        RecyclerView list = (RecyclerView) page.getView().findViewById(R.id.recyclerView);
        for (int i = 0; i < 500 && list.getAdapter().getItemCount() == 0; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.name)).getText().toString());
        }
        // data/m2xx/analysts.csv: 王芳 (240), 陈明 (128) and 赵磊 (35) are online, 李华 is not.
        assertEquals(Arrays.asList("王芳", "陈明", "赵磊"), names);
        assertEquals(View.GONE, page.getView().findViewById(R.id.pb).getVisibility());

        list.getChildAt(1).performClick();
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(AnalystDetailA.class.getName(), opened.getComponent().getClassName());
        assertEquals("101", opened.getStringExtra("anal_id"));
        assertEquals("answer", opened.getStringExtra("type"));
    }
}
