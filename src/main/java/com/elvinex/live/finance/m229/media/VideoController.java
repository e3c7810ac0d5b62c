/*
 * The calls a player screen makes on its controller: attach it to an anchor view and a
 * MediaPlayerControl, enable it, then show it with or without a timeout, or hide it.
 */
package com.elvinex.live.finance.m229.media;

import android.view.View;
import android.widget.MediaController;

/** A controller shown over an IjkVideoView: shown and hidden on request. */
public interface VideoController {

    void hide();

    boolean isShowing();

    void setAnchorView(View view);

    void setEnabled(boolean enabled);

    void setMediaPlayer(MediaController.MediaPlayerControl player);

    void show(int timeout);

    void show();
}
