/*
 * Shows price-alert messages fetched from the server, grouped by date in an expandable list, with
 * pull-to-refresh, footer paging and a clear-all action. loadMessages("0") starts from the first
 * page, while a later page is asked for with the id of the last shown message. Each page is signed
 * with an md5 of the request values before ApiManager's getWarnNotices is called. Results are
 * collected in priceAlerts, groupMessages rebuilds groups from that whole list, and showList
 * expands every group. A local DB count of alert settings picks which hint an empty first page
 * shows. deleteAllMessages asks the server to clear everything and empties the local lists only
 * when the response code is "0".
 */
package com.elvinex.live.finance.m121.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elvinex.live.finance.MyApplication;
import com.elvinex.live.finance.R;
import com.elvinex.live.finance.network.ApiManager;
import com.elvinex.live.finance.network.RestModel;
import com.elvinex.live.finance.network.RxUtils;
import com.elvinex.live.finance.m000.ui.BaseACA;
import com.elvinex.live.finance.umeng.PushTokenHelper;
import com.elvinex.live.finance.util.NavigationHelper;
import com.elvinex.live.finance.util.TimeUtils2;
import com.elvinex.live.finance.util.ViewFinder;
import com.elvinex.live.finance.m121.data.AlertMsg;
import com.elvinex.live.finance.m121.data.AlertPrice2;
import com.elvinex.live.finance.m121.db.DBManager_PA;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * 提醒消息页面
 * 
 */
public class MsgBoxA extends BaseACA implements SwipeRefreshLayout.OnRefreshListener {
	/**
	 * Raw server list, replaced by the first page and extended by later pages; groups is always
	 * rebuilt from it.
	 */
	private List<AlertPrice2> priceAlerts;
	private List<AlertGroup> groups;
	private ExpandableListView listView;
	private AlertAdapter adapter;
	private SwipeRefreshLayout swipeRefresh;
	private TextView footerText;
	private ProgressBar loadingBar;
	private View footerView;
	private LayoutInflater inflater;
	private DBManager_PA dbManager;
	/**
	 * emptyHint is shown when the local DB holds no alert settings; loadedHint when settings exist
	 * but no message has arrived.
	 */
	private String emptyHint = "　\n"
			+ "　\n"
			+ "　您尚未设置预警价格，请到行情走势页面设置\n"
			+ "　\n" + "　";
	private String loadedHint = "　\n"
			+ "　\n"
			+ "　您设置的预警价格尚未被触及，暂无预警消息\n"
			+ "　\n" + "　";
	/**
	 * Chosen again on each loadMessages call from the local DB count.
	 */
	private String currentHint = emptyHint;
	LinearLayout removeLayout;
    /**
     * Message 899 stops the refresh spinner and shows a network toast; other codes are ignored.
     */
    private Handler handler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 899:
				swipeRefresh.setRefreshing(false);
				MyApplication.setToast("您的网络比较差,无法直播");
				break;
			}
		}
    };
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Every resume reloads from the first page, so changes made in AlertBoxA appear on return.
		loadMessages("0");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.m121menu_alert, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
			case android.R.id.home :
				finish();
				return true;
			case R.id.menu_manage :
				NavigationHelper.openActivity(getContext(), AlertBoxA.class);
				return true;
			default :
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this call comes before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.m121msg_box_a);
		removeLayout=(LinearLayout) findViewById(R.id.ll_remove);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("预警消息");
		inflater = LayoutInflater.from(this);
		dbManager = new DBManager_PA(this);
		initViews();
		removeLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showDialog();
			}
		});
	}
	/**
	 * Only the positive button clears messages; cancelling or dismissing does nothing else.
	 */
	public void showDialog(){
		AlertDialog.Builder builder=new AlertDialog.Builder(getContext());
		builder.setTitle("提示").setMessage("您是否要清空所有预警消息？").setCancelable(true).setPositiveButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				deleteAllMessages();
				dialog.dismiss();
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}
	private void initViews() {
        swipeRefresh = (SwipeRefreshLayout) this.findViewById(R.id.swipe_container);
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.primary2), getResources().getColor(R.color.primary2),
                getResources().getColor(R.color.primary2), getResources().getColor(R.color.primary2));

		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.footerView = inflater.inflate(R.layout.m000load_footer_view, null,
				false);
		footerText = (TextView) footerView.findViewById(R.id.newsmore);
		footerText.setTextColor(getResources().getColor(R.color.item_time_color));
		loadingBar = (ProgressBar) footerView.findViewById(R.id.newsmore_pb);
		footerText.setVisibility(View.GONE);
		loadingBar.setVisibility(View.GONE);

		listView = (ExpandableListView) this.findViewById(R.id.newslistview);
		// The footer is added before setAdapter, an order older ListView versions require for
		// footers.
		listView.addFooterView(footerView);
		adapter = new AlertAdapter(getContext());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				try {
					// a click on the footer loads the next page
					if (groups != null && (groups.size() > 0)) {
						// The footer sits just after all group and child rows. For example, two
						// groups with 3 and 1 messages give 2 + 4 = 6, so a click at position 6
						// loads the next page. The count matches only while every group is
						// expanded, which showList ensures.
						if (getPosition() == position) {
							String lastId = null;
							// The last message of the last group is the oldest loaded, and its id
							// marks where the next page starts.
							List<AlertMsg> tmpList = groups.get(groups.size() - 1).alerts;
							if (tmpList != null) {
								AlertMsg alertMsg = tmpList.get(tmpList.size() - 1);
								lastId = alertMsg.get_id();
								loadMessages(lastId);
							}
						}
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * Counts one row per group header plus one per message; it needs groups to be non-null.
	 */
	public int getPosition() {
		int result = 0;
		for (int i = 0; i < groups.size(); i++) {
			result++;
			for (int j = 0; j < groups.get(i).alerts.size(); j++) {

				result++;
			}

		}
		return result;
	}

	/**
	 * 加载推送消息数据
	 * 
	 * @param lastId
	 *            最后一条消息的ID
	 */
	private void loadMessages(final String lastId) {
		removeLayout.setVisibility(View.GONE);
		// A first-page load empties both lists and the adapter before the request, while a later
		// page only shows the footer spinner.
		if (lastId.equals("0")) {// 如果是最新数据，清除所有数据
			if (priceAlerts != null) {
				priceAlerts.clear();
			}
			if (groups != null) {
				groups.clear();
			}
			adapter.notifyDataSetChanged();
		} else {
			showFooterLoading();
		}

		if (this.dbManager == null) {
			dbManager = new DBManager_PA(this);
		}
		// The DB is opened only for this count and closed before the network call.
		dbManager.openDB();
		int count = dbManager.query4AllCount();
		dbManager.closeDB();
		if (count <= 0) {
			currentHint = emptyHint;
		} else {
			currentHint = loadedHint;
		}

		String mDate = TimeUtils2.getTime(getContext());
		String application_package = getPackageName();

		// Falls back to a fixed package name so the signature never uses an empty value.
		if (application_package == null
				|| "".equals(application_package)) {
			application_package = "com.elvinex.live.finance";
		}

		String device_token = PushTokenHelper.getDeviceToken(getContext());
		// lastId, package, "android", device token and time are joined in this order and hashed by
		// TimeUtils2.md5; the same values go with the request along with the hash.
		String signstr = lastId + application_package + "android" + device_token
				+ mDate;
		signstr = TimeUtils2.md5(signstr);
		RxUtils.subscribeOnIoObserveMain(ApiManager.getInstance()
				.getApiService(getContext())
				.getWarnNotices("YOUR_APP_KEY", lastId,
						application_package, "android", device_token, mDate,
						signstr),
				new Subscriber<RestModel.WarnNotice>() {

					@Override
					public void onError(Throwable e) {
						// A failure stops the spinner and leaves a retry text in the footer.
						swipeRefresh.setRefreshing(false);
						showFooterMessage("加载失败，点击重试！", false);
					}

					@Override
					public void onCompleted() {

					}

					@Override
					public void onNext(RestModel.WarnNotice response) {
						handleNotice(response);
					}

					public void handleNotice(RestModel.WarnNotice response) {
						swipeRefresh.setRefreshing(false);
						if (response == null) {
							return;
						}
						// Only code "0" with a non-empty notice list counts as data; anything else
						// falls to the empty-page branch below.
						if (response.code.equals("0")
								&& response.notice != null
								&& response.notice.size() != 0) {
							removeLayout.setVisibility(View.VISIBLE);
							// A page of 30 or more means more may follow, so the footer offers
							// more; for example 12 items means the end, and the footer is
							// collapsed.
							if (response.notice.size() >= 30) {
								showFooterMessage("加载更多...", false);
							} else {
								showFooterMessage("已全部加载完！", true);
							}
							// A first page replaces the list; later pages append, and
							// groupMessages then regroups everything loaded so far.
							if ("0".equals(lastId)) {
								priceAlerts = response.notice;
							} else {
								priceAlerts.addAll(response.notice);
							}
							groupMessages();
						} else {
							// An empty first page shows the hint chosen from the DB count; an
							// empty later page just marks the end.
							if ("0".equals(lastId)) {
								showFooterMessage(currentHint, false);
							} else {
								showFooterMessage("已全部加载完！", true);
							}
						}
					}
				});
	}

	private void showFooterLoading() {
		footerText.setVisibility(View.GONE);
		loadingBar.setVisibility(View.VISIBLE);
	}

	/**
	 * isFinish hides the footer and gives it a negative top padding equal to its height to
	 * collapse it; otherwise it is shown with no padding. In both cases the text is set and the
	 * spinner stopped.
	 */
	private void showFooterMessage(String msg, boolean isFinish) {
		
			if (isFinish) {
				footerView.setVisibility(View.GONE);
				footerView.setPadding(0, -footerView.getHeight(), 0, 0);
			} else {
				footerView.setVisibility(View.VISIBLE);
				footerView.setPadding(0, 0, 0, 0);
			}
		

		swipeRefresh.setRefreshing(false);
		footerText.setText(msg);
		footerText.setVisibility(View.VISIBLE);
		loadingBar.setVisibility(View.GONE);
	}

	@Override
	public void onRefresh() {
		loadMessages("0");
	}
	
	/**
	 * Each timestamp is split at spaces into a date and a time. A new group starts whenever the
	 * date differs from the previous item's, so dates d1, d1, d2 give groups of 2 and 1; a date
	 * that recurs after a different one starts another group.
	 */
	private synchronized  void groupMessages() {
		if(groups==null){
			groups=new ArrayList<AlertGroup>();
			
		}else {
			groups.clear();
		}
		String now = null;
		AlertGroup alertGroup=null;
		for (int i = 0; i < priceAlerts.size(); i++) {
			String[] splitTime = priceAlerts.get(i).timestamp.split(" ");
			if (now == null || !splitTime[0].equals(now)) {
				alertGroup = new AlertGroup();
				alertGroup.date = splitTime[0];
				now = splitTime[0];
				alertGroup.alerts = new ArrayList<AlertMsg>();
				groups.add(alertGroup);
			}
			if (now.equals(splitTime[0])) {
				AlertMsg tmpMsg = new AlertMsg();
				tmpMsg.set_id(priceAlerts.get(i).id);
				
				tmpMsg.setMsg(priceAlerts.get(i).content);
				tmpMsg.setTime(splitTime[1]);
				// The title joins excode_name and code_name with a dash.
				tmpMsg.setTitle(priceAlerts.get(i).excode_name + "-"
						+ priceAlerts.get(i).code_name);
				alertGroup.alerts.add(tmpMsg);
			}
		}
		showList();
	}
	/**
	 * Expanding every group keeps the list rows in line with getPosition's count, which footer
	 * clicks rely on.
	 */
	public void showList(){
		adapter.notifyDataSetChanged();
		if(groups!=null){
			for(int i=0;i<groups.size();i++){
				listView.expandGroup(i);
			}
		}
		
	}
	
	/**
	 * One date header and the messages received that day, in server order.
	 */
	public class AlertGroup {
		public String date;
		public List<AlertMsg> alerts;

		@Override
		public String toString() {
			return "AlertMsg2{" + "date='" + date + '\'' + ", list=" + alerts
					+ '}';
		}
	}
	/**
	 * Reads groups directly, so every change to groups must be followed by notifyDataSetChanged;
	 * ids are plain positions.
	 */
	private class AlertAdapter extends BaseExpandableListAdapter {
		private LayoutInflater inflater;

		public AlertAdapter(Context context) {
			this.inflater = LayoutInflater.from(context);
		}
		
		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return getChildItem(groupPosition,childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// A group whose alerts list is null shows no children.
			return getGroupItem(groupPosition).alerts == null ? 0
					: getGroupItem(groupPosition).alerts.size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return getGroupItem(groupPosition);
		}

		@Override
		public int getGroupCount() {
			return groups == null ? 0 : groups.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		public AlertGroup getGroupItem(int groupPosition) {
			return groups.get(groupPosition);
		}

		public AlertMsg getChildItem(int groupPosition, int childPosition) {
			return getGroupItem(groupPosition).alerts.get(childPosition);
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.m121msg_box_item_title, null);
			}
			TextView tvDate = (TextView) ViewFinder.find(convertView,
					R.id.tv_date);
			tvDate.setText(getGroupItem(groupPosition).date);
			// A clickable header handles the tap itself, so tapping a date does not collapse its
			// group.
			convertView.setClickable(true);
			return convertView;
		}
		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.m121msg_box_item_list,
						null);
			}
			TextView tvTitle = (TextView) ViewFinder.find(convertView,
					R.id.tv_title);
			TextView tvMsg = (TextView) ViewFinder.find(convertView, R.id.tv_msg);
			TextView tvTime = (TextView) ViewFinder.find(convertView,
					R.id.tv_time);
			AlertMsg childItem = getChildItem(groupPosition, childPosition);
			tvTitle.setText(childItem.getTitle());
			tvMsg.setText(childItem.getMsg());
			tvTime.setText(childItem.getTime());
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

	}

	/**
	 * 删除所有预警消息
	 */
	private void deleteAllMessages() {
		String mDate = TimeUtils2.getTime(getContext());
		String application_package = getPackageName();

		if (application_package == null
				|| "".equals(application_package)) {
			application_package = "com.elvinex.live.finance";
		}

		String device_token = PushTokenHelper.getDeviceToken(getContext());
		// Same signing as loadMessages but without a lastId, as the clear request sends none.
		String signstr = application_package + "android" + device_token
				+ mDate;
		signstr = TimeUtils2.md5(signstr);
		RxUtils.subscribeOnIoObserveMain(ApiManager.getInstance()
				.getApiService(getContext())
				.clearWarnNotices("YOUR_APP_KEY",
						application_package,
						"android", device_token, mDate, signstr),
				new Subscriber<RestModel.CommonResponse>() {

					@Override
					public void onError(Throwable e) {
					
					}

					@Override
					public void onCompleted() {

					}

					@Override
					public void onNext(RestModel.CommonResponse response) {
						handleResponse(response);
					}

					public void handleResponse(RestModel.CommonResponse response) {
						// On code "0", local lists are emptied and the clear button is hidden;
						// otherwise the server's message is shown.
						if (response.getCode().equals("0")) {
							MyApplication.setToast("删除成功！");
							if (priceAlerts != null) {
								priceAlerts.clear();
							}
							if (groups != null) {
								groups.clear();
							}
							adapter.notifyDataSetChanged();
							removeLayout.setVisibility(View.GONE);
						} else {
							showToast(response.getMsg());
						}
					}
				});
	}
}
