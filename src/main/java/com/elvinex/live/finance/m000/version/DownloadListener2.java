/*
 * Receives ApkDownloadTask's result: the downloaded file, or a failure signal.
 */
package com.elvinex.live.finance.m000.version;

import java.io.File;

public interface DownloadListener2 {
    void onSuccess(File apkFile);

    void onFailure();
}
