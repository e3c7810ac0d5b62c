/*
 * Plays a recorded video stream in an IJK player view and shows a paged comment list and a comment
 * box below it. onCreate reads the intent extras, records screen size, brightness and volume,
 * starts loading the first comment page, wires the listeners and builds the player. Touch gestures
 * on the video and player callbacks post numbered messages to uiHandler, which changes the views
 * on the main thread. A one-second poll pauses playback on a non-Wi-Fi connection until the user
 * confirms. Comments are fetched and posted through ApiService with a nonce and a hashed
 * signature, and results are delivered on the main thread. Fullscreen saves and restores the video
 * container's layout params, and isExiting decides whether onStop releases the player.
 */
package com.elvinex.live.finance.m229.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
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
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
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
import com.elvinex.live.finance.m000.ui.BaseALand;
import com.elvinex.live.finance.util.DensityUtils;
import com.elvinex.live.finance.util.NetworkUtils;
import com.elvinex.live.finance.util.ScreenUtils;
import com.elvinex.live.finance.util.TimeUtils2;
import com.elvinex.live.finance.m151.login.UserPrefs;
import com.elvinex.live.finance.m229.livelist.LiveDetailCommentAdapter;
import com.elvinex.live.finance.m229.network.ApiClient;
import com.elvinex.live.finance.m229.network.ApiService;
import com.elvinex.live.finance.m229.data.LiveDetailCommentItem;
import com.elvinex.live.finance.m229.data.LiveDetailCommentResponse;
import com.elvinex.live.finance.m229.data.LiveDetailSendComment;
import com.elvinex.live.finance.m229.media.IjkVideoView;
import com.elvinex.live.finance.m229.player.ShareHelper;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;
import rx.schedulers.Schedulers;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Activity that also acts as the pull-to-refresh listener, so a swipe on swipeRefreshLayout calls
 * onRefresh and reloads comments from the first page.
 */
public class LiveDetailABack extends BaseALand implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Portrait layout params of videoLayout, saved on entering fullscreen and restored on leaving
     * it. A savedHeight of 0 means nothing was saved yet, so the restore is skipped.
     */
    private int savedHeight = 0;
    private int savedWidth = 0;
    /**
     * Set by the end button and by back in portrait mode. onStop releases the player only when
     * this is true, and onResume will not restart playback once it is set.
     */
    private boolean isExiting=false;
    /**
     * True from the start of sendComment until its response or error arrives. The send button
     * ignores taps meanwhile, so a fast double tap posts the comment only once.
     */
    private boolean isSending=false;
    @BindView(R.id.videoLayout)
    RelativeLayout videoLayout;
    @BindView(R.id.video_room)
    RelativeLayout videoRoom;
    private IjkVideoView videoView;
    @BindView(R.id.graybg)
    View graybg;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.titleLayout)
    LinearLayout titleLayout;
    @BindView(R.id.title_top)
    TextView titleTop;
    @BindView(R.id.bottomLayout)
    LinearLayout bottomLayout;
    @BindView(R.id.layout)
    LinearLayout layout;
    @BindView(R.id.title_middle)
    TextView titleMiddle;
    @BindView(R.id.iv_fullsreen)
    ImageView ivFullsreen;
    @BindView(R.id.progressLayout)
    LinearLayout progressLayout;
    @BindView(R.id.divider_area)
    View dividerArea;
    @BindView(R.id.slideInfo)
    LinearLayout slideInfo;
    @BindView(R.id.slideProgress)
    ProgressBar slideProgress;
    @BindView(R.id.tipsLayout)
    LinearLayout tipsLayout;
    @BindView(R.id.tips)
    TextView tips;
    @BindView(R.id.seekbarLayout)
    LinearLayout seekbarLayout;
    @BindView(R.id.seekBar)
    SeekBar progress;
    @BindView(R.id.share)
    ImageView share;
    @BindView(R.id.pb)
    ProgressBar pb;

    private String videoUrl;
    private String title;
    private String userName;
    private String watchCount;
    private String viewerCount;
    private String videoId;
    private String roomId;
    private String liveId;
    private String shareUrl;
    private boolean isVip;

    @BindView(R.id.current_duration)
    TextView currentDuration;
    @BindView(R.id.total_duration)
    TextView totalDuration;
    @BindView(R.id.pauseView)
    ImageView pauseView;
    @BindView(R.id.errorLayout)
    LinearLayout errorLayout;
    @BindView(R.id.error_info)
    TextView errorInfo;
    @BindView(R.id.replay)
    RelativeLayout replay;
    /**
     * Playback position in milliseconds, captured on ACTION_DOWN and recomputed in seekBy before
     * seeking.
     */
    private int seekPosition = 0;
    private int screenWidth;
    private int screenHeight;
    private boolean controlsVisible = true;
    private long downTime;
    private int downX;
    private int downY;
    /**
     * Current swipe gesture: 2 while adjusting brightness, 3 while adjusting volume, 0 otherwise.
     * It is reset to 0 on every ACTION_UP.
     */
    private int gestureMode;
    private AudioManager audioManager;
    private int maxVolume;
    private int startVolume;
    private int newVolume;
    private float brightness;
    private int startBrightness;
    private int pendingSeek;
    /**
     * Uptime of a first tap that is still waiting to become a double tap. 0 means no tap is
     * pending. Handler messages 276 and 277 clear it.
     */
    private long lastTapTime;
    private int lastTapX;
    private int lastTapY;
    @BindView(R.id.back_top)
    ImageView backTop;
    @BindView(R.id.back_bottom)
    ImageView backBottom;
    @BindView(R.id.btn_continue)
    Button btnContinue;
    @BindView(R.id.btn_end)
    Button btnEnd;
    @BindView(R.id.name)
    TextView name_tv;
    @BindView(R.id.input)
    EditText input;
    @BindView(R.id.send)
    TextView send;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.commontLayout)
    LinearLayout commontLayout;
    @BindView(R.id.comment)
    TextView comment;
    @BindView(R.id.noWifiLayout)
    LinearLayout noWifiLayout;
    @BindView(R.id.watch)
    TextView watch_tv;
    @BindView(R.id.watch_layout)
    LinearLayout watchLayout;
    @BindView(R.id.root)
    RelativeLayout root;

    /**
     * commentList holds every loaded comment and backs the adapter. pageComments holds only the
     * latest page, and its last item's id becomes the cursor for the next request.
     */
    private List<LiveDetailCommentItem> commentList;
    private List<LiveDetailCommentItem> pageComments;
    private LiveDetailCommentAdapter commentAdapter;
    private  int lastVisiblePos;
    private boolean noMoreComments;
    /**
     * Page-size hint from the response's getMore. The scroll listener asks for another page only
     * when the latest page has at least this many items, and never when it is 0.
     */
    private int moreCount;
    /**
     * Cursor sent as the last-comment parameter. "0" requests the first page. It is also compared
     * with the latest page's last id so the same page is not requested twice.
     */
    private String lastCommentId;
    /**
     * Duration in seconds, filled lazily by seekBy the first time it is needed.
     */
    private float durationSeconds = 0;
    /**
     * Whether progressLayout is currently shown. setTranslucentStatus compares against it and
     * returns early when nothing would change.
     */
    private boolean controlsShown = false;
    // 1: portrait, 0: fullscreen landscape
    private int screenMode = 1;
    /**
     * Set by the continue button. Once true, the mobile-network poll keeps rescheduling itself
     * instead of pausing playback again.
     */
    private boolean resumeConfirmed;
    private NetworkReceiver networkReceiver;
    /**
     * Guards registerReceiver and unregisterReceiver, because onPrepared can run once for every
     * rebuilt player and the receiver must be registered only once.
     */
    private boolean receiverRegistered;
    /**
     * Listens for connectivity broadcasts and shows the error layout when a network is reported
     * but not connected. When there is no active network at all, getActiveNetworkInfo returns null
     * and nothing is shown.
     */
    class NetworkReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
                NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();

                if (netInfo != null && !netInfo.isConnected()) {
                    showError(" ",true);
                }
            }
        }
    };
    /**
     * Runs every UI change requested by gestures, timers and player callbacks on the main thread.
     * Delayed messages such as 273, 276 and 288 give the timeouts, and removeMessages cancels
     * them.
     */
    private Handler uiHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 288:
                    // poll every second; stop playback when it runs over a mobile network
                    if (NetworkUtils.isWifiConnected(LiveDetailABack.this) || !NetworkUtils.isNetworkAvailable(LiveDetailABack.this) || !videoView.isPlaying() || resumeConfirmed) {
                        uiHandler.sendEmptyMessageDelayed(288, 1000);
                    }
                    else {
                        // Removing 288 ends the poll chain before showing the prompt. onPrepared
                        // starts the chain again when a rebuilt player is ready.
                        uiHandler.removeMessages(288);
                        uiHandler.sendEmptyMessage(275);
                    }
                    break;
                case 273:
                    // Message 273 is the delayed hide that setTranslucentStatus schedules five
                    // seconds after the controls are shown.
                    setTranslucentStatus(false);
                    break;
                case 274:
                    setTranslucentStatus(true);
                    break;
                // Double tap: clearing lastTapTime lets the next tap start a fresh double-tap
                // check.
                case 277:
                    lastTapTime = 0;
                    toggleFullscreen();
                    break;
                // Single tap: posted with a 350 ms delay so a second tap can cancel it. If it
                // fires, it flips the controls between shown and hidden.
                case 276:
                    lastTapTime = 0;
                    setTranslucentStatus(!controlsShown);
                    break;
                // arg1 picks the background icon (1 brightness, 2 volume) and arg2 carries the
                // level as a percentage from 0 to 100.
                case 278:
                    slideInfo.setVisibility(View.VISIBLE);
                    switch (msg.arg1) {
                        case 1:
                            slideInfo.setBackgroundResource(R.drawable.m229_video_history_fullscreen_brightness);
                            break;
                        case 2:
                            slideInfo.setBackgroundResource(R.drawable.m229_video_history_fullscreen_volume);
                            break;
                    }
                    slideProgress.setProgress(msg.arg2);
                    break;
                case 279:
                    slideInfo.setVisibility(View.GONE);
                    break;
                // Pauses playback and shows the mobile-network prompt. onResume checks that this
                // prompt is not visible before restarting the player, so leaving and returning to
                // the activity does not bypass it.
                case 275:
                    if(videoView != null && videoView.isPlaying()){
                        pauseVideo();
                    }
                    noWifiLayout.setVisibility(View.VISIBLE);
                    break;
                case 280:
                    showKeyboard();
                    break;
                case 281:
                    hideKeyboard();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m229_live_item_detail_back);
        ButterKnife.bind(this);


        networkReceiver = new NetworkReceiver();
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);

        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.primary2));
        // Pull-to-refresh stays off until fillViews enables it, just before the first comment
        // request.
        swipeRefreshLayout.setEnabled(false);

        if (getIntent() != null) {
            videoUrl = getIntent().getStringExtra("url");
            title = getIntent().getStringExtra("title");
            userName = getIntent().getStringExtra("name");
            watchCount = getIntent().getStringExtra("watch");
            viewerCount = getIntent().getStringExtra("vc");
            videoId = getIntent().getStringExtra("vid");
            roomId = getIntent().getStringExtra("room");
            // A missing room extra falls back to "0", so ShareHelper.recordPlay in onPrepared
            // never receives a null room id.
            if (roomId == null) {
                roomId = "0";
            }
            liveId = getIntent().getStringExtra("aid");
            shareUrl = getIntent().getStringExtra("shareUrl");
            isVip = getIntent().getBooleanExtra("isVip", false);

        }
        initScreenSize();
        initBrightness();
        initVolume();

        initCommentList();
        fillViews();
        bindClickListeners();
        setupPlayer();
    }
    /**
     * Attaches the click and focus handlers for the back buttons, share, the comment input, send
     * and the gray overlay.
     */
    private void bindClickListeners() {

        backTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFullscreen();
            }
        });

        backBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // In fullscreen the bottom back button only returns to portrait. In portrait it
                // goes through onBackPressed, which also closes an open comment box first.
                if(screenMode == 0){
                    toggleFullscreen();
                }else{
                    onBackPressed();
                }
            }
        });

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!"".equals(title)){
                    ShareHelper.share(LiveDetailABack.this, title, shareUrl, viewerCount, videoId);
                }
            }
        });

        // Gaining focus opens comment-editing mode: it hides the back button, shows send and the
        // gray overlay, and asks for the keyboard through message 280. Losing focus undoes all of
        // this through cancelInput.
        input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    isSending = false;
                    backBottom.setVisibility(View.GONE);
                    input.setHint(" ");
                    send.setVisibility(View.VISIBLE);
                    graybg.setVisibility(View.VISIBLE);
                    uiHandler.sendEmptyMessage(280);
                }else{
                    cancelInput();
                }
            }
        });



        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Rejects text that is blank after trimming, and any tap while a send is in
                // flight. For example, "   " trims to "" and nothing is sent.
                if(input.getText().toString().trim().equals("") || input.getText().toString().length()<=0 || isSending){
                    return;
                }else{
                    sendComment(input.getText().toString());
                }
            }
        });

        graybg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelInput();
            }
        });

    }

    /**
     * Creates both lists and binds the adapter to commentList, which must be mutated in place and
     * then notified. The scroll listener fetches the next page when the user reaches the bottom.
     */
    private void initCommentList() {
        commentList = new ArrayList<LiveDetailCommentItem>();
        pageComments = new ArrayList<LiveDetailCommentItem>();

        commentAdapter = new LiveDetailCommentAdapter(LiveDetailABack.this, commentList);

        recyclerView.setLayoutManager(new LinearLayoutManager(LiveDetailABack.this));
        recyclerView.setAdapter(commentAdapter);

        // load the next page once the last comment is visible
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                lastVisiblePos = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();

                // A next page is requested only when all of these hold: the server gave a non-zero
                // page size, the latest page was full, the last row is visible, the list is not
                // exhausted, the network is up and the list is non-empty.
                if(moreCount!= 0 && pageComments.size() >= moreCount){

                    if (lastVisiblePos == commentList.size() - 1) {

                        if(!noMoreComments){
                            if(NetworkUtils.isNetworkAvailable(LiveDetailABack.this)) {
                                if (commentList.size() > 0) {
                                    // onScrolled fires many times while the last row stays
                                    // visible. Comparing the cursor with the latest page's last id
                                    // sends only one request for each page. lastCommentId is
                                    // already "0" from fillViews, so equals is never called on
                                    // null.
                                    if (!lastCommentId.equals(pageComments.get(pageComments.size() - 1).getId())) {
                                        lastCommentId = pageComments.get(pageComments.size() - 1).getId();
                                        loadComments(lastCommentId);
                                    }
                                }
                            }
                        }
                    }

                }

            }
        });
    }

    /**
     * Fills the header texts, enables pull-to-refresh and requests the first comment page with
     * cursor "0".
     */
    private void fillViews() {

        titleMiddle.setText(title);
        titleTop.setText(title);
        name_tv.setText(userName);
        watch_tv.setText(watchCount);
        swipeRefreshLayout.setEnabled(true);
        lastCommentId = "0";
        commontLayout.setVisibility(View.VISIBLE);
        loadComments(lastCommentId);
        input.setVisibility(View.VISIBLE);

    }

    /**
     * Builds a new IjkVideoView inside videoRoom and starts it. It is called again by replay and
     * continue after the old view has been released and removed. The loading tip stays visible
     * until onPrepared or buffering end hides it.
     */
    private void setupPlayer() {
        // Video area height is 9/16 of the screen width. For example, a 1080 px wide screen gives
        // 1080*9/16 = 607 px.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                ScreenUtils.getScreenWidth(this)*9/16);
        videoLayout.setLayoutParams(params);

        // The IJK native libraries must be loaded before the IjkVideoView below creates a player.
        // native_profileEnd in onStop closes the profiling started here.
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");

        videoView = new IjkVideoView(LiveDetailABack.this);
        RelativeLayout.LayoutParams videoParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        videoView.setLayoutParams(videoParams);
        videoRoom.addView(videoView);

        videoView.setVisibility(View.VISIBLE);
        videoView.setAspectRatio(3);

        videoView.setVideoURI(Uri.parse(videoUrl));
        videoView.setOnPreparedListener(new PlayerPreparedListener());
        videoView.setOnCompletionListener(new PlayerCompletionListener());
        videoView.setOnErrorListener(new PlayerErrorListener());
        videoView.setOnInfoListener(new PlayerInfoListener());
        videoView.setOnTouchListener(new VideoTouchListener());
        videoView.start();
        setTipsVisible(true);

        ivFullsreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFullscreen();
            }
        });

        // Replay rebuilds the player from scratch. The old view is stopped, released and removed
        // first, so videoRoom never holds two players.
        replay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView != null) {
                    if (NetworkUtils.isNetworkAvailable(LiveDetailABack.this.getContext())) {
                        errorLayout.setVisibility(View.GONE);
                        videoView.stopPlayback();//释放场景
                        videoView.release(true);
                        videoRoom.removeAllViews();
                        setupPlayer();
                    } else {
                        Toast.makeText(LiveDetailABack.this, "网络连接异常，请重试", Toast.LENGTH_SHORT).show();
                    }


                }
            }
        });

        // Continue records the user's consent to play on mobile data, hides the prompt and
        // rebuilds the player the same way replay does.
        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resumeConfirmed = true;
                noWifiLayout.setVisibility(View.GONE);
                if (videoView != null) {
                    if (NetworkUtils.isNetworkAvailable(LiveDetailABack.this.getContext())) {
                        errorLayout.setVisibility(View.GONE);
                        videoView.stopPlayback();//释放场景
                        videoView.release(true);
                        videoRoom.removeAllViews();
                        setupPlayer();
                    } else {
                        Toast.makeText(LiveDetailABack.this, "网络连接异常，请重试", Toast.LENGTH_SHORT).show();
                    }


                }
            }
        });

        // Marks the activity as exiting before finishing, so onStop releases the player. From
        // fullscreen it first switches back to portrait.
        btnEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isExiting = true;
                if(screenMode == 0){
                    toggleFullscreen();
                    finish();
                }else if (screenMode == 1){


                    finish();
                }
            }
        });






    }

    /**
     * Requests one page of comments after the given cursor. The parameters are concatenated with a
     * nonce from TimeUtils2.getTime and hashed by TimeUtils2.md5 into the signature. The page is
     * handled on the main thread by onComments.
     */
    private void loadComments(String lastComment) {

        String unionId = viewerCount;
        String videoid = videoId;
        String live_id = liveId;
        String nonce = TimeUtils2.getTime(this);
        String signature = TimeUtils2.md5(unionId + videoid + live_id + lastComment + nonce);
        // The request runs on the io scheduler and is observed on the main thread, because
        // onComments changes the adapter and TextViews. onError is empty, so a failed load leaves
        // the list as it was.
        ApiClient.getInstance().createService(ApiService.class).getComments("YOUR_APP_KEY", unionId, videoid, live_id, lastComment, nonce, signature).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Object anObject) {
                onComments((LiveDetailCommentResponse) anObject);
            }

            // Replaces pageComments with the new page and appends it to commentList. An empty page
            // marks the list as exhausted, which stops the scroll listener from asking again. The
            // comment count text is refreshed from every response.
            public void onComments(LiveDetailCommentResponse data) {
                if (data != null) {
                    if(pageComments.size()>0){
                        pageComments.clear();
                    }
                    moreCount = data.getMore();
                        pageComments.addAll(data.getData());

                    if(pageComments.size() == 0){
                        noMoreComments = true;
                    }
                        commentList.addAll(pageComments);
                        comment.setText(data.getCommentcount());
                        commentAdapter.notifyDataSetChanged();



                }

            }
        });

    }

    /**
     * Posts a comment and holds isSending until the server replies. The signature covers the union
     * id, viewerCount, videoId, liveId and nonce, but not the comment text.
     */
    public void sendComment(String comment) {


        isSending = true;
        String unionId = UserPrefs.getUnionid(this);
        String nonce = TimeUtils2.getTime(this);
        String signature = TimeUtils2.md5(unionId + viewerCount + videoId + liveId + nonce);
        ApiClient.getInstance().createService(ApiService.class).sendComment("YOUR_APP_KEY", unionId, viewerCount, videoId, liveId, comment, nonce, signature).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

                isSending = false;
            }

            @Override
            public void onNext(Object anObject) {

                onSendCommentCallback((LiveDetailSendComment) anObject);
            }

            public void onSendCommentCallback(LiveDetailSendComment result) {

                isSending = false;
                // Code 0 means success: a toast confirms it and cancelInput clears and closes the
                // input. Any other code shows the server message, or the default retry text when
                // that message is empty.
                if (result.getCode() == 0) {


                    Toast.makeText(LiveDetailABack.this, "发送成功", Toast.LENGTH_SHORT).show();
                    cancelInput();

                }else{
                    Toast.makeText(LiveDetailABack.this , result.getMsg().equals("") ? "发送失败,请重试" : result.getMsg() , Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    /**
     * Showing the loading tip also hides the error layout, so the two are never shown at the same
     * time.
     */
    private void setTipsVisible(boolean visible) {
        tipsLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        tips.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible) {
            errorLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Only switches the view between VISIBLE and GONE. No animation is run.
     */
    public void createAnimation(View view, Boolean showState) {
        view.setVisibility(showState ? View.VISIBLE : View.GONE);
    }
    /**
     * Buffering start shows the loading tip only when the player is not playing, and buffering end
     * always hides it. Returning true marks the info event as handled.
     */
    private class PlayerInfoListener implements IMediaPlayer.OnInfoListener {
        @Override
        public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
            switch (what) {
                case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                    if (videoView != null && !videoView.isPlaying()) {
                        setTipsVisible(true);
                    }
                    break;
                case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                    setTipsVisible(false);
                    break;
            }
            return true;
        }

    }
    private class PlayerCompletionListener implements IMediaPlayer.OnCompletionListener {
        @Override
        public void onCompletion(IMediaPlayer iMediaPlayer) {
        }
    }
    /**
     * Every player error shows the error layout with its replay button. Returning true marks the
     * error as handled.
     */
    private class PlayerErrorListener implements IMediaPlayer.OnErrorListener {
        @Override
        public boolean onError(IMediaPlayer iMediaPlayer, int i, int i2) {
                showError(" ", true);
            return true;
        }
    }
    /**
     * With needImage false the error layout is hidden, unless it is already gone, in which case
     * the method returns early. With needImage true the error is shown and the loading tip hidden,
     * so the two never overlap.
     */
    private void showError(String message, boolean needImage) {
        if (errorLayout.getVisibility() == View.GONE && !needImage) {
            return;
        }

        errorInfo.setText(message);
        errorLayout.setVisibility(needImage ? View.VISIBLE : View.GONE);
        if (needImage) {
            tipsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Runs each time a player becomes ready: it records the play, restarts the mobile-network
     * poll, hides the loading tip and registers the connectivity receiver once.
     */
    private class PlayerPreparedListener implements IMediaPlayer.OnPreparedListener {
        @Override
        public void onPrepared(IMediaPlayer iMediaPlayer) {
            ShareHelper.recordPlay(LiveDetailABack.this, viewerCount, videoId, roomId);
            // Removing any pending 288 before sending a new one keeps exactly one poll chain
            // alive, even after replay or continue rebuild the player.
            uiHandler.removeMessages(288);
            uiHandler.sendEmptyMessage(288);
            setTipsVisible(false);
            registerNetworkReceiver();
        }

    }

    /**
     * Turns raw touches on the video into gestures: vertical swipes on the left or right half,
     * single taps and double taps. It always returns true, so it receives the whole touch
     * sequence.
     */
    private class VideoTouchListener implements View.OnTouchListener{
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int x = (int)event.getX();
            int y = (int)event.getY();

            switch(event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    downX = x;
                    downY = y;
                    downTime = SystemClock.uptimeMillis();
                    if (videoView != null) {
                        seekPosition = videoView.getCurrentPosition();
                    }
                    break;
                }
                case MotionEvent.ACTION_MOVE:{

                    // vertical swipe: left half changes brightness, right half changes volume
                    if (Math.abs(x - downX) < Math.abs(y - downY) && (Math.abs(y - downY) > 10) && gestureMode != 1) {
                        // Both the start and the current x must lie in the same half of the
                        // screen, and the vertical travel must exceed 3 dp. The travel is downY -
                        // y, so swiping up gives a positive change.
                        if (downX <= screenWidth / 2 && x <= screenWidth / 2
                                && (Math.abs(DensityUtils.px2dp(LiveDetailABack.this, downY - y)) > 3)) {
                            gestureMode = 2;
                            // For example, with startBrightness 100, a 50 dp swipe up passes 50
                            // and gives brightness 150.
                            adjustBrightness((float) DensityUtils.px2dp(LiveDetailABack.this, downY - y));
                        } else if (downX > screenWidth / 2 && x > screenWidth / 2
                                && (Math.abs(DensityUtils.px2dp(LiveDetailABack.this, downY - y)) > 3)) {
                            gestureMode = 3;
                            // Volume moves one step per 10 dp of travel. For example, a 45 dp
                            // swipe up gives 45/10 = 4 steps, so a start volume of 5 becomes 9.
                            adjustVolume((int) (DensityUtils.px2dp(LiveDetailABack.this, downY - y) / 10));
                        }
                    }

                    break;
                }

                case MotionEvent.ACTION_UP: {
                    // second tap close to the first one: double tap toggles fullscreen
                    if (lastTapTime != 0
                            && SystemClock.uptimeMillis() - lastTapTime < 300
                            && Math.abs(x - downX) < 30
                            && Math.abs(y - downY) < 30
                            && Math.abs(x - lastTapX) < 30
                            && Math.abs(y - lastTapY) < 30) {
                        // Second tap within 300 ms and 30 px of the first: the pending single-tap
                        // message is cancelled, so only the fullscreen toggle runs.
                        uiHandler.removeMessages(276);
                        uiHandler.sendEmptyMessage(277);
                    }
                    // Counts as a first tap only when the press was shorter than 300 ms and moved
                    // less than 10 px. It then waits 350 ms for a possible second tap before
                    // toggling the controls.
                    if (lastTapTime == 0
                            && (SystemClock.uptimeMillis() - downTime) < 300
                            && Math.abs(x - downX) < 10 && Math.abs(y - downY) < 10) {
                        lastTapTime = SystemClock.uptimeMillis();
                        lastTapX = x;
                        lastTapY = y;
                        uiHandler.sendEmptyMessageDelayed(276, 350);
                    }
                    // Commits the level reached as the new starting value, so the next swipe
                    // continues from it, and hides the level overlay.
                    if (gestureMode == 2) {
                        startBrightness = (int) brightness;
                        uiHandler.sendEmptyMessage(279);
                    } else if (gestureMode == 3) {
                        startVolume = newVolume;
                        uiHandler.sendEmptyMessage(279);
                    }
                    gestureMode = 0;
                    // Applies a pending seek only once the finger lifts, then clears it so the
                    // next gesture starts from zero.
                    if (pendingSeek != 0) {
                        seekBy(seekPosition + pendingSeek);
                        pendingSeek = 0;
                    }

                    break;
                }
            }

            return true;
        }
    };

    /**
     * Seeks by gap scaled by durationSeconds, measured from the current position, and clamps the
     * result between 0 and the duration in milliseconds.
     */
    private void seekBy(int gap) {
        if (durationSeconds <= 0) {
            durationSeconds = videoView.getDuration() / 1000f;
        }
        if (videoView != null) {
            seekPosition  = videoView.getCurrentPosition();
            seekPosition += gap * durationSeconds;
            if (seekPosition > videoView.getDuration()) {
                seekPosition = videoView.getDuration();
            }
            if (seekPosition < 0) {
                seekPosition = 0;
            }
            videoView.seekTo(seekPosition);
        }
    }

    /**
     * Sets the music stream to startVolume + gap, clamped between 0 and maxVolume, and reports the
     * level as a percentage. For example, with maxVolume 15 and newVolume 9, arg2 is 9*100/15 =
     * 60.
     */
    private void adjustVolume(int gap) {
        if (videoView != null) {
            Message msg = Message.obtain();
            msg.what = 278;
            msg.arg1 = 2;

            newVolume = startVolume + gap;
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
            uiHandler.sendMessage(msg);
        }
    }

    /**
     * Works on the 0-255 system brightness scale, starting from startBrightness. In the normal
     * range, window brightness is brightness * 0.003921569, which is about brightness/255. For
     * example, 150 gives about 0.588 and a percentage of ceil(58.8) = 59.
     */
    private void adjustBrightness(float gap) {
        Message msg = Message.obtain();
        msg.what = 278;
        msg.arg1 = 1;

        WindowManager.LayoutParams lpa = getWindow().getAttributes();
        brightness = startBrightness + gap;
        // Above 225 the window brightness is fixed at 0.882353 and the overlay shows 100%. Below 0
        // both are 0.
        if (brightness > 225.0f) {
            lpa.screenBrightness = 0.882353f;
            msg.arg2 = 100;
        } else if (brightness < 0) {
            lpa.screenBrightness = 0;
            msg.arg2 = 0;
        } else {
            lpa.screenBrightness = brightness * 0.003921569f;
            msg.arg2 = (int) Math.ceil(brightness / 255.0f * 100.0f);
        }
        getWindow().setAttributes(lpa);
        uiHandler.sendMessage(msg);
    }

    /**
     * Screen width is used to split the video into a brightness half and a volume half for swipe
     * gestures.
     */
    private void initScreenSize() {
        screenWidth = ScreenUtils.getScreenWidth(this);
        screenHeight = ScreenUtils.getScreenHeight(this);
    }

    //播放状态
    private void updatePauseIcon(boolean isPause) {
        // true shows the play icon, which marks the paused state. false shows the pause icon.
        if (isPause) {
            pauseView.setImageDrawable(getResources().getDrawable(R.drawable.m229audio_play));
        } else {
            pauseView.setImageDrawable(getResources().getDrawable(R.drawable.m229audio_pause));
        }
    }

    /**
     * Leaves comment-editing mode: it hides the keyboard through message 281, removes the overlay,
     * clears the text and focus, and restores the back button, hint and hidden send button.
     */
    public void cancelInput() {
        uiHandler.sendEmptyMessage(281);
        graybg.setVisibility(View.GONE);
        input.setText("");
        input.clearFocus();
        backBottom.setVisibility(View.VISIBLE);
        input.setHint("写评论...");
        send.setVisibility(View.GONE);
    }

    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(input, 0);//显示软键盘
    }

    /**
     * Clears focus first, then hides the soft keyboard using the decor view's window token.
     */
    private void hideKeyboard() {
        input.clearFocus();
        InputMethodManager imm2 = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        imm2.showSoftInput(getWindow().getDecorView(), InputMethodManager.SHOW_FORCED);
        imm2.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * Switches between portrait (screenMode 1) and fullscreen landscape (screenMode 0). Entering
     * fullscreen saves the container's params and hides the comment area. Leaving restores them
     * and shows it again.
     */
    private void toggleFullscreen() {
        if(screenMode == 1){
            screenMode = 0;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            ivFullsreen.setImageResource(R.drawable.m229_ic_to_small);

            setPaddingTopStatus(false);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_FULLSCREEN);

            // The initial params are MATCH_PARENT wide and the 16:9 height, for example 607 px.
            // Both values are saved, so the restore gives back the same width and height.
            RelativeLayout.LayoutParams params =  (RelativeLayout.LayoutParams) videoLayout.getLayoutParams();
            savedHeight = params.height;
            savedWidth = params.width;
            params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            videoLayout.setLayoutParams(params);

            layout.setVisibility(View.GONE);
            graybg.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
        }else if(screenMode == 0){

            screenMode = 1;
            // The top title bar is used only in fullscreen, so it is hidden on return to portrait
            // whatever the controls state.
            titleLayout.setVisibility(View.GONE);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            ivFullsreen.setImageResource(R.drawable.m229_ic_to_large);

            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);

            if(savedHeight > 0){
                RelativeLayout.LayoutParams params =  (RelativeLayout.LayoutParams) videoLayout.getLayoutParams();
                params.height = savedHeight;
                params.width = savedWidth;
                videoLayout.setLayoutParams(params);
            }

            layout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows or hides the playback controls and records the state in controlsShown. Calling it with
     * the current state does nothing. Each show restarts the five-second hide timer, removing the
     * old one first so only one hide is pending.
     */
    private void setTranslucentStatus(boolean on) {
        if(controlsShown == on) {
            return;
        }

        controlsShown = on;
        if (Build.VERSION.SDK_INT > 10) {
            createAnimation(progressLayout, on);
            if(screenMode == 0){
                createAnimation(titleLayout, on);
            }else{
                // In portrait only the progress bar toggles. The title bar stays hidden.
                titleLayout.setVisibility(View.GONE);
            }
        }

        // hide the controls again after five seconds
        if(controlsShown){
            uiHandler.removeMessages(273);
            uiHandler.sendEmptyMessageDelayed(273, 5000);
        }

    }

    /**
     * Pauses playback, hides the loading tip and switches the icon to play. It is used by the
     * mobile-network check.
     */
    private void pauseVideo() {
        if (videoView != null) {
            videoView.pause();
            setTipsVisible(false);
            updatePauseIcon(true);
        }
    }

    /**
     * registerReceiver is called at most once per activity. The flag also tells onDestroy whether
     * there is anything to unregister.
     */
    private void registerNetworkReceiver() {
        if(receiverRegistered) {
            return;
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(android.net.ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, intentFilter);
        receiverRegistered = true;
    }

    /**
     * Reads the system brightness as the swipe baseline. If the setting is missing,
     * startBrightness stays 0.
     */
    private void initBrightness() {
        try {
            startBrightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the music stream, the same stream that adjustVolume changes. maxVolume is also the
     * divisor for the volume percentage.
     */
    private void initVolume() {
        audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
        startVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    @Override
    public void onRefresh() {
        // Clears the list and resets the exhausted flag only when something was loaded. The reload
        // then starts again from cursor "0".
        if(commentList !=null && commentList.size() >0 && commentAdapter !=null){
            noMoreComments = false;
            commentList.clear();
            commentAdapter.notifyDataSetChanged();
        }
        commontLayout.setVisibility(View.VISIBLE);
        lastCommentId = "0";
        loadComments(lastCommentId);
        input.setVisibility(View.VISIBLE);
        // The spinner stops as soon as the request is issued. The list refills when the response
        // arrives.
        swipeRefreshLayout.setRefreshing(false);

    }

    /**
     * Back first closes an open comment box, then leaves fullscreen, and only in portrait actually
     * exits, setting isExiting so onStop releases the player.
     */
    @Override
    public void onBackPressed() {
        if (graybg.getVisibility() == View.VISIBLE) {
            cancelInput();

        }else if(screenMode == 0) {
            toggleFullscreen();
        }else if(screenMode == 1){
            isExiting = true;
            super.onBackPressed();                 //调用父类 ，关闭当前窗口
        }

    }

    /**
     * Resumes playback unless the activity is finishing or the mobile-network prompt is showing,
     * which waits for the continue button.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(videoView !=null){
            if(!isExiting && noWifiLayout.getVisibility() != View.VISIBLE)
                videoView.start();
        }
    }

    /**
     * Always pauses, so playback stops while the activity is in the background.
     */
    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
    }

    /**
     * The player is released only when the activity is exiting. Otherwise it is kept so onResume
     * can start it again.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if(isExiting) {
            videoView.stopPlayback();//释放场景
            videoView.release(true);
            IjkMediaPlayer.native_profileEnd();
        }
    }
    /**
     * Unregisters the receiver only if it was registered, because unregistering an unknown
     * receiver throws IllegalArgumentException.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(receiverRegistered) {
            unregisterReceiver(networkReceiver);
        }
        // Stops the one-second mobile-network poll so it cannot run after the activity is
        // destroyed.
        uiHandler.removeMessages(288);
    }

}
