/*
 * Retrofit description of the trading endpoints. Every method returns the raw response body as an
 * RxJava Observable and sends all values as query parameters, POST calls included.
 */
package com.elvinex.live.finance.trading.session;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface TradeService {
    @GET("/getuserdata.aspx")
    Observable<ResponseBody> getUserData(@Query("userid") String userid);

    @GET("/getorderdata.aspx")
    Observable<ResponseBody> getOrderData(@Query("userid") String userid, @Query("type") String type, @Query("from") String from);

    @GET("/getnewpriceall.aspx")
    Observable<ResponseBody> getNewPriceAll();

    /**
     * login, logout, activate and placeOrder share one path and differ only in the name of the
     * query parameter that carries the text.
     */
    @POST("/index.aspx")
    Observable<ResponseBody> login(@Query("login") String token);

    @POST("/index.aspx")
    Observable<ResponseBody> logout(@Query("logout") String token);

    @POST("/index.aspx")
    Observable<ResponseBody> activate(@Query("active") String token);

    @POST("/index.aspx")
    Observable<ResponseBody> placeOrder(@Query("placeorder") String token);

    /**
     * tradeSync is the only POST on a different path.
     */
    @POST("/api/tradesync")
    Observable<ResponseBody> tradeSync(@Query("openid") String openid, @Query("excode") String excode, @Query("mobile") String mobile, @Query("headimg") String headimg, @Query("type") String type, @Query("nickname") String nickname);
}
