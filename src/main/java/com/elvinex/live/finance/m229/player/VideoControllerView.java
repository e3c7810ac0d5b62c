/*
 * Binds the player screen's views to an IjkVideoView and runs its on-screen controls: play and
 * pause, a seek bar, a loading tip, error and replay panels, a mobile-data prompt, and touch
 * gestures for seeking, brightness and volume. Every timed step goes through one Handler: a
 * progress tick that re-posts itself each second, an auto-hide five seconds after show(), a
 * delayed single-tap toggle, and the slide-info panel. Player callbacks and touch events set
 * shared flags such as seeking, networkAllowed and userResumed, which then gate what show(),
 * updateProgress() and the tips may do. The Context must be an Activity, since orientation checks
 * and brightness changes cast it, and setVideoInfo(), setPlayUrl() and both listeners are expected
 * to be set before playback reaches them.
 */
package com.elvinex.live.finance.m229.player;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.util.DensityUtils;
import com.elvinex.live.finance.util.NetworkUtils;
import com.elvinex.live.finance.util.ScreenUtils;
import com.elvinex.live.finance.m132.tools.BroadcastSendUtils;
import com.elvinex.live.finance.m229.media.IjkVideoView;
import com.elvinex.live.finance.m229.media.VideoController;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 *视频播放控制类
 */
public class VideoControllerView implements VideoController {
    private View rootView;
    private IjkVideoView videoView;
    private View controllerView;
    private ProgressBar slideProgressBar;
    private Context context;
    private LinearLayout tipsLayout, errorLayout, slideInfoLayout, noWifiLayout;
    private TextView titleText;
    private TextView tipsText, totalTimeText, currentTimeText;
    private RelativeLayout replayLayout, controlBar;
    private ImageView fullscreenButton, backButton, pauseImage, playButton, bottomPlayButton;
    /**
     * Frame grabbed on pause and drawn over the video; play() hands it to the handler to hide and
     * recycle 100 ms later, then clears the field so the next pause takes a fresh frame.
     */
    private Bitmap lastFrame;
    private Button continueButton, endButton;
    private SeekBar seekBar;
    private boolean controllerVisible, seeking;
    /**
     * duration is refreshed from the player on each progress tick and is the base for turning seek
     * bar progress back into milliseconds; lastTapTime is the uptime of a pending first tap, or 0
     * when no double tap is in progress.
     */
    private long duration, lastTapTime;
    private String playUrl;
    /**
     * networkAllowed gates gestures in portrait, the loading tips, the error panel and show();
     * userResumed turns true once the user taps continue on the mobile-data prompt, after which
     * updateProgress no longer raises that prompt.
     */
    private boolean networkAllowed, userResumed = false;
    // cleared once a horizontal progress slide has started
    private boolean firstProgressSlide = true;
    /**
     * Gesture state shared across touch events: down point and tap point in pixels, the volume
     * baseline and live value in stream steps, the active gesture mode, and the start position and
     * pending offset of a horizontal seek, both in milliseconds.
     */
    private int touchDownX, touchDownY, lastTapX, lastTapY, screenWidth, maxVolume, originalVolume, currentVolume, gestureMode, seekOffset, startPosition;
    private long touchDownTime;
    private AudioManager audioManager;
    private String sourceId, sourceType;


    private StateListener stateListener;
    private ReplayListener replayListener;

    /**
     * 该接口监听视频播放状况
     */


    public interface StateListener {
        void onPlayError();
    }

    public void setStateListener(StateListener stateListener) {
        this.stateListener = stateListener;
    }

    /**
     * 该接口处理重新加载监听事件
     */


    public interface ReplayListener {
        void onReplay(String playUrl);
    }

    public void setReplayListener(ReplayListener replayListener) {
        this.replayListener = replayListener;
    }


    /**
     * Order matters: controllerView has to be found before findViews(), which looks up several
     * controls inside it, and findViews() has to run before initListeners() attaches handlers to
     * those views. The controller panel starts hidden.
     */
    public VideoControllerView(Context context, View view) {
        this.rootView = view;
        videoView = (IjkVideoView) view.findViewById(R.id.main_video);
        controllerView = view.findViewById(R.id.media_contoller);
        controllerView.setVisibility(View.GONE);
        controllerVisible = false;
        seeking = false;
        networkAllowed = true;
        this.context = context;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        findViews();
        initListeners();
    }

    /**
     * Looks up the overlay panels on the root view and the bar controls inside controllerView;
     * every other method assumes these fields are non-null afterwards.
     */
    public void findViews() {
        pauseImage = (ImageView) rootView.findViewById(R.id.pause_image);
        tipsText = (TextView) rootView.findViewById(R.id.tips);
        tipsLayout = (LinearLayout) rootView.findViewById(R.id.tipsLayout);
        errorLayout = (LinearLayout) rootView.findViewById(R.id.errorLayout);
        replayLayout = (RelativeLayout) rootView.findViewById(R.id.replay);
        slideInfoLayout = (LinearLayout) rootView.findViewById(R.id.slideInfo);
        slideProgressBar = (ProgressBar) rootView.findViewById(R.id.slideProgress);
        noWifiLayout = (LinearLayout) rootView.findViewById(R.id.noWifiLayout);
        continueButton = (Button) rootView.findViewById(R.id.btn_continue);
        endButton = (Button) rootView.findViewById(R.id.btn_end);
        backButton = (ImageView) controllerView.findViewById(R.id.back_top);
        titleText = (TextView) controllerView.findViewById(R.id.title);
        controlBar = (RelativeLayout) controllerView.findViewById(R.id.show);
        seekBar = (SeekBar) controllerView.findViewById(R.id.seekBar);
        totalTimeText = (TextView) controllerView.findViewById(R.id.total_duration);
        currentTimeText = (TextView) controllerView.findViewById(R.id.current_duration);
        fullscreenButton = (ImageView) controllerView.findViewById(R.id.full);
        playButton = (ImageView) controllerView.findViewById(R.id.player_btn);
        bottomPlayButton = (ImageView) controllerView.findViewById(R.id.play_bottom);
    }

    /**
     * Reads the brightness, screen width and volume baselines first, since the gestures measure
     * from them, then wires the seek bar, touch, player and button callbacks.
     */
    private void initListeners() {
        initBrightness();
        updateScreenWidth();
        initVolume();
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Seek bar progress runs in parts per 10000 of the duration: for a 120000 ms video
                // at progress 2500 this gives 30000 ms, shown as "00:30". It also fires for
                // programmatic setProgress calls, so the label follows the ticks too.
                String time = formatTime((long) (duration * progress * 1f / 10000));
                currentTimeText.setText(time);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Refreshes the position once before seeking is set, because updateProgress
                // returns early while seeking; the tick and the pending hide are then removed so
                // the bar stays still and visible while dragging.
                updateProgress();
                seeking = true;
                messageHandler.removeMessages(MESSAGE_UPDATE);
                show();
                messageHandler.removeMessages(MESSAGE_HIDE);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                seeking = false;
                // Progress 10000 maps to just under the end: for 60000 ms, 60000*10000-1000 over
                // 10000 gives seekTo(59999); progress 5000 gives 30000. The product stays in long
                // arithmetic until the division.
                long m = seekBar.getProgress() == 10000 ? (long) (duration * 10000 - 1000) : duration * seekBar.getProgress();
                videoView.seekTo((int) (m * 1f / 10000));
                messageHandler.removeMessages(MESSAGE_UPDATE);
                // Restarts the progress tick one second later, after the seek has had time to
                // apply.
                messageHandler.sendEmptyMessageDelayed(MESSAGE_UPDATE, 1000);
                show();
            }
        });

        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Gestures are consumed in landscape always, and in portrait only while network
                // playback is allowed; otherwise false lets the touch pass on. A new
                // GestureListener per event works because all gesture state lives in the outer
                // fields.
                if (networkAllowed || getScreenOrientation((Activity) context) == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    new GestureListener().onTouch(v, event);
                    return true;
                } else
                    return false;
            }
        });

        videoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {
                show();

                // Both ids must be non-null here; empty strings skip the TTS pause and the play
                // count, which takes the channel (the type) before the video id.
                if (!sourceId.equals("") && !sourceType.equals("")) {
                    BroadcastSendUtils.sound2PauseTTS(context);
                    ShareHelper.recordPlay(context, sourceType, sourceId, "0");
                }
            }
        });

        videoView.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer iMediaPlayer, int i, int i1) {
                // Buffering start shows the loading tip only from the hidden state; buffering end
                // or the first rendered audio or video frame hides it. Returning false leaves the
                // info event unclaimed.
                switch (i) {
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                        if (tipsLayout.getVisibility() == View.GONE)
                            setTipsVisible(true);
                        break;
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                        setTipsVisible(false);
                        break;
                    case IMediaPlayer.MEDIA_INFO_AUDIO_RENDERING_START:
                        setTipsVisible(false);
                        break;
                    case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                        setTipsVisible(false);
                        break;
                }
                return false;
            }
        });

        videoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
                // A player error first drops back to portrait, shows the error panel only when
                // network playback is allowed, then reports to the StateListener, which is called
                // without a null check and so has to be set. Returning true marks the error as
                // handled.
                if (getScreenOrientation((Activity) context) == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    ((Activity) context).setRequestedOrientation(
                            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                if (networkAllowed)
                    errorLayout.setVisibility(View.VISIBLE);
                stateListener.onPlayError();
                return true;
            }
        });

        replayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replay needs a non-empty URL from setPlayUrl(). In landscape the tap only
                // rotates to portrait; the panels are cleared and ReplayListener gets the URL only
                // on a tap made in portrait.
                if (!playUrl.equals("")) {
                    if (getScreenOrientation((Activity) context) == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                        ((Activity) context).setRequestedOrientation(
                                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    } else if (getScreenOrientation((Activity) context) == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                        errorLayout.setVisibility(View.GONE);
                        pauseImage.setVisibility(View.GONE);
                        replayListener.onReplay(playUrl);
                    }
                }
            }
        });

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Continue on the mobile-data prompt: userResumed stops updateProgress from
                // raising the prompt again, and the tick is cleared before show() posts a fresh
                // one so the loop is not doubled.
                messageHandler.removeMessages(MESSAGE_UPDATE);
                show();
                hidePauseImage();
                userResumed = true;
                noWifiLayout.setVisibility(View.GONE);
                playButton.setImageResource(R.drawable.m229_video_status_pause);
                bottomPlayButton.setImageResource(R.drawable.m229audio_pause);
                videoView.start();
            }
        });

        endButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Like replay, ending in landscape only rotates to portrait. In portrait the
                // player is released, the tick cancelled, the whole parent container emptied, and
                // the grandparent's showView made visible in its place.
                if (getScreenOrientation((Activity) context) == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    ((Activity) context).setRequestedOrientation(
                            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else if (getScreenOrientation((Activity) context) == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    noWifiLayout.setVisibility(View.GONE);
                    videoView.release(true);
                    cancelProgressUpdate();
                    ViewGroup parent = (ViewGroup) rootView.getParent();
                    if (parent != null) {
                        parent.removeAllViews();
                        View grandParent = (View) parent.getParent();
                        if (grandParent != null)
                            grandParent.findViewById(R.id.showView).setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both play buttons toggle on the player's own isPlaying state rather than on a
                // stored flag.
                if (videoView.isPlaying())
                    pause();
                else
                    play();
            }
        });

        bottomPlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView.isPlaying())
                    pause();
                else
                    play();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back and fullscreen both flip between portrait and landscape and swap the
                // fullscreen icon to match the new state.
                if (getScreenOrientation((Activity) context) == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    ((Activity) context).setRequestedOrientation(
                            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    fullscreenButton.setImageResource(R.drawable.m229_ic_to_large);
                } else {
                    ((Activity) context).setRequestedOrientation(
                            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    fullscreenButton.setImageResource(R.drawable.m229_ic_to_small);
                }
            }
        });

        fullscreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getScreenOrientation((Activity) context) == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    ((Activity) context).setRequestedOrientation(
                            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    fullscreenButton.setImageResource(R.drawable.m229_ic_to_large);
                } else {
                    ((Activity) context).setRequestedOrientation(
                            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    fullscreenButton.setImageResource(R.drawable.m229_ic_to_small);
                }
            }
        });
    }

    /**
     * Puts the UI in its loading state for a new playback: frozen frame and controls hidden, both
     * play icons set to pause, loading tip on.
     */
    public void resetPlayingUi() {
        pauseImage.setVisibility(View.GONE);
        controllerView.setVisibility(View.GONE);
        playButton.setImageResource(R.drawable.m229_video_status_pause);
        bottomPlayButton.setImageResource(R.drawable.m229audio_pause);
        setTipsVisible(true);
    }

    /**
     * Stops the tick, then grabs the current frame and lays it over the video so the paused
     * picture stays visible; when no bitmap is returned the overlay is left as it was.
     */
    public void pause() {
        messageHandler.removeMessages(MESSAGE_UPDATE);
        playButton.setImageResource(R.drawable.m229_video_status_start);
        bottomPlayButton.setImageResource(R.drawable.m229audio_play);
        videoView.pause();
        lastFrame = videoView.getBitmap();
        if (lastFrame != null) {
            pauseImage.setImageBitmap(lastFrame);
            pauseImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Restarts the tick at once. A held frame comes off 100 ms later rather than at once, after
     * playback has restarted, and the handler recycles it.
     */
    public void play() {
        playButton.setImageResource(R.drawable.m229_video_status_pause);
        bottomPlayButton.setImageResource(R.drawable.m229audio_pause);
        videoView.start();

        messageHandler.sendEmptyMessage(MESSAGE_UPDATE);
        if (lastFrame != null) {
            messageHandler.sendMessageDelayed(messageHandler.obtainMessage(MESSAGE_REMOVE_PAUSE_IMAGE, lastFrame), 100);
            lastFrame = null;
        }
    }

    /**
     * Cancels a pending auto-hide and hides the controls; the new flag then governs gestures,
     * show(), tips and the error panel.
     */
    public void setNetworkAllowed(boolean isNetworkAllowed) {
        networkAllowed = isNetworkAllowed;
        messageHandler.removeMessages(MESSAGE_HIDE);
        controllerView.setVisibility(View.GONE);
    }

    /**
     * Works out the natural orientation from rotation and size: at 0 or 180 degrees a
     * taller-than-wide screen, or at 90 or 270 a wider-than-tall one, means a portrait-natural
     * device. A phone at 90 with 1920x1080 metrics gives LANDSCAPE; a landscape-natural tablet at
     * 0 with the same metrics also gives LANDSCAPE. Callers test only PORTRAIT and LANDSCAPE, so
     * the reverse results take neither branch there.
     */
    public int getScreenOrientation(Activity activity) {
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        int orientation;
        // if the device's natural orientation is portrait:
        if ((rotation == Surface.ROTATION_0
                || rotation == Surface.ROTATION_180) && height > width ||
                (rotation == Surface.ROTATION_90
                        || rotation == Surface.ROTATION_270) && width > height) {
            switch (rotation) {
                case Surface.ROTATION_0:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
                case Surface.ROTATION_90:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
                case Surface.ROTATION_180:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    break;
                case Surface.ROTATION_270:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    break;
                default:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
            }
        }
        // if the device's natural orientation is landscape or if the device
        // is square:
        else {
            switch (rotation) {
                case Surface.ROTATION_0:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
                case Surface.ROTATION_90:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
                case Surface.ROTATION_180:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    break;
                case Surface.ROTATION_270:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    break;
                default:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
            }
        }
        return orientation;
    }

    @Override
    public void hide() {
        // Acts only when visible, and also cancels the pending auto-hide so it cannot fire later.
        if (controllerVisible) {
            controllerVisible = false;
            messageHandler.removeMessages(MESSAGE_HIDE);
            controllerView.setVisibility(View.GONE);
        }
    }


    /**
     * process incoming messages,showing view.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // The no-argument Handler binds to the Looper of the thread that builds this object,
            // so construction belongs on the UI thread, where every view change below runs.
            switch (msg.what) {
                case MESSAGE_HIDE:
                    controllerVisible = false;
                    controllerView.setVisibility(View.GONE);
                    break;
                case MESSAGE_UPDATE:
                    updateProgress();
                    // The tick re-posts itself every second except while seeking; the seek bar's
                    // stop callback or the release of a seek gesture restarts it.
                    if (!seeking)
                        sendMessageDelayed(obtainMessage(MESSAGE_UPDATE), 1000);
                    break;

                case MESSAGE_REMOVE_PAUSE_IMAGE:
                    pauseImage.setVisibility(View.GONE);
                    // The bitmap arrives in msg.obj from play() and is recycled here once hidden.
                    if (msg.obj instanceof Bitmap)
                        ((Bitmap) msg.obj).recycle();
                    break;
                // Code 5 has no named constant and also hides the slide panel.
                case 5:
                    slideInfoLayout.setVisibility(View.GONE);
                    break;
                case MESSAGE_ENTER_OR_QUIT_FULL_SCREEN:
                    // Clearing lastTapTime ends the double tap, so the next release starts a new
                    // tap sequence.
                    lastTapTime = 0;
                    if (getScreenOrientation((Activity) context) == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                        ((Activity) context).setRequestedOrientation(
                                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        fullscreenButton.setImageResource(R.drawable.m229_ic_to_large);
                    } else {
                        ((Activity) context).setRequestedOrientation(
                                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        fullscreenButton.setImageResource(R.drawable.m229_ic_to_small);
                    }
                    break;
                case MESSAGE_SINGLE_TAP:
                    // Reached 350 ms after a lone tap when no second tap cancelled it; toggles the
                    // controls.
                    lastTapTime = 0;
                    if (isShowing())
                        hide();
                    else
                        show();
                    break;
                case MESSAGE_SHOW_SLIDE_INFO:
                    slideInfoLayout.setVisibility(View.VISIBLE);
                    // arg1 picks the panel background, brightness or volume, and arg2 is the level
                    // as a percentage from 0 to 100.
                    switch (msg.arg1) {
                        case SLIDE_INFO_BRIGHTNESS:
                            slideInfoLayout.setBackgroundResource(
                                    R.drawable.m229_video_history_fullscreen_brightness);
                            break;
                        case SLIDE_INFO_VOLUME:
                            slideInfoLayout.setBackgroundResource(
                                    R.drawable.m229_video_history_fullscreen_volume);
                            break;
                        default:
                            break;
                    }
                    slideProgressBar.setProgress(msg.arg2);
                    break;
                case MESSAGE_HIDE_SLIDE_INFO:
                    slideInfoLayout.setVisibility(View.GONE);
                    break;
                case MESSAGE_NO_WIFI:// 非WiFi网络
                    // Mobile-data prompt: while playing with network playback allowed, pause and
                    // ask; if network playback is not allowed, report through the StateListener
                    // instead.
                    if (videoView != null && videoView.isPlaying() && networkAllowed) {
                        pause();
                        noWifiLayout.setVisibility(View.VISIBLE);
                    }else if (!networkAllowed){
                        stateListener.onPlayError();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public boolean isShowing() {
        return controllerVisible;
    }

    @Override
    public void show(int timeout) {
        // Only schedules the auto-hide; it does not make the controls visible. An earlier hide
        // still queued is not removed, so it can fire before the new timeout.
        messageHandler.sendEmptyMessageDelayed(MESSAGE_HIDE, timeout);
    }

    @Override
    public void show() {
        // In portrait without network permission the controls stay hidden. Otherwise they show, a
        // tick runs at once, and they hide after SHOW_TIMEOUT, 5000 ms.
        if (!networkAllowed && getScreenOrientation((Activity) context) == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            return;
        }
        controllerVisible = true;
        controllerView.setVisibility(View.VISIBLE);
        messageHandler.sendEmptyMessage(MESSAGE_UPDATE);
        show(SHOW_TIMEOUT);
    }

    private String formatTime(long millis) {
        // Truncates to whole seconds: 3725000 ms gives 3725 s, "01:02:05"; 65000 ms gives "01:05",
        // with the hour field only when nonzero.
        int seconds = (int) (millis / 1000);
        int second = seconds % 60;
        int mimute = (seconds / 60) % 60;
        int hour = seconds / 3600;
        return hour > 0 ? String.format("%02d:%02d:%02d", hour, mimute, second)
                : String.format("%02d:%02d", mimute, second);
    }

    public void showController() {
        show();
    }

    /**
     * Refreshes the time labels and seek bar from the player and returns the position in ms, or
     * returns 0 without touching anything while seeking. When not playing, queued ticks are
     * removed, though the handler re-posts after this returns.
     */
    private long updateProgress() {
        long position = 0;
        if (seeking)
            return 0;
        if (!(videoView.isPlaying())) {
            messageHandler.removeMessages(MESSAGE_UPDATE);
        }
        // On a connected non-Wi-Fi network while playing and before the user chose to continue,
        // the tick stops and MESSAGE_NO_WIFI is queued.
        if (!NetworkUtils.isWifiConnected(context) && NetworkUtils.isNetworkAvailable(context)) {
            if (videoView.isPlaying() && !userResumed) {
                messageHandler.removeMessages(MESSAGE_UPDATE);
                messageHandler.sendEmptyMessage(MESSAGE_NO_WIFI);
            }
        }
        position = videoView.getCurrentPosition();
        long duration = videoView.getDuration();
        this.duration = duration;
        // Compares the formatted text first so the label is set only when the total changes.
        if (!formatTime(duration).equals(totalTimeText.getText().toString()))
            totalTimeText.setText(formatTime(duration));
        if (seekBar != null) {
            // Skipped while duration is not positive, which also avoids dividing by zero; 30000 of
            // 120000 ms gives 2500.
            if (duration > 0) {
                long pos = 10000 * position / duration;
                seekBar.setProgress((int) pos);
            }
            int percent = videoView.getBufferPercentage();
            seekBar.setSecondaryProgress(percent);
        }
        String time = formatTime(position);
        currentTimeText.setText(time);
        return position;
    }

    private static final int SHOW_TIMEOUT = 5000;
    private static final int MESSAGE_HIDE = 1;
    private static final int MESSAGE_UPDATE = 2;
    private static final int MESSAGE_REMOVE_PAUSE_IMAGE = 3;
    /**
     * These derive to ENTER_OR_QUIT_FULL_SCREEN 277, SINGLE_TAP 276, SHOW_SLIDE_INFO 278,
     * HIDE_SLIDE_INFO 279 and NO_WIFI 275; they must stay clear of 1 to 3, of the unnamed 5 and of
     * the raw 273 and 274 the gesture code sends.
     */
    private static final int MESSAGE_ENTER_OR_QUIT_FULL_SCREEN = MESSAGE_UPDATE + 275;
    private static final int MESSAGE_SINGLE_TAP = MESSAGE_UPDATE + 274;
    private static final int MESSAGE_SHOW_SLIDE_INFO = MESSAGE_UPDATE + 276;
    private static final int MESSAGE_HIDE_SLIDE_INFO = MESSAGE_UPDATE + 277;
    private static final int MESSAGE_NO_WIFI = MESSAGE_UPDATE + 273;
    /**
     * gestureMode locks one gesture per touch: once progress starts, vertical moves are ignored,
     * and once brightness or volume starts, horizontal seeking is; ACTION_UP resets it to NONE.
     */
    private static final int TOUCH_GESTURE_NONE = 0;
    private static final int TOUCH_GESTURE_PROGRESS = 1;
    private static final int TOUCH_GESTURE_BRIGHTNESS = 2;
    private static final int TOUCH_GESTURE_VOLUME = 3;
    private static final int SLIDE_INFO_BRIGHTNESS = 1;
    private static final int SLIDE_INFO_VOLUME = 2;

    /**
     * Syncs the fullscreen icon and back button with the current orientation; the back button
     * shows only in landscape.
     */
    public void updateFullscreenIcon() {
        if (getScreenOrientation((Activity) context) == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            fullscreenButton.setImageResource(R.drawable.m229_ic_to_small);
            backButton.setVisibility(View.VISIBLE);
        } else {
            fullscreenButton.setImageResource(R.drawable.m229_ic_to_large);
            backButton.setVisibility(View.GONE);
        }
    }

    public void hidePauseImage() {
        pauseImage.setVisibility(View.GONE);
    }

    /**
     * Does nothing while network playback is disallowed; showing the loading tip also hides the
     * error panel, while hiding it leaves that panel alone.
     */
    private void setTipsVisible(boolean start) {
        if (networkAllowed) {
            tipsLayout.setVisibility(start ? View.VISIBLE : View.GONE);
            tipsText.setVisibility(start ? View.VISIBLE : View.GONE);
            if (start)
                errorLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Updates the title and the ids that onPrepared uses for the play count only when any of the
     * three differs.
     */
    public void setVideoInfo(String title, String videoId, String type) {
        if (!titleText.getText().toString().equals(title) ||
                !sourceId.equals(videoId) ||
                !sourceType.equals(type)) {
            titleText.setText(title);
            sourceId  = videoId;
            sourceType = type;
        }
    }

    /**
     * Tells taps, double taps and slides apart from down, move and up events, working against the
     * outer fields so state carries over between events and instances.
     */
    class GestureListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchDownX = x;
                    touchDownY = y;
                    // Uptime rather than wall-clock time, so tap timing is not thrown off by clock
                    // changes.
                    touchDownTime = SystemClock.uptimeMillis();
                    if (videoView != null) {
                        // The seek gesture measures its offset from this position.
                        startPosition = videoView.getCurrentPosition();
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    // Double tap: a second release within 300 ms of the first tap and within 30 px
                    // of both the first tap and its own down point cancels the pending single tap
                    // and toggles fullscreen. lastTapTime stays set until the handler clears it,
                    // so the block below does not record this release as a new first tap.
                    if (lastTapTime != 0) {
                        if (SystemClock.uptimeMillis() - lastTapTime < 300 &&
                                Math.abs(x - touchDownX) < 30 && Math.abs(y - touchDownY) < 30 &&
                                Math.abs(x - lastTapX) < 30 && Math.abs(y - lastTapY) < 30) {
                            messageHandler.removeMessages(MESSAGE_SINGLE_TAP);
                            messageHandler.sendEmptyMessage(MESSAGE_ENTER_OR_QUIT_FULL_SCREEN);
                        }
                    }
                    if (lastTapTime == 0) {
                        // A first tap is a press shorter than 300 ms moving under 10 px; it is
                        // held for 350 ms so a second tap can still turn it into a double tap.
                        if (SystemClock.uptimeMillis() - touchDownTime < 300 && Math.abs(x - touchDownX) < 10 && Math.abs(y - touchDownY) < 10) {
                            lastTapTime = SystemClock.uptimeMillis();
                            lastTapX = x;
                            lastTapY = y;
                            messageHandler.sendEmptyMessageDelayed(MESSAGE_SINGLE_TAP, 350);
                        }
                    }
                    // Saves the reached brightness or volume as the new baseline so the next slide
                    // continues from it, and hides the slide panel.
                    if (gestureMode == TOUCH_GESTURE_BRIGHTNESS) {
                        originalBrightness = (int) currentBrightness;
                        messageHandler.sendEmptyMessage(MESSAGE_HIDE_SLIDE_INFO);
                    } else if (gestureMode == TOUCH_GESTURE_VOLUME) {
                        originalVolume = currentVolume;
                        messageHandler.sendEmptyMessage(MESSAGE_HIDE_SLIDE_INFO);
                    }
                    gestureMode = TOUCH_GESTURE_NONE;
                    // A horizontal seek is applied only on release, clamped by seekTo(); clearing
                    // seeking and calling show() restarts the progress tick.
                    if (seekOffset != 0) {
                        seekTo(startPosition + seekOffset);
                        seeking = false;
                        show();
                        seekOffset = 0;
                    }
                    break;

                case MotionEvent.ACTION_MOVE:
                    // Horizontal seek: the move must be mostly sideways, over 10 px, not already a
                    // brightness or volume gesture, and both the down point and the current y must
                    // lie more than 30 dp below screenWidth.
                    if (Math.abs(x - touchDownX) > Math.abs(y - touchDownY) && Math.abs(x - touchDownX) > 10 &&
                            gestureMode != TOUCH_GESTURE_BRIGHTNESS &&
                            gestureMode != TOUCH_GESTURE_VOLUME &&
                            y < screenWidth - DensityUtils.dpToPx(context, 30f) &&
                            touchDownY < screenWidth - DensityUtils.dpToPx(context, 30f)) {
                        gestureMode = TOUCH_GESTURE_PROGRESS;
                        // Each dp of horizontal travel is 300 ms: a 20 dp swipe right gives
                        // seekOffset 6000, a swipe left a negative one.
                        seekOffset = DensityUtils.px2dp(context, x - touchDownX) * 300;
                        firstProgressSlide = false;
                        // message codes 274 and 273 are not handled by messageHandler
                        messageHandler.sendEmptyMessage(274);
                        messageHandler.removeMessages(273);
                        // Rounded to the nearest second and capped at one second before the end:
                        // 10000 plus 6000 ms gives 16.5, so 16 s, shown as "00:16".
                        int targetSecond = (int) ((startPosition + seekOffset >= videoView.getDuration() ? videoView.getDuration() - 1000 : startPosition + seekOffset) / 1000f + 0.5f);
                        int targetMinute = targetSecond / 60;
                        targetSecond %= 60;
                        // A target at or before 0 shows "00:00" without entering seeking; on
                        // release seekTo() clamps it to 0.
                        if (startPosition + seekOffset > 0) {
                            seeking = true;
                            messageHandler.removeMessages(MESSAGE_UPDATE);
                            show();
                            messageHandler.removeMessages(MESSAGE_HIDE);
                            String time = String.format("%1$02d:%2$02d", targetMinute, targetSecond);
                            currentTimeText.setText(time);
                            // The 10000L multiplier keeps this in long; a one-hour 3600000 ms
                            // position times 10000 would overflow an int.
                            long pos = (startPosition + seekOffset) * 10000L / videoView.getDuration();
                            seekBar.setProgress((int) pos);
                        } else {
                            currentTimeText.setText("00:00");
                            seekBar.setProgress(0);
                        }
                        break;
                    }
                    // Vertical slides need mostly up-or-down travel over 10 px and at least 3 dp;
                    // the left half of screenWidth controls brightness and the right half volume,
                    // with both the down point and current x on the same half.
                    if (Math.abs(x - touchDownX) < Math.abs(y - touchDownY) && Math.abs(y - touchDownY) > 10 && gestureMode != TOUCH_GESTURE_PROGRESS) {
                        if (touchDownX <= screenWidth / 2 && x <= screenWidth / 2 && Math.abs(DensityUtils.px2dp(context, touchDownY - y)) > 3) {// 亮度调节
                            gestureMode = TOUCH_GESTURE_BRIGHTNESS;
                            // Upward travel is positive: each dp moves brightness one step on the
                            // 0 to 255 scale, measured from the baseline, not from the last move.
                            adjustBrightness(DensityUtils.px2dp(context, touchDownY - y));
                        } else if (touchDownX > screenWidth / 2 && x > screenWidth / 2 && Math.abs(DensityUtils.px2dp(context, touchDownY - y)) > 3) {// 音量调节
                            gestureMode = TOUCH_GESTURE_VOLUME;
                            // Volume moves one stream step per 10 dp, integer-divided: 45 dp up
                            // gives 4 steps, 9 dp gives none.
                            adjustVolume(DensityUtils.px2dp(context, touchDownY - y) / 10);
                        }
                    }
                    break;
                default:
                    break;

            }
            return true;
        }
    }

    /**
     * Clamps a past-the-end target to one second before the end and a negative one to 0: with a
     * 60000 ms duration, 65000 becomes 59000.
     */
    private void seekTo(int pos) {
        if (videoView != null) {
            if (pos > videoView.getDuration()) {
                pos = videoView.getDuration() - 1000;
            }
            if (pos < 0)
                pos = 0;
            videoView.seekTo(pos);
        }
    }

    private void adjustVolume(int offset) {
        if (videoView != null) {
            Message msg = Message.obtain();
            msg.what = MESSAGE_SHOW_SLIDE_INFO;
            msg.arg1 = SLIDE_INFO_VOLUME;
            // Adds the offset to the baseline from the last release and clamps to 0..maxVolume on
            // the music stream; flags 0 changes the volume without the system volume UI. Example:
            // baseline 5 plus 4 steps with max 15 sets 9 and reports 9*100/15 = 60 percent.
            currentVolume = originalVolume + offset;
            if (currentVolume > maxVolume) {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, 0);
                msg.arg2 = 100;
            } else if (currentVolume < 0) {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
                msg.arg2 = 0;
            } else {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
                msg.arg2 = currentVolume * 100 / maxVolume;
            }
            messageHandler.sendMessage(msg);
        }
    }

    private float currentBrightness;
    private int originalBrightness;

    /**
     * Changes only this window's brightness through its layout params, on a 0 to 1 scale built
     * from a 0 to 255 value; the system setting is left as it is.
     */
    private void adjustBrightness(float offset) {
        Message msg = Message.obtain();
        msg.what = MESSAGE_SHOW_SLIDE_INFO;
        msg.arg1 = SLIDE_INFO_BRIGHTNESS;
        WindowManager.LayoutParams layoutParams = ((Activity) context).getWindow().getAttributes();
        currentBrightness = originalBrightness + offset;
        // Above 225 the window is held at 225/255 and reported as 100 percent; below 0 it is 0.
        // Example: baseline 100 plus 50 dp gives 150/255, about 0.588, reported as ceil(58.8) =
        // 59.
        if (currentBrightness > 225) {
            layoutParams.screenBrightness = 225 / 255f;
            msg.arg2 = 100;
        } else if (currentBrightness < 0) {
            layoutParams.screenBrightness = 0 / 255f;
            msg.arg2 = 0;
        } else {
            layoutParams.screenBrightness = currentBrightness * (1 / 255f);
            msg.arg2 = (int) Math.ceil(currentBrightness / 255f * 100);
        }
        ((Activity) context).getWindow().setAttributes(layoutParams);
        messageHandler.sendMessage(msg);
    }

    /**
     * Takes the system brightness setting, 0 to 255, as the starting baseline; if the setting is
     * missing the baseline stays 0.
     */
    private void initBrightness() {
        try {
            originalBrightness = Settings.System.getInt(context.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
    }
    /**
     * The gesture bounds use screenWidth; in landscape it takes the larger display side and
     * otherwise the smaller, so this needs calling again after a rotation.
     */
    public void updateScreenWidth (){
        if (getScreenOrientation((Activity) context) == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            screenWidth = Math.max(ScreenUtils.getScreenWidth(context), ScreenUtils.getScreenHeight(context));
        } else {
            screenWidth = Math.min(ScreenUtils.getScreenWidth(context), ScreenUtils.getScreenHeight(context));
        }
    }

    /**
     * Records the current music-stream volume as the gesture baseline and its maximum for clamping
     * and percentages.
     */
    private void initVolume() {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        originalVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * These three interface methods do nothing; views and player are bound in the constructor.
     */
    @Override
    public void setEnabled(boolean enabled) {
    }

    @Override
    public void setMediaPlayer(MediaController.MediaPlayerControl player) {
    }

    @Override
    public void setAnchorView(View view) {
    }

    /**
     * The URL handed to ReplayListener when the replay panel is tapped; replay does nothing while
     * it is empty.
     */
    public void setPlayUrl(String url) {
        this.playUrl = url;
    }

    /**
     * Stops only the progress tick; show() and play() start it again.
     */
    public void cancelProgressUpdate() {
        messageHandler.removeMessages(MESSAGE_UPDATE);
    }

}
