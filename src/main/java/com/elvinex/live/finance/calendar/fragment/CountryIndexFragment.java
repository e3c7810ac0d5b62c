/*
 * Shows one radio button per country and, below it, the indicator list for the checked country,
 * loading both from the API service through RxJava subscribers. loadCountries fetches the country
 * list, and handleCountries stores it and posts COUNTRIES_COMPLECT. That handler case runs
 * buildRadioButtons, which rebuilds the group and calls loadIndexData for selectedIndexId;
 * handleIndicators then refills calendarItems and posts REFRESH_LIST to redraw the adapter. Each
 * button's id is its index in countries, so checkedId, lastCheckedId and list positions are
 * interchangeable. loadComplete is false while a request runs, which holds off country switches
 * and swipe refreshes; onPause clears the handler queue.
 */
package com.elvinex.live.finance.calendar.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.elvinex.live.finance.MyApplication;
import com.elvinex.live.finance.R;
import com.elvinex.live.finance.util.NetworkUtils;
import com.elvinex.live.finance.util.TimeUtils2;
import com.elvinex.live.finance.network.ApiManager;
import com.elvinex.live.finance.network.RxUtils;
import com.elvinex.live.finance.network.RestModel;
import com.elvinex.live.finance.m141.model.CountryInfo;
import com.elvinex.live.finance.m141.model.IndicatorData;
import com.elvinex.live.finance.m141.model.CountryFlags;
import com.elvinex.live.finance.m141.adapter.KpiAdapter;
import com.elvinex.live.finance.m141.calendarfilter.CountryIndexLauncher;
import com.elvinex.live.finance.m152.util.ThemeSettings;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class CountryIndexFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Indexed by themeMode, which updateThemeMode clamps to 0 or 1: the day layout at 0 and the
     * night layout at 1.
     */
    private static final int[] itemLayout = {R.layout.m141country_index_rb, R.layout.m141country_index_rb_n};
    private View rootView;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private RadioGroup radioGroup;
    /**
     * Set just before a programmatic check change; the check listener consumes it and skips that
     * one callback.
     */
    private boolean ignoreCheckChange;
    private LayoutInflater inflater;
    private boolean viewCreated;
    private Context context;
    /**
     * Starts at -1 until updateThemeMode runs in onCreateView.
     */
    private int themeMode = -1;
    private int lastThemeMode;
    private CountryFlags flagMapper;
    private List<IndicatorData> calendarItems;
    private List<CountryInfo> countries;
    private KpiAdapter adapter;
    private boolean loadComplete;
    /**
     * Code of the country whose indicators are shown; it is saved and restored under the key
     * "ixidex".
     */
    private String selectedIndexId;
    /**
     * Index, and also radio button id, of the checked country; it is saved under "checkedIdLast".
     */
    private int lastCheckedId = 0;


    @Override
    public void onResume() {
        super.onResume();

    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser && viewCreated && !hasCountries()) {
            this.onRefresh();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    public boolean hasCountries() {
        return countries != null && countries.size() > 0;
    }

    public boolean hasCalendarItems() {
        return calendarItems != null && calendarItems.size() > 0;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Clamps the stored mode so it can index itemLayout: for example, 2 becomes 1 and -3 becomes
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
        // The root view is inflated once and reused when the pager recreates this fragment's view,
        // so the views found below are the same objects each time.
        if (rootView == null) {
            rootView = View.inflate(getActivity(), R.layout.m141country_index_f, null);
        }
        // Restores the selection written by onSaveInstanceState, so buildRadioButtons checks the
        // same country again.
        if (savedInstanceState != null) {
            selectedIndexId = savedInstanceState.getString("ixidex");
            lastCheckedId = savedInstanceState.getInt("checkedIdLast");
        }
        // Cleared on each view creation; buildRadioButtons sets it before its own programmatic
        // checks so they are not treated as a user selection.
        ignoreCheckChange = false;
        radioGroup = (RadioGroup) rootView.findViewById(R.id.rg);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (ignoreCheckChange) {
                    ignoreCheckChange = false;
                    return;
                }
                onIndexChecked(checkedId);
            }
        });
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView_kpi);
        this.inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.primary2));
        // The list is created once and kept across view recreation; handleIndicators fills it in
        // place, so the list object given to the adapter below stays the same one.
        if (calendarItems == null) {
            calendarItems = new ArrayList<>();
        }
        updateThemeMode();
        // The spinner background follows the clamped theme: grey at 0 and the night colour at 1.
        refreshLayout.setProgressBackgroundColorSchemeColor(getResources().getColor(themeMode == 0 ? R.color.activity_bg_grey : R.color.bg_view_night2));
        setupAdapter();
        flagMapper = new CountryFlags();
        viewCreated = true;
        // Countries are kept in the field across view recreation, so they are fetched only when
        // none are held yet.
        if (!hasCountries()) {
            loadCountries();
        }
        return rootView;
    }

    private void setupAdapter() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter is given the shared calendarItems list and the current theme, so later
        // in-place changes to the list only need a notify.
        adapter = new KpiAdapter(getActivity(), calendarItems, inflater, themeMode, new KpiAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, IndicatorData entity) {
                if (entity != null) {
                    String id = entity.id;
                    String title;
                    // An empty forecast is shown as "--" in the title that is passed with the row
                    // id to CountryIndexLauncher.
                    String yc = entity.survey.equals("") ? "--" : entity.survey;
                    title = entity.descCn + " 前值：" + entity.previous + " 预测：" + yc + " 公布：" + entity.actual;
                    CountryIndexLauncher.openCountryIndex(getActivity(), id, title);
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }


    /**
     * 获取国家列表
     */
    @SuppressLint("NewApi")
    private synchronized void loadCountries() {
        // Without a network, NET_ERROR1 is posted instead, which stops the spinner, sets
        // loadComplete and shows a network error toast.
        boolean networkConnected = NetworkUtils.isNetworkAvailable(getActivity());
        if (networkConnected) {
            refreshLayout.setRefreshing(true);
            // Stays false until onError or handleCountries sets it back, which holds off country
            // switches and refreshes in the meantime.
            loadComplete = false;
            String time = TimeUtils2.getTime(getActivity());
            // The request is signed with an MD5 hash of the time string from TimeUtils2.
            String signt = TimeUtils2.md5(time);
            RxUtils.subscribeOnIoObserveMain(ApiManager.getInstance().getApiService(getContext())
                            .getCountryList("YOUR_APP_KEY", time, signt),
                    new Subscriber<RestModel.RestData<CountryInfo>>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A failed request only stops the spinner and allows loading again;
                            // the country list is left as it was.
                            refreshLayout.setRefreshing(false);
                            loadComplete = true;
                        }

                        @Override
                        public void onNext(RestModel.RestData<CountryInfo> response) {

                            handleCountries(response);


                        }
                    });
        } else {
            sendMessage(NET_ERROR1);
        }
    }

    private void handleCountries(RestModel.RestData<CountryInfo> response) {
        // Returns before touching any views when the fragment has no activity or the body is
        // missing.
        if (getActivity() == null || response == null) {
            return;
        }

        // Only code "0" counts as success; any other code shows the server message as a toast and
        // keeps the old list.
        if (response.code.equals("0")) {
            if (countries != null) {
                countries.clear();
            }
            countries = response.data;
            // Posting through the handler runs buildRadioButtons from the message queue rather
            // than inside this callback.
            sendMessage(COUNTRIES_COMPLECT);
        } else {
            MyApplication.setToast(response.msg);
        }
        refreshLayout.setRefreshing(false);
        loadComplete = true;
    }


    /**
     * 获取国家指数数据
     *
     * @param indexId
     */
    private synchronized void loadIndexData(String indexId) {
        // The signature hashes indexId followed by the time, so it differs for each country.
        String time = TimeUtils2.getTime(getActivity());
        String signt = TimeUtils2.md5(indexId + time);
        boolean networkConnected = NetworkUtils.isNetworkAvailable(getActivity());
        if (networkConnected) {
            refreshLayout.setRefreshing(true);
            loadComplete = false;
            RxUtils.subscribeOnIoObserveMain(ApiManager.getInstance().getApiService(getContext())
                            .getCountryIndexData("YOUR_APP_KEY", indexId, time, signt),
                    new Subscriber<RestModel.RestData<IndicatorData>>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            refreshLayout.setRefreshing(false);
                            loadComplete = true;
                        }

                        @Override
                        public void onNext(RestModel.RestData<IndicatorData> response) {

                            handleIndicators(response);
                        }
                    });


        } else {
            // Without a network no request is sent, and the list is emptied and redrawn so the
            // previous country's rows are not left on screen.
            refreshLayout.setRefreshing(false);
            loadComplete = true;
            if (calendarItems != null) {
                calendarItems.clear();
                refreshAdapter();
            }
        }
    }


    /**
     * 国家指数切换
     *
     * @param checkedId
     */
    private synchronized void onIndexChecked(int checkedId) {
        // Returns on a negative id, such as the -1 that clearCheck reports. It also returns when
        // the same button is checked again while that country's data is already shown.
        if (checkedId < 0 ||
                hasCalendarItems() &&
                        lastCheckedId == checkedId &&
                        TextUtils.equals(countries.get(checkedId).code, selectedIndexId)) {
            return;
        } else if (checkedId >= 0 && countries != null && checkedId < countries.size() && loadComplete) {
            if (recyclerView != null) {
                // Stops any fling so the list does not keep scrolling while its contents are
                // replaced.
                recyclerView.stopScroll();
            }
            lastCheckedId = checkedId;
            selectedIndexId = countries.get(checkedId).code;
            sendMessageDelayed(COUNTRY_CHANGE, 200);
        } else {
            // While a request is running, or for an index outside the list, the previous button is
            // checked again, and the flag keeps that recheck from coming back here. For example,
            // tapping button 3 during a load with lastCheckedId 1 checks button 1 again.
            if (radioGroup != null && radioGroup.getChildCount() > 0) {
                ignoreCheckChange = true;
                ((RadioButton) radioGroup.getChildAt(lastCheckedId)).setChecked(true);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("ixidex", selectedIndexId);
        outState.putInt("checkedIdLast", lastCheckedId);
    }

    /**
     * 初始化RadioButton
     */
    public void buildRadioButtons() {
        // Needs countries, an attached activity and its resources; otherwise nothing is rebuilt or
        // loaded.
        if (countries == null || countries.size() == 0 || getActivity() == null || getActivity().getResources() == null) {
            return;
        }
        // clearCheck reports -1 to the listener, which uses up this flag.
        ignoreCheckChange = true;
        //清空RadioGroup
        if (radioGroup != null) {
            radioGroup.clearCheck();
            radioGroup.removeAllViews();
        }
        // Set again so the listener also skips the loop's setChecked on lastCheckedId instead of
        // starting a second load.
        ignoreCheckChange = true;
        RadioButton rb;
        int flagRes;
        Drawable drawable;
        for (int i = 0; i < countries.size(); i++) {
            rb = (RadioButton) inflater.inflate(itemLayout[themeMode], null);
            // The id equals the list index, which onIndexChecked relies on to look up countries.
            rb.setId(i);
            rb.setText(countries.get(i).nameCn.trim());
            // Two lookups map the Chinese name to a key and the key to a drawable; a name missing
            // from either map falls back to flag_default.
            Integer flag = flagMapper.getFlagResources().get(flagMapper.getFlagKeys().get(countries.get(i).nameCn));
            flagRes = flag != null ? flag : R.drawable.flag_default;
            drawable = getActivity().getResources().getDrawable(flagRes);
            // setCompoundDrawables draws nothing without bounds, so the intrinsic size is set
            // here, and the flag goes above the text.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            rb.setCompoundDrawables(null, drawable, null, null);
            radioGroup.addView(rb);
            if (i == lastCheckedId) {
                rb.setChecked(true);
            }
        }

        // With no saved selection, the code of the country at lastCheckedId is used, which is 0 by
        // default.
        if (TextUtils.isEmpty(selectedIndexId)) {
            selectedIndexId = countries.get(lastCheckedId).code;
        }
        // Loads the selected country's indicators once the buttons exist, including after each
        // fresh country list.
        loadIndexData(selectedIndexId);
    }

    /**
     * 刷新Adapter
     */
    private void refreshAdapter() {
        notifyAdapter();
    }

    private void notifyAdapter() {
        if (adapter != null) {
            // Passes the current theme so rows are drawn in the matching style before the redraw.
            adapter.setType(themeMode);
            adapter.notifyDataSetChanged();
        }
    }

    private void handleIndicators(RestModel.RestData<IndicatorData> response) {
        if (response == null) {
            return;
        }

        if (response.code.equals("0")) {

            // Filled in place so the adapter, which holds this same list object, sees the new
            // rows.
            if (calendarItems != null) calendarItems.clear();
            calendarItems.addAll(response.data);

            sendMessage(REFRESH_LIST);

        } else {
            MyApplication.setToast(response.msg);
        }
        refreshLayout.setRefreshing(false);
        loadComplete = true;

    }


    private void sendMessage(int what) {
        sendMessageDelayed(what, 0);
    }

    private void sendMessageDelayed(int what, long delay) {
        handler.sendEmptyMessageDelayed(what, delay);
    }

    /**
     * Created without a Looper, so it runs on the thread that built the fragment; network results
     * reach the views through these cases.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case COUNTRIES_COMPLECT:
                    buildRadioButtons();
                    break;
                case INDEX_LIST:
                    loadIndexData(selectedIndexId);
                    break;
                case NET_ERROR1:
                    refreshLayout.setRefreshing(false);
                    loadComplete = true;
                    MyApplication.setToast("网络异常,请稍后重试！");
                    break;
                case NET_ERROR2:
                    MyApplication.setToast("网络异常,请稍后重试！");
                    break;
                case REFRESH_LIST:

                    // An empty result refreshes the adapter and shows a "nothing published" toast.
                    if (calendarItems == null || calendarItems.size() == 0) {
                        refreshAdapter();
                        MyApplication.setToast("暂无公布信息");
                        return;
                    }
                    refreshAdapter();
                    break;
            }
        }
    };
    private final static int COUNTRIES_COMPLECT = 902;
    private final static int NET_ERROR1 = 899;
    private final static int NET_ERROR2 = 900;
    private final static int REFRESH_LIST = 905;
    private final static int INDEX_LIST = 903;
    /**
     * Has the same value as INDEX_LIST, so posting it is handled exactly like a reload of the
     * selected country.
     */
    private static final int COUNTRY_CHANGE = 903;


    @Override
    public void onRefresh() {
        // With no countries, a swipe reloads them and the index data follows. Otherwise the
        // selected country is reloaded, unless a request is still running.
        if (countries == null || countries.size() == 0) {
            loadCountries();
        } else {
            if (loadComplete) {
                sendMessage(INDEX_LIST);
            }
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Drops pending messages, including a queued country switch, so none run while the
        // fragment is paused.
        handler.removeCallbacksAndMessages(null);
    }
}
