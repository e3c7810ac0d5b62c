/*
 * One eagerly built instance forwards every create call to ApiClient's shared instance, so gold
 * services are configured exactly like m229's, and this class holds no state.
 */
package com.elvinex.live.finance.gold.api;

import com.elvinex.live.finance.m229.network.ApiClient;

/**
 * The gold-shop services; they are made by the same Retrofit as m229's ApiClient.
 */
public class RetrofitClient {

    private static final RetrofitClient instance = new RetrofitClient();

    public static RetrofitClient getInstance() {
        return instance;
    }

    public <T> T create(Class<T> serviceClass) {
        return ApiClient.getInstance().createService(serviceClass);
    }
}
