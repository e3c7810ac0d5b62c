/*
 * Builds the Retrofit calls for the two rate lists. Nothing is sent until the caller executes or
 * enqueues the returned call, and each call can be run only once.
 */
package com.elvinex.live.finance.m225.rates;

import android.content.Context;

import com.elvinex.live.finance.m225.data.Paijia;
import com.elvinex.live.finance.m225.data.Uer;
import com.elvinex.live.finance.network.ApiManager;
import com.elvinex.live.finance.network.RestModel;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * The rate requests of the currency calculator and the bank board: each returns a call for the
 * caller to enqueue.
 */
public class RateRequests {

    /**
     * Because each path starts with a slash, it resolves against the host of the service's base
     * URL and replaces any base path.
     */
    interface RateApi {
        @GET("/finapi/17/forex/uer.php")
        Call<RestModel.RestData<Uer>> getUers();

        @GET("/finapi/17/forex/paijia.php")
        Call<RestModel.RestData<Paijia>> getPaijias();
    }

    public static Call<RestModel.RestData<Uer>> fetchUers(Context context) {
        return ApiManager.getInstance().createService(context, RateApi.class).getUers();
    }

    public static Call<RestModel.RestData<Paijia>> fetchPaijias(Context context) {
        return ApiManager.getInstance().createService(context, RateApi.class).getPaijias();
    }
}
