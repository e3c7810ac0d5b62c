/*
 * Declares a Retrofit GET request to the CFTC data path, sending five query parameters and
 * returning an RxJava Observable of a PagedResponse of CftcData records, which performs the call
 * when subscribed.
 */
package com.elvinex.live.finance.m311.interfaces;

import com.elvinex.live.finance.m311.data.CftcData;
import com.elvinex.live.finance.network.PagedResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface CftcApi {
    @GET("/quotes/1706/datacenter/cftc.php")
    Observable<PagedResponse<CftcData>> loadCftc(
            @Query("s") String symbol,
            @Query("name") String name,
            @Query("id") String id,
            @Query("time") String time,
            @Query("key") String key);
}
