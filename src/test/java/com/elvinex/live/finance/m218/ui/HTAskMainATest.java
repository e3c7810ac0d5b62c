/*
 * Tests the ask screen as home rows open it: which tab a home tap selects, the answer tab's page
 * titles, signing in from the manage tab, collecting a latest answer, and a row's path to the
 * analyst detail and homepage. Each test goes through AnalystDetailATest.askFromHome and then
 * takes the detail that the screen starts by itself. After that, the next started activity that a
 * test reads is the one its own tap caused.
 */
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
import com.elvinex.live.finance.StartApp;
import com.elvinex.live.finance.StubServerRule;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HTAskMainATest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    @Test
    public void aHomeAnalystOpensTheGuideTabNamedInTheTitleThenTheGuidesDetail() throws Exception {
        // 人气分析师's third analyst, 王芳 (103), opens the 指导 tab (index 2).
        HTAskMainA main = AnalystDetailATest.askFromHome(30, 2);
        // The title shows the tab that the home tap selected, here 指导.
        assertEquals("指导", ((android.widget.TextView) main.findViewById(R.id.title)).getText().toString());
        Intent detail = AnalystDetailATest.leaveTheOpenedDetail(main);
        // The detail that the screen started by itself is for the tapped analyst, in strategy
        // mode.
        assertEquals("103", detail.getStringExtra("anal_id"));
        assertEquals("strategy", detail.getStringExtra("type"));
    }

    @Test
    public void aHomeQuestionOpensItsAnswerersAnswersAndTheAnswerTabHasAPagePerServerTypeThenTheRecommended() throws Exception {
        // A previous exit (MainA's double back) empties the cached types; the next start loads them.
        FinanceRepository.getInstance().resetStrategyTypes();
        StartApp.openMain();
        AnalystDetailATest.settle();
        // 分析师问答's first question, answered by 陈明 (101), opens the 答疑 tab (index 0).
        HTAskMainA main = AnalystDetailATest.askFromHome(29, 0);
        Intent detail = AnalystDetailATest.leaveTheOpenedDetail(main);
        assertEquals("101", detail.getStringExtra("anal_id"));
        assertEquals("answer", detail.getStringExtra("type"));
        Fragment ask = main.getSupportFragmentManager().findFragmentById(R.id.framelayout);
        StrategyContainerFragment answers = null;
        for (Fragment child : ask.getChildFragmentManager().getFragments()) {
            if (child instanceof StrategyContainerFragment) {
                answers = (StrategyContainerFragment) child;
            }
        }
        // The page titles come from the pager adapter, so they are read without laying the pager
        // out.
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
        // The number is registered but not signed in, so the manage tab asks for a login.
        UserLoginScreensTest.register("13800138122");
        HTAskMainA main = AnalystDetailATest.askFromHome(29, 0);
        AnalystDetailATest.leaveTheOpenedDetail(main);
        Fragment ask = main.getSupportFragmentManager().findFragmentById(R.id.framelayout);
        TabLayout tabs = (TabLayout) ask.getView().findViewById(R.id.tablayout);
        // Tab 3 is 管理. Selecting it while signed out starts the login screen for a result.
        tabs.getTabAt(3).select();
        Intent opened = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(UserMessageLoginA.class.getName(), opened.getComponent().getClassName());
        UserMessageLoginA login = Robolectric.buildActivity(UserMessageLoginA.class, opened).setup().get();
        UserLoginScreensTest.signIn(login, "13800138122");
        // Robolectric does not deliver activity results on its own, so the login screen's result
        // is handed back to the ask screen by hand.
        shadowOf(main).receiveResult(opened, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        AnalystDetailATest.settle();
        // Selecting the manage tab again after the result is what shows the signed-in page.
        tabs.getTabAt(3).select();
        AnalystDetailATest.settle();
        android.widget.TextView entry = null;
        for (Fragment child : ask.getChildFragmentManager().getFragments()) {
            if (child instanceof UserManageTabF) {
                entry = (android.widget.TextView) child.getView().findViewById(R.id.tv_no_data);
            }
        }
        assertNotNull(entry);
        // 已购策略 in tv_no_data marks the signed-in manage page.
        assertEquals("已购策略", entry.getText().toString());
        // The four tabs keep their icons and titles.
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Every tab must keep a custom view with an icon and its title, in the order 答疑, 名师,
            // 指导, 管理.
            android.view.View tab = tabs.getTabAt(i).getCustomView();
            assertNotNull(tab);
            assertNotNull(((android.widget.ImageView) tab.findViewById(R.id.img)).getDrawable());
            assertEquals(new String[]{"答疑", "名师", "指导", "管理"}[i], ((android.widget.TextView) tab.findViewById(R.id.titletab)).getText().toString());
        }
    }

    @Test
    public void aSignedInUserCollectsALatestAnswerFromItsRow() throws Exception {
        UserLoginScreensTest.registerAndSignIn("13800138123");
        HTAskMainA main = AnalystDetailATest.askFromHome(29, 0);
        AnalystDetailATest.leaveTheOpenedDetail(main);
        // Takes the first row of the first filled latest-answer list and its collect icon.
        android.widget.ImageView collect = (android.widget.ImageView) AnalystDetailATest.lists(main.getWindow().getDecorView(),
                com.elvinex.live.finance.analyst.adapter.AnswerListAdapter.class).get(0).getChildAt(0).findViewById(R.id.collect);
        collect.performClick();
        AnalystDetailATest.settle();
        // The icon must now come from the checked collect drawable.
        assertEquals(R.drawable.m218ic_collect_checked, shadowOf(collect.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void theAnswerTabListsTheLatestAnswersAndARowOpensTheAnalystsAnswersAndHomepageNotes() throws Exception {
        HTAskMainA main = AnalystDetailATest.askFromHome(29, 0);
        AnalystDetailATest.leaveTheOpenedDetail(main);
        android.support.v7.widget.RecyclerView latest = AnalystDetailATest.lists(main.getWindow().getDecorView(),
                com.elvinex.live.finance.analyst.adapter.AnswerListAdapter.class).get(0);
        // data/m2xx/questions.csv: six answered questions, the newest (highest id) first.
        assertEquals(6, latest.getAdapter().getItemCount());
        android.view.View first = latest.getChildAt(0);
        assertEquals("美元指数走弱怎么操作？", ((android.widget.TextView) first.findViewById(R.id.question_content)).getText().toString());
        // The newest question was answered by analyst 102, so its row opens 102's detail in answer
        // mode.
        first.performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals("102", detail.getStringExtra("anal_id"));
        assertEquals("answer", detail.getStringExtra("type"));

        AnalystDetailA screen = Robolectric.buildActivity(AnalystDetailA.class, detail).setup().get();
        AnalystDetailATest.settle();
        // A tap on layout1 starts the analyst's homepage.
        screen.findViewById(R.id.layout1).performClick();
        Intent homepage = shadowOf(screen).getNextStartedActivity();
        assertEquals(AnalystHomepageA.class.getName(), homepage.getComponent().getClassName());
        AnalystHomepageA notes = Robolectric.buildActivity(AnalystHomepageA.class, homepage).setup().get();
        AnalystDetailATest.settle();
        // The homepage's note list is found by its adapter type once the notes have loaded.
        android.support.v7.widget.RecyclerView list = AnalystDetailATest.lists(notes.getWindow().getDecorView(),
                com.elvinex.live.finance.analyst.adapter.NoteAdapter.class).get(0);
        // data/m2xx/notes.csv: 李华's one note.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("美元指数承压，非美货币以逢低做多为主",
                ((android.widget.TextView) list.getChildAt(0).findViewById(R.id.tv_content)).getText().toString());
    }
}
