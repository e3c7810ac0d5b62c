package com.elvinex.live.finance.m131.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.m001.ad.AdLauncher;
import com.elvinex.live.finance.util.ImageLoader;
import com.elvinex.live.finance.util.NavigationHelper;
import com.elvinex.live.finance.m111.news.NewsViewHolder;
import com.elvinex.live.finance.m138.data.FeatureItem;

import java.util.List;

/**
 * Horizontal strip of feature items. listType picks the row layout and is passed on when a news
 * page is opened.
 */
public class FeatureAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<FeatureItem> items;
    private int paddingLr = 0;
    private String sourceTag;
    /**
     * Indexed by listType, so listType must be 0 or 1.
     */
    private int[] layouts = { R.layout.m131news_feature_type3_item,
            R.layout.m131news_feature_type3_item_n};
    private int listType = 0;

    public FeatureAdapter(Context context, int listType, String sourceTag,
            List<FeatureItem> items) {
        this.context = context;
        this.listType = listType;
        this.items = items;
        this.sourceTag = sourceTag;
        paddingLr = context.getResources().getDimensionPixelSize(
                R.dimen.paddinglr_x2);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((NewsViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    public NewsViewHolder inflateHolder(ViewGroup parent, int viewType) {
        return new NewsViewHolder(LayoutInflater.from(context).inflate(
                layouts[listType], parent, false),
                NewsListAdapter2.LIST_FOOTER);
    }

    public void bindItem(NewsViewHolder holder, final int position) {
        ImageLoader.loadImageIfAllowed(context, items.get(position).picture, holder.image, R.drawable.m000ht_default_img_big);
        // nid "0" marks an advert entry. Its advert text replaces the title only when that text is
        // non-empty.
        if ("0".equals(getItem(position).nid) && !TextUtils.isEmpty(getItem(position).advert)) {
            holder.headline.setText(getItem(position).advert);
        } else {
            holder.headline.setText(getItem(position).title);
        }
        // The first item sits flush at the left edge. Every later item gets paddingLr as the gap
        // before it.
        if (position == 0) {
            holder.itemView.setPadding(0, 0, 0, 0);
        } else {
            holder.itemView.setPadding(paddingLr, 0, 0, 0);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the item at the position captured at bind time, not the holder's current
                // position.
                if ("0".equals(getItem(position).nid)) {
                    AdLauncher.open(context, getItem(position).key, getItem(
                            position).title, getItem(position).url);
                } else {
                    NavigationHelper.openNewsDetail(context, listType, new String[]{ getItem(position).nid,
                            getItem(position).title, getItem(position).publish,
                            getItem(position).picture, sourceTag, sourceTag});
                }
            }
        });
    }

    /**
     * An index at or past the end returns a blank FeatureItem instead of throwing.
     */
    public FeatureItem getItem(int i) {
        if (items != null && items.size() > i) {
            return items.get(i);
        }
        return new FeatureItem();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // All items share one view type, and inflateHolder ignores viewType.
        return 1;
    }

}
