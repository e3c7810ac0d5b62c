/*
 * Holds the views of one home list row, either a news row or the load-more footer, chosen by the
 * view type passed in.
 */
package com.elvinex.live.finance.m111.news;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elvinex.live.finance.R;

/**
 * A news row or, for view type 0, the load-more footer. Only the views of its type are looked up;
 * the others stay null.
 */
public class NewsViewHolder extends RecyclerView.ViewHolder {
    /**
     * Footer views, set only when viewType is 0.
     */
    public TextView moreText;
    public ProgressBar moreProgress;
    /**
     * News row views, set for every viewType other than 0.
     */
    public TextView headline;
    public TextView time;
    public TextView info;
    public ImageView image;

    /**
     * viewType must match the layout the row was inflated from, because findViewById looks up ids
     * from that one set only, and callers must read only the fields of that set.
     */
    public NewsViewHolder(View itemView, int viewType) {
        super(itemView);
        if (viewType == 0) {
            moreText = (TextView) itemView.findViewById(R.id.newsmore);
            moreProgress = (ProgressBar) itemView.findViewById(R.id.newsmore_pb);
        } else {
            headline = (TextView) itemView.findViewById(R.id.newsHead);
            time = (TextView) itemView.findViewById(R.id.newsTime);
            info = (TextView) itemView.findViewById(R.id.newsInfo);
            image = (ImageView) itemView.findViewById(R.id.newsImage);
        }
    }
}
