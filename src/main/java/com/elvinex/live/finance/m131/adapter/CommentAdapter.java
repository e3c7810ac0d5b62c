/*
 * Binds news comments into RecyclerView rows and passes row clicks to three callback interfaces.
 * The constructor picks the night or day row layout, the unvoted icon and the time color from
 * listStyle. onBindViewHolder fills avatar, name, vote count, comment text and time, shows the
 * delete icon only for a manager, and shows a quoted parent comment when the parent has an id.
 * Every click handler reports the position the row was bound at to its listener.
 */
package com.elvinex.live.finance.m131.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.util.ImageLoader;
import com.elvinex.live.finance.util.TimeUtils2;
import com.elvinex.live.finance.m151.login.UserPrefs;
import com.elvinex.live.finance.m131.data.CommentResponse;

import java.util.List;

/**
 * 新闻评论适配器
 */
public class CommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<CommentResponse.CommentItem> comments;
    private ReplyListener replyListener;
    private UpVoteListener upVoteListener;
    private DeleteListener deleteListener;

    /**
     * isParent is true when the quoted parent comment is tapped and false for the comment body.
     */
    public interface ReplyListener {
        void onClick(int position, boolean isParent);
    }


    public interface UpVoteListener {
        void onUpVote(int position);
    }


    public interface  DeleteListener{
        void onDelete(int position);
    }

    /**
     * The unvoted icon depends on listStyle; the voted icon is loaded again on each bind.
     */
    private Drawable upVoteIcon;
    private int layoutRes;
    private int timeColor;

    /**
     * listStyle 1 selects the night resources, any other value the day ones.
     */
    public CommentAdapter(Context context, int listStyle, List<CommentResponse.CommentItem> comments) {
        this.context = context;
        if (listStyle == 1) {
            upVoteIcon = this.context.getResources().getDrawable(R.drawable.m131_comment_upvote_off_n);
            layoutRes = R.layout.m131_comment_item_layout_n;
            timeColor = context.getResources().getColor(R.color.tc_item_night);
        } else {
            upVoteIcon = this.context.getResources().getDrawable(R.drawable.m131_comment_upvote_off);
            layoutRes = R.layout.m131_comment_item_layout;
            timeColor = context.getResources().getColor(R.color.item_time_color);
        }
        this.comments = comments;
    }

    public void setReplyListener(ReplyListener replyListener) {
        this.replyListener = replyListener;
    }

    public void setUpVoteListener(UpVoteListener upVoteListener) {
        this.upVoteListener = upVoteListener;
    }


    public void setDeleteListener(DeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int itemViewType) {
        View v = LayoutInflater.from(context).inflate(layoutRes, parent, false);
        return new CommentViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CommentViewHolder viewHolder = (CommentViewHolder) holder;
        // The delete icon is shown only when the stored manager flag equals "1"; INVISIBLE keeps
        // its space so rows align either way.
        boolean is = UserPrefs.getManager(context).equals("1");
        if (is) {
            viewHolder.deleteView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.deleteView.setVisibility(View.INVISIBLE);
        }
        ImageLoader.loadRoundedImage(context, comments.get(position).getUser_img(), viewHolder.avatarView, R.drawable.m229user_default_img);
        viewHolder.nameView.setText(comments.get(position).getUsername());
        // The vote count is shown as the text the item holds.
        viewHolder.upVoteView.setText(comments.get(position).getAttitude_number());

        Drawable drawable;
        if (comments.get(position).isUpVoted()) {
            // An upvoted comment whose count is still "0" shows "1", so it never displays a zero
            // count.
            if (comments.get(position).getAttitude_number().equals("0")) {
                viewHolder.upVoteView.setText("1");
            }
            drawable = context.getResources().getDrawable(R.drawable.m131_comment_upvote_on);
            viewHolder.upVoteView.setTextColor(context.getResources().getColor(R.color.m000btn_bg));
        } else {
            drawable = upVoteIcon;
            viewHolder.upVoteView.setTextColor(timeColor);
        }
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        viewHolder.upVoteView.setCompoundDrawables(drawable, null, null, null);
        // The click reports the position captured at bind time.
        viewHolder.upVoteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upVoteListener.onUpVote(position);
            }
        });
        viewHolder.commentView.setText(comments.get(position).getComment());

        // getParent() must not be null; the quoted block is shown only when the parent has an id.
        if (comments.get(position).getParent().getId() != null) {
            viewHolder.parentLayout.setVisibility(View.VISIBLE);
            viewHolder.parentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    replyListener.onClick(position, true);
                }
            });

            // The quote reads as the parent's user name, a colon, then the parent's comment.
            viewHolder.parentCommentView.setText(comments.get(position).getParent().getUsername() + ":" +
                    comments.get(position).getParent().getComment());
        } else {
            // GONE removes the parent block from the layout, so rows without a parent take no
            // space for it.
            viewHolder.parentLayout.setVisibility(View.GONE);
        }
        viewHolder.timeView.setText(TimeUtils2.formatDateTime(comments.get(position).getCreate_time()));
        viewHolder.commentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replyListener.onClick(position, false);
            }
        });

        viewHolder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               deleteListener.onDelete(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        if (comments == null)
            return 0;
        return comments.size();
    }


    /**
     * Looks up each row view once when the holder is created, so binding does not search the
     * layout again.
     */
    public class CommentViewHolder extends RecyclerView.ViewHolder {
        ImageView avatarView;
        TextView nameView;
        TextView commentView;
        TextView parentCommentView;
        TextView timeView;
        public TextView upVoteView;
        LinearLayout parentLayout;
        LinearLayout commentLayout;
        ImageView  deleteView;

        public CommentViewHolder(View v) {
            super(v);
            avatarView = (ImageView) v.findViewById(R.id.img);
            nameView = (TextView) v.findViewById(R.id.name);
            commentView = (TextView) v.findViewById(R.id.comment);
            parentCommentView = (TextView) v.findViewById(R.id.parentComment);
            timeView = (TextView) v.findViewById(R.id.time);
            upVoteView = (TextView) v.findViewById(R.id.upVote);
            parentLayout = (LinearLayout) v.findViewById(R.id.parentLayout);
            commentLayout = (LinearLayout) v.findViewById(R.id.commentLayout);
            deleteView= (ImageView) v.findViewById(R.id.delete);
        }
    }
}
