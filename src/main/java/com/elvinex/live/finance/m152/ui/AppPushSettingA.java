/*
 * Runs three checks on every resume: notifications allowed, a push token present, and the time
 * outside the no-disturb window. show() presents each one as a tick or cross drawable plus a
 * message. The test row is clickable only when the first two checks pass; a tap sends a signed
 * request with the token and platform, shows the spinner and reports the outcome in the same
 * tick-and-text form. The token row copies the token through SystemUtils. ButterKnife.bind in
 * onCreate must run before any bound field is used.
 */
package com.elvinex.live.finance.m152.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.m000.ui.BaseACA;
import com.elvinex.live.finance.m152.model.ApiResult;
import com.elvinex.live.finance.m152.util.SystemUtils;
import com.elvinex.live.finance.network.ApiManager;
import com.elvinex.live.finance.network.RxUtils;
import com.elvinex.live.finance.umeng.PushTokenHelper;
import com.elvinex.live.finance.util.NetworkUtils;
import com.elvinex.live.finance.util.TimeUtils2;

import rx.Subscriber;

/**
 * Push check: whether notifications are allowed, whether the device has a push token, whether
 * the no-disturb window is on now; a test push through the server; tapping the token copies it.
 */
public class AppPushSettingA extends BaseACA {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.my_awesome_toolbar)
    Toolbar myAwesomeToolbar;
    @BindView(R.id.check_1)
    TextView check1;
    @BindView(R.id.info_1)
    TextView info1;
    @BindView(R.id.layout_1)
    LinearLayout layout1;
    @BindView(R.id.check_2)
    TextView check2;
    @BindView(R.id.info_2)
    TextView info2;
    @BindView(R.id.layout_2)
    LinearLayout layout2;
    @BindView(R.id.check_3)
    TextView check3;
    @BindView(R.id.pb)
    ProgressBar pb;
    @BindView(R.id.info_3)
    TextView info3;
    @BindView(R.id.layout_3)
    LinearLayout layout3;
    @BindView(R.id.check_test)
    TextView checkTest;
    @BindView(R.id.info_test)
    TextView infoTest;
    @BindView(R.id.layout_test)
    LinearLayout layoutTest;
    @BindView(R.id.token_value)
    TextView token_value;

    /**
     * Two drawables shared by every check row; they are loaded once and reused rather than fetched
     * on each update.
     */
    private Drawable right;
    private Drawable wrong;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m152app_push_setting_a);
        ButterKnife.bind(this);
        right = getResources().getDrawable(R.drawable.m152_push_setting_right);
        wrong = getResources().getDrawable(R.drawable.m152_push_setting_wrong);
        // setCompoundDrawables draws a drawable at its own bounds, so without these calls the
        // icons would have zero size and not show.
        right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
        wrong.setBounds(0, 0, wrong.getMinimumWidth(), wrong.getMinimumHeight());
        pb.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recomputed on each resume so that a change made outside, such as in system settings,
        // shows on return.
        boolean notify = SystemUtils.isNotificationEnabled(this);
        show(check1, info1, notify, notify ? "通知已开启" : "通知未开启，请在系统设置中开启");
        String token = PushTokenHelper.getDeviceToken(this);
        boolean hasToken = !TextUtils.isEmpty(token);
        show(check2, info2, hasToken, hasToken ? "推送已注册" : "推送未注册，请联网后重新打开app");
        boolean quiet = SystemUtils.isInQuietHours(this);
        // The tick means not in quiet hours, so the flag is inverted before show().
        show(check3, info3, !quiet, quiet ? "当前处于免打扰时段" : "当前不在免打扰时段");
        token_value.setText(hasToken ? token : "获取失败，请重新打开app（请查看是否联网）");
        // Without a token or notifications a test push could not arrive, so the row is not
        // clickable then.
        layoutTest.setClickable(notify && hasToken);
    }

    private void show(TextView check, TextView info, boolean ok, String text) {
        check.setCompoundDrawables(null, null, ok ? right : wrong, null);
        info.setText(text);
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_token:
                SystemUtils.copyPushToken(this);
                break;
            case R.id.layout_test:
                sendTestPush();
                break;
        }
    }

    private void sendTestPush() {
        // Offline, only the message changes: the tick or cross from any earlier attempt is left as
        // it is, and no request is sent.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            infoTest.setText("请检查网络！");
            return;
        }
        String timestamp = TimeUtils2.getTime(this);
        String token = PushTokenHelper.getDeviceToken(this);
        String platform = "android";
        pb.setVisibility(View.VISIBLE);
        // The key is md5 over platform, token and timestamp joined without separators, for example
        // "android" + token + timestamp hashed as one string.
        RxUtils.subscribeOnIoObserveMain(ApiManager.getInstance().getApiService(this).sendTestPush("YOUR_APP_KEY",
                platform, token, timestamp, TimeUtils2.md5(platform + token + timestamp)), new Subscriber<ApiResult>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Both endings hide the spinner first, so it cannot stay visible after either a
                // reply or an error.
                pb.setVisibility(View.GONE);
                show(checkTest, infoTest, false, "发送失败，请稍后重试");
            }

            @Override
            public void onNext(ApiResult result) {
                pb.setVisibility(View.GONE);
                // A null reply is treated like a non-zero code.
                boolean ok = result != null && result.getCode() == 0;
                show(checkTest, infoTest, ok, ok ? "测试推送已发送" : "发送失败，请稍后重试");
            }
        });
    }
}
