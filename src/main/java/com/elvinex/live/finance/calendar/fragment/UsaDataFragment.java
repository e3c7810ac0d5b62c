/*
 * Shows a list of economic data rows with previous, forecast and actual values and publish times,
 * fetched with getUsaData and redrawn through a Handler. onCreateView either redraws rows already
 * held, after 200 ms, or posts USA_DATA. The handler then runs loadUsaData, whose result
 * handleUsaData stores in dataItems before posting REFRESH_LIST to notify the adapter.
 * UsaDataAdapter reads dataItems on every call, so replacing the field and notifying is enough to
 * show new rows. Swipe refresh, and the page being shown with no data, both post USA_DATA again;
 * onPause drops queued messages.
 */
package com.elvinex.live.finance.calendar.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elvinex.live.finance.MyApplication;
import com.elvinex.live.finance.R;
import com.elvinex.live.finance.util.NetworkUtils;
import com.elvinex.live.finance.util.TimeUtils2;
import com.elvinex.live.finance.util.ViewFinder;
import com.elvinex.live.finance.network.ApiManager;
import com.elvinex.live.finance.network.RxUtils;
import com.elvinex.live.finance.network.RestModel;
import com.elvinex.live.finance.m141.model.CountryFlags;
import com.elvinex.live.finance.m141.model.CalendarEvent2;
import com.elvinex.live.finance.m141.calendarfilter.CountryIndexLauncher;
import com.elvinex.live.finance.m152.util.ThemeSettings;

import java.util.List;

import rx.Subscriber;

public class UsaDataFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    View rootView;
    /**
     * Row layouts indexed by themeMode, which is clamped to 0 for day and 1 for night.
     */
    private static final int[] itemLayout = {R.layout.m141usa_data_item, R.layout.m141usa_data_item_n};
    private ListView listView;
    private boolean viewCreated;

    private LayoutInflater inflater;
    private UsaDataAdapter listAdapter;
    private List<CalendarEvent2> dataItems;

    private SwipeRefreshLayout refreshLayout;

    private int themeMode = -1;
    private int lastThemeMode;

    private Context context;
    private CountryFlags flagMapper;

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // When the pager shows this page with a view but no rows, a refresh is started.
        if (isVisibleToUser && viewCreated && !hasDataItems()) {
            this.onRefresh();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    public boolean hasDataItems() {
        return dataItems != null && dataItems.size() > 0;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Clamps the stored mode so it can index itemLayout: for example, 5 becomes 1 and -1 becomes
     * 0.
     */
    private void updateThemeMode() {
        lastThemeMode = themeMode;
        themeMode = ThemeSettings.getThemeCalendarMode(context);
        if (themeMode > 1) {
            themeMode = 1;
        } else if (themeMode < 0) {
            themeMode = 0;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated once and reused if the view is recreated.
        if (rootView == null) {
            rootView = View.inflate(getActivity(), R.layout.m141bank_dynamic_f, null);
        }
        this.inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        flagMapper = new CountryFlags();
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.primary2));
        updateThemeMode();
        refreshLayout.setProgressBackgroundColorSchemeColor(getResources().getColor(themeMode == 0 ? R.color.activity_bg_grey : R.color.bg_view_night2));
        setupListView(rootView);
        // Rows kept from an earlier view are redrawn after 200 ms; otherwise the first load is
        // queued.
        if (hasDataItems()) {
            sendMessageDelayed(REFRESH_LIST, 200);
        } else {
            sendMessage(USA_DATA);
        }
        viewCreated = true;

        return rootView;
    }

    private void setupListView(View rootView) {

        listView = (ListView) rootView.findViewById(R.id.list_view);
        listAdapter = new UsaDataAdapter();
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicks are ignored while there is no data.
                if (dataItems == null || dataItems.size() == 0) {
                    return;
                }
                String id1 = dataItems.get(position).getId();
                String title;
                // An empty forecast is shown as "--" in the title that is passed with the row id
                // to CountryIndexLauncher.
                String yc = dataItems.get(position).getSurvey().equals("") ? "--" : dataItems.get(position).getSurvey();
                title = dataItems.get(position).getDesc() + " 前值：" + dataItems.get(position).getPrevious() + " 预测：" + yc + " 公布：" + dataItems.get(position).getActual();
                CountryIndexLauncher.openCountryIndex(getActivity(), id1, title);

            }
        });


    }


    /**
     * USA_DATA, NET_ERROR1, NET_ERROR2 and REFRESH_LIST have distinct values, so each handler case
     * is reached only by its own message.
     */
    private final static int USA_DATA = 903;

    @SuppressLint("NewApi")
    private synchronized void loadUsaData() {
        // Without a network, NET_ERROR1 is posted instead, which stops the spinner and shows a
        // network error toast.
        boolean networkConnected = NetworkUtils.isNetworkAvailable(getActivity());
        if (networkConnected) {
            refreshLayout.setRefreshing(true);
            String time = TimeUtils2.getTime(getActivity());
            // The request is signed with an MD5 hash of the time string from TimeUtils2.
            String signt = TimeUtils2.md5(time);
            RxUtils.subscribeOnIoObserveMain(ApiManager.getInstance().getApiService(getContext())
                            .getUsaData("YOUR_APP_KEY", time, signt),
                    new Subscriber<RestModel.RestData<CalendarEvent2>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // A failed request only stops the spinner; any rows already shown
                            // stay.
                            refreshLayout.setRefreshing(false);
                        }

                        @Override
                        public void onNext(RestModel.RestData<CalendarEvent2> response) {
                            handleUsaData(response);
                        }
                    });
        } else {
            sendMessage(NET_ERROR1);
        }
    }

    private void handleUsaData(RestModel.RestData<CalendarEvent2> response) {
        // The spinner stops whatever the response code is.
        refreshLayout.setRefreshing(false);
        // Only code "0" replaces the rows; other codes show the server message as a toast and keep
        // the old list.
        if ("0".equals(response.code)) {

            if (dataItems != null) dataItems.clear();
            // The field is replaced with the response list; because the adapter reads dataItems on
            // every call, REFRESH_LIST only needs to notify it.
            dataItems = response.data;
            sendMessage(REFRESH_LIST);

        } else {
            MyApplication.setToast(response.msg);
        }
    }

    //数据刷新
    public void refreshList() {
        refreshAdapter();
    }

    private void refreshAdapter() {
        notifyAdapter();
    }

    private void notifyAdapter() {
        if (listAdapter == null) return;
        listAdapter.notifyDataSetChanged();
    }


    /**
     * Created without a Looper, so messages run on the thread that built the fragment; loads,
     * errors and redraws reach the views through these cases.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case USA_DATA:
                    loadUsaData();
                    break;
                case NET_ERROR1:
                    refreshLayout.setRefreshing(false);
                    MyApplication.setToast("网络异常,请稍后重试！");
                    break;
                case REFRESH_LIST:
                    // An empty result refreshes the adapter and shows a "nothing published"
                    // toast.
                    if (dataItems == null || dataItems.size() == 0) {
                        refreshList();
                        MyApplication.setToast("暂无公布信息");
                        return;
                    }
                    refreshList();
                    break;
                case NET_ERROR2:
                    MyApplication.setToast("网络异常,请稍后重试！");
                    break;
            }
        }
    };
    private final static int NET_ERROR1 = 899;
    private final static int NET_ERROR2 = 900;
    private final static int REFRESH_LIST = 902;

    private void sendMessage(int what) {
        sendMessageDelayed(what, 0);
    }

    private void sendMessageDelayed(int what, long delay) {
        handler.sendEmptyMessageDelayed(what, delay);
    }


    @Override
    public void onRefresh() {
        // Each swipe queues a fresh load through the handler.
        sendMessage(USA_DATA);
    }


    private class UsaDataAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // An unset list counts as empty, so the list view can be attached before the first
            // load.
            return dataItems == null ? 0 : dataItems.size();
        }

        @Override
        public Object getItem(int position) {
            return getItemAt(position);
        }

        public CalendarEvent2 getItemAt(int position) {
            return dataItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are inflated with the current theme's layout only when no recycled view is
            // passed in.
            if (convertView == null)
                convertView = inflater.inflate(itemLayout[themeMode], null);

            TextView mCalitem = (TextView) ViewFinder.find(convertView, R.id.calitem);
            TextView preview = (TextView) ViewFinder.find(convertView, R.id.tv_previous);
            TextView forcast = (TextView) ViewFinder.find(convertView, R.id.tv_forecast);
            TextView actual = (TextView) ViewFinder.find(convertView, R.id.tv_actual);
            TextView tv_publish = (TextView) ViewFinder.find(convertView, R.id.tv_publish);
            TextView tv_nextpublish = (TextView) ViewFinder.find(convertView, R.id.tv_nextpublish);


            mCalitem.setText(getItemAt(position).getDesc());
            forcast.setText(getItemAt(position).getSurvey());
            preview.setText(getItemAt(position).getPrevious());
            actual.setText(getItemAt(position).getActual());
            String pubtime = getItemAt(position).getPublishTime();
            // Publish times are cut at their last colon, so a value such as 10:30:00 shows as
            // 10:30.
            tv_publish.setText(pubtime.substring(0, pubtime.lastIndexOf(":")));
            String nextpubtime = getItemAt(position).getNextPublishTime();
            // An empty next publish time shows "--"; any other value is cut at its last colon in
            // the same way.
            tv_nextpublish.setText(nextpubtime.equals("") ? "--" : nextpubtime.substring(0, nextpubtime.lastIndexOf(":")));


            return convertView;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removes queued loads and redraws so that none run while the fragment is paused.
        handler.removeCallbacksAndMessages(null);
    }
}
