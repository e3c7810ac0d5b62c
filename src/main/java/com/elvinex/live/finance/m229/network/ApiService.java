package com.elvinex.live.finance.m229.network;

import com.elvinex.live.finance.m229.data.HXJTypeResponse;
import com.elvinex.live.finance.m229.data.LiveDetailCommentResponse;
import com.elvinex.live.finance.m229.data.LiveDetailSendComment;
import com.elvinex.live.finance.m229.data.LiveListResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/**
 * The video service: live/replay lists paged by vid, the video categories, a video's comments and
 * sending one, and counting a play. Made through ApiClient.
 */
public interface ApiService {

    // 直播/回放列表，vid 为翻页游标（"0" 为第一页）；typeid 为视频分类（分类列表的 id）
    @GET("/finapi/1706/video/list.php")
    Observable<LiveListResponse> getLiveList(
            @Query("s") String key,
            @Query("unionid") String unionid,
            @Query("vc") String vc,
            @Query("vid") String vid,
            @Query("deviceid") String deviceid,
            @Query("sign") String sign,
            @Query("typeid") String typeId,
            @Query("version") String version
    );

    // 视频分类
    @GET("/finapi/1706/video/types.php")
    Observable<HXJTypeResponse> getHxjType(
            @Query("s") String key,
            @Query("deviceid") String deviceId,
            @Query("sign") String sign
    );

    // 评论列表，lastid 为翻页游标
    @GET("/finapi/1706/video/comments.php")
    Observable<LiveDetailCommentResponse> getComments(
            @Query("s") String key,
            @Query("unionid") String unionid,
            @Query("vid") String vid,
            @Query("aid") String aid,
            @Query("lastid") String lastId,
            @Query("nonce") String nonce,
            @Query("sign") String sign
    );

    // 发表评论
    @GET("/finapi/1706/video/comment_send.php")
    Observable<LiveDetailSendComment> sendComment(
            @Query("s") String key,
            @Query("unionid") String unionid,
            @Query("vc") String vc,
            @Query("vid") String vid,
            @Query("aid") String aid,
            @Query("comment") String comment,
            @Query("nonce") String nonce,
            @Query("sign") String sign
    );

    // 播放次数
    @GET("/finapi/1706/video/play.php")
    Observable<LiveDetailSendComment> recordPlay(
            @Query("s") String key,
            @Query("vc") String vc,
            @Query("vid") String vid,
            @Query("room") String room,
            @Query("nonce") String nonce,
            @Query("sign") String sign
    );
}
