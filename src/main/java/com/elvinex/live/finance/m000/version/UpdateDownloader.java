/*
 * Downloads the update APK with a progress dialog and hands the file to UpdateUtils.installApk.
 * installUpdate is the entry point and checks install permission first. downloadAndInstall builds
 * the dialog, runs ApkDownloadTask and wires the close button to cancel it. The success listener
 * installs only when the user did not close the dialog and a file came back.
 */
package com.elvinex.live.finance.m000.version;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.elvinex.live.finance.MyApplication;
import com.elvinex.live.finance.R;

import java.io.File;

public class UpdateDownloader {
    /**
     * On Android 8.0 and above without install permission, it requests permissions with code 17
     * and returns; this call then does no download.
     */
    public static void installUpdate(final Context context, final String url) {
        // 8.0 及以上需要安装权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            PackageManager packageManager = context.getPackageManager();
            boolean hasPermission = packageManager.canRequestPackageInstalls();
            if (hasPermission) {
                downloadAndInstall(context, url);
            } else {
                ActivityCompat.requestPermissions((Activity) context, new String[]{
                        Manifest.permission.INSTALL_PACKAGES,
                        Manifest.permission.REQUEST_INSTALL_PACKAGES,
                }, 17);
            }
        } else {
            downloadAndInstall(context, url);
        }
    }

    public static void downloadAndInstall(final Context context, final String url) {
        final View view = LayoutInflater.from(context).inflate(R.layout.m000number_progress_bar, null);
        final Dialog dialog = new AlertDialog.Builder(context)
                .setView(view)
                .setCancelable(true)
                .create();
        dialog.show();
        // A one-element array lets the anonymous listener and the click handler share a mutable
        // flag that onSuccess checks on the UI thread.
        final boolean[] apDownloadCancelled = new boolean[]{false};
        Button close_btn = (Button) view.findViewById(R.id.close_btn);
        final NumberProgressBar numberbar = (NumberProgressBar) view.findViewById(R.id.numberbar);
        final ApkDownloadTask download = new ApkDownloadTask(context, numberbar, new DownloadListener2() {
            @Override
            public void onSuccess(File apkFile) {
                dialog.dismiss();
                // After a user cancel the task still calls onSuccess, with a null file, so both
                // checks are needed.
                if (!apDownloadCancelled[0] && apkFile != null) {
                    UpdateUtils.installApk(context, apkFile);
                }
            }

            @Override
            public void onFailure() {
                dialog.dismiss();
                MyApplication.setToast("网络异常，下载失败");
            }
        });
        // Runs on the thread pool rather than AsyncTask's serial executor, so it is not queued
        // behind other AsyncTasks.
        download.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
        // Assigned in the same UI-thread step that showed the dialog, so no click can arrive
        // before the handler exists.
        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets both flags: the task deletes its file and stops at its next chunk, and
                // onSuccess skips installing.
                apDownloadCancelled[0] = true;
                download.setCancelled(true);
                dialog.dismiss();
            }
        });
    }
}
