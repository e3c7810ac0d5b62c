/*
 * Runs the sign-up screen: the user enters phone, password and nickname, requests an SMS code,
 * then submits that code to register. onClick validates the whole form before either request,
 * storing trimmed values in fields that requestVerifyCode and register sign with an MD5 and send.
 * The resend countdown works like the one on the SMS sign-in page but uses its own "timeback" and
 * "timeback_start" keys in the same preferences file, so the two pages count down separately. A
 * successful registration sets result 2 and finishes, which lets the calling page close itself
 * too.
 */
package com.elvinex.live.finance.m151.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TextInputLayout;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.elvinex.live.finance.MyApplication;
import com.elvinex.live.finance.R;
import com.elvinex.live.finance.network.ApiManager;
import com.elvinex.live.finance.network.RestModel;
import com.elvinex.live.finance.network.RxUtils;
import com.elvinex.live.finance.m000.ui.BaseACA;
import com.elvinex.live.finance.util.NetworkUtils;
import com.elvinex.live.finance.util.ProgressHelper;
import com.elvinex.live.finance.util.TimeUtils2;
import com.elvinex.live.finance.m151.login.InputValidator;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

import rx.Subscriber;

/**
 * 注册页面
 */
public class UserRegisterA extends BaseACA {

	private EditText nicknameEdit;
	private EditText phoneEdit;
	private EditText passwordEdit;
	private EditText codeEdit;
	private TextView verifyButton;
	/**
	 * Filled by validateForm and validateCode and read by the request methods, so those validators
	 * must run before a request.
	 */
	private String nickname;
	private String phone;
	private String password;
	private String code;

	/**
	 * Read once in onCreate from "username_flag" (default true) and "password_flag" (default
	 * false).
	 */
	private boolean rememberUsername;
	private boolean rememberPassword;
	private SharedPreferences prefs;
	private boolean initialized;
	private ProgressDialog loadingDialog;
	private ProgressHelper loadingHelper;

	private TextInputLayout tlUsername;
	private TextInputLayout tlPassword;
	private TextInputLayout tlVerify;
	private TextInputLayout tlNickname;

	/**
	 * One Timer serves the page; each countdown gets a new CountdownTask because a scheduled or
	 * cancelled TimerTask cannot be scheduled again.
	 */
	private Timer timer;

	private TimerTask countdownTask;

	/**
	 * Relies on prefs and timer set in onCreate, which the lifecycle runs before onResume. The
	 * countdown is restored only while under 120 seconds have passed: sent at 500 s and resumed at
	 * 560 s stores 60.
	 */
	@Override
	public void onResume() {

		super.onResume();
		// The analytics session calls are paired, onResume here and onPause in onPause.
		MobclickAgent.onResume(this);

		// 倒计时未结束时，继续倒计时
		if ((prefs.getLong("timeback_start", 0) > 0)
				&& (prefs.getLong("timeback_start", 0) + 120) > (System
						.currentTimeMillis() / 1000)) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt(
					"timeback",
					120 - (int) ((System.currentTimeMillis() / 1000 - (prefs
							.getLong("timeback_start", 0)))));
			editor.commit();
			if (countdownTask != null) {
				countdownTask.cancel();
			}
			countdownTask = new CountdownTask();
			timer.schedule(countdownTask, 0, 1000);
		}

	}

	@Override
	public void onPause() {
		super.onPause();

		// Cancelling the task stops the ticks while paused, and the saved start time lets onResume
		// pick up again.
		if (countdownTask != null) {
			countdownTask.cancel();
		}
		MobclickAgent.onPause(this);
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
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.m151user_register_a);
		// An optional "content" extra from the caller is shown as a toast when the page opens.
		String toast = getIntent().getStringExtra("content");
		if (toast != null) {
			MyApplication.setToast(toast);
		}

		initialized = true;
		loadingDialog = new ProgressDialog(this);
		loadingHelper = new ProgressHelper();

		timer = new Timer();

		nicknameEdit = (EditText) findViewById(R.id.edit_nickname);
		phoneEdit = (EditText) findViewById(R.id.edit_name);
		passwordEdit = (EditText) findViewById(R.id.edit_pwd);
		verifyButton = (TextView) findViewById(R.id.btn_verify);
		codeEdit = (EditText) findViewById(R.id.et_verify);
		tlNickname = (TextInputLayout) findViewById(R.id.tl_nickname);
		tlUsername = (TextInputLayout) findViewById(R.id.tl_username);
		tlPassword = (TextInputLayout) findViewById(R.id.tl_pwd);
		tlVerify = (TextInputLayout) findViewById(R.id.tl_verify);

		prefs = this.getSharedPreferences("tlogin_config", 0);
		String userName = prefs.getString("username", "");
		String password = prefs.getString("password", "");
		rememberUsername = prefs.getBoolean("username_flag", true);
		rememberPassword = prefs.getBoolean("password_flag", false);

		if (rememberUsername) {
			phoneEdit.setText(userName);
		}
		// When passwords are remembered, the username is filled as well, whatever the username
		// flag says.
		if (rememberPassword) {
			phoneEdit.setText(userName);
			passwordEdit.setText(password);
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backbtn:
			finish();
			break;
		case R.id.btn_verify:
			// Even requesting a code needs the full form to be valid, not only the phone.
			if (validateForm() && NetworkUtils.isNetworkAvailable(UserRegisterA.this)) {
				requestVerifyCode();
			}
			break;
		case R.id.edit_submit:
			// validateForm runs before validateCode, and && stops at the first failure, so code
			// errors appear only once the form passes.
			if (validateForm() && validateCode() && NetworkUtils.isNetworkAvailable(UserRegisterA.this)) {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
	            imm.hideSoftInputFromWindow(v.getWindowToken(), 0); // 强制隐藏键盘
				register();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Checks phone, then password, then nickname, and stops at the first failure. Each group that
	 * passes clears its error, so earlier errors disappear as the user fixes them. For example, a
	 * valid phone with the password "abc" sets the password length error and never checks the
	 * nickname.
	 */
	private boolean validateForm() {
		// 超过这些位数，注册失败
		nickname = nicknameEdit.getText().toString().trim();
		phone = phoneEdit.getText().toString().trim();
		password = passwordEdit.getText().toString().trim();

		if (phone.length() != 11) {
			tlUsername.setError("手机号码位数不正确");
			return false;
		}
		// Format is checked only after length, so the length message takes priority.
		if (!InputValidator.isValidPhone(phone)) {
			tlUsername.setError("手机号码格式不正确");
			return false;
		}
		tlUsername.setError(null);

		// 6-16位
		if (password.length() < 6 || password.length() > 16) {
			tlPassword.setError("密码长度为6-16个字符");
			return false;
		}
		if (!InputValidator.isValidAccount(password)) {
			tlPassword.setError("密码只能包含英文字母、数字");
			return false;
		}
		tlPassword.setError(null);
		// 1-16位
		if (nickname.length() < 1 || nickname.length() > 16) {
			tlNickname.setError("昵称长度为1-16个字符");
			return false;
		}

		if (!InputValidator.isValidNickname(nickname)) {
			tlNickname.setError("昵称只能包含中文、英文字母或数字");
			return false;
		}
		tlNickname.setError(null);
		return true;
	}

	/**
	 * Only the length is checked; any six characters pass.
	 */
	private boolean validateCode() {
		code = codeEdit.getText().toString().trim();
		if (code.length() != 6) {
			tlVerify.setError("验证码为6位数字");
			return false;
		}
		return true;
	}

	/**
	 * Created on the activity's thread, so button updates happen there and not on the Timer
	 * thread. Each 898 tick lowers "timeback" by one while it is above 1. A count of 2 becomes 1,
	 * and the next tick clears the start time and re-enables the button.
	 */
	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 898) {
				if (prefs.getInt("timeback", 0) > 1) {
					SharedPreferences.Editor edit = prefs.edit();
					edit.putInt("timeback", prefs.getInt("timeback", 0) - 1)
							.commit();
					verifyButton.setClickable(false);
					verifyButton.setText(prefs.getInt("timeback", 0)
							+ "秒后可重新获取");

				} else {
					prefs.edit().putLong("timeback_start", 0).commit();
					verifyButton.setText("获取验证码");
					verifyButton.setClickable(true);
					countdownTask.cancel();
				}
			}
		}
	};

	@SuppressLint("NewApi")
	private void requestVerifyCode() {
		loadingHelper.showProgress(loadingDialog, "请稍等...");

		final String deviceId = TimeUtils2.getUuid(getContext());
		// The signature is the MD5 of the phone followed by the device id, in argument order.
		String rr = TimeUtils2.md5(phone + deviceId);
		RxUtils.subscribeOnIoObserveMain(
				ApiManager
						.getInstance()
						.getApiService(getContext(), "https://app.example")
						.sendVerifyCode(phone, deviceId, rr),
				new Subscriber<RestModel.CommonResponse>() {
					@Override
					public void onCompleted() {

					}

					// On failure only the dialog is hidden; no countdown starts and the button
					// stays usable.
					@Override
					public void onError(Throwable e) {
						loadingHelper.dismissProgress(loadingDialog);
					}

					@Override
					public void onNext(RestModel.CommonResponse response) {
						loadingHelper.dismissProgress(loadingDialog);
						handleVerifyResponse(response);
					}
				});
	}

	@SuppressLint("NewApi")
	private void register() {
		loadingHelper.showProgress(loadingDialog, "请稍等...");

		final String deviceId = TimeUtils2.getUuid(getContext());
		// The signature covers phone, password, code and device id in that order; the nickname is
		// sent but not signed.
		String rr = TimeUtils2.md5(phone + password + code + deviceId);
		RxUtils.subscribeOnIoObserveMain(
				ApiManager
						.getInstance()
						.getApiService(getContext(), "https://app.example")
						.register(phone, password, nickname, code, deviceId, rr),
				new Subscriber<RestModel.CommonResponse>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {
						loadingHelper.dismissProgress(loadingDialog);
					}

					@Override
					public void onNext(RestModel.CommonResponse response) {
						loadingHelper.dismissProgress(loadingDialog);
						handleRegisterResponse(response);
					}
				});
	}

	private void handleVerifyResponse(RestModel.CommonResponse response) {
		MyApplication.setToast(response.getMsg());
		// The server message is toasted in every case, but only code "0" starts a fresh 120-second
		// count.
		if ("0".equals(response.getCode())) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt("timeback", 120);
			// 保存获取验证码时间戳
			editor.putLong("timeback_start", (System.currentTimeMillis() / 1000));
			editor.commit();

			// Any running task is cancelled first so that two tasks never decrement the shared
			// count together.
			if (countdownTask != null) {
				countdownTask.cancel();
			}
			countdownTask = new CountdownTask();
			timer.schedule(countdownTask, 0, 1000);
		}
	}

	private void handleRegisterResponse(RestModel.CommonResponse response) {
		MyApplication.setToast(response.getMsg());
		// Success clears the countdown, and result 2 tells UserMessageLoginA to close as well.
		if ("0".equals(response.getCode())) {
			resetVerifyButton();
			setResult(2);
			UserRegisterA.this.finish();
		}
	}

	private void resetVerifyButton() {
		prefs.edit().putLong("timeback_start", 0).commit();
		verifyButton.setText("获取验证码");
		verifyButton.setClickable(true);
		if (countdownTask != null) {
			countdownTask.cancel();
		}
	}

	/**
	 * Runs on the Timer thread and only posts message 898 to messageHandler each second while
	 * scheduled.
	 */
	class CountdownTask extends TimerTask {

		@Override
		public void run() {

			messageHandler.sendEmptyMessage(898);
		}
	}

}
