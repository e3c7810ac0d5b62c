/*
 * Holds the child views of one row in a news RecyclerView, either a load-more footer or a news
 * entry, choosing which views to look up from the view type passed in.
 */
package com.elvinex.live.finance.m137.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elvinex.live.finance.R;

public class IndustryNewsViewHolder extends RecyclerView.ViewHolder {
    public View rootView;
    public TextView headText, timeText, infoText;
    public ImageView imageView;
    public TextView moreText;
    public ProgressBar moreProgress;


    /**
     * Only the fields for the given type are set. For type 1 the headline, time, info and image
     * fields stay null, and for any other type the more-text and progress fields stay null, so
     * binding code must read only the fields that match the row's type.
     */
    public IndustryNewsViewHolder(View itemView, int type) {
        super(itemView);
        rootView = itemView;
        // type 1 is the "load more" footer, anything else a news row
        if (type == 1) {
            moreText = (TextView) itemView.findViewById(R.id.newsmore);
            moreProgress = (ProgressBar) itemView.findViewById(R.id.newsmore_pb);
        } else {
            headText = (TextView) itemView.findViewById(R.id.newsHead);
            timeText = (TextView) itemView.findViewById(R.id.newsTime);
            infoText = (TextView) itemView.findViewById(R.id.newsInfo);
            imageView = (ImageView) itemView.findViewById(R.id.newsImage);
        }
    }
}
