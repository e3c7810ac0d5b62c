/*
 * An Android screen that lists the user's price alerts as the server reports them and keeps a
 * local database in step with that list. Each time the screen resumes, loadWarnings asks the
 * server for the alerts. On a success code, handleWarn and showList rebuild the alerts list, write
 * each entry to the database and refresh the adapter. Swiping a row and tapping delete calls
 * deleteAlert, which removes the local row and tells the server. A successful reply with an empty
 * message then starts loadWarnings again. The fields warnList and alerts are shared by the network
 * callbacks, the click handlers and the adapter.
 */
package com.elvinex.live.finance.m121.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.util.DensityUtils;
import com.elvinex.live.finance.util.TimeUtils2;
import com.elvinex.live.finance.network.ApiManager;
import com.elvinex.live.finance.network.RestModel;
import com.elvinex.live.finance.network.RxUtils;
import com.elvinex.live.finance.m000.ui.BaseACA;
import com.elvinex.live.finance.m000.widget.swipemenu.SwipeMenu2;
import com.elvinex.live.finance.m000.widget.swipemenu.SwipeMenuCreator;
import com.elvinex.live.finance.m000.widget.swipemenu.SwipeMenuItem;
import com.elvinex.live.finance.m000.widget.swipemenu.SwipeMenuListView;
import com.elvinex.live.finance.m121.data.AlertPrice;
import com.elvinex.live.finance.m121.data.AlertPrice2;
import com.elvinex.live.finance.m121.data.HQ_NET;
import com.elvinex.live.finance.m121.db.DBManager_PA;
import com.elvinex.live.finance.m152.util.AppSettings;
import com.elvinex.live.finance.umeng.PushTokenHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class AlertBoxA extends BaseACA {

	private DBManager_PA dbManager;
	/**
	 * Raw alerts from the last successful server reply; showList turns them into AlertPrice rows
	 * in alerts, and list positions index into alerts.
	 */
	private List<AlertPrice2> warnList;
	private List<AlertPrice> alerts;
	private SwipeMenuListView listView;
	private AlertAdapter adapter;
	private LayoutInflater inflater;
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Runs whenever the screen comes to the foreground, including on return from the detail
		// screen that openDetail starts, so the list is always rebuilt from the server.
		loadWarnings();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
    @Override    
    public boolean onOptionsItemSelected(MenuItem item) {    
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window feature has to be requested before setContentView is called.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.m121alertbox_a);
		
		((TextView)findViewById(R.id.title)).setText("预警管理");
		inflater = LayoutInflater.from(this);
		// Created once here; every later use brackets its work with openDB and closeDB.
		dbManager = new DBManager_PA(getContext());
		
		initList();
	}
	
	private void initList(){
		//ListView
		listView = (SwipeMenuListView)findViewById(R.id.newslistview);
		
		//adapter
		adapter = new AlertAdapter(getContext());
		listView.setAdapter(adapter);
		
		//ListView Item Click
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				openDetail(alerts.get(position));
			}
		});
		
		//Create Menu
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			
			@Override
			public void create(SwipeMenu2 menu) {
				createMenu(menu);
			}
			
			// create menu items;
			private void createMenu(SwipeMenu2 menu){
				// delete
				SwipeMenuItem item3 = new SwipeMenuItem(getApplicationContext());		
				// The swipe menu has a single red delete button 80dp wide, so its index is always
				// 0 in onMenuItemClick.
				item3.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
				item3.setWidth(DensityUtils.dpToPx(getContext(), 80.0F));
				item3.setIcon(R.drawable.m000ic_delete);
				menu.addMenuItem(item3);
	        }
		};
		listView.setMenuCreator(creator);
		
		// onMenuItemClickListener
		listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu2 menu, int index) {
				AlertPrice recomment = alerts.get(position);
				switch (index) {
				
					case 0:
						//Delete
						deleteAlert(recomment);
						break;
				}
				return false;
			}
		});
		
	}
	
	private void openDetail(final AlertPrice entity){
		// showList stores the name as exchange name, "-", instrument name, so index 0 is the
		// exchange name and index 1 the instrument name; for example "A-B" gives "A" and "B".
		final String str[]=entity.getName().split("-");
		Intent intent = new Intent(getContext(), AlertPriceA.class);
		intent.putExtra("code", entity.getCode());
		intent.putExtra("ex", entity.getKey());
		intent.putExtra("ex_name", str[0]);
		intent.putExtra("name", str[1]);
		startActivity(intent);
	}

	private void loadWarnings() {
		// The request is signed with an MD5 of package id, "android", push token and a time-based
		// nonce, and the same nonce is sent alongside it.
		String nonce = TimeUtils2.getTime(getContext());
		String cid = getPackageName();
		if(cid==null||"".equals(cid)){
			String pkgName = "com.elvinex.live.finance";
			cid = pkgName;
		}
		String pushtoken = PushTokenHelper.getDeviceToken(getContext());
		String data = TimeUtils2.md5(cid + "android" + pushtoken + nonce);
		final String appKey = "YOUR_APP_KEY";
		
		// The request runs off the main thread and its result is delivered on the main thread, so
		// handleWarn can update the views; errors are ignored and the current list stays on
		// screen.
		RxUtils.subscribeOnIoObserveMain(ApiManager.getInstance().getApiService(getContext()).getWarnList(appKey, cid, "android", pushtoken, nonce, data),new Subscriber() {
			
			@Override
			public void onNext(Object t) {
				handleWarn((RestModel.PriceWarn) t);
			}
			
			@Override
			public void onError(Throwable e) {
				
			}
			
			@Override
			public void onCompleted() {
				
			}
		});
	}
	public void handleWarn(RestModel.PriceWarn warn){
		// Any reply code other than "0" leaves the list and the database unchanged.
		if ("0".equals(warn.code)) {
			warnList = warn.warn;
			// 加载列表
			showList();
		}
	}
	public void showList() {

		// 由服务器返回的预警生成列表模型，为空则清除本地记录
		if (warnList == null || warnList.size() == 0) {
			// An empty or missing alert list from the server counts as the real state, so every
			// local record is deleted and the screen is cleared.
			clearAll();
			return;
		}
		if (alerts == null)
			alerts = new ArrayList<AlertPrice>();
		if (alerts.size() > 0)
			alerts.clear();
		for (int i = 0; i < warnList.size(); i++) {
			AlertPrice entity = new AlertPrice();
			AlertPrice2 field = warnList.get(i);
			entity.setKey(field.excode);
			entity.setCode(field.code);
			entity.setName(field.excode_name + "-" + field.code_name);
			entity.setDf("2");
			// 上涨
			entity.setAlertabove(field.up);
			// A value of "0" marks that alert as off, and the adapter then shows "--" in its
			// place.
			entity.setAlertabove_state(!field.up.equals("0"));
			// 下跌
			entity.setAlertbelow(field.down);
			entity.setAlertbelow_state(!field.down.equals("0"));

			// 涨幅
			entity.setAlertchange100(field.rate);
			entity.setAlertchange100_state((!field.rate.equals("0")));

			// 更新到本地DB
			saveAlert(entity);

			alerts.add(entity);
		}
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}

	/**
	 * Works as an upsert keyed by instrument code: if a row with that code exists it is updated,
	 * otherwise a new row is added.
	 */
	private void saveAlert(AlertPrice entity) {

		dbManager.openDB();
		
		boolean uiFlag = false;
		if (dbManager.query(entity.getCode())) {
			uiFlag = true;
		}

		if (uiFlag) {
			// 已有该记录则更新
			dbManager.update(entity.getCode(), entity);
		} else {
			// 新增加的
			dbManager.add(entity);
		}
		
		dbManager.closeDB();
	}

	private void clearAll() {

		// 清除数据库的记录，清除缓存，以此为准
		dbManager.openDB();
		dbManager.deleteAll();
		dbManager.closeDB();

		// A new empty list is assigned rather than clearing a possibly null one; the adapter reads
		// the field on each call, so it picks up the new list.
		alerts = new ArrayList<AlertPrice>();

		if (adapter != null)
			adapter.notifyDataSetChanged();
	}

	private void deleteAlert(final AlertPrice entity) {
		// 从数据库删除
		dbManager.openDB();

		// The local row is removed before the server is told, so it is gone even if the server
		// call then fails.
		dbManager.deleteItem(entity.getKey(), entity.getCode());

		dbManager.closeDB();

		String cid = PushTokenHelper.getDeviceToken(getContext());
		String appKey = "YOUR_APP_KEY";
		String nonce = TimeUtils2.getTime(getContext());
		String name[] = entity.getName().split("-");
		String appid = getPackageName();
		if(appid==null||"".equals(appid)){
			String pkgName = "com.elvinex.live.finance";
			appid = pkgName;
		}
		// Here the signature is built from package id, "android", push token, exchange key, code,
		// "000" and the nonce, while "0" is sent for each of the three alert values.
		String data = TimeUtils2.md5(appid + "android" + cid + entity.getKey() + entity.getCode() + "000" + nonce);
		
		RxUtils.subscribeOnIoObserveMain(ApiManager.getInstance().getApiService(getContext()).deleteWarn(appKey, appid,"android" ,cid,
				entity.getKey(),name[0] ,entity.getCode(),name[1],"0","0","0",nonce,data,HQ_NET.warnSounds[AppSettings.getAlertNotifySounds(getContext())]),new Subscriber() {
			
					@Override
					public void onNext(Object t) {
						handleResponse((RestModel.CommonResponse) t);
					}
					
					@Override
					public void onError(Throwable e) {
						showToast("价格预警删除失败");
					}
					
					@Override
					public void onCompleted() {
					}
				});
	}

	public void handleResponse(RestModel.CommonResponse response){
		// The list is reloaded only when the code is "0" and the message is empty; a non-empty
		// message is shown without a reload.
		if ("0".equals(response.getCode())) {
			if (!"".equals(response.getMsg())) {
				showToast(response.getMsg());
			} else {
				showToast("价格预警删除成功");
				loadWarnings();
			}
		} else {
			showToast(response.getMsg());
		}
	}
	private class AlertAdapter extends BaseAdapter{
		
		public AlertAdapter(Context mContext){
		}
		
		@Override
		public int getCount() {
			// Before the first successful load alerts is null, so the list shows no rows.
			return alerts == null ? 0 : alerts.size();
		}

		@Override
		public Object getItem(int arg0) {
			return getPrice(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (position < 0 || alerts.size() <= 0)
				return null;
			
			  if (convertView==null) {
		            // Existing row views are reused, and the layout is inflated only when no
		            // recycled view is passed in.
		            convertView = inflater.inflate(R.layout.m121alert_item, null);
		      }
			  
		      TextView title = (TextView) convertView.findViewById(R.id.title_tv);
		      TextView up = (TextView) convertView.findViewById(R.id.tv_up);
		      TextView down = (TextView) convertView.findViewById(R.id.tv_down);
		      TextView rate = (TextView) convertView.findViewById(R.id.tv_rate);
		      
		      title.setText(getPrice(position).getName());
		      // Alerts that are off show "--". The rate gets a percent sign appended, so "5" is
		      // shown as "5%" and an alert that is off shows "--%".
		      up.setText(getPrice(position).isAlertabove_state() ? getPrice(position).getAlertabove() : "--");
		      down.setText(getPrice(position).isAlertbelow_state() ? getPrice(position).getAlertbelow() : "--");
		      rate.setText(getPrice(position).isAlertchange100_state() ? getPrice(position).getAlertchange100()+"%" : "--%");
		      
			return convertView;
		}
		
		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}
		
		/**
		 * Reads straight from the shared alerts field, so positions are valid only while it
		 * matches the count last given to the list.
		 */
		public AlertPrice getPrice(int position) {
			return alerts.get(position);
		}

	}
}
