/*
 * One GET endpoint whose four string query parameters, appid, type, date and sign, are sent as
 * given; Retrofit emits the parsed GoldTopPriceResponse through the returned observable.
 */
package com.elvinex.live.finance.gold.api;

import com.elvinex.live.finance.m227.data.GoldTopPriceResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/**
 * The gold-shop price service.
 */
public interface GoldApi {

    @GET("/gold/toprice.php")
    Observable<GoldTopPriceResponse> getGoldTopPrice(
            @Query("appid") String appid,
            @Query("type") String type,
            @Query("date") String date,
            @Query("sign") String sign
    );
}
