/*
 * onCreate reads the programme's extras once, fills in the header and then calls play. play
 * inflates a fresh player layout into video_room, wraps it in a VideoControllerView and starts the
 * IjkVideoView on the url extra. The controller's replay callback reuses that view with a new
 * address, and its error callback stops the progress updates. onPause pauses through the
 * controller, and onDestroy stops and releases the player; both act only once play has run.
 */
package com.elvinex.live.finance.m229.ui;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.m000.ui.BaseALand;
import com.elvinex.live.finance.m229.media.IjkVideoView;
import com.elvinex.live.finance.m229.player.ShareHelper;
import com.elvinex.live.finance.m229.player.VideoControllerView;
import com.elvinex.live.finance.util.ImageLoader;
import com.elvinex.live.finance.util.ScreenUtils;
import com.elvinex.live.finance.util.TimeUtils2;

/**
 * Replay of one programme, opened from the live lists with the extras vc, pv, publish, shareUrl,
 * url, title, vid and picture. The cover shows until the player starts; the player is a
 * VideoControllerView over an IjkVideoView. Stopping it from the controller brings the cover back,
 * and tapping the cover plays again.
 */
public class HistoryDetailA extends BaseALand {

    /**
     * Kept as fields because the click and controller callbacks read them after onCreate returns.
     */
    private String vc, url, title, vid, shareUrl;
    private ViewGroup videoRoom;
    private ImageView coverImage;
    private IjkVideoView videoView;
    /**
     * Both are replaced on every play call, so the lifecycle methods act only on the newest pair.
     */
    private VideoControllerView controller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m229_history_detail_a);
        vc = getIntent().getStringExtra("vc");
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        vid = getIntent().getStringExtra("vid");
        shareUrl = getIntent().getStringExtra("shareUrl");

        // 16:9 at the full screen width, like the live player
        findViewById(R.id.videoLayout).getLayoutParams().height = ScreenUtils.getScreenWidth(this) * 9 / 16;
        videoRoom = (ViewGroup) findViewById(R.id.video_room);
        coverImage = (ImageView) findViewById(R.id.showView);
        ImageLoader.loadImage(this, coverImage, R.drawable.m000ht_default_img_big, getIntent().getStringExtra("picture"));
        ((TextView) findViewById(R.id.title)).setText(title);
        ((TextView) findViewById(R.id.time)).setText(TimeUtils2.formatDateTime(getIntent().getStringExtra("publish")));
        ((TextView) findViewById(R.id.watch)).setText(getIntent().getStringExtra("pv"));
        findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareHelper.share(HistoryDetailA.this, title, shareUrl, vc, vid);
            }
        });
        // Tapping the cover calls play again, which inflates a new player instead of resuming the
        // old one.
        coverImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play();
            }
        });
        // Playback starts as soon as the screen opens, and play hides the cover.
        play();
    }

    private void play() {
        // Inflated without attaching (false), so removeAllViews can first clear the earlier player
        // and addView can then attach this one as the room's only child.
        View player = LayoutInflater.from(this).inflate(R.layout.m229_history_player, videoRoom, false);
        videoRoom.removeAllViews();
        videoRoom.addView(player);
        coverImage.setVisibility(View.GONE);
        videoView = (IjkVideoView) player.findViewById(R.id.main_video);
        controller = new VideoControllerView(this, player);
        controller.setVideoInfo(title, vid, vc);
        controller.setPlayUrl(url);
        // On a playback error only the progress updates are cancelled; the player is left as it
        // is.
        controller.setStateListener(new VideoControllerView.StateListener() {
            @Override
            public void onPlayError() {
                controller.cancelProgressUpdate();
            }
        });
        controller.setReplayListener(new VideoControllerView.ReplayListener() {
            @Override
            public void onReplay(String playUrl) {
                controller.resetPlayingUi();
                videoView.setVideoURI(Uri.parse(playUrl));
                videoView.start();
            }
        });
        // start only records the wish here, because the player is still preparing; the prepared
        // callback then starts playback.
        videoView.setVideoURI(Uri.parse(url));
        videoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // isPlaying is false while preparing, so leaving during that time skips the pause, and the
        // pending start still runs when preparing ends.
        if (videoView != null && videoView.isPlaying()) {
            controller.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null only when onCreate did not reach play.
        if (videoView != null) {
            controller.cancelProgressUpdate();
            // stopPlayback already releases the player and clears the pending start, so
            // release(true) then finds no player and only clears the flag again.
            videoView.stopPlayback();
            videoView.release(true);
        }
    }
}
