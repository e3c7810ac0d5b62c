/*
 * Sends a signed version-check request through the ApiService and forwards the result to a
 * VersionCheckListener. The request carries the package name, the platform, the version digits, a
 * device id from TimeUtils2.getUuid and an MD5 over those four values. RxUtils runs the call, and
 * the subscriber passes errors to onFailure and each reply to onVersionLoaded.
 */
package com.elvinex.live.finance.m000.version;

import android.content.Context;
import android.os.Build;

import com.elvinex.live.finance.network.ApiManager;
import com.elvinex.live.finance.network.ApiService;
import com.elvinex.live.finance.network.RestModel;
import com.elvinex.live.finance.network.RxUtils;
import com.elvinex.live.finance.util.TimeUtils2;

import rx.Subscriber;

public class VersionRequester {
    public static void requestVersionInfo(final Context context, String version, boolean showMessages, final VersionCheckListener listener) {
        final String activityId = "YOUR_APP_KEY";
        final String packageName = context.getPackageName();
        final String platform = "android";
        final String uuid = TimeUtils2.getUuid(context);
        // Joined in the order package name, platform, version, uuid with no separator; changing
        // the order or any input changes the digest.
        final String md5Str = TimeUtils2.md5(packageName + platform + version + uuid);
        ApiService loader = ApiManager.getInstance().getApiService(context);
        // showMessages selects the overload with the extra "1" argument, otherwise the shorter
        // call is sent; both include the device's SDK level.
        RxUtils.subscribeOnIoObserveMain(showMessages
                ? loader.checkVersion(activityId, packageName, platform, version, uuid, md5Str, Build.VERSION.SDK_INT, "1")
                : loader.checkVersion(activityId, packageName, platform, version, uuid, md5Str, Build.VERSION.SDK_INT),
                new Subscriber<RestModel.VersionInfo>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Any error, network or parsing, ends here; the listener gets no details.
                listener.onFailure();
            }

            @Override
            public void onNext(RestModel.VersionInfo newsInfoRestModel) {
                onVersionLoaded(newsInfoRestModel);
            }

            public void onVersionLoaded(RestModel.VersionInfo newsInfoRestModel) {
                listener.onVersionLoaded(newsInfoRestModel);
            }
        });
    }
}
