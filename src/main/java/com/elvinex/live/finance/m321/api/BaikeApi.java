/*
 * Retrofit service for the encyclopedia screens; each call returns an Observable for the caller to
 * subscribe to. Every call takes a client key, a time string and a signature, and the article list
 * and the search also take the id to continue after. BaikeXueyuanF signs a list request with the
 * MD5 of the category id, that id and the time.
 */
package com.elvinex.live.finance.m321.api;

import com.elvinex.live.finance.network.PagedResponse;
import com.elvinex.live.finance.m321.data.BaikeInfoData;
import com.elvinex.live.finance.m321.data.BaikeSearchData;
import com.elvinex.live.finance.m321.data.BaikeXueyuanData;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * The finance encyclopedia service: its categories with the hot words, the articles of one
 * category and the title search. Pages run by the id of the last item shown ("0" for the first).
 */
public interface BaikeApi {

    @GET("/app/1802/xueyuan/xueyuan.php")
    Observable<BaikeXueyuanData> getXueyuan(@Query("s") String s, @Query("time") String time, @Query("key") String key);

    @GET("/app/1802/xueyuan/baikelist.php")
    Observable<PagedResponse<BaikeInfoData>> getBaikeList(@Query("s") String s, @Query("classid") String classId, @Query("id") String id, @Query("time") String time, @Query("key") String key);

    @GET("/app/1802/xueyuan/search.php")
    Observable<PagedResponse<BaikeSearchData>> searchBaike(@Query("s") String s, @Query("keyword") String keyword, @Query("id") String id, @Query("time") String time, @Query("key") String key);
}
