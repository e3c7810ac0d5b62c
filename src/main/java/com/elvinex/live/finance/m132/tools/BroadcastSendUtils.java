/*
 * Builds and sends the in-app broadcasts that drive the speech playback service and carry UDP push
 * data. Each intent is limited to this app's package with setPackage, so only receivers in the
 * same app get it, and those receivers must read the extras under the same keys used here.
 */
package com.elvinex.live.finance.m132.tools;

import android.content.Context;
import android.content.Intent;

import com.elvinex.live.finance.m132.data.NewsLive;

import java.util.ArrayList;

/*
 * 广播发送
 */
public class BroadcastSendUtils {

	/*
	 * 发送暂停tts
	 */
	public static void sound2PauseTTS(Context context) {
		String action = "com.elvinex.live.finance.m132.service.tts.soundchannel";
		// Sends an action-only broadcast with no extras.
		sendBR2Tts(context, action);
	}

	/*
	 * tts任务播放指令
	 */
	public static void sendBR2TtsPlay(Context context, int come4, int playType, int playState,
			ArrayList<String> newsString, ArrayList<String> newsId, int position) {
		// The two lists travel under separate keys, so a receiver pairs them by index; position is
		// sent as given, with no range check.
		String action = "com.elvinex.live.finance.m132.service.tts.play";
		Intent intent = new Intent();
		intent.setAction(action);
		intent.setPackage(context.getPackageName());
		intent.putExtra("tts_play_come4", come4);
		intent.putExtra("tts_play_type", playType);
		intent.putExtra("tts_play_state", playState);
		intent.putStringArrayListExtra("tts_play_array_newsid", newsId);
		intent.putStringArrayListExtra("tts_play_array_speaking", newsString);
		intent.putExtra("tts_play_position", position);
		context.sendBroadcast(intent);
	}

	/*
	 * tts 刷新视图
	 */
	public static void sendBR2TtsUp(Context context, int come4, int type, int playType, int upState, int Position,
			String newsIds, String errorString, NewsLive item) {
		Intent intent = new Intent();
		// The action carries come4 as a suffix, e.g. come4 = 2 gives an action ending in
		// "tts.view2", so a receiver must register for the suffixed action matching its own come4.
		intent.setAction("com.elvinex.live.finance.m132.service.tts.view" + come4);
		intent.setPackage(context.getPackageName());
		intent.putExtra("tts2view_type", type);
		intent.putExtra("tts_play_type", playType);
		intent.putExtra("tts_play_state", upState);
		intent.putExtra("tts_play_position", Position);
		intent.putExtra("tts_play_newsid", newsIds);
		intent.putExtra("tts_up_error_string", errorString);
		intent.putExtra("tts_up_data_item", item);
		context.sendBroadcast(intent);
	}

	/*
	 * tts添加数据指令
	 */
	public static void sendBR2TtsAddData(Context context, ArrayList<String> newsString, ArrayList<String> newsIds) {
		String action = "com.elvinex.live.finance.m132.service.tts.adddata";
		Intent intent = new Intent();
		intent.setAction(action);
		intent.setPackage(context.getPackageName());
		intent.putStringArrayListExtra("tts_play_array_newsid", newsIds);
		intent.putStringArrayListExtra("tts_play_array_speaking", newsString);
		context.sendBroadcast(intent);
	}

	/*
	 * 发送指定广播名
	 */
	public static void sendBR2Tts(Context context, String action) {
		Intent intent = new Intent();
		intent.setAction(action);
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}

	/*
	 * 发送udp数据
	 */
	public static void sentBR2UdpData(Context context, String pushForUdp) {
		// Type 0 carries raw push text, with empty id and speaking fields.
		sentBR2UdpData(context, 0, pushForUdp, "", "");
	}

	/*
	 * 发送指定id的数据
	 */
	public static void sentBR2UdpData(Context context, String newsId, String newsStrings) {
		// Type 1 carries a news id and its text to speak, with empty push data.
		sentBR2UdpData(context, 1, "", newsId, newsStrings);
	}

	/*
	 * 发送udp数据
	 */
	private static void sentBR2UdpData(Context context, int type, String pushForUdp, String pushUdpId, String pushTTS) {
		// All three string extras are always present, filled with empty strings rather than null
		// when unused, so a receiver switches on news_udp_type to know which ones hold data.
		String action = "com.elvinex.live.finance.m132.service.liveudp";
		Intent intent = new Intent();
		intent.setAction(action);
		intent.setPackage(context.getPackageName());
		intent.putExtra("news_udp_type", type);
		intent.putExtra("news_udp_push_data", pushForUdp);
		intent.putExtra("news_udp_push_id", pushUdpId);
		intent.putExtra("news_udp_push_speaking", pushTTS);
		context.sendBroadcast(intent);
	}
}
