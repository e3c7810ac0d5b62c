/*
 * Captures a view or an activity's whole window into a bitmap, writes it to a file under a fixed
 * folder, and registers that file with the media store. Callers capture first, then call
 * getImageFile to write the bitmap, then pass the returned file to saveImage.
 */
package com.elvinex.live.finance.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;

/**
 * Screenshots of a view or a screen, saved as PNG under the same "northwind" folder that the long
 * screenshots use, and added to the gallery.
 */
public class ImageSaver {

    public static Bitmap captureView(View view) {
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        // The cached bitmap is copied so that the result outlives destroyDrawingCache on the next
        // line.
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.destroyDrawingCache();
        return bitmap;
    }

    /** The whole window of the activity. */
    public static Bitmap capture(Activity activity) {
        return captureView(activity.getWindow().getDecorView());
    }

    /** Writes the bitmap to northwind/folder/fileName on external storage (else the data folder). */
    public static File getImageFile(Bitmap bitmap, String folder, String fileName) {
        String root = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                ? Environment.getExternalStorageDirectory().getPath()
                : Environment.getDataDirectory().getPath();
        File file = new File(root + File.separator + "northwind" + File.separator + folder, fileName);
        BitmapUtils.saveBitmapToPath(bitmap, file.getPath());
        return file;
    }

    /** Adds the saved picture to the gallery under the title and has the media scanner index it. */
    public static void saveImage(Context context, File file, String fileName, String title) {
        try {
            // fileName is passed as the picture's description, and title as its title.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getPath(), title, fileName);
        } catch (Exception e) {
            // Left in its folder when the gallery refuses it.
        }
        // The scan is requested even when the insert fails, so the file on disk is still offered
        // to the media scanner.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }
}
