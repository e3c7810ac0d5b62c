/*
 * Shows one day's economic-calendar events in a list, fetched from an API for a date string and
 * refreshed by pull-to-refresh, broadcasts and live push messages. Most work is routed through the
 * handler. Message 903 starts a full fetch, 902 rebuilds the derived lists and applies the
 * filters, 1203 forces a refetch around the time of the first pending event, and 9903 merges a
 * pushed event. The fetched list `events` is the shared source: buildImportantList derives
 * importantEvents and the pending indexes, and applyFilter copies a country-filtered, optionally
 * reversed view into the adapter. A Timer counts down to the pending event in 10-second steps,
 * then hands off to handler-driven retries, while calendar-provider queries mark which events
 * already have a device reminder.
 */
package com.elvinex.live.finance.calendar.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.CalendarContract;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvinex.live.finance.MyApplication;
import com.elvinex.live.finance.R;
import com.elvinex.live.finance.network.ApiManager;
import com.elvinex.live.finance.network.RestModel;
import com.elvinex.live.finance.network.RxUtils;
import com.elvinex.live.finance.util.DensityUtils;
import com.elvinex.live.finance.util.JsonPushParser;
import com.elvinex.live.finance.util.NetworkUtils;
import com.elvinex.live.finance.util.PermissionHelper;
import com.elvinex.live.finance.util.TimeUtils2;
import com.elvinex.live.finance.util.ViewFinder;
import com.elvinex.live.finance.ad.util.AdViewHelper;
import com.elvinex.live.finance.m141.calendarfilter.CalendarPrefs;
import com.elvinex.live.finance.m141.calendarfilter.CountryIndexLauncher;
import com.elvinex.live.finance.m141.calendarfilter.FilterPopup;
import com.elvinex.live.finance.m141.model.CalData;
import com.elvinex.live.finance.m141.model.CountryFlags;
import com.elvinex.live.finance.m152.util.ThemeSettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Timer;
import java.util.TimerTask;

import rx.Subscriber;

/**
 * Acts as its own swipe listener (onRefresh) and filter-popup callback (onFilterChanged);
 * onCreateView reads a "date" string from the arguments when neither saved state nor an earlier
 * value supplies one.
 */
public class CalendarFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, FilterPopup.FilterListener {


    /**
     * Popup whose descending flag and countries string are copied into reverseOrder and filterText
     * in onCreateView and onFilterChanged.
     */
    private FilterPopup filterHelper;
    /**
     * Theme value before the last updateTheme call; loadInitial delays the first display by 200 ms
     * when it differs from theme.
     */
    private int previousTheme;
    private RadioGroup filterGroup;
    /**
     * Six drawables from loadFilterIcons; applyTheme reads index theme for the "all" button and
     * theme + 2 for the "important" button.
     */
    private Drawable[] filterIcons;
    private LinearLayout filterLayout;
    private RadioButton allRadio;
    private RadioButton importantRadio;
    private Button filterButton;
    private boolean reverseOrder;
    /**
     * Comma-separated country names; a leading comma is ignored, and an entry ",全部" or an empty
     * value turns country filtering off.
     */
    private String filterText;
    // events
    private ListView listView;
    private EventAdapter adapter;
    /**
     * Full event list from the last API response, replaced wholesale in handleData and edited in
     * place by insertEvent; null until the first successful fetch.
     */
    private ArrayList<CalData> events;
    CalendarReceiver receiver;
    TextView emptyView;
    private Context context;
    private SwipeRefreshLayout swipeRefresh;
    private LayoutInflater inflater;
    /**
     * Copy of the force flag from the last fetch that reached the network; applyFilter only
     * auto-scrolls to the pending row when it is true.
     */
    private boolean fullReload;
    private CountryFlags countryFlags;
    /**
     * Date string sent to the API, taken from saved state, the arguments or the update_date
     * broadcast.
     */
    private String date = "";
    private boolean resumed;
    /**
     * With this or lastFetchTime still at its initial -1, isStale always reports false.
     */
    private int cacheDuration = -1;
    private int lastFetchTime = -1;
    /**
     * Set once the view exists; setUserVisibleHint only loads data after that.
     */
    private boolean viewCreated;
    private boolean visible;
    // cache style
    private int[] itemLayouts = new int[]{R.layout.m141finance_calendar_item, R.layout.m141finance_calendar_item_n};
    private int[] titleColors = new int[]{R.color.item_title_color, R.color.tc_title_night};
    private int[] textColors = new int[]{R.color.text_color_light_grey, R.color.text_color_light_grey};
    private int[] itemBackgrounds = new int[]{R.drawable.m141off_farm_bg, R.drawable.m141off_farm_bg_n};
    private int[] pageBackgrounds = new int[]{R.color.activity_bg, R.color.bg_activity_night};
    private int[] layoutBackgrounds = new int[]{R.color.activity_bg_grey, R.color.bg_view_night2};
    private int[] buttonColors = new int[]{R.drawable.m000btn_state_checked_color, R.drawable.m000btn_state_checked_color_n};
    private int[] filterTextColors = new int[]{R.color.column_text_color_selected, R.color.tc_title_night};
    private int theme = 0;
    //------------events-------------------------------------------
    // list
    private ArrayList<CalData> importantEvents;//重要事件
    /**
     * Reused list handed to the adapter after country filtering and optional reversal.
     */
    private ArrayList<CalData> filteredEvents;// 过滤后的事件
    //------------------------------------------------------------------
    @SuppressLint("HandlerLeak")
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 900:
                    // Message 900 only shows the network error toast.
                    MyApplication.setToast("网络异常,请稍后重试！");
                    break;
                case 902:// 显示数据
                    showData();
                    break;
                case 903:// 获取数据
                    // Message 903 reloads with force set, which clears the current list before the
                    // request.
                    loadEvents(date);
                    break;
                case 1203:
                    // Message 1203 is ignored during the 3-second window after a push merge;
                    // clearing loadedDate defeats fetchEvents' cached-date shortcut, and force
                    // false keeps the current rows visible while refetching.
                    if (!suppressRefresh) {
                        // 刷新（强制）
                        loadedDate = "";
                        fetchEvents(date, false);
                    }
                    break;
                // Message 4659 re-inserts a copy of events[pendingIndex] and reschedules itself
                // every 600 ms; blinkCount starts at -1, so the increments give 0, 1 and 2, three
                // passes in all, while pendingIndex must point into events.
                case 4659: {
                    blinkCount++;
                    if (blinkCount >= 0 && blinkCount <= 2) {
                        CalData calData = new CalData();

                        CalData tempCalData = events.get(pendingIndex);
                        calData.setId(tempCalData.getId());
                        calData.setCountry(tempCalData.getCountry());
                        calData.setIndexId(tempCalData.getIndexId());
                        calData.setTitle(tempCalData.getTitle());
                        calData.setStatus(tempCalData.getStatus());
                        calData.setTimeUnix((int) tempCalData.getTimeUnix());
                        calData.setPublishTime(tempCalData.getPublishTime());
                        calData.setTimeHHmm(tempCalData.getTimeHHmm());
                        calData.setImportance(tempCalData.getImportance());
                        calData.setLastValue(tempCalData.getLastValue());
                        calData.setPrediction(tempCalData.getPrediction());
                        calData.setActual(tempCalData.getActual());
                        // A blank res makes buildImportantList skip splitting for this copy, so
                        // its impact fields stay unset.
                        calData.setRes("");
                        calData.setUnknown("");

                        // 插入
                        insertEvent(calData);

                        // 列表元素移动
                        handler.sendEmptyMessageDelayed(4659, 600/*毫秒*/);

                    }
                }
                break;
                // Message 4660 ends the suppression window; pendingIndex is reset so checkPending
                // records the first pending entry again, and the countdown restarts from it.
                case 4660: {
                    suppressRefresh = false;
                    if (hasEvents()) {
                        pendingIndex = -1;
                        for (int i = 0; i < events.size(); i++) {
                            checkPending(events.get(i), i);
                        }
                        updateCountdown();
                    }
                }
                break;
                case 9903:
                    // Message 9903 carries the trimmed push payload posted by CalendarReceiver.
                    handlePushData(msg.obj.toString());
                    break;
            }
        }
    };

    /**
     * Starts at -1 so the first 4659 message sees 0; the shown code never resets it.
     */
    private int blinkCount = -1;
    /**
     * Date of the last fetch that was started; fetchEvents skips a request when it equals date, so
     * callers clear it to force a reload.
     */
    private String loadedDate = "";

    // 定时刷新api相关数据
    private final int RETRY_INTERVAL_MILLS = 3000;
    /**
     * Period of RefreshTask in seconds and the threshold below which the countdown hands off to
     * handler retries.
     */
    private final int REFRESH_COUNTDOWN_GRANULARITY = 10;//秒
    /**
     * Limit on consecutive 3-second retries once the pending event's time has passed.
     */
    private final int MAX_RETRY_COUNT = 6;//
    private int retryCount = 0;// 重试数累计
    /**
     * Unix time in seconds of the first pending event; it keeps its previous value (0 at start)
     * when no event is pending.
     */
    private int pendingTimeUnix = 0;
    private TimerTask timerTask;
    private Timer timer;
    /**
     * Index in filteredEvents of the first pending row, or -1; getView gives the row at this
     * position 8 dp of top padding.
     */
    private int scrollPosition = -1;
    private int pendingInImportant = -1;
    private int pendingIndex = -1;
    /**
     * Seconds left until the pending event, set by updateCountdown and lowered by 10 on each
     * RefreshTask run.
     */
    private int secondsUntilEvent = 24 * 60 * 60;
    /**
     * Set by insertEvent and cleared by message 4660, onResume and becoming visible; while true,
     * it blocks 1203 refetches and stops handleData from replacing the list.
     */
    private boolean suppressRefresh = false;

    /**
     * Creates a new instance.
     */
    public CalendarFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for prefs, time lookups and receiver registration; onActivityResult, syncReminders
        // and the receiver all rely on it.
        this.context = context;
    }

    @Override
    public void onResume() {
        super.onResume();
        suppressRefresh = false;
        // Either redisplays the existing list or posts a full reload, depending on date and
        // staleness.
        loadIfNeeded();
        if (!resumed) {
            resumed = true;
        }
    }

    private boolean isStale() {
        // Stale when more than cacheDuration seconds have passed since lastFetchTime; for example,
        // with a duration of 300 and a fetch at 1000, a time of 1301 is stale and 1300 is not.
        return cacheDuration > 0 && lastFetchTime > 0 && TimeUtils2.currentTimeSeconds(context) - lastFetchTime - cacheDuration > 0;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        visible = isVisibleToUser;
        // Loads only after the view exists; before that, or when the page is hidden, every queued
        // handler message is dropped, including a scheduled 1203 refresh.
        if (isVisibleToUser && viewCreated) {
            suppressRefresh = false;
            loadIfNeeded();

        } else {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Reuses the current list when it is non-empty, the date has not changed and the cache is
     * fresh; otherwise it posts 903 for a full reload.
     */
    private void loadIfNeeded() {
        if (visible) {
            if (hasEvents() && !isDateChanged() && !isStale()) {
                // show Data
                if (hasEvents()) {
                    refreshData();
                    if (null != adapter) {
                        adapter.notifyDataSetChanged();
                    }
                }

            } else {
                postMessage(903);
            }
        }
    }

    private void updateTheme() {
        // previousTheme is recorded before the new value is read so that loadInitial can detect a
        // theme switch.
        previousTheme = theme;
        theme = ThemeSettings.getThemeCalendarMode(context);
        // clamp to day (0) / night (1)
        if (theme > 1) theme = 1;
        else if (theme < 0) theme = 0;
    }

    /**
     * Icons are loaded here because bindViews calls applyTheme from onCreateView, and applyTheme
     * reads filterIcons.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // （根据主题切换更换）
        loadFilterIcons();
    }

    /**
     * Needs the views found by bindViews and a theme of 0 or 1; the icon indexes it uses, theme
     * and theme + 2, select the day or night "all" and "important" drawables.
     */
    private void applyTheme() {
        final Resources res = getResources();
        swipeRefresh.setProgressBackgroundColorSchemeColor(res.getColor(layoutBackgrounds[theme]));
        filterLayout.setBackgroundColor(res.getColor(layoutBackgrounds[theme]));
        allRadio.setCompoundDrawables(filterIcons[theme], null, null, null);
        allRadio.setTextColor(getResources().getColorStateList(buttonColors[theme]));
        importantRadio.setCompoundDrawables(filterIcons[theme + 2], null, null, null);
        importantRadio.setTextColor(getResources().getColorStateList(buttonColors[theme]));
        filterButton.setTextColor(res.getColor(filterTextColors[theme]));
    }


    private void bindViews(View view) {
        filterLayout = (LinearLayout) view.findViewById(R.id.layout_filter);
        // empty view
        emptyView = (TextView) view.findViewById(R.id.tv_no_data);
        // swipe to refresh
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);

        filterGroup = (RadioGroup) view.findViewById(R.id.rg_filter);
        allRadio = (RadioButton) view.findViewById(R.id.rb_all);
        importantRadio = (RadioButton) view.findViewById(R.id.rb_important);
        filterButton = (Button) view.findViewById(R.id.btn_filter);

        // The theme is clamped before applyTheme uses it as an array index.
        updateTheme();
        applyTheme();
    }


    /**
     * Order matters: the receiver is registered and the views and adapter are set up before
     * loadInitial, because fetchEvents uses swipeRefresh and the adapter.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = View.inflate(getActivity(), R.layout.m141calendar_f, null);
        //广告
        AdViewHelper.showRightAdInView(getContext(), v, "CALENDAR_A");
        // Lets setUserVisibleHint start loading from now on.
        viewCreated = true;
        registerReceiver();

        this.inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // countries
        countryFlags = new CountryFlags();
        // bind views
        bindViews(v);
        // swipe 2 refresh
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.primary2));
        // listView
        setupListView(v);
        // loading data
        if (savedInstanceState != null) {
            // A saved date takes priority; the arguments are read only when the instance holds no
            // date yet.
            date = savedInstanceState.getString("date");
        } else if (TextUtils.isEmpty(date)) {
            date = getArguments().getString("date");
        }
        loadInitial();
        // filtering and sorting
        boolean display = CalendarPrefs.isOnlyImportant(context);
        filterHelper = new FilterPopup(context, this);
        reverseOrder = filterHelper.descending;
        filterText = filterHelper.countries;
        // The initial check is made before the listener is attached, so it does not trigger
        // applyFilter itself.
        filterGroup.check(display ? R.id.rb_important : R.id.rb_all);
        filterGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                applyFilter();
            }
        });

        // 筛选按钮点击事件
        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sort order and countries chosen in the popup come back through onFilterChanged.
                filterHelper.showAt(filterButton, theme);
            }
        });

        return v;
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Restored in onCreateView so a recreated fragment asks for the same day.
        outState.putString("date", date);
    }


    @Override
    public void onDestroyView() {
        // Persists the filter state, including the radio choice when the group exists, and
        // unregisters the receiver that onCreateView registered.
        super.onDestroyView();
        // 持久化筛选内容
        if (filterGroup != null) {
            CalendarPrefs.saveFilter(context, filterGroup.getCheckedRadioButtonId() == R.id.rb_important, reverseOrder, filterText);
        } else {
            CalendarPrefs.saveTimeDownAndCountries(context, reverseOrder, filterText);
        }
        if (receiver != null) {
            context.unregisterReceiver(receiver);
        }
    }

    private void setupListView(View view) {
        listView = (ListView) view.findViewById(R.id.callistview);
        adapter = new EventAdapter();
        listView.setAdapter(adapter);
    }

    /**
     * Reports a change only when both dates are non-empty and differ; for example, date "x" with
     * loadedDate "" counts as unchanged.
     */
    private boolean isDateChanged() {
        return !TextUtils.isEmpty(date)
                && !TextUtils.isEmpty(loadedDate)
                && !date.equals(loadedDate);
    }

    /**
     * With data already held, it only redisplays (delayed 200 ms after a theme switch); otherwise
     * it starts a full fetch.
     */
    private void loadInitial() {
        if (hasEvents()) {
            if (theme != previousTheme) {
                postMessageDelayed(902, 200);
            } else {
                postMessage(902);
            }
        } else {
            loadEvents(date);
        }
    }

    private void loadEvents(String date) {
        // Always passes force true, so the list is emptied and the spinner shows.
        fetchEvents(date, true);
    }

    private void fetchEvents(final String date, boolean force) {
        // Shortcut: with events held and the date empty or already loaded, it only redisplays;
        // onRefresh and message 1203 clear loadedDate to get past it.
        if (hasEvents() && (TextUtils.isEmpty(date) || date.equals(loadedDate))) {
            swipeRefresh.setRefreshing(false);
            postMessage(902);
            return;
        }
        // loadedDate is recorded before the request is sent.
        loadedDate = date;
        boolean hasNetwork = NetworkUtils.isNetworkAvailable(getActivity());
        if (hasNetwork) {
            fullReload = force;
            if (force) { // full reload
                if (null != events) {
                    events.clear();
                }
                // Emptying the adapter hides the old rows while the spinner runs.
                adapter.setItems(events);
                swipeRefresh.setRefreshing(true);
            }
            final String JAVA_APP_ID = "YOUR_APP_ID";
            final String time = TimeUtils2.getTime(getActivity());
            // The request is signed with the MD5 of the date followed by the time string.
            final String sign = TimeUtils2.md5(date + time);

            RxUtils.subscribeOnIoObserveMain(ApiManager.getInstance().getApiService(getContext()).getCalendarEvents(JAVA_APP_ID, date, time, sign),
                    new Subscriber<RestModel.RestData<CalData>>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (null != swipeRefresh) {
                                swipeRefresh.setRefreshing(false);
                            }
                            updateEmptyView();
                        }

                        @Override
                        public void onNext(RestModel.RestData<CalData> data) {
                            handleData(data);
                        }

                        public void handleData(RestModel.RestData<CalData> data) {
                            // Returns without touching views when no context was attached.
                            if (context == null) {
                                return;
                            }
                            swipeRefresh.setRefreshing(false);
                            // During a push-merge window the response is dropped so it cannot
                            // overwrite the merged event; otherwise events becomes the response's
                            // list object and display runs through message 902.
                            if (!suppressRefresh && data != null) {
                                events = data.data;
                                listView.setVisibility(View.VISIBLE);
                                // show data
                                postMessage(902);

                            }
                        }
                    });

        } else {
            MyApplication.setToast("网络异常,请稍后重试！");
            swipeRefresh.setRefreshing(false);
            updateEmptyView();
        }

    }

    /**
     * Derives the impact fields, importantEvents, the pending indexes and the countdown from
     * events; it works in place on the shared CalData objects.
     */
    public synchronized void buildImportantList() {

        if (events != null) {
            pendingIndex = -1;
            pendingInImportant = -1;
            scrollPosition = -1;

            if (importantEvents == null) {
                importantEvents = new ArrayList<>();
            } else {
                importantEvents.clear();
            }

            // 构造"多"/"空"字符串
            for (int i = 0; i < events.size(); i++) {
                CalData curData = events.get(i);
                if (!TextUtils.isEmpty(curData.getRes()) && curData.getRes().contains("|")) {
                    // The limit of -1 keeps trailing empty fields; for example, "X|Y" gives duo
                    // "X" and kong "Y", and "X|" gives duo "X" and kong "".
                    String[] tempItem = curData.getRes().split("\\|", -1);// 分割后的第"多"字段 和 第"空"字段
                    if (tempItem.length > 1) {
                        curData.setImpactDuo(tempItem[0]);
                        curData.setImpactKong(tempItem[1]);
                    }
                    // Zhong and jiaoxiao are cleared only for entries whose res contained the
                    // separator.
                    curData.setImpactZhong("");
                    curData.setImpactJiaoxiao("");
                }

                // Any importance other than "1", including null or empty, counts as important.
                if (!"1".equals(curData.getImportance())) {
                    importantEvents.add(curData);
                }

                // update pending
                checkPending(curData, i);
            }

            // Runs after the scan so that pendingTimeUnix belongs to the first pending event.
            updateCountdown();

            // pendingInImportant is the index of the first pending entry within importantEvents,
            // used by applyFilter's scroll check.
            for (int i = 0; i < importantEvents.size(); i++) {
                CalData curData = importantEvents.get(i);
                String actual = curData.getActual();
                if ("待公布".equals(actual)) {
                    pendingInImportant = i;
                    break;
                }
            }
        }
    }

    /**
     * Records only the first match, so callers must reset pendingIndex to -1 before scanning.
     */
    private void checkPending(CalData curData, int index) {
        if (pendingIndex < 0) {
            String actual = curData.getActual();
            if ("待公布".equals(actual)) {
                pendingIndex = index;
                pendingTimeUnix = (int) curData.getTimeUnix();// 事件时间--
            }
        }
    }

    /**
     * For example, with the event 5 s away, the timer stops and 1203 fires in 5000 ms; with it 100
     * s away, the timer starts. If the time has passed, 1203 retries every 3 s until retryCount
     * reaches 6. retryCount is incremented after either short branch, so it is 1 after a scheduled
     * refresh.
     */
    private void updateCountdown() {
        secondsUntilEvent = pendingTimeUnix - TimeUtils2.currentTimeSeconds(context);
        if (secondsUntilEvent < REFRESH_COUNTDOWN_GRANULARITY) {
            // 小于10秒
            cancelTimerTask();
            if (retryCount < MAX_RETRY_COUNT) {
                // 6次
                if (secondsUntilEvent > 0) {
                    retryCount = 0;
                    handler.removeMessages(1203);
                    handler.sendEmptyMessageDelayed(1203, secondsUntilEvent * 1000);// 毫秒
                } else {
                    // 重试
                    handler.sendEmptyMessageDelayed(1203, RETRY_INTERVAL_MILLS);// 3秒
                }
            }
            retryCount++;
        } else {
            // startTimer cancels any earlier task, so repeated calls leave only one running.
            startTimer();
            retryCount = 0;
        }
    }

    /**
     * One Timer is reused; each call replaces the task, which first runs at once and then every 10
     * seconds on the Timer's thread.
     */
    private void startTimer() {
        // 先取消所有等待中的任务
        cancelTimerTask();

        timerTask = new RefreshTask();
        if (null == timer) {
            timer = new Timer();
        }

        timer.schedule(timerTask, 0, REFRESH_COUNTDOWN_GRANULARITY * 1000);
    }

    /**
     * Cancelling only the task leaves the Timer thread alive for the next schedule.
     */
    private void cancelTimerTask() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    /**
     * Runs on the Timer thread from RefreshTask; sending to a Handler from another thread is
     * supported, and removing 1203 first keeps a single refresh queued.
     */
    private void scheduleRefresh() {
        retryCount = 0;
        handler.removeMessages(1203);
        if (secondsUntilEvent > 0) {
            handler.sendEmptyMessageDelayed(1203, secondsUntilEvent * 1000);
        } else {
            // 如果已经过了公布时间，还是待公布
            // 重试
            handler.sendEmptyMessageDelayed(1203, RETRY_INTERVAL_MILLS);// 3秒
        }

    }

    /**
     * Reminder flags are synced before the lists are built, so the adapter sees current flags.
     */
    public void refreshData() {
        // 同步日历提醒
        syncReminders();
        // 构造重要提醒列表
        buildImportantList();
    }

    /**
     * 展示数据 *
     */
    public void showData() {
        refreshData(); // 数据准备
        if (null != adapter) {
            applyFilter();
        }
        updateEmptyView();

    }

    /**
     * The empty view follows events, not the filtered list, so a filter that matches nothing still
     * hides it.
     */
    private void updateEmptyView() {
        if (null != emptyView) {
            if (hasEvents()) {
                emptyView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }


    //按国家过滤 ,指定数组
    private void filterByCountry(ArrayList<CalData> events) {
        if (filteredEvents == null) {
            filteredEvents = new ArrayList<>();
        } else if (filteredEvents.size() > 0) {
            filteredEvents.clear();
        }
        //设置给适配器
        adapter.setItems(filteredEvents);
        if (events != null && events.size() > 0) {
            if (!TextUtils.isEmpty(filterText) && !filterText.contains(",全部")) {
                int count = 0;
                // filterText is known to be non-empty here, so taking its first character is in
                // range.
                String firstCourty = filterText.substring(0, 1);
                if (TextUtils.equals(",", firstCourty)) count = 1;
                String[] country = filterText.substring(count, filterText.length()).split(",");

                CalData curEvent;
                String curcountry;
                for (CalData event : events) {
                    curEvent = event;
                    curcountry = curEvent.getCountry();
                    if (!TextUtils.isEmpty(curcountry)) {
                        for (String s : country) {
                            if (!TextUtils.isEmpty(s) && curcountry.contains(s)) {
                                filteredEvents.add(curEvent);
                                break;
                            }
                        }
                    }
                }
            } else {
                //不允许过滤
                filteredEvents.addAll(events);
            }
        }
    }

    //过滤list
    private synchronized void applyFilter() {
        if (null != filterGroup) {
            if (filterGroup.getCheckedRadioButtonId() == R.id.rb_important) {
                filterByCountry(importantEvents);
            } else {
                filterByCountry(events);
            }

            scrollPosition = -1;
            if (filteredEvents.size() > 0) {
                for (int i = 0; i < filteredEvents.size(); i++) {
                    CalData curData = filteredEvents.get(i);
                    String actual = curData.getActual();
                    if ("待公布".equals(actual)) {
                        scrollPosition = i;
                        break;
                    }
                }

                if (reverseOrder) {
                    Collections.reverse(filteredEvents);
                    scrollPosition = filteredEvents.size() - scrollPosition;
                }
            }
            //已经过滤的
            adapter.setItems(filteredEvents);

            // scroll to the first pending item
            if (fullReload && scrollPosition > 0 && (filterGroup.getCheckedRadioButtonId() == R.id.rb_important && pendingInImportant >= 0
                    || filterGroup.getCheckedRadioButtonId() == R.id.rb_all && pendingIndex >= 0)) {
                listView.setSelection(scrollPosition - 1);
            }
        }
    }

    /**
     * Popup callback: it copies the new sort order and countries and refilters without refetching.
     */
    @Override
    public void onFilterChanged() {
        if (null != filterHelper) {
            reverseOrder = filterHelper.descending;
            filterText = filterHelper.countries;
            applyFilter();

        }
    }


    /**
     * True only for a non-null, non-empty events list.
     */
    boolean hasEvents() {
        return events != null && events.size() > 0;
    }


    /**
     * Bounds are set here because setCompoundDrawables in applyTheme uses each drawable's bounds.
     */
    private void loadFilterIcons() {
        final Resources res = getResources();
        filterIcons = new Drawable[]{
                res.getDrawable(R.drawable.m141calendar_ic_all),
                res.getDrawable(R.drawable.m141calendar_ic_all_n),
                res.getDrawable(R.drawable.m141calendar_ic_imp),
                res.getDrawable(R.drawable.m141calendar_ic_imp_n),
                res.getDrawable(R.drawable.m141ic_alarm_ok),
                res.getDrawable(R.drawable.m141ic_alarm_remind)
        };
        for (Drawable filterIcon : filterIcons) {
            filterIcon.setBounds(0, 0, filterIcon.getIntrinsicWidth(), filterIcon.getIntrinsicHeight());
        }
    }

    // 事件提醒取消提示框
    private void showDeleteDialog(final String title) {
        new AlertDialog.Builder(getActivity()).setTitle("删除事件提醒？").setPositiveButton("删除", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteReminder(title);
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setCancelable(true).create().show();
    }

    // 日历提醒
    private void addCalendarReminder(long timeUnix, String title) {
        if (PermissionHelper.requestPermissionsIfNeeded(getActivity(), new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR}, 14)) {
            // 检测是否有日历事件提醒app
            try {
                Intent calIntent = new Intent(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI).putExtra("hasAlarm", 1).putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, timeUnix * 1000)
                        .putExtra(CalendarContract.Events.TITLE, title).putExtra(CalendarContract.Events.DESCRIPTION, "黄金华尔街-财经日历").putExtra(CalendarContract.Events.AVAILABILITY, CalendarContract.Events.AVAILABILITY_BUSY);

                startActivityForResult(Intent.createChooser(calIntent, "设置日历事件提醒"), 110);
            } catch (Exception e) {
                e.printStackTrace();
                // Reached when starting the chooser throws, and shows a toast instead.
                MyApplication.setToast("无日历工具可以设置事件提醒");
            }
        } else {
            PermissionHelper.showPermissionDialog(context, "日历读取权限。");
        }

    }

    /**
     * After the calendar app returns, the flags are resynced so rows switch between the add and
     * cancel icons.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 110) {
            // 返回的时候，重新同步提醒数据
            syncReminders();
            adapter.notifyDataSetChanged();
        }
    }

    // 同步提醒
    private synchronized void syncReminders() {// 手机中 同步当前列表中所有事件提醒状态
        if (events != null && events.size() > 0) {
            String description = "黄金华尔街-财经日历";
            String hasAlarm = "1";

            String[] selectionArgs = {description, hasAlarm};
            Cursor cursor = null;
            try {
                if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
                    // Without read permission it returns at once; the finally block still runs
                    // with a null cursor.
                    return;
                }
                cursor = getActivity().getContentResolver().query(CalendarContract.Events.CONTENT_URI, null, "((description = ?) and (hasAlarm = ?))", selectionArgs, null);

                if (null != cursor) {

                    if (cursor.getCount() == 0) {
                        cursor.close();
                        cursor = getActivity().getContentResolver().query(CalendarContract.Events.CONTENT_URI, null, "((description = ?))", new String[]{description}, null);
                    }

                    // collect reminder titles
                    String titls = "";
                    while (cursor.moveToNext()) {
                        titls += cursor.getString(cursor.getColumnIndex(CalendarContract.Events.TITLE)) + "|%%%|";
                    }

                    if (!TextUtils.isEmpty(titls)) {
                        for (int i = 0; i < events.size(); i++) {
                            if (titls.indexOf(events.get(i).getTitle()) > -1) {
                                events.get(i).setRemind(true);
                            } else {
                                events.get(i).setRemind(false);
                            }
                        }
                    }
                }

            } catch (Exception e) {
                // ignore
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

    }

    /**
     * Deletes calendar events matching the fixed description and the exact title; the first
     * adapter row with that title is then unflagged. The adapter holds the same CalData objects as
     * events, so the flag changes in both.
     */
    private synchronized void deleteReminder(String title) {
        // 删除指定数据。
        try {
            String description = "黄金华尔街-财经日历";
            String[] selectionArgs = new String[]{description, title};
            // 条件查询删除
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            int deleted = getActivity().getContentResolver().delete(CalendarContract.Events.CONTENT_URI, "((description = ?) and (title= ?))", selectionArgs);
            if (deleted > 0) {
                if (null != adapter) {
                    for (int i = 0; i < adapter.getItems().size(); i++) {
                        if (title.equals(adapter.getItems().get(i).getTitle())) {
                            adapter.getItems().get(i).setRemind(false);
                            adapter.notifyDataSetChanged();
                            MyApplication.setToast("删除成功！");
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    // Adapter
    private class EventAdapter extends BaseAdapter {

        private ArrayList<CalData> items;

        @Override
        public Object getItem(int position) {
            return getEvent(position);
        }

        /**
         * A null or empty argument leaves the adapter empty and still notifies the list.
         */
        public void setItems(ArrayList<CalData> events) {
            if (items == null) {
                items = new ArrayList<>();
            } else if (items.size() > 0) {
                items.clear();
            }
            if (events != null && events.size() > 0) {
                items.addAll(events);
            }
            notifyDataSetChanged();
        }

        public ArrayList<CalData> getItems() {
            return items;
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }


        /**
         * No bounds check: position must be below getCount().
         */
        public CalData getEvent(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * A recycled row keeps the layout it was first inflated with; only new rows use the
         * current theme's layout.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view;
            if (convertView == null) {
                view = LayoutInflater.from(getActivity()).inflate(itemLayouts[theme], null);
            } else {
                view = convertView;
            }
            // content
            final LinearLayout contentLayout = (LinearLayout) ViewFinder.find(view, R.id.ll_content);
            // fields
            final TextView titleView = (TextView) ViewFinder.find(view, R.id.calitem);
            TextView lastValueView = (TextView) ViewFinder.find(view, R.id.callastvalue);
            TextView predictionView = (TextView) ViewFinder.find(view, R.id.calprediction);
            final TextView actualView = (TextView) ViewFinder.find(view, R.id.calactual);
            TextView timeView = (TextView) ViewFinder.find(view, R.id.time);
            RelativeLayout remindLayout = (RelativeLayout) ViewFinder.find(view, R.id.remind);
            ImageView importantView = (ImageView) ViewFinder.find(view, R.id.img_importance);
            ImageView countryView = (ImageView) ViewFinder.find(view, R.id.img_country);
            TextView impact_duo_tv = (TextView) ViewFinder.find(view, R.id.impact_duo_tv);
            TextView impact_kong_tv = (TextView) ViewFinder.find(view, R.id.impact_kong_tv);
            TextView impact_duo_tv_str = (TextView) ViewFinder.find(view, R.id.impact_duo_tv_str);
            TextView impact_kong_tv_str = (TextView) ViewFinder.find(view, R.id.impact_kong_tv_str);

            TextView impact_zhong_tv = (TextView) ViewFinder.find(view, R.id.impact_zhong_tv);
            TextView impact_jiaoxiao_tv = (TextView) ViewFinder.find(view, R.id.impact_jiaoxiao_tv);


            // 默认样式
            titleView.setTextColor(getResources().getColor(titleColors[theme]));
            actualView.setTextColor(getResources().getColor(textColors[theme]));

            // 公布级别
            final String importance = getEvent(position).getImportance();
            // Only importance "3" changes the title and actual colors; "2" and "1" only set the
            // icon.
            if ("3".equals(importance)) {//星级
                titleView.setTextColor(getResources().getColor(R.color.calendar_title_calactual));
                actualView.setTextColor(getResources().getColor(R.color.calendar_title_calactual));
                importantView.setImageResource(R.drawable.m132live_important3);
            } else if ("2".equals(importance)) {
                importantView.setImageResource(R.drawable.m132live_important2);
            } else if ("1".equals(importance)) {
                importantView.setImageResource(R.drawable.m132live_important1);
            }

            // 重要事件背景
            final String title = getEvent(position).getTitle();
            // Uses the highlighted background for one fixed index id or for titles containing both
            // substrings.
            if ("112015032410000289".equals(getEvent(position).getIndexId()) || (title.contains("美国") && title.contains("季调后非农就业人口"))) {
                contentLayout.setBackgroundResource(itemBackgrounds[theme]);
            } else {
                contentLayout.setBackgroundResource(pageBackgrounds[theme]);
            }

            // Impact values derived in buildImportantList are shown with their labels, or hidden
            // with them when empty.
            setTextOrHide(impact_duo_tv, impact_duo_tv_str, getEvent(position).getImpactDuo());
            setTextOrHide(impact_kong_tv, impact_kong_tv_str, getEvent(position).getImpactKong());
            setTextOrHide(impact_zhong_tv, null, getEvent(position).getImpactZhong());
            setTextOrHide(impact_jiaoxiao_tv, null, getEvent(position).getImpactJiaoxiao());


            titleView.setText(title);
            lastValueView.setText(getEvent(position).getLastValue());
            predictionView.setText(getEvent(position).getPrediction());
            actualView.setText(getEvent(position).getActual());
            timeView.setText(getEvent(position).getTimeHHmm());
            // 获取国家名，填充国旗
            if (null != countryFlags.getCountryCodes().get(getEvent(position).getCountry())) {
                countryView.setImageResource(countryFlags.getFlagResources().get(countryFlags.getCountryCodes().get(getEvent(position).getCountry())));
            } else {// 默认国旗
                countryView.setImageResource(R.drawable.flag_default);
            }
            final long timeUnix = getEvent(position).getTimeUnix();

            // 显示或隐藏事件提醒（日历提醒）
            if (actualView.getText().toString().equals("待公布")) {
                // 待公布设显示提醒
                remindLayout.setVisibility(View.VISIBLE);
                if (getEvent(position).isRemind()) {
                    ViewFinder.find(view, R.id.remind_goto).setVisibility(View.GONE);
                    ViewFinder.find(view, R.id.remind_cancel).setVisibility(View.VISIBLE);
                } else {
                    ViewFinder.find(view, R.id.remind_goto).setVisibility(View.VISIBLE);
                    ViewFinder.find(view, R.id.remind_cancel).setVisibility(View.GONE);
                }

                remindLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Rechecks at click time because a recycled row may have been rebound
                        // since the listener was attached.
                        if (actualView.getText().toString().equals("待公布")) {
                            if (getEvent(position).isRemind()) {
                                // 取消提醒
                                showDeleteDialog(title);
                            } else {
                                // 提醒
                                addCalendarReminder(timeUnix, title);
                            }
                        }
                    }
                });
            } else {
                remindLayout.setVisibility(View.GONE);
            }

            // 点击条目打开指标页
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String indexId = getEvent(position).getIndexId();
                    String front = getEvent(position).getPrediction().equals("") ? "--" : getEvent(position).getPrediction();
                    String content = getEvent(position).getTitle() + " 前值：" + getEvent(position).getLastValue() + " 预测：" + front + " 公布：" + getEvent(position).getActual();
                    CountryIndexLauncher.openCountryIndex(getActivity(), indexId, content);
                }
            });

            // Padding is set in both branches so recycled rows lose it.
            if (scrollPosition == position) {
                view.setPadding(0, DensityUtils.dpToPx(context, 8), 0, 0);
            } else {
                view.setPadding(0, 0, 0, 0);
            }
            return view;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        /**
         * A null or empty text hides the value and its label; the label argument may be null for
         * fields that have none.
         */
        private void setTextOrHide(TextView tv, TextView tv_str, String text) {
            if (!"".equals(text) && text != null) {
                tv.setVisibility(View.VISIBLE);
                if (null != tv_str) tv_str.setVisibility(View.VISIBLE);
                tv.setText(text);
            } else {
                tv.setVisibility(View.GONE);
                if (tv_str != null) tv_str.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Clearing loadedDate gets past fetchEvents' cached-date shortcut, and the reload is forced,
     * so the list is emptied first.
     */
    @Override
    public void onRefresh() {
        // reload
        loadedDate = "";
        loadEvents(date);
    }

    /**
     * Drops every queued message, including scheduled 1203 and 4660, and stops the countdown;
     * onResume and loadIfNeeded start things again.
     */
    @Override
    public void onPause() {
        super.onPause();
        handler.removeCallbacksAndMessages(null);

        // 取消定时器
        cancelTimerTask();
    }

    /**
     * ----------------------------------------------------------------------------
     * 注册广播接收器
     */
    private void registerReceiver() {
        receiver = new CalendarReceiver();
        IntentFilter filter = new IntentFilter();

        // 刷新
        filter.addAction("com.elvinex.live.finance.m141.receiver.select");
        // 更新日历日期
        filter.addAction("com.elvinex.live.finance.m141.receiver.update_date");
        // 消息推送
        filter.addAction("com.elvinex.live.finance.m132.service.liveudp");
        context.registerReceiver(receiver, filter, MyApplication.BROADCAST_PERMISSION, null);
    }

    class CalendarReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The select action redisplays the held list or, with none, does a forced reload.
            if ("com.elvinex.live.finance.m141.receiver.select".equals(intent.getAction())) {
                if (hasEvents()) {
                    postMessage(902);
                } else {
                    onRefresh();
                }
            } else if (intent.getAction().equals("com.elvinex.live.finance.m141.receiver.update_date")) {
                // The date is stored even when hidden; loadIfNeeded later sees isDateChanged and
                // reloads on becoming visible.
                date = intent.getStringExtra("date");
                if (visible) {
                    postMessage(903);
                }
            } else if ("com.elvinex.live.finance.m132.service.liveudp".equals(intent.getAction())) {
                // Only push type 0 (the default when the extra is absent) is forwarded, trimmed,
                // to the handler thread as message 9903.
                if (intent.getIntExtra("news_udp_type", 0) == 0) {
                    String pushData = intent.getStringExtra("news_udp_push_data");
                    if (!TextUtils.isEmpty(pushData)) {
                        postMessageWithData(9903, pushData.trim(), 0);
                    }
                }
            }
        }
    }

    /**
     * Goes through the delayed path with a delay of 0.
     */
    private void postMessage(int eventName) {
        postMessageDelayed(eventName, 0);
    }

    private void postMessageDelayed(int eventName, long delayMs) {
        handler.sendEmptyMessageDelayed(eventName, delayMs);
    }

    /**
     * obtainMessage takes a Message from the global pool, rather than allocating a new one.
     */
    private void postMessageWithData(int eventName, Object data, long delayMs) {
        if (handler != null) {
            Message msg = handler.obtainMessage();
            msg.what = eventName;
            msg.obj = data;
            handler.sendMessageDelayed(msg, delayMs);
        }
    }

    /**
     * Push data is ignored until a list and an adapter exist, because insertEvent works on events
     * in place.
     */
    private void handlePushData(String pushData) {
        // do nothing if there are no current events or adapter is not ready
        if (!hasEvents() || null == adapter) {
            return;
        }
        // Cheap shape check before parsing: the payload must contain "{" and a "}" after its first
        // character.
        if (pushData.trim().contains("{") && pushData.trim().indexOf("}") > 0) {
            CalData eventItem = new JsonPushParser().parseCalData(pushData);
            insertEvent(eventItem);
        }
    }

    /**
     * Replaces, in place, the first entry whose id or indexId matches; an event that matches
     * nothing is dropped, not appended. Example: id "" and indexId "7" become "-1" and "7",
     * matching an entry with indexId "7".
     */
    private void insertEvent(CalData event) {
        if (event != null) {
            String id = event.getId();
            String indexId = event.getIndexId();
            if (TextUtils.isEmpty(id) && TextUtils.isEmpty(indexId)) {// 排除数据为空
                return;
            }
            if (TextUtils.isEmpty(id)) id = "-1";
            if (TextUtils.isEmpty(indexId)) indexId = "-1";

            // 如果存在就覆盖原有数据（顺序不变）
            int pos = -1;
            int size = events.size();
            for (int n = 0; n < size; n++) {
                if (id.equals(events.get(n).getId()) || indexId.equals(events.get(n).getIndexId())) {// 是否存在推送数据（根据id）
                    // Inserting at n and removing n + 1 leaves the new event at index n, with the
                    // order unchanged.
                    events.add(n, event);// pos替换pos+1
                    events.remove(n + 1);
                    pos = n;
                    break;
                }
            }

            if (pos >= 0) {// 列表替换成功
                // Queued refreshes and an earlier resume are removed so the 3-second window starts
                // again.
                handler.removeMessages(1203);
                handler.removeMessages(4660);

                suppressRefresh = true;
                retryCount = 0;

                // 强制重新刷新列表数据
                buildImportantList();
                // The derived lists and the adapter are rebuilt so the merged values show at once.
                applyFilter();

                // After 3 seconds, message 4660 clears suppressRefresh and restarts the countdown.
                handler.sendEmptyMessageDelayed(4660, 3 * 1000);// 改变数据后（闪动），3秒恢复自动刷新
            }
        }
    }

    // 定时刷新计时器
    class RefreshTask extends TimerTask {
        @Override
        public void run() {
            if (secondsUntilEvent < REFRESH_COUNTDOWN_GRANULARITY) {// 小于10秒
                // 安排刷新
                scheduleRefresh();
                // 取消计时器
                cancel();
            } else {
                // The decrement matches the timer period, so the value tracks the time left in
                // 10-second steps.
                secondsUntilEvent -= REFRESH_COUNTDOWN_GRANULARITY;
            }
        }
    }
}
