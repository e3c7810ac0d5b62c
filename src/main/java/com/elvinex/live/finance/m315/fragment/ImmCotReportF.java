/*
 * Shows the daily list in a pull-to-refresh RecyclerView. onCreateView inflates and binds the
 * layout once, then either fetches through onRefresh or, when rows are already held, posts a
 * handler message that calls notifyDataSetChanged. loadData sends getImmDay with a key hashed from
 * the current time and, on a response, clears and refills the list that the adapter was built
 * with. The host activity must implement ProgressView, whose progressVisible and progressGone
 * calls bracket each request.
 */
package com.elvinex.live.finance.m315.fragment;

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
import android.widget.LinearLayout;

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
import com.elvinex.live.finance.m315.adapter.ImmListAdapter;
import com.elvinex.live.finance.m315.api.ImmApi;
import com.elvinex.live.finance.m315.data.ImmData;

import java.util.ArrayList;

import rx.Subscriber;

public class ImmCotReportF extends AppCompatFragment implements SwipeRefreshLayout.OnRefreshListener {

	private Context context;

	private View rootView;
	/**
	 * Created in initRecyclerView and given to ImmListAdapter; loads clear and refill this same
	 * object instead of assigning a new list.
	 */
	private ArrayList<ImmData> list;
	/**
	 * Set by casting the host in onAttach, so a host that doesn't implement ProgressView throws
	 * ClassCastException there.
	 */
	private ProgressView listener;

	@BindView(R.id.ll_list)
	LinearLayout ll_list;
	@BindView(R.id.recyclerView)
	RecyclerView recyclerView;

	@BindView(R.id.swipeRefreshLayout)
	SwipeRefreshLayout swipeRefreshLayout;
	Unbinder unbinder;
	private ImmListAdapter adapter;

	/**
	 * Built with no Looper argument, so it runs messages on the thread that created the fragment;
	 * 9900 is the only message it acts on.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 9900:
				updateAdapter();

				break;

			default:
				break;
			}
		}
	};

	public boolean refreshing = false;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.context = context;
		listener = (ProgressView) context;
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
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	private String source;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reads the come4 extra; if the host intent has no extras, getExtras returns null and this
		// call throws.
		source = this.getActivity().getIntent().getExtras().getString("come4");
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		// The inflated view is kept across view recreation, so binding and adapter setup happen
		// only on the first call.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.m315imm_cot_report_f, container, false);
			unbinder = ButterKnife.bind(this, rootView);
			initRecyclerView();
		}
		if (!hasData()) {
			onRefresh();
		} else {
			scheduleAdapterUpdate();
		}
		return rootView;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

	}

	private void initRecyclerView() {
		swipeRefreshLayout.setOnRefreshListener(this);
		swipeRefreshLayout.setColorSchemeResources(R.color.primary2);

		LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
		recyclerView.setLayoutManager(layoutManager);
		list = new ArrayList<>();

		adapter = new ImmListAdapter(context, list);
		recyclerView.setAdapter(adapter);
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);

			}

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				// 最后可见项为加载更多项（类型0）时加载更多
				RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
				if (layoutManager instanceof LinearLayoutManager) {

					int lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
					// An empty list never asks for more.
					if (!hasData()) {
						return;
					}
					// Only a last visible row of view type 0, the load-more row in ImmViewHolder,
					// goes on to loadMore.
					if (recyclerView.getAdapter().getItemViewType(lastVisibleItem) != 0) {
						return;
					}
					loadMore();
				}
			}

		});
	}

	public RecyclerView getRecyclerView() {
		return recyclerView;
	}

	/**
	 * Posts message 9900 so the adapter notify runs as a later message on the handler's thread
	 * rather than inline.
	 */
	private void scheduleAdapterUpdate() {
		handler.sendEmptyMessage(9900);
	}

	private void updateAdapter() {
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}

	private boolean hasData() {
		return list != null && list.size() > 0;
	}

	@Override
	public void onRefresh() {
		refreshing = true;
		loadData();
	}

	private void showProgress() {
		if (listener != null)
			listener.progressVisible();
	}

	private void hideProgress() {
		if (listener != null)
			listener.progressGone();
		// Also stops the pull-to-refresh spinner, so every response path that calls hideProgress
		// ends the refresh gesture.
		swipeRefreshLayout.setRefreshing(false);
	}

	private void loadData() {
		if (NetworkUtils.isNetworkAvailable(context)) {
			showProgress();
			// The key is the MD5 of this same time string, so both must come from one getTime
			// call.
			String time = TimeUtils2.getTime(context);
			String st = TimeUtils2.md5(time);
			RxUtils.subscribeOnIoObserveMain(
					ApiManager.getInstance().createService(getHostActivity(), ImmApi.class).getImmDay("YOUR_API_KEY", time, st),
					new Subscriber() {
						@Override
						public void onNext(Object o) {
							handleResponse((PagedResponse) o);
						}

						@Override
						public void onError(Throwable e) {
							// onDestroy nulls context, so an error arriving after destruction is
							// dropped.
							if (context == null) return;
							MyApplication.setToast("您的网络环境比较差...");
							hideProgress();
						}

						@Override
						public void onCompleted() {
						}

						public void handleResponse(PagedResponse<ImmData> paged) {
							if (context == null) return;
							hideProgress();
							// A null response or body keeps the old rows and only shows a toast.
							if (paged == null || paged.data == null) {
								MyApplication.setToast("网络异常,请稍后重试！");
								return;
							}
							// Clear then addAll replaces every row: 5 old rows and 3 received
							// leave 3.
							if (hasData()) {
								list.clear();
							}
							list.addAll(paged.data);
							scheduleAdapterUpdate();
						}
					});
		} else {
			// No request is made and showProgress was never called, so only the swipe spinner
			// needs stopping.
			MyApplication.setToast("请检查网络！");
			swipeRefreshLayout.setRefreshing(false);
		}
	}

	private void loadMore() {

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unbinder.unbind();
		// Request callbacks test context for null to ignore responses that arrive after this.
		context = null;
	}

}
