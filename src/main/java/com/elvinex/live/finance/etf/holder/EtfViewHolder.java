/*
 * Holds the child views of one row of EtfAdapter's list, looked up once per created holder. View
 * type 0 fills only the footer text and progress bar, and any other type fills only the three
 * data-row text views, so the fields of the other kind stay null and callers must pick fields by
 * the same type.
 */
package com.elvinex.live.finance.etf.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.util.ViewFinder;

public class EtfViewHolder extends RecyclerView.ViewHolder {

    public TextView timeText;
    public TextView quantityText;
    public TextView fluctuateText;
    public TextView moreText;
    public ProgressBar moreProgress;


    public EtfViewHolder(View itemView, int viewType) {
        super(itemView);
        if (viewType == 0) {
            moreText = (TextView) ViewFinder.find(itemView, R.id.newsmore);
            moreProgress = (ProgressBar) ViewFinder.find(itemView, R.id.newsmore_pb);
        } else {
            timeText = (TextView) ViewFinder.find(itemView, R.id.etf_item_time);
            quantityText = (TextView) ViewFinder.find(itemView, R.id.etf_item_quantity);
            fluctuateText = (TextView) ViewFinder.find(itemView, R.id.etf_item_fluctuate);
        }
    }
}
