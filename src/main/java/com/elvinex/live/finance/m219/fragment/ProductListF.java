/*
 * Lists purchasable products fetched by ProductRequester.loadProductList. A load starts on every
 * onResume, when the page becomes visible with an empty list after its view exists, and on a
 * pull-to-refresh after the list is cleared. Results come back through RequestCallback:
 * onRequestBefore shows the host's progress, onNext hands data to handleResponse, and
 * onResponseEnd, onError or onNetError hide it. The host activity must implement ProgressView.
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
import com.elvinex.live.finance.m000.ui.AppCompatFragment;
import com.elvinex.live.finance.util.NetworkUtils;
import com.elvinex.live.finance.pay.adapter.ProductListAdapter;
import com.elvinex.live.finance.m219.api.RequestCallback;
import com.elvinex.live.finance.m219.data.ProductListData;
import com.elvinex.live.finance.m219.data.ProductPayData;
import com.elvinex.live.finance.m219.service.ProductRequester;

import java.util.ArrayList;
import java.util.List;

public class ProductListF extends AppCompatFragment implements SwipeRefreshLayout.OnRefreshListener, RequestCallback {

    Unbinder unbinder;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    private ProgressView progressHost;
    private Context context;
    private View rootView;
    private boolean viewCreated;
    private boolean noMoreData;
    /**
     * Created in initViews and shared with the adapter, so it is only changed in place.
     */
    private List<ProductPayData> productList;
    private ProductListAdapter adapter;

    @Override
    public void onNext(Object o) {
        handleResponse((ProductListData) o);
    }

    @Override
    public void onCompleted() {

    }

    private boolean visibleToUser;

    /**
     * Loads only when the page becomes visible after its view exists and the list is still empty;
     * onResume reloads regardless of this.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibleToUser = isVisibleToUser;
        if (isVisibleToUser && viewCreated) {
            if (!hasItems()) {
                loadProducts();
            }

        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // The host must implement ProgressView or this cast throws ClassCastException.
        progressHost = (ProgressView) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onArgumentsRead();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume requests the list again, and a successful response replaces the current
        // rows.
        loadProducts();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated, bound and initialized once, then reused when the fragment's view
        // is recreated.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.m219product_list_f, container, false);
            unbinder = ButterKnife.bind(this, rootView);
            initViews();
        }
        return rootView;

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
    }

    @BindView(R.id.tv_no_data)
    TextView tv_nodata;

    private void initViews() {
        productList = new ArrayList<>();
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(getHostActivity().getResources().getColor(R.color.primary2));
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new ProductListAdapter(getActivity(), productList);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                // Fires only when the last row is visible in a non-empty list, for example
                // position 4 of five rows.
                if (hasItems() && lastVisibleItemPosition == productList.size() - 1) {
                    if (!noMoreData) {
                        NetworkUtils.isNetworkAvailable(getActivity());
                    }
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    private boolean hasItems() {
        if (productList != null && productList.size() > 0) {
            return true;
        }
        return false;
    }

    @Override
    public void onRefresh() {
        resetList();
        loadProducts();
    }

    private void hideRefresh() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    private void showLoading() {
        hideRefresh();
        if (progressHost != null) {
            progressHost.progressVisible();
        }
    }

    private void hideLoading() {
        hideRefresh();
        if (progressHost != null) {
            progressHost.progressGone();
        }
    }

    /**
     * Only hides progress; tv_nodata is bound but its visibility is not changed here.
     */
    private void finishLoading() {
        hideLoading();
    }


    private void resetList() {
        if (productList == null) {
            productList = new ArrayList<>();
        } else if (productList.size() > 0) {
            productList.clear();
        }
        notifyAdapter();
    }

    private void notifyAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }


    private void showToast(String errorMsg) {
        if (TextUtils.isEmpty(errorMsg)) {
            MyApplication.setToast("网络异常,请稍后重试！");
        } else {
            MyApplication.setToast(errorMsg);
        }
    }

    public void loadProducts() {
        ProductRequester.getInstance().loadProductList(context, this);
    }

    @Override
    public void onRequestBefore() {
        showLoading();
    }

    @Override
    public void onRequestCall() {
    }

    /**
     * Defaults to 30 and is overwritten by getJsonMore on each successful response.
     */
    private int pageSize = 30;

    /**
     * Code "0" replaces the rows with response.data. With a page size of 30 and 30 rows,
     * noMoreData stays false, while 29 rows set it true. A null data list with a positive page
     * size sets noMoreData. Any other code shows the server message, and a null response shows the
     * load-failed toast.
     */
    public void handleResponse(ProductListData response) {
        if (response != null) {
            if ("0".equals(response.code)) {
                pageSize = response.getJsonMore();
                if (null != response.data) {
                    if (response.data.size() < pageSize) {
                        noMoreData = true;
                    } else {
                        noMoreData = false;
                    }
                    if (hasItems()) {
                        productList.clear();
                    }
                    productList.addAll(response.data);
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
        finishLoading();
    }

    @Override
    public void onError(Throwable e) {
        showToast("网络异常,请稍后重试！");
        finishLoading();
    }

    @Override
    public void onNetError() {
        showToast("请检查网络！");
        finishLoading();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Bindings live as long as the cached rootView, so they are released only when the
        // fragment is destroyed.
        unbinder.unbind();
    }

    private void onArgumentsRead() {

    }

}
