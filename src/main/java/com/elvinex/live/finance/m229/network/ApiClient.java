/*
 * Builds one Retrofit instance on the first getInstance call and shares it afterwards.
 * createService returns a proxy for any Retrofit interface; its calls can return RxJava
 * Observables and have their replies parsed by Gson. Every request first passes through
 * ServerSetting.INTERCEPTOR.
 */
package com.elvinex.live.finance.m229.network;

import com.elvinex.live.finance.network.ServerSetting;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit services that callers make without a Context (strategy, trade ranking, comments,
 * videos). Same converters as network.ApiManager; requests follow the finance.server setting.
 */
public class ApiClient {

    private static final String BASE_URL = "https://api.example";

    private static ApiClient instance;

    private final Retrofit retrofit;

    private ApiClient() {
        retrofit = new Retrofit.Builder()
                .client(new OkHttpClient.Builder().addInterceptor(ServerSetting.INTERCEPTOR).build())
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    /**
     * Synchronized so that two threads making the first call cannot build two clients.
     */
    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    /**
     * Each call makes a new proxy, but all proxies share one HTTP client and base address.
     */
    public <T> T createService(Class<T> serviceClass) {
        return retrofit.create(serviceClass);
    }
}
