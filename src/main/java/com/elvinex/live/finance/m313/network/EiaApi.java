/*
 * Declares a Retrofit GET on the data center endpoint with five query parameters, returning an
 * RxJava Observable of one paged EiaData response.
 */
package com.elvinex.live.finance.m313.network;

import com.elvinex.live.finance.network.PagedResponse;
import com.elvinex.live.finance.m313.data.EiaData;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface EiaApi {
    @GET("/fx678/1706/datacenter/kpi.php")
    Observable<PagedResponse<EiaData>> fetchEiaData(@Query("s") String offset, @Query("idxid") String idxid, @Query("id") String id, @Query("time") String time, @Query("key") String key);
}
