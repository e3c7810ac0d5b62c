/*
 * Row holder for RatioAdapter; it looks up the item_progress view once when the row is created and
 * keeps it, cast to LoadingCustomView, for binding.
 */
package com.elvinex.live.finance.m314.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.m314.view.LoadingCustomView;
import com.elvinex.live.finance.util.ViewFinder;

public class LoadingViewHolder extends RecyclerView.ViewHolder {

	public LoadingCustomView progress;

	public LoadingViewHolder(View v) {
		super(v);
		progress = (LoadingCustomView) ViewFinder.find(v, R.id.item_progress);
	}

}
