/*
 * Caches the child views of one chat history row so they are looked up once, when the holder is
 * made, rather than on every bind. The constructor's viewType argument decides which of the two
 * field sets gets filled.
 */
package com.elvinex.live.finance.m228.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elvinex.live.finance.R;

/**
 * A row of the chat history (chat.adapter.MsgHistoryAdapter): the loading row (view type 0) holds
 * the load text and progress; a message row (received or sent) holds the time label, avatar with
 * its VIP ring, nick, VIP badge, text and the level mark.
 */
public class MessageHolder extends RecyclerView.ViewHolder {

    public TextView loadText;
    public ProgressBar loadProgress;
    public TextView time;
    public ImageView image;
    public View imageBg;
    public TextView nick;
    public View type;
    public TextView content;
    public View contentType;

    public MessageHolder(View itemView, int viewType) {
        super(itemView);
        // View type 0 fills only loadText and loadProgress and leaves every message field null;
        // any other type does the reverse. A binder must therefore read only the set that matches
        // the row's type, or it meets nulls.
        if (viewType == 0) {
            loadText = (TextView) itemView.findViewById(R.id.load_text);
            loadProgress = (ProgressBar) itemView.findViewById(R.id.load_progress);
        } else {
            time = (TextView) itemView.findViewById(R.id.msg_time);
            image = (ImageView) itemView.findViewById(R.id.msg_image);
            // imageBg, type and contentType are kept as plain Views, so any view class under these
            // ids passes and only View methods such as visibility apply without a cast.
            imageBg = itemView.findViewById(R.id.msg_image_bg);
            nick = (TextView) itemView.findViewById(R.id.msg_nick);
            type = itemView.findViewById(R.id.msg_vip);
            content = (TextView) itemView.findViewById(R.id.msg_content);
            contentType = itemView.findViewById(R.id.msg_level);
        }
    }
}
