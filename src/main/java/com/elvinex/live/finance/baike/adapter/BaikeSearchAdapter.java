/*
 * Lists BaikeSearchData titles with one trailing footer row, optionally placing a 1-based rank
 * badge before each title. A tap opens the same detail screen as BaikeInfoAdapter. Item count,
 * view type and layout choice follow the same scheme: size plus one, last position is the footer,
 * and the type indexes layoutIds. showIndex is read only while binding, so changing it through
 * setShowIndex affects rows only once they are bound again.
 */
package com.elvinex.live.finance.baike.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.util.NavigationHelper;
import com.elvinex.live.finance.util.TimeUtils2;
import com.elvinex.live.finance.m321.data.BaikeSearchData;
import com.elvinex.live.finance.m321.ui.BaikeDetailA;

import java.util.List;

public class BaikeSearchAdapter extends RecyclerView.Adapter<BaikeSearchViewHolder> {
	private Context context;
	private List<BaikeSearchData> items;

	public final int TYPE_ITEM = 0;
	public final int TYPE_FOOTER = 1;
	private int[] layoutIds = new int[]{R.layout.m321search_item, R.layout.m000load_footer_view};
	/**
	 * 0 shows the rank badges; any other value hides them.
	 */
	private int showIndex = 0;

	@Override
	public void onBindViewHolder(final BaikeSearchViewHolder holder, final int position) {
		if (getItemViewType(position) == TYPE_ITEM) {
			holder.titleView.setText(getItem(position).title);

			// 增加序号
			if (showIndex == 0) {
				holder.positionView.setVisibility(View.VISIBLE);
				// The rank is one-based: position 0 displays "1".
				String posString = String.valueOf(position + 1);
				// The first three ranks get a drawable found by name, for example position 1 looks
				// up "m321search_icon_2", with white text. Later ranks share m321search_icon_4
				// with grey text.
				if (position < 3) {
					int resId = context.getResources().getIdentifier("m321search_icon_" + posString, "drawable",
							"com.elvinex.live.finance");
					if (resId >= 0) {
						holder.positionView.setBackgroundResource(resId);
					} else {
						holder.positionView.setBackgroundResource(R.drawable.m321search_icon_4);
					}
					holder.positionView.setTextColor(context.getResources().getColor(R.color.grey_white_1000));
				} else {
					holder.positionView.setBackgroundResource(R.drawable.m321search_icon_4);
					holder.positionView.setTextColor(context.getResources().getColor(R.color.grey_600));
				}
				holder.positionView.setText(posString);
			} else {
				// Hiding it explicitly keeps a recycled holder from showing an old rank.
				holder.positionView.setVisibility(View.GONE);
			}

			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openDetail(position);
				}
			});
		}
	}

	/**
	 * Takes effect only for rows bound after the call.
	 */
	public void setShowIndex(int showIndex) {
		this.showIndex = showIndex;
	}

	public void openDetail(int position) {
		Bundle bundle = new Bundle();
		bundle.putString("come4", "baike_xueyuan");
		bundle.putString("web_title", getItem(position).title);
		bundle.putString("web_url", buildDetailUrl(context, getItem(position).id));
		NavigationHelper.openActivity(context, bundle, BaikeDetailA.class);
	}

	public String buildDetailUrl(Context context, String id) {
		String time = TimeUtils2.getTime(context);
		String key = TimeUtils2.md5(id + time);
		return "https://api.service.example/app/1802/xueyuan/baikedetail.php?s=YOUR_CLIENT_ID&id=" + id
				+ "&time=" + time + "&key=" + key;
	}

	public BaikeSearchAdapter(Context mContext, List<BaikeSearchData> data) {
		this.context = mContext;
		this.items = data;
	}

	private BaikeSearchData getItem(int position) {
		return items.get(position);
	}

	@Override
	public int getItemViewType(int position) {
		// The last position is always the footer, so getItem is never called with items.size() as
		// the index.
		if (position == getItemCount() - 1) {
			return TYPE_FOOTER;
		}
		return TYPE_ITEM;
	}

	@Override
	public BaikeSearchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(context).inflate(layoutIds[viewType], parent, false);
		BaikeSearchViewHolder holder = new BaikeSearchViewHolder(v, viewType);
		return holder;
	}

	@Override
	public int getItemCount() {
		return items == null ? 0 : items.size() + 1;
	}
}
