/*
 * Asks the API for the reports of type "0" once the list view exists; the request runs on an IO
 * thread and the reply arrives on the main thread. The notices from the reply are kept in notices,
 * and only their titles go to a one-line ArrayAdapter, so a list position matches the notice at
 * the same index. Errors and completion are ignored.
 */
package com.elvinex.live.finance.m218.fragment.strategy;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.elvinex.live.finance.m131.data.NewsModel;
import com.elvinex.live.finance.m218.data_1706.StrategyNoticeResponse_1706;
import com.elvinex.live.finance.m218.ui.NoticeDetailA;
import com.elvinex.live.finance.network.ApiManager;
import com.elvinex.live.finance.network.RxUtils;
import com.elvinex.live.finance.util.TimeUtils2;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * The "盈亏公告" page of the "指导" tab: the strategy reports of every type (getStrategyReports);
 * a row opens NoticeDetailA with that notice.
 */
public class StrategyNoticeF extends ListFragment {

    private List<NewsModel> notices;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String type = "0";
        // The request is signed with TimeUtils2.md5 of the type followed by this timestamp, so the
        // signed values must be the ones sent.
        String ts = TimeUtils2.getTime(getActivity());
        RxUtils.subscribeOnIoObserveMain(ApiManager.getInstance().getApiService(getActivity())
                .getStrategyReports("YOUR_APP_KEY", type, ts, TimeUtils2.md5(type + ts)), new Subscriber<StrategyNoticeResponse_1706>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(StrategyNoticeResponse_1706 response) {
                // The fragment may be detached when the reply arrives; without an activity there
                // is no context for the adapter.
                if (getActivity() == null) {
                    return;
                }
                notices = response.data;
                List<String> titles = new ArrayList<>();
                for (NewsModel notice : notices) {
                    titles.add(notice.getNews_title());
                }
                setListAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, titles));
            }
        });
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // Sends the notice itself as the newsModel extra, picked by the same index as its title.
        startActivity(new Intent(getActivity(), NoticeDetailA.class).putExtra("newsModel", notices.get(position)));
    }
}
