/*
 * Shows an indexed, scrollable list of Paijia entries and lets the user mark or unmark each one by
 * tapping it. onCreate fills the list from the RateRepository cache and then fetches a fresh list
 * with RateRequests. savePaijiaList stores a usable response back into the repository. Every
 * display refresh goes through the handler, which pushes paijiaList into the adapter. Marked
 * entries are kept in AppSettings as one string of codes, each followed by a comma; addPaijiaFlag
 * and removePaijiaFlag edit that string and switch the row's flag icon to match.
 */
package com.elvinex.live.finance.m225.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.m152.util.AppSettings;
import com.elvinex.live.finance.m225.adapter.PaijiaIndexAdapter;
import com.elvinex.live.finance.m225.data.Paijia;
import com.elvinex.live.finance.m225.rates.RateRepository;
import com.elvinex.live.finance.m225.rates.RateRequests;
import com.elvinex.live.finance.network.RestModel;
import com.elvinex.live.finance.m000.ui.BaseACA;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import me.recyclerview.indexablerv.IndexableLayout;
import me.recyclerview.indexablerv.IndexableAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class IndexPaijiaActivity extends BaseACA {
    @BindView(R.id.indexableLayout)
    IndexableLayout indexableLayout;

    private Context context;
    private List<Paijia> paijiaList;
    private PaijiaIndexAdapter adapter;

    /**
     * The handler is created while the activity is built on the main thread, so message 0 rebuilds
     * the adapter on that thread from whatever paijiaList holds at that moment, the cached list or
     * a newer fetched one.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                // setDatas requires a callback; nothing is done once the index is built.
                adapter.setDatas(paijiaList, new IndexableAdapter.IndexCallback<Paijia>() {
                    @Override
                    public void onFinished(List<Paijia> datas) {
                    }
                });
                adapter.notifyDataSetChanged();
            }
        }
    };


    @SuppressLint("CommitPrefEdits")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m225_indexable_paijia);
        ButterKnife.bind(this);

        context = this;
        paijiaList = RateRepository.getInstance(context).loadPaijias();
        adapter = new PaijiaIndexAdapter(this);
        indexableLayout.setAdapter(adapter);
        // The message is only queued, so the adapter is filled after onCreate returns, and by then
        // the click listener below is attached.
        handler.sendEmptyMessage(0);
        // The fetch runs asynchronously, so the cached list stays on screen until the response
        // arrives and may replace it.
        loadPaijiaList();

        indexableLayout.setFastCompare(true);
        //点击事件
        IndexableAdapter.OnItemContentClickListener<Paijia> clickListener = new IndexableAdapter.OnItemContentClickListener<Paijia>() {
            @Override
            public void onItemClick(View view, int originalPosition, int currentPosition, Paijia entity) {
                // The flag state is decided by adapter.isSaved, so each tap flips the row
                // between marked and unmarked.
                if (adapter.isSaved(entity.getCode())) {
                    removePaijiaFlag(view, entity);
                } else {
                    addPaijiaFlag(view, entity);
                }
            }
        };
        adapter.setOnItemContentClickListener(clickListener);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void addPaijiaFlag(View view, Paijia entity) {
        // Codes are stored each followed by a comma: "" becomes "A,", then "A,B,". This runs only
        // when isSaved reported the code absent.
        String paijiaCode = AppSettings.getPaijiaCode(context) + entity.getCode() + ",";
        AppSettings.setPaijiaCode(getContext(), paijiaCode);
        ImageView img = (ImageView) view.findViewById(R.id.index_isFlag);
        img.setVisibility(View.VISIBLE);
        img.setImageResource(R.drawable.m225_index_exist);
    }

    /**
     * String.replace cuts every match of the code plus its comma from the stored string, e.g.
     * removing B from "A,B,C," leaves "A,C,", and the row's flag icon is then hidden.
     */
    private void removePaijiaFlag(View view, Paijia entity) {
        String removePaijiaCode = AppSettings.getPaijiaCode(context).replace(entity.getCode() + ",", "");
        AppSettings.setPaijiaCode(getContext(), removePaijiaCode);
        ImageView img = (ImageView) view.findViewById(R.id.index_isFlag);
        img.setVisibility(View.GONE);
    }

    private void loadPaijiaList() {
        RateRequests.fetchPaijias(this)
                .enqueue(new Callback<RestModel.RestData<Paijia>>() {
                    @Override
                    public void onResponse(Call<RestModel.RestData<Paijia>> call, Response<RestModel.RestData<Paijia>> response) {
                        // A null body, as Retrofit gives for an unsuccessful response, is passed
                        // on as null, so the cached list is simply shown again.
                        RestModel.RestData<Paijia> body = response.body();
                        savePaijiaList(body != null ? body.data : null);
                    }

                    @Override
                    public void onFailure(Call<RestModel.RestData<Paijia>> call, Throwable t) {
                        // On a failed call only a short toast is shown, and paijiaList keeps the
                        // cached entries.
                        Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void savePaijiaList(List<Paijia> data) {
        // Only a list of more than six entries replaces the cache and the shown list. With null,
        // an empty list or exactly six entries both are left as they were, while a seventh entry
        // lets the update go through.
        if (data != null && data.size() > 6) {
            RateRepository.getInstance(getContext()).updatePaijias(data);
            paijiaList = data;
        }
        // This is sent in every case, so the list is redrawn even when the fetched data was
        // rejected.
        handler.sendEmptyMessage(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
