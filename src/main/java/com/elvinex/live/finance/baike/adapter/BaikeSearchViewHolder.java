/*
 * Holds the views of one BaikeSearchAdapter row, looking up the title and rank views for type 0 or
 * the footer views otherwise. The fields of the other kind stay null.
 */
package com.elvinex.live.finance.baike.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.util.ViewFinder;

public class BaikeSearchViewHolder extends RecyclerView.ViewHolder {
	public TextView titleView;
	public TextView positionView;
	public TextView moreView;
	public ProgressBar loadingBar;

	public BaikeSearchViewHolder(View itemView, int type) {
		super(itemView);
		// 0 matches the adapter's TYPE_ITEM; any other value takes the footer branch.
		if (type == 0) {
			titleView = (TextView) ViewFinder.find(itemView, R.id.newsHead);
			positionView = (TextView) ViewFinder.find(itemView, R.id.newsPosition);
		} else {
			moreView = (TextView) ViewFinder.find(itemView, R.id.newsmore);
			loadingBar = (ProgressBar) ViewFinder.find(itemView, R.id.newsmore_pb);
		}
	}
}
