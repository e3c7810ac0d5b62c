/*
 * Walks from the home screen into the 答疑 tab's answer container, picks its last page by tapping
 * its title, and checks that the page lists the online answerers in order and that a row opens an
 * analyst detail in answer mode. It relies on AnalystDetailATest's helpers to reach the ask screen
 * and to take the detail that the screen starts by itself, so the next started activity read later
 * is the one the row tap caused.
 */
package com.elvinex.live.finance.m218.fragment.strategy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.StubServerRule;
import com.elvinex.live.finance.m218.ui.AnalystDetailA;
import com.elvinex.live.finance.m218.ui.AnalystDetailATest;
import com.elvinex.live.finance.m218.ui.HTAskMainA;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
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
        // Home → 分析师问答 opens the 答疑 tab (and 陈明's detail, from which the user goes back).
        HTAskMainA main = AnalystDetailATest.askFromHome(29, 0);
        AnalystDetailATest.leaveTheOpenedDetail(main);
        Fragment ask = main.getSupportFragmentManager().findFragmentById(R.id.framelayout);
        View answers = null;
        // The last StrategyContainerFragment among the children wins. If there is none, answers
        // stays null and the lookup below throws.
        for (Fragment child : ask.getChildFragmentManager().getFragments()) {
            if (child instanceof StrategyContainerFragment) {
                answers = child.getView();
            }
        }
        // The tab's last page, 推荐, by a tap on its title.
        ViewGroup titles = (ViewGroup) ((ViewGroup) answers.findViewById(R.id.sliding_tabs)).getChildAt(0);
        titles.getChildAt(titles.getChildCount() - 1).performClick();
        ShadowLooper.idleMainLooper();
        ViewPager pager = (ViewPager) answers.findViewById(R.id.viewpager);
        // instantiateItem at the current position hands back the fragment the pager already holds
        // for that page, which is the one whose view is checked.
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        assertEquals(AnswerRecomendF.class, page.getClass());

        RecyclerView list = (RecyclerView) page.getView().findViewById(R.id.recyclerView);
        // Polls for up to 500 rounds until the adapter has items. Each round advances the main
        // looper 20 ms and sleeps 10 ms so that the network threads can answer.
        for (int i = 0; i < 500 && list.getAdapter().getItemCount() == 0; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        // Exact 1080x4000 specs leave room for every row, so every item gets a child view and the
        // names cover the whole adapter.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.name)).getText().toString());
        }
        // data/m2xx/analysts.csv: 王芳 (240), 陈明 (128) and 赵磊 (35) are online, 李华 is not.
        assertEquals(Arrays.asList("王芳", "陈明", "赵磊"), names);
        // The progress bar pb must be hidden once the data has arrived.
        assertEquals(View.GONE, page.getView().findViewById(R.id.pb).getVisibility());

        // Child 1 is the second row. The expected extras tie it to analyst id 101 in answer mode.
        list.getChildAt(1).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(AnalystDetailA.class.getName(), opened.getComponent().getClassName());
        assertEquals("101", opened.getStringExtra("anal_id"));
        assertEquals("answer", opened.getStringExtra("type"));
    }
}
