/*
 * Row holder for PlatformAdapter; it finds the icon, name and value views once when the row is
 * created, so each bind reuses them instead of searching the layout again.
 */
package com.elvinex.live.finance.m314.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.util.ViewFinder;

public class PlatformViewHolder extends RecyclerView.ViewHolder {

	public ImageView icon;
	public TextView name;
	public TextView value;

	public PlatformViewHolder(View v) {
		super(v);
		icon = (ImageView) ViewFinder.find(v,R.id.iv_platform);
		name = (TextView) ViewFinder.find(v,R.id.tv_platform);
		value = (TextView) ViewFinder.find(v,R.id.tv_type);
	}

}
