/*
 * Shows one type of an analyst's strategy notes as a paged list; each row has the formatted create
 * time and the content. requestStrategies is the only path to the server. The first load and a
 * pull refresh ask for page 1 and replace the rows, while the scroll listener asks for page + 1
 * and appends. page, hasMore and loading carry the paging state between the scroll listener and
 * the callback, and a null adapter marks that the view is gone.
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

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.m218.callback.ListLoadCallback;
import com.elvinex.live.finance.m218.data_1706.AnalystInfoListResponse_1706;
import com.elvinex.live.finance.strategy.tools.FinanceRepository;
import com.elvinex.live.finance.util.NetworkUtils;
import com.elvinex.live.finance.util.TimeUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * One strategy tab of AnalystDetailA: the analyst's strategies of one type (args analystId,
 * typeId), a page at a time, refreshed by pull and extended when the last row shows.
 */
public class AnalystStrategyDetailListF extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Sent as a string because the repository call takes both page and size as strings.
     */
    private static final String PAGE_SIZE = "10";

    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView tvNoData;

    /**
     * Kept across reloads and read directly by the adapter, so every change must be followed by
     * notifyDataSetChanged.
     */
    private final List<AnalystInfoListResponse_1706.DataBean> strategies = new ArrayList<>();
    private StrategyListAdapter adapter;
    private String analystId, typeId;
    /**
     * The last page that loaded. It moves only in onSuccess, so after a failed request the next
     * scroll asks for the same next page again.
     */
    private int page = 1;
    private boolean hasMore;
    /**
     * True while a request is out. The scroll listener checks it, so a burst of scroll events at
     * the end of the list does not send the same page twice.
     */
    private boolean loading;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.m218analyst_detail_say_f, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        tvNoData = (TextView) view.findViewById(R.id.tv_no_data);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        analystId = getArguments().getString("analystId");
        typeId = getArguments().getString("typeId");
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(getContext().getResources().getColor(R.color.primary2));
        adapter = new StrategyListAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Loads more only when the server reported more, no request is out, the list is
                // not empty and its last row is on screen. For example, with 10 rows the last
                // visible position must be 9, and after page 1 this asks for page 2.
                if (hasMore && !loading && strategies.size() > 0
                        && layoutManager.findLastVisibleItemPosition() == strategies.size() - 1
                        && NetworkUtils.isNetworkAvailable(getActivity())) {
                    requestStrategies(page + 1);
                }
            }
        });
        requestStrategies(1);
    }

    private void requestStrategies(final int toPage) {
        loading = true;
        // Passes the page as a string, the fixed size, then typeId and analystId from the
        // arguments; the buy value in the reply is not used.
        FinanceRepository.getInstance().fetchAnalystInfoList(getActivity(), String.valueOf(toPage), PAGE_SIZE, typeId, analystId,
                new ListLoadCallback<AnalystInfoListResponse_1706.DataBean>() {
                    @Override
                    public void onSuccess(List<AnalystInfoListResponse_1706.DataBean> data, int more, String buy) {
                        loading = false;
                        // The view was destroyed while the request was out, so the result is
                        // dropped. loading has already been cleared above, so a later request is
                        // not blocked.
                        if (adapter == null) {
                            return;
                        }
                        // Page 1 replaces the rows so a refresh does not show old and new rows
                        // together; later pages append.
                        if (toPage == 1) {
                            strategies.clear();
                        }
                        page = toPage;
                        // Any value other than 1 stops further paging.
                        hasMore = more == 1;
                        strategies.addAll(data);
                        adapter.notifyDataSetChanged();
                        showNoData();
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Keeps the current rows and page; the empty text appears only if no rows
                        // have loaded.
                        loading = false;
                        showNoData();
                    }
                });
    }

    private void showNoData() {
        if (tvNoData != null) {
            tvNoData.setVisibility(strategies.size() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onRefresh() {
        // Hides the empty text and stops paging until page 1 answers with a fresh more value.
        tvNoData.setVisibility(View.GONE);
        hasMore = false;
        requestStrategies(1);
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulled so that a reply arriving after the view is gone is ignored in onSuccess.
        adapter = null;
    }

    class StrategyListAdapter extends RecyclerView.Adapter<StrategyListAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.m128_analyst_note_item, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.datetime.setText(TimeUtils2.formatTime(strategies.get(position).getCreate_time()));
            holder.content.setText(strategies.get(position).getContent());
        }

        @Override
        public int getItemCount() {
            return strategies.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView datetime;
            TextView content;

            ViewHolder(View itemView) {
                super(itemView);
                content = (TextView) itemView.findViewById(R.id.tv_content);
                datetime = (TextView) itemView.findViewById(R.id.tv_datetime);
            }
        }
    }
}
