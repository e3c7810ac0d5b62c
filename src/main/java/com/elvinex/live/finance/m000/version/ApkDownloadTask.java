/*
 * Downloads a file from a URL on a background thread into the fixed path from
 * UpdateUtils.getApkPath, showing percent progress on a NumberProgressBar and reporting the
 * outcome to a DownloadListener2. download runs in doInBackground and returns null on success or
 * an error string. onPostExecute passes that string to notifyFinished, which picks the listener
 * callback. A caller stops a running download with setCancelled, which the read loop checks once
 * per chunk.
 */
package com.elvinex.live.finance.m000.version;

import android.content.Context;
import android.os.AsyncTask;

import com.elvinex.live.finance.network.ServerSetting;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ApkDownloadTask extends AsyncTask<String, Integer, String> {
    private Context context;
    private int progress = 0;
    /**
     * Written by setCancelled and polled by the read loop in download once per chunk.
     */
    private boolean cancelled;
    private boolean running = true;
    private NumberProgressBar progressBar;
    private DownloadListener2 listener;
    String message = null;
    private File apkFile;

    public ApkDownloadTask(Context context, NumberProgressBar progressBar, DownloadListener2 listener) {
        this.context = context;
        this.listener = listener;
        this.progressBar = progressBar;
    }

    @Override
    protected String doInBackground(String... params) {
        return download(params);
    }

    @Override
    protected void onPostExecute(String result) {
        notifyFinished(result);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        updateProgress(values);
    }

    /**
     * Shows the progress field stored by download, not the values argument; both hold the same
     * number because download publishes the field it has just set.
     */
    protected void updateProgress(Integer... progress) {
        progressBar.setProgress(this.progress);
    }

    public boolean isDownloadCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    protected String download(String... sUrl) {
        InputStream input = null;
        OutputStream output = null;
        HttpURLConnection connection = null;
        try {
            // Only the first parameter is used; a malformed URL throws inside the try and comes
            // back as the exception's text.
            URL url = new URL(sUrl[0]);
            connection = (HttpURLConnection) ServerSetting.open(url);
            connection.connect();
            // expect HTTP 200 OK, so we don't mistakenly save error report instead of the file
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                // A result such as "HTTP 404" is non-null, so notifyFinished reports failure; no
                // file is touched in this case.
                return "HTTP " + connection.getResponseCode();
            }
            apkFile = new File(UpdateUtils.getApkPath());
            // An existing file is deleted so the new download replaces it; missing directories are
            // created only when no file was there.
            if (apkFile.exists()) {
                apkFile.delete();
            } else {
                if (!apkFile.getParentFile().exists()) {
                    if (!apkFile.getParentFile().getParentFile().exists()) {
                        // The parent is created only if creating the grandparent succeeded; if
                        // either fails, createNewFile throws an IOException that the catch turns
                        // into an error string.
                        if (apkFile.getParentFile().getParentFile().mkdirs()) {
                            apkFile.getParentFile().mkdirs();
                        }
                    } else {
                        apkFile.getParentFile().mkdirs();
                    }
                }
            }
            apkFile.createNewFile();
            int fileLength = connection.getContentLength();
            // download the file
            input = connection.getInputStream();
            output = new FileOutputStream(apkFile);
            byte[] data = new byte[1024];
            long total = 0;
            int count;
            while ((count = input.read(data)) != -1) {
                // stop when the user closed the download dialog
                if (isDownloadCancelled()) {
                    // A user cancel deletes the partial file, clears apkFile and leaves the loop
                    // normally, so download returns null and the listener's onSuccess receives a
                    // null file.
                    apkFile.delete();
                    apkFile = null;
                    break;
                }
                // This is AsyncTask's own flag, set by cancel(); AsyncTask then calls onCancelled
                // instead of onPostExecute, so no listener callback runs.
                if (isCancelled()) {
                    input.close();
                    return null;
                }
                total += count;
                // publishing the progress....
                output.write(data, 0, count);
                // Example: 512000 of 2048000 bytes gives 512000 * 100 / 2048000 = 25; the multiply
                // is done in long, so large files do not overflow first.
                progress = (int) (total * 100 / fileLength);
                publishProgress(progress);
            }
        } catch (Exception e) {
            // Any exception, including a read error mid-stream, becomes non-null text that leads
            // to onFailure; the partial file stays on disk.
            return e.toString();
        } finally {
            // Runs on every return path, including the early HTTP and isCancelled returns.
            try {
                if (output != null)
                    output.close();
                if (input != null)
                    input.close();
            } catch (IOException ignored) {
            }
            if (connection != null)
                connection.disconnect();
        }
        return null;
    }

    protected void notifyFinished(String result) {
        super.onPostExecute(result);
        // a non-null result is an error message; the file may be incomplete
        if (result == null) {
            // apkFile is the written file, or null after a user cancel.
            listener.onSuccess(apkFile);
        } else {
            listener.onFailure();
        }
    }
}
