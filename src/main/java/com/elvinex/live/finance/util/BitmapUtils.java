/*
 * Loads, downloads, saves and deletes bitmap files. downloadToFile chains downloadBitmap, which
 * fetches an image over HTTP or HTTPS, with saveBitmapToPath, which writes it as PNG after
 * ensureParentDirs has made its folders; loadBitmap reads a bitmap back from an http(s) URI or a
 * local path resolved by resolveUri. Failures are logged or swallowed and show up as a null result
 * or an unwritten file, not as an exception.
 */
package com.elvinex.live.finance.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.elvinex.live.finance.network.ServerSetting;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;

public class BitmapUtils {

    /**
     * Synchronized on the class, so concurrent saves cannot interleave their delete, create and
     * write steps; a null bitmap writes nothing and leaves any old file in place.
     */
    public static synchronized void saveBitmapToPath(Bitmap bitmap, String localPath) {
        if (bitmap == null) {
            return;
        }
        try {
            File file = new File(localPath);
            ensureParentDirs(file);
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();

            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects the file to have a parent and, when that is missing, a grandparent, since both are
     * dereferenced. For /a/b/c.png with /a absent, /a is made first and /a/b only if that
     * succeeds.
     */
    public static void ensureParentDirs(File file) {
        if (!file.getParentFile().exists()) {
            if (!file.getParentFile().getParentFile().exists()) {
                if (file.getParentFile().getParentFile().mkdirs()) {
                    file.getParentFile().mkdirs();
                }
            } else {
                file.getParentFile().mkdirs();
            }
        }
    }

    public static void downloadToFile(Context context, String url, String path) {
        try {
            // Concatenating with "" turns a null url into the string "null"; any exception is
            // dropped, and a null bitmap from a failed download leaves no file.
            Bitmap b = downloadBitmap("" + url);
            saveBitmapToPath(b, path);
        } catch (Exception e) {
        }
    }

    /**
     * Creates an empty file if none exists, then returns its file Uri even when creation failed.
     */
    public static Uri touchFileUri(String path) {
        File file = new File(path);
        if (!file.exists()) {
            ensureParentDirs(file);
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return Uri.fromFile(file);
    }


    public static Uri resolveUri(String logoUri) {
        Uri result;
        if (logoUri.startsWith("http://") || logoUri.startsWith("https://")) {
            result = Uri.parse(logoUri);
        } else {
            File file = new File(logoUri);
            if (file.exists()) {
                result = Uri.fromFile(file);
            } else {
                // Null marks a local path that does not exist; loadBitmap then returns null.
                result = null;
            }
        }
        return result;
    }

    public static Bitmap loadBitmap(Context context, String logoUri) {
        Bitmap logoBitmap = null;
        InputStream is = null;
        try {
            Uri uri = resolveUri(logoUri);
            if (null == uri) {
                return null;
            }
            is = context.getContentResolver().openInputStream(uri);
            logoBitmap = BitmapFactory.decodeStream(is);
        } catch (Exception e) {
            e.printStackTrace();
            logoBitmap = null;
        } catch (OutOfMemoryError e) {
            logoBitmap = null;
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (Exception e) {
            }
        }
        return logoBitmap;
    }


    public static Bitmap downloadBitmap(String targetURL) {
        Bitmap bitmp = null;
        try {
            URL url = new URL(ServerSetting.map(targetURL));
            URLConnection conn;
            // Upper-casing the protocol sends both "https" and "HTTPS" down the TLS branch.
            if (url.getProtocol().toUpperCase().equals("HTTPS")) {
                // Reinstalled on each HTTPS download; it replaces the process-wide default socket
                // factory, which affects every HttpsURLConnection created afterwards.
                trustAllHttps();
                HttpsURLConnection httpsConn = (HttpsURLConnection) url.openConnection();
                httpsConn.setHostnameVerifier(ALLOW_ALL_HOSTS);
                conn = httpsConn;
            } else {
                conn = url.openConnection();
            }
            conn.connect();
            InputStream inputStream = conn.getInputStream();
            bitmp = BitmapFactory.decodeStream(inputStream);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmp;
    }

    // 使用系统默认的主机名校验
    public static final HostnameVerifier ALLOW_ALL_HOSTS = new HostnameVerifier() {

        @Override
        public boolean verify(String arg0, SSLSession arg1) {
            // Delegates to the platform default verifier at each call, so it accepts exactly the
            // hosts that verifier accepts.
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(arg0, arg1);
        }
    };

    // 使用系统默认的证书校验初始化HTTPS
    public static void trustAllHttps() {
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            // Null key and trust managers make init fall back to the defaults, so certificates are
            // checked against the installed trust store.
            sc.init(null, null, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void deleteFiles(File root, boolean deleteRootFolder) {
        if (root != null && root.exists() && root.isDirectory()) {
            for (File file : root.listFiles()) {
                if (file.isFile()) {
                    file.delete();
                } else if (file.isDirectory()) {
                    // Subdirectories are always removed with their contents; only the top-level
                    // root honours deleteRootFolder. Failed deletions are ignored, so a non-empty
                    // root may remain.
                    deleteFiles(file, true);
                }
            }
            if (deleteRootFolder) {
                root.delete();
            }
        }
    }
}
