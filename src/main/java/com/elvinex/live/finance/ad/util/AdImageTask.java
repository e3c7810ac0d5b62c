/*
 * Downloads one image in the background, decodes it to a Bitmap and saves it under the given file
 * name through NetImageUtils, then calls the optional Action once the task finishes. The URL, file
 * name and context come from the constructor, and any arguments passed to execute are ignored.
 */
package com.elvinex.live.finance.ad.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.elvinex.live.finance.callback.Action;
import com.elvinex.live.finance.util.NetImageUtils;

import java.io.InputStream;

public class AdImageTask extends AsyncTask<String, Void, Void> {

    private Context context;
    private String imageUrl;
    private String fileName;
    private Action listener;

    public AdImageTask(Context activity, String url, String fileName, Action listener) {
        this.context = activity;
        this.imageUrl = url;
        this.fileName = fileName;
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(String... params) {
        try {
            // Stream opening, decoding and saving run off the UI thread in doInBackground.
            InputStream input = NetImageUtils.openStream(imageUrl);
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            NetImageUtils.saveBitmap(context, bitmap, fileName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void v) {
        super.onPostExecute(v);
        // onPostExecute runs on the UI thread, so the listener may touch views; a null listener
        // simply skips the callback.
        if (listener != null) {
            listener.execute();
        }
    }
}
