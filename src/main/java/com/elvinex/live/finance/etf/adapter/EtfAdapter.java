/*
 * Shows a list of EtfData rows with date, quantity and change, plus one footer row after the last
 * item. getItemCount adds one for the footer when the list is non-empty, and getItemViewType
 * returns 0 for that last position and 1 for the others. Those view types index layoutIds and tell
 * EtfViewHolder which child views to look up. Each row's change is computed on its first bind from
 * the next item's quantity, and the formatted strings are written back into the EtfData so later
 * binds reuse them.
 */
package com.elvinex.live.finance.etf.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.format.NumberFormats;
import com.elvinex.live.finance.etf.holder.EtfViewHolder;
import com.elvinex.live.finance.util.TimeUtils2;
import com.elvinex.live.finance.m312.data.EtfData;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * Adapter数据与视图分离
 */

public class EtfAdapter extends RecyclerView.Adapter<EtfViewHolder> {
    private Context context;
    private ArrayList<EtfData> items;
    /**
     * bindHolder compares against this exact string: equal hides the footer progress and makes the
     * footer unclickable, anything else shows progress and this text.
     */
    private String footerText = "已全部加载完！";
    private double lastFluctuation;
    /**
     * Indexed by view type: 0 is the footer layout, 1 is the data row layout.
     */
    private int[] layoutIds = new int[]{
            R.layout.m000load_footer_view,
            R.layout.m312etf_item,
    };

    public EtfAdapter(Context context, ArrayList<EtfData> items) {
        this.context = context;
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public EtfViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public EtfViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return new EtfViewHolder(LayoutInflater.from(context).inflate(layoutIds[viewType], parent, false), viewType);
    }


    @Override
    public void onBindViewHolder(EtfViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    @Override
    public int getItemViewType(int position) {
        // With n items the footer sits at position n, one past the last EtfData.
        if (position == getItemCount() - 1)
            return 0;
        else
            return 1;
    }

    public void bindHolder(EtfViewHolder holder, int position) {
        if (getItemViewType(position) == 0) {
            if ("已全部加载完！".equals(footerText)) {
                holder.moreProgress.setVisibility(View.GONE);
                holder.itemView.setClickable(false);
                holder.moreText.setText("");
            } else {
                holder.moreProgress.setVisibility(View.VISIBLE);
                holder.itemView.setClickable(true);
                if (TextUtils.isEmpty(footerText)) {
                    holder.moreText.setText("");
                } else {
                    holder.moreText.setText(footerText);
                }
            }

        } else {
            holder.timeText.setText(formatPublishDate(position));
            holder.fluctuateText.setText(computeFluctuate(position));
            holder.quantityText.setText(getItem(position).quantity);
            // Positive change is drawn red, negative green, zero in the neutral item colour.
            if (getItem(position).fluctuateD > 0)
                holder.fluctuateText.setTextColor(context.getResources().getColor(R.color.item_tc_red));
            else if (getItem(position).fluctuateD < 0)
                holder.fluctuateText.setTextColor(context.getResources().getColor(R.color.item_tc_green));
            else
                holder.fluctuateText.setTextColor(context.getResources().getColor(R.color.item_tc));

        }
    }

    public String formatPublishDate(int position) {
        // publish_date must hold a whole number, or Long.parseLong throws NumberFormatException.
        return TimeUtils2.formatDate("yyyy/MM/dd", Long.parseLong(getItem(position).publish_date));
    }

    public String getQuantity(int position) {
        return getItem(position).quantity;
    }

    public String computeFluctuate(int position) {
        // The last data item has no following item to compare with, so its change is fixed at 0
        // and only its quantity is reformatted, which happens on every bind.
        if (position == items.size() - 1) {
            getItem(position).fluctuate = "0";
            getItem(position).fluctuateD = 0;
            getItem(position).quantity = NumberFormats.twoDecimalFormat.format(new BigDecimal(getQuantity(position)));
            return getItem(position).fluctuate;
        }
        // An empty fluctuate marks an item not yet computed; for example quantity 120.5 against a
        // next quantity of 100 gives a change of 20.5, stored both as fluctuateD and as formatted
        // text.
        if (TextUtils.isEmpty(getItem(position).fluctuate)) {
            BigDecimal cd = new BigDecimal(getQuantity(position));
            BigDecimal df = cd.subtract(new BigDecimal(getQuantity(position + 1)));
            getItem(position).quantity = NumberFormats.twoDecimalFormat.format(cd);
            lastFluctuation = Double.parseDouble(df.toString());
            getItem(position).fluctuateD = lastFluctuation;
            getItem(position).fluctuate = NumberFormats.twoDecimalFormat.format(lastFluctuation);

        }
        return getItem(position).fluctuate;
    }


    @Override
    public int getItemCount() {
        // A null or empty list yields 0, so no footer is shown without data.
        return (items == null || items.size() == 0) ? 0 : items.size() + 1;
    }

    public EtfData getItem(int position) {
        return items.get(position);
    }


}
