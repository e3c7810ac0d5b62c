/*
 * Supplies the rows of the widget's quote list, one per PriceData in the static list that
 * AppWidgetCustomProvider fills before each update. getCount and getViewAt re-read that shared
 * list on every call instead of keeping a copy. Each row colours its change and rate by the
 * quote's colour code and carries its position for the provider's click template.
 */
package com.elvinex.live.finance.m124.provider;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.m121.data.PriceData;
import com.elvinex.live.finance.m124.receiver.AppWidgetCustomProvider;

public class AppWidgetCustomFactory implements RemoteViewsService.RemoteViewsFactory {

	private Context context;
	private Intent myIntent;
	private int appWidgetId;
	
	/**
	 * Indexed by the colour codes on PriceData: 0 red, 1 green, 2 grey, so those codes must stay
	 * within 0 to 2.
	 */
	private int textcolors[];
	
	public AppWidgetCustomFactory(Context paramContext, Intent intent) {
		context = paramContext;
		this.appWidgetId = intent.getIntExtra(
				AppWidgetManager.EXTRA_APPWIDGET_ID,
				AppWidgetManager.INVALID_APPWIDGET_ID);
		textcolors = new int[3];
		textcolors[0] = context.getResources().getColor(R.color.red_graph);
		textcolors[1] = context.getResources().getColor(R.color.green_graph);
		textcolors[2] = context.getResources().getColor(R.color.grey_graph);
		myIntent = intent;
	}

	@Override
	public void onCreate() {
	}

	@Override
	public void onDataSetChanged() {
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public RemoteViews getViewAt(int position) {

		RemoteViews remoteView = new RemoteViews(context.getPackageName(),
				R.layout.m124app_widget_custom_factory);

		// The provider can replace or shrink the list between getCount and this call, so an
		// out-of-range position gives no row rather than an exception.
		if(AppWidgetCustomProvider.getList() == null || AppWidgetCustomProvider.getList().size() <= position){
			return null;
		}
		
		final PriceData mData = AppWidgetCustomProvider.getList().get(position);
		remoteView.setTextViewText(R.id.price_name, mData.getPrice_name());		//名称
		remoteView.setTextViewText(R.id.price_last, mData.getPrice_last());  //数值
		remoteView.setTextViewText(R.id.price_other, mData.getPrice_updown());  //涨跌
		remoteView.setTextViewText(R.id.price_rate, mData.getPrice_updownrate()+"%");
		// With the flag set the colour follows the change-rate code, otherwise the last-price
		// code; both text views always share one colour.
		if(mData.isUdp_flag()){
			remoteView.setTextColor(R.id.price_other, textcolors[mData.getUpdownrate_textcolor()]);
			remoteView.setTextColor(R.id.price_rate, textcolors[mData.getUpdownrate_textcolor()]);
			
			
		}else{

			remoteView.setTextColor(R.id.price_other, textcolors[mData.getLast_textcolor()]);
			remoteView.setTextColor(R.id.price_rate, textcolors[mData.getLast_textcolor()]);
			
		}

		Intent i = new Intent();
		Bundle extras = new Bundle();

		// Only the position travels; the host merges it into the provider's template, and
		// onReceive uses it to index the provider's own list.
		extras.putInt("position", position);

		i.putExtras(extras);
		remoteView.setOnClickFillInIntent(R.id.price_name, i);
		remoteView.setOnClickFillInIntent(R.id.price_last, i);
		remoteView.setOnClickFillInIntent(R.id.price_other, i);
		remoteView.setOnClickFillInIntent(R.id.price_rate, i);

		return remoteView;
	}

	@Override
	public RemoteViews getLoadingView() {
		return null;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public int getCount() {
		if(AppWidgetCustomProvider.getList() != null)
			return AppWidgetCustomProvider.getList().size();
		else
			return 0;
	}

	/**
	 * Ids are row positions, so a quote's id changes if the list is reordered.
	 */
	@Override
	public boolean hasStableIds() {
		return true;
	}

	private void sendBroad(){
		myIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
		context.sendBroadcast(myIntent);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

}
