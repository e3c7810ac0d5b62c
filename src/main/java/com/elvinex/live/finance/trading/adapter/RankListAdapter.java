/*
 * Shows a trader ranking in which each row has a rank badge, avatar, nickname, profit text, up to
 * three instrument codes and a follow toggle. Follow taps on the user-info area use two flags: the
 * adapter-wide updating flag and the item's focus-state-change flag. Together they block further
 * taps, show a progress bar, and pass position, trader id and pre-tap checked state to
 * ActionCallback. Only setUpdating(false) from the owner reopens taps. A tap on the row layout
 * opens TSingleRecordA for that trader.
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.util.ImageLoader;
import com.elvinex.live.finance.util.NavigationHelper;
import com.elvinex.live.finance.trading.callback.ActionCallback;
import com.elvinex.live.finance.trading.tactivitys.TSingleRecordA;
import com.elvinex.live.finance.trading.tdata.TRankListResponse;

import java.util.List;

public class RankListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<TRankListResponse.DataBean> ranks;
    private Context context;
    /**
     * Set by a follow tap and cleared only through setUpdating. While it is true, follow taps are
     * ignored.
     */
    private boolean updating;
    private ActionCallback followListener;
    private boolean lastFollowChecked;

    public RankListAdapter(Context context, List<TRankListResponse.DataBean> rankList, ActionCallback callback) {
        this.ranks = rankList;
        this.context = context;
        this.followListener = callback;
        this.updating = false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RankHolder(LayoutInflater.from(context).inflate(R.layout.t_rank_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        RankHolder holder1 = (RankHolder) holder;
        ImageLoader.loadImage(context, holder1.avatarImage, R.drawable.m151user_default_img, getRank(position).getHeadImg(), true);

        // The rank is position + 1, so positions 0 to 2 get a badge drawable and every later row
        // gets a number.
        if (position < 3) {
            // Resolves "trade_rank_list_1" to "trade_rank_list_3" by name in this app package.
            // getIdentifier returns 0 when no such drawable exists, and that case falls back to
            // trade_rank_list_1.
            int resId = context.getResources().getIdentifier("trade_rank_list_" + (position + 1), "drawable", "com.elvinex.live.finance");
            holder1.tagImage.setVisibility(View.VISIBLE);
            holder1.tagText.setVisibility(View.GONE);
            if (resId > 0) {
                holder1.tagImage.setImageResource(resId);
            } else {
                holder1.tagImage.setImageResource(R.drawable.trade_rank_list_1);
            }
        } else {
            holder1.tagImage.setVisibility(View.GONE);
            holder1.tagText.setVisibility(View.VISIBLE);
            // For example, position 3 shows "4".
            holder1.tagText.setText(String.valueOf(position + 1));

        }

        holder1.nameText.setText(getRank(position).getNickName());
        String income = getRank(position).getProfitLoss() + "";
        // 整数收益去掉结尾的 ".0"
        String lastIncome = income.substring(income.length() - 2, income.length());
        // String.replace removes every ".0" in the string. For example, "120.0" becomes "120",
        // while "12.5" is left alone because its last two characters are ".5".
        if (lastIncome.equals(".0")) {
            income = income.replace(".0", "");
        }
        holder1.profitText.setText("收益：" + income);
        // 最多显示三个品种代码
        String codes = getRank(position).getCodes();
        // Values with a comma, and the empty string, go through split. String.split drops trailing
        // empty parts, so "A,B," gives two codes and "" gives one empty code. A lone code without
        // a comma goes to the else branch.
        if (codes.contains(",") || codes.equals("")) {
            String[] splitCode = getRank(position).getCodes().split(",");

            if (splitCode.length == 1) {
                holder1.code1Text.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE keeps the space of unused code slots in the layout.
                holder1.code2Text.setVisibility(View.INVISIBLE);
                holder1.code3Text.setVisibility(View.INVISIBLE);
            } else if (splitCode.length == 2) {
                holder1.code1Text.setVisibility(View.VISIBLE);
                holder1.code2Text.setVisibility(View.VISIBLE);
                holder1.code3Text.setVisibility(View.INVISIBLE);
            } else if (splitCode.length >= 3) {
                holder1.code1Text.setVisibility(View.VISIBLE);
                holder1.code2Text.setVisibility(View.VISIBLE);
                holder1.code3Text.setVisibility(View.VISIBLE);
            }

            if (splitCode.length > 0 && splitCode[0] != null) holder1.code1Text.setText(splitCode[0]);
            if (splitCode.length > 1 && splitCode[1] != null) holder1.code2Text.setText(splitCode[1]);
            if (splitCode.length > 2 && splitCode[2] != null) holder1.code3Text.setText(splitCode[2]);
        } else {
            holder1.code1Text.setVisibility(View.VISIBLE);
            holder1.code2Text.setVisibility(View.INVISIBLE);
            holder1.code3Text.setVisibility(View.INVISIBLE);
            holder1.code1Text.setText(codes);
        }
        // Label and checked state mirror isFollow, and the progress bar mirrors the item's
        // focus-state-change flag.
        holder1.followCheck.setText(getRank(position).isFollow() ? R.string.user_follow_cancel : R.string.user_follow);
        holder1.followCheck.setChecked(getRank(position).isFollow());
        holder1.followProgress.setVisibility(getRank(position).isFocusStateChange() ? View.VISIBLE : View.GONE);
        holder1.userInfoLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Accepts the tap only when no request is pending, the captured position is in
                // range and the item is not already changing. It then records the pre-tap checked
                // state and passes it, with position and trader id, to the callback.
                if (!updating && isValidPosition(position) && !getRank(position).isFocusStateChange()) {
                    updating = true;
                    lastFollowChecked = ((RankHolder) holder).followCheck.isChecked();
                    getRank(position).setFocusStateChange(true);
                    ((RankHolder) holder).followProgress.setVisibility(View.VISIBLE);
                    if (followListener != null) {
                        followListener.onAction(position, getRank(position).getTraerId(), lastFollowChecked);
                    }
                }
            }
        });

        // The last row hides its bottom divider. The check runs at bind time, so a row keeps the
        // divider state it was bound with until it is rebound.
        if (position == ranks.size() - 1) {
            holder1.bottomDivider.setVisibility(View.GONE);
        } else {
            holder1.bottomDivider.setVisibility(View.VISIBLE);
        }

        holder1.rankLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the trader id and nickname to TSingleRecordA under "traderid" and
                // "tradername".
                Bundle bundle = new Bundle();
                bundle.putString("traderid", getRank(position).getTraerId());
                bundle.putString("tradername", getRank(position).getNickName());
                NavigationHelper.openActivity(context, bundle, TSingleRecordA.class);
            }
        });
    }

    public void setUpdating(boolean updating) {
        this.updating = updating;
    }

    public TRankListResponse.DataBean getRank(int position) {
        return ranks.get(position);
    }

    /**
     * Checks only the upper bound: it returns true when the list exists and has more than position
     * entries.
     */
    public boolean isValidPosition(int position) {
        return ranks != null && ranks.size() > position;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return ranks == null ? 0 : ranks.size();
    }

    /**
     * Holder for one ranking row. rankLayout and userInfoLayout are separate tap targets, one for
     * opening the record screen and one for following.
     */
    class RankHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        LinearLayout rankLayout;
        RelativeLayout userInfoLayout;
        TextView code1Text;
        TextView code2Text;
        TextView code3Text;
        TextView tagText;
        ImageView tagImage;
        TextView nameText;
        TextView profitText;
        ImageView avatarImage;
        CheckedTextView followCheck;
        ProgressBar followProgress;
        View bottomDivider;

        public RankHolder(View itemView) {
            super(itemView);
            rankLayout = (LinearLayout) itemView.findViewById(R.id.rank_list_layout);
            userInfoLayout = (RelativeLayout) itemView.findViewById(R.id.user_info);
            code1Text = (TextView) itemView.findViewById(R.id.code1);
            code2Text = (TextView) itemView.findViewById(R.id.code2);
            code3Text = (TextView) itemView.findViewById(R.id.code3);
            tagText = (TextView) itemView.findViewById(R.id.tagText);
            nameText = (TextView) itemView.findViewById(R.id.name);
            profitText = (TextView) itemView.findViewById(R.id.profit);
            tagImage = (ImageView) itemView.findViewById(R.id.tagImg);
            avatarImage = (ImageView) itemView.findViewById(R.id.avator);
            followCheck = (CheckedTextView) itemView.findViewById(R.id.follow_ctv);
            followProgress = (ProgressBar) itemView.findViewById(R.id.follow_pb);
            bottomDivider = itemView.findViewById(R.id.bottom);

        }

        @Override
        public void onClick(View v) {

        }
    }
}
