/*
 * Feeds a RecyclerView with investment order rows plus one trailing load-more footer. getItemCount
 * adds the footer, and getItemViewType marks the last position as type 0. That type picks the
 * footer layout in inflateViewHolder and the footer branch in bindItem. Every other position binds
 * one InvestOrderData, coloring the price, change and buy/sell fields by value.
 */
package com.elvinex.live.finance.m316.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.m316.data.InvestOrderData;
import com.elvinex.live.finance.m316.viewholder.InvestOrderViewHolder;

import java.util.ArrayList;

public class InvestOrderAdapter extends RecyclerView.Adapter {
    private Context context;
    private ArrayList<InvestOrderData> items;
    /**
     * Footer text. When it equals the all-loaded text, the footer shows no spinner and cannot be
     * clicked. This class never assigns it another value.
     */
    private String emptyText = "已全部加载完！";
    /**
     * Indexed directly by view type: 0 is the footer layout and 1 is the order row. The type
     * values must stay 0 and 1 to fit this array.
     */
    private int[] layoutIds = {R.layout.m000load_footer_view, R.layout.m316invest_order_item};

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int pos) {
        InvestOrderViewHolder holder = (InvestOrderViewHolder) viewHolder;
        bindItem(holder, pos);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        InvestOrderViewHolder holder = inflateViewHolder(parent, viewType);
        return holder;
    }

    public InvestOrderAdapter(Context context, ArrayList<InvestOrderData> items) {
        this.context = context;
        this.items = items;
        // Runs during construction, before the adapter is attached, so it triggers no redraw on
        // its own.
        notifyDataSetChanged();
    }

    public InvestOrderViewHolder inflateViewHolder(final ViewGroup parent, final int viewType) {
        // One holder class serves both layouts, and viewType is passed along so the holder knows
        // which views to look up.
        return new InvestOrderViewHolder(LayoutInflater.from(context).inflate(layoutIds[viewType], parent, false), viewType);
    }

    @Override
    public int getItemViewType(int position) {
        // The last row is the load footer
        if (position == getItemCount() - 1) {
            return 0;
        }
        return 1;
    }

    /**
     * Footer rows, type 0, only touch the spinner and the text. Data rows read getItem(position),
     * which is valid because the footer index equals items.size() and never reaches this branch.
     */
    public void bindItem(InvestOrderViewHolder holder, int position) {
        if (getItemViewType(position) == 0) {
            // With the all-loaded text the footer is blank and inert. Any other text shows the
            // spinner and makes the row clickable, with a null or empty text cleared to "".
            if ("已全部加载完！".equals(emptyText)) {
                holder.newsMorePb.setVisibility(View.GONE);
                holder.itemView.setClickable(false);
                holder.newsMore.setText("");
            } else {
                holder.newsMorePb.setVisibility(View.VISIBLE);
                holder.itemView.setClickable(true);
                if (TextUtils.isEmpty(emptyText)) {
                    holder.newsMore.setText("");
                } else {
                    holder.newsMore.setText(emptyText);
                }
            }
        } else {
            holder.bankName.setText(getItem(position).bankname);
            holder.codeName.setText(getItem(position).codename);
            holder.openPrice.setText(getItem(position).openprice);
            // An empty price shows the default2 placeholder in grey instead of a number.
            if (TextUtils.isEmpty(getItem(position).price)) {
                holder.price.setText(context.getString(R.string.default2));
                holder.price.setTextColor(context.getResources().getColor(R.color.grey_graph));
            } else {
                holder.price.setText(getItem(position).price);
                // A positive priceColor is used as a color resource id. Zero or negative falls
                // back to grey.
                if (getItem(position).priceColor > 0) {
                    holder.price.setTextColor(context.getResources().getColor(getItem(position).priceColor));
                } else {
                    holder.price.setTextColor(context.getResources().getColor(R.color.grey_graph));
                }
            }
            // An empty change shows the placeholder but keeps whatever text color the recycled
            // holder had. A non-empty change is colored by the sign of priceFloatD: red above 0,
            // green below, grey at 0. For example, -0.5 gives green.
            if (TextUtils.isEmpty(getItem(position).priceFloat)) {
                holder.priceFloat.setText(context.getString(R.string.default2));
            } else {
                holder.priceFloat.setText(getItem(position).priceFloat);
                if (getItem(position).priceFloatD > 0) {
                    holder.priceFloat.setTextColor(context.getResources().getColor(R.color.red_graph));
                } else if (getItem(position).priceFloatD < 0) {
                    holder.priceFloat.setTextColor(context.getResources().getColor(R.color.green_graph));
                } else {
                    holder.priceFloat.setTextColor(context.getResources().getColor(R.color.grey_graph));
                }
            }
            holder.buySell.setText(getItem(position).buysell);
            // Only the exact "卖" (sell) value gets the green outline and text. Any other value,
            // null included, gets the red style.
            if (TextUtils.equals("卖", getItem(position).buysell)) {
                holder.buySell.setBackgroundResource(R.drawable.m000bg_line_green_round);
                holder.buySell.setTextColor(context.getResources().getColor(R.color.green_graph));
            } else {
                holder.buySell.setBackgroundResource(R.drawable.m000bg_line_red_round);
                holder.buySell.setTextColor(context.getResources().getColor(R.color.red_graph));
            }
            holder.baseTech.setText(getItem(position).basetech);
            holder.term.setText(getItem(position).term);
            holder.takeProfit.setText(getItem(position).takeprofit);
            holder.stopLoss.setText(getItem(position).stoploss);
        }
    }

    public InvestOrderData getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives 0 rows, with no footer either. Three orders give 4 rows, with
        // the footer at position 3.
        return items == null || items.size() == 0 ? 0 : items.size() + 1;
    }
}
