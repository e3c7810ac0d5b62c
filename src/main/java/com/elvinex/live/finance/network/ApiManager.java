/*
 * Builds Retrofit proxies for the app's HTTP API, all using the OkHttp client from
 * OkHttpClientProvider and the same converters and RxJava adapter. The default ApiService is built
 * once and cached in the enum singleton. Other base URLs or interfaces get a new Retrofit on every
 * call.
 */
package com.elvinex.live.finance.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public enum ApiManager {
    
    /**
     * The single enum constant gives one shared instance, reached directly or through getInstance.
     */
    instance;

    public static ApiManager getInstance() {
        return instance;
    }
    
    /**
     * Default base URL, used by getApiService(Context) and createService(Context, Class).
     */
    private String baseUrl = "https://api.example";

    private Retrofit retrofit;
    private ApiService apiService;

    public ApiService getApiService(Context context) {
    	// Once both fields are set, later calls return the cached proxy, and their context
    	// argument is not used.
    	if (retrofit == null || apiService == null) {
    		// Scalars is registered before Gson so String and primitive bodies are handled as
    		// plain text.
    		retrofit = new Retrofit.Builder()
                    .client(OkHttpClientProvider.getInstance().getClient(context))
                    .baseUrl(baseUrl)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
    		apiService = retrofit.create(ApiService.class);
    	}
    	
        return apiService;
    }
    
    public ApiService getApiService(Context context, String baseUrl) {
        // Nothing is cached here, so each call builds a new Retrofit and proxy.
        return createService(context, baseUrl, ApiService.class);
    }

    public <T> T createService(Context context, Class<T> serviceClass) {
        return createService(context, baseUrl, serviceClass);
    }

    public <T> T createService(Context context, String baseUrl, Class<T> serviceClass) {
    	// Callbacks of enqueued calls run on the main thread, as Retrofit does on Android.
    	Retrofit retrofit = new Retrofit.Builder()
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .client(OkHttpClientProvider.getInstance().getClient(context))
                .baseUrl(baseUrl)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        return retrofit.create(serviceClass);
    }
}
