package com.elvinex.live.finance.m132.tools;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.elvinex.live.finance.MyApplication;
import com.elvinex.live.finance.R;

/**
 * Keeps one ongoing notification with play and close buttons. isPlaying and playString are read
 * each time notifyChange redraws it.
 */
public class TTS4NewsNotify {
	public boolean isPlaying;// 是否在播放
	public String playString;
	private int playType = 0;
	private Context context;
	private Notification notification;
	private RemoteViews contentView;
	public NotificationManager nm;

	public TTS4NewsNotify(Context nContext, int nPlayType, String nPlayString) {
		context = nContext;
		playType = nPlayType;
		playString = nPlayString;
		nm = (NotificationManager) context.getApplicationContext().getSystemService(
				Context.NOTIFICATION_SERVICE);
		// New instances start in the playing state and post the notification right away.
		isPlaying = true;
		initNotify();
	}

	private void initNotify() {
		// 设定一个action,当我们按下指定的button的时候携带这个action的intent会被接收到
		Intent msgIntent;
		PendingIntent msgPendingIntent;

		msgIntent = new Intent("com.elvinex.live.finance.m132.service.tts.notify");
		// Each button uses its own request code: 4 for the body tap, 3 for close, 1 for play.
		// PendingIntents that differ only in extras would otherwise be merged, and
		// FLAG_UPDATE_CURRENT would overwrite one button's extra with another's.
		msgIntent.putExtra("notifyButton", 4);
		msgIntent.setPackage(context.getPackageName());
		msgPendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), 4, msgIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		NotificationCompat.Builder nBuilder = ((MyApplication) context.getApplicationContext()).channelUtil
				.createNotificationBuilder(context, "1");
		nBuilder.setContentTitle("外汇黄金宝");
		nBuilder.setContentText("7x24快讯朗读");
		nBuilder.setSmallIcon(R.drawable.m000ht_notify_white);
		nBuilder.setContentIntent(msgPendingIntent);
		nBuilder.setTicker(context.getResources().getString(R.string.app_name));
		nBuilder.setChannelId("1");
		nBuilder.setAutoCancel(false);
		nBuilder.setVibrate(null);
		if (Build.VERSION.SDK_INT >= 26) {
			nBuilder.setBadgeIconType(Notification.BADGE_ICON_SMALL);
		}
		nBuilder.setSound(null);
		nBuilder.setDefaults(Notification.DEFAULT_LIGHTS);
		notification = nBuilder.build();

		// Ongoing and no-clear mean the user cannot swipe it away. Only a cancel with the same tag
		// and id removes it.
		notification.flags |= Notification.FLAG_ONGOING_EVENT;
		notification.flags |= Notification.FLAG_NO_CLEAR;

		// The package name must be the one that holds the layout resource.
		contentView = new RemoteViews("com.elvinex.live.finance", R.layout.m132news_notify_tts);
		notifyChange();
	}

	public void notifyChange() {
		// 使视图更新
		contentView.setTextViewText(R.id.tts_title, playString);
		// A pause icon shows while playing and a play icon while paused. Callers change isPlaying
		// before calling this.
		if (isPlaying) {
			contentView.setImageViewResource(R.id.tts_play, R.drawable.m132news_live_pause);
		} else {
			contentView.setImageViewResource(R.id.tts_play, R.drawable.m132news_live_play);
		}
		Intent msgIntentEx;
		PendingIntent msgPendingIntent2;
		// 通过自定义视图的的按钮跳转
		msgIntentEx = new Intent("com.elvinex.live.finance.m132.service.tts.notify");
		msgIntentEx.putExtra("notifyButton", 3);
		msgIntentEx.setPackage(context.getPackageName());
		msgPendingIntent2 = PendingIntent.getBroadcast(context.getApplicationContext(), 3, msgIntentEx,
				PendingIntent.FLAG_UPDATE_CURRENT);
		contentView.setOnClickPendingIntent(R.id.tts_close, msgPendingIntent2);

		msgIntentEx = new Intent("com.elvinex.live.finance.m132.service.tts.notify");
		msgIntentEx.putExtra("notifyButton", 1);
		msgIntentEx.setPackage(context.getPackageName());
		msgPendingIntent2 = PendingIntent.getBroadcast(context.getApplicationContext(), 1, msgIntentEx,
				PendingIntent.FLAG_UPDATE_CURRENT);
		contentView.setOnClickPendingIntent(R.id.tts_play, msgPendingIntent2);

		// 将视图显示到通知中
		notification.contentView = contentView;
		// A fixed tag and id, so every call replaces the same notification instead of adding one.
		nm.notify("fx6781322017", 1322017, notification);
	}

	// 添加数据更新
	public void upNotifyView(String upTitle) {
		// Only the title changes, and the play state is kept.
		playString = upTitle;
		notifyChange();
	}

}
