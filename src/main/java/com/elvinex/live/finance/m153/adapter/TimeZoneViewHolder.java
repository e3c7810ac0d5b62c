/*
 * Holds the six views of one time zone row, looked up once when the holder is built so binds can
 * set them without further searches.
 */
package com.elvinex.live.finance.m153.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.util.ViewFinder;

/**
 * 时区viewholder
 */
public class TimeZoneViewHolder extends RecyclerView.ViewHolder {

	/** 日期和时间 */
	public TextView timeText;
	/** 国旗 */
	public ImageView flagImage;
	/** 地区 */
	public TextView countryText;
	/** 地区（中文） */
	public TextView nameText;
	/** 地区（英文） */
	public TextView nameEnText;
	/** 整个条目 */
	public RelativeLayout zoneLayout;

	public TimeZoneViewHolder(View itemView) {
		super(itemView);
		// Each cast requires the view with that id in the inflated row layout to be of the stated
		// type; a mismatch throws ClassCastException here, at creation rather than at bind time.
		zoneLayout = (RelativeLayout) ViewFinder.find(itemView, R.id.zone_layout);
		flagImage = (ImageView) ViewFinder.find(itemView, R.id.zone_img);
		countryText = (TextView) ViewFinder.find(itemView, R.id.zone_country);
		nameText = (TextView) ViewFinder.find(itemView, R.id.zone_name);
		nameEnText = (TextView) ViewFinder.find(itemView, R.id.zone_name_en);
		timeText = (TextView) ViewFinder.find(itemView, R.id.zone_time);

	}

}
