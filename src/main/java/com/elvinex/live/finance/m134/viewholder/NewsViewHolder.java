/*
 * View holder shared by news rows and the load-more footer, with the type argument deciding which
 * views it looks up.
 */
package com.elvinex.live.finance.m134.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elvinex.live.finance.R;

/**
 * 新闻type viewholder
 **/
public class NewsViewHolder extends RecyclerView.ViewHolder {

    public View rootView;

    public TextView headTitleText;
    public TextView timeText;
    public ImageView newsImage;

//    更多
    public TextView moreText;
    public ProgressBar moreProgress;

    public NewsViewHolder(View itemView, int type) {
        super(itemView);
        rootView = itemView;
        // Type 1 finds only the footer's text and progress bar; any other type finds the title,
        // time and image, so the fields of the other kind stay null.
        if (type == 1){
            moreText = (TextView) itemView.findViewById(R.id.newsmore);
            moreProgress = (ProgressBar) itemView.findViewById(R.id.newsmore_pb);
        }else {
            headTitleText = (TextView) itemView.findViewById(R.id.newsHead);
            timeText = (TextView) itemView.findViewById(R.id.newsTime);
            newsImage = (ImageView) itemView.findViewById(R.id.newsImage);
        }
    }
}
