/*
 * Fires one signed GET for the default config on a background thread. On the main thread it hands
 * the answer to store, which spreads it over the time-zone prefs, the exchange table store and
 * ConfigPrefs. Nothing is returned to the caller, and a failed request or a nonzero code leaves
 * every stored value as it was.
 */
package com.elvinex.live.finance.config.data;

import android.content.Context;

import com.elvinex.live.finance.m000.version.UpdateUtils;
import com.elvinex.live.finance.m100.data.Const100;
import com.elvinex.live.finance.m100.data.DefaultConfigData;
import com.elvinex.live.finance.m153.prefs.TimeZonePrefs;
import com.elvinex.live.finance.network.ApiManager;
import com.elvinex.live.finance.network.RxUtils;
import com.elvinex.live.finance.quote.tools.ExcodeConfigStore;
import com.elvinex.live.finance.util.TimeUtils2;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;
import rx.Subscriber;

/**
 * Fetches the server's default config and stores its parts: the world-clock zones, the exchange
 * channel table and the ad entry and picture-share texts.
 */
public class DefaultConfigRequester {

    interface ConfigApi {
        @GET("/finapi/17/general/config.php")
        Observable<DefaultConfigData> getDefaultConfig(@Query("s") String s, @Query("package") String packageName,
                                                       @Query("platform") String platform, @Query("version") String version,
                                                       @Query("time") String time, @Query("key") String key);
    }

    public void requestDefaultConfig(final Context context) {
        // The subscriber keeps only the application context, so a pending request does not hold on
        // to the calling screen.
        final Context appContext = context.getApplicationContext();
        String packageName = context.getPackageName();
        String platform = "android";
        String version = UpdateUtils.getVersionDigits(context);
        String uuid = TimeUtils2.getUuid(context);
        // The key is TimeUtils2.md5 of the package name, platform, version digits and uuid run
        // together; the same values also go out as separate parameters.
        String key = TimeUtils2.md5(packageName + platform + version + uuid);
        ConfigApi api = ApiManager.getInstance().createService(context, ConfigApi.class);
        // Subscribed on the IO scheduler and observed on the main thread through RxUtils, so store
        // runs on the main thread.
        RxUtils.subscribeOnIoObserveMain(api.getDefaultConfig("YOUR_APP_KEY", packageName, platform, version, uuid, key),
                new Subscriber<DefaultConfigData>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(DefaultConfigData data) {
                        store(appContext, data);
                    }
                });
    }

    /**
     * Only an answer with code 0 is stored; a missing part keeps what was stored before.
     */
    static void store(Context context, DefaultConfigData data) {
        if (data == null || data.code != 0) {
            return;
        }
        // The zones and the exchange table are passed on as they are; how a missing part is
        // treated is up to TimeZonePrefs and ExcodeConfigStore.
        TimeZonePrefs.saveZones(context, data.gmttime);
        ExcodeConfigStore.saveConfig(context, data.excode);
        ConfigPrefs.putString(context, Const100.AD_P1_TITLE, data.adP1Title);
        ConfigPrefs.putString(context, Const100.AD_P1_URL, data.adP1Url);
        ConfigPrefs.putString(context, Const100.PIC_SHARE_FLAG, data.picShareFlag);
        ConfigPrefs.putString(context, Const100.PIC_SHARE_FROM, data.picShareFrom);
        ConfigPrefs.putString(context, Const100.PIC_SHARE_QR_URL, data.picShareQrUrl);
    }
}
