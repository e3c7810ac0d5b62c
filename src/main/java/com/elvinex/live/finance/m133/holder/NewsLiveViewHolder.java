/*
 * Holds a row's views for the live news adapter. The constructor fills either the footer fields
 * (viewType 1) or the news-row fields (any other type), and the other set stays null.
 */
package com.elvinex.live.finance.m133.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.m131.gif.GifView;

public class NewsLiveViewHolder extends RecyclerView.ViewHolder {
	public View rootView;
	public ImageView markImage;
	/**
	 * titleText, timeText and shareText are set only for news rows, and moreText only for the
	 * footer.
	 */
	public TextView titleText, timeText, moreText, shareText;
	public ProgressBar moreProgress;
	public GifView loadingGif;

	public NewsLiveViewHolder(View itemView, int viewType) {
		super(itemView);
		this.rootView = itemView;
		// viewType must be the same type whose layout was inflated into itemView, because the view
		// ids looked up differ between the two layouts.
		if (viewType == 1) { // footer holder
			moreText = (TextView) itemView.findViewById(R.id.newsmore);
			moreProgress = (ProgressBar) itemView.findViewById(R.id.newsmore_pb);
		} else {
			markImage = (ImageView) itemView.findViewById(R.id.iv_mark_date);
			titleText = (TextView) itemView.findViewById(R.id.tv_title);
			timeText = (TextView) itemView.findViewById(R.id.tv_time);
			shareText = (TextView) itemView.findViewById(R.id.tv_share);
			loadingGif = (GifView) itemView.findViewById(R.id.gifview_refresh);
		}
	}
}
