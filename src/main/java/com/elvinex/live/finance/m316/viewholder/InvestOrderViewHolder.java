/*
 * Looks up a row's child views once, when the holder is created, so binding a row needs no further
 * searches. The view type decides which set of fields is filled, and the other set stays null.
 * Code that binds a row must therefore check the view type before using a field.
 */
package com.elvinex.live.finance.m316.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elvinex.live.finance.R;

/**
 * Holds either the load footer (view type 0) or an order row (view type 1) of InvestOrderAdapter.
 */
public class InvestOrderViewHolder extends RecyclerView.ViewHolder {
    public TextView newsMore;
    public ProgressBar newsMorePb;
    public TextView bankName, codeName, openPrice, price, priceFloat, buySell, baseTech, term,
            takeProfit, stopLoss;

    public InvestOrderViewHolder(View itemView, int viewType) {
        super(itemView);
        // Any view type other than 0 is treated as an order row.
        if (viewType == 0) {
            newsMore = (TextView) itemView.findViewById(R.id.newsmore);
            newsMorePb = (ProgressBar) itemView.findViewById(R.id.newsmore_pb);
        } else {
            bankName = (TextView) itemView.findViewById(R.id.order_bank);
            codeName = (TextView) itemView.findViewById(R.id.order_code);
            openPrice = (TextView) itemView.findViewById(R.id.order_open);
            price = (TextView) itemView.findViewById(R.id.order_price);
            priceFloat = (TextView) itemView.findViewById(R.id.order_float);
            buySell = (TextView) itemView.findViewById(R.id.order_buysell);
            baseTech = (TextView) itemView.findViewById(R.id.order_basetech);
            term = (TextView) itemView.findViewById(R.id.order_term);
            takeProfit = (TextView) itemView.findViewById(R.id.order_tp);
            stopLoss = (TextView) itemView.findViewById(R.id.order_sl);
        }
    }
}
