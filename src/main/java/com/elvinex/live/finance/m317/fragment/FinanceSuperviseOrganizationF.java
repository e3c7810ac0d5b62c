/*
 * Loads the supervising organizations from SuperviseApi and shows them in a RecyclerView with
 * pull-to-refresh. A refresh can start from onViewCreated or from the swipe gesture. It shows
 * progress through the host's ProgressView, fetches the data and copies it into the organizations
 * list that the adapter shares. It then posts message 9900 to a Handler, which calls
 * notifyDataSetChanged. The host activity must implement ProgressView and must be started with
 * intent extras.
 */
package com.elvinex.live.finance.m317.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.elvinex.live.finance.MyApplication;
import com.elvinex.live.finance.R;
import com.elvinex.live.finance.callback.ProgressView;
import com.elvinex.live.finance.network.ApiManager;
import com.elvinex.live.finance.network.PagedResponse;
import com.elvinex.live.finance.network.RxUtils;
import com.elvinex.live.finance.m000.ui.AppCompatFragment;
import com.elvinex.live.finance.util.NetworkUtils;
import com.elvinex.live.finance.util.TimeUtils2;
import com.elvinex.live.finance.m000.view.DividerItemDecoration2;
import com.elvinex.live.finance.m317.adapter.OrganizationAdapter;
import com.elvinex.live.finance.m317.api.SuperviseApi;
import com.elvinex.live.finance.m317.model.Organization;

import java.util.ArrayList;

import rx.Subscriber;

public class FinanceSuperviseOrganizationF extends AppCompatFragment implements
        SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    Unbinder unbinder;

    private String source;

    private View rootView;
    /**
     * The host activity, cast in onAttach and used only to show and hide its progress bar.
     */
    private ProgressView callback;
    private Context context;
    private OrganizationAdapter adapter;
    private ArrayList<Organization> organizations;
    /**
     * Changed only through setTradeType.
     */
    private int tradeType = 0;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        this.context = context;
        // The cast throws ClassCastException if the host does not implement ProgressView.
        this.callback = (ProgressView) context;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reads the host activity's launching intent, which must carry extras, and stores its
        // "come4" value in source.
        Bundle extras = getActivity().getIntent().getExtras();
        source = extras.getString("come4");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // The view is inflated and bound only once, and later calls return the cached rootView
        // with its adapter and list intact.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.m317finance_supervise_organization_f, container,
                    false);

            unbinder = ButterKnife.bind(this, rootView);
            initViews();
        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Each view creation starts a load, so the list is fetched on first display without any
        // swipe.
        onRefresh();
    }

    public void setTradeType(int tradeType) {
        // Only a real change posts an adapter refresh, and setting the same value again does
        // nothing. No new data is requested here.
        if (this.tradeType != tradeType) {
            this.tradeType = tradeType;
            scheduleUpdate();
        }
    }

    private void initViews() {
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.primary2);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context,
                LinearLayoutManager.VERTICAL, false);

        recyclerView.addItemDecoration(new DividerItemDecoration2(context, 1));

        recyclerView.setLayoutManager(layoutManager);

        // This instance is handed to the adapter and later filled in place by handleResponse. The
        // adapter keeps this reference, so a replacement list would not be seen by it.
        organizations = new ArrayList<Organization>();

        adapter = new OrganizationAdapter(context, organizations);

        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    // When the footer (view type 0) is the last visible item after a scroll state
                    // change, loadMore is called. The check is skipped while the list is empty,
                    // because there is no footer then.
                    int lastItemPosition = ((LinearLayoutManager) layoutManager)
                            .findLastVisibleItemPosition();

                    if (hasOrganizations()) {
                        int viewItemType = recyclerView.getAdapter()
                                .getItemViewType(lastItemPosition);

                        if (viewItemType == 0) {
                            loadMore();
                        }
                    }
                }

            }
        });

    }

    private void postUpdate() {
        // Code 9900 is the only message the handler acts on, and sending it defers
        // notifyDataSetChanged to the handler's looper.
        handler.sendEmptyMessage(9900);
    }

    private void updateAdapter() {
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 9900) {
                updateAdapter();
            }
        }
    };

    private boolean hasOrganizations() {
        return (organizations != null) && (organizations.size() > 0);
    }

    @Override
    public void onRefresh() {
        loadData();
    }

    private void showProgress() {
        if (callback != null) {
            callback.progressVisible();
        }
    }

    /**
     * Stops both the host's bar and the swipe spinner. The null check covers a callback that
     * arrives after onDestroy has unbound the views.
     */
    private void hideProgress() {
        if (callback != null) {
            callback.progressGone();
        }

        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    private void loadMore() {
    };

    private void loadData() {
        // Without a network connection a toast is shown and the refresh spinner is stopped. No
        // request is made and no progress is shown.
        if (NetworkUtils.isNetworkAvailable(context)) {
            showProgress();

            // The key sent with the request is TimeUtils2's MD5 of this same time string, so time
            // and key always travel together in the query.
            String time = TimeUtils2.getTime(context);
            String key = TimeUtils2.md5(time);

            RxUtils.subscribeOnIoObserveMain(
                            ApiManager.getInstance().createService(getHostActivity(),SuperviseApi.class).fetchSupervise("YOUR_SUPERVISE_KEY", time, key),
                    new Subscriber() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // A failure shows a network toast and ends the progress, and the list
                            // keeps its previous contents.
                            if (context != null) {
                                MyApplication.setToast("您的网络环境比较差...");
                                hideProgress();
                            }
                        }

                        @Override
                        public void onNext(Object o) {
                            // The raw Subscriber delivers Object, so the value is cast back to the
                            // response type that SuperviseApi declares.
                            handleResponse((PagedResponse<Organization>) o);
                        }

                        public void handleResponse(PagedResponse<Organization> response) {
                            if (context != null) {
                                hideProgress();
                                // A null response or null data leaves the list unchanged and shows
                                // a toast. Otherwise the old rows are replaced, so two loads of 5
                                // items give 5 rows, not 10. Empty data empties the list, which
                                // also hides the footer.
                                if (response != null && response.data != null) {
                                    if (organizations == null) {
                                        organizations = new ArrayList<Organization>();
                                    } else {
                                        if (organizations.size() > 0) {
                                            organizations.clear();
                                        }
                                    }

                                    organizations.addAll(response.data);

                                    scheduleUpdate();
                                } else {
                                    MyApplication.setToast("网络异常,请稍后重试！");
                                }
                            }
                        }
                    });
        } else {
            MyApplication.setToast("请检查网络！");
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    private void scheduleUpdate() {
        postUpdate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The binding is released after the base class, and this sets recyclerView and
        // swipeRefreshLayout to null for any later callback.
        unbinder.unbind();
    }

}
