/*
 * Binds a list of comment items to a RecyclerView, one row per item, showing each item's nickname,
 * question text and publish time formatted by TimeUtils2. The list is kept by reference, so later
 * changes to it show only after the caller notifies the adapter, and a null list yields zero rows.
 */
package com.elvinex.live.finance.m229.livelist;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.util.TimeUtils2;
import com.elvinex.live.finance.m000.view.CircleImageView;
import com.elvinex.live.finance.m229.data.LiveDetailCommentItem;

import java.util.List;

/**
 * 直播详情评论列表Adapter
 * 
 */
public class LiveDetailCommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<LiveDetailCommentItem> comments;

    public LiveDetailCommentAdapter(Context context, List<LiveDetailCommentItem> comments) {
        this.context = context;
        this.comments = comments;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false gives the row layout params from the
        // RecyclerView while leaving the attaching to the RecyclerView itself.
        View view = LayoutInflater.from(context).inflate(R.layout.m229_live_detail_comment_item, parent, false);
        RecyclerView.ViewHolder holder = new CommentViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CommentViewHolder commentFeaturedViewHolder = (CommentViewHolder) holder;
        // Each bind reads the item at position from the shared list, so the list must still hold
        // that index when the RecyclerView binds.
        commentFeaturedViewHolder.nameView.setText(comments.get(position).getNickname());
        commentFeaturedViewHolder.commentView.setText(comments.get(position).getQuestion());
        commentFeaturedViewHolder.timeView.setText(TimeUtils2.formatTime(comments.get(position).getPublish()));

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of failing, so the adapter can be built before any
        // data exists.
        if (comments == null) {
            return 0;
        }
        return comments.size();
    }

    class CommentViewHolder extends RecyclerView.ViewHolder {
        CircleImageView avatar;
        TextView nameView;
        TextView commentView;
        TextView timeView;

        public CommentViewHolder(View itemView) {
            super(itemView);
            avatar = (CircleImageView) itemView.findViewById(R.id.img);
            nameView = (TextView) itemView.findViewById(R.id.name);
            commentView = (TextView) itemView.findViewById(R.id.comment);
            timeView = (TextView) itemView.findViewById(R.id.time);
        }
    }
}
