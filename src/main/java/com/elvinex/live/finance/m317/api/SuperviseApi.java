/*
 * Retrofit declaration of the supervise data request. It is a GET with query parameters s, time
 * and key, and its body is converted to a PagedResponse of Organization and delivered as an RxJava
 * Observable.
 */
package com.elvinex.live.finance.m317.api;

import com.elvinex.live.finance.network.PagedResponse;
import com.elvinex.live.finance.m317.model.Organization;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface SuperviseApi {
    @GET("/fx678/1706/datacenter/supervise.php")
    Observable<PagedResponse<Organization>> fetchSupervise(@Query("s") String s, @Query("time") String time, @Query("key") String key);
}
