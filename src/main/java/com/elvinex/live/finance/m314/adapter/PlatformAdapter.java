/*
 * Shows platforms as toggle rows: a checked row shows its name, its value and a colored icon, and
 * an unchecked row shows an empty value and the off icon. Icon drawables are loaded once in the
 * constructor and shared by all rows. Tapping a row flips the PlatformData's isCheck and redraws
 * the row in place. It then stores the new state through PlatformKeyPrefs under the platform's key
 * and reports it to the PlatformCheckListener. The last checked row cannot be unchecked.
 */
package com.elvinex.live.finance.m314.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.m314.holder.PlatformViewHolder;
import com.elvinex.live.finance.m314.callback.PlatformCheckListener;
import com.elvinex.live.finance.m314.prefs.PlatformKeyPrefs;
import com.elvinex.live.finance.m314.data.PlatformData;

import java.util.ArrayList;
import java.util.List;

public class PlatformAdapter extends RecyclerView.Adapter {
	private List<PlatformData> platforms;

	private Context context;

	/**
	 * Indexed by PlatformData.sequence, so every sequence must lie in 0 to 9 for these ten
	 * entries; the constructor turns them into iconDrawables in the same order.
	 */
	private int[] platformIcons = new int[]{R.drawable.m314platform_ic_alpari,R.drawable.m314platform_ic_dukacopy,
			R.drawable.m314platform_ic_fibo_group, R.drawable.m314platform_ic_forex_factory
			, R.drawable.m314platform_ic_fxcm, R.drawable.m314platform_ic_instaforex,
			R.drawable.m314platform_ic_myfx_book,R.drawable.m314platform_ic_oanda,R.drawable.m314platform_ic_sexobank,
					R.drawable.m314platform_ic_average};
	private PlatformCheckListener listener;
	private Drawable offIcon = null;
	private Drawable iconDrawable = null;
	private List<Drawable> iconDrawables = null;

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
		bindViewHolder((PlatformViewHolder) holder,position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return inflateViewHolder(parent, viewType);
	}

	public PlatformAdapter(Context context, List<PlatformData> users, PlatformCheckListener listener) {
		super();
		this.context = context;
		this.platforms = users;
		this.listener = listener;

		offIcon = context.getResources().getDrawable(R.drawable.m314platform_ic_off);
		// Bounds come from each drawable's minimum size; the same instances are then reused by
		// every row rather than loaded on each bind.
		offIcon.setBounds(0, 0, offIcon.getMinimumWidth(), offIcon.getMinimumHeight());

		iconDrawables = new ArrayList<>();
		for (int i=0;i<platformIcons.length;i++){
			iconDrawable = context.getResources().getDrawable(platformIcons[i]);
			iconDrawable.setBounds(0, 0, iconDrawable.getMinimumWidth(), iconDrawable.getMinimumHeight());
			iconDrawables.add(iconDrawable);
		}

		multiSelect = false;
	}


	public PlatformViewHolder inflateViewHolder(ViewGroup parent, int viewType) {

		return new PlatformViewHolder(LayoutInflater.from(context).inflate(R.layout.m314platform_item, parent, false));
	}

	/**
	 * The row is drawn from the model's isCheck, so a recycled holder shows the current state of
	 * its position; a new click listener is attached on every bind.
	 */
	public void bindViewHolder(final PlatformViewHolder holder, @SuppressLint("RecyclerView") final int position) {
		holder.name.setText(getPlatform(position).name);

		if (getPlatform(position).isCheck){
			holder.value.setText(getPlatform(position).platformValue);
			holder.name.setTextColor(this.context.getResources().getColor(R.color.m314platform_cb_tc_on));
			holder.icon.setImageDrawable(iconDrawables.get(getPlatform(position).sequence));
		}else {
			holder.value.setText("");
			holder.name.setTextColor(this.context.getResources().getColor(R.color.m314platform_cb_tc_off));
			holder.icon.setImageDrawable(offIcon);
		}


		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The count must be read from the model before the flag flips. With two rows
				// checked, tapping a checked one gives a count of 2, so the row unchecks. With one
				// row checked, the count is 1 and the tap is ignored.
				boolean isCheck = getPlatform(position).isCheck;
				// keep at least one platform checked
				if (isCheck && countChecked() <=1){
					return;
				}
				isCheck = !isCheck;
				if (isCheck){
					holder.value.setText(getPlatform(position).platformValue);
					holder.name.setTextColor(context.getResources().getColor(R.color.m314platform_cb_tc_on));
					holder.icon.setImageDrawable(iconDrawables.get(getPlatform(position).sequence));
				}else {
					holder.value.setText("");
					holder.name.setTextColor(context.getResources().getColor(R.color.m314platform_cb_tc_off));
					holder.icon.setImageDrawable(offIcon);
				}

				// The model is updated before the prefs write and the callback, so the listener
				// and any later countChecked already see the new state.
				getPlatform(position).isCheck = isCheck;
				PlatformKeyPrefs.setPlatformKeyEnabled(context,getPlatform(position).key,isCheck);
				listener.onPlatformChecked(getPlatform(position),isCheck);
			}
		});
	}

	private boolean multiSelect;

	private int countChecked() {
		int count = 0;
		for (PlatformData data : platforms){
			if (data.isCheck){
				count++;
			}
		}
		return count;
	}

	public void setMultiSelect(boolean multiSelect) {
		this.multiSelect = multiSelect;
	}

	public PlatformData getPlatform(int position) {
		return platforms.get(position);
	}

	@Override
	public int getItemCount() {

		// A null list yields zero rows.
		return platforms == null ? 0 : platforms.size();
	}
}
