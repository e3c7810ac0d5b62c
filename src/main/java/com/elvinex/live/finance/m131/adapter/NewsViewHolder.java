/*
 * Holds the views of one news list row; view type 1 looks up the news fields and any other type
 * the footer fields, so the group not found stays null and binding must only touch fields of its
 * own type.
 */
package com.elvinex.live.finance.m131.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elvinex.live.finance.R;

class NewsViewHolder extends RecyclerView.ViewHolder {

    public TextView headView;
    public TextView timeView;
    public TextView infoView;
    public ImageView imageView;
    public TextView moreView;
    public ProgressBar progressBar;

    public NewsViewHolder(View itemView, int viewType) {
        super(itemView);
        if (viewType == 1) {

            headView = (TextView) itemView.findViewById(R.id.newsHead);
            timeView = (TextView) itemView.findViewById(R.id.newsTime);
            infoView = (TextView) itemView.findViewById(R.id.newsInfo);
            imageView = (ImageView) itemView.findViewById(R.id.newsImage);

        } else {

            moreView = (TextView) itemView.findViewById(R.id.newsmore);
            progressBar = (ProgressBar) itemView.findViewById(R.id.newsmore_pb);

        }
    }
}
