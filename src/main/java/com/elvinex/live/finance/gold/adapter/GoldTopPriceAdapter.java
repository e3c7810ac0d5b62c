/*
 * Shows one row per GoldTopPriceObj from the given list, inflated from m227_gold_top_price_item.
 * It has no listeners and only reads the beans' NAME, PRICE and CREATETIME. The list is held by
 * reference, so the caller changes it and notifies the adapter to refresh.
 */
package com.elvinex.live.finance.gold.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.m227.data.GoldTopPriceObj;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Rows of GoldShopTopDetailA: shop, price and the time it was quoted.
 */
public class GoldTopPriceAdapter extends RecyclerView.Adapter<GoldTopPriceAdapter.ViewHolder> {

    private final Context context;
    private final List<GoldTopPriceObj> prices;

    public GoldTopPriceAdapter(Context context, List<GoldTopPriceObj> prices) {
        this.context = context;
        this.prices = prices;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.m227_gold_top_price_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        GoldTopPriceObj price = prices.get(position);
        holder.name.setText(price.getNAME());
        // Formats with exactly two decimals and no thousands separator, e.g. 1234.5 becomes
        // "1234.50" and 7 becomes "7.00".
        holder.price.setText(new DecimalFormat("0.00").format(price.getPRICE()));
        // The creation time is shown as given, without reformatting.
        holder.time.setText(price.getCREATETIME());
    }

    @Override
    public int getItemCount() {
        return prices.size();
    }

    /**
     * Static, so holders keep no reference to the adapter.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView price;
        final TextView time;

        ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            price = (TextView) itemView.findViewById(R.id.tv_price);
            time = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }
}
