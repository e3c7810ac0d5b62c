package com.elvinex.live.finance.m218.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.StubServerRule;
import com.elvinex.live.finance.m100.ui.MainA;
import com.elvinex.live.finance.m151.ui.UserLoginScreensTest;
import com.elvinex.live.finance.m151.ui.UserMessageLoginA;
import com.elvinex.live.finance.m218.fragment.manage.UserManageTabF;
import com.elvinex.live.finance.m218.fragment.strategy.StrategyContainerFragment;
import com.elvinex.live.finance.strategy.tools.FinanceRepository;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HTAskMainATest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    /** Opens the ask screen as the home feature row (m111 NewsListAdapter) does; the detail it opens. */
    private Intent featureOpens(int index, String analystId) throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), HTAskMainA.class)
                .putExtra("index", index).putExtra("anal_id", analystId);
        HTAskMainA main = Robolectric.buildActivity(HTAskMainA.class, open).setup().get();
        AnalystDetailATest.settle();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertNotNull(detail);
        assertEquals(AnalystDetailA.class.getName(), detail.getComponent().getClassName());
        assertEquals(analystId, detail.getStringExtra("anal_id"));
        return detail;
    }

    @Test
    public void aHomeFeatureOnAGuideOpensTheGuidesDetailOnceTheTabHasSwitched() throws Exception {
        // Type 5 features open the 指导 tab (index 2).
        assertEquals("strategy", featureOpens(2, "103").getStringExtra("type"));
    }

    @Test
    public void theTitleNamesTheTabShown() throws Exception {
        HTAskMainA main = Robolectric.buildActivity(HTAskMainA.class,
                new Intent(RuntimeEnvironment.getApplication(), HTAskMainA.class).putExtra("index", 1)).setup().get();
        AnalystDetailATest.settle();
        assertEquals("名师", ((android.widget.TextView) main.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void aHomeFeatureOnAnAnswererOpensTheirAnswers() throws Exception {
        // Type 4 features open the 答疑 tab (index 0).
        assertEquals("answer", featureOpens(0, "104").getStringExtra("type"));
    }

    @Test
    public void theAnswerTabHasAPagePerServerTypeThenTheRecommendedAnswerers() throws Exception {
        // A previous exit (MainA's double back) empties the cached types; the next start loads them.
        FinanceRepository.getInstance().resetStrategyTypes();
        Robolectric.buildActivity(MainA.class).setup();
        AnalystDetailATest.settle();
        HTAskMainA main = Robolectric.buildActivity(HTAskMainA.class,
                new Intent(RuntimeEnvironment.getApplication(), HTAskMainA.class)).setup().get();
        AnalystDetailATest.settle();
        Fragment ask = main.getSupportFragmentManager().findFragmentById(R.id.framelayout);
        StrategyContainerFragment answers = null;
        for (Fragment child : ask.getChildFragmentManager().getFragments()) {
            if (child instanceof StrategyContainerFragment) {
                answers = (StrategyContainerFragment) child;
            }
        }
        PagerAdapter pages = ((ViewPager) answers.getView().findViewById(R.id.viewpager)).getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < pages.getCount(); i++) {
            titles.add(pages.getPageTitle(i).toString());
        }
        // The types that data/m2xx/analysts.csv covers, in id order, after 全部.
        assertEquals(Arrays.asList("全部", "黄金", "外汇", "原油", "推荐"), titles);
    }

    @Test
    public void signingInFromTheManageTabShowsTheSignedInManagePage() throws Exception {
        UserLoginScreensTest.register("13800138122");
        HTAskMainA main = Robolectric.buildActivity(HTAskMainA.class,
                new Intent(RuntimeEnvironment.getApplication(), HTAskMainA.class)).setup().get();
        AnalystDetailATest.settle();
        Fragment ask = main.getSupportFragmentManager().findFragmentById(R.id.framelayout);
        TabLayout tabs = (TabLayout) ask.getView().findViewById(R.id.tablayout);
        tabs.getTabAt(3).select();
        Intent opened = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(UserMessageLoginA.class.getName(), opened.getComponent().getClassName());
        UserMessageLoginA login = Robolectric.buildActivity(UserMessageLoginA.class, opened).setup().get();
        UserLoginScreensTest.signIn(login, "13800138122");
        shadowOf(main).receiveResult(opened, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        AnalystDetailATest.settle();
        tabs.getTabAt(3).select();
        AnalystDetailATest.settle();
        android.widget.TextView entry = null;
        for (Fragment child : ask.getChildFragmentManager().getFragments()) {
            if (child instanceof UserManageTabF) {
                entry = (android.widget.TextView) child.getView().findViewById(R.id.tv_no_data);
            }
        }
        assertNotNull(entry);
        assertEquals("已购策略", entry.getText().toString());
    }

    @Test
    public void aSignedInUserCollectsALatestAnswerFromItsRow() throws Exception {
        UserLoginScreensTest.registerAndSignIn("13800138123");
        HTAskMainA main = Robolectric.buildActivity(HTAskMainA.class,
                new Intent(RuntimeEnvironment.getApplication(), HTAskMainA.class)).setup().get();
        AnalystDetailATest.settle();
        android.widget.ImageView collect = (android.widget.ImageView) AnalystDetailATest.lists(main.getWindow().getDecorView(),
                com.elvinex.live.finance.analyst.adapter.AnswerListAdapter.class).get(0).getChildAt(0).findViewById(R.id.collect);
        collect.performClick();
        AnalystDetailATest.settle();
        assertEquals(R.drawable.m218ic_collect_checked, shadowOf(collect.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void theAnswerTabListsTheLatestAnswersAndARowOpensTheAnalystsAnswersAndHomepageNotes() throws Exception {
        HTAskMainA main = Robolectric.buildActivity(HTAskMainA.class,
                new Intent(RuntimeEnvironment.getApplication(), HTAskMainA.class)).setup().get();
        AnalystDetailATest.settle();
        android.support.v7.widget.RecyclerView latest = AnalystDetailATest.lists(main.getWindow().getDecorView(),
                com.elvinex.live.finance.analyst.adapter.AnswerListAdapter.class).get(0);
        // data/m2xx/questions.csv: six answered questions, the newest (highest id) first.
        assertEquals(6, latest.getAdapter().getItemCount());
        android.view.View first = latest.getChildAt(0);
        assertEquals("美元指数走弱怎么操作？", ((android.widget.TextView) first.findViewById(R.id.question_content)).getText().toString());
        first.performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals("102", detail.getStringExtra("anal_id"));
        assertEquals("answer", detail.getStringExtra("type"));

        AnalystDetailA screen = Robolectric.buildActivity(AnalystDetailA.class, detail).setup().get();
        AnalystDetailATest.settle();
        screen.findViewById(R.id.layout1).performClick();
        Intent homepage = shadowOf(screen).getNextStartedActivity();
        assertEquals(AnalystHomepageA.class.getName(), homepage.getComponent().getClassName());
        AnalystHomepageA notes = Robolectric.buildActivity(AnalystHomepageA.class, homepage).setup().get();
        AnalystDetailATest.settle();
        android.support.v7.widget.RecyclerView list = AnalystDetailATest.lists(notes.getWindow().getDecorView(),
                com.elvinex.live.finance.analyst.adapter.NoteAdapter.class).get(0);
        // data/m2xx/notes.csv: 李华's one note.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("美元指数承压，非美货币以逢低做多为主",
                ((android.widget.TextView) list.getChildAt(0).findViewById(R.id.tv_content)).getText().toString());
    }
}
