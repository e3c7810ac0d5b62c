/*
 * Shows a list of trade operations, one row per DataBean, with the trader's avatar and name, the
 * instrument code, direction, units, prices and profit. Each row is marked as opening or closing
 * depending on whether its close price is 0. Prices are formatted with a DecimalFormat looked up
 * per instrument code from TradeConfigManager. Unless hideFollow is set, tapping the user area
 * asks the ActionCallback to follow or unfollow that trader, and tapping the row opens
 * TSingleRecordA for that trader. Only one follow request runs at a time: a tap sets the shared
 * clicking flag and the item's focus-state flag, and the host must call setClicking(false) to
 * allow further taps, since this adapter never clears either flag.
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
import com.elvinex.live.finance.trading.tdata.TTradeOperateResponse;
import com.elvinex.live.finance.trading.util.TradeConfigManager;

import java.text.DecimalFormat;
import java.util.List;

public class TradeOperateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds the caller's list reference, not a copy, and getItemCount reads its size directly, so
     * it must not be null.
     */
    private List<TTradeOperateResponse.DataBean> items;
    private Context context;
    /**
     * Fixed at construction; when true, rows get neither the follow toggle nor any click listener.
     */
    private boolean hideFollow = false;
    /**
     * Set by a follow tap and cleared only through setClicking; while true, follow taps in every
     * row are ignored.
     */
    private boolean clicking;
    private ActionCallback listener;
    /**
     * Checked state of the follow toggle at the moment of the last accepted tap, passed to the
     * callback; true means the row showed the trader as already followed.
     */
    private boolean pendingFollow;

    public TradeOperateAdapter(Context context, List<TTradeOperateResponse.DataBean> items, boolean hideFollow, ActionCallback mlistener) {
        this.items = items;
        this.context = context;
        this.hideFollow = hideFollow;
        listener = mlistener;
        clicking = false;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.t_trade_operate_item, parent, false);
        return new TradeOperateViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final TradeOperateViewHolder viewHolder = (TradeOperateViewHolder) holder;

        ImageLoader.loadImage(context, viewHolder.avatarView, R.drawable.m151user_default_img, getItem(position).getHEADIMG(), true);

        viewHolder.nameView.setText(getItem(position).getNICKNAME());
        // A close price of exactly 0 marks a trade still open and labels it as opening; any other
        // value labels it as closing. The same test picks the price layout further down.
        viewHolder.typeView.setText(getItem(position).getCLOSEPRICE() == 0 ? "开仓" : "平仓");
        viewHolder.codeView.setText(getItem(position).getCODE());
        // BUYSELL 0 is buy; every other value is sell, which also decides the colours below.
        viewHolder.directionView.setText(getItem(position).getBUYSELL() == 0 ? "买" : "卖");

        String units = getItem(position).getUNITS() + "";

        // Trims a trailing ".0" from the units text, so 3.0 becomes "3.0" and then "3", while 2.5
        // stays "2.5".
        if (units.substring((units.length() - 2), (units.length())).equals(".0")) {
            units = units.replace(".0", "");
        }
        viewHolder.countView.setText(units);

        // Looked up by instrument code, so each instrument's prices get their own number of
        // decimals.
        DecimalFormat format = TradeConfigManager.getInstance().getDecimalFormat(context, getItem(position).getCODE());

        if (getItem(position).getBUYSELL() == 0) {
            viewHolder.directionView.setTextColor(context.getResources().getColor(R.color.trade_buy));
            viewHolder.countView.setTextColor(context.getResources().getColor(R.color.trade_buy));

        } else {
            viewHolder.directionView.setTextColor(context.getResources().getColor(R.color.trade_sell));
            viewHolder.countView.setTextColor(context.getResources().getColor(R.color.trade_sell));
        }

        // Only a strictly positive profit gets the buy colour; zero and losses both get the sell
        // colour.
        if (getItem(position).getPROFITLOSS() > 0) {
            viewHolder.profitView.setTextColor(context.getResources().getColor(R.color.trade_buy));
        } else {
            viewHolder.profitView.setTextColor(context.getResources().getColor(R.color.trade_sell));
        }

        // Open trades show only the open price and hide profit, open time and close details.
        // Closed trades show "open —> close" plus the close time.
        if (getItem(position).getCLOSEPRICE() == 0) {
            viewHolder.profitView.setVisibility(View.GONE);
            viewHolder.openTimeView.setVisibility(View.GONE);
            viewHolder.closeLayout.setVisibility(View.GONE);
            viewHolder.priceView.setText(format.format(getItem(position).getOPENPRICE()) + "");

        } else {
            viewHolder.profitView.setVisibility(View.VISIBLE);
            viewHolder.openTimeView.setVisibility(View.VISIBLE);
            viewHolder.closeLayout.setVisibility(View.VISIBLE);
            viewHolder.priceView.setText(format.format(getItem(position).getOPENPRICE()) + " —> " + format.format(getItem(position).getCLOSEPRICE()));
            viewHolder.closeTimeView.setText(getItem(position).getCLOSETIME());
        }


        viewHolder.profitView.setText(getItem(position).getPROFITLOSS() + "");

        viewHolder.timeView.setText(getItem(position).getOPENTIME());

        // Only the last row hides its divider. The else branch is needed because a recycled holder
        // may still carry the hidden state from an earlier last row.
        if (position == items.size() - 1) {
            viewHolder.bottomDivider.setVisibility(View.GONE);
        } else {
            viewHolder.bottomDivider.setVisibility(View.VISIBLE);
        }

        if (hideFollow) {
            viewHolder.followCheck.setVisibility(View.GONE);
            viewHolder.followProgress.setVisibility(View.GONE);
        } else {
            // Text, check state and spinner all come from the item, so after a rebind the row
            // still shows the spinner while its focusStateChange flag is set.
            viewHolder.followCheck.setText(getItem(position).isFollow() ? R.string.user_follow_cancel : R.string.user_follow);

            viewHolder.followCheck.setChecked(getItem(position).isFollow());

            viewHolder.followProgress.setVisibility(getItem(position).isFocusStateChange() ? View.VISIBLE : View.GONE);

            // position is captured at bind time. The guards drop a tap while any request is
            // running, when the list has shrunk past this index, or when this row's own request is
            // still pending.
            viewHolder.userInfoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (clicking) return;
                    if (!hasItem(position)) return;
                    if (getItem(position).isFocusStateChange()) return;
                    clicking = true;
                    pendingFollow = viewHolder.followCheck.isChecked();
                    // Marking the item rather than only the view keeps the spinner visible if the
                    // row is rebound before the host answers.
                    getItem(position).setFocusStateChange(true);
                    viewHolder.followProgress.setVisibility(View.VISIBLE);
                    if (listener != null) {
                        listener.onAction(position, getItem(position).getTRADERID(), pendingFollow);
                    }
                }
            });

            // Unlike the follow tap, this has no guards and reads the item at the bound position
            // directly. The trader id and nickname are passed under the keys "traderid" and
            // "tradername".
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("traderid", getItem(position).getTRADERID());
                    bundle.putString("tradername", getItem(position).getNICKNAME());
                    NavigationHelper.openActivity(context, bundle, TSingleRecordA.class);
                }
            });
        }
    }


    /**
     * The host's way to end a follow request; until it passes false, all follow taps are dropped.
     */
    public void setClicking(boolean clicking) {
        this.clicking = clicking;
    }

    public TTradeOperateResponse.DataBean getItem(int position) {
        return items.get(position);
    }

    /**
     * True when the list exists and has an element at position; it expects position to be
     * non-negative.
     */
    public boolean hasItem(int position) {
        return items != null && items.size() > position;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up each row view once when the row is inflated, so binding does not search the view
     * tree again.
     */
    class TradeOperateViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout userInfoLayout;
        TextView nameView;
        TextView typeView;
        TextView codeView;
        TextView directionView;
        TextView countView;
        TextView profitView;
        TextView priceView;
        TextView timeView;
        TextView openTimeView;
        LinearLayout closeLayout;
        TextView closeTimeView;
        ImageView avatarView;
        CheckedTextView followCheck;
        ProgressBar followProgress;
        View bottomDivider;

        public TradeOperateViewHolder(View itemView) {
            super(itemView);
            userInfoLayout = (RelativeLayout) itemView.findViewById(R.id.user_info);
            nameView = (TextView) itemView.findViewById(R.id.name);
            typeView = (TextView) itemView.findViewById(R.id.type);
            codeView = (TextView) itemView.findViewById(R.id.code);
            directionView = (TextView) itemView.findViewById(R.id.direction);
            countView = (TextView) itemView.findViewById(R.id.count);
            profitView = (TextView) itemView.findViewById(R.id.profit);
            priceView = (TextView) itemView.findViewById(R.id.price);
            timeView = (TextView) itemView.findViewById(R.id.time);
            openTimeView = (TextView) itemView.findViewById(R.id.time_open);
            closeLayout = (LinearLayout) itemView.findViewById(R.id.close_ll);
            closeTimeView = (TextView) itemView.findViewById(R.id.closeTime);
            avatarView = (ImageView) itemView.findViewById(R.id.avator);
            followCheck = (CheckedTextView) itemView.findViewById(R.id.follow_ctv);
            followProgress = (ProgressBar) itemView.findViewById(R.id.follow_pb);
            bottomDivider = itemView.findViewById(R.id.bottom);
        }
    }
}
