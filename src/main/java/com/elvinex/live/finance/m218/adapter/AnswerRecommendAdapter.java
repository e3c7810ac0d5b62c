/*
 * Binds each recommended analyst from the caller's list into one row: the avatar through
 * ImageLoader, the name, and the typelist text. The adapter keeps the list reference as given, so
 * the owner changes the list and then notifies. A row tap hands the listener only the position
 * bound into that row, which is an index into the same list.
 */
package com.elvinex.live.finance.m218.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.util.ImageLoader;
import com.elvinex.live.finance.m218.data_1706.AnswerRecomendResponse_1706;

import java.util.List;

/**
 * Rows of recommended answerers: avatar, name and the products they answer on. A row tap is
 * handed to the listener with its position.
 */
public class AnswerRecommendAdapter extends RecyclerView.Adapter<AnswerRecommendAdapter.ViewHolder> {
    private Context context;
    /**
     * This is the caller's list, not a copy, and it is assigned only in the constructor.
     */
    private List<AnswerRecomendResponse_1706.DataBean> analysts;

    private OnItemClickListener itemClickListener;

    public AnswerRecommendAdapter(Context context, List<AnswerRecomendResponse_1706.DataBean> analysts) {
        this.context = context;
        this.analysts = analysts;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.m218answer_recommend_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        AnswerRecomendResponse_1706.DataBean bean = analysts.get(position);
        // The default user drawable is passed to ImageLoader together with the bean's image URL.
        ImageLoader.loadImage(context, holder.avatar, R.drawable.m151user_default_img, bean.getImage(), true);
        holder.name.setText(bean.getReal_name());
        holder.typelist.setText(bean.getTypelist());
        // The whole row is the tap target. The listener is replaced on each bind, so a recycled
        // row reports its current position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, taps do nothing.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return analysts.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView avatar;
        TextView name;
        TextView typelist;

        public ViewHolder(View itemView) {
            super(itemView);
            avatar = (ImageView) itemView.findViewById(R.id.avator);
            name = (TextView) itemView.findViewById(R.id.name);
            typelist = (TextView) itemView.findViewById(R.id.typelist);
        }
    }

    /**
     * Receives the adapter position captured at bind time.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
