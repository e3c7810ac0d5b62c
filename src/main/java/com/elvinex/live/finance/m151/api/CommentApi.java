package com.elvinex.live.finance.m151.api;

import com.elvinex.live.finance.m151.data.CommentDeleteResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/**
 * Comment administration: an admin user deletes a comment by id.
 */
public interface CommentApi {

    // 删除评论
    @GET("/finapi/1706/news/commentdel.php")
    Observable<CommentDeleteResponse> deleteAdminComment(
            @Query("s") String timestamp,
            @Query("username") String username,
            @Query("id") String commentId,
            @Query("time") String time,
            @Query("key") String key
    );
}
