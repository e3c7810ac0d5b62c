/*
 * Builds and shows a two-button AlertDialog for the given QQ number. The copy button puts the
 * number on the clipboard through SystemUtils.copyText and then confirms with a short toast, and
 * the cancel button only closes the dialog.
 */
package com.elvinex.live.finance.m152.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

/**
 * The support contact dialog: shows the QQ number and copies it on request.
 */
public class ContactDialogs {

    public static void showQqConsultDialog(final Context context, final String qq) {
        new AlertDialog.Builder(context)
                .setTitle("QQ咨询")
                .setMessage("客服QQ：" + qq)
                .setPositiveButton("复制QQ号", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The number is copied before the toast appears, and the dialog closes by
                        // itself after the button click.
                        SystemUtils.copyText(context, qq);
                        Toast.makeText(context, "已复制", Toast.LENGTH_SHORT).show();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
