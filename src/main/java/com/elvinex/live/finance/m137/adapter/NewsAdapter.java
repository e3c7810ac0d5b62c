/*
 * The row count is the number of items plus one, and the last position is always the footer. Every
 * other position is an item row whose position equals its index in items, which the page's
 * onBindItem can rely on.
 */
package com.elvinex.live.finance.m137.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.m131.data.NewsItem;
import com.elvinex.live.finance.m131.listener.NewsLiveListener;
import com.elvinex.live.finance.m137.holder.IndustryNewsViewHolder;

import java.util.List;

/**
 * Industry news list: one row per item and a load-more footer last. The page binds both through
 * its NewsLiveListener.
 */
public class NewsAdapter extends RecyclerView.Adapter<IndustryNewsViewHolder> {

    /** By view type: 0 a news row, 1 the footer. */
    private final int[] layoutIds = {R.layout.m131news_list_style1, R.layout.m000load_footer_view};
    private final Context context;
    private List<NewsItem> items;
    private final NewsLiveListener listener;

    public NewsAdapter(Context context, List<NewsItem> items, NewsLiveListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    public void setData(List<NewsItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // With an empty list, the only row, position 0, is the footer.
        return position == getItemCount() - 1 ? 1 : 0;
    }

    @Override
    public IndustryNewsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType indexes layoutIds directly and is also handed to the holder, so 0 and 1 are the
        // only valid types.
        return new IndustryNewsViewHolder(LayoutInflater.from(context).inflate(layoutIds[viewType], parent, false), viewType);
    }

    @Override
    public void onBindViewHolder(IndustryNewsViewHolder holder, int position) {
        if (getItemViewType(position) == 1) {
            listener.onBindFooter(holder, position);
        } else {
            listener.onBindItem(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows nothing, not even the footer.
        return items == null ? 0 : items.size() + 1;
    }
}
