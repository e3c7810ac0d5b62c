/*
 * Lists the top gold prices for the type named in the launching intent, fetched through a signed
 * network request, and lets the user sort the list by price or time. onCreate binds views, reads
 * the extras, builds priceList and its adapter, then loads. The adapter holds that same priceList,
 * so loadData, onRefresh and sortAndRefresh change the list in place and then notify. Results
 * arrive on the main thread, replace the list contents and are sorted by sortMode, which taps on
 * the price and time headers toggle.
 */
package com.elvinex.live.finance.m227.ui;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.m000.ui.BaseACA;
import com.elvinex.live.finance.util.TimeUtils2;
import com.elvinex.live.finance.gold.adapter.GoldTopPriceAdapter;
import com.elvinex.live.finance.gold.api.GoldApi;
import com.elvinex.live.finance.gold.api.RetrofitClient;
import com.elvinex.live.finance.m227.data.GoldTopPriceObj;
import com.elvinex.live.finance.m227.data.GoldTopPriceResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class GoldShopTopDetailA extends BaseACA implements SwipeRefreshLayout.OnRefreshListener {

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
     * Shared with the adapter, so it is cleared and refilled in place rather than reassigned.
     */
    private List<GoldTopPriceObj> priceList;
    private String selectedType;
    private String selectedName;

    @BindView(R.id.img_price)
    ImageView imgPrice;
    @BindView(R.id.price)
    RelativeLayout price;
    @BindView(R.id.img_time)
    ImageView imgTime;
    @BindView(R.id.time)
    RelativeLayout time;

    /**
     * Indexed by sortMode; index 0 is the neutral icon shown on the header not in use, and modes
     * 1/3 and 2/4 share the up and down icons.
     */
    private int[] iconIds = {
            R.drawable.m227_detail_order_default,
            R.drawable.m227_detail_order_up,
            R.drawable.m227_detail_order_down,
            R.drawable.m227_detail_order_up,
            R.drawable.m227_detail_order_down
    };

    // 1/2: price ascending/descending, 3/4: time ascending/descending; also the index into iconIds
    private int sortMode = 0x04;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.m227_gold_top_detail);
        // Must follow setContentView so the annotated views exist when they are looked up.
        ButterKnife.bind(this);

        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.primary2));

        Bundle bundle = getIntent().getExtras();
        // The type selects what data is requested, and the name is only shown as the title.
        selectedType = bundle.getString("selectedtype");
        selectedName = bundle.getString("selectedname");

        title.setText(selectedName);

        // setupList must run before loadData, because onNext fills the list only when priceList is
        // non-null.
        setupList();
        loadData();
    }

    private void loadData() {

        pb.setVisibility(View.VISIBLE);

        String appid = "YOUR_APP_ID";
        String date = TimeUtils2.getTime(this);

        // The request is signed with an MD5 of the selected type followed by the same date string
        // sent with the request.
        String sign = TimeUtils2.md5(selectedType + date);

        GoldApi goldApi = RetrofitClient.getInstance().create(GoldApi.class);
        // The call runs on the io scheduler and results are delivered on the main thread, so the
        // callbacks below may touch views.
        goldApi.getGoldTopPrice(appid, selectedType, date, sign)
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

                        // A null response leaves the list unchanged; otherwise the old rows are
                        // removed before the new ones are added.
                        if (response != null) {
                            if (priceList != null) {

                                if (priceList.size() > 0) {

                                    priceList.clear();
                                }

                                priceList.addAll(response.getData());

                                // Each fresh result is sorted by the current sortMode before being
                                // shown.
                                sortAndRefresh();
                            }
                        }
                    }

                });
    }

    private void setupList() {

        priceList = new ArrayList<>();

        adapter = new GoldTopPriceAdapter(this, priceList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onRefresh() {

        // Clearing and notifying first makes the old rows disappear at once while the new request
        // runs.
        if (priceList != null) {

            if (priceList.size() > 0) {

                priceList.clear();

                adapter.notifyDataSetChanged();
            }
        }

        loadData();

        // The swipe spinner is stopped right away; pb shows the load progress instead.
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finish();

            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick({R.id.time, R.id.price})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.price:
                // Price taps toggle 1 and 2; from a time mode the first tap gives 1. Example:
                // start at 4, tap price to get 1, tap again to get 2, tap again to get 1.
                if (sortMode == 0x01) {
                    sortMode = 0x02;
                } else {
                    sortMode = 0x01;
                }
                imgPrice.setBackgroundResource(iconIds[sortMode]);
                imgTime.setBackgroundResource(iconIds[0]);
                break;
            case R.id.time:
                // Time taps set 4 unless already 4, so leaving a price mode always starts at time
                // descending.
                if (sortMode == 0x04) {
                    sortMode = 0x03;
                } else {
                    sortMode = 0x04;
                }
                imgPrice.setBackgroundResource(iconIds[0]);
                imgTime.setBackgroundResource(iconIds[sortMode]);
                break;
        }

        // Re-sorts the rows already loaded; no new request is made.
        sortAndRefresh();
    }

    private void sortAndRefresh() {

        // A raw Comparator is used, so each element is cast to GoldTopPriceObj inside compare.
        Collections.sort(priceList, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {

                return SortTop((GoldTopPriceObj) o1,
                        (GoldTopPriceObj) o2);
            }

            private int SortTop(GoldTopPriceObj o1, GoldTopPriceObj o2) {
                // Modes 1 and 3 compare ascending and 2 and 4 descending by swapping operands; any
                // other value falls back to mode 4.
                switch (sortMode) {
                    case 0x01:
                        return o1.getPRICE().compareTo(o2.getPRICE());
                    case 0x02:
                        return o2.getPRICE().compareTo(o1.getPRICE());
                    case 0x03:
                        return o1.getCREATETIME().compareTo(o2.getCREATETIME());
                    case 0x04:
                        return o2.getCREATETIME().compareTo(o1.getCREATETIME());
                    default:
                        return o2.getCREATETIME().compareTo(o1.getCREATETIME());
                }

            }
        });

        // Sorting happens in place on the adapter's list, so notifying is enough to redraw.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
