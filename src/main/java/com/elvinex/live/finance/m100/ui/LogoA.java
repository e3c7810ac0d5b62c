/*
 * Splash screen that starts the app's work and then hands over to MainA. If
 * MyApplication.isMianRunning is set, it finishes at once. Otherwise it requests the default
 * config, stores ads, sets up rate data and the default locale, and posts message 925 with a
 * 2-second delay. That message, or an earlier back press, calls enterMainScreen. enterMainScreen
 * starts MainA, runs one-time setup on one branch, and finishes this activity. An analyst-type
 * lookup through UserAuthorityManager is also available and saves its result to UserPrefs.
 */
package com.elvinex.live.finance.m100.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;

import com.elvinex.live.finance.MyApplication;
import com.elvinex.live.finance.R;
import com.elvinex.live.finance.m000.ui.BaseActivity;
import com.elvinex.live.finance.m000.version.UpdateUtils;
import com.elvinex.live.finance.m001.x5tencent.utils.AdLoader;
import com.elvinex.live.finance.config.data.ConfigPrefs;
import com.elvinex.live.finance.config.data.DefaultConfigLoader;
import com.elvinex.live.finance.config.data.DefaultConfigRequester;
import com.elvinex.live.finance.ui.tools.HintManager;
import com.elvinex.live.finance.quote.tools.WatchlistHelper;
import com.elvinex.live.finance.m125.util.ChartSettings;
import com.elvinex.live.finance.m151.api.UserAuthorityCallback;
import com.elvinex.live.finance.m151.data.UserAuthorityResponse;
import com.elvinex.live.finance.m151.login.UserAuthorityManager;
import com.elvinex.live.finance.m151.login.UserPrefs;
import com.elvinex.live.finance.m225.rates.RateDataInitializer;
import com.umeng.analytics.MobclickAgent;

import java.util.Locale;

public class LogoA extends BaseActivity {

    private Context context;

    /**
     * Built with the no-argument constructor, so the handler is tied to the creating thread's
     * looper (the UI thread) and enterMainScreen runs there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 925) {
                enterMainScreen();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        context = LogoA.this;

        // When the flag is set, the splash does no work and shows no layout before closing.
        if (MyApplication.isMianRunning) {
            finish();
        } else {// 没有启动

            setContentView(R.layout.m100_logo_a);
            DefaultConfigRequester collection = new DefaultConfigRequester();
            collection.requestDefaultConfig(context);
            AdLoader.storeAds(context);
            RateDataInitializer.initDefaultData(context);
            setDefaultLocale();

            // After 2000 ms, message 925 reaches the handler and moves on to the main screen.
            handler.sendEmptyMessageDelayed(925, 2000);//延迟

            HintManager.getInstance().clearCloseHint(context);
        }

    }


    private void setDefaultLocale() {
        // Sets the default locale for the whole process, so later formatting that uses the default
        // locale follows Simplified Chinese.
        Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
    }

    /**
     * 进入主界面的逻辑。
     */
    private void enterMainScreen() {
        String version = UpdateUtils.getVersionName(context);
        // When ConfigPrefs.isFirstOpen returns true for this version name, MainA opens with no
        // setup. Otherwise the one-time setup runs, and setFirstOpen records the version.
        if (ConfigPrefs.isFirstOpen(context, version)) {
            startActivity(new Intent(context, MainA.class));
        } else {
            // Default watchlist items are added only when the list is empty, and the change is
            // flagged through setCustomV101Changed.
            if (!WatchlistHelper.hasWatchItems(context)) {
                WatchlistHelper.addDefaultItems(context);
                ConfigPrefs.setCustomV101Changed(context);
            }
            ConfigPrefs.setFirstOpen(context, version);
            DefaultConfigLoader.loadConfig(context);
            ChartSettings.ensureDefaultColors(context);

            startActivity(new Intent(context, MainA.class));
        }

        // Finishing removes the splash from the back stack; overridePendingTransition must follow
        // startActivity/finish so the fade applies to this switch.
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

    }


    /**
     * Looks up the authority of the stored openid; AuthorityCallBack receives the result.
     */
    public void getAnalystType() {

        String oid = UserPrefs.getOpenid(this);
        UserAuthorityManager.getInstance().requestAuthority(this, oid, new AuthorityCallBack());
    }

    class AuthorityCallBack implements UserAuthorityCallback {

        @Override
        public void onSuccess(UserAuthorityResponse result) {
            // Only an is_anlyst value of "1" stores the server's anal_type; any other value stores
            // "0". Errors leave the stored type as it is, and failures show their message as a
            // toast.
            if (result.getData().getIs_anlyst().equals("1")) {

                UserPrefs.saveAnalystType(LogoA.this, result.getData().getAnal_type());
            } else {
                UserPrefs.saveAnalystType(LogoA.this, "0");
            }
        }

        @Override
        public void onError(Throwable throwable) {
        }

        @Override
        public void onFailure(String msg) {
            MyApplication.setToast(msg);
        }

    }


    @Override
    public void onResume() {
        super.onResume();
        // The Umeng onResume/onPause calls are paired so each visible period of this screen counts
        // as one session.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 点击返回不退出
     */
    @Override
    public void onBackPressed() {
        // Removing the pending delayed message first keeps the 2-second timer from calling
        // enterMainScreen again after back has already skipped the wait.
        handler.removeMessages(925);//移除讯息
        handler.sendEmptyMessage(925);
    }

}
