/*
 * Helpers for the live news feature: restarting or stopping the flash-news and speech services, a
 * stored flag for whether the speech service should run, and a flash-news notification with the
 * user's chosen sound and vibration that removes itself after 20 seconds.
 */
package com.elvinex.live.finance.m132.tools;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.elvinex.live.finance.MyApplication;
import com.elvinex.live.finance.R;
import com.elvinex.live.finance.m132.service.NewsFlashLiveS;
import com.elvinex.live.finance.m132.service.TtsPlayS;
import com.elvinex.live.finance.m152.util.AppSettings;

public class NewsLiveUtil {

	public static int mNotificationId = -1;
	public static final String mNotifyTag = "flashNews";

	public static void startAllService(Context context) {
		Intent flashServerIntent = new Intent(context, NewsFlashLiveS.class);
		// Stopping before starting makes a call on an already running service restart it rather
		// than only deliver a new start command.
		context.stopService(flashServerIntent);
		context.startService(flashServerIntent);
		Intent ttsServerIntent = new Intent(context, TtsPlayS.class);
		context.stopService(ttsServerIntent);
		context.startService(ttsServerIntent);
	}

	public static void killAllService(Context context) {
		context.stopService(new Intent(context, TtsPlayS.class));
		context.stopService(new Intent(context, NewsFlashLiveS.class));
	}

	public static void setTtsServerStartSP(Context context, boolean isPlay) {
		SharedPreferences ttsSharedPreferences = context.getSharedPreferences("tts_server_config", 0);
		ttsSharedPreferences.edit().putBoolean("tts_server_start", isPlay).apply();
	}

	public static boolean isTtsServerStartSP(Context context) {
		SharedPreferences ttsSharedPreferences = context.getSharedPreferences("tts_server_config", 0);
		return ttsSharedPreferences.getBoolean("tts_server_start", false);
	}

	public static void showNotify(final Context context, String content, int sysVoice) {
		if (!AppSettings.isLiveGlobal(context)) {
			return;
		}
		final NotificationManagerCompat mNotifyMgr = NotificationManagerCompat.from(context);
		// Cancels a previous notification recorded in mNotificationId when it is positive; the
		// initial -1 skips this.
		if (mNotificationId > 0) {
			mNotifyMgr.cancel(mNotifyTag, mNotificationId);
		}
		// Seconds since the epoch modulo 1,000,000, e.g. 5,123,456,789 ms gives 5,123,456 s and id
		// 123,456, so ids stay non-negative and fit an int.
		final int notificationId = (int) (System.currentTimeMillis() / 1000 % 1000000);
		NotificationCompat.Builder nBuilder = ((MyApplication) context.getApplicationContext()).channelUtil
				.createBuilder(context, "1");
		nBuilder.setSmallIcon(R.drawable.m000ht_notify_small)
				.setTicker(content)
				.setContentTitle(context.getResources().getString(R.string.app_name) + " - 7x24快讯")
				.setContentText(content)
				.setAutoCancel(true)
				.setLights(Color.BLUE, 1000, 1000)
				.setStyle(new NotificationCompat.BigTextStyle().bigText(content))
				.setAutoCancel(true).setChannelId("1");
		if (sysVoice <= 0) {
			// 播放用户的声音
			int sound = AppSettings.getSoundIndex(context);
			// Indexes 1 to 6 select a sound; raws repeats kx01 at index 0 so index n maps to kx0n,
			// e.g. 3 plays kx03. Index 0 or anything outside that range, like any positive
			// sysVoice, gives a silent notification.
			if (sound > 0 && sound < 7) {
				int[] raws = new int[] { R.raw.kx01, R.raw.kx01, R.raw.kx02, R.raw.kx03, R.raw.kx04, R.raw.kx05,
						R.raw.kx06 };
				Uri soundUri = Uri.parse("android.resource://" + context.getPackageName() + "/" + raws[sound]);
				nBuilder.setSound(soundUri);
			} else {
				nBuilder.setSound(null);
			}
		} else {
			nBuilder.setSound(null);
		}
		if (AppSettings.isAppNotifyVibrate(context)) {
			// Pattern: start at once, vibrate 1000 ms, pause 1000 ms, vibrate 1200 ms.
			nBuilder.setVibrate(new long[] { 0, 1000, 1000, 1200 });
		} else {
			nBuilder.setVibrate(null);
		}

		mNotifyMgr.notify(mNotifyTag, notificationId, nBuilder.build());

		// A Handler made with no Looper binds to the calling thread's Looper, so this method must
		// run on a thread that has one, such as the main thread; the delayed message removes this
		// notification after 20 s.
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				mNotifyMgr.cancel(mNotifyTag, notificationId);
			}
		}.sendEmptyMessageDelayed(0, 20 * 1000);
	}
}
