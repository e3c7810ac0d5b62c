/*
 * Retrofit service returning the order list as an Observable of a paged response. Callers pass a
 * client key, a time string and a signature derived from that time.
 */
package com.elvinex.live.finance.m316.api;

import com.elvinex.live.finance.m316.data.InvestOrderData;
import com.elvinex.live.finance.network.PagedResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/**
 * The banks' order ideas with their live prices.
 */
public interface InvestOrderApi {

    @GET("/finapi/1706/datacenter/bankorder.php")
    Observable<PagedResponse<InvestOrderData>> fetchOrders(@Query("s") String s, @Query("time") String time, @Query("key") String key);
}
