/*
 * Holds the views of one BaikeInfoAdapter row, looking up either the article fields or the footer
 * fields depending on the view type. The fields of the other kind stay null.
 */
package com.elvinex.live.finance.baike.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.util.ViewFinder;

public class BaikeInfoViewHolder extends RecyclerView.ViewHolder {
	public TextView titleView;
	public ImageView imageView;
	public TextView infoView;
	public TextView timeView;
	public TextView moreView;
	public ProgressBar loadingBar;

	public BaikeInfoViewHolder(View itemView, int type) {
		super(itemView);
		// 0 matches the adapter's TYPE_ITEM; any other value takes the footer branch.
		if (type == 0) {
			titleView = (TextView) ViewFinder.find(itemView, R.id.newsHead);
			imageView = (ImageView) ViewFinder.find(itemView, R.id.newsImage);
			infoView = (TextView) ViewFinder.find(itemView, R.id.newsInfo);
			timeView = (TextView) ViewFinder.find(itemView, R.id.newsTime);
		} else {
			moreView = (TextView) ViewFinder.find(itemView, R.id.newsmore);
			loadingBar = (ProgressBar) ViewFinder.find(itemView, R.id.newsmore_pb);
		}
	}
}
