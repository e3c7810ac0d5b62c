/*
 * Retrofit interface for one GET request that returns sentiment data as an RxJava Observable of
 * PagedResponse; each argument is sent as the query parameter named in its annotation.
 */
package com.elvinex.live.finance.m314.callback;

import com.elvinex.live.finance.m314.data.InvestSentimentData;
import com.elvinex.live.finance.network.PagedResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface SentimentApi {

    @GET("/fx678/1706/datacenter/fxssi.php")
    Observable<PagedResponse<InvestSentimentData>> fetchSentiment(
            @Query("s") String s,
            @Query("code") String code,
            @Query("type") String type,
            @Query("time") String time,
            @Query("key") String key);
}
