/*
 * Shows quotes in a RecyclerView, one row per PriceData, with buy and sell prices formatted per
 * instrument code and coloured by the sign of the up/down rate. A single flag, detailedMode, picks
 * the layout for every row, and the detailed layout adds quote time and high/low prices to the
 * simple fields. A full bind fills name, code, prices and colours and wires the row tap to
 * ItemClickListener. A bind with payloads rewrites only the price fields and colours, and keeps
 * the name, code and click handler from the earlier full bind.
 */
package com.elvinex.live.finance.trading.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.util.TimeUtils2;
import com.elvinex.live.finance.m121.data.PriceData;
import com.elvinex.live.finance.trading.session.PriceFormat;
import com.elvinex.live.finance.trading.util.TradeConfigManager;

import java.text.DecimalFormat;
import java.util.List;

public class BuySellAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Read by getItemViewType for every position, so all rows share one layout. It starts true, so
     * rows are detailed until setDetailedMode(false) is called and the rows are rebound.
     */
    private boolean detailedMode;
    private Context context;
    private List<PriceData> prices;
    /**
     * Colour resources indexed by the sign of the up/down rate: 0 for a positive rate, 1 for a
     * negative one and 2 for zero or a missing rate. Both bind methods rely on this order.
     */
    private int[] colorIds;
    /**
     * Receives the row position on a tap. It is set only through setOnItemClickListener, and rows
     * are wired to it only in the full bind.
     */
    private ItemClickListener itemClickListener;

    public BuySellAdapter(List<PriceData> prices, Context context) {
        this.detailedMode = true;
        this.prices = prices;
        this.context = context;
        this.colorIds = new int[] {R.color.red_graph, R.color.green_graph, R.color.item_title_color2};
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public boolean isDetailedMode() {
        return detailedMode;
    }

    public void setDetailedMode(boolean detailedMode) {
        this.detailedMode = detailedMode;
    }

    /**
     * Returns the type from the adapter-wide flag and ignores position, so a list never mixes the
     * two layouts.
     */
    @Override
    public int getItemViewType(int position) {
        if (isDetailedMode()) {
            return VIEW_TYPE_DETAIL;
        } else {
            return VIEW_TYPE_SIMPLE;
        }
    }

    /**
     * Inflates the detailed or simple row layout. Only the two types produced by getItemViewType
     * are handled, and any other value yields null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case VIEW_TYPE_SIMPLE:
                holder = new SimplePriceHolder(LayoutInflater.from(context).inflate(R.layout.t_buy_sell_list_item_simple, parent, false));
                break;
            case VIEW_TYPE_DETAIL:
                holder = new DetailedPriceHolder(LayoutInflater.from(context).inflate(R.layout.t_buy_sell_list_item, parent, false));
                break;
        }
        return holder;
    }

    /**
     * Partial bind. With no payloads it falls back to the full bind. Otherwise it rewrites only
     * buy/sell, time, high/low and colours, so an in-place price refresh does not reset name, code
     * or the click listener.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position, List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            String priceExCode = prices.get(position).getPriceExCodeT();
            // The number format is chosen per instrument code. For example, if the code's format
            // keeps two decimals, a stored buy price of "1234.5" is parsed with Float.parseFloat
            // and shown as "1234.50".
            DecimalFormat floatShow = TradeConfigManager.getInstance().getDecimalFormat(context, priceExCode);

            String price_buy = prices.get(position).getPriceTTJbuy();
            String price_sell = prices.get(position).getPriceTTJsell();

            String buy = String.valueOf(floatShow.format(Float.parseFloat(price_buy)));
            String sell = String.valueOf(floatShow.format(Float.parseFloat(price_sell)));
            // This cast works for both layouts because DetailedPriceHolder extends
            // SimplePriceHolder and carries the shared price fields.
            SimplePriceHolder holder1 = (SimplePriceHolder) holder;
            int itemViewType = getItemViewType(position);
            switch (itemViewType) {
                // There is no break in this case. After setting its extra fields it falls through
                // into VIEW_TYPE_SIMPLE for the shared buy/sell text and colours.
                case VIEW_TYPE_DETAIL:
                    DetailedPriceHolder holder2 = (DetailedPriceHolder) holder;
                    String price_quotetime = prices.get(position).getPrice_quotetime();
                    // A quote time without a space is first reformatted through TimeUtils2. The
                    // text from the first space onward is then shown, so a value like "<day>
                    // 10:15:30" displays as " 10:15:30", keeping the leading space.
                    if (!price_quotetime.contains(" ")) {
                        price_quotetime = String.valueOf(TimeUtils2.formatQuoteTime(price_quotetime));
                    }
                    holder2.timeText.setText(price_quotetime.substring(price_quotetime.indexOf(" "), price_quotetime.length()));
                    holder2.highPriceText.setText(String.valueOf(floatShow.format(Float.parseFloat(prices.get(position).getPrice_high()))));
                    holder2.lowPriceText.setText(String.valueOf(floatShow.format(Float.parseFloat(prices.get(position).getPrice_low()))));

                case VIEW_TYPE_SIMPLE:
                    // Only detailed rows pass the price through PriceFormat.toSpannableBigLast,
                    // while simple rows show the plain formatted string.
                    if (itemViewType == VIEW_TYPE_DETAIL) {
                        holder1.priceBuy.setText(PriceFormat.toSpannableBigLast(buy));
                        holder1.priceSell.setText(PriceFormat.toSpannableBigLast(sell));
                    } else {
                        holder1.priceBuy.setText(buy);
                        holder1.priceSell.setText(sell);
                    }
                    // A missing rate counts as 0, so the row falls to the neutral colour at index
                    // 2.
                    Double price_updownrate = 0.0;
                    if (prices.get(position).getPrice_updownrate() != null) {
                        price_updownrate = Double.parseDouble(prices.get(position).getPrice_updownrate());
                    }

                    if (price_updownrate > 0) {
                        holder1.priceSell.setTextColor(context.getResources().getColor(colorIds[0]));
                        holder1.priceBuy.setTextColor(context.getResources().getColor(colorIds[0]));
                    } else if (price_updownrate < 0) {
                        holder1.priceSell.setTextColor(context.getResources().getColor(colorIds[1]));
                        holder1.priceBuy.setTextColor(context.getResources().getColor(colorIds[1]));
                    } else {
                        holder1.priceSell.setTextColor(context.getResources().getColor(colorIds[2]));
                        holder1.priceBuy.setTextColor(context.getResources().getColor(colorIds[2]));
                    }
                    break;
            }
        }
    }

    /**
     * Full bind. It fills every field for the row's layout, including the name looked up from the
     * instrument code, and attaches the click handler. The payload variant above repeats the price
     * part of this logic, so changes to formatting or colouring belong in both methods.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        String priceExCode = prices.get(position).getPriceExCodeT();
        String name = TradeConfigManager.getInstance().getFullName(context, priceExCode);
        DecimalFormat floatShow = TradeConfigManager.getInstance().getDecimalFormat(context, priceExCode);

        String price_buy = prices.get(position).getPriceTTJbuy();
        String price_sell = prices.get(position).getPriceTTJsell();
        String buy = String.valueOf(floatShow.format(Float.parseFloat(price_buy)));
        String sell = String.valueOf(floatShow.format(Float.parseFloat(price_sell)));
        SimplePriceHolder holder1 = (SimplePriceHolder) holder;
        int itemViewType = getItemViewType(position);
        switch (itemViewType) {
            // Falls through into VIEW_TYPE_SIMPLE after setting time and high/low, as in the
            // payload bind.
            case VIEW_TYPE_DETAIL:
                DetailedPriceHolder holder2 = (DetailedPriceHolder) holder;
                String price_quotetime = prices.get(position).getPrice_quotetime();
                if (!price_quotetime.contains(" ")) {
                    price_quotetime = String.valueOf(TimeUtils2.formatQuoteTime(price_quotetime));
                }
                holder2.timeText.setText(price_quotetime.substring(price_quotetime.indexOf(" "), price_quotetime.length()));
                holder2.highPriceText.setText(String.valueOf(floatShow.format(Float.parseFloat(prices.get(position).getPrice_high()))));
                holder2.lowPriceText.setText(String.valueOf(floatShow.format(Float.parseFloat(prices.get(position).getPrice_low()))));

            case VIEW_TYPE_SIMPLE:
                // Name and code are written only here, so a payload refresh leaves them as last
                // fully bound.
                holder1.priceName.setText(name);
                holder1.priceCode.setText(priceExCode);
                if (itemViewType == VIEW_TYPE_DETAIL) {
                    holder1.priceBuy.setText(PriceFormat.toSpannableBigLast(buy));
                    holder1.priceSell.setText(PriceFormat.toSpannableBigLast(sell));
                } else {
                    holder1.priceBuy.setText(buy);
                    holder1.priceSell.setText(sell);
                }

                Double price_updownrate = 0.0;
                if (prices.get(position).getPrice_updownrate() != null)
                    price_updownrate = Double.parseDouble(prices.get(position).getPrice_updownrate());
                if (price_updownrate > 0)//红涨
                {
                    holder1.priceSell.setTextColor(context.getResources().getColor(colorIds[0]));
                    holder1.priceBuy.setTextColor(context.getResources().getColor(colorIds[0]));
                } else if (price_updownrate < 0)//绿跌
                {
                    holder1.priceSell.setTextColor(context.getResources().getColor(colorIds[1]));
                    holder1.priceBuy.setTextColor(context.getResources().getColor(colorIds[1]));
                } else if (price_updownrate == 0) {
                    holder1.priceSell.setTextColor(context.getResources().getColor(colorIds[2]));
                    holder1.priceBuy.setTextColor(context.getResources().getColor(colorIds[2]));
                }

                // The tap reports the position captured when this bind ran, passed unchanged to
                // the listener set through setOnItemClickListener.
                holder1.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemClickListener.onItemClick(position);
                    }
                });
                break;
        }
    }

    @Override
    public int getItemCount() {
        return prices.size();
    }

    /**
     * Holder for the detailed row. It adds quote time and high/low views to the shared fields.
     * priceLabel and highLabel are looked up but never written by this adapter.
     */
    class DetailedPriceHolder extends SimplePriceHolder {

        TextView timeText;
        TextView priceLabel;
        TextView highPriceText;
        TextView lowPriceText;
        TextView highLabel;

        public DetailedPriceHolder(View itemView) {
            super(itemView);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            priceLabel = (TextView) itemView.findViewById(R.id.price_l);
            lowPriceText = (TextView) itemView.findViewById(R.id.price_low);
            highLabel = (TextView) itemView.findViewById(R.id.price_h);
            highPriceText = (TextView) itemView.findViewById(R.id.price_high);
        }
    }

    /**
     * Holder for the fields both layouts share. Both layouts must contain these view ids, because
     * either bind path writes them for both types.
     */
    class SimplePriceHolder extends RecyclerView.ViewHolder {

        TextView priceName;
        TextView priceCode;
        TextView priceBuy;
        TextView priceSell;

        public SimplePriceHolder(View itemView) {
            super(itemView);
            priceCode = (TextView) itemView.findViewById(R.id.price_code);
            priceName = (TextView) itemView.findViewById(R.id.price_name);
            priceSell = (TextView) itemView.findViewById(R.id.price_sell);
            priceBuy = (TextView) itemView.findViewById(R.id.price_buy);
        }
    }

    /**
     * Type values returned by getItemViewType and switched on in onCreateViewHolder and both bind
     * methods.
     */
    private static final int VIEW_TYPE_SIMPLE = 2;
    private static final int VIEW_TYPE_DETAIL = 1;

    /**
     * Callback for row taps, given the position the row was bound at.
     */
    public interface ItemClickListener {
        void onItemClick(int position);
    }
}
