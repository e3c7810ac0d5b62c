/*
 * Lists the user's purchased services in a ListView with pull-to-refresh and a login prompt.
 * onResume and setUserVisibleHint both go through loadIfLoggedIn once the view exists and the
 * fragment is visible. That path reaches onRefresh, which clears the list and calls requestData.
 * requestData signs the request, calls ProductApi.orderServices through RxUtils, and replaces the
 * shared items list on success. finishLoading then stops the spinner and switches the prompt. The
 * inner adapter reads the same items list directly.
 */
package com.elvinex.live.finance.m219.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elvinex.live.finance.MyApplication;
import com.elvinex.live.finance.R;
import com.elvinex.live.finance.network.ApiManager;
import com.elvinex.live.finance.network.RxUtils;
import com.elvinex.live.finance.m000.ui.AppCompatFragment;
import com.elvinex.live.finance.util.ImageLoader;
import com.elvinex.live.finance.util.NavigationHelper;
import com.elvinex.live.finance.util.NetworkUtils;
import com.elvinex.live.finance.util.TimeUtils2;
import com.elvinex.live.finance.util.ViewFinder;
import com.elvinex.live.finance.util.ViewInjector;
import com.elvinex.live.finance.m100.data.Const100;
import com.elvinex.live.finance.index.vip.UserLevels;
import com.elvinex.live.finance.m151.login.UserPrefs;
import com.elvinex.live.finance.m151.ui.UserMessageLoginA;
import com.elvinex.live.finance.m219.api.ProductApi;
import com.elvinex.live.finance.m219.data.OrderBuyedData;
import com.elvinex.live.finance.m219.data.OrderBuyedJson;
import com.elvinex.live.finance.m219.ui.AnalystManageBuyedA;
import com.elvinex.live.finance.m219.ui.OrderPushManagerA;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class OrderBuyedF extends AppCompatFragment implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.swipe_container)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.list_view)
    ListView listView;
    @BindView(R.id.tv_no_data)
    TextView tv_nodata;

    private Context context;
    View rootView;

    private OrderBuyedAdapter adapter;
    private List<OrderBuyedData> items;

    /**
     * viewCreated is set at the end of onCreateView, after the views are bound and the adapter is
     * attached.
     */
    private boolean viewCreated, visibleToUser;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume while visible triggers a full reload, because loadIfLoggedIn goes through
        // onRefresh.
        if (viewCreated && visibleToUser) {
            loadIfLoggedIn();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.visibleToUser = isVisibleToUser;
        if(isVisibleToUser && viewCreated){
            loadIfLoggedIn();
        }
    }

    /**
     * When logged out this only shows the login prompt; onRefresh would open the login screen
     * instead.
     */
    private void loadIfLoggedIn() {
        if (UserPrefs.isLoggedIn(context)) {
            onRefresh();
        } else {
            tv_nodata.setVisibility(View.VISIBLE);
            tv_nodata.setText(context.getResources().getString(R.string.no_data2login));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.m219order_buyed_f, container, false);
        // Must run before the bound fields below are used.
        ViewInjector.bind(this, rootView);

        items = new ArrayList<OrderBuyedData>();

        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeColors(getResources().getColor(R.color.primary2));
        // The adapter reads the outer items field, which is created just above.
        adapter = new OrderBuyedAdapter(getHostActivity());
        listView.setAdapter(adapter);

        // Set here and not in onViewCreated, so setUserVisibleHint can load as soon as this method
        // has returned.
        viewCreated = true;
        return rootView;
    }

    public void requestData() {
        if (NetworkUtils.isNetworkAvailable(context)) {
            // The signature concatenates mobile, unionId, "1", version and nonce in that order,
            // and these match the arguments sent. Changing one argument means changing the signed
            // string the same way.
            String nonce = TimeUtils2.getTime(getHostActivity());
            // request signature over the user fields, version and nonce
            String sign = TimeUtils2.md5(UserPrefs.mobile
                    + UserPrefs.unionId + "1" + Const100.VERSION + nonce);

            RxUtils.subscribeOnIoObserveMain(ApiManager.getInstance().createService(context, ProductApi.class)
                    .orderServices("YOUR_APP_KEY", UserPrefs.mobile, UserPrefs.unionId, "1",
                            Const100.VERSION, nonce, sign), new Subscriber<OrderBuyedJson>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    // Each callback checks context before touching the UI or showing a toast.
                    if (context != null) {
                        MyApplication.setToast("加载失败，点击重试！");
                        finishLoading();
                    }
                }

                @Override
                public void onNext(OrderBuyedJson json) {
                    if (context != null) {
                        // Receives every response, including null or failed ones, before the
                        // success check below.
                        UserLevels.applyOrders(context, json);

                        // Success needs code 0 and a non-null services list; the old items are
                        // then replaced, not appended to.
                        if (json != null && json.code == 0 && json.services != null) {
                            if (items.size() > 0) {
                                items.clear();
                            }
                            items.addAll(json.services);
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            MyApplication.setToast("加载失败，点击重试！");
                        }
                        // Every outcome ends in finishLoading: success or failure here, onError,
                        // and the no-network branch. onCompleted does nothing.
                        finishLoading();
                    }
                }
            });
        } else {
            MyApplication.setToast("请检查网络！");
            finishLoading();
        }

    }

    /**
     * Both views are wired to this method by the view binding class through debounced click
     * listeners.
     */
    @OnClick({R.id.analsyt_buyed, R.id.tv_no_data})
    public void onClickBind(View v) {
        switch (v.getId()) {
            case R.id.analsyt_buyed:
                if (UserPrefs.isLoggedIn(context)) {
                    NavigationHelper.openActivity(context, AnalystManageBuyedA.class);
                } else {
                    NavigationHelper.openActivity(context, UserMessageLoginA.class);
                }
                break;
            case R.id.tv_no_data:
                if(!UserPrefs.isLoggedIn(context)){
                    NavigationHelper.openActivity(context, UserMessageLoginA.class);
                }
                break;
        }
    }

    /**
     * When logged in the empty text is hidden even if the list is empty; when logged out it is
     * shown with the login wording.
     */
    private void finishLoading(){
        if(swipeLayout != null){
            swipeLayout.setRefreshing(false);
        }
        if (tv_nodata != null) {
            if (UserPrefs.isLoggedIn(context)) {
                tv_nodata.setVisibility(View.GONE);
            } else {
                tv_nodata.setVisibility(View.VISIBLE);
                tv_nodata.setText(context.getResources().getString(R.string.no_data2login));
            }
        }
    }

    @Override
    public void onRefresh() {
        // Stale rows are cleared and the adapter is notified before any request, so the old list
        // never shows during a reload. When logged out, a swipe opens the login screen.
        tv_nodata.setVisibility(View.GONE);
        if(items != null){
            items.clear();
        }
        adapter.notifyDataSetChanged();
        if(UserPrefs.isLoggedIn(context)){
            requestData();
        }else{
            NavigationHelper.openActivity(context, UserMessageLoginA.class);
        }
    }

    /**
     * Holds its own context field, which shadows the fragment's, and reads the fragment's items
     * list.
     */
    private class OrderBuyedAdapter extends BaseAdapter {
        Context context;

        @Override
        public Object getItem(int position) {
            return getItemAt(position);
        }

        public OrderBuyedAdapter(Context context) {
            this.context = context;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (null == convertView) {
                // Inflated with no parent, so layout parameters on the row's root element are not
                // applied.
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.m219order_buyed_item, null);
            }
            ImageView ivImg = (ImageView) ViewFinder.find(convertView, R.id.ivImg);
            TextView tvName = (TextView) ViewFinder.find(convertView, R.id.tvName);
            TextView tvStartTime = (TextView) ViewFinder.find(convertView, R.id.tvStartTime);
            TextView tvEndTime = (TextView) ViewFinder.find(convertView, R.id.tvEndTime);
            View arrowView = ViewFinder.find(convertView, R.id.arrow_right);
            // The default user image is used as the placeholder while the picture loads.
            ImageLoader.loadImage(context, ivImg, R.drawable.m151user_default_img, getItemAt(position).picture, true);

            tvName.setText(getItemAt(position).name);
            tvStartTime.setText(getItemAt(position).starttime);
            tvEndTime.setText(getItemAt(position).endtime);

            // Only rows with pid "600001" get an arrow and a click action. Other rows have any
            // listener from a recycled row cleared, and the pid is also checked at click time.
            if (TextUtils.equals("600001", getItemAt(position).pid)) {
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (TextUtils.equals("600001", getItemAt(position).pid)) {
                            NavigationHelper.openActivity(context, OrderPushManagerA.class);
                        }
                    }
                });
                arrowView.setVisibility(View.VISIBLE);
            } else {
                arrowView.setVisibility(View.GONE);
                convertView.setOnClickListener(null);
                convertView.setClickable(false);
            }

            return convertView;
        }

        @Override
        public int getCount() {
            // Returns 0 while items is null, so the list can render before any data arrives.
            return items == null ? 0 : items.size();
        }

        public OrderBuyedData getItemAt(int position) {
            // A position outside the items list throws IndexOutOfBoundsException.
            return (OrderBuyedData) items.get(position);
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        @Override
        public long getItemId(int position) {

            // The row position doubles as the item id, so ids are not stable across reloads.
            return position;
        }

    }

}
