/*
 * Builds Retrofit service proxies for the trading API over the OkHttpClient that
 * OkHttpClientProvider supplies for the given context. The single enum constant acts as the shared
 * instance, and createService delegates to the generic createApi.
 */
package com.elvinex.live.finance.trading.session;

import android.content.Context;

import com.elvinex.live.finance.network.OkHttpClientProvider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public enum TradeApiClient {
    instance;
    private String BASE_SERVICE_URL = "https://data.pricehub.example";

    public static TradeApiClient getInstance() {
        return TradeApiClient.instance;
    }

    public TradeService createService(Context context, String baseUrl) {
        TradeService service = createApi(context, baseUrl, TradeService.class);
        return service;
    }

    public <T> T createApi(Context context, String baseUrl, Class<T> svcClz) {
        OkHttpClient okHttpClient = OkHttpClientProvider.getInstance().getClient(context);
        // Retrofit tries converters in the order they were added, so scalar types such as String
        // bodies are handled as plain text before Gson gets them.
        Retrofit retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(baseUrl)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create()).build();

        // Stays null if retrofit.create throws, for example when svcClz is not an interface, so
        // callers can receive null.
        T t = null;
        try {
            t = retrofit.create(svcClz);
        } catch (Exception e) {

        }
        return t;
    }
}
