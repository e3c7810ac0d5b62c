/*
 * Caches the child views of one RecyclerView row so the adapter can bind them without repeated
 * lookups. The constructor looks up either the footer's views or the news row's views, depending
 * on the type; fields for the other kind stay null, so binding code must check the row type before
 * touching them.
 */
package com.elvinex.live.finance.m132.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.m131.gif.GifView;

public class NewsViewHolder extends RecyclerView.ViewHolder {
	public TextView timeText;
	public ImageView levelImage;
	public ImageView countryImage;
	public ImageView contentImage;
	public GifView refreshGif;
	public TextView titleText;
	public LinearLayout detailLayout;
	public ImageView detailImage;
	public TextView clickCountText;

	public TextView moreText;
	public ProgressBar moreProgress;

	/**
	 * Same object as the inherited itemView field.
	 */
	public View rootView;

	// type 1 is the "load more" footer row, anything else a news item row
	public NewsViewHolder(View itemView, int type) {
		super(itemView);
		this.rootView = itemView;
		// A view id missing from the layout makes findViewById return null, so the field is null
		// and no error is raised at this point.
		if (type == 1) {
			moreText = (TextView) itemView.findViewById(R.id.newsmore);
			moreProgress = (ProgressBar) itemView.findViewById(R.id.newsmore_pb);
		} else {
			timeText = (TextView) itemView.findViewById(R.id.time_tv);
			levelImage = (ImageView) itemView.findViewById(R.id.img_level);
			countryImage = (ImageView) itemView.findViewById(R.id.img_country);
			contentImage = (ImageView) itemView.findViewById(R.id.iv_content);
			refreshGif = (GifView) itemView.findViewById(R.id.gifview_refresh);
			titleText = (TextView) itemView.findViewById(R.id.title_tv);
			detailLayout = (LinearLayout) itemView.findViewById(R.id.detail_ll);
			clickCountText = (TextView) itemView.findViewById(R.id.clickcount_tv);
			detailImage = (ImageView) itemView.findViewById(R.id.detail_iv);
		}
	}

}
