/*
 * Handles the update-install flow and runtime permissions. checkAndUpdate gates an UpdateChecker
 * on network availability and, on API 23 and later, registers an install callback that checks
 * storage and install-package permissions before installing a downloaded file. The other methods
 * request permissions or show dialogs leading to the app-details or unknown-sources settings
 * screens. The callback's permission request and the unknown-sources screen both use request code
 * 0x11, and both cast the context to Activity.
 */
package com.elvinex.live.finance.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.elvinex.live.finance.MyApplication;
import com.elvinex.live.finance.m000.version.UpdateChecker;
import com.elvinex.live.finance.m000.version.UpdateDownloader;
import com.elvinex.live.finance.m000.version.UpdateInstaller;

import java.util.ArrayList;

/**
 * 权限管理 Helper
 * 封装版本检查、权限申请、权限跳转、UpdateInstaller 回调桥接等逻辑
 */
public class PermissionHelper {

    public static void checkAndUpdate(final Context context, boolean force, final UpdateInstaller installer) {
        // Without a network the check is skipped and a toast is shown.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            MyApplication.setToast("网络异常,请稍后重试！");
            return;
        }
        UpdateChecker updateChecker = new UpdateChecker();

        // Below API 23, no install callback is registered here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            updateChecker.setInstallCallback(new UpdateInstaller() {
                @Override
                public void install(String downFilePath) {
                    // The caller's installer runs first; this callback then checks permissions and
                    // installs on its own.
                    installer.install(downFilePath);
                    boolean hasStoragePerm = ContextCompat.checkSelfPermission(
                            context, Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ) == PackageManager.PERMISSION_GRANTED;

                    // Below API 26 the install permission counts as granted, and
                    // canRequestPackageInstalls is only called from API 26 on.
                    boolean hasInstallPerm = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                            ? context.getPackageManager().canRequestPackageInstalls()
                            : true;

                    if (hasStoragePerm && hasInstallPerm) {
                        UpdateDownloader.installUpdate(context, downFilePath);
                    } else {
                        // Requests only what is missing. For example, on API 26 with storage
                        // granted but installs blocked, only REQUEST_INSTALL_PACKAGES is
                        // requested; with storage denied, WRITE and READ external storage are
                        // added.
                        ArrayList<String> permissions = new ArrayList<>();

                        if (!hasInstallPerm && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            permissions.add(Manifest.permission.REQUEST_INSTALL_PACKAGES);
                        }

                        if (!hasStoragePerm) {
                            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                        }

                        String[] required = new String[permissions.size()];
                        for (int i = 0; i < required.length; i++) {
                            required[i] = permissions.get(i);
                        }

                        // The result reaches the Activity's permission callback with code 0x11;
                        // the install is not retried here.
                        ActivityCompat.requestPermissions((Activity) context, required, 0x11);
                    }
                }
            });
        }

        updateChecker.checkUpdate(context, force);
    }

    public static boolean requestPermissionsIfNeeded(Activity activity, String[] permissions, int requestCode) {
        // Only permissions[0] is checked, so if it is granted the method returns true without
        // requesting the others. Null or empty arrays and devices below API 23 also return true. A
        // false result means a request was just sent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
            permissions != null && permissions.length > 0 &&
            ContextCompat.checkSelfPermission(activity, permissions[0]) !=
                    PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
            return false;
        }
        return true;
    }

    public static void showPermissionDialog(final Context context, String permission) {
        // The permission string is appended to the message as given.
        new AlertDialog.Builder(context)
                .setTitle("权限申请")
                .setMessage("请在 设置-应用-黄金华尔街-权限 中，开启权限：" + permission)
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openAppPermissionSettings(context);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setCancelable(true)
                .create()
                .show();
    }

    public static void showUnknownSourcesDialog(final Context context) {
        new AlertDialog.Builder(context)
                .setTitle("权限申请")
                .setMessage("请允许 未知应用来源权限（黄金华尔街升级安装）")
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openUnknownSourcesSettings(context);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setCancelable(true)
                .create()
                .show();
    }

    private static void openAppPermissionSettings(Context context) {
        Uri packageURI = Uri.parse("package:" + context.getPackageName());
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
        context.startActivity(intent);
    }

    private static void openUnknownSourcesSettings(Context context) {
        Uri packageURI = Uri.parse("package:" + context.getPackageName());
        // Requires an Activity context, because the screen is started for result with 0x11.
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        ((Activity) context).startActivityForResult(intent, 0x11);
    }
}
