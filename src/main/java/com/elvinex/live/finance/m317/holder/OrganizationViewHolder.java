/*
 * Holds the child views of one OrganizationAdapter row and finds only those that match the row's
 * view type. Type 0 fills the footer's moreText and moreProgress, and any other type fills the
 * flag, country, organization and acronym views. Fields of the other kind stay null, so a holder
 * must only be bound as the type it was created with.
 */
package com.elvinex.live.finance.m317.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.util.ViewFinder;

public class OrganizationViewHolder extends RecyclerView.ViewHolder {
    public ProgressBar moreProgress; // 加载更多进度条
    public TextView moreText; // 加载更多
    public ImageView flagView;
    public TextView countryText;
    public TextView organText;
    public TextView acronymText;

    public OrganizationViewHolder(View itemView, int type) {
        super(itemView);
        if (type == 0) {
            moreText = (TextView) ViewFinder.find(itemView, R.id.newsmore);
            moreProgress = (ProgressBar) ViewFinder.find(itemView, R.id.newsmore_pb);
        } else {
            flagView = (ImageView) ViewFinder.find(itemView, R.id.m317flag);
            countryText = (TextView) ViewFinder.find(itemView, R.id.m317country);
            organText = (TextView) ViewFinder.find(itemView, R.id.m317organ);
            acronymText = (TextView) ViewFinder.find(itemView, R.id.m317acronym);
        }
    }

}
