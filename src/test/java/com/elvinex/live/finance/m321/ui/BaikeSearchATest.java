/*
 * Exercises the academy search screen: openSearch reaches it through the academy screen, since
 * that is where the hot words come from. The test compares the rows shown, read through
 * BaikeXueyuanATest.titles, and the header text across three states: hot words, keyword results
 * and hot words again after cancelling. openSearch is shared with BaikeDetailATest.
 */
package com.elvinex.live.finance.m321.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BaikeSearchATest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    /** The academy's search button once its categories have loaded: the search, with the hot words. */
    static BaikeSearchA openSearch() throws InterruptedException {
        BaikeXueyuanA academy = BaikeXueyuanATest.openByPush();
        // Polls up to 500 rounds of about 30 ms until the category grid has items, so the search
        // button is pressed only after the categories have loaded.
        for (int i = 0; i < 500 && ((RecyclerView) academy.findViewById(R.id.recyclerview)).getAdapter().getItemCount() == 0; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        academy.findViewById(R.id.btn_search).performClick();
        // Lets the click's posted work run before the started intent is read.
        ShadowLooper.idleMainLooper();
        Intent intent = shadowOf(academy).getNextStartedActivity();
        return Robolectric.buildActivity(BaikeSearchA.class, intent).setup().get();
    }

    @Test
    public void aKeywordListsTheMatchingTitlesAndClearingItBringsBackTheHotWords() throws Exception {
        BaikeSearchA screen = openSearch();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerView);
        TextView header = (TextView) screen.findViewById(R.id.list_type);

        // The hot list is kept so the cancel step below can be compared against the exact same
        // titles.
        List<String> hot = BaikeXueyuanATest.titles(list);
        assertEquals("热搜词条", header.getText().toString());
        assertEquals(10, hot.size());

        ((EditText) screen.findViewById(R.id.search_view)).setText("黄金");
        // data/baike/articles.csv: the titles holding the keyword, newest first.
        assertEquals(Arrays.asList("黄金的避险属性", "现货黄金与黄金期货", "黄金的计价单位"), BaikeXueyuanATest.titles(list));
        // Setting the text alone, with no submit, is enough to switch the list and the header to
        // results.
        assertEquals("搜索结果", header.getText().toString());

        screen.findViewById(R.id.search_cancle).performClick();
        // Cancelling must restore the same ten hot titles in the same order, not a reload with
        // different rows.
        assertEquals(hot, BaikeXueyuanATest.titles(list));
        assertEquals("热搜词条", header.getText().toString());
    }
}
