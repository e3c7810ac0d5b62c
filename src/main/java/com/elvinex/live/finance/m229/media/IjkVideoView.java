/*
 * A TextureView that owns at most one player at a time and draws it onto the view's own surface
 * texture. setVideoURI replaces any current player, routes its callbacks into the fields here and
 * starts an asynchronous prepare. The surface reaches the player either then or when the texture
 * becomes available, whichever comes second. The prepared and playWhenPrepared flags decide
 * whether start, pause, seek and the getters act on the player now or only record the wish for
 * later. onMeasure sizes the view from the last reported video size and the aspect mode.
 */
package com.elvinex.live.finance.m229.media;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Plays one video through the ijkplayer onto this view. setVideoURI opens and prepares the player;
 * start before the player is prepared plays as soon as it is. The listeners set here get the
 * player's events whenever they are set. Aspect ratio 3 fills the view; any other keeps the
 * video's proportions inside it.
 */
public class IjkVideoView extends TextureView implements TextureView.SurfaceTextureListener {

    private static final int ASPECT_MATCH_PARENT = 3;

    /**
     * Null before the first setVideoURI and after stopPlayback or release; every method checks it
     * before use.
     */
    private IMediaPlayer player;
    /**
     * Wraps the view's SurfaceTexture while that texture exists. It is kept so that a player made
     * later can still be given it.
     */
    private Surface surface;
    /**
     * True only from this player's prepared callback until the player is dropped. It keeps start,
     * seek, position and duration calls away from a player that is still preparing.
     */
    private boolean prepared;
    /**
     * The wanted play state. start sets it; pause, completion, error and stopPlayback clear it. It
     * is read when preparing ends, and it survives release(false), so a start made before a new
     * URI still plays that video.
     */
    private boolean playWhenPrepared;
    /**
     * Holds the last percent the player reported. It is not reset when a new URI is set.
     */
    private int bufferPercentage;
    private int aspectRatio;
    /**
     * Taken from the size-changed callback. Both stay 0 until the first report, and while either
     * is 0 onMeasure skips the proportion step.
     */
    private int videoWidth, videoHeight;
    private IMediaPlayer.OnPreparedListener onPreparedListener;
    private IMediaPlayer.OnCompletionListener onCompletionListener;
    private IMediaPlayer.OnErrorListener onErrorListener;
    private IMediaPlayer.OnInfoListener onInfoListener;

    public IjkVideoView(Context context) {
        this(context, null);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    /**
     * release(false) drops the previous player but keeps a pending start. Calling start either
     * before or after this method therefore leads to playback once the new player is prepared.
     */
    public void setVideoURI(Uri uri) {
        release(false);
        final IMediaPlayer mp = new IjkMediaPlayer();
        // Assigned before prepareAsync, so a texture that becomes available during preparing is
        // set on this player.
        player = mp;
        mp.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer p) {
                prepared = true;
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(p);
                }
                // Covers a start made while preparing: that call only set the flag, because
                // prepared was still false.
                if (playWhenPrepared) {
                    p.start();
                }
            }
        });
        mp.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer p) {
                // Forgets the wish to play, so later calls do not resume playback on their own.
                playWhenPrepared = false;
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion(p);
                }
            }
        });
        mp.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer p, int what, int extra) {
                playWhenPrepared = false;
                // Reports the error as unhandled (false) unless a listener is set and returns
                // true.
                return onErrorListener != null && onErrorListener.onError(p, what, extra);
            }
        });
        mp.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer p, int what, int extra) {
                return onInfoListener != null && onInfoListener.onInfo(p, what, extra);
            }
        });
        mp.setOnBufferingUpdateListener(new IMediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(IMediaPlayer p, int percent) {
                bufferPercentage = percent;
            }
        });
        mp.setOnVideoSizeChangedListener(new IMediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(IMediaPlayer p, int width, int height) {
                videoWidth = width;
                videoHeight = height;
                // A new video size changes what onMeasure computes, so layout is requested again.
                requestLayout();
            }
        });
        // If the texture already exists, the surface is set now; otherwise
        // onSurfaceTextureAvailable sets it later.
        if (surface != null) {
            mp.setSurface(surface);
        }
        // If either call throws, the player stays assigned but never prepares. start, seek and the
        // getters then do nothing with it until the next setVideoURI or release.
        try {
            mp.setDataSource(getContext(), uri);
            mp.prepareAsync();
        } catch (Exception e) {
            // an address the player cannot open is reported like a playback error
            if (onErrorListener != null) {
                onErrorListener.onError(mp, 1, 0);
            }
        }
    }

    /**
     * Records the wish first, so a call made during preparing is carried out by the prepared
     * callback. With no player at all, it only sets the flag for the next setVideoURI.
     */
    public void start() {
        playWhenPrepared = true;
        if (player != null && prepared) {
            player.start();
        }
    }

    /**
     * Clears the wish first, so a pause made during preparing keeps the video from starting on its
     * own.
     */
    public void pause() {
        playWhenPrepared = false;
        if (player != null && prepared && player.isPlaying()) {
            player.pause();
        }
    }

    /**
     * Stays false while preparing, even after start.
     */
    public boolean isPlaying() {
        return player != null && prepared && player.isPlaying();
    }

    /**
     * stop is sent only to a prepared player, and release follows in either case. Unlike
     * release(false), this also forgets a pending start. The surface is kept for the next player.
     */
    public void stopPlayback() {
        if (player != null) {
            if (prepared) {
                player.stop();
            }
            player.release();
            player = null;
            prepared = false;
            playWhenPrepared = false;
        }
    }

    /** Releases the player; clearTargetState also forgets a pending start. */
    public void release(boolean clearTargetState) {
        if (player != null) {
            player.reset();
            player.release();
            player = null;
            prepared = false;
        }
        // Left alone on false because setVideoURI calls release(false) and needs an earlier start
        // to survive.
        if (clearTargetState) {
            playWhenPrepared = false;
        }
    }

    /**
     * Ignored, not queued, while no prepared player exists.
     */
    public void seekTo(int msec) {
        if (player != null && prepared) {
            player.seekTo(msec);
        }
    }

    /**
     * The long position is cast to int, which holds up to about 24.8 days of milliseconds (2^31
     * ms).
     */
    public int getCurrentPosition() {
        return player != null && prepared ? (int) player.getCurrentPosition() : 0;
    }

    /**
     * Returns -1, not 0, when nothing is prepared, so callers can tell an unknown duration apart
     * from an empty one.
     */
    public int getDuration() {
        return player != null && prepared ? (int) player.getDuration() : -1;
    }

    /**
     * Returns the last reported value even from a player that is still preparing, and 0 only when
     * there is no player.
     */
    public int getBufferPercentage() {
        return player != null ? bufferPercentage : 0;
    }

    public void setAspectRatio(int aspectRatio) {
        this.aspectRatio = aspectRatio;
        requestLayout();
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        onInfoListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize returns the spec's size for EXACTLY and AT_MOST, and the video size only
        // for UNSPECIFIED.
        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);
        if (aspectRatio != ASPECT_MATCH_PARENT && videoWidth > 0 && videoHeight > 0) {
            // Compares the two ratios by cross-multiplying, so no division happens before a side
            // is chosen. Example: a 1920x1080 video in a 1080x1080 box gives 1920*1080 >
            // 1080*1080, so height becomes 1080*1080/1920 = 607 and width stays 1080.
            if (videoWidth * height > width * videoHeight) {
                height = width * videoHeight / videoWidth;
            } else {
                width = height * videoWidth / videoHeight;
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        // The surface is kept after a player takes it, so a player made later gets it in
        // setVideoURI.
        surface = new Surface(texture);
        if (player != null) {
            player.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        // Detaches the surface from the player before it is released, so the player does not keep
        // it.
        if (player != null) {
            player.setSurface(null);
        }
        surface.release();
        surface = null;
        // Returning true lets TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
