/*
 * Static helpers over Android storage: a writability check and a free-space figure for the
 * internal data partition, a files folder that prefers external app storage, and a hand-off to
 * WebDataCleaner for clearing web data.
 */
package com.elvinex.live.finance.util;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * App storage: the folder for the app's own files, the free space, and clearing web data on exit.
 */
public class AppUtil {

    /** Whether the app's private files folder can be written. */
    public static boolean isStorageAvailable(Context context) {
        File dir = context.getFilesDir();
        return dir != null && dir.canWrite();
    }

    /** Free bytes on the data partition that holds the app's files. */
    public static long getAvailableStorage() {
        try {
            StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
            return stat.getAvailableBytes();
        } catch (Exception e) {
            // Any failure while reading the partition reports zero free bytes rather than
            // throwing.
            return 0L;
        }
    }

    /** The app's folder for its own files (share logo and the like), made when absent. */
    public static String getAppDir(Context context) {
        File dir = context.getExternalFilesDir(null);
        // getExternalFilesDir gives null when shared storage is not available, so the internal
        // files folder is used instead.
        if (dir == null) {
            dir = context.getFilesDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /** Clears the web views' cookies, databases and the cache when the app is left. */
    public static void clearAppData(Activity activity) {
        WebDataCleaner.clearAllWebData(activity.getApplicationContext());
    }
}
