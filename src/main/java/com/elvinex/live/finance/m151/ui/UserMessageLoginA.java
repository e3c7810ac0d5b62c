/*
 * Drives a phone-number sign-in screen that uses a six-character SMS code in place of a password.
 * Taps arrive in onClick, which validates the fields before requestVerifyCode or login sends a
 * request. The validators store the trimmed phone and code in fields, and each request signs those
 * values with an MD5. A 120-second resend countdown is kept in SharedPreferences as a start time
 * in seconds plus a remaining count, so onPause can stop the timer and onResume can rebuild it
 * from the saved start. A successful login saves the user's details to the same preferences file,
 * sets result 1 and closes.
 */
package com.elvinex.live.finance.m151.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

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

import java.util.Timer;
import java.util.TimerTask;

import rx.Subscriber;

/**
 * 短信验证码登录页面
 */
public class UserMessageLoginA extends BaseACA {

	/**
	 * These views are filled in by ButterKnife.bind in onCreate and stay null until then, so every
	 * method that touches them must run after onCreate.
	 */
	@BindView(R.id.edit_name)
    EditText editName;
	
	@BindView(R.id.tl_phone)
	TextInputLayout tlPhone;
	
	@BindView(R.id.edit_pwd)
    EditText editPwd;

	@BindView(R.id.tl_pwd)
	TextInputLayout tlPwd;
	
	@BindView(R.id.verify)
	TextView verify;
	
	/**
	 * Opened on "tlogin_config", which holds both the countdown keys and the saved login details,
	 * including the remembered username.
	 */
	private SharedPreferences prefs;

	/**
	 * Set as a side effect of validatePhone and validatePassword and read by requestVerifyCode and
	 * login, so a validator must run before either request.
	 */
	private String phone;
	private String password;

	private SharedPreferences.Editor prefsEditor;

	/**
	 * One Timer thread serves the whole page. Each countdown gets a fresh CountdownTask because a
	 * TimerTask that has been scheduled or cancelled cannot be scheduled again.
	 */
	private Timer timer;

	private TimerTask countdownTask;

    private ProgressDialog loadingDialog;
    private ProgressHelper loadingHelper;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.m151user_message_login_a);
		ButterKnife.bind(this);
		
		prefs = getSharedPreferences("tlogin_config", 0);
		
		timer = new Timer();
		
		loadingHelper = new ProgressHelper();
        loadingDialog = new ProgressDialog(this);
		
		// 记住帐号功能
		String username = prefs.getString("username", "");

		// A missing or empty saved username leaves the field as the layout set it.
		if (!TextUtils.isEmpty(username)) {
			
			editName.setText(username);
			
		}
	}
	
	@Override
	public void onResume() {
		
		super.onResume();
		
		editPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				
				if (hasFocus) {
					tlPwd.setEnabled(true);
				}
			}
		});
		
		// 倒计时未结束时，继续倒计时
		if ((prefs.getLong("timeback_start_message", 0) > 0) && (prefs.getLong("timeback_start_message", 0) + 120) > (System.currentTimeMillis() / 1000)) {
			// Reached only while under 120 seconds have passed since the code was sent. The
			// remaining count is recomputed from the wall clock: sent at 1000 s and resumed at
			// 1030 s stores 120 - 30 = 90.
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt("timeback_message", 120 - (int) ((System.currentTimeMillis() / 1000 - (prefs.getLong("timeback_start_message", 0)))));
			editor.commit();
			if (countdownTask != null) {
				countdownTask.cancel();
			}
			// The first tick fires with no delay, so the button shows one second less than the
			// stored count, 89 in that example.
			countdownTask = new CountdownTask();
			timer.schedule(countdownTask, 0, 1000);
			
		} else {
			
			// No countdown is running or it has expired, so the start time is cleared (later
			// resumes then skip the restore branch) and the button is re-enabled.
			prefs.edit().putLong("timeback_start_message", 0).apply();
			verify.setText("获取验证码");
			verify.setClickable(true);
			
		}
	}

	/**
	 * Handles taps on the verify, submit and register views. Because && short-circuits, the
	 * network check runs only after the fields validate.
	 */
	public void onClick(View view){
		switch (view.getId()) {
		case R.id.verify:
			if(validatePhone() && NetworkUtils.isNetworkAvailable(this)){
				requestVerifyCode();
			}
			break;
		case R.id.edit_submit:
			// validatePhone must run before login, because it fills the phone field that login
			// reads.
			if(validatePhone() && validatePassword() && NetworkUtils.isNetworkAvailable(this)){
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0); // 强制隐藏键盘
				login();
			}
			
			break;
		case R.id.register:
			
			Intent intent = new Intent(this, UserRegisterA.class);
			
			// Request code 100 is the one matched in onActivityResult.
			startActivityForResult(intent, 100);

			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		
		// 注册成功后关闭本页
		if ((requestCode == 100) && (resultCode == 2)) {
			
			// UserRegisterA sets result 2 only after a successful registration, so this closes the
			// sign-in page as well; any other result leaves it open.
			finish();
		}
	}
	
	/**
	 * Only the length is checked here: "12345" fails and "abcdef" passes.
	 */
	private boolean validatePassword() {
		password = editPwd.getText().toString().trim();
		
		if (password.length() != 6) {
			tlPwd.setError("验证码为6位数字");
			return false;
		}
		tlPwd.setError(null);
		return true;
	}

	private boolean validatePhone() {
		phone = editName.getText().toString().trim();
		
		// Length is checked before format, so a wrong-length number shows the length message.
		if (phone.length() != 11) {
			tlPhone.setError("手机号码位数不正确");
			return false;
		}
		
		if (!InputValidator.isValidPhone(phone)) {
			tlPhone.setError("手机号码格式不正确");
			return false;
		}
		
		tlPhone.setError(null);
		return true;
	}

	private void requestVerifyCode() {
		loadingHelper.showProgress(loadingDialog, "请稍等...");
		
		// The signature is the MD5 of the phone followed by the device id, the same order as the
		// first two arguments sent.
		final String deviceId = TimeUtils2.getUuid(getContext());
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

					// A failed request only hides the dialog; the button stays clickable and no
					// countdown starts.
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

	private void handleVerifyResponse(RestModel.CommonResponse response) {
		MyApplication.setToast(response.getMsg());
		// The server message is toasted in every case, but only code "0" starts a new 120-second
		// countdown.
		if ("0".equals(response.getCode())) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt("timeback_message", 120);
			// 保存获取验证码时间戳
			editor.putLong("timeback_start_message", (System.currentTimeMillis() / 1000));
			editor.commit();
			
			// Any earlier task is cancelled first so that two tasks never decrement the shared
			// count together.
			if (countdownTask != null) {
				countdownTask.cancel();
			}
			countdownTask = new CountdownTask();
			timer.schedule(countdownTask, 0, 1000);
		}
	}

	/**
	 * Created on the activity's thread, so tick updates to the button run there rather than on the
	 * Timer thread. Each 898 message lowers "timeback_message" by one while it is above 1;
	 * otherwise it resets. For example, a count of 2 becomes 1 and shows "1秒后可重新获取", and the next
	 * tick clears the start time and re-enables the button.
	 */
	private Handler messageHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 898) {
				if (prefs.getInt("timeback_message", 0) > 1) {
					SharedPreferences.Editor edit = prefs.edit();
					edit.putInt("timeback_message", prefs.getInt("timeback_message", 0) - 1).apply();
					verify.setClickable(false);
					verify.setText(prefs.getInt("timeback_message", 0) + "秒后可重新获取");
				} else {
					prefs.edit().putLong("timeback_start_message", 0).apply();
					verify.setText("获取验证码");
					verify.setClickable(true);
					countdownTask.cancel();
				}
			}
		}
	};
	
	private void login() {
		loadingHelper.showProgress(loadingDialog, "验证中...");

		final String deviceId = TimeUtils2.getUuid(getContext());
		// The signature concatenates the phone, "0", the code, "2" and the device id, in the same
		// order as the login arguments.
		String rr = TimeUtils2.md5(phone + "0" + password + "2" + deviceId);
		RxUtils.subscribeOnIoObserveMain(
				ApiManager
						.getInstance()
						.getApiService(getContext(), "https://app.example")
						.login(phone, "0", password, "2", deviceId, rr),
				new Subscriber<RestModel.RestLogin>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {
						loadingHelper.dismissProgress(loadingDialog);
					}

					@Override
					public void onNext(RestModel.RestLogin restLogin) {
						loadingHelper.dismissProgress(loadingDialog);
						// On code "0" the countdown is cleared before saveLogin finishes the
						// activity. Any other code shows the server message and the user can
						// retry.
						if ("0".equals(restLogin.code)) {
							resetVerifyButton();
							saveLogin(restLogin.user);
						} else {
							Toast.makeText(UserMessageLoginA.this, restLogin.msg, Toast.LENGTH_SHORT).show();
						}
					}
				});
	}
	
	/**
	 * commit writes synchronously, so the values are stored before setResult(1) and finish hand
	 * control back to the caller.
	 */
	private void saveLogin(RestModel.Login user) {
		prefsEditor = prefs.edit();
		prefsEditor.putString("username", user.mobile);
		prefsEditor.putString("mobile", user.mobile);
		prefsEditor.putString("password", "");// 不直接保存密码
		// The mobile number also fills the unionid and openid keys.
		prefsEditor.putString("unionid", user.mobile);
		prefsEditor.putString("openid", user.mobile);
		prefsEditor.putString("nickname", user.name);
		prefsEditor.putString("token", user.token);

		prefsEditor.commit();
		
		// 返回登录页，设置登录成功标记
		setResult(1);
		UserMessageLoginA.this.finish();
	}
	
	/**
	 * Clearing the start time stops onResume from restoring the countdown. The stored remaining
	 * count is left as it is and is overwritten when a new code is sent.
	 */
	private void resetVerifyButton() {
		prefs.edit().putLong("timeback_start_message", 0).apply();
		verify.setText("获取验证码");
		verify.setClickable(true);
		if (countdownTask != null) {
			countdownTask.cancel();
		}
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
	
	/**
	 * Runs on the Timer's background thread and only posts message 898 to messageHandler, once a
	 * second while scheduled.
	 */
	class CountdownTask extends TimerTask {

		@Override
		public void run() {

			messageHandler.sendEmptyMessage(898);
		}
	}
	
	@Override
	public void onPause() {
		
		super.onPause();
		
		// Stops the ticking while the page is hidden. The saved start time survives, so onResume
		// can pick up at the right second.
		if (countdownTask != null) {
			countdownTask.cancel();
		}
	}
}
