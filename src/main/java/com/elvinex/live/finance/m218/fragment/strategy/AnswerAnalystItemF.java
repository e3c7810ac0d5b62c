/*
 * Shows a paged list of analyst answers for one analyst type, loading only once the fragment is
 * both visible and has a view, then one more page each time the user scrolls to the end. loadList
 * sends lastAnalystId ("0" for the first page, otherwise the last loaded item's id) to
 * FinanceRepository and appends the returned page to dataList, which backs AnswerListAdapter.
 * Pull-to-refresh clears the list and starts again from "0". When HTAskMainA.anal_id is set and
 * HTAskMainA.index is 0, each loaded page schedules a delayed message that opens that analyst's
 * detail screen, and a sendStopScroll broadcast cancels one still pending.
 */
package com.elvinex.live.finance.m218.fragment.strategy;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.m000.ui.AppCompatFragment;
import com.elvinex.live.finance.util.NavigationHelper;
import com.elvinex.live.finance.util.NetworkUtils;
import com.elvinex.live.finance.util.TimeUtils2;
import com.elvinex.live.finance.m151.login.UserPrefs;
import com.elvinex.live.finance.m151.ui.UserMessageLoginA;
import com.elvinex.live.finance.analyst.adapter.AnswerListAdapter;
import com.elvinex.live.finance.m218.callback.PagedLoadCallback;
import com.elvinex.live.finance.m218.callback.QuestionCallback;
import com.elvinex.live.finance.m218.callback.TextCallback;
import com.elvinex.live.finance.m218.data_1706.AnswerListResponse_1706;
import com.elvinex.live.finance.strategy.tools.FinanceRepository;
import com.elvinex.live.finance.strategy.tools.FlagConverter;
import com.elvinex.live.finance.m218.ui.AnalystDetailA;
import com.elvinex.live.finance.m218.ui.HTAskMainA;

import java.util.ArrayList;
import java.util.List;

/**
 * 回答
 */

public class AnswerAnalystItemF extends AppCompatFragment implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_container)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.tv_no_data)
    TextView tv_nodata;
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.layout)
    LinearLayout layout;

    Unbinder binding;
    /**
     * Set when a load returns an empty page; while true, reaching the end of the list requests
     * nothing more. A non-empty page and onRefresh both reset it.
     */
    private boolean noMoreData;

    private AnswerListAdapter adapter;
    private List<AnswerListResponse_1706.DataBean> dataList;
    /**
     * Holds only the most recent page; the scroll listener compares its size with pageSize to tell
     * whether a full page came back, so another page may exist.
     */
    private List<AnswerListResponse_1706.DataBean> pageDataList;   //分页数据List
    /**
     * Taken from the last successful response; while it is 0, scroll paging never fires.
     */
    private int pageSize;
    /**
     * Both flags must be true before the first load; setUserVisibleHint sets one and onCreateView
     * the other, so whichever comes later starts the load.
     */
    private boolean userVisible;
    private boolean viewCreated;

    /**
     * Read from the arguments, but only analystType is passed on to loads.
     */
    private int analystPosition;
    private String analystType;
    private String analystTitle;
    /**
     * Sent with each load; the scroll listener also compares it with the last item's id, so the
     * same next page is not requested twice while scrolling.
     */
    private String lastAnalystId;

    private ScrollReceiver scrollReceiver;
    private String userId;
    View rootView;
    /**
     * 打开 HTAskMainA 中指定答主的详情页
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 111 is posted by loadList 200 ms after a page arrives; it navigates only if
            // HTAskMainA.anal_id is still non-empty when the message is delivered.
            switch (msg.what) {
                case 111: {
                    if (!TextUtils.isEmpty(HTAskMainA.anal_id)) {
                        Bundle mBundle = new Bundle();
                        mBundle.putString("anal_id", HTAskMainA.anal_id);
                        mBundle.putString("type", "answer");
                        mBundle.putString("selectType", "");
                        mBundle.putInt("select", 0);
                        NavigationHelper.openActivity(getActivity(), mBundle, AnalystDetailA.class);
                        // Broadcasts the stop action so that any ScrollReceiver holding a pending
                        // message 111 drops it.
                        sendStopScroll();
                    }
                    break;
                }
                default:
                    super.handleMessage(msg);
                    break;
            }

        }
    };
    /**
     * Both stay -1 until the first successful load, and hasSpaceForMore returns false while either
     * is not positive.
     */
    private int totalCount = -1;
    private int screenHeight = -1;
    private QuestionCallback listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException unless the host context implements QuestionCallback; the
        // listener receives ask taps.
        listener = (QuestionCallback) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.m218analyst_answer_question_f, container, false);
        binding = ButterKnife.bind(this, rootView);
        viewCreated = true;
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // getArguments() must be non-null here, or the getInt call throws.
        Bundle args = getArguments();
        analystPosition = args.getInt("ANALYST_STRATEGY_POSITION");
        analystTitle = args.getString("ANALYST_STRATEGY_TITLE");
        analystType = args.getString("ANALYST_STRATEGY_TYPE");
        // dataList outlives onDestroyView, so when the view is recreated the rows already loaded
        // are rebound to the new RecyclerView; initAndLoad then returns early because data exists.
        if (hasData()) {
            setupList();
            updateEmptyView();
        }
        initAndLoad();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from the start on resume only when rows exist, the page is visible and
        // hasSpaceForMore reports room.
        if (hasData() && hasSpaceForMore() && userVisible) {
            onRefresh();
        }
    }

    private boolean hasSpaceForMore() {
        if (totalCount > 0 && screenHeight > 0) {
            // Example: stored height 1920, current height 2000, totalCount 50 gives 2000 - 1920 -
            // 50 = 30, so true; if the height is the same both times, the result is -totalCount
            // and this is false.
            return (TimeUtils2.getScreenHeight(getActivity()) - screenHeight - totalCount) > 0;
        } else {
            return false;
        }
    }

    private boolean hasData() {
        return dataList != null && dataList.size() > 0;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        if (userVisible && viewCreated) {
            // An empty list gets its first load; a filled one is refreshed only when
            // hasSpaceForMore holds.
            if (!hasData()) {
                initAndLoad();
            } else if (hasSpaceForMore()) {
                onRefresh();
            }
        }
    }

    private void initAndLoad() {
        if (!(userVisible && viewCreated)) {
            return;
        }
        //避免重复加载
        if ((dataList != null && dataList.size() > 0)) {
            return;
        }
        // Registered only on a first load; onDestroy unregisters the receiver held in
        // scrollReceiver.
        registerScrollReceiver();
        setupList();
        // "0" marks the first page; later pages send the id of the last loaded row.
        lastAnalystId = "0";
        loadList(analystType, lastAnalystId);
    }

    private void registerScrollReceiver() {
        // 注册广播
        scrollReceiver = new ScrollReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.fx678.finance.analyst.scroll");
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        broadcastManager.registerReceiver(scrollReceiver, intentFilter);
    }

    private void setupList() {
        // The lists are created once, so a new adapter built on a later call still shows the rows
        // already loaded.
        if (dataList == null) {
            dataList = new ArrayList<>();
            pageDataList = new ArrayList<>();
        }
        tv_nodata.setText(getHostActivity().getResources().getString(R.string.no_data_analyst));
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeColors(getHostActivity().getResources().getColor(R.color.primary2));
        adapter = new AnswerListAdapter(getHostActivity(), dataList);//传类实体集合适配器
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        adapter.setCollectListener(new AnswerListAdapter.OnCollectClickListener() {

            @Override
            public void onCollectClick(int position) {
                if (UserPrefs.isLoggedIn(getActivity())) {
                    // Checks the position against the current size, since the list may have shrunk
                    // after the tap; toggleFlag turns the item's current collect flag into the
                    // flag to send.
                    if (dataList != null && dataList.size() > position) {
                        collectQuestion(position, FlagConverter.toggleFlag(dataList.get(position).getCollect_question()));
                    }
                } else {
                    NavigationHelper.openActivity(getActivity(), UserMessageLoginA.class);
                }
            }
        });
        adapter.setItemClickListener(new AnswerListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                sendStopScroll();
                Bundle mBundle = new Bundle();
                mBundle.putString("anal_id", dataList.get(position).getAnal_id());
                mBundle.putString("type", "answer");
                mBundle.putString("selectType", "");
                mBundle.putInt("select", 0);
                NavigationHelper.openActivity(getActivity(), mBundle, AnalystDetailA.class);
            }
        });
        adapter.setAskListener(new AnswerListAdapter.OnAskClickListener() {
            @Override
            public void onAskClick(int position) {
                if (UserPrefs.isLoggedIn(getActivity())) {
                    // Passes the analyst id and type to the host through QuestionCallback.
                    listener.ask(dataList.get(position).getAnal_id(), dataList.get(position).getType());
                } else {
                    NavigationHelper.openActivity(getActivity(), UserMessageLoginA.class);
                }
            }
        });
        //上滑加载更多
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                // Example: with pageSize 10, the last page returned 10 items and dataList holds
                // 20, so once item 19 is visible, the id of item 19 becomes lastAnalystId and the
                // next page is requested. A short last page (say 7 items) stops paging.
                if (pageSize > 0 && pageDataList.size() >= pageSize && lastVisibleItem == dataList.size() - 1) {
                    if (NetworkUtils.isNetworkAvailable(getActivity()) && !noMoreData) {  // 无网络/没有更多的数据  停止加载
                        // Skips the request when the last item's id already equals lastAnalystId,
                        // because repeated onScrolled calls at the bottom would otherwise request
                        // the same page again.
                        if (dataList.size() > 0 && !dataList.get(dataList.size() - 1).getId().equals(lastAnalystId)) {
                            lastAnalystId = dataList.get(dataList.size() - 1).getId();
                            loadList(analystType, lastAnalystId);
                        }
                    }
                }
            }
        });
    }

    /**
     * 发送广播  去除handler的消息
     */
    public void sendStopScroll() {
        Intent intent = new Intent();
        intent.setAction("com.fx678.finance.analyst.scroll");
        intent.putExtra("flag", true);
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        broadcastManager.sendBroadcast(intent);
    }

    private void loadList(String type, String lastId) {
        // The open id is read again on every load, so a login after the fragment was created is
        // picked up.
        userId = UserPrefs.getOpenid(getActivity());
        FinanceRepository.getInstance().fetchAnswerList(
                getHostActivity(), userId, type, lastId, new PagedLoadCallback<AnswerListResponse_1706.DataBean>() {
                    @Override
                    public void onSuccess(List<AnswerListResponse_1706.DataBean> list, int totalCount, int pageSize) {
                        // The response may arrive after the fragment is detached; nothing is
                        // touched then.
                        if (getActivity() != null) {
                            if (list != null && pageDataList != null) {
                                AnswerAnalystItemF.this.totalCount = totalCount;
                                screenHeight = TimeUtils2.getScreenHeight(getActivity());
                                AnswerAnalystItemF.this.pageSize = pageSize;
                                if (list.size() == 0) {
                                    noMoreData = true;
                                } else {
                                    noMoreData = false;
                                }
                                // pageDataList is replaced by the new page, while dataList
                                // accumulates every page.
                                if (pageDataList.size() > 0) {
                                    pageDataList.clear();
                                }
                                pageDataList.addAll(list);

                                if (dataList != null) {
                                    dataList.addAll(pageDataList);
                                    if (dataList.size() > 0) {
                                        adapter.notifyDataSetChanged();
                                        // Schedules the delayed detail-opening message only while
                                        // HTAskMainA.index is 0 and an analyst id is pending.
                                        if (!HTAskMainA.anal_id.equals("") && HTAskMainA.index == 0) {
                                            handler.sendEmptyMessageDelayed(111, 200);
                                        }
                                    }
                                }
                            }
                            // Runs even when the response list was null, so the empty-state text
                            // reflects whatever dataList holds.
                            updateEmptyView();
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        updateEmptyView();
                    }
                });
    }

    private void updateEmptyView() {
        // Guards callbacks that arrive after detach or after the bound views were cleared by
        // unbind.
        if (getActivity() == null || tv_nodata == null) {
            return;
        }
        if (dataList == null || dataList.size() == 0) {
            tv_nodata.setVisibility(View.VISIBLE);
        } else {
            tv_nodata.setVisibility(View.GONE);
        }
    }

    private void collectQuestion(final int position, final String collectFlag) {
        // The flag is sent for the item's id, and the adapter position is kept to update that row
        // in the callback.
        userId = UserPrefs.getOpenid(getActivity());
        FinanceRepository.getInstance().updateCollectStatus(getActivity(),
                userId, dataList.get(position).getId(), collectFlag,
                new TextCallback() {
                    @Override
                    public void onSuccess(String code) {
                        updateCollectIcon(position, collectFlag, code);
                    }
                });
    }

    private void updateCollectIcon(int position, String collectFlag, String code) {
        if (recyclerView == null) {
            return;
        }
        // Returns null when the row is not laid out (for example scrolled away); the data flag
        // below is still updated then.
        AnswerListAdapter.AnswerViewHolder viewHolder = (AnswerListAdapter.AnswerViewHolder) recyclerView.findViewHolderForLayoutPosition(position);
        // Only server code "1" for flag "1" (collect) or code "0" for flag "2" (uncollect) changes
        // anything; any other pair leaves the icon and the data unchanged.
        if (code.equals("1") && collectFlag.equals("1")) {
            //收藏成功
            if (viewHolder != null) {
                viewHolder.collectIcon.setImageResource(R.drawable.m218ic_collect_checked);
            }
            dataList.get(position).setCollect_question("1");
        } else if (code.equals("0") && collectFlag.equals("2")) {
            //取消收藏
            if (viewHolder != null) {
                viewHolder.collectIcon.setImageResource(R.drawable.m218ic_collect_normal);
            }
            dataList.get(position).setCollect_question("0");
        }
    }

    @Override
    public void onRefresh() {
        // Resets paging, clears the rows and reloads from "0".
        noMoreData = false;
        tv_nodata.setVisibility(View.GONE);
        if (dataList != null && dataList.size() > 0) {
            dataList.clear();
            adapter.notifyDataSetChanged();
        }
        lastAnalystId = "0";
        loadList(analystType, lastAnalystId);
        // The swipe spinner is hidden at once rather than when the load finishes.
        swipeLayout.setRefreshing(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (scrollReceiver != null) {
            LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(getActivity());
            broadcastManager.unregisterReceiver(scrollReceiver);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound views are null, which is why the load callbacks check getActivity
        // and tv_nodata.
        binding.unbind();
        viewCreated = false;
    }

    class ScrollReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Acts only on a broadcast with flag true while message 111 is pending; it then clears
            // HTAskMainA.anal_id when index is 0 and removes the message so navigation does not
            // happen.
            boolean flag = intent.getBooleanExtra("flag", false);
            if (flag && handler.hasMessages(111)) {
                if (HTAskMainA.index == 0) {
                    HTAskMainA.anal_id = "";
                }
                handler.removeMessages(111);
            }
        }
    }
}
