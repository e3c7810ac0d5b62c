/*
 * Hosts the Q&A tabs of AskMainFragment and serves as its host through TabNewsView and
 * QuestionCallback. onCreate stores the requested tab and analyst in public static fields and
 * hands the tab to the fragment on first creation. The fragment's title calls set the title view,
 * and ask opens AnalystDetailA for the chosen analyst.
 */
package com.elvinex.live.finance.m218.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.MenuItem;
import android.widget.TextView;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.ask.fragment.AskMainFragment;
import com.elvinex.live.finance.m000.ui.BaseACA;
import com.elvinex.live.finance.m218.callback.QuestionCallback;
import com.elvinex.live.finance.m218.callback.TabNewsView;
import com.elvinex.live.finance.m218.data.Const218;

/**
 * The analysts' Q&A home: hosts AskMainFragment. Extras: index (the tab to open: 0 answers,
 * 2 strategies) and anal_id (the analyst whose page the list opens once loaded).
 */
public class HTAskMainA extends BaseACA implements TabNewsView, QuestionCallback {

    /** The analyst to open once the list of the opened tab is loaded; "" for none. */
    public static String anal_id = "";
    /** The tab that was asked for: 0 answers, 2 strategies. */
    public static int index = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m218_ht_ask_main_a);
        Intent intent = getIntent();
        // Both statics are overwritten by every onCreate and outlive this activity, so they hold
        // the values of the last instance created.
        index = intent.getIntExtra("index", 0);
        String analId = intent.getStringExtra("anal_id");
        // A missing extra becomes "" so readers can test for emptiness rather than null.
        anal_id = analId == null ? "" : analId;
        if (savedInstanceState == null) {
            AskMainFragment fragment = new AskMainFragment();
            // setPendingTab is called only on first creation; after recreation the restored
            // fragment is reused and this call is skipped.
            fragment.setPendingTab(index);
            getSupportFragmentManager().beginTransaction().replace(R.id.framelayout, fragment).commit();
        }
    }

    @Override
    public void openReferenceAD(String code) {

    }

    @Override
    public TabLayout getTabLayoutTitle(int index) {
        // The index argument is not used: every caller gets the same TabLayout from this layout.
        return (TabLayout) findViewById(R.id.tablayout);
    }

    /**
     * An id outside the range of Const218.titles leaves the title as it was; size is not used.
     */
    @Override
    public void setTopNewsTitle(int id, int size) {
        // The toolbar hides its own title (BaseACA), so the tab's name goes into the title view.
        if (id >= 0 && id < Const218.titles.length) {
            ((TextView) findViewById(R.id.title)).setText(Const218.titles[id]);
        }
    }

    @Override
    public void ask(String gid, String text) {
        // gid is passed on as the analyst id with type "answer"; the question text is not
        // forwarded.
        Intent intent = new Intent(this, AnalystDetailA.class);
        intent.putExtra("anal_id", gid);
        intent.putExtra("type", "answer");
        startActivity(intent);
    }

    @Override
    public void answer(String uid, String gid, int qid) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
