/*
 * Callback that fills a RecyclerView holder with the data at a given position.
 */
package com.elvinex.live.finance.m121.d;

import android.support.v7.widget.RecyclerView;

public interface ItemBinder {
	public void bind(RecyclerView.ViewHolder holder,
	int position);
}
