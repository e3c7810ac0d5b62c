/*
 * Writes the bundled share-logo drawable to ht_share_logo.jpg in the app directory as a
 * full-quality JPEG. ShareDialog.getImagePath later falls back to this file. An existing file is
 * kept as it is and counts as success. The method returns false only when the file cannot be
 * opened for writing.
 */
package com.elvinex.live.finance.m002.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.util.AppUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class ShareLogoSaver {

    public static boolean saveShareLogo(Context context) {

        File file = new File(AppUtil.getAppDir(context) + "/ht_share_logo.jpg");
        // The check is on existence only, so a file already written from a different drawable is
        // never replaced.
        if (file.exists()) {
            return true;
        }

        Resources resources = context.getResources();
        Bitmap bitmap = BitmapFactory.decodeResource(resources, R.drawable.m000ht_share_logo);

        Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
        // Quality 100 is the highest JPEG setting, so the file is as close to the drawable as JPEG
        // allows.
        int quality = 100;
        OutputStream stream = null;
        try {
            stream = new FileOutputStream(AppUtil.getAppDir(context) + "/ht_share_logo.jpg");
            bitmap.compress(format, quality, stream);
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

}
