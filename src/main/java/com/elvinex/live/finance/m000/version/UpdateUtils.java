/*
 * Helpers for the update flow: the app's version string, the fixed APK download path, and starting
 * the system installer. installApk checks install permission on Android 8.0 and above before
 * calling launchInstaller, which starts the installer and then kills this process.
 */
package com.elvinex.live.finance.m000.version;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import com.elvinex.live.finance.m100.data.Const100;

import java.io.File;

public class UpdateUtils {
    /**
     * Removes every "V" and "." from the version name, so "V1.2.3" becomes "123"; this is the
     * version string sent by UpdateChecker.
     */
    public static String getVersionDigits(Context context) {
        return getVersionName(context).replace("V", "").replace(".", "");
    }

    public static String getVersionName(Context context) {
        ManifestReader manifestReader = new ManifestReader(context);
        String versionName = manifestReader.getVersionName();
        // Falls back to Const100.VERSION_NAME when the manifest has no version name.
        if (!TextUtils.isEmpty(versionName)) {
            return versionName;
        } else {
            return Const100.VERSION_NAME;
        }
    }

    public static String getApkPath() {
        String path = Environment.getExternalStorageDirectory() + "";
        // One fixed file name, so each download replaces the last; ApkDownloadTask deletes any
        // existing copy first.
        return path + "/fx678/fx678_302.apk";
    }

    public static void installApk(Context context, File apkFile) {
        // 8.0 及其以上的需要检查应用权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            PackageManager packageManager = context.getPackageManager();
            boolean hasPermission = packageManager.canRequestPackageInstalls();
            if (hasPermission) {
                launchInstaller(context, apkFile);
            } else {
                // Same request code 17 as UpdateDownloader; the downloaded file stays in place and
                // no installer starts from this call.
                ActivityCompat.requestPermissions((Activity) context, new String[]{
                        Manifest.permission.INSTALL_PACKAGES,
                        Manifest.permission.REQUEST_INSTALL_PACKAGES,
                }, 17);
            }
        } else {
            // 不需要检查应用权限
            launchInstaller(context, apkFile);
        }
    }

    // opens the system installer for the APK, then ends this process
    public static void launchInstaller(Context context, File apkFile) {
        Intent promptInstall = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(Uri.fromFile(apkFile),
                        "application/vnd.android.package-archive");
        // NEW_TASK lets a non-Activity context start the installer activity.
        promptInstall.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(promptInstall); // system update package installer
        // The installer runs in its own process and survives this; any code after this call in the
        // caller does not run.
        Process.killProcess(Process.myPid());
    }
}
