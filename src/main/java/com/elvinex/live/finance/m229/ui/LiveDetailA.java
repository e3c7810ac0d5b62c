/*
 * Plays a live video stream whose address and labels arrive as Intent extras, in a player view
 * built at runtime, with a portrait layout (16:9 video plus an optional chat fragment) and a
 * landscape fullscreen mode. Touches on the video are turned into messages for one main-thread
 * Handler: left-half vertical slides set window brightness, right-half slides set music volume, a
 * single tap shows or hides the control overlay and a double tap toggles fullscreen. Once the
 * player is prepared, a one-second polling chain pauses playback and shows a no-wifi panel on
 * mobile data, and a connectivity receiver shows the error panel on disconnection. The
 * exitRequested flag, set by every path that closes the screen, decides whether onStop releases
 * the player.
 */
package com.elvinex.live.finance.m229.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.callback.ProgressView;
import com.elvinex.live.finance.callback.RefreshableView;
import com.elvinex.live.finance.m000.ui.BaseALand;
import com.elvinex.live.finance.util.DensityUtils;
import com.elvinex.live.finance.util.NavigationHelper;
import com.elvinex.live.finance.util.NetworkUtils;
import com.elvinex.live.finance.util.ScreenUtils;
import com.elvinex.live.finance.ui.tools.FloatWindowHelper;
import com.elvinex.live.finance.m228.data.WS_UserOnLine;
import com.elvinex.live.finance.m228.fragments.HTChatLiveF;
import com.elvinex.live.finance.chat.listener.FocusListener;
import com.elvinex.live.finance.chat.listener.UserEventListener;
import com.elvinex.live.finance.m229.media.IjkVideoView;
import com.elvinex.live.finance.m229.player.ShareHelper;

import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 直播页
 */
public class LiveDetailA extends BaseALand implements RefreshableView, ProgressView, FocusListener, UserEventListener {
    /**
     * Handler message codes; each value is distinct and is dispatched by the switch in
     * handleMessage.
     */
    private static final int MSG_BACK_FULL = 277;
    private static final int MSG_CHECK_NETWORK = 288;
    private static final int MSG_DISMISS_CONTROL = 273;
    private static final int MSG_DISMISS_SLIDE = 279;
    private static final int MSG_DOUBLE_TAP_HANDLE = 276;
    private static final int MSG_NO_WIFI = 275;
    private static final int MSG_SHOW_CONTROL = 274;
    private static final int MSG_SLIDE = 278;
    /**
     * Sent in arg1 of MSG_SLIDE to pick the background icon of the slide indicator.
     */
    private static final int SLIDE_BRIGHTNESS = 1;
    /**
     * Values stored in gestureMode while a touch is in progress; a move is ignored for brightness
     * and volume while the mode equals SLIDE_GESTURE_MODE_SEEK.
     */
    private static final int SLIDE_GESTURE_MODE_ADJUST_BRIGHTNESS = 2;
    private static final int SLIDE_GESTURE_MODE_ADJUST_VOLUME = 3;
    private static final int SLIDE_GESTURE_MODE_SEEK = 1;
    /**
     * Also used as the reset value of gestureMode after every touch-up.
     */
    private static final int SLIDE_NONE = 0;
    private static final int SLIDE_VOLUME = 2;
    @BindView(R.id.back_top)
    ImageView backTop;
    @BindView(R.id.back_bottom)
    ImageView back_bottom;
    @BindView(R.id.btn_continue)
    Button btnContinue;
    @BindView(R.id.btn_end)
    Button btnEnd;
    /**
     * Last brightness computed during a slide on a 0 to 255 scale; it can fall outside that range
     * and is clamped only when committed on touch-up.
     */
    private float brightness;
    /**
     * Chat channel id; null, empty or "0" means no chat fragment is shown.
     */
    private String liveWaresId;
    @BindView(R.id.comment)
    TextView comment;
    @BindView(R.id.commontLayout)
    LinearLayout commontLayout;
    @BindView(R.id.current_duration)
    TextView currentDuration;
    private String name;
    @BindView(R.id.name)
    TextView name_tv;
    private String url;
    private String videoId;
    private String roomId;
    private String anchorId;
    private String shareUrl;
    private String watchCount;
    private AudioManager audioManager;
    @BindView(R.id.errorLayout)
    LinearLayout errorLayout;
    @BindView(R.id.error_info)
    TextView errorInfo;
    @BindView(R.id.layout)
    View edit_divider_click;
    @BindView(R.id.edit_divider_view)
    View edit_divider_view;
    /**
     * Uptime of a first tap still waiting for a possible second one; 0 means no tap is pending,
     * and both tap messages reset it to 0.
     */
    private long lastTapTime;
    private int lastTapX;
    private int lastTapY;
    private String title;
    @BindView(R.id.title_middle)
    TextView titleMiddle;
    private String vcId;
    @BindView(R.id.orientation_portrait)
    RelativeLayout orientation_portrait;
    private IjkVideoView videoView;
    @BindView(R.id.seekBar)
    SeekBar progress;
    @BindView(R.id.watch)
    TextView watch_tv;
    private int gestureMode;
    @BindView(R.id.seekbarLayout)
    LinearLayout seekbarLayout;
    @BindView(R.id.slideInfo)
    LinearLayout slideInfo;
    @BindView(R.id.slideProgress)
    ProgressBar slideProgress;

    /**
     * Volume baseline for the current slide, replaced by the clamped result on each touch-up so
     * the next slide starts from the shown level.
     */
    private int initialVolume;
    private int maxVolume;
    private int newVolume;
    private int screenHeight;
    private int screenWidth;
    @BindView(R.id.iv_fullsreen)
    ImageView ivFullsreen;
    /**
     * Set once the user chooses to continue on mobile data, so the network poll never pauses
     * playback again for this screen.
     */
    private boolean userContinued;
    private NetworkChangeReceiver networkReceiver;
    /**
     * Guards against registering the receiver twice and against unregistering it when it was never
     * registered.
     */
    private boolean receiverRegistered;
    private HTChatLiveF chatFragment;
    private boolean isVip;
    /**
     * True only when the user is leaving the screen; onStop releases the player and onResume skips
     * restarting it when set.
     */
    private boolean exitRequested;
    private long touchDownTime;
    /**
     * Brightness baseline on a 0 to 255 scale, read from the system setting at start and replaced
     * after each brightness slide.
     */
    private int originalBrightness;
    private int touchDownX;
    private int touchDownY;
    @BindView(R.id.videoLayout)
    RelativeLayout videoLayout;
    @BindView(R.id.video_room)
    RelativeLayout videoRoom;
    private boolean isFirstLoad = true;
    @BindView(R.id.replay)
    RelativeLayout replay;
    @BindView(R.id.root)
    RelativeLayout root;
    /**
     * Portrait size of the video container, saved on entering fullscreen; it stays 0 until the
     * first fullscreen, and restoring is skipped while it is 0.
     */
    private int savedHeight;
    private int savedWidth;
    private float seekStep = 0; //快进快退的每次步进长度
    @BindView(R.id.share)
    ImageView share;
    @BindView(R.id.pauseView)
    ImageView pauseView;
    @BindView(R.id.pb)
    ProgressBar pb;
    @BindView(R.id.noWifiLayout)
    LinearLayout noWifiLayout;
    /**
     * Current overlay state; setTranslucentStatus returns early when asked for the state it
     * already has.
     */
    private boolean controlsShown = false;
    private int screenMode = LiveDetailA.MODE_VERTICAL; //获取屏幕显示方向 0代表横向，1代表竖向
    private static final int MODE_HORIZONTAL = 0;
    private static final int MODE_VERTICAL = 1;
    @BindView(R.id.progressLayout)
    LinearLayout progressLayout;
    @BindView(R.id.tipsLayout)
    LinearLayout tipsLayout;
    @BindView(R.id.titleLayout)
    LinearLayout titleLayout;
    @BindView(R.id.watch_layout)
    LinearLayout watchLayout;
    @BindView(R.id.title_top)
    TextView titleTop;
    @BindView(R.id.tips)
    TextView tips;
    @BindView(R.id.total_duration)
    TextView totalDuration;

    /**
     * In landscape, back only leaves fullscreen; in portrait it marks the exit first so onStop
     * releases the player.
     */
    @Override
    public void onBackPressed() {
        if (screenMode == MODE_HORIZONTAL) {
            toggleFullscreen();
        } else if (screenMode == MODE_VERTICAL) {
            exitRequested = true;
            super.onBackPressed();
        }
    }

    /**
     * Back is consumed here to close the chat input while the chat fragment accepts input, so
     * onBackPressed does not run in that case.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && isChatShowing()) {
            hideChat();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread creating the
     * activity; every overlay and slide indicator change goes through it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Hides the overlay; setTranslucentStatus schedules this 5000 ms after showing it.
                case MSG_DISMISS_CONTROL: {
                    setTranslucentStatus(false);
                    break;
                }
                case MSG_SHOW_CONTROL: {
                    setTranslucentStatus(true);
                    break;
                }
                // arg1 picks the brightness or volume icon and arg2 is the level as a percentage
                // from 0 to 100.
                case MSG_SLIDE: {
                    slideInfo.setVisibility(View.VISIBLE);
                    switch (msg.arg1) {
                        case SLIDE_BRIGHTNESS:
                            slideInfo.setBackgroundResource(R.drawable.m229_video_history_fullscreen_brightness);
                            break;
                        case SLIDE_VOLUME:
                            slideInfo.setBackgroundResource(R.drawable.m229_video_history_fullscreen_volume);
                            break;
                    }
                    slideProgress.setProgress(msg.arg2);
                    break;
                }
                case MSG_DISMISS_SLIDE: {
                    slideInfo.setVisibility(View.GONE);
                    break;
                }
                // Polls once per second; on mobile data, while playing and not yet continued, it
                // stops the chain and posts MSG_NO_WIFI, otherwise it reschedules itself until
                // onDestroy removes it.
                case MSG_CHECK_NETWORK: {
                    if (!NetworkUtils.isWifiConnected(LiveDetailA.this) && NetworkUtils.isNetworkAvailable(LiveDetailA.this) && videoView.isPlaying() && !userContinued) {
                        handler.removeMessages(MSG_CHECK_NETWORK);
                        handler.sendEmptyMessage(MSG_NO_WIFI);
                    } else {
                        handler.sendEmptyMessageDelayed(MSG_CHECK_NETWORK, 1000);
                    }
                    break;
                }
                // Shows the no-wifi panel even when nothing was playing; onResume will not restart
                // playback while this panel is visible.
                case MSG_NO_WIFI: {
                    if (videoView != null && videoView.isPlaying()) {
                        pausePlayback();
                    }
                    noWifiLayout.setVisibility(View.VISIBLE);
                    break;
                }
                // Arrives 350 ms after a single tap when no second tap cancelled it, and toggles
                // the overlay.
                case MSG_DOUBLE_TAP_HANDLE: {
                    lastTapTime = 0;
                    setTranslucentStatus(!controlsShown);
                    break;
                }
                // Sent on a double tap; clearing lastTapTime lets the next tap start a new
                // sequence.
                case MSG_BACK_FULL: {
                    lastTapTime = 0;
                    toggleFullscreen();
                    break;
                }
            }
        }
    };
    /**
     * Playback position in ms captured on touch-down, used as the base for a seek on touch-up.
     */
    private int seekTarget = 0;

    /**
     * Order matters: layout binding precedes any view access, and the extras must be read before
     * initChat needs liveWaresId and initPlayer needs url.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m229_live_detail_a);
        ButterKnife.bind(this);
        networkReceiver = new NetworkChangeReceiver();// 网络变化广播接收者
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        Intent intent = getIntent();
        if (intent != null) {
            url = intent.getStringExtra("url");
            title = intent.getStringExtra("title");
            name = intent.getStringExtra("name");
            watchCount = intent.getStringExtra("watch");
            vcId = intent.getStringExtra("vc");
            videoId = intent.getStringExtra("vid");
            roomId = intent.getStringExtra("room");
            // A missing room extra becomes "0", so recordPlay never receives null for it.
            if(roomId == null)
            {
                roomId = "0";
            }
            anchorId = intent.getStringExtra("aid");
            shareUrl = intent.getStringExtra("shareUrl");
            isVip = intent.getBooleanExtra("isVip", false);
            liveWaresId = intent.getStringExtra("live_wares_id");
        }
        // Screen width is needed by the touch listener to split the left and right halves.
        loadScreenSize();// 获取屏幕宽高
        loadBrightness();
        initAudio();

        initChat();

        initTitles();
        bindListeners();
        initPlayer();
    }

    /**
     * Tap handlers for views that exist in the layout before the player is built.
     */
    private void bindListeners() {
        backTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                toggleFullscreen();
            }
        });

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sharing is skipped only for an empty title; a null title still passes this
                // check.
                if (!"".equals(title)) {
                    ShareHelper.share(LiveDetailA.this, title, shareUrl, vcId, videoId, LiveDetailA.this);
                }
            }
        });

        // This overlay is visible only while the chat input has focus (see onFocusChange), so
        // tapping outside the input closes the chat.
        edit_divider_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideChat();
            }
        });
    }

    /**
     * 初始化title，标题，主播名字和观看点击次数
     */
    private void initTitles() {
        titleMiddle.setText(title);
        titleTop.setText(title);
        name_tv.setText(name);
        watch_tv.setText(watchCount);
        commontLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Called once from onCreate and again by replay and continue after the old view is released
     * and removed, so every call builds a fresh player view and re-registers these listeners.
     */
    private void initPlayer() {
        // Height is width times 9 over 16 with integer math; a 1080 px wide screen gives 9720 / 16
        // = 607 px.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                ScreenUtils.getScreenWidth(this) * 9 / 16);
        videoLayout.setLayoutParams(lp);

        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");


        videoView = new IjkVideoView(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        videoView.setLayoutParams(params);
        videoRoom.addView(videoView);
        videoView.setVisibility(View.VISIBLE);
        videoView.setAspectRatio(3);

        videoView.setVideoURI(Uri.parse(url));

        videoView.setOnPreparedListener(new PreparedListener());
        videoView.setOnCompletionListener(new CompletionListener());
        videoView.setOnErrorListener(new ErrorListener());
        videoView.setOnInfoListener(new InfoListener());
        videoView.setOnTouchListener(new GestureTouchListener());

        // Playback starts before the prepared callback, so the loading tips stay up until
        // onPrepared or buffering end hides them.
        videoView.start();
        showTips(true);

        ivFullsreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                toggleFullscreen();
            }
        });

        // Retry rebuilds the whole player, and only when a network is available; otherwise it
        // shows a toast and leaves the error panel visible.
        replay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (videoView != null) {
                    if (NetworkUtils.isNetworkAvailable(getContext())) {
                        errorLayout.setVisibility(View.GONE);
                        videoView.stopPlayback();
                        videoView.release(true);
                        videoRoom.removeAllViews();
                        initPlayer();
                    } else {
                        Toast.makeText(LiveDetailA.this, "网络连接异常，请重试", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });

        // userContinued is set before rebuilding, so the new player's network poll will not pause
        // it again on mobile data.
        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userContinued = true;
                noWifiLayout.setVisibility(View.GONE);
                if (videoView != null) {
                    if (NetworkUtils.isNetworkAvailable(getContext())) {
                        errorLayout.setVisibility(View.GONE);
                        videoView.stopPlayback();
                        videoView.release(true);
                        videoRoom.removeAllViews();
                        initPlayer();
                    } else {
                        Toast.makeText(LiveDetailA.this, "网络连接异常，请重试", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // In landscape the orientation is restored before finishing; both branches mark the exit
        // so onStop releases the player.
        btnEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitRequested = true;
                if (screenMode == MODE_HORIZONTAL) {
                    toggleFullscreen();
                    finish();
                } else if (screenMode == MODE_VERTICAL) {
                    finish();
                }
            }
        });
    }

    /**
     * Opens the share address with the navigation helper.
     */
    public void browserUrl() {
        NavigationHelper.openHttpUrl(this, shareUrl);
    }

    // 切换全屏
    private void toggleFullscreen() {
        if (screenMode == MODE_VERTICAL)
        {
            screenMode = MODE_HORIZONTAL;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);// 切换为横屏
            ivFullsreen.setImageResource(R.drawable.m229_ic_to_small);
            setPaddingTopStatus(false);

            // 隐藏状态栏
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) videoLayout.getLayoutParams();
            savedHeight = lp.height;
            savedWidth = lp.width;
            lp.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            lp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            videoLayout.setLayoutParams(lp);

            orientation_portrait.setVisibility(View.GONE);
        } else if (screenMode == MODE_HORIZONTAL) {
            screenMode = MODE_VERTICAL;
            // The title bar belongs to the landscape overlay only, so it is hidden on return to
            // portrait.
            titleLayout.setVisibility(View.GONE);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 切换为竖屏
            ivFullsreen.setImageResource(R.drawable.m229_ic_to_large);

            // 显示状态栏
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);

            if (savedHeight > 0) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) videoLayout.getLayoutParams();
                lp.height = savedHeight;
                lp.width = savedWidth;
                videoLayout.setLayoutParams(lp);
            }
            orientation_portrait.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Passes the new orientation on to the floating-window helper after the normal handling.
     */
    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        FloatWindowHelper.updateOrientation(this);
    }

    /**
     * Always returns true, so it receives the whole gesture stream from down to up, and clicks on
     * the video view are never delivered.
     */
    private class GestureTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    touchDownX = x;
                    touchDownY = y;
                    touchDownTime = SystemClock.uptimeMillis();
                    if (videoView != null) {
                        seekTarget = videoView.getCurrentPosition();
                    }
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    // A slide needs a mostly vertical move of more than 10 px; both the start and
                    // the current point must lie in the same half. For example, on a 1080 px
                    // screen a drag from y 800 to y 600 at x 300 is on the left half and passes
                    // the offset 200 px through px2dp as a brightness increase.
                    if (Math.abs(x - touchDownX) < Math.abs(y - touchDownY) && Math.abs(y - touchDownY) > 10
                            && gestureMode != SLIDE_GESTURE_MODE_SEEK) {
                        // 左半屏上下滑动调节亮度
                        if (touchDownX <= screenWidth / 2 && x <= screenWidth / 2
                                && Math.abs(DensityUtils.px2dp(LiveDetailA.this, touchDownY - y)) > 3) {
                            gestureMode = SLIDE_GESTURE_MODE_ADJUST_BRIGHTNESS;
                            adjustBrightness((float) DensityUtils.px2dp(LiveDetailA.this, touchDownY - y));
                        }
                        // 右半屏上下滑动调节音量
                        else if (touchDownX > screenWidth / 2 && x > screenWidth / 2
                                && Math.abs(DensityUtils.px2dp(LiveDetailA.this, touchDownY - y)) > 3) {
                            gestureMode = SLIDE_GESTURE_MODE_ADJUST_VOLUME;
                            // The px2dp result is divided by 10 with integer division, so short
                            // slides produce a volume step of 0.
                            adjustVolume(DensityUtils.px2dp(LiveDetailA.this, touchDownY - y) / 10);
                        }
                    }
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    // A double tap needs a second release within 300 ms of the first and within 30
                    // px of both its own press and the first tap; it cancels the pending
                    // single-tap message.
                    if (lastTapTime != 0
                            && SystemClock.uptimeMillis() - lastTapTime < 300 && Math.abs(x - touchDownX) < 30
                            && Math.abs(y - touchDownY) < 30 && Math.abs(x - lastTapX) < 30
                            && Math.abs(y - lastTapY) < 30) {
                        handler.removeMessages(MSG_DOUBLE_TAP_HANDLE);
                        handler.sendEmptyMessage(MSG_BACK_FULL);
                    }
                    // A single tap is a press shorter than 300 ms that moved less than 10 px.
                    // After a double tap lastTapTime is still non-zero here, so this branch is
                    // skipped until MSG_BACK_FULL clears it.
                    if (lastTapTime == 0
                            && SystemClock.uptimeMillis() - touchDownTime < 300 && Math.abs(x - touchDownX) < 10
                            && Math.abs(y - touchDownY) < 10) {
                        lastTapTime = SystemClock.uptimeMillis();
                        lastTapX = x;
                        lastTapY = y;
                        handler.sendEmptyMessageDelayed(MSG_DOUBLE_TAP_HANDLE, 350);
                    }
                    // The slide result becomes the new baseline, clamped to 0 to 225 for
                    // brightness and 0 to maxVolume for volume.
                    if (gestureMode == SLIDE_GESTURE_MODE_ADJUST_BRIGHTNESS) {
                        originalBrightness = (int) Math.max(0, Math.min(brightness, 225));
                        handler.sendEmptyMessage(MSG_DISMISS_SLIDE);
                    } else if (gestureMode == SLIDE_GESTURE_MODE_ADJUST_VOLUME) {
                        initialVolume = Math.max(0, Math.min(newVolume, maxVolume));
                        handler.sendEmptyMessage(MSG_DISMISS_SLIDE);
                    }
                    gestureMode = SLIDE_NONE; // 重置为默认
                    // Only a non-zero seekTo offset triggers a seek, and it is cleared so the next
                    // touch-up does not repeat it.
                    if (seekTo != 0) {
                        seekBy(seekTarget + seekTo);
                        seekTo = 0;
                    }
                    break;
                }
            }
            return true;
        }
    }

    /**
     * Seek offset applied on touch-up, in the units of seekBy.
     */
    private int seekTo = 0;

    /**
     * Moves by position steps of one thousandth of the duration from the current position. With a
     * 600000 ms duration seekStep is 600, so position 5 adds 3000 ms; the result is clamped to 0
     * to the duration.
     */
    private void seekBy(int position) {
        if (seekStep <= 0) {
            this.seekStep = videoView.getDuration() / 1000.0F;
        }
        if (videoView != null) {
            seekTarget = videoView.getCurrentPosition();
            seekTarget = (int) (seekTarget + position * seekStep);
            if (seekTarget > videoView.getDuration()) {
                seekTarget = videoView.getDuration();
            }
            if (seekTarget < 0) {
                seekTarget = 0;
            }
            videoView.seekTo(seekTarget);
        }
    }

    /**
     * Adds the offset to the volume baseline without changing the baseline. With initialVolume 7,
     * maxVolume 15 and i 3 the new volume is 10 and the indicator shows 10 * 100 / 15 = 66
     * percent.
     */
    private void adjustVolume(int i) {
        if (videoView != null) {
            Message msg = Message.obtain();
            msg.what = MSG_SLIDE;
            msg.arg1 = SLIDE_VOLUME;

            newVolume = initialVolume + i;
            if (newVolume > maxVolume) {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, 0);
                msg.arg2 = 100;
            } else if (newVolume < 0) {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
                msg.arg2 = 0;
            } else {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, 0);
                msg.arg2 = newVolume * 100 / maxVolume;
            }
            handler.sendMessage(msg);
        }
    }

    /**
     * Sets only this window's brightness, not the system setting. With a baseline of 100 and i 50
     * the value 150 gives 150 / 255, about 0.588, and the indicator shows ceil(58.8) = 59;
     * anything above 225 is held at 225 / 255 and shown as 100.
     */
    private void adjustBrightness(float i) {
        Message msg = Message.obtain();
        msg.what = MSG_SLIDE;
        msg.arg1 = SLIDE_BRIGHTNESS;

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        brightness = originalBrightness + i;
        if (brightness > 225) {
            lp.screenBrightness = 225 / 255f;
            msg.arg2 = 100;
        } else if (brightness < 0) {
            lp.screenBrightness = 0;
            msg.arg2 = 0;
        } else {
            lp.screenBrightness = brightness / 255f;
            msg.arg2 = (int) Math.ceil(brightness / 255f * 100);
        }
        getWindow().setAttributes(lp);
        handler.sendMessage(msg);
    }

    private class CompletionListener implements IMediaPlayer.OnCompletionListener {
        @Override
        public void onCompletion(IMediaPlayer mp) {
        }
    }

    /**
     * Read once at start; the values are not refreshed when the orientation changes.
     */
    private void loadScreenSize()// 获取屏幕宽高
    {
        screenWidth = ScreenUtils.getScreenWidth(this);
        screenHeight = ScreenUtils.getScreenHeight(this);
    }

    /**
     * If the setting cannot be found, the brightness baseline stays 0.
     */
    private void loadBrightness() {
        try {
            originalBrightness = Settings.System.getInt(getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * The music stream's current and maximum volume form the range used by adjustVolume.
     */
    private void initAudio() {
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        initialVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * Shows or hides the control overlay: the progress bar on any device above SDK 10, and the
     * title bar only in landscape (screenMode 0). Each show removes any pending hide and schedules
     * a new one 5000 ms later, restarting the timer.
     */
    private void setTranslucentStatus(boolean on) {
        if (controlsShown == on)
            return;
        controlsShown = on;
        if (Build.VERSION.SDK_INT > 10) {
            createAnimation(progressLayout, on);
            if (screenMode == 0) {
                createAnimation(titleLayout, on);
            } else {
                titleLayout.setVisibility(View.GONE);
            }
        }
        if (controlsShown) {
            handler.removeMessages(MSG_DISMISS_CONTROL);
            handler.sendEmptyMessageDelayed(MSG_DISMISS_CONTROL, 5000);
        }
    }

    /**
     * true shows the play icon, meaning playback is paused.
     */
    private void setPlayIcon(boolean on) {
        if (on) {
            pauseView.setImageDrawable(getResources().getDrawable(
                    R.drawable.m229audio_play));
        } else {
            pauseView.setImageDrawable(getResources().getDrawable(
                    R.drawable.m229audio_pause));
        }
    }

    /**
     * A hide request is ignored when the panel is already gone; showing the error also hides the
     * loading tips.
     */
    private void showError(String message, boolean on) {
        if (errorLayout.getVisibility() == View.GONE && !on) {
            return;
        }
        errorInfo.setText(message);
        errorLayout.setVisibility(on ? View.VISIBLE : View.GONE);
        if (on) {
            tipsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Showing the tips hides the error panel, so the two are never visible together after this
     * call.
     */
    private void showTips(boolean on) {
        tipsLayout.setVisibility(on ? View.VISIBLE : View.GONE);
        tips.setVisibility(on ? View.VISIBLE : View.GONE);
        if (on) {
            errorLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Returning true reports the error as handled, and the error panel shows a blank message.
     */
    private class ErrorListener implements IMediaPlayer.OnErrorListener {
        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            showError(" ", true);
            return true;
        }
    }

    /**
     * Buffering start only shows the tips when the view reports it is not playing; buffering end
     * always hides them.
     */
    private class InfoListener implements IMediaPlayer.OnInfoListener {
        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            switch (what) {
                case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                    if (videoView != null && !videoView.isPlaying()) {
                        showTips(true);
                    }
                    break;
                case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                    showTips(false);
                    break;
            }
            return true;
        }
    }

    /**
     * Only switches visibility; no animation is run.
     */
    public void createAnimation(View view, Boolean on) {
        view.setVisibility(on ? View.VISIBLE : View.GONE);
    }

    /**
     * Removing pending checks before sending one keeps a single polling chain, even when the
     * player is prepared again after a retry.
     */
    private class PreparedListener implements IMediaPlayer.OnPreparedListener {
        @Override
        public void onPrepared(IMediaPlayer mp) {
            ShareHelper.recordPlay(LiveDetailA.this, vcId, videoId, roomId);
            handler.removeMessages(MSG_CHECK_NETWORK);
            handler.sendEmptyMessage(MSG_CHECK_NETWORK);
            showTips(false);

            registerNetworkReceiver();
        }
    }

    /**
     * After pausing it hides the tips and shows the play icon so the stopped state is visible.
     */
    private void pausePlayback() {
        if (videoView != null) {
            videoView.pause();
            showTips(false);
            setPlayIcon(true);
        }
    }

    /**
     * The receiver is registered from onPrepared, so the guard prevents duplicate registration
     * when the player is rebuilt.
     */
    private void registerNetworkReceiver() {
        if (receiverRegistered)
            return;
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(networkReceiver, filter);
        receiverRegistered = true;
    }

    @Override
    public void refreshView() {
    }

    @Override
    public void progressVisible() {
    }

    @Override
    public void progressGone() {

    }

    @Override
    public void emitLogin(List<WS_UserOnLine> listOnLine) {
    }

    @Override
    public void emitLeave(String userId) {
    }

    @Override
    public void emitJoin(WS_UserOnLine user) {
    }

    /**
     * When the chat input gains focus, the plain divider is swapped for the clickable overlay that
     * closes the chat; losing focus reverses the swap.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            edit_divider_view.setVisibility(View.GONE);
            edit_divider_click.setVisibility(View.VISIBLE);
        } else {
            edit_divider_click.setVisibility(View.GONE);
            edit_divider_view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void emitKick() {
    }

    /**
     * With a chat channel the chat fragment fills the bottom area; without one the bottom back
     * button is shown and closes the screen with exitRequested set.
     */
    private void initChat() {
        if (hasChannel()) {
            back_bottom.setVisibility(View.GONE);
            showChatFragment();
        } else {
            back_bottom.setVisibility(View.VISIBLE);
            back_bottom.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    exitRequested = true;
                    finish();
                }
            });
        }
    }

    /**
     * Replaces whatever is in the container, passing liveWaresId as the channel id.
     */
    private void showChatFragment() {
        chatFragment = new HTChatLiveF();
        Bundle extras = new Bundle();
        extras.putString("come4", "1");
        extras.putString("channel_id", liveWaresId);
        chatFragment.setArguments(extras);
        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
        trans.replace(R.id.fragment_container, chatFragment);
        trans.commit();
    }

    /**
     * True only for an id that is neither null, empty nor "0".
     */
    private boolean hasChannel() {
        return !TextUtils.isEmpty(liveWaresId) && !"0".equals(liveWaresId);
    }

    private boolean isChatShowing() {
        return chatFragment != null && chatFragment.isInputAccepting();
    }

    /**
     * Calls the fragment's requestKeyboard and hides the click-catching overlay even when no
     * fragment exists.
     */
    private void hideChat() {
        if (chatFragment != null) {
            chatFragment.requestKeyboard();
        }
        edit_divider_click.setVisibility(View.GONE);
    }

    /**
     * A null active network does not show the error; only an active network that reports itself
     * not connected does.
     */
    class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("android.net.conn.CONNECTIVITY_CHANGE".equals(action)) {
                ConnectivityManager manager = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = manager.getActiveNetworkInfo();
                if (info != null && !info.isConnected()) {
                    showError(" ", true);
                }
            }
        }
    }

    /**
     * Playback is not restarted while the screen is closing or while the no-wifi panel waits for
     * the user's choice.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (videoView != null && !exitRequested && noWifiLayout.getVisibility() != View.VISIBLE) {
            videoView.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
    }

    /**
     * The player is released only on a real exit; otherwise it is kept so onResume can start it
     * again.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (exitRequested) {
            videoView.stopPlayback();
            videoView.release(true);
            IjkMediaPlayer.native_profileEnd();
        }
    }

    /**
     * Unregisters the receiver only if it was registered, and removes pending checks so the
     * polling chain stops with the activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiverRegistered) {
            unregisterReceiver(networkReceiver);
        }
        handler.removeMessages(MSG_CHECK_NETWORK);
    }
}
