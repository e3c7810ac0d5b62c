/*
 * Shows the shop prices for one gold type. The type code and title come from the intent; loadData
 * requests the prices on an IO thread and fills the adapter's list on the main thread. The
 * progress bar shows while each request runs, and pull-to-refresh starts another request. If a
 * request fails or returns no data, the list keeps what it last showed.
 */
package com.elvinex.live.finance.m227.ui;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.m000.ui.BaseACA;
import com.elvinex.live.finance.util.TimeUtils2;
import com.elvinex.live.finance.gold.adapter.GoldTopPriceAdapter;
import com.elvinex.live.finance.gold.api.GoldApi;
import com.elvinex.live.finance.gold.api.RetrofitClient;
import com.elvinex.live.finance.m227.data.GoldTopPriceObj;
import com.elvinex.live.finance.m227.data.GoldTopPriceResponse;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * The shops' prices for the gold type passed in the extras "selectedtype" and "selectedname", in
 * the order the server gives them. Swipe-to-refresh reloads the list.
 */
public class GoldShopDetailA extends BaseACA implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.pb)
    ProgressBar pb;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    private GoldTopPriceAdapter adapter;
    /**
     * The same list object is handed to the adapter and is refilled in place, never replaced.
     */
    private List<GoldTopPriceObj> priceList = new ArrayList<>();
    private String selectedType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m227_gold_top_detail);
        // Binds the @BindView fields; it must run after setContentView and before any of those
        // fields is used.
        ButterKnife.bind(this);

        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.primary2));

        selectedType = getIntent().getStringExtra("selectedtype");
        title.setText(getIntent().getStringExtra("selectedname"));

        adapter = new GoldTopPriceAdapter(this, priceList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        loadData();
    }

    private void loadData() {
        pb.setVisibility(View.VISIBLE);
        // The fourth argument is TimeUtils2.md5 of the type code with this time string appended,
        // so date and signature must both come from this one getTime call.
        String date = TimeUtils2.getTime(this);
        RetrofitClient.getInstance().create(GoldApi.class)
                .getGoldTopPrice("YOUR_APP_ID", selectedType, date, TimeUtils2.md5(selectedType + date))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GoldTopPriceResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        pb.setVisibility(View.GONE);
                    }

                    @Override
                    public void onNext(GoldTopPriceResponse response) {
                        pb.setVisibility(View.GONE);
                        // Clearing and refilling happen together, so a null response or null data
                        // leaves the shown list untouched.
                        if (response != null && response.getData() != null) {
                            priceList.clear();
                            priceList.addAll(response.getData());
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    @Override
    public void onRefresh() {
        loadData();
        swipeRefreshLayout.setRefreshing(false);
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
