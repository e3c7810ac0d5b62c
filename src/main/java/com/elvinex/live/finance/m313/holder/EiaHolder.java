/*
 * Caches the child views of one list row, picking the set by type: 0 finds the footer text and
 * spinner, and any other type finds the four data columns.
 */
package com.elvinex.live.finance.m313.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.util.ViewFinder;

public class EiaHolder extends RecyclerView.ViewHolder {

    public TextView actualView;
    public ProgressBar footerProgress;
    public TextView footerText;
    public TextView previousView;
    public TextView surveyView;
    public TextView timeView;

    public EiaHolder(View view, int type) {
        super(view);
        // Fields of the other set stay null, so the type passed here must match the layout the
        // adapter inflated and the binding branch it takes.
        if(type==0){
            footerText = (TextView) ViewFinder.find( view, R.id.newsmore);
            footerProgress = (ProgressBar) ViewFinder.find(view, R.id.newsmore_pb);
        }else{
            timeView = (TextView) ViewFinder.find( view, R.id.eia_item_time);
            previousView = (TextView) ViewFinder.find( view, R.id.eia_item_previous);
            surveyView = (TextView) ViewFinder.find( view, R.id.eia_item_survey);
            actualView = (TextView) ViewFinder.find( view, R.id.eia_item_actual);
        }
    }
}
