/*
 * Lists the user's bought strategies in a plain ListView: onCreate binds the views, sets up an
 * ArrayAdapter over rows and calls load once. load fetches through ApiManager's service with the
 * openid and a signed time, and its subscriber turns each bean into one text row, then updates the
 * title and notifies the adapter. The progress bar shows during the request and hides on either
 * outcome.
 */
package com.elvinex.live.finance.m219.ui;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.m000.ui.BaseACA;
import com.elvinex.live.finance.m151.login.UserPrefs;
import com.elvinex.live.finance.m218.data_1706.ManageStrategyResponse_1706;
import com.elvinex.live.finance.network.ApiManager;
import com.elvinex.live.finance.network.RestModel;
import com.elvinex.live.finance.network.RxUtils;
import com.elvinex.live.finance.util.TimeUtils2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import butterknife.BindView;
import butterknife.ButterKnife;
import rx.Subscriber;

/**
 * The logged-in user's bought analyst strategies, each with the day its purchase ends.
 */
public class AnalystManageBuyedA extends BaseACA {

    @BindView(R.id.pb)
    ProgressBar pb;
    @BindView(R.id.title)
    TextView title;

    /**
     * The adapter reads this list directly, so every change to it is followed by
     * notifyDataSetChanged.
     */
    private final List<String> rows = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m219analyst_manage_buyed_a);
        // Binding must come before title and pb are used; the @BindView fields are null until
        // then.
        ButterKnife.bind(this);
        title.setText("已购策略");
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows);
        ((ListView) findViewById(R.id.listview)).setAdapter(adapter);
        // Runs once per onCreate; the rows are not kept across recreation.
        load();
    }

    private void load() {
        pb.setVisibility(View.VISIBLE);
        String time = TimeUtils2.getTime(this);
        String openid = UserPrefs.getOpenid(this);
        // The key is the md5 of openid followed by the time; the union id is sent unsigned as the
        // last argument.
        RxUtils.subscribeOnIoObserveMain(ApiManager.getInstance().getApiService(this).getBoughtStrategies(
                "YOUR_API_KEY", openid, time, TimeUtils2.md5(openid + time), UserPrefs.getUnionid(this)),
                new Subscriber<RestModel.RestData<ManageStrategyResponse_1706.DataBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the previous rows stay in place and the title shows the
                        // failure text.
                        pb.setVisibility(View.GONE);
                        title.setText("已购策略：加载失败");
                    }

                    @Override
                    public void onNext(RestModel.RestData<ManageStrategyResponse_1706.DataBean> response) {
                        pb.setVisibility(View.GONE);
                        rows.clear();
                        // A null response or null data list leaves rows empty, which the title
                        // then reports.
                        if (response != null && response.data != null) {
                            // Made per response and formatting in the device's default time zone,
                            // so the same end time can print as a different day in another zone.
                            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
                            for (ManageStrategyResponse_1706.DataBean bean : response.data) {
                                // endtime is a count of seconds as text; times 1000 gives the
                                // milliseconds Date needs, e.g. "86400" becomes 86400000.
                                rows.add(bean.name + "  至 " + day.format(new Date(Long.parseLong(bean.endtime) * 1000)));
                            }
                        }
                        // The title shows the empty text when no rows were built and the plain
                        // title otherwise.
                        title.setText(rows.isEmpty() ? "已购策略：暂无" : "已购策略");
                        // Notified after refilling so the ListView redraws from the new rows.
                        adapter.notifyDataSetChanged();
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
