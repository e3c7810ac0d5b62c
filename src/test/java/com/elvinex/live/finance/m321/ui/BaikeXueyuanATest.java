/*
 * Checks the academy screen, which is reached only through the push-opening activity, and provides
 * two helpers the other academy tests share. openByPush builds that push activity with an extra
 * naming the academy class and follows the intent it starts. titles waits for a RecyclerView to
 * fill, forces a layout and reads the newsHead text of each laid-out row. The test checks the
 * category pager and grid, the first category's article list and the hot words handed on to the
 * search screen.
 */
package com.elvinex.live.finance.m321.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.StubServerRule;
import com.elvinex.live.finance.m131.ui.NewsUmengPushA;
import com.elvinex.live.finance.m321.data.BaikeSearchData;
import com.elvinex.live.finance.m321.fragments.BaikeXueyuanF;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BaikeXueyuanATest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    /** Runs the main looper until the list has more rows than its footer, or 10 s pass. */
    static List<String> titles(RecyclerView list) throws InterruptedException {
        // A first idle runs work already queued; the loop then waits for rows the stub server
        // answers later.
        ShadowLooper.idleMainLooper();
        // Fewer than two items means only the footer is present, so the wait ends once at least
        // one real row exists.
        for (int i = 0; i < 500 && list.getAdapter().getItemCount() < 2; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        // Only children laid out inside 1080 by 4000 pixels are read, so rows beyond that height
        // would be missing from the result.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = (TextView) list.getChildAt(i).findViewById(R.id.newsHead);
            // Rows without a newsHead view, such as the footer, are skipped rather than failing
            // the cast.
            if (title != null) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }

    /** Nothing in the app opens the academy; a push naming it does. */
    static BaikeXueyuanA openByPush() {
        // The extra carries the class name of the screen to open; the push activity starts it, and
        // its shadow's next started intent builds the academy.
        Intent push = new Intent(RuntimeEnvironment.getApplication(), NewsUmengPushA.class)
                .putExtra("open_activity", BaikeXueyuanA.class.getName());
        NewsUmengPushA tapped = Robolectric.buildActivity(NewsUmengPushA.class, push).setup().get();
        return Robolectric.buildActivity(BaikeXueyuanA.class, shadowOf(tapped).getNextStartedActivity()).setup().get();
    }

    @Test
    public void theCategoriesOpenAsPagesOfTheirArticlesAndSearchTakesTheHotWords() throws Exception {
        BaikeXueyuanA screen = openByPush();
        ViewPager pager = (ViewPager) screen.findViewById(R.id.viewpager);
        // Waits until the pager has an adapter and the fragment manager holds at least one page,
        // as both appear only after the categories load.
        for (int i = 0; i < 500 && (pager.getAdapter() == null || screen.getSupportFragmentManager().getFragments().isEmpty()); i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        // data/baike/classes.csv holds three categories; the grid and the pager show each.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("外汇入门", pager.getAdapter().getPageTitle(0).toString());
        assertEquals(3, ((RecyclerView) screen.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
        assertEquals(View.GONE, screen.findViewById(R.id.tv_no_data).getVisibility());

        Fragment first = null;
        for (Fragment page : screen.getSupportFragmentManager().getFragments()) {
            // Pages are matched by their baike_position argument rather than by list order,
            // because the fragment manager's order need not follow the pager's.
            if (page instanceof BaikeXueyuanF && page.getArguments().getInt("baike_position") == 0) {
                first = page;
            }
        }
        // The first category's articles in data/baike/articles.csv, newest first.
        assertEquals(Arrays.asList("止损单的设置", "非农数据与汇率", "杠杆与保证金", "点差与手数", "什么是外汇"),
                titles((RecyclerView) first.getView().findViewById(R.id.recyclerView)));

        screen.findViewById(R.id.btn_search).performClick();
        // Runs the click's posted work so the search intent has been started before it is read.
        ShadowLooper.idleMainLooper();
        Intent search = shadowOf(screen).getNextStartedActivity();
        assertEquals(BaikeSearchA.class.getName(), search.getComponent().getClassName());
        ArrayList<BaikeSearchData> hot = search.getParcelableArrayListExtra("baike_hot_datas");
        // The search intent carries the hot entries as a parcelable list and their count as a
        // separate int extra.
        assertEquals(10, search.getIntExtra("baike_hot_size", 0));
        // The most read article leads the hot words.
        assertEquals("非农数据与汇率", hot.get(0).title);
    }
}
