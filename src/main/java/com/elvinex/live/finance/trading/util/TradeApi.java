/*
 * Declares the Retrofit service: each method is a GET whose arguments become the named query
 * parameters, answered as an RxJava Observable. Callers such as TFocusListF subscribe on the IO
 * scheduler and observe on the main thread. Every call carries a key and a sign computed by the
 * caller; TFocusListF signs with an MD5 over the other values in query order.
 */
package com.elvinex.live.finance.trading.util;

import com.elvinex.live.finance.network.PagedResponse;
import com.elvinex.live.finance.trading.tdata.TFocusData;
import com.elvinex.live.finance.trading.tdata.TFocusListData;
import com.elvinex.live.finance.trading.tdata.TOPenAccountResponse;
import com.elvinex.live.finance.trading.tdata.TRankListResponse;
import com.elvinex.live.finance.trading.tdata.TSingleStatistics;
import com.elvinex.live.finance.trading.tdata.TTradeOperateResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/**
 * The trading community service (made by m229's ApiClient): open-account offers, the profit
 * ranking, traders' operations and statistics, and following traders. Follow and unfollow
 * (type 1 / 2) go to one address under two names.
 */
public interface TradeApi {

    /**
     * The leading slash makes each path start at the root of the base URL's host, whatever path
     * the base URL has.
     */
    @GET("/trade/openaccount.php")
    Observable<TOPenAccountResponse> getRealAccount(@Query("key") String key, @Query("time") String time,
                                                    @Query("sign") String sign, @Query("type") String type,
                                                    @Query("ver") String ver);

    /**
     * Unlike the follow calls, this one sends no user id or user token.
     */
    @GET("/trade/ranklist.php")
    Observable<TRankListResponse> getRankList(@Query("key") String key, @Query("day") String day,
                                              @Query("code") String code, @Query("token") String token,
                                              @Query("sign") String sign);

    /**
     * Sends the same request as getFocus, parameter for parameter.
     */
    @GET("/trade/focus.php")
    Observable<TFocusData> changeFocus(@Query("key") String key, @Query("userid") String userId,
                                       @Query("usertoken") String userToken, @Query("traderid") String traderId,
                                       @Query("type") String type, @Query("token") String token,
                                       @Query("sign") String sign);

    /**
     * Used by TFocusListF.onAction, which sends the device id as token and type "1" to follow or
     * "2" to unfollow; its numeric code 0 means success.
     */
    @GET("/trade/focus.php")
    Observable<TFocusData> getFocus(@Query("key") String key, @Query("userid") String userId,
                                    @Query("usertoken") String userToken, @Query("traderid") String traderId,
                                    @Query("type") String type, @Query("token") String deviceId,
                                    @Query("sign") String sign);

    /**
     * lastid pages the list; TFocusListF sends "0" for the first page and treats the string code
     * "0" as success.
     */
    @GET("/trade/focuslist.php")
    Observable<PagedResponse<TFocusListData>> getFocusList(@Query("key") String key, @Query("userid") String userId,
                                                           @Query("usertoken") String userToken,
                                                           @Query("lastid") String lastId, @Query("token") String token,
                                                           @Query("sign") String sign);

    /**
     * Operations of all traders, filtered only by code.
     */
    @GET("/trade/operates.php")
    Observable<TTradeOperateResponse> getTradeOperates(@Query("key") String key, @Query("lastid") String lastId,
                                                       @Query("code") String code, @Query("token") String deviceId,
                                                       @Query("sign") String sign);

    /**
     * The same address as getTradeOperates, narrowed to one trader by traderid.
     */
    @GET("/trade/operates.php")
    Observable<TTradeOperateResponse> getTradeOperate(@Query("key") String key, @Query("lastid") String lastId,
                                                      @Query("traderid") String traderId, @Query("code") String code,
                                                      @Query("token") String deviceId, @Query("sign") String sign);

    /**
     * One trader's statistics for the given code.
     */
    @GET("/trade/statistics.php")
    Observable<TSingleStatistics> getSingleStatistics(@Query("key") String key, @Query("traderid") String traderId,
                                                      @Query("code") String code, @Query("token") String deviceId,
                                                      @Query("sign") String sign);
}
