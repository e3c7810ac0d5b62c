/*
 * Shows Paijia entries in a plain vertical RecyclerView through PaijiaListAdapter and lets the
 * user mark or unmark each entry by tapping it. The mark for each code lives in AppSettings as a
 * single string of codes, each followed by a comma. addPaijiaFlag appends the tapped code and
 * shows the row's flag icon, and removePaijiaFlag cuts it out and hides the icon. The handler only
 * asks the adapter to redraw its rows.
 */
package com.elvinex.live.finance.m225.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.m152.util.AppSettings;
import com.elvinex.live.finance.m225.adapter.PaijiaListAdapter;
import com.elvinex.live.finance.m225.data.Paijia;
import com.elvinex.live.finance.m225.rates.RateRepository;
import com.elvinex.live.finance.m000.ui.BaseACA;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import me.recyclerview.indexablerv.IndexableAdapter;

public class SearchPaijiaActivity extends BaseACA {
    @BindView(R.id.recyclerview_search)
    RecyclerView indexableLayout;

    private Context context;
    private List<Paijia> paijiaList;
    private PaijiaListAdapter adapter;

    /**
     * Created on the main thread during construction, so each message 0 makes the adapter redraw
     * on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                if (adapter != null){
                    adapter.notifyDataSetChanged();
                }
            }
        }
    };

    @SuppressLint("CommitPrefEdits")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m225_search_paijia);
        ButterKnife.bind(this);

        context = this;
        paijiaList = RateRepository.getInstance(context).loadPaijias();
        adapter = new PaijiaListAdapter(this);
        // A RecyclerView shows nothing without a layout manager; the linear one stacks rows
        // vertically.
        indexableLayout.setLayoutManager(new LinearLayoutManager(this));
        indexableLayout.setAdapter(adapter);
        // The message is queued rather than handled at once, so the redraw happens after onCreate
        // has returned.
        handler.sendEmptyMessage(0);

        //点击事件
        IndexableAdapter.OnItemContentClickListener<Paijia> clickListener = new IndexableAdapter.OnItemContentClickListener<Paijia>() {
            @Override
            public void onItemClick(View view, int originalPosition, int currentPosition, Paijia entity) {
                // isSaved decides the direction, so each tap either adds or removes the code.
                if (adapter.isSaved(entity.getCode())) {
                    removePaijiaFlag(view, entity);
                } else {
                    addPaijiaFlag(view, entity);
                }
            }
        };
        adapter.setClickListener(clickListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause below, so the Umeng analytics library can record each
        // time this screen is shown and left.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void addPaijiaFlag(View view, Paijia entity) {
        // With "A," stored and code B tapped, the saved string becomes "A,B,".
        String paijiaCode = AppSettings.getPaijiaCode(context) + entity.getCode() + ",";
        AppSettings.setPaijiaCode(getContext(), paijiaCode);
        ImageView img = (ImageView) view.findViewById(R.id.index_isFlag);
        img.setVisibility(View.VISIBLE);
        img.setImageResource(R.drawable.m225_index_exist);
    }

    private void removePaijiaFlag(View view, Paijia entity) {
        // String.replace removes every match of the code and its comma, e.g. taking B out of
        // "A,B,C," leaves "A,C,".
        String removePaijiaCode = AppSettings.getPaijiaCode(context).replace(entity.getCode() + ",", "");
        AppSettings.setPaijiaCode(getContext(), removePaijiaCode);
        ImageView img = (ImageView) view.findViewById(R.id.index_isFlag);
        img.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The home arrow only closes this screen; nothing else is saved here, since each
                // tap has already written AppSettings.
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
