/*
 * Declares one Retrofit GET that sends five query parameters and returns an RxJava Observable of a
 * PagedResponse of EtfData; the leading slash resolves the path from the base URL's host root.
 */
package com.elvinex.live.finance.etf.api;

import com.elvinex.live.finance.m312.data.EtfData;
import com.elvinex.live.finance.network.PagedResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 持仓
 */

public interface EtfApi {
    @GET("/newsportal/1706/datacenter/etf.php")
    Observable<PagedResponse<EtfData>> getEtfData(
            @Query("s") String symbol,
            @Query("en") String key,
            @Query("id") String itemId,
            @Query("time") String newItemTime,
            @Query("key") String dateFomat);
}
