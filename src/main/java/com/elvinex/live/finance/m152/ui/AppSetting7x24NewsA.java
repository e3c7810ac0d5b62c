/*
 * Screen for the 7x24 news settings: two switches, a voice row and a sound choice. Each is read
 * from AppSettings when the screen is built and written back on every change. onCreate must set
 * the layout and context before the setup methods run, since each one looks up views and reads
 * settings through context. Picking a sound saves its index, plays a preview and calls the
 * application's channelUtil.ensureChannel. onResume refreshes the voice label every time the
 * screen returns, so a choice made in AppSettingSoundsA shows up.
 */
package com.elvinex.live.finance.m152.ui;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.elvinex.live.finance.MyApplication;
import com.elvinex.live.finance.R;
import com.elvinex.live.finance.util.NavigationHelper;
import com.elvinex.live.finance.m000.ui.BaseACA;
import com.elvinex.live.finance.m152.util.AppSettings;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;

public class AppSetting7x24NewsA extends BaseACA {
	private TextView tv_voice;
	private Context context;
	// 声音选择 RadioButton 资源Id
	private int[] soundIds = new int[] { R.id.rb_sound0, R.id.rb_sound01,
			R.id.rb_sound02, R.id.rb_sound03, R.id.rb_sound04, R.id.rb_sound05,
			R.id.rb_sound06 };
	/**
	 * Parallel to soundIds by index. Entry 0 is never played because playSound returns early for
	 * it, so its value only keeps the indexes aligned.
	 */
	private int[] soundResIds = new int[] { R.raw.kx01, R.raw.kx01,
			R.raw.kx02, R.raw.kx03, R.raw.kx04, R.raw.kx05, R.raw.kx06 };

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Only the one stored voice value checked here gives the male label; any other value,
		// including none, gives the female label.
		if ("xiaofeng".equals(AppSettings.getLiveReadVoice(context))) {
			tv_voice.setText("男音");
		} else {
			tv_voice.setText("女音");
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.m152app_setting_7x24news_a);
		context = this;
		tv_voice = (TextView) findViewById(R.id.tv_voice);
		setupNewsPicSwitch();
		setupLiveGlobalSwitch();
		setupSoundChoice();
	}

	private void setupNewsPicSwitch() {
		SwitchCompat news_pic = (SwitchCompat) findViewById(R.id.switch_news_pic);
		// The saved state is applied before the listener is attached, so restoring it does not
		// write the setting back.
		if (AppSettings.isSwitchNewsPic(context)) {
			news_pic.setChecked(true);
		} else {
			news_pic.setChecked(false);
		}
		news_pic.setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				AppSettings.setSwitchNewsPic(context, isChecked);
			}
		});
	}

	private void setupLiveGlobalSwitch() {
		SwitchCompat news_pic = (SwitchCompat) findViewById(R.id.switch_live_global);
		if (AppSettings.isLiveGlobal(context)) {
			news_pic.setChecked(true);
		} else {
			news_pic.setChecked(false);
		}
		news_pic.setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				AppSettings.setLiveGlobal(context, isChecked);
			}
		});

		// Opens the sound selection screen; the voice it stores is what onResume later shows in
		// tv_voice.
		findViewById(R.id.ll_voice).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NavigationHelper.openActivity(context, AppSettingSoundsA.class);
			}
		});
	}

	private void setupSoundChoice() {
		// The stored index is used as a child position, so the group's children must be the radio
		// buttons in soundIds order and the index must lie from 0 to 6.
		final RadioGroup group = (RadioGroup) findViewById(R.id.rg_sound);
		((RadioButton) group.getChildAt(AppSettings.getSoundIndex(context))).setChecked(true);
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// An id not found in soundIds falls back to 0, the silent choice. For example,
				// rb_sound03 sits at position 3, so 3 is stored and kx03 is played.
				int _choice = 0;
				for (int i = 0; i < soundIds.length; i++) {
					if (checkedId == soundIds[i]) {
						_choice = i;
						break;
					}
				}
				AppSettings.setSoundIndex(context, _choice);
				playSound(_choice);
			
				((MyApplication) getApplication()).channelUtil.ensureChannel(context);
			}
		});
	}

	private void playSound(int _choice) {
		// Choice 0 plays nothing.
		if (_choice == 0) {
			return;
		}

		MediaPlayer mp = MediaPlayer.create(this, soundResIds[_choice]);
		try {
			mp.prepare();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The player releases itself when playback ends, so no reference to it is kept here.
		mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer player) {
				player.release();
			}
		});
		mp.start();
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
	protected void onDestroy() {
		super.onDestroy();
	}
}
