/*
 * Binds a list of teacher records to rows inflated from m218teacher_item and turns taps on five
 * parts of each row into position callbacks. The caller builds the adapter with a list, registers
 * any of the five listeners through the setters, and handles each tap itself. The adapter never
 * changes the list or a bean, so an upvote or collect only shows once the caller updates the bean
 * and notifies the adapter. Flags in the beans are strings, and only the exact value "1" counts as
 * on.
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
import com.elvinex.live.finance.m218.data_1706.TeacherListResponse_1706;
import com.elvinex.live.finance.util.ImageLoader;

import java.util.List;

/**
 * Rows of the teacher list: avatar, name, specialities, upvote count, collect icon, and the ask
 * and strategy buttons.
 */
public class StrategyAdapter2 extends RecyclerView.Adapter<StrategyAdapter2.ViewHolder> {
    private Context context;
    /**
     * Held by reference, not copied: the caller's later changes to this list are seen on the next
     * bind, and getItemCount reads its size, so it must not be null.
     */
    private List<TeacherListResponse_1706.DataBean> teachers;

    /**
     * Each listener is optional; while one is null, taps on its part of the row do nothing.
     */
    private OnItemClickListener itemClickListener;
    private OnCollectClickListener collectClickListener;
    private OnUpvoteClickListener upvoteClickListener;
    private OnAskClickListener askClickListener;
    private OnStrategyClickListener strategyClickListener;

    public StrategyAdapter2(Context context, List<TeacherListResponse_1706.DataBean> teachers) {
        this.context = context;
        this.teachers = teachers;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnCollectClickListener(OnCollectClickListener collectClickListener) {
        this.collectClickListener = collectClickListener;
    }

    public void setOnUpvoteClickListener(OnUpvoteClickListener upvoteClickListener) {
        this.upvoteClickListener = upvoteClickListener;
    }

    public void setOnAskClickListener(OnAskClickListener askClickListener) {
        this.askClickListener = askClickListener;
    }

    public void setOnStrategyClickListener(OnStrategyClickListener strategyClickListener) {
        this.strategyClickListener = strategyClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.m218teacher_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Every view is set on each bind, with both branches of every flag, because a recycled
        // holder would otherwise keep the previous teacher's state.
        TeacherListResponse_1706.DataBean bean = teachers.get(position);
        ImageLoader.loadImage(context, holder.avatar, R.drawable.m151user_default_img, bean.getImage(), true);
        holder.name.setText(bean.getReal_name());
        holder.goodAt.setText(bean.getTypelist());
        holder.upvoteCount.setText(bean.getFavour());
        // Null or any value other than "1" counts as off, e.g. a click of "0" or null gives the
        // m218upvote_off colour.
        if ("1".equals(bean.getClick())) {
            holder.upvoteCount.setTextColor(context.getResources().getColor(R.color.m218upvote_on));
        } else {
            holder.upvoteCount.setTextColor(context.getResources().getColor(R.color.m218upvote_off));
        }
        if ("1".equals(bean.getCollect_strategy())) {
            holder.collectIcon.setImageResource(R.drawable.m218ic_collect_checked);
        } else {
            holder.collectIcon.setImageResource(R.drawable.m218ic_collect_normal);
        }
        // The online flag only picks the button's label; the ask listener gets the same callback
        // either way.
        holder.askButton.setText("1".equals(bean.getOnline()) ? "向他提问" : "给他留言");

        // Listeners receive the index into teachers as of this bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onClick(position);
                }
            }
        });
        holder.collectIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (collectClickListener != null) {
                    collectClickListener.onClick(position);
                }
            }
        });
        holder.upvoteCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (upvoteClickListener != null) {
                    upvoteClickListener.onClick(position);
                }
            }
        });
        holder.askButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (askClickListener != null) {
                    askClickListener.onClick(position);
                }
            }
        });
        holder.strategyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (strategyClickListener != null) {
                    strategyClickListener.onClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return teachers.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView avatar;
        TextView name;
        TextView goodAt;
        /**
         * Public, unlike the other views, so code outside the adapter can reach the upvote count
         * and collect icon of a shown row.
         */
        public TextView upvoteCount;
        public ImageView collectIcon;
        TextView askButton;
        TextView strategyButton;

        public ViewHolder(View itemView) {
            super(itemView);
            avatar = (ImageView) itemView.findViewById(R.id.avator);
            name = (TextView) itemView.findViewById(R.id.name);
            goodAt = (TextView) itemView.findViewById(R.id.good_at);
            upvoteCount = (TextView) itemView.findViewById(R.id.upvote);
            collectIcon = (ImageView) itemView.findViewById(R.id.collect);
            askButton = (TextView) itemView.findViewById(R.id.ask);
            strategyButton = (TextView) itemView.findViewById(R.id.strategy);
        }
    }

    /**
     * Five separate interfaces with the same one-method shape, so each part of the row takes its
     * own handler independently.
     */
    public interface OnItemClickListener {
        void onClick(int position);
    }

    public interface OnCollectClickListener {
        void onClick(int position);
    }

    public interface OnUpvoteClickListener {
        void onClick(int position);
    }

    public interface OnAskClickListener {
        void onClick(int position);
    }

    public interface OnStrategyClickListener {
        void onClick(int position);
    }
}
