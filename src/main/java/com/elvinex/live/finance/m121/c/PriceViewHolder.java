/*
 * Holds the child views of one RecyclerView row so they are looked up once per holder rather than
 * on each bind; which views it fills depends on the type passed to the constructor.
 */
package com.elvinex.live.finance.m121.c;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvinex.live.finance.R;

public class PriceViewHolder extends
		RecyclerView.ViewHolder {
	public ImageView priceIcon;
	public TextView priceName;
	public TextView priceCode;
	public TextView priceLast;
	public TextView priceOther;
	public LinearLayout priceDetails;
	public TextView openPrice;
	public TextView highPrice;
	public TextView lowPrice;
	public TextView prevClosePrice;
	public ImageView editIcon;
	public TextView editLabel;

	/**
	 * parent is the row's root view, and every lookup below searches it with findViewById.
	 */
	public PriceViewHolder(final View parent, int type) {
		super(parent);
		// Type 1 fills only editIcon and editLabel; any other type fills the ten price and detail
		// views and leaves those two null, so callers must read only the fields that match the
		// type they passed.
		if (type==1){
			editIcon = (ImageView) parent
					.findViewById(R.id.iv_edit_custom);
			editLabel = (TextView) parent
					.findViewById(R.id.tv_edit_custom);
		}else {
			priceIcon = (ImageView) parent
					.findViewById(R.id.price_img);
			priceName = (TextView) parent
					.findViewById(R.id.price_name);
			priceCode = (TextView) parent
					.findViewById(R.id.price_code);
			priceLast = (TextView) parent
					.findViewById(R.id.price_last);
			priceOther = (TextView) parent
					.findViewById(R.id.price_other);
			priceDetails = (LinearLayout) parent
					.findViewById(R.id.linear_price_details);
			openPrice = (TextView) parent
					.findViewById(R.id.detail_price_open);
			highPrice = (TextView) parent
					.findViewById(R.id.detail_price_high);
			lowPrice = (TextView) parent
					.findViewById(R.id.detail_price_low);
			prevClosePrice = (TextView) parent
					.findViewById(R.id.detail_price_lastclose);
		}
	}
}
