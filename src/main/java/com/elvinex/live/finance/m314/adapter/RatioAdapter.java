/*
 * Displays one row per RatioData, each passing its platform name and sentiment to a
 * LoadingCustomView. Data arrives either as a ready list through addRatios or as an
 * InvestSentimentData through updateRatios. updateRatios refreshes the RatioDatas holder and feeds
 * its list to addRatios. Either way, the new list replaces all current rows.
 */
package com.elvinex.live.finance.m314.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.m314.holder.LoadingViewHolder;
import com.elvinex.live.finance.m314.data.InvestSentimentData;
import com.elvinex.live.finance.m314.data.RatioData;
import com.elvinex.live.finance.m314.data.RatioDatas;

import java.util.ArrayList;
import java.util.List;

public class RatioAdapter extends RecyclerView.Adapter {
	private List<RatioData> ratios;
	private RatioDatas ratioDatas;

	private Context context;

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindViewHolder((LoadingViewHolder) holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return inflateViewHolder(parent, viewType);
	}

	public RatioAdapter(Context context) {
		super();
		this.context = context;
		ratios = new ArrayList<>();
		ratioDatas = new RatioDatas();
	}

	public void addRatios(List<RatioData> databeans) {
		// A null or empty list is ignored, so the rows already shown stay instead of being
		// cleared.
		if (databeans == null || databeans.size() <= 0) {
			return;
		}

		if (hasRatios()) {
			ratios.clear();
			notifyDataSetChanged();
		}

		// Elements go into the adapter's own list, so later adds or removals on the caller's list
		// do not change the rows.
		ratios.addAll(databeans);
		notifyDataSetChanged();
	}

	public void updateRatios(InvestSentimentData isData){
		// ratioDatas is created in the constructor, so this normally refreshes the existing holder
		// in place.
		if(ratioDatas == null)
			ratioDatas = new RatioDatas(isData);
		else
			ratioDatas.setRatioDatas0(isData);

		addRatios(ratioDatas.list);
	}


	public LoadingViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
		return new LoadingViewHolder(LayoutInflater.from(context).inflate(R.layout.m314_item, parent, false));
	}

	public void bindViewHolder(LoadingViewHolder holder, final int position) {
		holder.progress.setTitleProgress(getRatio(position).platformName,getRatio(position).platformSentiment);
	}

	public RatioData getRatio(int position) {
		return ratios.get(position);
	}

	private boolean hasRatios() {
		return ratios != null && ratios.size() > 0;
	}

	@Override
	public int getItemCount() {

		return ratios == null ? 0:ratios.size();
	}


}
