/*
 * Drives a home-screen widget that lists the user's chosen quotes. Quotes are parsed from a saved
 * string into the static listData, which AppWidgetCustomFactory reads, so getListData runs before
 * each layout build. Each update, whether from the system, the refresh button or the repeating
 * alarm, rebuilds every widget's views, resets the alarm from the saved refresh setting and tells
 * the list to reload. Placed widget ids are kept in settings as ",id," tokens that onUpdate adds,
 * onDeleted removes and the refresh handler walks.
 */
package com.elvinex.live.finance.m124.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.elvinex.live.finance.MyApplication;
import com.elvinex.live.finance.R;
import com.elvinex.live.finance.m100.ui.MainA;
import com.elvinex.live.finance.util.NavigationHelper;
import com.elvinex.live.finance.util.TimeUtils2;
import com.elvinex.live.finance.ui.tools.FloatWindowHelper;
import com.elvinex.live.finance.m121.data.PriceData;
import com.elvinex.live.finance.quote.tools.ExchangeNameLookup;
import com.elvinex.live.finance.quote.tools.PriceParser;
import com.elvinex.live.finance.m122.ui.PriceInfoDrawA;
import com.elvinex.live.finance.customprice.storage.CustomPriceStore;
import com.elvinex.live.finance.m124.services.WidgetService;
import com.elvinex.live.finance.m124.tools.AppWidgetConfig;
import com.elvinex.live.finance.m152.util.AppSettings;

import java.util.ArrayList;
import java.util.Calendar;

public class AppWidgetCustomProvider extends AppWidgetProvider {

	/**
	 * Names the store holding the widget's quote selection and is also passed to the detail
	 * screen.
	 */
	public static final String FLAG = "hq";
	public static final String TO_HQ_DETAIL = "com.elvinex.live.finance.m121.widget.to_detail";

	private static final String SYNC_CLICKED = "com.elvinex.live.finance.automaticWidgetSyncButtonClick";
	private static final String OPEN_APP = "com.elvinex.live.finance.m121.widget.open_app";

	/**
	 * An empty saved string leaves an empty list rather than null, so the factory reports zero
	 * rows.
	 */
	private synchronized void getListData(Context context) {
		String price = AppSettings.getWidgetStr(context);
		if ("".equals(price)) {
			if (listData == null) {
				listData = new ArrayList<PriceData>();
			} else {
				listData.clear();
			}
			return;
		}
		listData = new ArrayList<PriceData>();
		listData = (ArrayList<PriceData>) PriceParser.parseQuoteList(context, price, false);

		CustomPriceStore store = new CustomPriceStore(context, FLAG);
		String selectedPrice = store.serialize();
		 
		// Entries are taken as an exchange code before "|" in the same order as the parsed quotes;
		// "ABC|x" at index 0 gives quote 0 the code "ABC". Codes are copied only when both counts
		// match.
		String result[] = selectedPrice.split(",");
		if (listData.size() == result.length) {
			for (int i = 0; i < result.length; i++) {
				int end = result[i].indexOf("|");
				String ex = result[i].substring(0, end);
				listData.get(i).setPrice_excode(ex);
			}
		}

		store.close();
	}

	/**
	 * Shared with the factory through getList; null until the first load in this process.
	 */
	private static ArrayList<PriceData> listData;

	public static ArrayList<PriceData> getList() {
		return listData;
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {

		// Loading first means the factory reads current quotes when each widget is notified below.
		getListData(context);
		final int N = appWidgetIds.length;
		String widgetIds = "";
		// Perform this loop procedure for each App Widget that belongs to this
		// provider
		widgetIds = AppSettings.getWidgetIds(context);
		for (int i = 0; i < N; i++) {
			updateWidgetListView(context, appWidgetIds[i]);
			// Stored ",5," with ids 5 and 7 becomes ",5,,7,"; the contains check stops an id being
			// added twice.
			String idToken = "," + appWidgetIds[i] + ",";

			if (!(widgetIds.contains(idToken))) {
				widgetIds += idToken;
			}
		}

		AppSettings.setWidgetIds(context, widgetIds);

		super.onUpdate(context, appWidgetManager, appWidgetIds);

	}

	private RemoteViews updateWidgetListView(Context context, int appWidgetId) {

		RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.m124app_widget_custom_provide);

		Calendar now1 = Calendar.getInstance();
		AlarmManager manage = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

		// 设置刷新时间
		String time = AppSettings.getWidgetRefresh(context);
		// The setting is "refresh_non_auto" or a number of seconds. For "30" the first alarm fires
		// 30,000 ms from now and repeats every 30,000 ms, sending SYNC_CLICKED like the button.
		// Either way the old alarm is cancelled first.
		if (!TextUtils.equals("refresh_non_auto", time)) {
			manage.cancel(getPendingSelfIntent(context, appWidgetId, SYNC_CLICKED));
			int automaticUpdateInterval = Integer.parseInt(time);
			remoteView.setTextViewText(R.id.tv_refresh, (automaticUpdateInterval) + "秒自动刷新");
			manage.setRepeating(AlarmManager.RTC_WAKEUP, now1.getTimeInMillis() + (automaticUpdateInterval * 1000), (automaticUpdateInterval * 1000), getPendingSelfIntent(context, appWidgetId,
					SYNC_CLICKED));
		} else {
			manage.cancel(getPendingSelfIntent(context, appWidgetId, SYNC_CLICKED));
			remoteView.setTextViewText(R.id.tv_refresh, "手动刷新");
		}

		// 绑定接口
		Intent intentSerice = new Intent(context, WidgetService.class);
		intentSerice.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);

		// Using the intent's own URI as its data makes intents for different widget ids compare
		// unequal, so each widget gets its own factory.
		intentSerice.setData(Uri.parse(intentSerice.toUri(Intent.URI_INTENT_SCHEME)));

		remoteView.setRemoteAdapter(R.id.listViewWidget, intentSerice);

		// 刷新按钮
		PendingIntent pend = getPendingSelfIntent(context, appWidgetId, SYNC_CLICKED);
		remoteView.setOnClickPendingIntent(R.id.btn_refresh, pend);
		// 图标
		PendingIntent open_app_pend = getPendingOpenIntent(context, OPEN_APP);
		remoteView.setOnClickPendingIntent(R.id.img, open_app_pend);
		remoteView.setOnClickPendingIntent(R.id.ht_name, open_app_pend);
		remoteView.setOnClickPendingIntent(R.id.widget_update_time, open_app_pend);

		remoteView.setTextViewText(R.id.widget_update_time, getTime(context));
		remoteView.setEmptyView(R.id.listViewWidget, R.id.empty_view);
		// 点击进行
		Intent i = new Intent(context, AppWidgetCustomProvider.class);
		i.setAction(TO_HQ_DETAIL);
		intentSerice.setData(Uri.parse(intentSerice.toUri(Intent.URI_INTENT_SCHEME)));
		PendingIntent pis = PendingIntent.getBroadcast(context,
				0, i, PendingIntent.FLAG_UPDATE_CURRENT);

		remoteView.setPendingIntentTemplate(R.id.listViewWidget, pis);


		// 在需要更新时调用函数

		updateWidget(context, appWidgetId, remoteView);
		return remoteView;
	}

	/**
	 * 更新Widget，同时更新ListView视图
	 * 
	 * @param context
	 * @param appWidgetId
	 * @param remoteView
	 */
	public void updateWidget(Context context, int appWidgetId,
			RemoteViews remoteView) {
		AppWidgetManager appWidgetManager = AppWidgetManager
				.getInstance(context);
		// The second call makes the host requery the factory, which picks up the reloaded
		// listData.
		appWidgetManager.updateAppWidget(appWidgetId, remoteView);
		appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.listViewWidget);
	}

	/**
	 * 接受到Receiver
	 * 
	 * @param context
	 * @param intent
	 * 
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
		// Splitting ",5,,7," on ",," gives ",5" and "7,", which parse to 5 and 7 once commas are
		// dropped; an unparsable piece, such as the one empty piece from an empty setting, is
		// skipped.
		if (SYNC_CLICKED.equals(intent.getAction())) {

			AppWidgetConfig config = new AppWidgetConfig();

			config.update(context);
			getListData(context);
			String act = AppSettings.getWidgetIds(context);

			String[] a = act.split(",,");
			for (int i = 0; i < a.length; i++) {

				try {
					int w = Integer.valueOf(a[i].replace(",", ""));
					updateWidgetListView(context, w);
				} catch (Exception e) {

				}
			}

		}
		if (TO_HQ_DETAIL.equals(intent.getAction())) {
			int position = intent.getIntExtra("position", -1);
			// -1 means no position came with the tap; a position past a list that a refresh has
			// shrunk shows a toast instead.
			if (position > -1) {
				if (listData == null || listData.size() <= position) {
					MyApplication.setToast("请先刷新当前数据");
					return;
				}
				AppSettings.setWidgetClick(context, true);
				toHQDetailsIntent(context, listData.get(position), position);
			}
		}

		if (OPEN_APP.equals(intent.getAction())) {

			AppSettings.setWidgetClick(context, true);
			boolean flags = false;

			// When MainA is on top it is started by class name; otherwise the package launch
			// intent is used. Both need a new task from a receiver context.
			flags = NavigationHelper.isActivityOnTop(context, MainA.class.getName());

			if (flags) {
				Intent intentMain = new Intent();
				intentMain.setClassName(context, MainA.class.getName());
				intentMain.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intentMain);
			} else {
				Intent startApp = context.getPackageManager().getLaunchIntentForPackage("com.elvinex.live.finance");
				if (intent != null) {
					startApp.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(startApp);
				}

			}

		}

	}

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		// Removing ",5," from ",5,,7," leaves ",7,".
		super.onDeleted(context, appWidgetIds);
		String str = AppSettings.getWidgetIds(context);

		final int N = appWidgetIds.length;

		for (int i = 0; i < N; i++) {
			String strd = "," + appWidgetIds[i] + ",";
			str = str.replace(strd, "");

		}
		AppSettings.setWidgetIds(context, str);
	}

	@Override
	public void onEnabled(Context context) {
		// Enter relevant functionality for when the first widget is created
	}

	@Override
	public void onDisabled(Context context) {
		// Enter relevant functionality for when the last widget is disabled
		AlarmManager manage = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		manage.cancel(getPendingSelfIntent(context, 0, SYNC_CLICKED));
	}

	/**
	 * Every widget id gives request code 0, the same class and the same action, and extras are
	 * ignored when pending intents are matched, so these all resolve to one PendingIntent;
	 * onDisabled can cancel with id 0 for that reason.
	 */
	protected PendingIntent getPendingSelfIntent(Context context,
			int appWidgetId, String action) {
		Intent intent = new Intent(context, getClass());
		intent.setAction(action);
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		return PendingIntent.getBroadcast(context, 0, intent, 0);
	}

	/**
	 * Shares class and request code with getPendingSelfIntent; only the action tells them apart.
	 */
	protected PendingIntent getPendingOpenIntent(Context context, String action) {
		Intent intent = new Intent(context, getClass());
		intent.setAction(action);
		return PendingIntent.getBroadcast(context, 0, intent, 0);
	}

	protected void toHQDetailsIntent(Context context, PriceData data,
			int pos) {
		FloatWindowHelper.setEnabled(false);
		FloatWindowHelper.setSuppressed(true);
		CustomPriceStore store = new CustomPriceStore(context, FLAG);
		String selectedPrice = store.serialize();
		store.close();

		// Passes the serialized selection and the whole listData with pos, so the detail screen
		// gets the full list plus the tapped index.
		Bundle bundle = NavigationHelper.buildPriceInfoBundle(
						FLAG, "notification", "custom", selectedPrice,
						data.getPrice_excode(), ExchangeNameLookup.getMarketName(context, data.getPrice_excode()), pos, listData);

		try {
			// With the main activity running, the screen opens from its stored activity; otherwise
			// a new task starts, clearing any existing one. Any exception shows the same toast as
			// a missing row.
			if (MyApplication.isMianRunning) {

				NavigationHelper.openActivity(((MyApplication) context.getApplicationContext()).activityThis, bundle,
						PriceInfoDrawA.class);

			} else {

				Intent intent;
				intent = new Intent();
				intent.setClass(context, PriceInfoDrawA.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		} catch (Exception e) {

			MyApplication.setToast("请先刷新当前数据");
		
		}

	}

	/**
	 * Copies one quote into string extras under fixed keys, with the exchange code under both
	 * "selected" and "ex".
	 */
	private Bundle getBundle(Context context, PriceData data) {
		Bundle b = new Bundle();

		b.putString("come4", "notification");

		b.putString("flag", FLAG);
		b.putString("code", data.getPrice_code());
		b.putString("name", data.getPrice_name());
		b.putString("selected", data.getPrice_excode());
		b.putString("ex", data.getPrice_excode());
		b.putString("ex_name", ExchangeNameLookup.getMarketName(context, data.getPrice_excode()));
		b.putString("decimal", data.getPrice_Decimal());
		b.putString("last", data.getPrice_last());
		b.putString("open", data.getPrice_open());
		b.putString("high", data.getPrice_high());
		b.putString("low", data.getPrice_low());
		b.putString("lastclose", data.getPrice_lastclose());
		b.putString("updown", data.getPrice_updown());
		b.putString("updownrate", data.getPrice_updownrate());
		b.putString("time", data.getPrice_quotetime());

		b.putString("p_start", data.getP_start());
		b.putString("p_middle", data.getP_middle());
		b.putString("p_end", data.getP_end());
		b.putString("p_draw", data.getP_draw());
		return b;
	}

	// 获得价格时间
	private String getTime(Context context) {
		String str = "";
		// The header time is filled only when quotes are loaded and left blank otherwise.
		if (listData != null && listData.size() > 0) {
			return TimeUtils2.formatDate(TimeUtils2.getTime(context), "MM/dd HH:mm:ss");
		}

		return str;

	}

}
