/*
 * Shows one analyst's homepage: the good-at text goes into AnalystHomepageIntroductionF in the
 * frame, and the analyst's notes fill a RecyclerView below it. onCreate reads the extras, adds the
 * fragment on first creation, binds NoteAdapter to the notes list and starts the fetch. The fetch
 * callback refills that same list, notifies the adapter and sets the status text.
 */
package com.elvinex.live.finance.m218.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.TextView;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.analyst.adapter.NoteAdapter;
import com.elvinex.live.finance.m000.ui.BaseACA;
import com.elvinex.live.finance.m218.callback.PagedLoadCallback;
import com.elvinex.live.finance.m218.data_1706.AnalystHomepageSayResponse_1706;
import com.elvinex.live.finance.m218.fragment.analyst.AnalystHomepageIntroductionF;
import com.elvinex.live.finance.strategy.tools.FinanceRepository;

import java.util.ArrayList;
import java.util.List;

/**
 * An analyst's homepage (extras anal_id, goodAt, from): what the analyst is good at, then the
 * analyst's notes.
 */
public class AnalystHomepageA extends BaseACA {

    /**
     * The list handed to NoteAdapter; onSuccess clears and refills this same object and then calls
     * notifyDataSetChanged, so the field is never reassigned.
     */
    private final List<AnalystHomepageSayResponse_1706.DataBean> notes = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m218_analyst_homepage_a);
        Bundle extras = getIntent().getExtras();
        // Missing extras or keys fall back to "", so the fetch then goes out with an empty analyst
        // id and the fragment gets an empty introduction.
        String analId = extras == null ? "" : extras.getString("anal_id", "");
        String goodAt = extras == null ? "" : extras.getString("goodAt", "");
        // After recreation the fragment manager restores the introduction fragment itself; adding
        // it again would replace the restored one.
        if (savedInstanceState == null) {
            AnalystHomepageIntroductionF introduction = new AnalystHomepageIntroductionF();
            Bundle args = new Bundle();
            args.putString("introduction", goodAt);
            introduction.setArguments(args);
            getSupportFragmentManager().beginTransaction().replace(R.id.framelayout, introduction).commit();
        }
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        final NoteAdapter adapter = new NoteAdapter(this, notes);
        recyclerView.setAdapter(adapter);
        final TextView empty = (TextView) findViewById(R.id.tv_no_data);
        // Runs on every onCreate, a rotation included, since the notes are not saved in the
        // bundle.
        FinanceRepository.getInstance().fetchAnalystHomepageSay(this, "0", analId,
                new PagedLoadCallback<AnalystHomepageSayResponse_1706.DataBean>() {
                    @Override
                    public void onSuccess(List<AnalystHomepageSayResponse_1706.DataBean> data, int page, int totalPage) {
                        notes.clear();
                        notes.addAll(data);
                        adapter.notifyDataSetChanged();
                        // The status view shows the empty-list text when nothing came back and is
                        // blanked otherwise, so a later success clears an earlier failure text.
                        empty.setText(notes.isEmpty() ? "暂无观点" : "");
                    }

                    @Override
                    public void onError(Throwable t) {
                        // On failure the list keeps whatever it held; only the status text
                        // changes.
                        empty.setText("加载失败");
                    }
                });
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
