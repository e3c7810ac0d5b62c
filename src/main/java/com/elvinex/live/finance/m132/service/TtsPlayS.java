/*
 * Background service that reads news items aloud through a speech synthesizer and is driven only
 * by broadcasts, not by binding or start commands. Its receiver turns each action into changes on
 * shared fields: two parallel lists of speak text and news ids, a position into them, a play type
 * and a play state. Each successful synthesizer completion moves the position and calls
 * ttsSpeeking again, so reading advances one item per callback. After each step the state goes
 * either to the notification, when backgrounded, or to the UI as a broadcast. A ringing phone or
 * an incoming SMS stops playback.
 */
package com.elvinex.live.finance.m132.service;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Telephony;
import android.telephony.PhoneStateListener;
import android.telephony.SmsMessage;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SynthesizerListener;
import com.elvinex.live.finance.MyApplication;
import com.elvinex.live.finance.util.JsonPushParser;
import com.elvinex.live.finance.util.TimeUtils2;
import com.elvinex.live.finance.m131.data.Const131;
import com.elvinex.live.finance.m132.data.NewsLive;
import com.elvinex.live.finance.m132.tools.BroadcastSendUtils;
import com.elvinex.live.finance.m132.tools.NewsLiveUtil;
import com.elvinex.live.finance.m132.tools.TTS4News;
import com.elvinex.live.finance.m132.tools.TTS4NewsNotify;
import com.elvinex.live.finance.m132.ui.NewsFlashLiveA;
import com.elvinex.live.finance.m133.ui.NewsLiveAMarketA;

import java.util.ArrayList;

public class TtsPlayS extends Service {

	private Context mContext;

	private TTS4News tts4News;
	
	private TtsPlayR ttsPlayR;

	/**
	 * 1 is new-flash mode: pushed items are prepended and reading moves toward index 0. 2 reads a
	 * supplied list forward. -1 means idle.
	 */
	private int playType = -1;

	/**
	 * 1 playing, 2 paused, -1 stopped. A play broadcast may also carry 4, which triggers destroy.
	 */
	private int playState = -1;

	/**
	 * Index into both lists. -1 means waiting for new items and a value past the end means
	 * finished; ttsSpeeking handles both.
	 */
	private int playPosition = 0;

	/**
	 * Parallel to playArrNewsid; both must keep the same order and length, because one index reads
	 * from both.
	 */
	private ArrayList<String> playArrSpeak;

	private ArrayList<String> playArrNewsid;

	/**
	 * False in type 1 while waiting for items; addUdpData uses it to restart reading.
	 */
	private boolean isPlaySpeak;

	public static boolean incomingFlag = false;

	/**
	 * Origin page code of the current playback, -1 when none. Below 10 allows pushed items to be
	 * queued; 102 selects the market screen and direct push items.
	 */
	private static int come4 = -1;

	public static int getComeFrom() {
		return come4;
	}

	/**
	 * Selected tab used by udpFilter: 0 all, 1 important only, 2 and up keyword groups.
	 */
	private static int slidePosition = -1;

	public static int getSlidePostion() {
		return slidePosition;
	}

	public static void setSlidePostion(int slidePosition) {
		TtsPlayS.slidePosition = slidePosition;
	}

	private TTS4NewsNotify tts4NewsNotify;

	private String playString = "星河直播室 - 播放资讯";

	private String playNewsId = "-1";

	/**
	 * True after a background broadcast or a notification button press; makes progress go to the
	 * notification instead of the UI broadcast.
	 */
	private boolean isNotifyState;

	@Override
	public void onCreate() {
		super.onCreate();
		mContext = getApplicationContext();

		// Preference flag marking the service as running; cleared in onDestroy.
		NewsLiveUtil.setTtsServerStartSP(mContext, true);

		//注册广播
		ttsPlayR = new TtsPlayR();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.elvinex.live.finance.m132.service.tts.background");
		filter.addAction("com.elvinex.live.finance.m132.service.tts.foreground");
		filter.addAction("com.elvinex.live.finance.m132.service.tts.soundchannel");
		filter.addAction("com.elvinex.live.finance.m132.service.tts.adddata");
		filter.addAction("com.elvinex.live.finance.m132.service.tts.play");
		filter.addAction("com.elvinex.live.finance.m132.service.liveudp");
		filter.addAction("com.elvinex.live.finance.m132.service.tts.notify");
		filter.addAction("com.elvinex.live.finance.m132.service.tts.readvoice");

		if (Build.VERSION.SDK_INT >= 19){//19
			filter.addAction("android.provider.Telephony.SMS_RECEIVED");
		}else{
			filter.addAction("android.provider.Telephony.SMS_RECEIVED");
		}

		// From API 33 the receiver is not exported, so only this app can deliver these actions;
		// earlier, senders need the app broadcast permission.
		if (Build.VERSION.SDK_INT >= 33){//33
			registerReceiver(ttsPlayR, filter, Context.RECEIVER_NOT_EXPORTED);
		}else{
			registerReceiver(ttsPlayR, filter, MyApplication.BROADCAST_PERMISSION, null);
		}

		// Creates the synthesizer that every playback method calls without a null check.
		initTTS();

		initManager();

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Start commands add nothing; all control arrives through the receiver.
		return super.onStartCommand(intent, flags, startId);
	}

	private void initTTS(){
		tts4News = new TTS4News(mContext, new SynthesizerListener() {

			@Override
			public void onSpeakResumed() {

			}

			@Override
			public void onSpeakProgress(int arg0, int arg1, int arg2) {
			}

			@Override
			public void onSpeakPaused() {
				ttsOnPaused();
			}

			@Override
			public void onSpeakBegin() {

			}

			@Override
			public void onEvent(int arg0, int arg1, int arg2, Bundle arg3) {
			}

			@Override
			public void onCompleted(SpeechError error) {
				ttsOnCompleted(error);
			}

			@Override
			public void onBufferProgress(int arg0, int arg1, int arg2,String arg3) {
			}
		});
	}

	/**
	 * On success the position steps, then ttsSpeeking reads the next item. Type 1 at position 1
	 * goes to 0, then -1, which enters waiting. Type 2 on a 3-item list goes 0, 1, 2, 3, and 3
	 * triggers ttsDestroy. On error playback stops, type 2 is fully reset, and the error reaches
	 * the notification or UI.
	 */
	public void ttsOnCompleted(SpeechError error){
		if (error == null) {

			if(playType == 1){//新快讯朗读
				playPosition--;
			}else if(playType == 2){
				playPosition++;
			}
			ttsSpeeking();

		} else {

			isPlaySpeak = false;
			playString = "播放失败，请重试";
			playState = -1;

			if(playType == 2){
				ttsDestroy();
			}

			if(isNotifyState){//如果是通知状态
				upNotify();
			}else{
				upView(error);
			}
		}
	}

	public void ttsOnPaused(){

		// Keeps come4 so the origin page still matches, then reports state and hides the
		// notification without dropping its object.
		ttsDestroy(false);
		choseView();

		notifyCannel();

	}

	/**
	 * 朗读
	 */
	public void ttsPlay(){
		// In type 1 the supplied list is not read; position -1 makes ttsSpeeking wait for pushed
		// items.
		if(playType == 1){
			playPosition = -1;
		}
		playState = 1;
		ttsSpeeking();
	}

	/**
	 * 重新开始朗读
	 */
	public void ttsResume(){
		playState = 1;
		tts4News.resume();
	}

	/**
	 * 判断是否正在播放
	 * @return
	 */
	public boolean isSpeaking(){
		if(tts4News != null){
			return tts4News.isSpeaking();
		}else{
			return false;
		}
	}

	/**
	 * 暂停朗读
	 */
	public void ttsPause(){
		playState = 2;
		tts4News.pause();
	}

	/**
	 * 朗读连续结束或是退出应用后，该方法会被调用
	 */
	public void ttsDestroy(){
		ttsDestroy(true);
	}

	/**
	 * With false, come4 survives so the page that started playback can still own it. With true the
	 * origin is forgotten too.
	 */
	public void ttsDestroy(boolean isDestory){
		closeNotify();
		if(isDestory){
			come4 = -1;
		}
		playState = -1;
		playType = -1;
		isPlaySpeak = false;
		playPosition = -1;
		playArrSpeak = null;
		playArrNewsid = null;
		playString = "星河直播室 - 播放资讯";
		playNewsId = "-1";
		tts4News.destroy();
	}

	/**
	 *	朗读
	 */
	public void ttsSpeeking(){
		// An empty or missing list returns without reporting any state to the view.
		if(playArrSpeak == null || playArrSpeak.size() == 0){
			return;
		}else{

			if(playPosition < 0){//无待朗读条目，等待新快讯
				isPlaySpeak = false;
				playString = "	新快讯朗读中，有新快讯时将为您自动朗读";
				playNewsId = "-1";
			}else if(playPosition >= playArrSpeak.size()){
				ttsDestroy();
			}else if(playArrSpeak.size() > playPosition){
				isPlaySpeak = true;
				// Line breaks become two spaces before the text is spoken and shown.
				playString = playArrSpeak.get(playPosition).replace("\r\n", "  ");
				playNewsId = playArrNewsid.get(playPosition);

				tts4News.speak(playString);

			}

			// Reported for all three cases, including waiting and after ttsDestroy.
			if(isNotifyState){//如果是通知状态
				upNotify();
			}else{
				upView(null);
			}

		}

	}

	/**
	 * 切换声音
	 */
	public void ttsChangeSound(){
		if(tts4News != null){
			tts4News.changeSound();
		}
	}

	/**
	 *	添加UDP推送资讯朗读-新快讯朗读状态
	 */
	private void addUdpData(String newsid , String speak){
		// The newest item goes to the front, so the position is bumped to keep pointing at the
		// same item. Reading A at 0 in [A,B], then pushing C, gives [C,A,B] at 1; the next
		// completion in type 1 moves to 0 and reads C.
		if(playArrSpeak != null && playArrNewsid != null){
			playPosition++;
			playArrNewsid.add(0, newsid);
			playArrSpeak.add(0, speak);
		}else{
			playPosition = 0;
			playArrNewsid = new ArrayList<String>();
			playArrNewsid.add(newsid);
			playArrSpeak = new ArrayList<String>();
			playArrSpeak.add(speak);
		}

		// Outside playing type 1 the item is only queued.
		if(playType != 1 || playState != 1){
			return;
		}

		if(!isPlaySpeak){//当朗读队列被制空，再接收到数据时调用
			isPlaySpeak = true;
			ttsSpeeking();
		}else{
			if(!isNotifyState){
				upView(null);
			}
		}

	}



	/**
	 * 创建或更新通知栏
	 */
	private void upNotify(){
		// Created on first use; later calls only change its text.
		if(tts4NewsNotify == null){
			tts4NewsNotify = new TTS4NewsNotify(mContext, playType, playString);
		}else{
			tts4NewsNotify.upNotifyView(playString);
		}
	}

	private void updata(NewsLive newsLive){
		// Mode 0 forwards a pushed item with the tab as origin. upView uses mode 1 with an error
		// text and choseView uses mode 2.
		BroadcastSendUtils.sendBR2TtsUp(mContext, slidePosition, 0, playType, playState, playPosition, playNewsId, "-1", newsLive);
	}

	private void upView(SpeechError error){
		String errorCode = "";
		if(error== null){
			errorCode = "";
		}else{
			errorCode = error.toString();
		}
		BroadcastSendUtils.sendBR2TtsUp(mContext, come4, 1, playType, playState, playPosition, playNewsId, errorCode, null);

	}

	private void choseView(){
		if(playType == 2){
			if(playArrNewsid != null && playPosition >= 0 && playArrNewsid.size() > playPosition){
				playNewsId = playArrNewsid.get(playPosition);
			}
		}

		BroadcastSendUtils.sendBR2TtsUp(mContext, come4, 2, playType, playState, playPosition, playNewsId, "-1", null);
	}

	private void udpFilter(NewsLive newsLive){
		// Tab 3, for example, checks keyword group 1. One substring match queues the item once.
		if(getSlidePostion() == 0 ){
			udpOperate(newsLive);
		}else if(getSlidePostion() == 1 && newsLive.getImportantlevel() > 2){
			udpOperate(newsLive);
		}else if(getSlidePostion() > 1 && getSlidePostion() < Const131.NEWS_KUAI_XUN_KEYWORD_S.length + 2){
			String keyword = newsLive.getKeyword();
			if(!TextUtils.isEmpty(keyword)){
				int position = getSlidePostion() - 2;
				String[] title_08 = Const131.NEWS_KUAI_XUN_KEYWORD_S[position];
				for (String key : title_08) {
					if(keyword.contains(key)){
						udpOperate(newsLive);
						return;
					}
				}
			}
		}
	}

	/**
	 * UDP推送数据
	 */
	private void udpOperate(NewsLive newsLive){
		updata(newsLive);
		
		// Only items with action type "1" are queued, only while playing and only for origins
		// below 10.
		if(getComeFrom() < 10 && "1".equals(newsLive.getActiontype()) && playState == 1){
			String speakText = TimeUtils2.formatTime(newsLive.getPublishtime()) + " " + newsLive.getNewstitle();
			addUdpData(newsLive.getNewsid(), speakText);
		}
	}
	
	/**
	 * Also clears the play flag and drops the object, so the next upNotify builds a new
	 * notification.
	 */
	private  void closeNotify(){
        if(tts4NewsNotify != null){
        	tts4NewsNotify.isPlaying = false;
        	if(tts4NewsNotify.nm != null){
        		tts4NewsNotify.nm.cancel("fx6781322017", 1322017);
        	}
        	tts4NewsNotify = null;
        }
	}
	
	/**
	 *  取消通知
	 */
	private void notifyCannel() {
		
		// Keeps the object, so a later upNotify updates it instead of creating one.
		if(tts4NewsNotify != null){
			if(tts4NewsNotify.nm != null){
				tts4NewsNotify.nm.cancel("fx6781322017", 1322017);
			}
		}
	}
	
	private void notifyKill() {
		if(tts4NewsNotify != null){
			if(tts4NewsNotify.nm != null){
				tts4NewsNotify.nm.cancel("fx6781322017", 1322017);
			}
			tts4NewsNotify = null;
		}else{
			// With no notification object the system manager cancels the same tag and id; any
			// exception is ignored.
			try {
				NotificationManager notificationManager = (NotificationManager) mContext.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
				notificationManager.cancel("fx6781322017", 1322017);
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void onDestroy() {
		// Playback is reset before the running flag is cleared and the receiver removed.
		ttsDestroy();

		NewsLiveUtil.setTtsServerStartSP(mContext, false);

		if(ttsPlayR != null){
			unregisterReceiver(ttsPlayR);
		}

		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/***
	 * 初始化管理器
	 */
	private void initManager() {
		TelephonyManager manager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
		// Only the ringing state reacts; playback stops and the view is told.
		manager.listen(new MyPhoneStateListener(),
				PhoneStateListener.LISTEN_CALL_STATE);
		incomingFlag = false;
	}

	/***
	 * 电话监听
	 *
	 */
	class MyPhoneStateListener extends PhoneStateListener {

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			switch (state) {
			case TelephonyManager.CALL_STATE_IDLE:
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK:
				break;
			case TelephonyManager.CALL_STATE_RINGING:
				ttsDestroy();
				choseView();
				break;
			}
		}
	}


	class TtsPlayR extends BroadcastReceiver{

		@SuppressLint("ServiceCast")
		@Override
		public void onReceive(Context context, Intent intent) {
			if("com.elvinex.live.finance.m132.service.tts.background".equals(intent.getAction())){//进入后台
				isNotifyState = true;
				// The notification is always rebuilt with the current text; idle type 1 shows the
				// waiting text.
				if(tts4NewsNotify != null){
					tts4NewsNotify = null;
				}
				if(playType == 1 && !isPlaySpeak){

					playString = "	新快讯朗读中，有新快讯时将为您自动朗读";
					playNewsId = "-1";
				}
				tts4NewsNotify = new TTS4NewsNotify(context, playType, playString);
				
			}else if("com.elvinex.live.finance.m132.service.tts.foreground".equals(intent.getAction())){//进入前台
				isNotifyState = false;

				// If nothing is speaking, type 1 keeps its list and waits; other types are reset
				// except for the origin.
				if(isSpeaking() == false){
					if(playType != 1){
						ttsDestroy(false);
					}else{
						playPosition = -1;
					}
				}
				choseView();
				notifyCannel();

			}else if("com.elvinex.live.finance.m132.service.tts.soundchannel".equals(intent.getAction())){//关闭朗读
				ttsDestroy(false);
				notifyCannel();
			}else if("com.elvinex.live.finance.m132.service.tts.adddata".equals(intent.getAction())){//添加数据
				ArrayList<String> add_speaks = intent.getStringArrayListExtra("tts_play_array_speaking");
				// Appends only to existing lists; extras sent before a play broadcast are dropped.
				if(add_speaks != null && playArrSpeak != null){
					playArrSpeak.addAll(add_speaks);
				}
				ArrayList<String> add_newsids = intent.getStringArrayListExtra("tts_play_array_newsid");
				if(add_newsids != null && playArrNewsid != null){
					playArrNewsid.addAll(add_newsids);
				}
			}else if("com.elvinex.live.finance.m132.service.tts.play".equals(intent.getAction())){//播放
				isNotifyState = false;
				int play_state = intent.getIntExtra("tts_play_state", -1);
				int play_type = intent.getIntExtra("tts_play_type", 0);
				int play_come4 = intent.getIntExtra("tts_play_come4", -1);
				if(play_come4 != -1){
					// A new origin while another is active fully resets playback before the new
					// one is taken.
					if(come4 != -1){///如果来自不同页面，先摧毁原来已存在的
						ttsDestroy();
					}
					come4 = play_come4;
				}
				if(play_state != -1){
					playState = play_state;
				}
				if(play_type != -1){
					playType = play_type;
				}
				ArrayList<String> play_speaks = intent.getStringArrayListExtra("tts_play_array_speaking");
				if(play_speaks != null){
					playArrSpeak = play_speaks;
				}
				ArrayList<String> play_newsids = intent.getStringArrayListExtra("tts_play_array_newsid");
				if(play_newsids != null){
					playArrNewsid = play_newsids;
				}
				// Defaults to 0 when absent; negative values keep the current position.
				int play_position = intent.getIntExtra("tts_play_position" , 0);
				if(play_position > -1){
					playPosition = play_position;
				}

				// Other states only update fields without starting or stopping speech.
				switch (play_state) {
				case 1://开始播放
					ttsPlay();
					break;
				case 4://摧毁播放-1方式
					ttsDestroy();
					break;
				default:
					break;
				}


			}else if("com.elvinex.live.finance.m132.service.liveudp".equals(intent.getAction())){//UDP
				int udp_type = intent.getIntExtra("news_udp_type", 0);
				if(udp_type == 0){
					String jsonString = intent.getStringExtra("news_udp_push_data");

					// A rough brace check before parsing. Each parsed item raises a notification,
					// then passes through the tab filter.
					if(jsonString.trim().contains("{") && jsonString.trim().indexOf("}") > 0) {
						NewsLive newsLive = new JsonPushParser().parse(jsonString.trim());

						if (newsLive != null) {

							String speakText = TimeUtils2.formatTime(newsLive.getPublishtime()) + " " + newsLive.getNewstitle();
							NewsLiveUtil.showNotify(context, speakText, playType);
							udpFilter(newsLive);
						}
					}

				}else if(udp_type == 1){
					// Direct push items with ready text are queued only for origin 102.
					if(getComeFrom() == 102){
						final String newsid = intent.getStringExtra("news_udp_push_id");
						final String string = intent.getStringExtra("news_udp_push_speaking");
						addUdpData(newsid, string);
					}
				}
			}else if("com.elvinex.live.finance.m132.service.tts.notify".equals(intent.getAction())){//后台通知栏按钮
				int button = intent.getIntExtra("notifyButton", -1);
				isNotifyState = true;

				switch (button) {
				case 1://播放or暂停
					// Toggles between pause and resume only while the position is inside the list
					// and a notification exists.
					if(playArrSpeak != null && playArrSpeak.size() > playPosition){
						if(tts4NewsNotify != null){
							if(tts4NewsNotify.isPlaying){//如果为播放状态
								tts4NewsNotify.isPlaying = false;
								ttsPause();
							}else{//如果为暂停状态
								tts4NewsNotify.isPlaying = true;
								ttsResume();
							}
							upNotify();
						}
					}
					break;

				case 2://播放后一条
					// Skips ahead by pausing, stepping the position and restarting; type 1 resets
					// it to -1 in ttsPlay.
					ttsPause();
					if(tts4NewsNotify != null){
						tts4NewsNotify.isPlaying = true;
					}
					playPosition++;
					ttsPlay();
					break;

				case 3://播放结束
					ttsDestroy(false);
					choseView();
					// Cleared after choseView so the view broadcast still carries the origin.
					come4 = -1;
					break;

				case 4://回到界面
					notifyKill();
					Intent it = new Intent(context, NewsFlashLiveA.class);
					if(getComeFrom() == 102){
						it = new Intent(context, NewsLiveAMarketA.class);
					}
					it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(it);
					break;

				default:
					break;
				}
			}else if("com.elvinex.live.finance.m132.service.tts.readvoice".equals(intent.getAction())){//切换声音
				// The voice changes only during active playback with a known origin.
				if(playState == 1){
					if(getComeFrom() != -1){
						ttsChangeSound();
					}
				}
			}else if(intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")){
				// On API 19 and later, a parsed SMS stops playback and updates the view; the
				// origin is kept.
				if(Build.VERSION.SDK_INT>= 19){
					SmsMessage[] msgs = Telephony.Sms.Intents.getMessagesFromIntent(intent);
					if(msgs != null){
						ttsDestroy(false);
						choseView();
					}
				}
			}
		}
	}

}
