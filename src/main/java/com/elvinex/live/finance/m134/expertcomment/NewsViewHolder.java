/*
 * Holds the views of one ExpertCommentAdapter row, looking up either the entry views or the footer
 * views depending on the view type.
 */
package com.elvinex.live.finance.m134.expertcomment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elvinex.live.finance.R;

class NewsViewHolder extends RecyclerView.ViewHolder {

    //load more
    public TextView moreView;
    public ProgressBar progressBar;

    //news
    public TextView titleView;
    public TextView timeView;
    public TextView infoView;
    public ImageView imageView;

    public NewsViewHolder(View itemView,int type) {
        super(itemView);
        // Type 1 is an entry row and any other type the footer. Only the matching group is looked
        // up and the other stays null, so binding code must check the type first.
        if (type == 1) {
            titleView = (TextView) itemView.findViewById(R.id.newsHead);
            timeView = (TextView) itemView.findViewById(R.id.newsTime);
            infoView = (TextView) itemView.findViewById(R.id.newsInfo);
            imageView = (ImageView) itemView.findViewById(R.id.newsImage);
        } else {
            moreView = (TextView) itemView.findViewById(R.id.newsmore);
            progressBar = (ProgressBar) itemView.findViewById(R.id.newsmore_pb);
        }
    }
}
