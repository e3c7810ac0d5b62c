/*
 * Adapts a list of news items to a RecyclerView and adds one extra footer row after the last item.
 * getItemCount reports the item count plus one, and getItemViewType marks the last position as
 * type 1. That type picks the footer layout from layoutIds and tells NewsLiveViewHolder which
 * views to look up. Theme colors and drawables are resolved in applyTheme, which the constructor
 * calls, and stored in fields read at bind time. Row behaviour beyond the title, time and playing
 * indicator is handed to NewsLiveListener through onBindItem and onBindFooter.
 */
package com.elvinex.live.finance.m133.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.util.DensityUtils;
import com.elvinex.live.finance.util.TimeUtils2;
import com.elvinex.live.finance.m131.listener.NewsLiveListener;
import com.elvinex.live.finance.m131.gif.GifView;
import com.elvinex.live.finance.m133.bean.NewsLiveResponse;
import com.elvinex.live.finance.m133.holder.NewsLiveViewHolder;
import com.elvinex.live.finance.m152.util.ThemeSettings;

import java.util.List;

public class NewsLiveAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private Context context;
	/**
	 * Keeps the caller's list reference. When it is null the adapter shows nothing, not even the
	 * footer.
	 */
	private List<NewsLiveResponse.NewsLiveItem> items;

	private NewsLiveListener listener;
	/**
	 * Indexed by view type: 0 is a news row and 1 is the load footer.
	 */
	private int[] layoutIds = new int[] {
			R.layout.m133news_live_amarket_adapter, R.layout.m000load_footer_view };

	public NewsLiveAdapter(Context context,
						   List<NewsLiveResponse.NewsLiveItem> items, NewsLiveListener listener) {
		super();
		this.context = context;
		this.items = items;
		this.listener = listener;
		applyTheme();
	}

	/**
	 * Filled by applyTheme. Rows already bound keep their old colors until they are bound again.
	 */
	private int bgColor, udpBgColor, offFarmBgRes, titleColor,timeColor, titlePointRes, moreAdRes, moreDetailRes;

	public void applyTheme() {
		// Stock-market mode selects the night palette, and any other mode selects the day palette.
		if (ThemeSettings.isThemeStockMarketMode(context)) {
			bgColor = context.getResources().getColor(R.color.bg_activity_night);
			udpBgColor = context.getResources().getColor(R.color.fresh_news_udp_bg_n);
			offFarmBgRes = R.drawable.m132off_farm_bg_n;
			titleColor=context.getResources().getColor(R.color.tc_title_night);
			timeColor=context.getResources().getColor(R.color.tc_word_night);
			titlePointRes = R.drawable.m133title_point_night;
			moreAdRes = R.drawable.m132live_more2ad_night;
			moreDetailRes = R.drawable.m132live_more2detail_night;
		} else {
			bgColor = context.getResources().getColor(R.color.activity_bg);
			udpBgColor = context.getResources().getColor(R.color.fresh_news_udp_bg);
			offFarmBgRes = R.drawable.m132off_farm_bg;
			titleColor = context.getResources().getColor(R.color.m131news_title);
			timeColor = context.getResources().getColor(R.color.m131news_time);
			titlePointRes = R.drawable.m133title_point;
			moreAdRes = R.drawable.m132live_more2ad;
			moreDetailRes = R.drawable.m132live_more2detail;
		}
	}

	/**
	 * Swaps in the new list and redraws every row, the footer included.
	 */
	public void setItems(List<NewsLiveResponse.NewsLiveItem> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	/**
	 * 更新item
	 */
	public void updateItem(List<NewsLiveResponse.NewsLiveItem> items, int position) {
		// Swaps the list but redraws only the given position. Callers should only use this when
		// that single item changed and no rows were added or removed.
		this.items = items;
		notifyItemChanged(position);
	}

	@Override
	public int getItemViewType(int position) {
		int type = 0;
		// With 5 items, getItemCount is 6, so position 5 is the footer (type 1) and positions 0 to
		// 4 are news rows (type 0). With an empty non-null list, position 0 is the footer.
		if (position == getItemCount() - 1) {
			type = 1;
		}

		return type;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		return createHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
		// The cast always holds because createHolder only creates NewsLiveViewHolder instances.
		bindHolder((NewsLiveViewHolder) vh, position);
	}

	public NewsLiveViewHolder createHolder(ViewGroup parent,
			int viewType) {
		// viewType indexes layoutIds directly, so it must be 0 or 1. getItemViewType only returns
		// those two values.
		View rootView = LayoutInflater.from(context).inflate(
				layoutIds[viewType], parent, false);
		return new NewsLiveViewHolder(rootView, viewType);
	}

	public void bindHolder(NewsLiveViewHolder holder, int position) {
		// A footer holder fills only moreText and moreProgress, and a news holder fills only the
		// row views. This branch must therefore match the type the holder was created with.
		if (getItemViewType(position) == 1) {
			holder.moreText.setTextColor(timeColor);
			listener.onBindFooter(holder, position);
		} else {
			holder.titleText.setTextColor(titleColor);
			holder.timeText.setTextColor(timeColor);
			bindNewsItem(holder, position);
			listener.onBindItem(holder, position);
		}
	}

	public void bindNewsItem(NewsLiveViewHolder holder, final int position) {
		holder.markImage.setImageResource(titlePointRes);
		holder.titleText.setText(getItem(position).getTitle());
		// publishTime must be non-null because trim is called on it directly. It is shown as
		// hours, minutes and seconds.
		holder.timeText.setText(TimeUtils2.formatDate(getItem(position).getPublishTime().trim(), "HH:mm:ss"));
		// The item's read flag decides whether the animated playing indicator is shown: true shows
		// it and false hides it.
		showPlayingIndicator(holder.loadingGif, getItem(position).isRead());
	}
	
	private void showPlayingIndicator(GifView loadingGif, boolean playing) {
		if (playing) {
			loadingGif.setVisibility(View.VISIBLE);
			loadingGif.setGifImageType(GifView.GifImageType.COVER);
			// The indicator is sized to 18 dp by 12 dp, converted to pixels.
			loadingGif.setShowDimension(DensityUtils.dpToPx(context, 18.0F), DensityUtils.dpToPx(context, 12.0F));
			loadingGif.setGifImage(R.drawable.m132news_live_playing);
		} else {
			loadingGif.setVisibility(View.GONE);
		}
	}

	public NewsLiveResponse.NewsLiveItem getItem(int position) {
		// position must be below items.size(). bindHolder never passes the footer position here.
		return items.get(position);
	}

	@Override
	public int getItemCount() {
		// The extra 1 is the footer row.
		return null == items ? 0 : items.size() + 1;
	}

}
