/*
 * Shows a list of orders in a RecyclerView, one row per MyOrderData, each inflated from a single
 * item layout. onCreateViewHolder builds a MyOrderViewHolder that looks up the row's views once.
 * onBindViewHolder then fills the name, price, order number and a formatted time line from the
 * order at that position.
 */
package com.elvinex.live.finance.pay.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.m219.data.MyOrderData;

import java.util.List;

public class MyOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<MyOrderData> orders;
    /**
     * Used both to inflate rows and to resolve the order-time format string.
     */
    private Context context;

    public MyOrderAdapter(Context context, List<MyOrderData> orders) {
        this.orders = orders;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyOrderViewHolder(LayoutInflater.from(context).inflate(R.layout.m219my_order_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final MyOrderViewHolder myHolder = (MyOrderViewHolder) holder;
        myHolder.nameView.setText(getOrder(position).name);
        myHolder.priceView.setText(getOrder(position).price);
        myHolder.orderNoView.setText(getOrder(position).order_no);
        // The time line comes from the R.string.order_time format, with unit and unit_name passed
        // as its arguments in that order.
        myHolder.orderTimeView.setText(context.getString(R.string.order_time, getOrder(position).unit,
                getOrder(position).unit_name));
    }

    public MyOrderData getOrder(int position) {
        return orders.get(position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before data arrives. Binding
        // only asks getOrder for positions below this count.
        return orders == null ? 0 : orders.size();
    }

    class MyOrderViewHolder extends RecyclerView.ViewHolder {
        ImageView avatarView;
        TextView nameView, priceView, orderNoView, orderTimeView;
        View bottomView;

        public MyOrderViewHolder(View itemView) {
            super(itemView);
            avatarView = (ImageView) itemView.findViewById(R.id.avator);
            nameView = (TextView) itemView.findViewById(R.id.name);
            priceView = (TextView) itemView.findViewById(R.id.price);
            orderNoView = (TextView) itemView.findViewById(R.id.order_number);
            orderTimeView = (TextView) itemView.findViewById(R.id.order_time);
            bottomView = itemView.findViewById(R.id.bottom);
        }
    }
}
