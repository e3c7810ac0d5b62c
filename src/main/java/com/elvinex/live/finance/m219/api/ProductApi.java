/*
 * Retrofit interface for the paid-services and push-token endpoints; each method returns an rx
 * Observable that ProductRequester subscribes to. Every call carries the app key as s, and most
 * carry time plus key, the signature ProductRequester builds from other parameters and the time.
 * orderServices instead takes nonce and sign from its caller.
 */
package com.elvinex.live.finance.m219.api;

import com.elvinex.live.finance.m219.data.JsonData;
import com.elvinex.live.finance.m219.data.MyOrderData;
import com.elvinex.live.finance.m219.data.OrderBuyedJson;
import com.elvinex.live.finance.m219.data.ProductInfoData;
import com.elvinex.live.finance.m219.data.ProductListData;
import com.elvinex.live.finance.network.PagedResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/**
 * The paid-services API: products, their prices, the user's orders and services, and the push
 * token of the push service.
 */
public interface ProductApi {

    @GET("/finapi/1801/product/list.php")
    Observable<ProductListData> getProductList(
            @Query("s") String appKey,
            @Query("time") String time,
            @Query("key") String key
    );

    /**
     * Wrapped in PagedResponse, as getMyOrders is, while the product list comes back as a plain
     * ProductListData.
     */
    @GET("/finapi/1801/product/info.php")
    Observable<PagedResponse<ProductInfoData>> getProductInfo(
            @Query("s") String appKey,
            @Query("pid") String pid,
            @Query("time") String time,
            @Query("key") String key
    );

    /**
     * cursor pages through the orders; it is part of the signed text, so each page gets its own
     * key.
     */
    @GET("/finapi/1801/order/list.php")
    Observable<PagedResponse<MyOrderData>> getMyOrders(
            @Query("s") String appKey,
            @Query("mobile") String mobile,
            @Query("unionid") String unionId,
            @Query("cursor") String cursor,
            @Query("time") String time,
            @Query("key") String key
    );

    /**
     * Takes platform, version, nonce and sign in place of time and key, so its caller must produce
     * both itself.
     */
    @GET("/finapi/1801/order/services.php")
    Observable<OrderBuyedJson> orderServices(
            @Query("s") String appKey,
            @Query("mobile") String mobile,
            @Query("unionid") String unionId,
            @Query("platform") String platform,
            @Query("version") String version,
            @Query("nonce") String nonce,
            @Query("sign") String sign
    );

    @GET("/finapi/1706/analyst/checkdevicetoken.php")
    Observable<JsonData> checkDevice(
            @Query("s") String appKey,
            @Query("mobile") String mobile,
            @Query("openid") String openid,
            @Query("unionid") String unionId,
            @Query("devicetoken") String deviceToken,
            @Query("time") String time,
            @Query("key") String key
    );

    /**
     * Query names differ from checkDevice: the value bound to the parameter named mobile goes out
     * as openid, and the token as device_token.
     */
    @GET("/finapi/1706/analyst/up_token.php")
    Observable<JsonData> submitDevice(
            @Query("s") String appKey,
            @Query("openid") String mobile,
            @Query("device_token") String deviceToken,
            @Query("platform") String platform,
            @Query("time") String time,
            @Query("key") String key,
            @Query("unionid") String unionId
    );
}
