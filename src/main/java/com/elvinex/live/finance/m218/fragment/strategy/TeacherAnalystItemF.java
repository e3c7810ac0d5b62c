/*
 * Shows a pull-to-refresh, paged list of analysts for one strategy type, filtered by a star level
 * picked from a row of radio buttons. Loading starts only once the fragment is both visible and
 * has a view. Building the radio row then checks the first button, and that button's change
 * listener makes the first request for page "0". Each reply is appended to the shown list and
 * copied into a shared upvote cache held by FinanceRepository. Upvote and collect replies, and
 * cache syncs, patch both the data rows and any row holders on screen. An event-bus message syncs
 * rows from that cache when the repository's current index is 1.
 */
package com.elvinex.live.finance.m218.fragment.strategy;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.elvinex.live.finance.util.NetworkUtils;
import com.elvinex.live.finance.m151.login.UserPrefs;
import com.elvinex.live.finance.m151.ui.UserMessageLoginA;
import com.elvinex.live.finance.analyst.adapter.StrategyAdapter2;
import com.elvinex.live.finance.m218.callback.PagedLoadCallback;
import com.elvinex.live.finance.m218.callback.TextCallback;
import com.elvinex.live.finance.m218.data_1706.LocalUpvote;
import com.elvinex.live.finance.m218.data_1706.MessageEvent;
import com.elvinex.live.finance.m218.data_1706.TeacherListResponse_1706;
import com.elvinex.live.finance.strategy.tools.FinanceRepository;
import com.elvinex.live.finance.strategy.tools.FlagConverter;
import com.elvinex.live.finance.m218.ui.AnalystDetailA;
import com.elvinex.live.finance.m218.ui.AnalystHomepageA;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TeacherAnalystItemF extends AppCompatFragment implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_container)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.tv_no_data)
    TextView tv_nodata;
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.tag)
    TextView tag;
    View rootView;
    Unbinder unbinder;

    private int strategyPosition;
    private String strategyTitle;
    private StrategyAdapter2 adapter;
    /**
     * Rows the adapter shows, grown page by page. Cleared on refresh, on a new star filter and
     * when the view is destroyed.
     */
    private List<TeacherListResponse_1706.DataBean> teachers;
    /**
     * Holds only the most recent page, because each successful load clears it before adding the
     * new rows. The scroll listener compares its size with totalCount.
     */
    private List<TeacherListResponse_1706.DataBean> loadedItems;

    /**
     * Always null, so the BitmapDrawable built from it has no image and the star radio buttons
     * show only their text.
     */
    final Bitmap placeholderBitmap = null;
    /**
     * loadIfVisible needs both visibleToUser and viewCreated, so whichever of setUserVisibleHint
     * and view creation comes last starts the first load.
     */
    private boolean visibleToUser;
    private boolean viewCreated;
    /**
     * lastPage is the page marker of the latest request, "0" for the first page. The scroll
     * listener skips a request when the last row's page equals it, so one page is not asked for
     * twice in a row.
     */
    private String lastPage, userId;
    /**
     * Total reported by the latest reply. It stays 0 until a reply arrives, which keeps the scroll
     * listener from paging.
     */
    private int totalCount;
    /**
     * Set when a reply carries no rows, which stops further paging until a refresh or a new star
     * filter clears it.
     */
    private boolean noMoreData;
    private String strategyType;
    /**
     * Star value of the checked radio button, sent with each request; null until a button is first
     * checked.
     */
    private String starFilter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.m218analyst_strategy_item_f, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        viewCreated = true;
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The fragment must be created with arguments carrying these three keys; with no arguments
        // bundle is null and getInt throws a NullPointerException.
        Bundle bundle = getArguments();
        strategyPosition = bundle.getInt("ANALYST_STRATEGY_POSITION");
        strategyTitle = bundle.getString("ANALYST_STRATEGY_TITLE");
        strategyType = bundle.getString("ANALYST_STRATEGY_TYPE");
        // Covers the order where the fragment became visible before its view existed.
        loadIfVisible();
    }

    @Override
    public void onStart() {
        super.onStart();
        //注册事件总线
        EventBus.getDefault().register(this);
    }

    /**
     * Runs on the main thread because it changes row views. Only page "2" events, with a non-empty
     * list and a current index of 1, cause a sync. The index is then set to 0, so the same event
     * does nothing more until the index is set to 1 again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMessage(MessageEvent event) {
        if (event.getPage().equals("2")) {
            if (teachers != null && teachers.size() > 0 && FinanceRepository.getInstance().getCurrentIndex() == 1) {
                refreshVisibleItems();
                FinanceRepository.getInstance().setCurrentIndex(0);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            //相当于Fragment的onResume
            visibleToUser = true;
        } else {
            //相当于Fragment的onPause
            visibleToUser = false;
        }
        // Runs on every visibility change, but loadIfVisible acts only while the list is empty, so
        // returning to a loaded page does not reload it.
        loadIfVisible();
    }

    private void loadIfVisible() {
        // A null or empty list is the signal to build the views. onDestroyView clears the list so
        // this fires again for a new view.
        if (visibleToUser && viewCreated && (teachers == null || teachers.size() <= 0)) {
            lastPage = "0";
            initViews();
        }
    }

    /**
     * Builds fresh lists, the adapter and its click handlers, the paging scroll listener and the
     * star filter row. It makes no request itself; the first load comes from checking the first
     * radio button at the end.
     */
    private void initViews() {
        teachers = new ArrayList<>();
        loadedItems = new ArrayList<>();
        tv_nodata.setText(getHostActivity().getResources().getString(R.string.no_data_analyst));
        tag.setVisibility(View.VISIBLE);

        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeColors(getHostActivity().getResources().getColor(R.color.primary2));

        // The adapter is handed teachers, and the changes to that list further down are followed
        // by notifyDataSetChanged.
        adapter = new StrategyAdapter2(getHostActivity(), teachers);
        adapter.setOnItemClickListener(new StrategyAdapter2.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                Intent intent = new Intent(getActivity(), AnalystHomepageA.class);
                Bundle bundle = new Bundle();
                // Positions are indexes into teachers, so the list must still hold the tapped row.
                bundle.putString("anal_id", teachers.get(position).getAnal_id());
                bundle.putString("goodAt", teachers.get(position).getTypelist());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        adapter.setOnCollectClickListener(new StrategyAdapter2.OnCollectClickListener() {
            @Override
            public void onClick(int position) {
                // A logged-in tap on a position past the end of the list does nothing. A
                // logged-out tap opens the login screen instead.
                if (UserPrefs.isLoggedIn(getActivity()) && teachers != null && teachers.size() > position) {
                    toggleCollect(position, FlagConverter.toggleFlag(teachers.get(position).getCollect_strategy()));
                } else if (!UserPrefs.isLoggedIn(getActivity())) {
                    NavigationHelper.openActivity(getActivity(), UserMessageLoginA.class);
                }
            }
        });
        adapter.setOnUpvoteClickListener(new StrategyAdapter2.OnUpvoteClickListener() {
            @Override
            public void onClick(int position) {
                if (UserPrefs.isLoggedIn(getActivity())) {
                    // The new state toggles the cached status when the shared cache has one,
                    // otherwise the row's own click value.
                    submitVote(position, FlagConverter.toggleFlag(getUpvoteStatus(position)));
                } else if (!UserPrefs.isLoggedIn(getActivity())) {
                    NavigationHelper.openActivity(getActivity(), UserMessageLoginA.class);
                }
            }
        });
        adapter.setOnAskClickListener(new StrategyAdapter2.OnAskClickListener() {
            @Override
            public void onClick(int position) {
                Bundle bundle = new Bundle();
                bundle.putString("anal_id", teachers.get(position).getAnal_id());
                // Ask and strategy taps open the same detail screen and differ only in the type
                // value.
                bundle.putString("type", "answer");
                bundle.putString("selectType", "");
                bundle.putInt("select", 0);
                NavigationHelper.openActivity(getActivity(), bundle, AnalystDetailA.class);
            }
        });
        adapter.setOnStrategyClickListener(new StrategyAdapter2.OnStrategyClickListener() {
            @Override
            public void onClick(int position) {
                Bundle bundle = new Bundle();
                bundle.putString("anal_id", teachers.get(position).getAnal_id());
                bundle.putString("type", "strategy");
                bundle.putString("selectType", "");
                bundle.putInt("select", 0);
                NavigationHelper.openActivity(getActivity(), bundle, AnalystDetailA.class);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getHostActivity()));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The cast holds because the layout manager set just above is a
                // LinearLayoutManager.
                int lastVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                // Paging needs a known total, the latest page to be at least that size, and the
                // last row in view. Example: totalCount 10, a page of 10 rows and row 9 of 10
                // visible passes. The last row's page marker then becomes lastPage and is
                // requested.
                if (totalCount > 0 && loadedItems.size() >= totalCount
                        && lastVisibleItem == teachers.size() - 1) {
                    //滑到底部时加载下一页
                    if (NetworkUtils.isNetworkAvailable(getActivity()) && !noMoreData && teachers.size() > 0 && !teachers.get(teachers.size() - 1).getPage().equals(lastPage)) {
                        lastPage = teachers.get(teachers.size() - 1).getPage();
                        loadTeachers(strategyType, starFilter, lastPage);
                    }
                }
            }
        });
        if (TeacherAnalystF.starsList.size() >= 0) {
            RadioButton[] radioButtons = new RadioButton[TeacherAnalystF.starsList.size()];
            radioGroup.removeAllViews();
            for (int i = 0; i < TeacherAnalystF.starsList.size(); i++) {
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                radioButtons[i] = new RadioButton(getHostActivity());
                radioButtons[i].setLayoutParams(params);
                // Each button's id is its list index, so the checked id in the listener maps
                // straight to a starsList entry.
                radioButtons[i].setId(i);
                radioButtons[i].setButtonDrawable(new BitmapDrawable(placeholderBitmap));
                radioButtons[i].setText(TeacherAnalystF.starsList.get(i).getName());
                radioButtons[i].setTextSize(14);
                radioButtons[i].setTextColor(getHostActivity().getResources().getColor(R.color.m218upvote_off));
                // Padding values are in pixels.
                radioButtons[i].setPadding(10, 0, 10, 0);
                radioButtons[i].setGravity(Gravity.CENTER);
                radioGroup.addView(radioButtons[i], i);
            }
            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                    // Recolors every button on each change: the checked one gets the selected
                    // color and starts a load, the rest get the unselected color.
                    for (int i = 0; i < TeacherAnalystF.starsList.size(); i++) {
                        if (radioButtons[i].getId() == checkedId) {
                            radioButtons[i].setTextColor(getHostActivity().getResources().getColor(R.color.m000btn_bg));
                            starFilter = TeacherAnalystF.starsList.get(i).getStar();
                            if (teachers == null) {
                                teachers = new ArrayList<TeacherListResponse_1706.DataBean>();
                            }
                            if (teachers.size() > 0) {
                                // The old filter's rows are removed before the request, so they
                                // never mix with the new filter's rows.
                                teachers.clear();
                            }
                            tv_nodata.setVisibility(View.GONE);
                            adapter.notifyDataSetChanged();
                            // The new star filter loads from the first page, as a refresh does.
                            noMoreData = false;
                            lastPage = "0";
                            loadTeachers(strategyType, starFilter, lastPage);
                        } else {
                            radioButtons[i].setTextColor(getHostActivity().getResources().getColor(R.color.m218upvote_off));
                        }
                    }
                }
            });
            if (TeacherAnalystF.starsList.size() > 0) {
                // Checking the first button fires onCheckedChanged, which makes the first request.
                // With an empty starsList no request is made.
                radioButtons[0].setChecked(true);
            }
        }
    }

    /**
     * Reads the user id fresh on each call, asks FinanceRepository for one page and appends the
     * reply to teachers. Both success and error end in updateEmptyView, so the empty message
     * matches whatever rows are present.
     */
    private void loadTeachers(String strategyType, String star, String lastPage) {
        userId = UserPrefs.getOpenid(getActivity());
        FinanceRepository.getInstance().fetchTeacherList(getHostActivity(), userId, strategyType, star, lastPage, new PagedLoadCallback<TeacherListResponse_1706.DataBean>() {
            @Override
            public void onSuccess(List<TeacherListResponse_1706.DataBean> strategies, int currentCount, int totalCount) {
                // A null strategies list skips the append but still updates the empty view.
                if (strategies != null && adapter != null && loadedItems != null) {
                    // Qualified with this because the callback parameter of the same name shadows
                    // the field.
                    TeacherAnalystItemF.this.totalCount = totalCount;
                    if (strategies.size() == 0) {
                        noMoreData = true;
                    } else {
                        noMoreData = false;
                    }
                    // Caching runs before the append. The shared cache therefore takes this
                    // reply's status and count for every analyst on the page, replacing older
                    // cached values.
                    cacheLocalUpvotes(strategies);
                    if (loadedItems.size() > 0) {
                        loadedItems.clear();
                    }
                    loadedItems.addAll(strategies);
                    // teachers accumulates while loadedItems keeps only this page. Example: pages
                    // of 10 and then 4 rows leave teachers at 14 and loadedItems at 4.
                    teachers.addAll(loadedItems);
                    // This fragment sets the index to 2 after every load and every saved vote;
                    // handleMessage acts only when it is 1.
                    FinanceRepository.getInstance().setCurrentIndex(2);
                    if (teachers.size() > 0) {
                        adapter.notifyDataSetChanged();
                    }
                }
                updateEmptyView();
            }

            @Override
            public void onError(Throwable e) {
                updateEmptyView();
            }
        });
    }


    /**
     * Checks tv_nodata for null because replies can arrive after unbind has cleared the bound
     * views.
     */
    private void updateEmptyView() {
        if (tv_nodata != null) {
            if (teachers == null || teachers.size() == 0) {
                tv_nodata.setVisibility(View.VISIBLE);
            } else {
                tv_nodata.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sends the toggled upvote flag and hands the reply text to updateUpvoteView, which checks the
     * reply against the flag sent.
     */
    private void submitVote(int position, final String flag) {
        userId = UserPrefs.getOpenid(getActivity());
        FinanceRepository.getInstance().setCollectFlag(getActivity(), userId, teachers.get(position).getAnal_id(), flag, new TextCallback() {
            @Override
            public void onSuccess(String response) {
                updateUpvoteView(position, flag, response);
            }
        });
    }

    private void toggleCollect(int position, final String flag) {
        userId = UserPrefs.getOpenid(getActivity());
        // Analysts of type "2" go through toggleCollectStatus and all others through
        // setCollectStatus. Both replies end in updateCollectIcon.
        if (teachers.get(position).getAnal_type().equals("2")) {
            FinanceRepository.getInstance().toggleCollectStatus(getActivity(), userId, teachers.get(position).getAnal_id(), flag, new TextCallback() {
                @Override
                public void onSuccess(String response) {
                    updateCollectIcon(position, flag, response);
                }
            });
        } else {
            FinanceRepository.getInstance().setCollectStatus(getActivity(), userId, teachers.get(position).getAnal_id(), flag, new TextCallback() {
                @Override
                public void onSuccess(String response) {
                    updateCollectIcon(position, flag, response);
                }
            });
        }
    }

    /**
     * Accepts only two pairings of reply and flag. Reply "1" with flag "1" adds one vote, and
     * reply "0" with flag "2" removes one; any other reply leaves the row and the cache unchanged.
     * An accepted change is written to the holder on screen if there is one, to the data row and
     * to the shared cache.
     */
    private void updateUpvoteView(int position, String flag, String request) {
        // A reply after onDestroyView finds the list unbound and its rows cleared.
        if (recyclerView == null) {
            return;
        }
        StrategyAdapter2.ViewHolder holder = (StrategyAdapter2.ViewHolder) recyclerView.findViewHolderForLayoutPosition(position);
        // A row scrolled off screen has no holder; its count then comes from the data row, which
        // the adapter shows when it binds the row again.
        String count = holder != null ? holder.upvoteCount.getText().toString() : teachers.get(position).getFavour();
        if (request.equals("1") && flag.equals("1")) {
            // The count is adjusted from the text currently shown when there is one.
            count = adjustCount(count, true);
            if (holder != null) {
                Drawable drawableTop = getResources().getDrawable(R.drawable.m218ic_click_checked);
                holder.upvoteCount.setTextColor(getResources().getColor(R.color.m218upvote_on));
                holder.upvoteCount.setText(count);
                // Bounds must be set before setCompoundDrawables, which uses them; the icon is
                // 20dp square converted to pixels.
                drawableTop.setBounds(0, 0, DensityUtils.dpToPx(getActivity(), 20.0F), DensityUtils.dpToPx(getActivity(), 20.0F));
                holder.upvoteCount.setCompoundDrawables(drawableTop, null, null, null);
            }
            teachers.get(position).setClick("1");
            teachers.get(position).setFavour(count);
            // Saving to the cache keeps getUpvoteStatus and refreshVisibleItems in step with this
            // change.
            saveLocalUpvote(position, count, "1");
        } else if (request.equals("0") && flag.equals("2")) {
            count = adjustCount(count, false);
            if (holder != null) {
                Drawable drawableTop = getResources().getDrawable(R.drawable.m218ic_click_normal);
                holder.upvoteCount.setTextColor(getResources().getColor(R.color.m218upvote_off));
                holder.upvoteCount.setText(count);
                drawableTop.setBounds(0, 0, DensityUtils.dpToPx(getActivity(), 20.0F), DensityUtils.dpToPx(getActivity(), 20.0F));
                holder.upvoteCount.setCompoundDrawables(drawableTop, null, null, null);
            }
            teachers.get(position).setClick("0");
            teachers.get(position).setFavour(count);
            saveLocalUpvote(position, count, "0");
        }
    }

    /**
     * Sets the current index to 2, then updates the cached entry whose id matches this row's
     * analyst. If the scan reaches the last entry without a match, it adds a new entry instead.
     * Example: cache ids A and B with row id C: neither matches, and at the last index C is added.
     * With an empty cache the loop body never runs and nothing is saved.
     */
    public void saveLocalUpvote(int position, String num, String status) {
        FinanceRepository.getInstance().setCurrentIndex(2);
        for (int i = 0; i < FinanceRepository.getInstance().getLocalUpvotes().size(); i++) {
            if (teachers.get(position).getAnal_id().equals(FinanceRepository.getInstance().getLocalUpvotes().get(i).getId())) {
                FinanceRepository.getInstance().updateLocalUpvote(new LocalUpvote(teachers.get(position).getAnal_id(), status, num));
                break;
            } else if (i == FinanceRepository.getInstance().getLocalUpvotes().size() - 1 && !teachers.get(position).getAnal_id().equals(FinanceRepository.getInstance().getLocalUpvotes().get(i).getId())) {
                FinanceRepository.getInstance().addLocalUpvote(new LocalUpvote(teachers.get(position).getAnal_id(), status, num));
            }
        }
    }

    /**
     * Uses the same reply pairings as updateUpvoteView. "1" with flag "1" marks the row collected
     * and "0" with flag "2" unmarks it; the holder icon changes only when the row is on screen.
     */
    private void updateCollectIcon(int position, String flag, String request) {
        if (recyclerView == null) {
            return;
        }
        StrategyAdapter2.ViewHolder holder = (StrategyAdapter2.ViewHolder) recyclerView.findViewHolderForLayoutPosition(position);
        if (request.equals("1") && flag.equals("1")) {
            if (holder != null) {
                holder.collectIcon.setImageResource(R.drawable.m218ic_collect_checked);
            }
            teachers.get(position).setCollect_strategy("1");
        } else if (request.equals("0") && flag.equals("2")) {
            if (holder != null) {
                holder.collectIcon.setImageResource(R.drawable.m218ic_collect_normal);
            }
            teachers.get(position).setCollect_strategy("0");
        }
    }

    /**
     * Copies each row's status and count into the shared cache, updating a matching id or adding a
     * new entry. The parameter shadows the field, so only the new page is processed. The
     * empty-cache branch is needed because the inner loop adds only at a last index, which an
     * empty cache never has. Example: empty cache, rows A and B: A goes in through the else
     * branch, then B fails to match A at the last index and is added.
     */
    public void cacheLocalUpvotes(List<TeacherListResponse_1706.DataBean> teachers) {
        if (teachers != null) {
            for (int i = 0; i < teachers.size(); i++) {
                if (FinanceRepository.getInstance().getLocalUpvotes().size() != 0) {
                    for (int u = 0; u < FinanceRepository.getInstance().getLocalUpvotes().size(); u++) {
                        if (teachers.get(i).getAnal_id().equals(FinanceRepository.getInstance().getLocalUpvotes().get(u).getId())) {
                            FinanceRepository.getInstance().updateLocalUpvote(new LocalUpvote(teachers.get(i).getAnal_id(), teachers.get(i).getClick(), teachers.get(i).getFavour()));
                            break;
                        } else if (u == FinanceRepository.getInstance().getLocalUpvotes().size() - 1 && !teachers.get(i).getAnal_id().equals(FinanceRepository.getInstance().getLocalUpvotes().get(u).getId())) {
                            FinanceRepository.getInstance().addLocalUpvote(new LocalUpvote(teachers.get(i).getAnal_id(), teachers.get(i).getClick(), teachers.get(i).getFavour()));
                        }
                    }
                } else {
                    FinanceRepository.getInstance().addLocalUpvote(new LocalUpvote(teachers.get(i).getAnal_id(), teachers.get(i).getClick(), teachers.get(i).getFavour()));
                }
            }
        }
    }

    /**
     * Prefers the cached status for this analyst and falls back to the row's click value when the
     * cache yields none.
     */
    private String getUpvoteStatus(int position) {
        String status = "";
        for (int i = 0; i < FinanceRepository.getInstance().getLocalUpvotes().size(); i++) {
            if (teachers.get(position).getAnal_id().equals(FinanceRepository.getInstance().getLocalUpvotes().get(i).getId())) {
                status = FinanceRepository.getInstance().getLocalUpvotes().get(i).getStatus();
                break;
            }
        }
        if (status.equals("")) {
            status = teachers.get(position).getClick();
        }
        return status;
    }

    /**
     * Copies the cached status and count into every row whose values differ from its cache entry;
     * rows that already match are left alone. Changed rows between the first and last visible
     * positions are also repainted at once.
     */
    private void refreshVisibleItems() {
        if (teachers != null && teachers.size() > 0) {
            int first = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
            int end = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
            for (int position = 0; position < teachers.size(); position++) {
                for (int j = 0; j < FinanceRepository.getInstance().getLocalUpvotes().size(); j++) {
                    if (teachers.get(position).getAnal_id().equals(FinanceRepository.getInstance().getLocalUpvotes().get(j).getId())
                            && !(teachers.get(position).getClick().equals(FinanceRepository.getInstance().getLocalUpvotes().get(j).getStatus())
                            && teachers.get(position).getFavour().equals(FinanceRepository.getInstance().getLocalUpvotes().get(j).getNum()))) {
                        teachers.get(position).setFavour(FinanceRepository.getInstance().getLocalUpvotes().get(j).getNum());
                        teachers.get(position).setClick(FinanceRepository.getInstance().getLocalUpvotes().get(j).getStatus());
                        if (position >= first && position <= end) {
                            StrategyAdapter2.ViewHolder holder = (StrategyAdapter2.ViewHolder) recyclerView.findViewHolderForLayoutPosition(position);
                            Drawable drawableTop;
                            if (teachers.get(position).getClick().equals("1")) {
                                drawableTop = getResources().getDrawable(R.drawable.m218ic_click_checked);
                                holder.upvoteCount.setTextColor(getResources().getColor(R.color.m218upvote_on));
                            } else {
                                drawableTop = getResources().getDrawable(R.drawable.m218ic_click_normal);
                                holder.upvoteCount.setTextColor(getResources().getColor(R.color.m218upvote_off));
                            }
                            holder.upvoteCount.setText(teachers.get(position).getFavour());
                            drawableTop.setBounds(0, 0, DensityUtils.dpToPx(getActivity(), 20.0F), DensityUtils.dpToPx(getActivity(), 20.0F));
                            holder.upvoteCount.setCompoundDrawables(drawableTop, null, null, null);
                        }
                        // Stops at the first differing match for this row and moves on to the next
                        // row.
                        break;
                    }
                }
            }
        }
    }

    /**
     * Adds one when flag is true; otherwise subtracts one but never goes below zero. Example: "5"
     * gives "6" or "4", and "0" decremented stays "0". A non-numeric string makes Integer.parseInt
     * throw NumberFormatException.
     */
    public String adjustCount(String num, boolean flag) {
        if (flag) {
            return (Integer.parseInt(num) + 1) + "";
        } else {
            return (Integer.parseInt(num) > 0 ? Integer.parseInt(num) - 1 : 0) + "";
        }
    }


    /**
     * Resets paging the same way a new star filter does, then reloads page "0" with the current
     * filter.
     */
    @Override
    public void onRefresh() {
        tv_nodata.setVisibility(View.GONE);
        if (teachers == null) {
            teachers = new ArrayList<TeacherListResponse_1706.DataBean>();
        }
        if (teachers.size() > 0) {
            teachers.clear();
        }
        adapter.notifyDataSetChanged();
        noMoreData = false;
        lastPage = "0";
        loadTeachers(strategyType, starFilter, lastPage);
        // The spinner is turned off right after loadTeachers returns, not from the reply callback.
        swipeLayout.setRefreshing(false);
    }

    @Override
    public void onStop() {
        super.onStop();
        //注销事件总线
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound views, which is why the reply handlers check recyclerView and
        // tv_nodata for null.
        unbinder.unbind();
        // loadIfVisible sets the list up again once a new view exists.
        viewCreated = false;
        // Emptying the list lets loadIfVisible pass its empty-list check when the view comes back.
        if (teachers != null) {
            teachers.clear();
        }
    }
}
