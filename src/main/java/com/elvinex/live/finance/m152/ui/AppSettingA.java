/*
 * Main settings screen: shows the app version and cache size, keeps two switches in step with
 * AppSettings, and routes taps on its rows to other screens, links, the app market, sharing or a
 * version check. The version check goes through PermissionHelper.checkAndUpdate, whose install
 * callback only records the download url. Installing happens later in onRequestPermissionsResult,
 * when the request with code 17 is granted. onActivityResult with the same code starts the check
 * over. So the callback must have set downloadUrl before that permission result arrives.
 */
package com.elvinex.live.finance.m152.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.SwitchCompat;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.elvinex.live.finance.MyApplication;
import com.elvinex.live.finance.R;
import com.elvinex.live.finance.util.CacheUtils;
import com.elvinex.live.finance.util.NavigationHelper;
import com.elvinex.live.finance.util.PermissionHelper;
import com.elvinex.live.finance.m000.ui.BaseACA;
import com.elvinex.live.finance.m000.version.ManifestReader;
import com.elvinex.live.finance.m000.version.UpdateDownloader;
import com.elvinex.live.finance.m000.version.UpdateInstaller;
import com.elvinex.live.finance.m152.util.AppSettings;
import com.elvinex.live.finance.m152.util.SystemUtils;
import com.umeng.analytics.MobclickAgent;

public class AppSettingA extends BaseACA  {

    /**
     * Holds the last url handed to the install callback; null until a version check has produced
     * one.
     */
    private String downloadUrl;
    private ManifestReader versionChecker;
    private Context context;
    private TextView versionView;
    private TextView cacheSizeView;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m152app_setting_a);
        context = AppSettingA.this;
        versionView = (TextView) findViewById(R.id.app_version);
        versionChecker = new ManifestReader(this.getApplicationContext());
        // The shown version is the version name with a V in front; for example, 2.3.1 is shown as
        // V2.3.1.
        versionView.setText("V" + versionChecker.getVersionName());
        setupWifiPicSwitch();
        setupKeepScreenSwitch();
        setupCacheSize();
        }


    /**
     * Dispatches on the tapped view's id; any id not listed is ignored.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvnotify:
                NavigationHelper.openActivity(context, AppSettingNotifyA.class);
                break;
            case R.id.layout_help:
                NavigationHelper.openActivity(getContext(), AppHelpA.class);
                break;
            case R.id.tvprice:
                NavigationHelper.openActivity(context, AppSettingPriceA.class);
                break;
            case R.id.tvtheme:
                NavigationHelper.openActivity(context, AppSettingThemeA.class);
                break;
            case R.id.about_shengming:
                String title = "声明条款";
                NavigationHelper.openLinkPlain(getContext(), title, "http://app.finance-app.example/web/disclaimer.html");
                break;
            case R.id.about_giveMeStar:
                NavigationHelper.openAppMarket(getContext(), true);
                break;
            case R.id.about_recommended_application:
                String url = "https://3g.finance-app.example/app/recommend/m.php";
                String name = "应用推荐";
                NavigationHelper.openLinkPlain(getContext(), name, url);
                break;
            // Same entry point that onActivityResult uses to rerun the check.
            case R.id.about_version:
                checkLatestVersion();
                break;
            case R.id.about_share:
                NavigationHelper.shareApp(getContext());
                break;
            case R.id.tv7x24news:
                NavigationHelper.openActivity(context, AppSetting7x24NewsA.class);
                break;
            default:
                break;
        }
    }

    private void checkLatestVersion() {
        // The callback installs nothing itself. It only stores the url for
        // onRequestPermissionsResult to pass to UpdateDownloader.
        PermissionHelper.checkAndUpdate(this, true, new UpdateInstaller() {
            @Override
            public void install(String url) {
                downloadUrl = url;
            }
        });
    }

    private void setupWifiPicSwitch() {
        SwitchCompat wifi_pic = (SwitchCompat) findViewById(R.id.switch_wifi_pic);
        if (AppSettings.isOnlyWifiPic(context)) {
            wifi_pic.setChecked(true);
        } else {
            wifi_pic.setChecked(false);
        }
        // The listener is attached after the saved state is applied, so restoring it does not
        // write it back.
        wifi_pic.setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                AppSettings.setOnlyWifiPic(context, isChecked);
            }
        });
    }

    private void setupKeepScreenSwitch() {
        SwitchCompat wifi_pic = (SwitchCompat) findViewById(R.id.switch_app_keep_screen_on);
        if (AppSettings.isKeepScreenOn(context)) {
            wifi_pic.setChecked(true);
        } else {
            wifi_pic.setChecked(false);
        }
        wifi_pic.setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                AppSettings.setKeepScreenOn(context, isChecked);
                // Runs on every toggle, after the new value has been saved.
                SystemUtils.setSecureWindow(AppSettingA.this);
            }
        });
    }

    private void setupCacheSize() {
        cacheSizeView = (TextView) findViewById(R.id.tv_cacheSize);
        // A failure while computing the size is only logged, and the label keeps its layout text.
        try {
            cacheSizeView.setText(CacheUtils.cacheSize(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
        findViewById(R.id.layout_clean_cache).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The label doubles as state. Clearing is skipped when it already reads 0.00M, and
                // the label is reset to 0.00M either way. So a second tap does nothing until the
                // screen is rebuilt and the size is read again.
                if (!"0.00M".equals(cacheSizeView.getText().toString().trim())) {
                    CacheUtils.clearCache(getContext());
                }
                cacheSizeView.setText("0.00M");
            }
        });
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

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request code 17 is handled here; the superclass still gets every result.
        if(requestCode == 17){
            // The request counts as granted when its first permission is granted. An empty result,
            // as when the request is cancelled, counts as refused.
            if( grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                UpdateDownloader.installUpdate(context,downloadUrl);
            }else {
                MyApplication.setToast("示例应用版本升级安装，请授权！");
                // On Android 8.0 and later, when the app may not yet install packages, the
                // unknown-sources dialog is shown. In every other refused case, the storage
                // permission dialog is shown.
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O&&!context.getPackageManager().canRequestPackageInstalls()){
                    PermissionHelper.showUnknownSourcesDialog(context);
                }else {
                    PermissionHelper.showPermissionDialog(context,"存储空间权限。");
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for code 17 reruns the version check from the start, whatever resultCode says.
        if(requestCode == 17){
            checkLatestVersion();
        }
    }
}
