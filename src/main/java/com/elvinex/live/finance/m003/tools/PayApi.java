/*
 * Retrofit turns each method into a GET with query parameters, and PayUtil runs both synchronously
 * on its worker thread. Each call carries a time value and a key that PayUtil computes as an MD5
 * over some of the same parameters plus that time.
 */
package com.elvinex.live.finance.m003.tools;

import com.elvinex.live.finance.m219.data.OrderInfoData;
import com.elvinex.live.finance.m219.data.PayData;
import com.elvinex.live.finance.network.RestModel;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The order server of PayUtil: it makes an order (with the pay string for the payment app) and
 * takes the payment app's result.
 */
interface PayApi {

    @GET("/finapi/1801/order/create.php")
    Call<RestModel.RestSingleData<OrderInfoData>> createOrder(
            @Query("s") String appKey,
            @Query("mobile") String mobile,
            @Query("unionid") String unionId,
            @Query("pid") String pid,
            @Query("unit") String unit,
            @Query("price") String price,
            @Query("time") String time,
            @Query("key") String key
    );

    /**
     * The server's answer is read straight into PayData, without the RestSingleData wrapper that
     * createOrder uses.
     */
    @GET("/finapi/1801/order/commit.php")
    Call<PayData> commitOrder(
            @Query("s") String appKey,
            @Query("unionid") String unionId,
            @Query("order_no") String orderNo,
            @Query("resultStatus") String resultStatus,
            @Query("result") String result,
            @Query("time") String time,
            @Query("key") String key
    );
}
