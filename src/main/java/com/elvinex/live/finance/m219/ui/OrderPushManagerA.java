/*
 * Settings screen for push notifications. It shows whether the system allows notifications and
 * whether this device's push token is registered with the server, and it lets the user send a test
 * push at most once per ten seconds. Token checks and submissions go through the shared
 * ProductRequester and end in handleTokenResult, which stores the outcome and redraws the status.
 * The test cooldown is kept in shared preferences as a start time and a remaining count, so it
 * survives pausing. A Timer posts the first tick, and the main-thread handler posts each later
 * one.
 */
package com.elvinex.live.finance.m219.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvinex.live.finance.MyApplication;
import com.elvinex.live.finance.R;
import com.elvinex.live.finance.network.ApiManager;
import com.elvinex.live.finance.network.RxUtils;
import com.elvinex.live.finance.m000.ui.BaseACA;
import com.elvinex.live.finance.util.NavigationHelper;
import com.elvinex.live.finance.util.NetworkUtils;
import com.elvinex.live.finance.util.TimeUtils2;
import com.elvinex.live.finance.m219.api.JsonCallback;
import com.elvinex.live.finance.m219.data.JsonData;
import com.elvinex.live.finance.m219.service.ProductRequester;
import com.elvinex.live.finance.m219.service.PushTokenHelper;
import com.elvinex.live.finance.m152.model.ApiResult;
import com.elvinex.live.finance.m152.util.SystemUtils;
import com.umeng.message.PushAgent;

import java.util.Timer;
import java.util.TimerTask;

import rx.Subscriber;

/**
 * 推送通知设置
 */
public class OrderPushManagerA extends BaseACA {

	@BindView(R.id.title)
	TextView title;
	@BindView(R.id.my_awesome_toolbar)
	Toolbar myAwesomeToolbar;
	@BindView(R.id.noitfyManager)
	TextView noitfyManager;
	@BindView(R.id.checkToken)
	TextView checkToken;
	@BindView(R.id.submitToken)
	TextView submit;
	@BindView(R.id.infoToken)
	TextView infoToken;
	@BindView(R.id.check_test)
	TextView checkTest;
	@BindView(R.id.info_test)
	TextView infoTest;
	@BindView(R.id.layout_test)
	LinearLayout layoutTest;
	@BindView(R.id.token_value)
	TextView token_value;
	/**
	 * Nulled in onDestroy so that replies arriving late can tell the screen is gone.
	 */
	Drawable[] drawables = null;
	private final int MSG_NOTIFY_ENABLED = 111;
	private final int MSG_TICK = 222;
	/**
	 * Runs on the main looper, so timer and network callbacks post here before touching views.
	 * MSG_NOTIFY_ENABLED starts a fresh cooldown, and MSG_TICK advances it by one second.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case MSG_NOTIFY_ENABLED:
					startFreshCountdown();
					break;
				case MSG_TICK:
					onTick();
					break;
			}
		}
	};
	/**
	 * Handles an explicit submission, so a failure shows a toast instead of the query-mode texts.
	 */
	JsonCallback tokenCallback = new JsonCallback() {
		@Override
		public void onJsonResult(JsonData data) {
			handleTokenResult(data, false);
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		// Rechecked on every return because the user may have changed the permission in system
		// settings.
		refreshNotifyStatus();
	}

	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;
	private Timer timer;
	private TimerTask pollTask;
	private int remainingSeconds = 0;
	/**
	 * Epoch seconds; 0 means no cooldown is running.
	 */
	private long startTime = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.m219order_push_manager_a);
		setNotifyWindowColor(R.color.m000toolbar_bg_night);
		ButterKnife.bind(this);
		prefs = getSharedPreferences("tlogin_config", MODE_PRIVATE);
		prefsEditor = prefs.edit();
		timer = new Timer();

		drawables = new Drawable[3];   // 0 正确的 1 错误的 2 提交按钮背景
		drawables[0] = getResources().getDrawable(R.drawable.m152_push_setting_right);
		drawables[1] = getResources().getDrawable(R.drawable.m152_push_setting_wrong);
		drawables[2] = getResources().getDrawable(R.drawable.m152btn_bg_submit);

		// setCompoundDrawables draws with each drawable's current bounds, so without this the
		// icons would have zero size.
		for (Drawable d : drawables) {
			d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
		}
		queryToken();

		String deviceToken = PushAgent.getInstance(this).getRegistrationId();
		if(TextUtils.isEmpty(deviceToken)) {
			deviceToken = "获取失败，请重新打开app（请查看是否联网）";
		} 

		token_value.setText(deviceToken);
	}


	@OnClick({R.id.layout_test,R.id.noitfyManager, R.id.layout_token, R.id.submitToken})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.layout_token: {
				SystemUtils.copyPushToken(this);
			}
			break;
			case R.id.layout_test:
				// The test push is sent only after the user confirms.
				new AlertDialog.Builder(this).setTitle("是否发送")
						.setMessage("内容：这是一条推送通知测试数据")
						.setCancelable(true)
						.setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					    submitToken();
					}
				}).show();
				break;
			case R.id.noitfyManager: {
				// Does nothing when notifications are already on.
				if (!SystemUtils.isNotificationEnabled(this)) {
					NavigationHelper.showNotificationPrompt(getContext());
				}
			}
			break;
			case R.id.submitToken: {
			    ProductRequester.getInstance().loadDevice(this,tokenCallback);
			}
			break;
		}
	}

	private void refreshNotifyStatus() {
		// When notifications are on, the token query may later unlock the test row. When they are
		// off, the row stays locked and the user is prompted.
		if (SystemUtils.isNotificationEnabled(this)) {
			noitfyManager.setText("推送已经开启");
			noitfyManager.setCompoundDrawables(null, null, drawables[0], null);
			queryToken();
		} else {
			layoutTest.setClickable(false);
			noitfyManager.setText("推送没有开启");
			noitfyManager.setCompoundDrawables(null, null, drawables[1], null);
			NavigationHelper.showNotificationPrompt(getContext());
		}
	}

	private boolean isSuccess(JsonData json) {
		return json != null && TextUtils.equals("0", json.code);
	}

	private void queryToken() {
	    ProductRequester.getInstance().checkDevice(this,new JsonCallback() {
			@Override
			public void onJsonResult(JsonData data) {
				handleTokenResult(data, true);
			}
		});
	}

	private void handleTokenResult(JsonData data, boolean isQuery) {
		boolean success = isSuccess(data);
		String info = "";
		// In query mode, success also needs status "6". Status "2" stays a failure, but the
		// message explains that another device took the account. In submit mode only the code
		// decides.
		if (isQuery) {
			info = "没有向服务端提交推送令牌";
			if (success) {
				if (TextUtils.equals("6", data.status)) {
					success = true;
				} else {
					success = false;
					if (TextUtils.equals("2", data.status)) {
						info = "帐号已在其他设备登录，若想重新使用此设备接受通知，请重新提交";
					}
				}
			}
		} else {
			if (!success) {
				MyApplication.setToast("提交失败，请稍后重试！");
				info = "提交失败，请重试";
			}
		}
		// 保存提交标志
		PushTokenHelper.saveTokenFlag(this, success);
		// The flag is saved before the UI update, so it reflects the reply even when
		// updateTokenState returns early.
		updateTokenState(success, info);
	}

	private void updateTokenState(boolean isSuccess, String info) {
		// A reply that arrives after onDestroy finds drawables cleared and changes nothing.
		if (drawables == null) {
			return;
		}
		// On success the cooldown decides whether the test row becomes clickable. On failure the
		// row is locked and the reason is shown.
		if (isSuccess) {
			submit.setVisibility(View.GONE);
			infoToken.setVisibility(View.GONE);
			checkToken.setText("已经向服务端提交推送令牌");
			checkToken.setCompoundDrawables(null, null, drawables[0], null);
			startCountdown();
		} else {
			layoutTest.setClickable(false);
			submit.setVisibility(View.VISIBLE);
			infoToken.setVisibility(View.VISIBLE);
			infoToken.setText(info);
			checkToken.setText("没有向服务端提交推送令牌");
			checkToken.setCompoundDrawables(null, null, drawables[1], null);
		}
	}


	private void submitToken() {
	    boolean isConnected = NetworkUtils.isNetworkAvailable(getContext());
		if(!isConnected){
			MyApplication.setToast("请检查网络！");
			return;
		}
		String timestamp = TimeUtils2.getTime(getContext());
		String uuid = com.elvinex.live.finance.umeng.PushTokenHelper.getDeviceToken(getContext());
		String first = "android";
		// Signs the same three values passed to sendTestPush, concatenated in that order.
		String sign  = TimeUtils2.md5(first+uuid+timestamp);
		String appId = "YOUR_APP_KEY";
		// Runs on an IO thread and reports on the main thread. Any reply, good or bad, starts the
		// cooldown, while a transport error only shows a toast and leaves the row as it was.
		RxUtils.subscribeOnIoObserveMain(ApiManager.getInstance().getApiService(getContext()).sendTestPush(appId, first, uuid, timestamp, sign),new Subscriber() {
			@Override
			public void onCompleted() {
			}
			@Override
			public void onError(Throwable e) {
				MyApplication.setToast("提交失败，请稍后重试！");
			}
			@Override
			public void onNext(Object apiResult) {
				handleResult((ApiResult) apiResult);
			}

			public void handleResult(ApiResult apiResult) {
				if (apiResult != null && apiResult.getCode() == 0) {
					MyApplication.setToast("提交成功！");
				}else{
					MyApplication.setToast("提交失败，请稍后重试！");
				}
				// handler is null after onDestroy, so a late reply starts no countdown.
				if (handler != null) {
					handler.sendEmptyMessage(MSG_NOTIFY_ENABLED);
				}
			}
		});

	}

	private void startCountdown() {
		loadStartTime();
		// Remaining time is 10 minus (now minus start). For example, start 1000 and now 1004 give
		// 6 seconds. A start of 0, or 10 or more seconds elapsed, unlocks the row at once.
		long currentTime = System.currentTimeMillis() / 1000;
		int dif = 10 - (int) currentTime;
		remainingSeconds = dif + (int) startTime;
		if (startTime > 0 && remainingSeconds > 0) {
			saveRemainingSeconds(remainingSeconds);
			String note = remainingSeconds + "秒后可重新点击";
			infoTest.setText(note);
			scheduleTick();
		} else {
			layoutTest.setClickable(true);
		}
	}

	private void startFreshCountdown() {
		// Both values are committed before the first tick, so onTick and a later startCountdown
		// read them.
		saveRemainingSeconds(10);
		saveStartTime(System.currentTimeMillis() / 1000);
		String note = getString(R.string.click_after_time, 10);
		infoTest.setText(note);
		scheduleTick();
	}

	private void onTick() {
		loadRemainingSeconds();
		// Each tick stores one less than the count it read and shows the count it read. Starting
		// from 10, the texts run 10, 10, 9 … 2, and the row unlocks on the tick that reads 1 or
		// less.
		if (remainingSeconds > 1) {
			saveRemainingSeconds(remainingSeconds - 1);
			layoutTest.setClickable(false);
			String note = remainingSeconds + "秒后可重新点击";
			infoTest.setText(note);
			handler.sendEmptyMessageDelayed(MSG_TICK, 1000);
		} else {
			saveStartTime(0l);
			String note = "点击可测试";
			infoTest.setText(note);
			layoutTest.setClickable(true);
			pollTask.cancel();
		}
	}

	/**
	 * Cancelling first keeps a restart from leaving an older timer tick pending.
	 */
	private void scheduleTick() {
		layoutTest.setClickable(false);
		if (pollTask != null) {
			pollTask.cancel();
		}
		pollTask = new TimerTask() {
			@Override
			public void run() {
				if (handler != null) {
					handler.sendEmptyMessage(MSG_TICK);
				}
			}
		};
		timer.schedule(pollTask, 1000);
	}

	private void loadRemainingSeconds() {
		// A missing key reads as 0, which onTick treats as finished.
		remainingSeconds = prefs.getInt("push_test_timeback", 0);
	}

	private void loadStartTime() {
		startTime = prefs.getLong("push_test_timeback_start", 0);
	}

	private void saveRemainingSeconds(int remainingSeconds) {
		prefsEditor.putInt("push_test_timeback", remainingSeconds).commit();
	}

	private void saveStartTime(long startTime) {
		prefsEditor.putLong("push_test_timeback_start", startTime).commit();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stopping both the timer task and queued ticks freezes the stored count; onResume
		// recomputes it from the stored start time.
		if (pollTask != null) {
			pollTask.cancel();
		}
		handler.removeMessages(MSG_TICK);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		drawables = null;
		handler = null;
	}

}
