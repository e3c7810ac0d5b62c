/*
 * Wraps the speech synthesizer used to read news aloud: the constructor registers the SDK utility
 * and creates a synthesizer set up with the user's voice, fixed speed, volume and pitch, cloud
 * synthesis and an audio file under the app's files directory. speak, pause, resume and isSpeaking
 * pass through to it, and destroy releases it and deletes that audio file.
 */
package com.elvinex.live.finance.m132.tools;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.SynthesizerListener;
import com.elvinex.live.finance.MyApplication;
import com.elvinex.live.finance.m152.util.AppSettings;

import java.io.File;

public class TTS4News {

	private Context context;
	private String speakString;

	private SpeechSynthesizer mTts;
	private SynthesizerListener mSynListener;
	private String speechPath;

	public TTS4News(Context context, SynthesizerListener mSynListener) {
		super();
		this.context = context;
		this.mSynListener = mSynListener;
		// 记得添加 appid
		SpeechUtility.createUtility(context, "appid=YOUR_APP_ID");
		initSpeak();
	}

	public void speak(String msg) {
		this.speakString = msg;
		// The shared synthesizer is fetched again on each call; if none exists, initSpeak creates
		// and configures a new one before speaking.
		mTts = SpeechSynthesizer.getSynthesizer();
		if (mTts == null) {
			initSpeak();
		}
		mTts.startSpeaking(msg, mSynListener);
	}

	public boolean isSpeaking() {
		if (mTts != null) {
			return mTts.isSpeaking();
		}
		return false;
	}

	public void resume() {
		if (mTts != null) {
			mTts.resumeSpeaking();
		}
	}

	public void changeSound() {
		if (mTts != null) {
			// The new voice applies from the next utterance, as the toast tells the user;
			// "xiaofeng" is treated as the male voice and any other value as female.
			mTts.setParameter("voice_name", AppSettings.getLiveReadVoice(context));
			if ("xiaofeng".equals(AppSettings.getLiveReadVoice(context))) {
				MyApplication.setToast("设置成功，下一条开始为您使用“男音”播放");
			} else {
				MyApplication.setToast("设置成功，下一条开始为您使用“女音”播放");
			}
		}
	}

	public void pause() {
		if (mTts != null) {
			mTts.pauseSpeaking();
		}
	}

	public void destroy() {
		if (mTts != null) {
			mTts.destroy();
		}
		if (!TextUtils.isEmpty(speechPath)) {
			// deleteFile
			File file = new File(speechPath);
			if (file.exists()) {
				file.delete();
			}
		}
	}

	/*
	 * 初始化参数
	 */
	private void initSpeak() {
		// The path is kept in a field so destroy can delete the synthesized audio saved there.
		speechPath = context.getFilesDir().toString() + "/speech/iflytek.pcm";
		mTts = SpeechSynthesizer.createSynthesizer(context, null);
		mTts.setParameter("voice_name", AppSettings.getLiveReadVoice(context));// 设置发音人
		mTts.setParameter("speed", "50");// 设置语速
		mTts.setParameter("volume", "100");// 设置音量，范围0~100
		mTts.setParameter("engine_type", "cloud"); // 设置云端
		mTts.setParameter("tts_audio_path", speechPath); // 设置合成音频保存路径
		mTts.setParameter("pitch", "50");
		mTts.setParameter("stream_type", "3");
		mTts.setParameter("request_audio_focus", "true");
		mTts.setParameter("tts_data_notify", "1");
		mTts.setParameter("tts_interrupt_error", "true");
	}

	public String getTtsPlayState() {
		return mTts.getParameter("tts_play_state");
	}
}
