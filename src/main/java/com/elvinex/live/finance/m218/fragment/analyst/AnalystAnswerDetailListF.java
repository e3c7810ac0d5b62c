/*
 * Shows one analyst's answers, filtered by a type id, as a paged RecyclerView with pull-to-refresh
 * and a per-item collect toggle. Loading starts only once the view exists and the page is visible
 * to the user, so onViewCreated and setUserVisibleHint both try and whichever runs last succeeds.
 * Pages are fetched by cursor: lastId is "0" for the first page and then the id of the last loaded
 * answer. Each response lands in newAnswers and is appended to answers, which the adapter shows.
 * onDestroyView clears the adapter and the list so that responses arriving later do nothing.
 */
package com.elvinex.live.finance.m218.fragment.analyst;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.util.NavigationHelper;
import com.elvinex.live.finance.util.NetworkUtils;
import com.elvinex.live.finance.util.TimeUtils2;
import com.elvinex.live.finance.m151.login.UserPrefs;
import com.elvinex.live.finance.m151.ui.UserMessageLoginA;
import com.elvinex.live.finance.m218.adapter.AnswerDetailAdapter;
import com.elvinex.live.finance.m218.callback.PagedLoadCallback;
import com.elvinex.live.finance.m218.callback.TextCallback;
import com.elvinex.live.finance.m218.data_1706.AnswerDetailResponse_1706;
import com.elvinex.live.finance.strategy.tools.FinanceRepository;
import com.elvinex.live.finance.strategy.tools.FlagConverter;

import java.util.ArrayList;
import java.util.List;

public class AnalystAnswerDetailListF extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    Unbinder unbinder;
    @BindView(R.id.tv_no_data)
    TextView tvNoData;

    private AnswerDetailAdapter adapter;
    private List<AnswerDetailResponse_1706.DataBean> answers;

    /**
     * Holds only the most recent page; the scroll listener compares its size with totalCount to
     * decide whether another page may exist.
     */
    private List<AnswerDetailResponse_1706.DataBean> newAnswers;

    /**
     * Start at -1, so hasVisibleSpace returns false until both are set to positive values.
     */
    private int topOffset = -1;
    private int bottomOffset = -1;
    private boolean visibleToUser;
    private boolean viewCreated;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.m218analyst_detail_say_f, container, false);
        unbinder = ButterKnife.bind(this, view);
        viewCreated = true;
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        tvNoData.setVisibility(View.GONE);
        // Re-fetches from the first page on resume, but only when data exists, the page is visible
        // and there is room on screen.
        if(hasData() && hasVisibleSpace() && visibleToUser){
            onRefresh();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(getContext().getResources().getColor(R.color.primary2));
        loadFirstPage();

    }

    /**
     * Checks whether the screen is taller than both offsets together: screen 1920, top 200 and
     * bottom 300 leave 1420, which is positive, so the result is true.
     */
    private boolean hasVisibleSpace(){

        if(topOffset >0 && bottomOffset >0){
            int tempSpace = TimeUtils2.getScreenHeight(getActivity()) - bottomOffset - topOffset;
            return tempSpace >0;
        }
        return false;
    }

    private boolean hasData(){
        return answers != null && answers.size() > 0;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibleToUser = isVisibleToUser;
        // The pager can call this before onCreateView, so viewCreated gates the work. With no data
        // it loads the first page; otherwise it refreshes only when there is free screen space.
        if(isVisibleToUser && viewCreated){
            if(!hasData()){
                loadFirstPage();
                return;
            }
            if(hasVisibleSpace()){

                onRefresh();
            }
        }
    }

    private void loadFirstPage() {
        if (!viewCreated) {
            return;
        }
        if(!visibleToUser){
            return;
        }

        // Skips the load if a page is already shown, so a second call from the other entry point
        // does not append duplicates.
        if (hasData()) {
            return;
        }
        // setupList reads the arguments and the user id that the request below uses, so it must
        // run first.
        setupList();
        // do network operation here to load data and refresh ui
        lastId = "0";

        requestAnswers(userId, analystId, typeId, lastId);
    }

    private String lastId;

    private void setupList() {
        answers = new ArrayList<>();
        newAnswers = new ArrayList<>();
        userId = UserPrefs.getOpenid(getActivity());
        analystId = getArguments().getString("analystId");
        typeId = getArguments().getString("typeId");
        adapter = new AnswerDetailAdapter(getActivity(), answers);

        adapter.setOnItemClickListener(new AnswerDetailAdapter.OnItemClickListener() {
        });

        adapter.setOnCollectClickListener(new AnswerDetailAdapter.OnCollectClickListener() {
            @Override
            public void onCollectClick(int position) {
                // Toggling needs a login and a valid position. A logged-out tap opens the login
                // screen, and a logged-in tap with an out-of-range position does nothing.
                if(UserPrefs.isLoggedIn(getActivity()) && answers != null && answers.size() > position){
                    String toFlag = FlagConverter.toggleFlag(answers.get(position).getCollect_question());
                    toggleCollect(position, toFlag);
                } else if(!UserPrefs.isLoggedIn(getActivity())){
                    NavigationHelper.openActivity(getActivity(), UserMessageLoginA.class);
                }

            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                // Asks for the next page only when: the total is positive, the last page was not
                // empty, that page held at least totalCount items, the last row is visible, and
                // the network is up. The last condition compares the cursor with the last id, so
                // scrolling again before the list grows cannot send the same cursor twice.
                if(totalCount >0 && !noMoreData && newAnswers.size() >= totalCount && hasData() && lastVisiblePosition == answers.size()-1
                         && NetworkUtils.isNetworkAvailable(getActivity()) && !lastId.equals(answers.get(answers.size()-1).getId())){
                    lastId = answers.get(answers.size()-1).getId();
                    requestAnswers(userId, analystId, typeId, lastId);
                }
            }
        });
    }

    private int totalCount;
    private boolean noMoreData;
    private int lastVisiblePosition;
    private String userId;
    private String analystId, typeId;

    private void requestAnswers(String userId, String analystId, String typeId, String lastId){
        FinanceRepository.getInstance().fetchAnswerDetail(getActivity(), userId, analystId, typeId, lastId,
                new PagedLoadCallback<AnswerDetailResponse_1706.DataBean>() {
                    @Override
                    public void onSuccess(List<AnswerDetailResponse_1706.DataBean> datas, int curPageindex, int total) {
                        // Any of these is null once the view has been destroyed or before
                        // setupList runs; only the empty label is updated then.
                        if(adapter == null || datas == null || newAnswers == null){
                            if(tvNoData != null){
                                if(answers ==null || answers.size() ==0){
                                    tvNoData.setVisibility(View.VISIBLE);
                                } else{
                                    tvNoData.setVisibility(View.GONE);
                                }
                            }
                            return;
                        }
                        totalCount = total;
                        // An empty page marks the end, which stops further scroll-driven loads
                        // until a refresh resets the flag.
                        if(datas.size() ==0){
                            noMoreData = true;
                        } else{
                            noMoreData = false;
                        }
                        // Replaces the previous page rather than adding to it, so newAnswers
                        // always equals the latest response.
                        if(newAnswers.size() >0){
                            newAnswers.clear();
                        }
                        newAnswers.addAll(datas);
                        answers.addAll(newAnswers);
                        adapter.notifyDataSetChanged();
                        if (tvNoData != null) {
                            if(answers ==null || answers.size() ==0){
                                tvNoData.setVisibility(View.VISIBLE);
                            } else{
                                tvNoData.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // On failure the loaded rows stay on screen; the empty label is shown only
                        // if nothing was loaded.
                        if (tvNoData != null) {
                            if(answers ==null || answers.size() ==0){
                                tvNoData.setVisibility(View.VISIBLE);
                            } else{
                                tvNoData.setVisibility(View.GONE);
                            }
                        }
                    }
                });
    }
    private void toggleCollect(int position, String toFlag){
        // Reads the user id again because the login state may have changed since setupList ran.
        userId = UserPrefs.getOpenid(getActivity());
        FinanceRepository.getInstance().updateCollectStatus(getActivity(),userId, answers.get(position).getId(), toFlag, new TextCallback() {
            @Override
            public void onSuccess(String text) {
                updateCollectIcon(position, toFlag, text);
            }
        });
    }

    /**
     * Compares the requested flag with the server's reply. The icon is set to checked only when
     * both are "1", and to normal only for request "2" with reply "0". Any other pair leaves the
     * icon and the model unchanged.
     */
    private void updateCollectIcon(int position, String oriFalg, String newFlag){
        AnswerDetailAdapter.ViewHolder holder =(AnswerDetailAdapter.ViewHolder)recyclerView
                .findViewHolderForLayoutPosition(position);
        //位置调换后holder可能为null
        if(newFlag.equals("1") && oriFalg.equals("1")){
            if(holder != null){
                holder.collectIcon.setImageResource(R.drawable.m218ic_collect_checked);
            }
            // The model is updated even when the row has no holder, so the correct icon appears
            // when the row is bound again.
            answers.get(position).setCollect_question("1");
        } else if(newFlag.equals("0") && oriFalg.equals("2")) {
            if(holder != null){
                holder.collectIcon.setImageResource(R.drawable.m218ic_collect_normal);
            }
            answers.get(position).setCollect_question("0");
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        viewCreated = false;
        // Callbacks that return later see these nulls and skip updating the list.
        adapter = null;
        answers = null;
    }


    @Override
    public void onRefresh() {

        tvNoData.setVisibility(View.GONE);

        if(answers ==null){
            answers = new ArrayList<>();
        } else if(answers.size() >0){
            answers.clear();
        }
        // Clears the list on screen before the new first page arrives; the request below starts
        // again from cursor "0".
        adapter.notifyDataSetChanged();
        noMoreData = false;
        lastId = "0";
        requestAnswers(userId, analystId, typeId, lastId);
        // Stops the spinner right away instead of waiting for the response.
        swipeRefreshLayout.setRefreshing(false);
    }
}
