/*
 * Handed to a WebView as its DownloadListener. Each download the page starts first asks the user
 * in a yes/no dialog, and only a yes leads to open, which tries the file address and then the page
 * address. The user agent, content disposition, MIME type and length the WebView supplies are not
 * used.
 */
package com.elvinex.live.finance.callback;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.DownloadListener;
import android.widget.Toast;

/**
 * A download link in a web page: after the user allows it, the file's address is handed to an
 * outside app; when none takes it, the page's own address is opened instead.
 */
public class FileDownloadListener implements DownloadListener {

    private final Context context;
    /**
     * Fallback address; when null or empty, no fallback is tried.
     */
    private final String pageUrl;

    public FileDownloadListener(Context context, String pageUrl) {
        this.context = context;
        this.pageUrl = pageUrl;
    }

    @Override
    public void onDownloadStart(final String url, String userAgent, String contentDisposition,
                                String mimetype, long contentLength) {
        // The dialog is built on the given context, so it must be one that can show a dialog, such
        // as an Activity.
        new AlertDialog.Builder(context).setTitle("是否允许下载？")
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        open(url);
                    }
                })
                .setNegativeButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Toast.makeText(context, "拒绝下载", Toast.LENGTH_SHORT).show();
                    }
                })
                .show();
    }

    private void open(String url) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            if (!TextUtils.isEmpty(pageUrl)) {
                try {
                    // A second failure is swallowed, so a download the device cannot open ends
                    // silently.
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(pageUrl)));
                } catch (Exception ignored) {
                    // No app opens web addresses.
                }
            }
        }
    }
}
