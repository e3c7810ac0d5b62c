/*
 * Shows a pull-to-refresh list of bank items (country flag, title, current, previous, next publish
 * time, rate, forecast, CPI) fetched from the API service. onCreateView builds the view once,
 * picks a day or night layout and posts either a delayed list refresh, when items already exist,
 * or a load message. The handler turns messages into loadData calls, adapter refreshes or toasts.
 * loadData requests on the IO thread and handles the result on the main thread, replacing the
 * items list that the adapter reads. The fragment becoming visible with no items also triggers a
 * load, and onPause drops any pending messages.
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
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvinex.live.finance.MyApplication;
import com.elvinex.live.finance.R;
import com.elvinex.live.finance.m152.util.ThemeSettings;
import com.elvinex.live.finance.m141.model.BankDynamicItem;
import com.elvinex.live.finance.m141.model.CountryFlags;
import com.elvinex.live.finance.network.ApiManager;
import com.elvinex.live.finance.network.RestModel;
import com.elvinex.live.finance.network.RxUtils;
import com.elvinex.live.finance.util.NetworkUtils;
import com.elvinex.live.finance.util.TimeUtils2;
import com.elvinex.live.finance.util.ViewFinder;

import java.util.List;

import rx.Subscriber;

/**
 * 各国公布
 */
public class BankDynamicFragment extends Fragment implements
        SwipeRefreshLayout.OnRefreshListener {

    /**
     * Null until the first successful response and replaced whole by each later one; the adapter
     * reads this field directly and counts null as zero rows.
     */
    private List<BankDynamicItem> items;
    private ListView listView;
    private LayoutInflater inflater;
    private SwipeRefreshLayout refreshLayout;
    private CountryFlags countryFlags;
    private DynamicAdapter adapter;
    private boolean viewCreated;
    private Context context;
    /**
     * -1 only before the first updateTheme; afterwards it is 0 or 1 and used as an index into
     * itemLayouts.
     */
    private int theme = -1;
    private int lastTheme;
    /**
     * Indexed by theme, so its two entries match the clamped range 0..1.
     */
    private int[] itemLayouts = new int[]{R.layout.m141bank_dynamic_item,R.layout.m141bank_dynamic_item_n};
    /**
     * Kept across view creations: onCreateView inflates it only while null, so a recreated view
     * reuses the same hierarchy.
     */
    View rootView;

    public BankDynamicFragment() {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Loading is only started once the view exists, because loadData uses refreshLayout, which
        // onCreateView assigns.
        if (isVisibleToUser && viewCreated) {
            if (!hasItems()) {
                onRefresh();
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        context = activity;
    }

    /**
     * Clamps the stored calendar mode into 0..1, e.g. 3 becomes 1 and -2 becomes 0, so
     * itemLayouts[theme] in getView stays in bounds.
     */
    private void updateTheme() {
        lastTheme = theme;
        theme = ThemeSettings.getThemeCalendarMode(context);
        if (theme > 1) {
            theme = 1;
        } else if (theme < 0) {
            theme = 0;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = View.inflate(getActivity(), R.layout.m141bank_dynamic_f, null);
        }
        viewCreated = true;
        // The adapter's getView inflates rows with this inflater, so it must be set before the
        // list first draws.
        this.inflater = (LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        countryFlags = new CountryFlags();
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.primary2));
        updateTheme();
        // updateTheme must run first; theme 0 picks the grey background, any other value the night
        // colour.
        refreshLayout.setProgressBackgroundColorSchemeColor(getResources().getColor(theme == 0 ? R.color.activity_bg_grey : R.color.bg_view_night2));
        initList(rootView);
        // Items left from an earlier view are redrawn after 200 ms without a new request; with
        // none, a load is posted.
        if (hasItems())
            sendMessageDelayed(FINAL_REFRESH_LIST, 200);
        else
            sendMessage(FINAL_LOAD_DATA);
        return rootView;
    }

    private void initList(View root) {
        listView = (ListView) root.findViewById(R.id.list_view);
        adapter = new DynamicAdapter();
        listView.setAdapter(adapter);
    }

    private class DynamicAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return getBean(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // The layout is chosen only when a row is first inflated, so recycled rows keep
                // the layout of the theme they were created with.
                convertView = inflater.inflate(itemLayouts[theme], null);
            }
            TextView tvCountry = ViewFinder.find(convertView, R.id.tv_country);
            TextView tvItem = ViewFinder.find(convertView, R.id.calitem);
            TextView tvCurrent = ViewFinder.find(convertView, R.id.tv_current);
            TextView publish = ViewFinder.find(convertView, R.id.tv_publish);
            TextView tvPrevious = ViewFinder.find(convertView, R.id.tv_previous);
            TextView tvNext = ViewFinder.find(convertView, R.id.tv_nextpublish);
            TextView tvRate = ViewFinder.find(convertView, R.id.tv_rate);
            TextView tvForecast = ViewFinder.find(convertView, R.id.tv_forecast);
            TextView tvCPI = ViewFinder.find(convertView, R.id.tv_cpi);
            ImageView img_country = ViewFinder.find(convertView, R.id.img_country);
            // Two lookups: country name to key via getCountryKeys, then key to drawable via
            // getFlagResources; a country with no key gets flag_default.
            if (countryFlags.getCountryKeys().get(getBean(position).getCountry()) != null)
                img_country.setImageResource(countryFlags.getFlagResources().get(
                        countryFlags.getCountryKeys().get(getBean(position).getCountry())));
            else
                img_country.setImageResource(R.drawable.flag_default);
            // Title and subtitle are joined with no separator.
            tvItem.setText(getBean(position).getTitle()
                    + getBean(position).getSubtitle());
            tvCountry.setText(getBean(position).getCountry());
            tvCurrent.setText(getBean(position).getCurrent());
            String publishStr = getBean(position).getPublishTime();
            // Only the text before the first space of the publish time is shown, or all of it
            // when it has no space.
            int spacePos = publishStr.indexOf(" ");
            publish.setText(spacePos < 0 ? publishStr : publishStr.substring(0, spacePos));
            tvPrevious.setText(getBean(position).getPrevious());
            String next = getBean(position).getNextPublishTime();
            // An empty next publish time is shown as "--". Otherwise only the text before the
            // first space is shown, or all of it when it has no space.
            tvNext.setText(next.equals("") ? "--" : next.indexOf(" ") < 0 ? next : next.substring(0, next.indexOf(" ")));
            tvRate.setText(getBean(position).getRate());
            String forecast = getBean(position).getForecast();
            // An empty forecast is shown as "--".
            tvForecast.setText(forecast.equals("") ? "--" : forecast);
            tvCPI.setText(getBean(position).getCpi());
            return convertView;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        public BankDynamicItem getBean(int position) {
            return items.get(position);
        }

    }

    ;

    @SuppressLint("NewApi")
    private synchronized void loadData() {
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            refreshLayout.setRefreshing(true);
            String t = TimeUtils2.getTime(getActivity());
            String sign = TimeUtils2.md5(t);
            RxUtils.subscribeOnIoObserveMain(ApiManager.getInstance().getApiService(getContext()).getBankDynamics("YOUR_API_KEY", t, sign), new Subscriber<RestModel.RestData<BankDynamicItem>>() {
                @Override
                public void onNext(RestModel.RestData<BankDynamicItem> rest) {
                    handleData(rest);
                }

                @Override
                public void onError(Throwable e) {
                    // A failed request only stops the spinner; the items already shown stay as
                    // they are.
                    refreshLayout.setRefreshing(false);
                }

                @Override
                public void onCompleted() {

                }

                public void handleData(RestModel.RestData<BankDynamicItem> rest) {
                    // Code "0" means success; any other code toasts the server's msg and keeps the
                    // old items.
                    if ("0".equals(rest.code)) {
                        if (items != null) {
                            items.clear();
                        }
                        // The adapter reads items through the field, so pointing it at the new
                        // list and notifying is enough to show the new rows.
                        items = rest.data;
                        notifyAdapter();
                        // The posted refresh toasts when the new list is empty and otherwise
                        // notifies the adapter again.
                        sendMessage(FINAL_REFRESH_LIST);
                    } else {
                        MyApplication.setToast(rest.msg);
                    }
                    // Runs after both branches, so the spinner stops whether or not the code was
                    // "0".
                    refreshLayout.setRefreshing(false);
                }
            });

        } else {
            sendMessage(FINAL_NET_ERROR2);
        }
    }

    public boolean hasItems() {
        return items != null && items.size() > 0;
    }

    public void refreshList() {
        notifyAdapter();
    }

    private void notifyAdapter() {
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    private static final int FINAL_NET_ERROR = 900;
    private static final int FINAL_REFRESH_LIST = 902;
    private static final int FINAL_LOAD_DATA = 903;
    private static final int FINAL_NET_ERROR2 = 899;

    /**
     * The no-argument Handler binds to the Looper of the thread that creates the fragment, and
     * each message below runs on that thread.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FINAL_NET_ERROR:
                    MyApplication.setToast("网络异常,请稍后重试！");
                    break;
                case FINAL_REFRESH_LIST:
                    // An empty or null list toasts a "no published information" message instead of
                    // redrawing.
                    if (items == null || items.size() == 0) {
                        MyApplication.setToast("暂无公布信息");
                    }else
                        refreshList();
                    break;
                case FINAL_LOAD_DATA:
                    loadData();
                    break;
                case FINAL_NET_ERROR2:
                    refreshLayout.setRefreshing(false);
                    MyApplication.setToast("网络异常,请稍后重试！");
                    break;
            }
        }
    };
    private void sendMessage(int what) {
        sendMessageDelayed(what, 0);
    }

    /**
     * Every post goes through here; sendMessage uses a delay of 0.
     */
    private void sendMessageDelayed(int what, long delay) {
        handler.sendEmptyMessageDelayed(what, delay);
    }

    @Override
    public synchronized void onRefresh() {
        sendMessage(FINAL_LOAD_DATA);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops every pending message, including a queued load or delayed refresh; onResume posts
        // nothing again, so the next load comes from a swipe or the visibility hint.
        handler.removeCallbacksAndMessages(null);
    }

}
