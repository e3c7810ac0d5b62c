/*
 * Measures and clears the app's cache: cacheSize adds up the internal cache directory and, when
 * external storage is mounted, the external one through directorySize, then renders the total with
 * formatSize; clearCache deletes both directories through deleteRecursively.
 */
package com.elvinex.live.finance.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * 缓存管理业务逻辑
 */
public class CacheUtils {

    /**
     * 读取缓存大小
     */
    public static String cacheSize(Context context) {
        // Returned unchanged for an empty cache or any error, so callers always get a displayable
        // size.
        String cacheSize = "0.00M";
        try {
            long cacheSizeLong = directorySize(context.getCacheDir());
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {//如果SD卡不存在或无法使用，则无法把信息缓存到SD卡
                cacheSizeLong = cacheSizeLong + directorySize(context.getExternalCacheDir());
            }

            if (cacheSizeLong > 0) {
                cacheSize = formatSize(cacheSizeLong);
            }
        } catch (Exception e) {

        }
        return cacheSize;
    }

    /**
     * 返回文件夹大小
     */
    public static long directorySize(File fileOrDirectory) throws Exception {
        long size = 0;

        // Declares Exception but catches everything itself, returning the sum gathered so far
        // instead of throwing.
        try {
            // A null array, as for a plain file or an unreadable directory, throws and is caught
            // below.
            File[] children = fileOrDirectory.listFiles();
            for (int i = 0; i < children.length; i++) {
                if (children[i].isDirectory()) {
                    size += directorySize(children[i]);
                } else {
                    size += children[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return size;
    }

    /**
     * 格式化大小
     */
    public static String formatSize(double size) {

        double fsize = size;

        // Each step divides by 1024, and the first level below 1 picks the previous unit, rounded
        // half-up to two places. Example: 1536 bytes gives 1.5 KB and about 0.0015 MB, so "1.50K";
        // 500 bytes gives "500.00B".
        double kbValue = fsize / 1024;
        if (kbValue < 1) {// KB级别都没达到,那就算B
            // Going through Double.toString rounds the shortest printed form of the double, so
            // 1.005 becomes 1.01 rather than the 1.00 its exact binary value would give.
            return new BigDecimal(Double.toString(fsize)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "B";
        }

        double mbValue = kbValue / 1024;
        if (mbValue < 1) {// MB级别都没达到,那就算KB
            return new BigDecimal(Double.toString(kbValue)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "K";
        }

        double gbValue = mbValue / 1024;
        if (gbValue < 1) {// GB级别都没达到,那就算MB
            return new BigDecimal(Double.toString(mbValue)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "M";
        }


        double tbValue = gbValue / 1024;
        if (tbValue < 1) {// TB级别都没达到,那就算GB
            return new BigDecimal(Double.toString(gbValue)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "G";
        }

        // 返回TB
        return new BigDecimal(tbValue).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "T";
    }

    /**
     * Removes the cache directories themselves along with their contents; each deletion's result
     * is ignored.
     */
    public static void clearCache(Context context) {
        // 删除内部缓存文件夹
        deleteRecursively(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {//如果SD卡不存在或无法使用，则无法把信息缓存到SD卡
            deleteRecursively(context.getExternalCacheDir());
        }
    }

    /**
     * 递归删除文件夹内容
     */
    private static boolean deleteRecursively(File directory) {
        // Files and null skip straight to the final delete; directories are emptied first because
        // delete fails on a non-empty directory.
        if (directory != null && directory.isDirectory()) {
            String[] children = directory.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteRecursively(new File(directory, children[i]));
                // Stops at the first child that cannot be deleted, leaving the rest and the
                // directory in place.
                if (!success) {
                    return false;
                }
            }
        }

        // Returns false for null.
        return directory != null && directory.delete();
    }

}
