/*
 * Holds the views of one list row, picking its fields by view type: type 0 is the load-more row
 * with a text and a progress bar, any other type a data row with name, date and settlement, volume
 * and open interest, each with previous-day and change fields.
 */
package com.elvinex.live.finance.m315.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.util.ViewFinder;

public class ImmViewHolder extends RecyclerView.ViewHolder {

	public TextView name, date, sett, vol, openInt, settPre, volPre,
			openIntPre, settChange, volChange, openIntChange;

	// moreholer
	public TextView moreText;
	public ProgressBar moreProgress;

	public ImmViewHolder(View itemView, int viewType) {
		super(itemView);
		// Only the chosen type's fields are looked up; the rest stay null, so binding code must
		// check the view type before using any.
		if (viewType == 0) {
			moreText = (TextView) ViewFinder.find(itemView, R.id.newsmore);
			moreProgress = (ProgressBar) ViewFinder.find(itemView, R.id.newsmore_pb);
		} else {
			name = (TextView) ViewFinder.find(itemView, R.id.imm_item_name);// 商品
			date = (TextView) ViewFinder.find(itemView, R.id.imm_item_date);
			sett = (TextView) ViewFinder.find(itemView, R.id.imm_item_sett);// 结算价
			vol = (TextView) ViewFinder.find(itemView, R.id.imm_item_vol);// 成交量
			openInt = (TextView) ViewFinder.find(itemView, R.id.imm_item_open_int);// 未平仓合约
			settPre = (TextView) ViewFinder.find(itemView, R.id.imm_item_sett_pre);// 前日结算价

			volPre = (TextView) ViewFinder.find(itemView, R.id.imm_item_vol_pre);// 前日成交量
			openIntPre = (TextView) ViewFinder.find(itemView, R.id.imm_item_open_int_pre);// 前日未平仓合约
			settChange = (TextView) ViewFinder.find(itemView, R.id.imm_item_sett_change);// 结算价变化
			volChange = (TextView) ViewFinder.find(itemView, R.id.imm_item_vol_change);// 成交量变化
			openIntChange = (TextView) ViewFinder.find(itemView,
					R.id.imm_item_open_int_change);// 未平仓合约变化
		}
	}

}
