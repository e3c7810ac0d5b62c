package com.elvinex.live.finance.network;

import android.content.Context;

import retrofit2.Retrofit;
import retrofit2.a.a.i;

public enum ApiManager {
    
    instance;

    public static ApiManager getInstance() {
        return instance;
    }
    
    private String baseUrl = "https://api.example";

    private Retrofit retrofit;
    private ApiService apiService;

    public ApiService getApiService(Context context) {
    	if (retrofit == null || apiService == null) {
    		retrofit = new Retrofit.Builder()
                    .a(OkHttpClientProvider.getInstance().getClient(context))
                    .baseUrl(baseUrl)
                    .a(retrofit2.b.a.a_2.a())
                    .a(retrofit2.b.b.c.a())
                    .a(i.a())
                    .a();
    		apiService = retrofit.create(ApiService.class);
    	}
    	
        return apiService;
    }
    
    public ApiService getApiService(Context context, String baseUrl) {
        return createService(context, baseUrl, ApiService.class);
    }

    public <T> T createService(Context context, Class<T> serviceClass) {
        return createService(context, baseUrl, serviceClass);
    }

    public <T> T createService(Context context, String baseUrl, Class<T> serviceClass) {
    	Retrofit retrofit = new Retrofit.Builder()
                .a(OkHttpClientProvider.getInstance().getClient(context))
                .baseUrl(baseUrl)
                .a(retrofit2.b.a.a_2.a())
                .a(retrofit2.b.b.c.a())
                .a(i.a())
                .a();
        return retrofit.create(serviceClass);
    }
}
