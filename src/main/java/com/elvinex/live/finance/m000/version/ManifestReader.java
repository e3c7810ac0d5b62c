/*
 * Reads this app's version code, version name, package name and manifest meta-data through
 * PackageManager. The constructor loads them once. The version and package values are kept in
 * static fields, so every instance returns what the most recently constructed one read.
 */
package com.elvinex.live.finance.m000.version;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class ManifestReader {

    private static int versionCode;
    private static String versionName;
    private static String packageName;
    private PackageManager packageManager;
    private ApplicationInfo applicationInfo;
    private PackageInfo packageInfo;

    public ManifestReader(Context context) {
        try {
            packageManager = context.getPackageManager();
            packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            // GET_META_DATA is needed for applicationInfo.metaData to be filled in.
            applicationInfo = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(),
                    PackageManager.GET_META_DATA
            );
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        versionCode = packageInfo.versionCode;
        versionName = packageInfo.versionName;
        packageName = context.getPackageName();
    }

    /**
     * The caller's expected type decides this unchecked cast, so getMetaString needs the key to
     * hold a string, or a ClassCastException is thrown at the call.
     */
    private <T> T getMetaData(String key) {
        return (T) applicationInfo.metaData.get(key);
    }

    public String getMetaString(String key) {
        return getMetaData(key);
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getPackageName() {
        return packageName;
    }
}
