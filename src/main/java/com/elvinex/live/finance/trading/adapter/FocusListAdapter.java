/*
 * Lists followed traders with avatar, nickname and a follow toggle, and opens a trader's record
 * screen on a row tap. A follow tap does not change the follow state itself. It marks the item as
 * changing, shows a progress bar and hands the position, trader id and pre-tap checked state to
 * ActionCallback. Two flags gate these taps: the adapter-wide focusUpdating and each item's
 * focus-state-change flag. The adapter sets both and never clears either, so the owner must call
 * setFocusUpdating(false) and reset the item flag before another follow tap is accepted.
 */
package com.elvinex.live.finance.trading.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.util.ImageLoader;
import com.elvinex.live.finance.util.NavigationHelper;
import com.elvinex.live.finance.trading.callback.ActionCallback;
import com.elvinex.live.finance.trading.tactivitys.TSingleRecordA;
import com.elvinex.live.finance.trading.tdata.TFocusListData;

import java.util.List;

public class FocusListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<TFocusListData> traders;
    /**
     * True while a follow request is pending. While it is set, every follow tap is ignored.
     */
    private boolean focusUpdating;
    private Context context;
    private ActionCallback followListener;
    /**
     * The toggle's checked state just before the latest follow tap, which is sent to the callback.
     * True means the trader was followed when tapped.
     */
    private boolean lastFollowState;

    public FocusListAdapter(Context context, List<TFocusListData> traders, ActionCallback callback) {
        this.traders = traders;
        this.context = context;
        this.followListener = callback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FocusHolder(LayoutInflater.from(context).inflate(R.layout.t_focus_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        FocusHolder holder1 = (FocusHolder) holder;
        ImageLoader.loadImage(context, holder1.avatarImage, R.drawable.m151user_default_img, getTrader(position).headimg, true);
        holder1.nameText.setText(getTrader(position).nickname);
        // Label and checked state both come from isFollow, so a followed trader shows the
        // cancel-follow text with the box checked.
        holder1.followCheckBox.setText(getTrader(position).isFollow() ? R.string.user_follow_cancel : R.string.user_follow);
        holder1.followCheckBox.setChecked(getTrader(position).isFollow());
        // The progress bar follows the item's flag rather than the adapter flag, so a row rebound
        // mid-request still shows it.
        holder1.followProgress.setVisibility(getTrader(position).isFocusStateChange() ? View.VISIBLE : View.GONE);
        holder1.followLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Accepts the tap only when no request is pending, the captured position still
                // exists and the item is not already changing. A quick second tap is therefore
                // dropped and only one request goes out.
                if (!focusUpdating && isValidPosition(position) && !getTrader(position).isFocusStateChange()) {
                    focusUpdating = true;
                    lastFollowState = ((FocusHolder) holder).followCheckBox.isChecked();
                    getTrader(position).setFocusStateChange(true);
                    ((FocusHolder) holder).followProgress.setVisibility(View.VISIBLE);
                    if (followListener != null) {
                        followListener.onAction(position, traders.get(position).traderid, lastFollowState);
                    }
                }
            }
        });

        holder1.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens TSingleRecordA with the trader id and nickname under the keys "traderid"
                // and "tradername".
                Bundle bundle = new Bundle();
                bundle.putString("traderid", traders.get(position).traderid);
                bundle.putString("tradername", traders.get(position).nickname);
                NavigationHelper.openActivity(context, bundle, TSingleRecordA.class);
            }
        });
    }

    public void setFocusUpdating(boolean focusUpdating) {
        this.focusUpdating = focusUpdating;
    }

    /**
     * Checks only the upper bound: it returns true when the list exists and has more than position
     * entries.
     */
    public boolean isValidPosition(int position) {
        return traders != null && traders.size() > position;
    }

    public TFocusListData getTrader(int position) {
        return traders.get(position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return traders == null ? 0 : traders.size();
    }

    class FocusHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView nameText;
        ImageView avatarImage;
        RelativeLayout followLayout;
        CheckedTextView followCheckBox;
        ProgressBar followProgress;

        @Override
        public void onClick(View v) {

        }

        public FocusHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.name);
            avatarImage = (ImageView) itemView.findViewById(R.id.avator);
            followLayout = (RelativeLayout) itemView.findViewById(R.id.follow_ll);
            followCheckBox = (CheckedTextView) itemView.findViewById(R.id.follow_ctv);
            followProgress = (ProgressBar) itemView.findViewById(R.id.follow_pb);
        }

    }
}
