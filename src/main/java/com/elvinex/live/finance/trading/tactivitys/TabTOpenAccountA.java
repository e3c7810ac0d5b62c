/*
 * Shows a pull-to-refresh list of account-opening entries fetched from TradeApi.getRealAccount,
 * with a title that can come from stored advert settings. onCreate binds the views with
 * ButterKnife before setupList uses them, then starts loadData and sets the title. setupList gives
 * the same dataList instance to OpenAccountAdapter, so loadData and onRefresh change that list in
 * place and only notify the adapter. When an entry is tapped, its key, title and url go to
 * NavigationHelper.
 */
package com.elvinex.live.finance.trading.tactivitys;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.util.NavigationHelper;
import com.elvinex.live.finance.util.TimeUtils2;
import com.elvinex.live.finance.m000.ui.BaseACA;
import com.elvinex.live.finance.m000.version.UpdateUtils;
import com.elvinex.live.finance.config.data.ConfigPrefs;
import com.elvinex.live.finance.ad.util.AdViewBinder;
import com.elvinex.live.finance.m229.network.ApiClient;
import com.elvinex.live.finance.trading.adapter.OpenAccountAdapter;
import com.elvinex.live.finance.trading.tdata.TOPenAccountResponse;
import com.elvinex.live.finance.trading.util.TradeApi;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TabTOpenAccountA extends BaseACA implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    private OpenAccountAdapter accountAdapter;

    private List<TOPenAccountResponse.DataBean> dataList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.t_open_account_a);
        // Must run before setupList, which uses the bound recyclerView and swipeRefreshLayout.
        ButterKnife.bind(this);
        setupList();
        loadData();

        loadTitle();
    }

    private void loadTitle() {
        // Starts from the configured title. A stored "titleADVERT_TRADE_REAL" value replaces it
        // only when the stored key equals ADVERT_TRADE_REAL and that advert has not been shown
        // yet.
        String title = ConfigPrefs.getAdP1Title(this);
        SharedPreferences p = getSharedPreferences("com.fx678.finance.ad", Context.MODE_PRIVATE);
        String k = p.getString("key" + "ADVERT_TRADE_REAL", "");
        if ("ADVERT_TRADE_REAL".equals(k)) {
            if (!AdViewBinder.isAdShown(this, "ADVERT_TRADE_REAL")) {
                title = p.getString("title" + "ADVERT_TRADE_REAL", title);
            }
        }
        ((TextView) findViewById(R.id.title)).setText(title);
    }

    private void setupList() {
        dataList = new ArrayList<>();
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(getContext().getResources().getColor(R.color.primary2));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        accountAdapter = new OpenAccountAdapter(this, dataList);
        accountAdapter.setOnAdvertClickListener(new OpenAccountAdapter.OnAdvertClickListener() {
            @Override
            public void onAdvertClick(int position) {
                NavigationHelper.logEventAndOpenLinkPlain(TabTOpenAccountA.this, dataList.get(position).getKey(),
                        dataList.get(position).getTitle(), dataList.get(position).getUrl());
            }
        });
        recyclerView.setAdapter(accountAdapter);
    }

    private void loadData() {
        // The request carries a time string with its MD5 as the sign, plus the app version digits.
        // The call runs on the io scheduler, and results are delivered on the main thread.
        String timepstp = TimeUtils2.getTime(this);
        String sign = TimeUtils2.md5(timepstp);
        String app_ver = UpdateUtils.getVersionDigits(this);

        ApiClient
                .getInstance()
                .createService(TradeApi.class)
                .getRealAccount("YOUR_API_KEY", timepstp, sign, "1", app_ver)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TOPenAccountResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    // Errors are ignored, and the list stays as it is.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(TOPenAccountResponse tOPenAccountResponse) {
                        handleResponse(tOPenAccountResponse);
                    }

                    public void handleResponse(TOPenAccountResponse tOPenAccountResponse) {
                        // Only code 0 counts as success. Results are appended, which is why
                        // onRefresh clears the list before it reloads.
                        if (tOPenAccountResponse != null && tOPenAccountResponse.getCode() == 0) {
                            if (dataList == null) {
                                dataList = new ArrayList<>();
                            }
                            dataList.addAll(tOPenAccountResponse.getData());
                            if (accountAdapter != null) {
                                accountAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
    }

    @Override
    public void onRefresh() {
        // Empties and redraws the list before reloading, so the fetch refills an empty list. The
        // spinner stops right away, not when the answer arrives.
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        if (dataList.size() > 0) {
            dataList.clear();
        }
        if (accountAdapter != null) {
            accountAdapter.notifyDataSetChanged();
        }
        loadData();
        swipeRefreshLayout.setRefreshing(false);
    }
}
