/*
 * Static helpers for the players. share passes a title and a page link to
 * NavigationHelper.shareContentFull. recordPlay signs and sends the play count request without
 * waiting for its reply or reading it.
 */
package com.elvinex.live.finance.m229.player;

import android.app.Activity;
import android.content.Context;

import com.elvinex.live.finance.callback.RefreshableView;
import com.elvinex.live.finance.m229.data.LiveDetailSendComment;
import com.elvinex.live.finance.m229.network.ApiClient;
import com.elvinex.live.finance.m229.network.ApiService;
import com.elvinex.live.finance.util.NavigationHelper;
import com.elvinex.live.finance.util.TimeUtils2;

import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * The video players' share and play count: share opens the app's share dialog for a video's page,
 * recordPlay tells the video service that a video (or a live room) started playing.
 */
public class ShareHelper {

    private ShareHelper() {
    }

    /**
     * Same as the full form with no RefreshableView.
     */
    public static void share(Activity activity, String title, String url, String vc, String vid) {
        share(activity, title, url, vc, vid, null);
    }

    public static void share(Activity activity, String title, String url, String vc, String vid, RefreshableView refreshView) {
        // 10003 shares a web page
        NavigationHelper.shareContentFull(activity, false, 10003, title, url, title, null, refreshView);
    }

    /**
     * The nonce comes from TimeUtils2.getTime. The sign is TimeUtils2.md5 of vc, vid, room and
     * nonce joined in that order with no separator, so the receiving side must join them the same
     * way.
     */
    public static void recordPlay(Context context, String vc, String vid, String room) {
        String nonce = TimeUtils2.getTime(context);
        String sign = TimeUtils2.md5(vc + vid + room + nonce);
        // Runs on the io scheduler and never observes on the main thread. The empty subscriber
        // drops both the reply and any error, so a failed count goes unnoticed.
        ApiClient.getInstance().createService(ApiService.class)
                .recordPlay("YOUR_APP_KEY", vc, vid, room, nonce, sign)
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<LiveDetailSendComment>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(LiveDetailSendComment result) {
                    }
                });
    }
}
