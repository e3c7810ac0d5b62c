/*
 * Shows the logged-in user's orders in a RecyclerView with pull-to-refresh and an empty-state
 * text. Loading waits until the fragment is both visible and has its view; tryLoad checks this
 * from setUserVisibleHint and onResume. Requests go to ProductRequester.loadMyOrders with this
 * fragment as the RequestCallback. onRequestBefore shows the host activity's progress, onNext
 * passes the page to handleResult, and onResponseEnd, onError and onNetError update the empty
 * view. The adapter renders the same orders list the fragment fills, so every change to it is
 * followed by notifyDataSetChanged.
 */
package com.elvinex.live.finance.m219.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.elvinex.live.finance.MyApplication;
import com.elvinex.live.finance.R;
import com.elvinex.live.finance.callback.ProgressView;
import com.elvinex.live.finance.network.PagedResponse;
import com.elvinex.live.finance.m000.ui.AppCompatFragment;
import com.elvinex.live.finance.util.NavigationHelper;
import com.elvinex.live.finance.util.NetworkUtils;
import com.elvinex.live.finance.m151.login.UserPrefs;
import com.elvinex.live.finance.m151.ui.UserMessageLoginA;
import com.elvinex.live.finance.pay.adapter.MyOrderAdapter;
import com.elvinex.live.finance.m219.api.RequestCallback;
import com.elvinex.live.finance.m219.data.MyOrderData;
import com.elvinex.live.finance.m219.service.ProductRequester;

import java.util.ArrayList;
import java.util.List;

public class MyOrderF extends AppCompatFragment implements SwipeRefreshLayout.OnRefreshListener, RequestCallback {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.tv_no_data)
    TextView tv_nodata;

    private Context context;
    private ProgressView progressHost;

    /**
     * The adapter is built over this exact list instance in initViews, so the list is cleared and
     * refilled in place rather than replaced.
     */
    private List<MyOrderData> orders;
    private MyOrderAdapter orderAdapter;
    private View rootView;
    /**
     * Set by handleResult when a page holds fewer items than pageSize; only the scroll listener
     * reads it.
     */
    private boolean noMoreData;

    /**
     * Overwritten by each successful response's getPageSize before it is compared with the page's
     * item count.
     */
    private int pageSize = 30;
    /**
     * handleResult treats the cursor value "0" as the first page, so orders already held are
     * cleared before the new ones are added.
     */
    private String cursor = "0";

    /**
     * tryLoad acts only when both are true, because setUserVisibleHint can arrive before the views
     * exist.
     */
    private boolean viewCreated, visibleToUser;
    Unbinder unbinder;


    @Override
    public void onNext(Object o) {
        // Expects a PagedResponse; any other object type makes this cast throw ClassCastException.
        handleResult((PagedResponse<MyOrderData>) o);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // The host activity must implement ProgressView, or attaching throws ClassCastException.
        progressHost = (ProgressView) context;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.visibleToUser = isVisibleToUser;
        tryLoad();
    }

    /**
     * Requests only while no orders are held and the user is logged in. For example, returning to
     * this tab with orders already shown just refreshes the empty-state text and sends no request.
     */
    private void tryLoad() {
        if (visibleToUser && viewCreated) {
            if (!hasOrders() && UserPrefs.isLoggedIn(context)) {
                requestOrders();
            } else {
                updateEmptyText();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    private void initData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        tryLoad();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept across view recreation, so a later onCreateView returns it
        // without rebinding or rerunning initViews, and the adapter and listeners are kept.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.m219my_order_f, container, false);
            unbinder = ButterKnife.bind(this, rootView);
            initViews();
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set after onCreateView has bound the views, so a tryLoad from setUserVisibleHint or
        // onResume can now touch them.
        viewCreated = true;
    }

    private void initViews() {
        orders = new ArrayList<>();
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(getHostActivity().getResources().getColor(R.color.primary2));
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        orderAdapter = new MyOrderAdapter(getActivity(), orders);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Despite its name this is the last visible position, not a count. It matches
                // orders.size() - 1 when the last row shows; with 30 orders that is position 29.
                int visibleItemCount = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                if (hasOrders() && visibleItemCount == orders.size() - 1 && !noMoreData) {
                    // reached the end of the list; only the network state is checked, no further page is loaded
                    NetworkUtils.isNetworkAvailable(getActivity());
                }
            }
        });
        recyclerView.setAdapter(orderAdapter);
        tv_nodata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the empty text opens the login screen only when logged out; when logged
                // in it does nothing.
                if (!UserPrefs.isLoggedIn(context)) {
                    NavigationHelper.openActivity(context, UserMessageLoginA.class);
                }
            }
        });
    }

    private boolean hasOrders() {
        return null != orders && orders.size() > 0;
    }

    @Override
    public void onRefresh() {
        // Clearing first empties the list on screen while the new request runs.
        resetOrders();
        requestOrders();
    }

    @Override
    public void onCompleted() {

    }

    private void stopRefreshing() {
        if (null != swipeRefreshLayout) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    private void showLoading() {
        // Stops the swipe spinner so that only the host's progress indicator is showing.
        stopRefreshing();
        if (null != progressHost) {
            progressHost.progressVisible();
        }
    }

    private void hideLoading() {
        stopRefreshing();
        if (null != progressHost) {
            progressHost.progressGone();
        }
    }

    /**
     * Sets only the wording; updateEmptyView decides whether the text is visible.
     */
    private void updateEmptyText() {
        if (UserPrefs.isLoggedIn(context)) {
            tv_nodata.setText(context.getResources().getString(R.string.no_data2buyed));
        } else {
            tv_nodata.setText(context.getResources().getString(R.string.no_data2login));
        }
    }

    /**
     * Final step of every request path: hides both loading indicators and shows the empty text
     * only when no orders are held.
     */
    private void updateEmptyView() {
        hideLoading();
        if (null != tv_nodata) {
            if (hasOrders()) {
                tv_nodata.setVisibility(View.GONE);
            } else {
                tv_nodata.setVisibility(View.VISIBLE);
            }
        }
    }

    private void resetOrders() {
        if (null == orders) {
            orders = new ArrayList<>();
        } else if (orders.size() > 0) {
            orders.clear();
        }
        notifyAdapter();
    }

    private void notifyAdapter() {
        if (null != orderAdapter) {
            orderAdapter.notifyDataSetChanged();
        }
    }

    private void showToast(String msg) {
        if (TextUtils.isEmpty(msg)) {
            MyApplication.setToast("网络异常,请稍后重试！");
        } else {
            MyApplication.setToast(msg);
        }
    }

    /**
     * When logged out no request is sent; the empty view is updated directly instead.
     */
    public void requestOrders() {
        if (UserPrefs.isLoggedIn(context)) {
            ProductRequester.getInstance().loadMyOrders(context, cursor, this);
        } else {
            updateEmptyView();
        }
    }

    @Override
    public void onRequestCall() {
        NavigationHelper.openActivity(context, UserMessageLoginA.class);
    }

    @Override
    public void onRequestBefore() {
        showLoading();
    }

    /**
     * A code of "0" means success. With pageSize 30, a page of 12 sets noMoreData and one of 30
     * clears it; null data with a positive pageSize also sets noMoreData. A failure code shows the
     * response message, or a default message when that is empty. The empty view is not updated
     * here; onResponseEnd does that.
     */
    public void handleResult(PagedResponse<MyOrderData> response) {
        if (null != response) {
            if ("0".equals(response.code)) {
                pageSize = response.getPageSize();
                if (null != response.data) {
                    if (response.data.size() < pageSize) {
                        noMoreData = true;
                    } else {
                        noMoreData = false;
                    }
                    if ("0".equals(cursor) && hasOrders()) {
                        orders.clear();
                    }
                    orders.addAll(response.data);
                    notifyAdapter();
                } else if (pageSize > 0) {
                    noMoreData = true;
                }
            } else {
                showToast(response.msg);
            }
        } else {
            showToast("加载失败，点击重试！");
        }
    }

    @Override
    public void onResponseEnd() {
        updateEmptyView();
    }

    @Override
    public void onError(Throwable e) {
        showToast("网络异常,请稍后重试！");
        updateEmptyView();
    }

    @Override
    public void onNetError() {
        showToast("请检查网络！");
        updateEmptyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the bound views; the binding throws IllegalStateException if it is unbound a
        // second time.
        unbinder.unbind();
    }
}
