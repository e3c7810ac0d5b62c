/*
 * Shows the holiday events for one date in a pull-to-refresh list and reloads when the date
 * changes. The date comes from saved state or the fragment arguments, and later from DateReceiver
 * broadcasts. loadHolidays skips the network when data exists and the date equals lastDate;
 * otherwise it clears the rows and sends a signed request whose type comes from eventType().
 * Message 902 on the handler copies the holidays into the adapter and toggles the empty view. The
 * receiver is registered in onCreateView and unregistered in onDestroyView, and pending messages
 * are dropped in onPause.
 */
package com.elvinex.live.finance.calendar.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvinex.live.finance.MyApplication;
import com.elvinex.live.finance.R;
import com.elvinex.live.finance.m152.util.ThemeSettings;
import com.elvinex.live.finance.m141.model.CalendarEvent;
import com.elvinex.live.finance.m141.model.CountryFlags;
import com.elvinex.live.finance.network.ApiManager;
import com.elvinex.live.finance.network.RestModel;
import com.elvinex.live.finance.network.RxUtils;
import com.elvinex.live.finance.util.NetworkUtils;
import com.elvinex.live.finance.util.TimeUtils2;
import com.elvinex.live.finance.util.ViewFinder;

import java.util.ArrayList;

import rx.Subscriber;

public class FinanceHolidayF extends Fragment implements
        SwipeRefreshLayout.OnRefreshListener {
    View rootView;
    TextView emptyView;
    DateReceiver receiver;
    private ListView listView;
    private Context context;
    private boolean viewCreated;
    /**
     * Starts empty; onCreateView fills it from saved state or arguments, and DateReceiver
     * overwrites it.
     */
    private String date = "";
    /**
     * Replaced by each response; the adapter only sees it after refreshList copies the reference
     * across.
     */
    private ArrayList<CalendarEvent> holidays;
    private HolidayAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    private CountryFlags countryFlags;
    private int[] itemLayouts = new int[]{R.layout.m141finance_holiday_item,R.layout.m141finance_holiday_item_n};
    private int[] titleColors=new int[]{R.color.item_title_color,R.color.tc_title_night};
    /**
     * -1 only before the first updateTheme; afterwards 0 or 1, used as an index into itemLayouts.
     */
    private int theme = -1;
    private int lastTheme;
    /**
     * Recorded so DateReceiver loads only while the fragment is visible; a hidden fragment picks
     * up the new date in setUserVisibleHint through hasDateChanged.
     */
    private boolean userVisible;

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        context = activity;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        userVisible = isVisibleToUser;
        // When visible with a view: data for an unchanged date is just redrawn; otherwise
        // loadHolidays runs, and it can still return early when date equals lastDate.
        if (isVisibleToUser && viewCreated) {
            if (hasData() && !hasDateChanged()) {
                if (hasData())
                    sendMessage(902);
            } else {
                loadHolidays(date);
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Clamps the calendar mode into 0..1, e.g. 2 becomes 1 and -1 becomes 0, so itemLayouts[theme]
     * stays in bounds.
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

    /**
     * On the first call from onCreateView refreshLayout is not yet assigned, so the null check
     * skips it; onCreateView then sets the same colour itself.
     */
    private void applyThemeColors() {
        rootView.findViewById(R.id.line).setBackgroundColor(
                getResources().getColor(
                        theme == 1 ? R.color.bg_div_night : R.color.divider_bg));
        if (refreshLayout != null) {
            refreshLayout.setProgressBackgroundColorSchemeColor(getResources().getColor(theme == 0 ? R.color.activity_bg_grey : R.color.bg_view_night2));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated anew for each view, so the list, empty view and refresh layout are all looked
        // up again below.
        rootView = View.inflate(getActivity(), R.layout.m141event_f, null);
        updateTheme();
        applyThemeColors();
        receiver = new DateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.elvinex.live.finance.m141.receiver.update_date");
        // Registered with the app's broadcast permission, so only senders holding it reach this
        // receiver; each registration here is paired with the unregister in onDestroyView.
        context.registerReceiver(receiver, filter, MyApplication.BROADCAST_PERMISSION, null);
        countryFlags = new CountryFlags();
        emptyView = (TextView) rootView.findViewById(R.id.tv_no_data);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.primary2));
        refreshLayout.setProgressBackgroundColorSchemeColor(getResources().getColor(theme == 0 ? R.color.activity_bg_grey : R.color.bg_view_night2));
        initList(rootView);

        // Saved state wins; the arguments are read only while date is still empty, so a date kept
        // in the field across view recreation is not overwritten.
        if (savedInstanceState != null) {
            date = savedInstanceState.getString("date");
        } else {
            if (TextUtils.isEmpty(date)) {
                date = getArguments().getString("date");
            }
        }
        // Runs before viewCreated is set, so a visibility callback during creation does not start
        // a second load.
        loadOnShow();
        viewCreated = true;
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("date", date);
    }

    @Override
    public void onDestroyView() {
        if (receiver != null)
            context.unregisterReceiver(receiver);
        super.onDestroyView();
    }

    private void initList(View rootView) {
        listView = (ListView) rootView.findViewById(R.id.callistview);
        adapter = new HolidayAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

            }
        });

    }

    /**
     * True only when both dates are non-empty and differ, e.g. date "a" with lastDate "" is false
     * and date "a" with lastDate "b" is true.
     */
    private boolean hasDateChanged() {
        return (!TextUtils.isEmpty(date) && !TextUtils
                .isEmpty(lastDate)) && !date.equals(lastDate);
    }

    /**
     * Existing data is redrawn after 200 ms when the theme changed, and at once otherwise; without
     * data a load starts.
     */
    private void loadOnShow() {
        if (hasData()) {
            if (theme != lastTheme) {
                sendMessageDelayed(902, 200);
            } else {
                refreshList();
            }
        } else {
            loadHolidays(date);
        }
    }

    String lastDate = "";

    /** The event.php type: "1" lists market holidays. */
    protected String eventType() {
        return "1";
    }

    private void loadHolidays(String d) {
        // With data present, an empty date or the already loaded date only stops the spinner and
        // redraws; onRefresh clears lastDate to get past this check.
        if (hasData() && (TextUtils.isEmpty(d) || d.equals(lastDate))) {
            refreshLayout.setRefreshing(false);
            refreshList();
            return;
        }
        // Recorded before the network check, so an offline attempt still marks the date as loaded;
        // with no data the check above never applies, so retries still send a request.
        lastDate = d;
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            // Old rows are cleared and the adapter detached before the request, so the list shows
            // nothing while the new date loads.
            if (holidays != null) {
                holidays.clear();
                adapter.setData(null);
                adapter.notifyDataSetChanged();
            }
            refreshLayout.setRefreshing(true);
            String t = TimeUtils2.getTime(getActivity());
            // The signature covers the event type + date + timestamp. The type must match the
            // second argument of getHolidays, so both read eventType().
            String sign = TimeUtils2.md5(eventType() + d + t);
            RxUtils.subscribeOnIoObserveMain(ApiManager.getInstance().getApiService(getContext()).getHolidays("YOUR_API_KEY", eventType(), d, t, sign), new Subscriber<RestModel.RestData<CalendarEvent>>() {

                @Override
                public void onNext(RestModel.RestData<CalendarEvent> rest) {
                    handleData(rest);
                }

                @Override
                public void onError(Throwable e) {
                    // On error the spinner stops, 902 redraws whatever holidays holds (cleared
                    // above if there was data) and the empty view is updated.
                    refreshLayout.setRefreshing(false);
                    sendMessage(902);
                    updateEmptyView();
                }

                @Override
                public void onCompleted() {

                }

                public void handleData(RestModel.RestData<CalendarEvent> rest) {
                    refreshLayout.setRefreshing(false);
                    // A null response only stops the spinner; list and empty view keep their
                    // state.
                    if (rest == null) {
                        return;
                    }
                    // Unlike the response code check in the bank list, any non-null response is
                    // taken as is, even when its data is null.
                    holidays = rest.data;
                    listView.setVisibility(View.VISIBLE);
                    sendMessage(902);
                }
            });
        } else {
            MyApplication.setToast("网络异常,请稍后重试！");
            refreshLayout.setRefreshing(false);
            updateEmptyView();
        }
    }

    /**
     * Hands the current holidays reference to the adapter, then shows the empty view exactly when
     * hasData is false.
     */
    public void refreshList() {
        if (adapter != null) {
            adapter.setData(holidays);
            adapter.notifyDataSetChanged();
        }
        updateEmptyView();
    }

    private void updateEmptyView() {
        if (hasData()) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    boolean hasData() {
        return holidays != null && holidays.size() > 0;
    }

    /**
     * Keeps its own reference to the rows, so the list only changes when refreshList or
     * loadHolidays calls setData.
     */
    private class HolidayAdapter extends BaseAdapter {

        private ArrayList<CalendarEvent> data;

        @Override
        public Object getItem(int position) {
            return getHoliday(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public void setData(ArrayList<CalendarEvent> data) {
            this.data = data;
        }

        @Override
        public int getCount() {
            return data == null ? 0 : data.size();
        }

        public CalendarEvent getHoliday(int position) {
            return data.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // The layout is fixed at inflation, so recycled rows keep the theme they were
                // created with.
                convertView = LayoutInflater.from(getActivity()).inflate(itemLayouts[theme], null);
            }
            TextView textView = ViewFinder.find(convertView, R.id.calitem);
            TextView tvCountry = ViewFinder.find(convertView, R.id.countryCity);
            ImageView iv = ViewFinder.find(convertView, R.id.img_country);
            textView.setText(getHoliday(position).getTitle());
            // Country and city are joined with one space.
            tvCountry.setText(getHoliday(position).getCountry() + " " + getHoliday(position).getCity());
            // Country name maps to a key, then the key to a flag drawable; an unknown country gets
            // flag_default.
            if (countryFlags.getCountryKeys().get(getHoliday(position).getCountry()) != null)
                iv.setImageResource(countryFlags.getFlagResources().get(countryFlags.getCountryKeys().get(getHoliday(position).getCountry())));
            else
                iv.setImageResource(R.drawable.flag_default);
            return convertView;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }
    }

    /**
     * Only message 902 is handled; any other code is ignored.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 902:
                    refreshList();
                    break;
            }
        }

    };

    private void sendMessage(int what) {
        sendMessageDelayed(what, 0);
    }

    private void sendMessageDelayed(int what, long delay) {
        handler.sendEmptyMessageDelayed(what, delay);
    }

    @Override
    public void onRefresh() {
        // Clearing lastDate stops loadHolidays from returning early on the same date, so a swipe
        // always sends a request.
        lastDate = "";
        loadHolidays(date);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops pending 902 redraws and delayed refreshes while paused.
        handler.removeCallbacksAndMessages(null);
    }

    public class DateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The new date is always stored, but loaded only while visible; otherwise
            // setUserVisibleHint loads it later because date then differs from lastDate.
            if (intent.getAction().equals(
                    "com.elvinex.live.finance.m141.receiver.update_date")) {
                date = intent.getStringExtra("date");
                if (userVisible) {
                    loadHolidays(date);
                }

            }
        }
    }

}
