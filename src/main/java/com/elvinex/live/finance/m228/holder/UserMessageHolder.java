/*
 * Looks up the four child views of one online-user cell once, when the holder is made, so binding
 * never searches the layout again.
 */
package com.elvinex.live.finance.m228.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvinex.live.finance.R;

/** A cell of the online users grid (chat.adapter.FansAdapter): avatar, VIP ring, nick, VIP badge. */
public class UserMessageHolder extends RecyclerView.ViewHolder {

    public ImageView image;
    public View imageBg;
    public TextView nick;
    public View type;

    public UserMessageHolder(View itemView, int viewType) {
        super(itemView);
        // The ids are the same ones MessageHolder uses for a message row, so the cell layout must
        // carry msg_image, msg_image_bg, msg_nick and msg_vip.
        image = (ImageView) itemView.findViewById(R.id.msg_image);
        imageBg = itemView.findViewById(R.id.msg_image_bg);
        nick = (TextView) itemView.findViewById(R.id.msg_nick);
        type = itemView.findViewById(R.id.msg_vip);
    }
}
