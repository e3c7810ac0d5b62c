/*
 * Declares two Retrofit GET calls that return RxJava Observables of PagedResponse: a daily list,
 * and the dated records of one code; callers pass a time and a key hashed from it.
 */
package com.elvinex.live.finance.m315.api;

import com.elvinex.live.finance.network.PagedResponse;
import com.elvinex.live.finance.m315.data.ImmData;
import com.elvinex.live.finance.m315.data.ImmDataItem;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface ImmApi {
	@GET("/fx678/1706/datacenter/immday.php")
	Observable<PagedResponse<ImmData>> getImmDay(@Query("s") String s, @Query("time") String time, @Query("key") String key);

	@GET("/fx678/1706/datacenter/immdaycode.php")
	Observable<PagedResponse<ImmDataItem>> getImmDayItem(@Query("s") String s, @Query("code") String code, @Query("time") String time, @Query("key") String key);
}
