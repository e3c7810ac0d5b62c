package com.elvinex.live.finance.network;

import android.content.Context;

import com.elvinex.live.finance.util.NetworkUtils;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Provides a shared OkHttpClient instance with an HTTP cache.
 */
public class OkHttpClientProvider {

    private static OkHttpClientProvider instance;

    private String tag = "htOkHttp";
    private OkHttpClient client;

    public static OkHttpClientProvider getInstance() {
        if (instance == null) {
            instance = new OkHttpClientProvider();
        }

        return instance;
    }

    public OkHttpClient getClient(final Context context) {
        if (client == null) {
            synchronized (OkHttpClientProvider.class) {
                if (client == null) {
                    File cacheSize = new File(context.getCacheDir(), "HttpCache");
                    Cache cache = new Cache(cacheSize, 100 * 1024 * 1024);
                    // Without network the request is forced to the cache; the response Cache-Control header is rewritten
                    Interceptor interceptor = new Interceptor() {
                        @Override
                        public Response intercept(Interceptor.Chain chain) throws IOException {
                            Request request = chain.request();
                            if (!NetworkUtils.isNetworkAvailable(context)) {
                                request = request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build();
                            }
                            Response response = chain.proceed(request);
                            if (NetworkUtils.isNetworkAvailable(context)) {
                                String cacheControl = request.cacheControl().toString();
                                return response.newBuilder().header("Cache-Control", cacheControl).removeHeader("Pragma").build();
                            }
                            return response.newBuilder().header("Cache-Control", "public, only-if-cached,172800").removeHeader("Pragma").build();
                        }
                    };

                    client = new OkHttpClient.Builder()
                            .addInterceptor(createLoggingInterceptor())
                            .cache(cache)
                            .addNetworkInterceptor(interceptor)
                            .addInterceptor(interceptor)
                            .connectTimeout(100, TimeUnit.SECONDS)
                            .readTimeout(100, TimeUnit.SECONDS)
                            .writeTimeout(100, TimeUnit.SECONDS)
                            .build();
                }
            }
        }

        return client;
    }

    private HttpLoggingInterceptor createLoggingInterceptor() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);

        return logging;
    }

}
