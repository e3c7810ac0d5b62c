/*
 * Shows a refreshable list of analyst strategy rows, filtered by star-level radio buttons, where a
 * row can be upvoted or opened in the analyst detail screen. Loading waits until the tab is
 * visible and the view is bound; setupList then builds the adapter and the buttons, and checking
 * the first button starts the first fetch. Upvote state is shared through FinanceRepository's
 * local upvote list and current index: fetched rows and user toggles are written there, and
 * refreshUpvotes copies the entries back into rows when a page "1" event arrives while the index
 * is 2. After a load, a delayed message 111 can open the detail screen for HTAskMainA.anal_id, and
 * a local scroll broadcast cancels it while it is still pending.
 */
package com.elvinex.live.finance.m218.fragment.strategy;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.m000.ui.AppCompatFragment;
import com.elvinex.live.finance.util.DensityUtils;
import com.elvinex.live.finance.util.NavigationHelper;
import com.elvinex.live.finance.m151.login.UserPrefs;
import com.elvinex.live.finance.m151.ui.UserMessageLoginA;
import com.elvinex.live.finance.analyst.adapter.StrategyAnalystAdapter;
import com.elvinex.live.finance.m218.callback.TextCallback;
import com.elvinex.live.finance.m218.callback.PagedLoadCallback;
import com.elvinex.live.finance.m218.data_1706.LocalUpvote;
import com.elvinex.live.finance.m218.data_1706.MessageEvent;
import com.elvinex.live.finance.m218.data_1706.StrategyListResponse_1706;
import com.elvinex.live.finance.m218.ui.AnalystDetailA;
import com.elvinex.live.finance.m218.ui.HTAskMainA;
import com.elvinex.live.finance.strategy.tools.FinanceRepository;
import com.elvinex.live.finance.strategy.tools.FlagConverter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 研究員 子項
 */

public class StrategyAnalystItemF extends AppCompatFragment implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_container)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.tv_no_data)
    TextView tv_nodata;
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    /**
     * Rows shown by the list; the same object is passed to the adapter's constructor in setupList,
     * and later changes clear or fill it in place, followed by notifyDataSetChanged.
     */
    private List<StrategyListResponse_1706.DataBean> strategyList;
    private StrategyAnalystAdapter adapter;
    private int strategyPosition;
    /**
     * stars holds the star value of the checked radio button and goes with strategyType to
     * loadStrategies from both the radio listener and onRefresh.
     */
    private String title, strategyType, stars,openid;
    /**
     * did_set is true from onCreateView until onDestroyView, and visible mirrors the last
     * setUserVisibleHint; load needs both.
     */
    private boolean did_set, visible;
    /**
     * Created and registered in load the first time it gets past its checks, and unregistered in
     * onDestroy.
     */
    private ScrollReceiver receiver;//廣播
    /**
     * Set in onAttach; the handler and the fetch callback check it for null before acting.
     */
    private Context context;
    /**
     * Each radio button gets a BitmapDrawable made from this as its button drawable.
     */
    final Bitmap placeholderBitmap = null;
    View rootView;
    Unbinder unbinder;
    
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Message 111 is queued with a 200 ms delay by the fetch callback and removed by
     * ScrollReceiver when a scroll broadcast arrives first.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 111:
                    // The loop keeps the last matching row, so if rows 0 and 3 both carry anal_id,
                    // row 3's checked index is passed as "select".
                    if (context != null && (!TextUtils.isEmpty(HTAskMainA.anal_id))) {
                        int positon = -1;
                        if (strategyList != null && strategyList.size() > 0) {
                            for (int i = 0; i < strategyList.size(); i++) {
                                if (strategyList.get(i).getAnal_id().equals(HTAskMainA.anal_id)) {
                                    positon = i;
                                }
                            }
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("anal_id", HTAskMainA.anal_id);
                        bundle.putString("type", "strategy");
                        bundle.putString("selectType", "");
                        // With no matching row, "select" falls back to 0.
                        if (positon > -1) {
                            bundle.putInt("select", strategyList.get(positon).getCheckedIndex());
                        } else {
                            bundle.putInt("select", 0);
                        }
                        NavigationHelper.openActivity(context, bundle, AnalystDetailA.class);
                        // Broadcasting after opening lets ScrollReceiver drop any other queued 111
                        // and clear HTAskMainA.anal_id when HTAskMainA.index is 2.
                        sendScrollBroadcast();
                    }
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.m218analyst_strategy_item_f, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // Marks the views as bound, which load requires before it touches them.
        did_set = true;
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Arguments must be present. load is called here because setUserVisibleHint can arrive
        // before the view exists, when load returns early at the did_set check.
        Bundle arg = getArguments();
        strategyPosition = arg.getInt("ANALYST_STRATEGY_POSITION");
        title = arg.getString("ANALYST_STRATEGY_TITLE");
        strategyType = arg.getString("ANALYST_STRATEGY_TYPE");
        load();
    }

    /**
     * 註冊Eventbus
     */
    @Override
    public void onStart() {
        super.onStart();
        // Registered in onStart and unregistered in onStop, so the event handler below runs only
        // while the fragment is started.
        EventBus.getDefault().register(this);
    }

    /**
     * 當中心頁狀態改變,刷新點贊
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMessage(MessageEvent event) {
        // Upvotes are refreshed only for page "1", a non-empty list and repository index 2;
        // resetting the index to 0 makes later events skip until something sets it to 2 again.
        if (event.getPage().equals("1") && strategyList != null && strategyList.size() > 0) {
            if (FinanceRepository.getInstance().getCurrentIndex() == 2) {
                refreshUpvotes();
                FinanceRepository.getInstance().setCurrentIndex(0);
            }
        }
    }

    /**
     * 以Tab是否可見來判斷是否加載數據
     *
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser){
            visible = true;
        }else {
            visible = false;
        }
        // load runs for both hints; a false hint returns at its first check.
        load();
    }

    /**
     * Runs setupList only when the tab is visible, the view is bound and no rows are loaded.
     */
    private void load() {
        if (!visible) {
            return;
        }
        if (!did_set) {
            return;
        }
        // A non-empty list means data is already shown, so becoming visible again does not
        // refetch.
        if (strategyList != null && strategyList.size() > 0) {
            return;
        }
        // A scroll receiver is registered once, on the first pass that gets past all three checks above.
        if (receiver == null) {
            receiver = new ScrollReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.fx678.finance.analyst.scroll");
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, filter);
        }
        setupList();
    }

    /**
     * Builds the adapter, the click and upvote listeners and one radio button per star entry;
     * checking the first button fires the radio listener, which clears the list and performs the
     * first fetch.
     */
    private void setupList() {
        strategyList = new ArrayList<>();
        tv_nodata.setText(getHostActivity().getResources().getString(R.string.no_data_analyst));
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeColors(getHostActivity().getResources().getColor(R.color.primary2));
        adapter = new StrategyAnalystAdapter(getHostActivity(), strategyList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new StrategyAnalystAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The scroll broadcast goes out first so a pending automatic open through message
                // 111 is cancelled before this row's detail screen opens.
                sendScrollBroadcast();
                Bundle bundle = new Bundle();
                bundle.putString("anal_id", strategyList.get(position).getAnal_id());
                bundle.putString("type", "strategy");
                bundle.putInt("select", strategyList.get(position).getCheckedIndex());
                bundle.putString("selectType", "");
                NavigationHelper.openActivity(getActivity(),bundle, AnalystDetailA.class);
            }
        });
        adapter.setOnUpvoteClickListener(new StrategyAnalystAdapter.OnUpvoteClickListener() {
            @Override
            public void onUpvoteClick(int position) {
                // A logged-in tap sends the toggled value of the row's current state to the
                // server; otherwise the login screen opens.
                if(UserPrefs.isLoggedIn(getActivity())){
                    // Guards against a position past the end of the list.
                    if (strategyList != null && strategyList.size() >position){
                        setCollectFlag(position, FlagConverter.toggleFlag(getClickState(position)));
                    }
                }else {
                    if(!UserPrefs.isLoggedIn(getActivity())){
                        NavigationHelper.openActivity(getActivity(), UserMessageLoginA.class);
                    }
                }
            }
        });
        // One radio button is built per StrategyTabFragment.stars entry. Each button's id is its
        // index, which lets the listener match the checked id against buttons[j].getId().
        if (StrategyTabFragment.stars.size() >= 0) {
            RadioButton[] buttons = new RadioButton[StrategyTabFragment.stars.size()];
            // Clearing first keeps the buttons' ids equal to their indexes 0 to n-1.
            radioGroup.removeAllViews();
            for (int j = 0; j < StrategyTabFragment.stars.size(); j++) {
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                buttons[j] = new RadioButton(getHostActivity());
                buttons[j].setLayoutParams(params);
                buttons[j].setId(j);
                buttons[j].setButtonDrawable(new BitmapDrawable(placeholderBitmap));
                buttons[j].setText(StrategyTabFragment.stars.get(j).getName());
                buttons[j].setTextSize(14);
                buttons[j].setTextColor(getHostActivity().getResources().getColor(R.color.m218answer_strategy_list_recommend_font));
                buttons[j].setPadding(10, 0, 10, 0);
                buttons[j].setGravity(Gravity.CENTER);
                radioGroup.addView(buttons[j], j);
            }
            // The checked button is colored with m000btn_bg and supplies stars, the others get
            // m218upvote_off; the list is emptied before loadStrategies because that call only
            // appends.
            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
                    for (int j = 0; j < StrategyTabFragment.stars.size(); j++) {
                        if (buttons[j].getId() == i) {
                            buttons[j].setTextColor(getHostActivity().getResources().getColor(R.color.m000btn_bg));
                            stars = StrategyTabFragment.stars.get(j).getStar();
                            if (strategyList == null){
                                strategyList = new ArrayList<>();
                            }
                            if (strategyList.size() >0){
                                strategyList.clear();
                            }
                            // The empty-data text is hidden while loading; updateEmptyView sets it
                            // again when the reply or error arrives.
                            tv_nodata.setVisibility(View.GONE);
                            adapter.notifyDataSetChanged();
                            loadStrategies(strategyType, stars);
                        } else {
                            buttons[j].setTextColor(getHostActivity().getResources().getColor(R.color.m218upvote_off));
                        }
                    }
                }
            });
            // Checking button 0 fires the listener above; with no star entries, no fetch happens
            // and stars stays null.
            if (StrategyTabFragment.stars.size() > 0) {
                buttons[0].setChecked(true);
            }
        }

    }

    /**
     * 發送滾動廣播
     */
    public void sendScrollBroadcast() {
        // The action matches the filter registered in load, and ScrollReceiver acts only when
        // "flag" is true.
        Intent intent = new Intent();
        intent.setAction("com.fx678.finance.analyst.scroll");
        intent.putExtra("flag", true);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }

    /**
     * 廣播接收器
     */
    class ScrollReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Acts only when message 111 is still pending, cancelling the automatic open of the
            // detail screen.
            if (intent.getBooleanExtra("flag", false) && handler.hasMessages(111)) {
                // Clearing anal_id stops the next successful fetch from scheduling message 111
                // again.
                if (HTAskMainA.index == 2) {
                    HTAskMainA.anal_id = "";
                }
                handler.removeMessages(111);
            }
        }
    }

    /**
     * 加載分析師列表數據
     */
    private void loadStrategies(String category, String input) {
        // Appends results to strategyList instead of replacing it, so each caller clears the list
        // first.
        openid = UserPrefs.getOpenid(getActivity());
        FinanceRepository.getInstance().fetchStrategyList(getHostActivity(), openid, category, input, new PagedLoadCallback<StrategyListResponse_1706.DataBean>() {
            @Override
            public void onSuccess(List<StrategyListResponse_1706.DataBean> data, int start, int limit) {
                // A reply that arrives with no context is dropped.
                if (context == null) {
                    return;
                }
                if (data != null) {
                    // Server click and favour values are written to the local upvote list before
                    // the rows are added, overwriting earlier local state for those ids.
                    syncLocalUpvotes(data);
                    strategyList.addAll(data);
                    FinanceRepository.getInstance().setCurrentIndex(1);
                    if (strategyList.size() > 0) {
                        if (adapter != null)
                            adapter.notifyDataSetChanged();
                        // HTAskMainA.anal_id must be non-null here; the 200 ms delay gives a
                        // scroll broadcast time to cancel the open.
                        if (!HTAskMainA.anal_id.equals("") && HTAskMainA.index == 2) {
                            handler.sendEmptyMessageDelayed(111, 200);
                        }
                    }
                }
                // Runs on success and on error, so a failed or empty fetch shows the empty-data
                // text.
                updateEmptyView();
            }

            @Override
            public void onError(Throwable error) {
                updateEmptyView();
            }
        });
    }

    /**
     * tv_nodata is null after unbind, so a late reply leaves the view untouched.
     */
    private void updateEmptyView() {
        if (tv_nodata != null){
            if (strategyList == null || strategyList.size() == 0) {
                tv_nodata.setVisibility(View.VISIBLE);
            }else {
                tv_nodata.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 設置點贊或者取消點贊
     */
    private void setCollectFlag(final int position,final String flag) {
        openid = UserPrefs.getOpenid(getActivity());
        FinanceRepository.getInstance().setCollectFlag(getActivity(), openid, strategyList.get(position).getAnal_id(), flag, new TextCallback() {
            @Override
            public void onSuccess(String data) {
                applyUpvoteResult(position, flag, data);
            }
        });
    }

    /**
     * 獲取當前點贊或由點贊轉為未點贊狀態  0-現在是未點贊，1-現在是點贊
     * 若本地點贊狀態有，則根據本地的點贊狀態獲取是由未點贊轉為點贊狀態
     * 若本地點贊狀態無，則根據服務端點贊狀態獲取是由未點贊轉為點贊狀態
     */
    private String getClickState(int position) {
        // The first local upvote entry with this row's id supplies the state; with no match or an
        // empty status the row's own click value is used, e.g. no entry and click "0" gives "0".
        String click = "";
        for (int i = 0; i < FinanceRepository.getInstance().getLocalUpvotes().size(); i++) {
            if (strategyList.get(position).getAnal_id().equals(FinanceRepository.getInstance().getLocalUpvotes().get(i).getId())) {
                click = FinanceRepository.getInstance().getLocalUpvotes().get(i).getStatus();
                break;
            }
        }
        if (click.equals("")) {
            click = strategyList.get(position).getClick();
        }
        return click;
    }

    /**
     * 切換至該頁時,刷新點贊狀態   根據原來列表的數據 和 最新存在本地的點贊狀態進行比較 來刷新
     */
    private void refreshUpvotes() {
        Drawable ic_upvote = null;
        if (strategyList != null && strategyList.size() > 0) {
            //檢查recyclerview中item的可見性,並find
            int firstVisible = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
            int lastVisible = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
            for (int i = 0; i < strategyList.size(); i++) {
                for (int j = 0; j < FinanceRepository.getInstance().getLocalUpvotes().size(); j++) {
                    if (strategyList.get(i).getAnal_id().equals(FinanceRepository.getInstance().getLocalUpvotes().get(j).getId())) {
                        if (!strategyList.get(i).getClick().equals(FinanceRepository.getInstance().getLocalUpvotes().get(j).getStatus())
                                || !strategyList.get(i).getFavour().equals(FinanceRepository.getInstance().getLocalUpvotes().get(j).getNum())) {
                            //若修改的點贊狀態為最新則 更改數據源 且 只刷新當前可見的條目,離屏的條目在重新綁定時會顯示最新狀態。
                            strategyList.get(i).setFavour(FinanceRepository.getInstance().getLocalUpvotes().get(j).getNum());
                            strategyList.get(i).setClick(FinanceRepository.getInstance().getLocalUpvotes().get(j).getStatus());
                            if (i >= firstVisible && i <= lastVisible) {
                                StrategyAnalystAdapter.ViewHolder holder = (StrategyAnalystAdapter.ViewHolder) recyclerView.findViewHolderForLayoutPosition(i);
                                if (strategyList.get(i).getClick().equals("1")) {
                                    ic_upvote = getResources().getDrawable(R.drawable.m218ic_click_checked);
                                    holder.tvUpvote.setTextColor(getResources().getColor(R.color.m218upvote_on));
                                } else {
                                    ic_upvote = getResources().getDrawable(R.drawable.m218ic_click_normal);
                                    holder.tvUpvote.setTextColor(getResources().getColor(R.color.m218upvote_off));
                                }
                                holder.tvUpvote.setText(strategyList.get(i).getFavour());
                                ic_upvote.setBounds(0, 0, DensityUtils.dpToPx(getActivity(), 20), DensityUtils.dpToPx(getActivity(), 20));
                                holder.tvUpvote.setCompoundDrawables(ic_upvote, null, null, null);
                            }
                            // Stops at the first matching entry that differs; matching entries
                            // that already agree let the inner loop go on.
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * 根據服務端點贊狀態更改當前頁面是否已點贊或者由點贊轉為未點贊狀態
     */
    public void applyUpvoteResult(int position, String updown, String responseCode) {
        Drawable ic_upvote = null;
        // A reply after onDestroyView finds the list unbound and its rows cleared.
        if (recyclerView == null) {
            return;
        }
        StrategyAnalystAdapter.ViewHolder holder = (StrategyAnalystAdapter.ViewHolder) recyclerView.findViewHolderForLayoutPosition(position);
        // A row scrolled off screen has no holder; its count then comes from the data row, which
        // the adapter shows when it binds the row again.
        String count = holder != null ? holder.tvUpvote.getText().toString() : strategyList.get(position).getFavour();
        if (responseCode.equals("1") && updown.equals("1")) {
            //點贊成功
            // The new count comes from the text shown in the holder when there is one.
            // Example: "12" becomes "13".
            count = adjustCount(count, true);
            if (holder != null) {
                ic_upvote = getResources().getDrawable(R.drawable.m218ic_click_checked);
                holder.tvUpvote.setTextColor(getResources().getColor(R.color.m218upvote_on));
                holder.tvUpvote.setText(count);
                ic_upvote.setBounds(0, 0, DensityUtils.dpToPx(getActivity(), 20), DensityUtils.dpToPx(getActivity(), 20));
                holder.tvUpvote.setCompoundDrawables(ic_upvote, null, null, null);
            }
            // Updating the row means a later rebind shows the new state, and saveLocalUpvote
            // records it for getClickState and refreshUpvotes.
            strategyList.get(position).setClick("1");
            strategyList.get(position).setFavour(count);
            saveLocalUpvote(position, count, "1");
        } else if (responseCode.equals("0") && updown.equals("2")) {
            //取消點贊
            count = adjustCount(count, false);
            if (holder != null) {
                ic_upvote = getResources().getDrawable(R.drawable.m218ic_click_normal);
                holder.tvUpvote.setTextColor(getResources().getColor(R.color.m218upvote_off));
                holder.tvUpvote.setText(count);
                ic_upvote.setBounds(0, 0, DensityUtils.dpToPx(getActivity(), 20), DensityUtils.dpToPx(getActivity(), 20));
                holder.tvUpvote.setCompoundDrawables(ic_upvote, null, null, null);
            }
            strategyList.get(position).setClick("0");
            strategyList.get(position).setFavour(count);
            saveLocalUpvote(position, count, "0");
        }
    }

    /**
     * 存儲本地點贊狀態
     */
    public void saveLocalUpvote(int position, String count, String state) {
        // Replaces the entry with this row's id, or adds one after the last entry is checked
        // without a match; with an empty local list the loop body never runs and nothing is
        // stored.
        FinanceRepository.getInstance().setCurrentIndex(1);
        for (int i = 0; i < FinanceRepository.getInstance().getLocalUpvotes().size(); i++) {
            if (strategyList.get(position).getAnal_id().equals(FinanceRepository.getInstance().getLocalUpvotes().get(i).getId())) {
                FinanceRepository.getInstance().updateLocalUpvote(new LocalUpvote(strategyList.get(position).getAnal_id(), state, count));
                break;
            }
            // Reaching the last entry means no earlier entry matched, since a match breaks out
            // first.
            if (i == FinanceRepository.getInstance().getLocalUpvotes().size() - 1) {
                if (!strategyList.get(position).getAnal_id().equals(FinanceRepository.getInstance().getLocalUpvotes().get(i).getId())) {
                    FinanceRepository.getInstance().addLocalUpvote(new LocalUpvote(strategyList.get(position).getAnal_id(), state, count));
                }
            }
        }
    }

    /**
     * 根據當前點贊狀態 改變點贊數,顯示在界面上
     * @param count   當前點贊計數
     * @param upSuccess 點贊狀態
     */
    public String adjustCount(String count, boolean upSuccess) {
        String newCount = null;
        if (upSuccess) {
            newCount = Integer.parseInt(count) + 1 + "";
        } else {
            newCount = (Integer.parseInt(count) > 0 ? Integer.parseInt(count) - 1 : 0) + "";
        }
        return newCount;
    }

    /**
     * Same replace-or-add pass as saveLocalUpvote per fetched row, using the server's click and
     * favour values; unlike there, an empty local list gets the row added directly, and later rows
     * then see a non-empty list.
     */
    public void syncLocalUpvotes(List<StrategyListResponse_1706.DataBean> data) {
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                if (FinanceRepository.getInstance().getLocalUpvotes().size() != 0) {
                    for (int j = 0; j < FinanceRepository.getInstance().getLocalUpvotes().size(); j++) {
                        if (data.get(i).getAnal_id().equals(FinanceRepository.getInstance().getLocalUpvotes().get(j).getId())) {
                            FinanceRepository.getInstance().updateLocalUpvote(new LocalUpvote(data.get(i).getAnal_id(), data.get(i).getClick(), data.get(i).getFavour()));
                            break;
                        }
                        if (j == FinanceRepository.getInstance().getLocalUpvotes().size() - 1) {
                            if (!data.get(i).getAnal_id().equals(FinanceRepository.getInstance().getLocalUpvotes().get(j).getId())) {
                                FinanceRepository.getInstance().addLocalUpvote(new LocalUpvote(data.get(i).getAnal_id(), data.get(i).getClick(), data.get(i).getFavour()));
                            }
                        }
                    }
                } else {
                    FinanceRepository.getInstance().addLocalUpvote(new LocalUpvote(data.get(i).getAnal_id(), data.get(i).getClick(), data.get(i).getFavour()));
                }
            }
        }
    }

    /**
     * 註銷Eventbus
     */
    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRefresh() {
        tv_nodata.setVisibility(View.GONE);
        if (strategyList == null){
            strategyList = new ArrayList<>();
        }
        if (strategyList.size() >0){
            strategyList.clear();
        }
        adapter.notifyDataSetChanged();
        loadStrategies(strategyType, stars);
        swipeLayout.setRefreshing(false);
    }

    @Override
    public void onDestroy() {
        // The receiver is kept across view rebuilds, so it is registered once per fragment
        // instance and released here.
        super.onDestroy();
        if (receiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets the bound view fields to null, which updateEmptyView and
        // applyUpvoteResult check for. Clearing the list below lets load's "already loaded" check
        // pass so a new view refetches.
        unbinder.unbind();
        // load sets the list up again once a new view exists.
        did_set = false;
        if (strategyList != null) {
            strategyList.clear();
        }
    }
}
