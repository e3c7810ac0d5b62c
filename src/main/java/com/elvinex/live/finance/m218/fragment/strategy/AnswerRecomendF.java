/*
 * Shows a single, unpaged list of recommended analyst answers, loaded only once the fragment is
 * both visible and has a view. loadRecommend fetches the list through FinanceRepository, replaces
 * dataList's contents with it and toggles the progress bar and empty-state text. Pull-to-refresh
 * clears the rows and reloads; tapping a row opens AnalystDetailA for that row's analyst. Because
 * onDestroyView drops dataList, a recreated view loads again from scratch.
 */
package com.elvinex.live.finance.m218.fragment.strategy;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.m000.ui.AppCompatFragment;
import com.elvinex.live.finance.m151.login.UserPrefs;
import com.elvinex.live.finance.m218.adapter.AnswerRecommendAdapter;
import com.elvinex.live.finance.m218.callback.PagedLoadCallback;
import com.elvinex.live.finance.m218.data_1706.AnswerRecomendResponse_1706;
import com.elvinex.live.finance.strategy.tools.FinanceRepository;
import com.elvinex.live.finance.m218.ui.AnalystDetailA;

import java.util.ArrayList;
import java.util.List;

/**
 * 回答
 */

public class AnswerRecomendF extends AppCompatFragment implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_container)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.tv_no_data)
    TextView tv_nodata;
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.pb)
    ProgressBar pb;

    Unbinder binding;

    private AnswerRecommendAdapter adapter;
    private List<AnswerRecomendResponse_1706.DataBean> dataList;
    /**
     * Both flags must be true before initAndLoad does anything; whichever of setUserVisibleHint
     * and onCreateView comes later starts the load.
     */
    private boolean userVisible;
    private boolean viewCreated;

    private String userId;

    View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.m218analyst_answer_recommend_f, container, false);
        binding = ButterKnife.bind(this, rootView);
        viewCreated = true;
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        initAndLoad();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        // Called on every visibility change; initAndLoad itself filters out the invisible,
        // view-less and already-loaded cases.
        initAndLoad();
    }

    private void initAndLoad() {
        if (!(userVisible && viewCreated)) {
            return;
        }
        //避免重复加载
        if ((dataList != null && dataList.size() > 0)) {
            return;
        }
        setupList();
        pb.setVisibility(View.VISIBLE);
        loadRecommend();
    }

    private void setupList() {
        // Always starts with a new list; the adapter is built on this same list object, which
        // loadRecommend then fills in place.
        dataList = new ArrayList<>();
        tv_nodata.setText(getHostActivity().getResources().getString(R.string.no_data_analyst));
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeColors(getHostActivity().getResources().getColor(R.color.primary2));
        adapter = new AnswerRecommendAdapter(getActivity(), dataList);
        adapter.setOnItemClickListener(new AnswerRecommendAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(getActivity(), AnalystDetailA.class);
                Bundle mBundle = new Bundle();
                // The row's analyst id goes to AnalystDetailA with the same extras that the answer
                // list uses.
                mBundle.putString("anal_id", dataList.get(position).getAnal_id());
                mBundle.putString("type", "answer");
                mBundle.putString("selectType", "");
                mBundle.putInt("select", 0);
                intent.putExtras(mBundle);
                startActivity(intent);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getHostActivity()));
        recyclerView.setAdapter(adapter);
    }

    private void loadRecommend() {
        userId = UserPrefs.getOpenid(getActivity());
        FinanceRepository.getInstance().fetchAnswerRecommend(
                getHostActivity(), userId, new PagedLoadCallback<AnswerRecomendResponse_1706.DataBean>() {
                    @Override
                    public void onSuccess(List<AnswerRecomendResponse_1706.DataBean> list, int totalCount, int pageSize) {
                        // A null tv_nodata means the views were unbound by onDestroyView, so the
                        // response is dropped.
                        if (tv_nodata == null) {
                            return;
                        }
                        // 数据返回
                        if (list != null && adapter != null) {
                            // dataList is null after onDestroyView, so it is created again before
                            // being filled.
                            if (dataList == null) {
                                dataList = new ArrayList<>();
                            }
                            // Contents are replaced, not appended, because this list is not paged.
                            if (dataList.size() > 0) {
                                dataList.clear();
                            }
                            dataList.addAll(list);
                            adapter.notifyDataSetChanged();
                        }
                        // Runs even when the list is null, so the empty text follows whatever
                        // dataList holds.
                        if (dataList == null || dataList.size() == 0) {
                            tv_nodata.setVisibility(View.VISIBLE);
                        } else {
                            tv_nodata.setVisibility(View.GONE);
                        }
                        pb.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Throwable error) {
                        // Each view is null-checked separately, since the error may arrive after
                        // unbind.
                        if (tv_nodata != null) {
                            if (dataList == null || dataList.size() == 0) {
                                tv_nodata.setVisibility(View.VISIBLE);
                            } else {
                                tv_nodata.setVisibility(View.GONE);
                            }
                        }
                        if (pb != null) {
                            pb.setVisibility(View.GONE);
                        }
                    }
                });
    }

    @Override
    public void onRefresh() {
        // The empty text is hidden while reloading and shown again by the callback if nothing came
        // back.
        tv_nodata.setVisibility(View.GONE);
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        if (dataList.size() > 0) {
            dataList.clear();
        }
        adapter.notifyDataSetChanged();
        pb.setVisibility(View.VISIBLE);
        loadRecommend();
        // The swipe spinner is hidden at once; the progress bar shows the load instead.
        swipeLayout.setRefreshing(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding.unbind();
        viewCreated = false;
        // Dropping the list makes initAndLoad fetch again when the view is recreated.
        dataList = null;
    }

}
