/*
 * Runs one GET on the shared OkHttpClient in AsyncTask's background step and passes the text
 * result to a TextConsumer on the main thread.
 */
package com.elvinex.live.finance.network;

import android.content.Context;
import android.os.AsyncTask;

import com.elvinex.live.finance.callback.TextConsumer;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** 访问网络异步任务 **/

public class UrlFetchTask extends AsyncTask<String, String, String> {
    private Context context;
    private TextConsumer callback;

    public UrlFetchTask(final Context context, final TextConsumer callback) {
        super();
        this.context = context;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {
        return fetchUrl(params);
    }

    /**
     * Only params[0] is fetched. A successful response yields its trimmed body, a non-2xx status
     * yields an empty string, and an IOException yields the literal text IOException, so callers
     * must tell these cases apart by value.
     */
    protected String fetchUrl(String... params) {
        try {
            Request request = new Request.Builder().url(params[0]).build();
            OkHttpClient client = OkHttpClientProvider.getInstance().getClient(context);
            Response response = client.newCall(request).execute();

            if (response.isSuccessful()) {
                return response.body().string().trim();
            }
        } catch (IOException e) {
            return "IOException";
        }

        return "";
    }

    @Override
    protected void onPostExecute(String result) {
        deliverResult(result);
    }

    protected void deliverResult(String result) {
        // Runs from onPostExecute on the main thread; with a null callback, the result is dropped
        // silently.
        super.onPostExecute(result);
        if (callback != null) {
            callback.accept(result);
        }
    }
}
