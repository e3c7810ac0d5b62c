/*
 * Shows a list of online users in a RecyclerView, one row per list entry, each filled with the
 * user's nickname, a circular avatar and a badge that appears only when the user's vip field is
 * "1". The list passed to the constructor is kept as the same reference, so the caller changes
 * that list and then notifies the adapter.
 */
package com.elvinex.live.finance.chat.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.util.ImageLoader;
import com.elvinex.live.finance.m228.data.WS_UserOnLine;
import com.elvinex.live.finance.m228.holder.UserMessageHolder;
import com.elvinex.live.finance.chat.listener.StatusCallback;

import java.util.List;

public class FansAdapter extends RecyclerView.Adapter<UserMessageHolder> {

    private Context context;
    private List<WS_UserOnLine> users;
    private StatusCallback listener;

    public FansAdapter(Context context, List<WS_UserOnLine> users, StatusCallback listener) {
        this.context = context;
        this.users = users;
        this.listener = listener;
    }

    @Override
    public UserMessageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(UserMessageHolder holder, int position) {
        bindHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so no holder is ever bound against it.
        return users == null ? 0 : users.size();
    }

    public UserMessageHolder createHolder(ViewGroup parent, int viewType) {
        // Every view type inflates the same row layout; viewType is only forwarded to the holder.
        View itemView = LayoutInflater.from(context).inflate(R.layout.m228chat_anal_fans_item, parent, false);
        return new UserMessageHolder(itemView, viewType);
    }

    public void bindHolder(UserMessageHolder holder, int position) {
        holder.nick.setText(getUser(position).nick);

        // The default user image is used when the avatar cannot be loaded.
        ImageLoader.loadCircleImage(context, getUser(position).uImg, holder.image, R.drawable.m228chat_user_img);

        // Holders are recycled, so both branches must set visibility; otherwise a non-VIP row
        // could keep the badge of the VIP row it last showed. "1".equals also treats a null vip as
        // non-VIP.
        if ("1".equals(getUser(position).vip)) {
            holder.type.setVisibility(View.VISIBLE);
            holder.imageBg.setVisibility(View.VISIBLE);
        } else {
            holder.type.setVisibility(View.GONE);
            holder.imageBg.setVisibility(View.GONE);
        }
    }

    private WS_UserOnLine getUser(int position) {
        return users.get(position);
    }

}
