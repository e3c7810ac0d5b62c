/*
 * Opens an HTTP GET stream for an image URL and saves bitmaps as PNG files in an image folder
 * under the app's private files directory.
 */
package com.elvinex.live.finance.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.elvinex.live.finance.network.ServerSetting;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetImageUtils {

    // 根据url打开网络输入流
    public static InputStream openStream(String url) throws Exception {
        URL Url = new URL(url);
        // The connection comes from ServerSetting.open and is cast, so it must be an
        // HttpURLConnection; an HTTPS connection also qualifies.
        HttpURLConnection conn = (HttpURLConnection) ServerSetting.open(Url);
        // Both timeouts are 100000 ms, that is 100 seconds.
        conn.setConnectTimeout(100000);
        conn.setReadTimeout(100000);
        conn.setRequestMethod("GET");
        InputStream inputStream = null;
        // getResponseCode sends the request; any status but 200 returns null, so callers must
        // check for null and close the stream they receive.
        if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
            inputStream = conn.getInputStream();
        }
        return inputStream;
    }


    public static void saveBitmap(Context ctx, Bitmap b, String strFileName) {
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        try {
            // The target is filesDir/image/strFileName; an existing file of that name is
            // overwritten.
            File file = new File(ctx.getFilesDir().toString() + "/");
            if (!file.exists()) {
                file.mkdir();
            }
            File pictureFile = new File(file, "image");
            if (!pictureFile.exists()) {
                pictureFile.mkdir();
            }
            File f = new File(pictureFile, strFileName);
            // The file is opened before compress, so a null bitmap throws after creating it and
            // leaves it empty; the exception is dropped.
            fos = new FileOutputStream(f);
            bos = new BufferedOutputStream(fos);
            b.compress(Bitmap.CompressFormat.PNG, 100, bos);
            bos.flush();
        } catch (Exception e) {
        } finally {
            // Closing fos first loses nothing because bos was already flushed inside the try.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


}
