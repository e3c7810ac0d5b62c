/*
 * Sends the chat server's HTTP requests through a Retrofit service bound to the chat host.
 * verifyUser chains two requests: first the user check, whose roles are copied into ChatSession,
 * then prepareChat, whose key becomes ChatSession.sessionKey. The RequestCallback hears exactly
 * one success or error at the end, and the key it sets is the one ChatSocketManager.joinRoom
 * takes.
 */
package com.elvinex.live.finance.m228.chat;

import android.content.Context;

import com.elvinex.live.finance.chat.listener.RequestCallback;
import com.elvinex.live.finance.m122.bean.ListDataMsg;
import com.elvinex.live.finance.m228.data.Const228;
import com.elvinex.live.finance.m228.data.WS_MsgHistory;
import com.elvinex.live.finance.m228.data.WS_OpensslKey;
import com.elvinex.live.finance.m228.data.WS_UserInfoCheck;
import com.elvinex.live.finance.network.ApiManager;
import com.elvinex.live.finance.network.RxUtils;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

/**
 * The chat server's HTTP requests (the host of Const228.URL_WS): the chat login, which checks the
 * user and then gets the key the socket joins the room with, and the room's history, newest first,
 * one page older than lastId ("0" = the newest page).
 */
public class ChatRequests {

    interface ChatApi {
        @GET("/chat/verifyUser")
        Observable<WS_UserInfoCheck> verifyUser(@Query("unionid") String unionid, @Query("nick") String nick,
                                                @Query("avatar") String avatar, @Query("chnl") String channel);

        @GET("/chat/prepareChat")
        Observable<WS_OpensslKey> prepareChat(@Query("chnl") String channel, @Query("unionid") String unionid);

        @GET("/chat/history")
        Observable<ListDataMsg<WS_MsgHistory>> history(@Query("unionid") String unionid, @Query("chnl") String channel,
                                                       @Query("lastid") String lastId, @Query("vip") String vip,
                                                       @Query("anal") String anal);
    }

    private static ChatApi api(Context context) {
        // Builds a new service on every call, with Const228.URL_WS as its base URL.
        return ApiManager.getInstance().createService(context, Const228.URL_WS, ChatApi.class);
    }

    /** Checks the user in the channel; on success ChatSession holds the roles and the room key. */
    public static void verifyUser(Context context, final String unionid, String nick, String avatar,
                                  final String channelId, final RequestCallback callback) {
        final ChatApi api = api(context);
        // flatMap sends prepareChat only after the check returns code "0". Any other code becomes
        // an error carrying the server's msg, and the second request is never sent.
        Observable<WS_OpensslKey> login = api.verifyUser(unionid, nick, avatar, channelId)
                .flatMap(new Func1<WS_UserInfoCheck, Observable<WS_OpensslKey>>() {
                    @Override
                    public Observable<WS_OpensslKey> call(WS_UserInfoCheck check) {
                        if (!"0".equals(check.code)) {
                            return Observable.error(new IllegalStateException(check.msg));
                        }
                        // The roles are stored before the key is fetched, so they stay set even if
                        // prepareChat then fails.
                        ChatSession.getInstance().vip = check.vip;
                        ChatSession.getInstance().anal = check.anal;
                        return api.prepareChat(channelId, unionid);
                    }
                });
        RxUtils.subscribeOnIoObserveMain(login, new Subscriber<WS_OpensslKey>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Network failures, a refused check and exceptions thrown inside the chain all end
                // here as callback.error().
                callback.error();
            }

            @Override
            public void onNext(WS_OpensslKey key) {
                // A key reply with any code other than "0" is also an error, and the previous
                // sessionKey is left in place.
                if ("0".equals(key.code)) {
                    ChatSession.getInstance().sessionKey = key.encrypt;
                    callback.success();
                } else {
                    callback.error();
                }
            }
        });
    }

    /** Logs into the channel's chat as one of the server's test accounts. */
    public static void prepareChat(Context context, String channelId, String testUser, RequestCallback callback) {
        // The test account name is used as both unionid and nick, with an empty avatar.
        verifyUser(context, testUser, testUser, "", channelId, callback);
    }

    public static void fetchHistory(Context context, String user, String channel, String lastId, String vip,
                                    String anal, Subscriber<ListDataMsg<WS_MsgHistory>> subscriber) {
        // Unlike the login, the page goes straight to the caller's subscriber. vip and anal are
        // sent exactly as passed; ChatSession holds the values returned by the last login.
        RxUtils.subscribeOnIoObserveMain(api(context).history(user, channel, lastId, vip, anal), subscriber);
    }
}
