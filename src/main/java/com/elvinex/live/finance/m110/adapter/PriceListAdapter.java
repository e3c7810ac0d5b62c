/*
 * Binds one page of a paged quote list. The adapter sees the whole list but shows only the rows of
 * its pageIndex, starting pageIndex times PAGE_SIZE into the list. Each row shows name, last price
 * and change rate, with price and rate tinted by the rate's colour code.
 */
package com.elvinex.live.finance.m110.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.m121.data.PriceData;

import java.util.List;

/**
 * One page of the floating window: the two quotes of page pageIndex, name, last price and change %,
 * red when up, green when down. A "change4udp" payload rebinds the row from the updated list.
 */
public class PriceListAdapter extends RecyclerView.Adapter<PriceListAdapter.Holder> {

    private static final int PAGE_SIZE = 2;

    private final Context context;
    private final int pageIndex;
    private final List<PriceData> prices;

    public PriceListAdapter(Context context, String selectedCode, int pageIndex, List<PriceData> prices) {
        this.context = context;
        this.pageIndex = pageIndex;
        this.prices = prices;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.m110_window_price_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // For page 1, row 1, this reads prices index 1 * 2 + 1 = 3.
        PriceData data = prices.get(pageIndex * PAGE_SIZE + position);
        // Code 0 picks red, 1 green and anything else grey; the name keeps the layout's own
        // colour.
        int color = ContextCompat.getColor(context, data.getUpdownrate_textcolor() == 0 ? R.color.item_tc_red
                : data.getUpdownrate_textcolor() == 1 ? R.color.item_tc_green : R.color.grey_600);
        holder.name.setText(data.getPrice_name());
        holder.price.setText(data.getPrice_last());
        holder.price.setTextColor(color);
        holder.rate.setText(data.getPrice_updownrate());
        holder.rate.setTextColor(color);
    }

    @Override
    public int getItemCount() {
        // Counts the rows left from this page's start, capped at two and floored at zero: with 5
        // quotes, page 2 shows min(2, 5 - 4) = 1 row and page 3 shows max(0, -1) = 0 rows.
        return Math.max(0, Math.min(PAGE_SIZE, prices.size() - pageIndex * PAGE_SIZE));
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name, price, rate;

        Holder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.window_item_name);
            price = (TextView) view.findViewById(R.id.window_item_price);
            rate = (TextView) view.findViewById(R.id.window_item_rate);
        }
    }
}
