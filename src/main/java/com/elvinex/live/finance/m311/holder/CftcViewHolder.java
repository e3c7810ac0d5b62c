/*
 * One holder class serves both row kinds of the CFTC list. The view type passed to the constructor
 * decides which child views are looked up. Only that group of fields is set, and the fields for
 * the other kind stay null.
 */
package com.elvinex.live.finance.m311.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.util.ViewFinder;

public class CftcViewHolder extends RecyclerView.ViewHolder {
    public TextView timeView;
    public TextView ncpLongView;
    public TextView ncpShortView;
    public TextView ncpSpreadLongView;
    public TextView ncpSpreadShortView;
    public TextView cpLongView;
    public TextView cpShortView;
    public TextView trpLongView;
    public TextView trpShortView;
    public TextView nrpLongView;
    public TextView nrpShortView;
    public TextView openIntersetView;
    public TextView netcashSpreadView;

    public TextView loadMoreText;
    public ProgressBar loadMoreProgress;

    public CftcViewHolder(View view, int type) {
        super(view);
        // Type 0 must match the footer type returned by the adapter; a footer holder has only
        // loadMoreText and loadMoreProgress, so touching any data field on it would throw
        // NullPointerException.
        if (type == 0) {
            loadMoreText = (TextView) ViewFinder.find(view, R.id.newsmore);
            loadMoreProgress = (ProgressBar) ViewFinder.find(view, R.id.newsmore_pb);
        } else {
            // Any other type is treated as a data row, and the layout must contain every id looked
            // up below.
            timeView = (TextView) ViewFinder.find(view, R.id.cftc_item_time);
            ncpLongView = (TextView) ViewFinder.find(view, R.id.cftc_item_ncpLong);
            ncpShortView = (TextView) ViewFinder.find(view, R.id.cftc_item_ncpShort);
            ncpSpreadLongView = (TextView) ViewFinder.find(view, R.id.cftc_item_ncpSpreadL);
            ncpSpreadShortView = (TextView) ViewFinder.find(view, R.id.cftc_item_ncpSpreadS);
            cpLongView = (TextView) ViewFinder.find(view, R.id.cftc_item_cpLong);
            cpShortView = (TextView) ViewFinder.find(view, R.id.cftc_item_cpShort);
            trpLongView = (TextView) ViewFinder.find(view, R.id.cftc_item_trpLong);
            trpShortView = (TextView) ViewFinder.find(view, R.id.cftc_item_trpShort);
            nrpLongView = (TextView) ViewFinder.find(view, R.id.cftc_item_nrpLong);
            nrpShortView = (TextView) ViewFinder.find(view, R.id.cftc_item_nrpShort);
            openIntersetView = (TextView) ViewFinder.find(view, R.id.cftc_item_openInterset);
            netcashSpreadView = (TextView) ViewFinder.find(view, R.id.cftc_item_netcashSpread);
        }
    }
}
