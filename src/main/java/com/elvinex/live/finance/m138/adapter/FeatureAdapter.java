/*
 * Adapts a list of feature articles to a RecyclerView and adds one load-more footer after the last
 * article. getItemCount reports the article count plus one, and getItemViewType marks the last
 * position as type 0. That type indexes layoutIds, so type 0 inflates the footer layout and type 1
 * the article layout, and both are bound into a NewsViewHolder. The owner pushes data and a
 * reference time for publish times through updateData, and footer text through setLoadMoreText.
 * Tapping an article opens an ad or link when its nid is "0" and the news detail screen otherwise.
 */
package com.elvinex.live.finance.m138.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.util.ImageLoader;
import com.elvinex.live.finance.util.NavigationHelper;
import com.elvinex.live.finance.util.TimeUtils2;
import com.elvinex.live.finance.ad.util.AdViewHelper;
import com.elvinex.live.finance.m111.news.NewsViewHolder;
import com.elvinex.live.finance.m138.data.FeatureItem;

import java.util.List;

/**
 * 专题 文章列表适配器
 */

public class FeatureAdapter extends RecyclerView.Adapter {

    /**
     * colors[0] is the headline color and colors[1] the secondary color, both filled by
     * applyTheme. layoutIds is indexed directly by view type.
     */
    private int[] colors, layoutIds;
    private List<FeatureItem> items;
    private int theme;
    private String newsChannel;
    private String loadMoreText;
    /**
     * 加载更多
     */
    private static final int VIEW_TYPE_LOAD_MORE = 0;
    private Context context;
    private int textColor;
    /**
     * Reference time passed to TimeUtils2.formatTime. It stays -1 until the first updateData call.
     */
    private long timestamp = -1L;

    public FeatureAdapter(Context context, int theme, String newsChannel, List<FeatureItem> items) {
        this.loadMoreText = "";
        // The order must match getItemViewType: index 0 is the footer layout and index 1 the
        // article layout.
        this.layoutIds = new int[]{R.layout.m000load_footer_view, R.layout.m131news_list_style1};
        this.theme = 0;
        this.context = context;
        this.theme = theme;
        this.items = items;
        this.newsChannel = newsChannel;
        // bindHolder reads colors and textColor, so the theme colors must be set before any row is
        // bound.
        this.applyTheme();
        this.notifyDataSetChanged();
    }

    /**
     * Theme 1 selects the night colors and any other value the day colors. theme is set only in
     * the constructor, so this yields the same colors each time it runs.
     */
    public void applyTheme() {
        if (this.theme == 1) {
            this.colors = new int[]{this.context.getResources().getColor(R.color.tc_title_night), this.context.getResources().getColor(R.color.tc_item_night)};
            this.textColor = this.context.getResources().getColor(R.color.tc_item_night);
        } else {
            this.colors = new int[]{this.context.getResources().getColor(R.color.m131news_title), this.context.getResources().getColor(R.color.m131news_time)};
            this.textColor = this.context.getResources().getColor(R.color.m131news_time);
        }

    }

    /**
     * The list is stored by reference, not copied. Later changes the caller makes to it show up on
     * the next bind.
     */
    public void updateData(long currentTime, List<FeatureItem> data) {
        this.timestamp = currentTime;
        this.items = data;
        this.notifyDataSetChanged();
    }

    public void setLoadMoreText(String text) {
        this.loadMoreText = text;
        // Rebinds only the footer, which is the last position. With an empty or null list the
        // count is 0, so the index passed is -1 and there is no footer row.
        this.notifyItemChanged(this.getItemCount() - 1);
    }

    public int getItemViewType(int position) {
        // With 3 articles the count is 4, so positions 0 to 2 return 1 (article) and position 3
        // returns 0 (footer).
        return position == this.getItemCount() - 1 ? 0 : 1;
    }

    public NewsViewHolder createHolder(ViewGroup parent, int viewType) {
        // viewType is used as an array index, so only 0 and 1 are valid here.
        return new NewsViewHolder(LayoutInflater.from(this.context).inflate(this.layoutIds[viewType], parent, false), viewType);
    }

    public void bindHolder(NewsViewHolder holder, int position) {
        int itemType = getItemViewType(position);
        if (itemType == VIEW_TYPE_LOAD_MORE) {
            // Only the exact all-loaded text hides the spinner and makes the footer unclickable.
            // Any other text, including empty, keeps the spinner visible.
            if ("已全部加载完！".equals(this.loadMoreText)) {
                holder.moreProgress.setVisibility(View.GONE);
                holder.itemView.setClickable(false);
            } else {
                holder.moreProgress.setVisibility(View.VISIBLE);
                holder.itemView.setClickable(true);
            }

            holder.moreText.setTextColor(this.textColor);
            // TextUtils.isEmpty also covers null, so a null text shows as blank.
            if (TextUtils.isEmpty(this.loadMoreText)) {
                holder.moreText.setText("");
            } else {
                holder.moreText.setText(this.loadMoreText);
            }

        } else {
            holder.time.setTextColor(this.textColor);
            holder.info.setTextColor(this.textColor);
            this.applyColor(holder.headline);
            // Articles with no picture hide the image view entirely. Recycled holders must be
            // reset both ways, which is why the VISIBLE branch is needed.
            if (TextUtils.isEmpty(this.items.get(position).picture)) {
                holder.image.setVisibility(View.GONE);
            } else {
                holder.image.setVisibility(View.VISIBLE);
                ImageLoader.loadImageIfAllowed(this.context, this.items.get(position).picture, holder.image, R.drawable.m000ht_default_img8x5);

            }

            holder.headline.setText(this.getItem(position).title);
            String viewNumber = this.items.get(position).clickcount;
            // A view count is shown only when it is non-empty and not "0". Otherwise the view is
            // made INVISIBLE rather than GONE, so the row keeps its height, and it gets a single
            // space.
            if (!TextUtils.isEmpty(viewNumber) && !"0".equals(viewNumber)) {
                holder.info.setVisibility(View.VISIBLE);
                holder.info.setText(this.context.getString(R.string.format_browser, viewNumber));
            } else {
                holder.info.setVisibility(View.INVISIBLE);
                holder.info.setText(" ");
            }

            // Until updateData has run, timestamp is still -1 when it is passed here.
            holder.time.setText(TimeUtils2.formatTime(this.timestamp, this.items.get(position).publish));
            // The listener captures the bind-time position and reads the item again through
            // getItem at click time. If the list has shrunk by then, getItem returns an empty
            // FeatureItem.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // An nid of "0" marks an entry opened through AdViewHelper using key, title
                    // and url. Every other nid opens the news detail screen.
                    if ("0".equals(FeatureAdapter.this.getItem(position).nid)) {
                        AdViewHelper.openAdOrLink(FeatureAdapter.this.context, FeatureAdapter.this.getItem(position).key, FeatureAdapter.this.getItem(position).title, FeatureAdapter.this.getItem(position).url);
                    } else {
                        // The array order is nid, title, publish time, picture, then the channel
                        // twice, all passed with the current theme.
                        NavigationHelper.openNewsDetail(FeatureAdapter.this.context, FeatureAdapter.this.theme, new String[]{FeatureAdapter.this.getItem(position).nid, FeatureAdapter.this.getItem(position).title, FeatureAdapter.this.getItem(position).publish, FeatureAdapter.this.getItem(position).picture, FeatureAdapter.this.newsChannel, FeatureAdapter.this.newsChannel});
                    }

                }
            });
        }

    }

    /**
     * Shorthand for the headline color, colors[0].
     */
    private void applyColor(TextView textView) {
        this.applyColor(textView, 0);
    }

    private void applyColor(TextView textView, int color) {
        textView.setTextColor(this.colors[color]);
    }

    public FeatureItem getItem(int position) {
        // Returns a new empty FeatureItem rather than throwing when the position is past the list.
        // For example, the footer position yields an item whose fields are all null.
        return this.items != null && this.items.size() > position ? this.items.get(position) : new FeatureItem();
    }

    public int getItemCount() {
        // A null or empty list gives 0, so no footer is shown either. For example, 10 articles
        // give a count of 11.
        return this.items != null && this.items.size() != 0 ? this.items.size() + 1 : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.bindHolder((NewsViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.createHolder(parent, viewType);
    }
}
