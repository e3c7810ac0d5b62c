/*
 * Shows BaikeInfoData as article rows followed by one trailing footer row, and opens a detail
 * screen when an article is tapped. getItemCount adds one to the list size, and getItemViewType
 * marks the last position as the footer. onCreateViewHolder picks the layout by indexing layoutIds
 * with the view type. A tap builds a keyed detail URL and passes it, with the title, in a Bundle
 * to BaikeDetailA.
 */
package com.elvinex.live.finance.baike.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.util.ImageLoader;
import com.elvinex.live.finance.util.NavigationHelper;
import com.elvinex.live.finance.util.TimeUtils2;
import com.elvinex.live.finance.m321.data.BaikeInfoData;
import com.elvinex.live.finance.m321.ui.BaikeDetailA;

import java.util.List;

public class BaikeInfoAdapter extends RecyclerView.Adapter<BaikeInfoViewHolder> {
	private Context context;
	private List<BaikeInfoData> items;

	public final int TYPE_ITEM = 0;
	public final int TYPE_FOOTER = 1;
	/**
	 * The index order must match TYPE_ITEM = 0 and TYPE_FOOTER = 1, because the view type is used
	 * directly as the array index.
	 */
	private int[] layoutIds = new int[]{R.layout.m321baike_item, R.layout.m000load_footer_view};

	@Override
	public void onBindViewHolder(final BaikeInfoViewHolder holder, final int position) {
		// Footer rows are not touched here; this adapter never changes their moreView or
		// loadingBar.
		if (getItemViewType(position) == TYPE_ITEM) {
			holder.titleView.setText(getItem(position).title);
			holder.infoView.setText(getItem(position).sName);
			holder.timeView.setText(getItem(position).addTime);

			// An empty cover sets the image to GONE, which collapses its space and stops a
			// recycled holder from showing an earlier cover.
			if (!TextUtils.isEmpty(getItem(position).cover)) {
				ImageLoader.loadImageIfAllowed(context, getItem(position).cover, holder.imageView,
						R.drawable.m000ht_default_img8x5);
				holder.imageView.setVisibility(View.VISIBLE);
			} else {
				holder.imageView.setVisibility(View.GONE);
			}

			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openDetail(position);
				}
			});
		}
	}

	public void openDetail(int position) {
		Bundle bundle = new Bundle();
		bundle.putString("come4", "baike_xueyuan");
		bundle.putString("web_title", getItem(position).title);
		bundle.putString("web_url", buildDetailUrl(context, getItem(position).id));
		NavigationHelper.openActivity(context, bundle, BaikeDetailA.class);
	}

	public String buildDetailUrl(Context context, String id) {
		// The key is TimeUtils2.md5 over id followed by time; for example, id "42" and time "900"
		// hash the string "42900". The same time value also goes into the query.
		String time = TimeUtils2.getTime(context);
		String key = TimeUtils2.md5(id + time);
		return "https://api.service.example/app/1802/xueyuan/baikedetail.php?s=YOUR_CLIENT_ID&id=" + id
				+ "&time=" + time + "&key=" + key;
	}

	public BaikeInfoAdapter(Context mContext, List<BaikeInfoData> data) {
		this.context = mContext;
		this.items = data;
	}

	private BaikeInfoData getItem(int position) {
		return items.get(position);
	}

	@Override
	public int getItemViewType(int position) {
		// With three items the count is 4, so position 3 is the footer and positions 0 to 2 are
		// articles. An empty non-null list yields only the footer.
		if (position == getItemCount() - 1) {
			return TYPE_FOOTER;
		}
		return TYPE_ITEM;
	}

	@Override
	public BaikeInfoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(context).inflate(layoutIds[viewType], parent, false);
		BaikeInfoViewHolder holder = new BaikeInfoViewHolder(v, viewType);
		return holder;
	}

	@Override
	public int getItemCount() {
		return items == null ? 0 : items.size() + 1;
	}
}
