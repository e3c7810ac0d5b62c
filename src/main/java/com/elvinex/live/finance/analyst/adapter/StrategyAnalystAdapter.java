/*
 * Binds strategy records to rows inflated from m218strategy_analyst_item and reports taps on a
 * whole row or on its upvote count to optional listeners by position. The adapter never edits a
 * bean, so after an upvote the caller updates the favour and click fields and notifies the adapter
 * to show them.
 */
package com.elvinex.live.finance.analyst.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.m218.data_1706.StrategyListResponse_1706;
import com.elvinex.live.finance.util.ImageLoader;

import java.util.List;

/**
 * Rows of the strategy ranking: avatar, name, price, buyers and the upvote count.
 */
public class StrategyAnalystAdapter extends RecyclerView.Adapter<StrategyAnalystAdapter.ViewHolder> {
    private Context context;
    private List<StrategyListResponse_1706.DataBean> strategies;

    private OnItemClickListener itemClickListener;
    private OnUpvoteClickListener upvoteClickListener;

    public StrategyAnalystAdapter(Context context, List<StrategyListResponse_1706.DataBean> strategies) {
        this.context = context;
        // Not copied; getItemCount reads this list's size, so the caller must pass a non-null list
        // and notify after changing it.
        this.strategies = strategies;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnUpvoteClickListener(OnUpvoteClickListener upvoteClickListener) {
        this.upvoteClickListener = upvoteClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.m218strategy_analyst_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        StrategyListResponse_1706.DataBean bean = strategies.get(position);
        ImageLoader.loadImage(context, holder.avatar, R.drawable.m151user_default_img, bean.getImage(), true);
        holder.name.setText(bean.getReal_name());
        // The monthly price is wrapped in a currency sign and a per-month suffix, e.g. a mon_price
        // of "99" shows as "￥99元/月"; a null price shows the word null in the middle.
        holder.price.setText("￥" + bean.getMon_price() + "元/月");
        holder.buyCount.setText(bean.getBuycount());
        holder.tvUpvote.setText(bean.getFavour());
        // Only the exact string "1" marks the upvote as already given; null or any other value
        // shows the off colour, and both branches run so a recycled row drops the previous colour.
        if ("1".equals(bean.getClick())) {
            holder.tvUpvote.setTextColor(context.getResources().getColor(R.color.m218upvote_on));
        } else {
            holder.tvUpvote.setTextColor(context.getResources().getColor(R.color.m218upvote_off));
        }
        // The position captured here is the index at bind time, and it is what both listeners
        // receive.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position);
                }
            }
        });
        holder.tvUpvote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (upvoteClickListener != null) {
                    upvoteClickListener.onUpvoteClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return strategies.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView avatar;
        TextView name;
        TextView price;
        TextView buyCount;
        /**
         * The only public view, so callers can reach the upvote count of a shown row.
         */
        public TextView tvUpvote;

        public ViewHolder(View itemView) {
            super(itemView);
            avatar = (ImageView) itemView.findViewById(R.id.avator);
            name = (TextView) itemView.findViewById(R.id.name);
            price = (TextView) itemView.findViewById(R.id.price);
            buyCount = (TextView) itemView.findViewById(R.id.buy_count);
            tvUpvote = (TextView) itemView.findViewById(R.id.upvote);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnUpvoteClickListener {
        void onUpvoteClick(int position);
    }
}
