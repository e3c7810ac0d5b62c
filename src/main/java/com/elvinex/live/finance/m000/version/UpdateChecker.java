/*
 * Fetches the latest version info through VersionRequester and turns the reply into a toast or an
 * update dialog. checkUpdate sends the current version digits and, when a reply loads, calls
 * showUpdateDialog, which branches on info.code and then info.app. Install actions go to the
 * UpdateInstaller on Android 6.0 and above and to UpdateDownloader below it, so on newer devices
 * setInstallCallback must be called before an install button is pressed.
 */
package com.elvinex.live.finance.m000.version;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elvinex.live.finance.MyApplication;
import com.elvinex.live.finance.R;
import com.elvinex.live.finance.network.RestModel;

public class UpdateChecker {

    private boolean showMessages;
    private Context context;
    private UpdateInstaller installer;

    /**
     * May be called after checkUpdate, because the response callback reads the field only when the
     * reply arrives.
     */
    public void setInstallCallback(UpdateInstaller installCallback) {
        installer = installCallback;
    }

    /**
     * Requests the latest version info and shows the update dialog.
     */
    public void checkUpdate(final Context context, final boolean showMessages) {
        this.showMessages = showMessages;
        this.context = context;
        VersionRequester.requestVersionInfo(context, UpdateUtils.getVersionDigits(context), showMessages, new VersionCheckListener() {
            // A failed request shows nothing, whether or not showMessages is set.
            @Override
            public void onFailure() {
            }

            @Override
            public void onVersionLoaded(RestModel.VersionInfo info) {
                showUpdateDialog(context, info, showMessages, installer);
            }
        });
    }

    /**
     * showMessages controls only the toasts; dialogs appear either way.
     */
    public void showUpdateDialog(Context context, RestModel.VersionInfo info, boolean showMessages, UpdateInstaller installCallback) {
        if (info == null) {
            if (showMessages)
                MyApplication.setToast("未知错误");
            return;
        }
        // Any code other than 0 is ignored without a message; for code 0, app chooses the case: 0
        // toast only, 1 close and install buttons, 2 a single button that finishes the activity, 3
        // a non-cancelable install dialog.
        if (info.code == 0) {
            if (info.app == 0) {
                if (showMessages)
                    MyApplication.setToast("已是最新版本");
            } else {
                String url = info.url;
                // The layout must contain text_body, close_btn and ok_btn; the server's info text
                // fills the body.
                final View view = LayoutInflater.from(context).inflate(R.layout.m000dialog_updata, null);
                final Dialog dialog = new AlertDialog.Builder(context)
                        .setView(view)
                        .setCancelable(true)
                        .create();
                final TextView text_body = (TextView) view.findViewById(R.id.text_body);
                Button close_btn = (Button) view.findViewById(R.id.close_btn);
                Button ok_btn = (Button) view.findViewById(R.id.ok_btn);
                text_body.setText(info.info);
                if (info.app == 1) {
                    close_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    ok_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // Example: on API 23 the installer callback gets the URL, while on API
                            // 22 UpdateDownloader downloads and installs by itself.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                installCallback.install(url);
                            } else {
                                UpdateDownloader.installUpdate(context, url);
                            }
                        }
                    });
                } else if (info.app == 2) {
                    // The button finishes the context, so here context must be an Activity or the
                    // cast throws.
                    ok_btn.setText("确定");
                    close_btn.setVisibility(View.GONE);
                    ok_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            ((Activity) context).finish();
                        }
                    });
                } else if (info.app == 3) {
                    // Back presses and outside taps cannot dismiss it, leaving install as the only
                    // way out.
                    dialog.setCancelable(false);
                    ok_btn.setText("确定");
                    close_btn.setVisibility(View.GONE);
                    ok_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                installCallback.install(url);
                            } else {
                                UpdateDownloader.installUpdate(context, url);
                            }
                        }
                    });
                }
                // For an app value outside 1 to 3 the dialog is still shown, with the layout's
                // default buttons and no click handlers.
                dialog.show();
            }
        }
    }
}
