/*
 * Runs a blocking HTTP GET with OkHttp through ServerSetting.INTERCEPTOR and returns the body
 * text, or "" if an IOException is thrown. get only delegates to fetch.
 */
package com.elvinex.live.finance.quote.tools;

import com.elvinex.live.finance.network.ServerSetting;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpGetter {
    public static String get(String url) {
        return HttpGetter.fetch(url);
    }

    public static String fetch(String url) {
        String result = "";
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(ServerSetting.INTERCEPTOR).build();
        Request request = new Request.Builder().url(url).build();
        Response response;
        try {
            // execute() blocks the caller, so this must not run on the Android main thread.
            response = client.newCall(request).execute();
            result = response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }
}
