/*
 * Shows one product's header (picture, title, summary) and lists its price options, which the user
 * picks before paying. The header values come from the host activity's intent extras. The options
 * come from ProductRequester.loadProductInfo, started in onCreate, and flow back through
 * RequestCallback: onRequestBefore shows the host's progress, onNext hands data to handleResponse,
 * and onResponseEnd, onError or onNetError hide it. The fragment is passed to ProductOrderAdapter,
 * and its LoadingCallback methods hold the selected row (getProgress/setProgress) and the
 * pay-enabled flag (setLoading). A pay click sends the selected option's unit and price to
 * PayUtil, and payListener turns the step-3 result into a toast and finishes the activity.
 */
package com.elvinex.live.finance.m219.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.elvinex.live.finance.MyApplication;
import com.elvinex.live.finance.R;
import com.elvinex.live.finance.callback.ProgressView;
import com.elvinex.live.finance.network.PagedResponse;
import com.elvinex.live.finance.m000.ui.AppCompatFragment;
import com.elvinex.live.finance.util.ImageLoader;
import com.elvinex.live.finance.util.NetworkUtils;
import com.elvinex.live.finance.util.PermissionHelper;
import com.elvinex.live.finance.m003.interfaces.PayListener;
import com.elvinex.live.finance.m003.tools.PayUtil;
import com.elvinex.live.finance.pay.adapter.ProductOrderAdapter;
import com.elvinex.live.finance.m219.api.LoadingCallback;
import com.elvinex.live.finance.m219.api.RequestCallback;
import com.elvinex.live.finance.m219.data.PayData;
import com.elvinex.live.finance.m219.data.PayResponseDatas;
import com.elvinex.live.finance.m219.data.ProductInfoData;
import com.elvinex.live.finance.m219.service.ProductRequester;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class OrderPayF extends AppCompatFragment implements SwipeRefreshLayout.OnRefreshListener, LoadingCallback, RequestCallback {

    /**
     * Set by ButterKnife.bind in onCreateView and released only in onDestroy.
     */
    Unbinder unbinder;
    @BindView(R.id.avator)
    ImageView avatorIV;
    @BindView(R.id.name)
    TextView nameTV;
    @BindView(R.id.introduce)
    TextView introduceTV;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * The host activity cast in onAttach; show/hide progress calls go here.
     */
    private ProgressView progressHost;
    private Context context;
    private View rootView;
    /**
     * Replaced in onCreate by the "pid" extra whenever the intent has extras, so it becomes null
     * if that key is absent; sent to both the info request and the pay call.
     */
    private String productId = "0";
    private boolean viewCreated;
    /**
     * Set in handleResponse when a page comes back shorter than pageSize; the scroll listener only
     * acts while it is false.
     */
    private boolean noMoreData;
    private List<ProductInfoData> productList;
    private ProductOrderAdapter adapter;

    @Override
    public void onNext(Object o) {
        // A payload that is not a PagedResponse throws ClassCastException here.
        handleResponse((PagedResponse<ProductInfoData>) o);
    }

    @Override
    public void onCompleted() {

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
        // Extras are read from the host activity's intent rather than fragment arguments, so the
        // activity that opens this screen must carry "pid", "title", "picture", "price" and
        // "summary".
        Intent intent = ((Activity) context).getIntent();
        Bundle extra = intent.getExtras();
        if (null != extra) {
            entrySource = extra.getString("come4");
            productId = extra.getString("pid");
            title = extra.getString("title");
            picture = extra.getString("picture");
            price = extra.getString("price");
            summary = extra.getString("summary");
        }
        // The request starts before onCreateView, and its results arrive later through onNext and
        // the other RequestCallback methods.
        loadProducts();
    }

    /**
     * True only after setLoading(true); it gates the pay click and decides the button's clickable
     * and checked state.
     */
    private boolean payEnabled = false;

    @Override
    public void onResume() {
        super.onResume();
        updatePayButton();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is cached, so a recreated fragment view reuses the same layout,
        // bindings and adapter, and initViews runs only once.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.m219order_pay_f, container, false);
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

    @BindView(R.id.price)
    TextView priceTV;
    @BindView(R.id.discount)
    TextView discountTV;

    @BindView(R.id.pay_commit)
    RadioButton pay_commit;
    /**
     * Filled from intent extras in onCreate; title, picture and summary feed showProductHeader.
     */
    private String entrySource, title, picture, price, summary;

    private void initViews() {
        // The adapter keeps this same list instance, so later code changes it in place with clear
        // and addAll instead of replacing it.
        productList = new ArrayList<>();
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(getHostActivity().getResources().getColor(R.color.primary2));
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new ProductOrderAdapter(getActivity(), productList, this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                if (hasItems() && lastVisibleItemPosition == productList.size() - 1) {
                    if (!noMoreData) {
                        NetworkUtils.isNetworkAvailable(getActivity());
                    }
                }
            }
        });
        recyclerView.setAdapter(adapter);
        showProductHeader();
        // The button starts disabled until the adapter calls setLoading(true).
        payEnabled = false;
        updatePayButton();
        pay_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (payEnabled) {
                    // Payment goes ahead only when the helper returns true for READ_PHONE_STATE,
                    // which is requested with code 15.
                    if (PermissionHelper.requestPermissionsIfNeeded((Activity) context,
                            new String[]{Manifest.permission.READ_PHONE_STATE}, 15)) {

                        pay();
                        // Unchecked and made unclickable at once to block repeat taps; after 3000
                        // ms delayHandler restores clickability from payEnabled.
                        pay_commit.setChecked(false);
                        pay_commit.setClickable(false);
                        delayHandler.sendEmptyMessageDelayed(payMessageWhat, 3000);
                    }
                }
            }
        });
    }

    /**
     * The radio button's checked state is the inverse of enabled: with payEnabled false it is
     * checked and not clickable, and with true it is unchecked and clickable.
     */
    private void updatePayButton() {
        pay_commit.setClickable(payEnabled);
        pay_commit.setChecked(!payEnabled);
    }

    public void pay() {
        // Does nothing unless selectedIndex points into productList.
        if (selectedIndex < 0 || productList == null || selectedIndex >= productList.size()) {
            return;
        }
        // The productId from the extras is combined with the selected row's unit and price; the
        // outcome arrives through payListener.
        PayUtil.getInstance().payOrder(context, productId, productList.get(selectedIndex).unit, productList.get(selectedIndex).price, payListener);
    }

    /**
     * 头部信息
     */
    private void showProductHeader() {
        ImageLoader.loadImage(context, avatorIV, picture);
        nameTV.setText(title);
        introduceTV.setText(summary);
        // Setting -1 makes the next successful response auto-select row 0.
        selectedIndex = -1;
    }

    /**
     * The unit field counts 30-day periods, so unit "3" shows "90". A non-numeric unit leaves the
     * default "30". The summary text is overwritten, and the discount line is hidden when the
     * discount is empty.
     */
    private void showPrice(ProductInfoData product) {
        priceTV.setText(product.price);

        int unitDays = 30;
        int daysCount = 30;
        String daysStr = String.valueOf(daysCount);
        try {
            daysStr = String.valueOf(Integer.valueOf(product.unit).intValue() * unitDays);
        } catch (NumberFormatException ne) {
        }
        introduceTV.setText(getString(R.string.order_unit, daysStr));
        if (TextUtils.isEmpty(product.discount)) {
            discountTV.setVisibility(View.GONE);
        } else {
            discountTV.setVisibility(View.VISIBLE);
            discountTV.setText(getString(R.string.order_discount, product.discount));
        }
    }

    /**
     * The message code for the delayed re-enable; onPause removes pending ones.
     */
    private final int payMessageWhat = 291;

    // Makes the pay button clickable again once the delay after a pay click has passed.
    @SuppressLint("HandlerLeak")
    private Handler delayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == payMessageWhat) {
                if (pay_commit != null) {
                    pay_commit.setClickable(payEnabled);
                }
            }
        }
    };

    /**
     * Only step 3 is acted on. A code of "0" shows a success toast when status is "6" and a
     * failure toast otherwise, then finishes the activity with result 123. Any other code shows
     * datas.msg and keeps the screen open.
     */
    private PayListener payListener = new PayListener() {

        @Override
        public void stateStep(int step) {
        }

        @Override
        public void endStep(int step, PayData datas) {
            if (step == 3) {
                if (TextUtils.equals("0", datas.code)) {
                    if (TextUtils.equals("6", datas.status)) {
                        MyApplication.setToast("支付成功");
                    } else {
                        MyApplication.setToast("支付失败");
                    }
                    ((Activity) context).setResult(123);
                    ((Activity) context).finish();
                } else {
                    MyApplication.setToast(datas.msg);
                }
            }
        }

        @Override
        public void orderError(int step, Throwable e, PayResponseDatas data) {
            // Sends the ids and amounts of the failed order and then the exception itself as two
            // separate Umeng error reports.
            MobclickAgent.reportError(context, "orderError,pId=" + productId
                    + ",step=" + step + ",pid=" + data.pid + ",unit=" + data.unit + ",price=" + data.price);
            MobclickAgent.reportError(context, e);
        }
    };

    /**
     * -1 means nothing is selected; pay() returns early for any index outside productList.
     */
    private int selectedIndex = -1;

    @Override
    public int getProgress() {
        return selectedIndex;
    }

    /**
     * The progress argument is used as a row index, so it must be within productList or get throws
     * IndexOutOfBoundsException; it refreshes the price panel and redraws the rows.
     */
    @Override
    public void setProgress(int progress) {
        this.selectedIndex = progress;
        showPrice(productList.get(progress));
        notifyAdapter();
    }

    /**
     * The argument becomes payEnabled, so true unlocks the pay button and false locks it.
     */
    @Override
    public void setLoading(boolean isRunning) {
        payEnabled = isRunning;
        updatePayButton();
    }

    private boolean hasItems() {
        if (productList != null && productList.size() > 0) {
            return true;
        }
        return false;
    }

    @Override
    public void onRefresh() {
        // selectedIndex is cleared with the list, so the next response selects row 0 again.
        selectedIndex = -1;
        // Clears the shared list in place and redraws before the new request starts.
        resetList();
        loadProducts();
    }

    private void hideRefresh() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    private void showLoading() {
        // The swipe spinner is stopped first so it does not stay alongside the host's progress
        // view.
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
     * After every request outcome, the empty-state text is shown exactly when the list has no
     * rows.
     */
    private void finishLoading() {
        hideLoading();
        if (tv_nodata != null) {
            if (hasItems()) {
                tv_nodata.setVisibility(View.GONE);
            } else {
                tv_nodata.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Defaults to 30 and is overwritten by each successful response's page size.
     */
    private int pageSize = 30;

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
        ProductRequester.getInstance().loadProductInfo(context, productId, this);
    }

    @Override
    public void onRequestBefore() {
        showLoading();
    }

    @Override
    public void onRequestCall() {
    }

    /**
     * On code "0" the rows replace the list instead of being appended. With a page size of 30 and
     * 12 rows, noMoreData becomes true, while 30 rows leave it false. A null data list with a
     * positive page size also sets noMoreData. Another code shows the server message, and a null
     * response shows the load-failed toast. Loading views are hidden later by onResponseEnd.
     */
    public void handleResponse(PagedResponse<ProductInfoData> response) {
        if (response != null) {
            if ("0".equals(response.code)) {
                pageSize = response.getPageSize();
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
                    // On the first load, or after a refresh, row 0 is selected so its price shows
                    // at once; otherwise the current selection index is kept.
                    if (selectedIndex < 0 && hasItems()) {
                        setProgress(0);
                    } else {
                        notifyAdapter();
                    }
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
        // Bindings are cleared only here, so the cached rootView and its bound fields stay usable
        // across view recreation; a second unbind on the same binding throws
        // IllegalStateException.
        unbinder.unbind();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops a pending re-enable. The button stays unclickable until onResume's updatePayButton
        // restores it from payEnabled.
        if (delayHandler.hasMessages(payMessageWhat)) {
            delayHandler.removeMessages(payMessageWhat);
        }
    }

    private void onArgumentsRead() {

    }

}
