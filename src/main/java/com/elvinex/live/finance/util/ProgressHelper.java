/*
 * Shows and dismisses a ProgressDialog supplied by the caller; the helper keeps no state of its
 * own.
 */
package com.elvinex.live.finance.util;

import android.app.ProgressDialog;

/**
 * 进度 Helper
 * 封装 ProgressDialog 的 show/dismiss 操作，简化调用方代码
 */
public class ProgressHelper {

    /**
     * 显示可取消的不确定进度转圈对话框
     */
    public void showProgress(ProgressDialog progressDialog, String message) {
        // Configures an indeterminate, cancelable spinner before showing it.
        progressDialog.setIndeterminate(true);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(true);
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    /**
     * 安全关闭 ProgressDialog，容错处理
     */
    public void dismissProgress(ProgressDialog progressDialog) {
        // A null dialog is ignored, and any exception from dismiss is swallowed.
        if (progressDialog != null) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                // ignore dialog dismiss exception
            }
        }
    }
}
