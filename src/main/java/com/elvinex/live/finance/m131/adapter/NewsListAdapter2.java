/*
 * Feeds a news RecyclerView from a list of NewsItem, with an optional top row, a trailing
 * load-more footer and per-item layouts picked from each item's style code. getItemViewType maps a
 * position to a view type, inflateHolder uses that type as an index into layouts, and bindItem
 * switches on the same type to fill the holder. Top, footer and item rows are also handed to the
 * NewsListCallback. Style "11" rows host a nested horizontal list driven by FeatureAdapter.
 * Colours come from applyTheme, and setData swaps the list together with the server time used to
 * format publish times.
 */
package com.elvinex.live.finance.m131.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.util.ImageLoader;
import com.elvinex.live.finance.util.NavigationHelper;
import com.elvinex.live.finance.util.TimeUtils2;
import com.elvinex.live.finance.m131.holder.NewsViewHolder;
import com.elvinex.live.finance.m131.listener.NewsListCallback;
import com.elvinex.live.finance.m131.data.NewsFeature;
import com.elvinex.live.finance.m131.data.NewsItem;
import com.elvinex.live.finance.m138.data.FeatureItem;
import com.elvinex.live.finance.m152.util.ThemeSettings;

import java.util.List;

public class NewsListAdapter2 extends RecyclerView.Adapter {

    /**
     * View type values double as indexes into layouts: 0 is the top row, 1 the footer, 2 style1;
     * types 3 and 4 come from styleViewTypes and pick style2 and the nested-list layout.
     */
    public static final int TOP_ITEM = 0;
    public static final int LIST_FOOTER = 1;
    public static final int NORMAL_ITEM = 2;

    private Context context;
    private List<NewsItem> items;
    private boolean showsHeader;
    private NewsListCallback callback;

    private int[] layouts = { R.layout.m131news_list_item_top,
            R.layout.m000load_footer_view, R.layout.m131news_list_style1,
            R.layout.m131news_list_style2, R.layout.m131news_list_type_rv };
    private int[] colors;
    /**
     * Reference time passed to TimeUtils2.formatTime with each publish value; it stays -1 until
     * setData is called.
     */
    private long serverTime = -1;
    /**
     * Parallel to styleViewTypes: style "1" gives type 2, "2" gives 3 and "11" gives 4; any other
     * style falls back to NORMAL_ITEM.
     */
    private String[] styleCodes = new String[] { "1", "2", "11" };
    private int[] styleViewTypes = new int[] { 2, 3, 4};
    private int timeColor;

    public NewsListAdapter2(Context context, List<NewsItem> items,
            boolean showsHeader, NewsListCallback callback) {
        this.context = context;
        this.items = items;
        this.showsHeader = showsHeader;
        this.callback = callback;
        applyTheme();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((NewsViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent,viewType);
    }

    /**
     * Fills colors (index 0 the title colour, index 1 the secondary colour) and timeColor for dark
     * or light mode. It does not notify, so rows already bound keep their old colours until they
     * are rebound.
     */
    public void applyTheme() {
        if (ThemeSettings.isDarkNewsMode(context)) {
            colors = new int[] {context.getResources().getColor(R.color.tc_title_night),
                    context.getResources().getColor(R.color.tc_item_night) };
            timeColor = context.getResources().getColor(R.color.tc_item_night);
        } else {
            colors = new int[] { context.getResources().getColor(R.color.m131news_title),
                    context.getResources().getColor(R.color.m131news_time) };
            timeColor = context.getResources().getColor(R.color.m131news_time);
        }
    }

    public void setData(long serverTime, List<NewsItem> list) {
        this.serverTime = serverTime;
        this.items = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        if (showsHeader && position == 0) {
            return TOP_ITEM;
        }
        // The last position is always the footer; this check comes after the header check, so with
        // a header and a count of 1 the single row is the top row.
        if (position == getItemCount() - 1) {
            return LIST_FOOTER;
        }
        if (position >= 0) {
            // With a header the position is advanced by one before items is read; without one,
            // positions map straight to items. For example, without a header and with 3 items the
            // count is 4, position 3 is the footer and positions 0 to 2 read items 0 to 2.
            if (showsHeader) {
                position++;
            }
            for (int i = 0, length = styleCodes.length; i < length; i++) {
                if (styleCodes[i].equals(items.get(position).style)) {
                    return styleViewTypes[i];
                }
            }
        }
        return NORMAL_ITEM;
    }

    /**
     * 将getItemViewType返回的viewType，在此方法中生成对应的Holder对象
     *
     */
    public NewsViewHolder inflateHolder(ViewGroup parent, int viewType) {
        return new NewsViewHolder(LayoutInflater.from(context).inflate(
                layouts[viewType], parent, false), viewType);
    }

    /**
     * 将数据与上面生成的ViewHolder绑定
     *
     */
    public void bindItem(NewsViewHolder holder, int position) {
        // The type is recomputed here rather than read from the holder, and each item branch
        // applies the same one-step header shift before indexing items.
        switch (getItemViewType(position)) {
        case TOP_ITEM:
            callback.onBindTop(holder, position);
            break;
        case LIST_FOOTER:
            callback.onBindFooter(holder, position);
            holder.moreText.setTextColor(timeColor);
            break;
        case NORMAL_ITEM:
        // Types 2 and 3 share this binding; they use different layouts, and style "2" also gets
        // the larger placeholder image below.
        case 3:
            holder.newsTime.setTextColor(timeColor);
            holder.newsInfo.setTextColor(timeColor);

            if (showsHeader)
                position = position + 1;

            // The callback runs before the adapter sets the title, time and image, so those fields
            // end up holding the adapter's values.
            callback.onBindItem(holder, position);
            NewsItem item = items.get(position);

            holder.headlineText.setText(item.title);
            // readState indexes the two-entry colors array, so it must be 0 or 1.
            applyColor(holder.headlineText, item.readState);

            // An nid of "0" marks an ad row: the view count is cleared and the flag text takes the
            // time slot.
            if ("0".equals(item.nid)) {
                holder.newsInfo.setText("");
                holder.newsTime.setText(item.flag);
            } else {
                String clickCount = item.clickcount;
                // An empty or "0" count hides the label with INVISIBLE rather than GONE, so the
                // label keeps its space and rows stay aligned.
                if (!TextUtils.isEmpty(clickCount)
                        && !"0".equals(clickCount)) {
                    holder.newsInfo.setVisibility(View.VISIBLE);

                    holder.newsInfo.setText(context.getString(
                            R.string.format_browser, clickCount));
                } else {
                    holder.newsInfo.setVisibility(View.INVISIBLE);
                    holder.newsInfo.setText(" ");
                }

                holder.newsTime.setText(TimeUtils2.formatTime(serverTime,
                        item.publish));
            }

            holder.newsImage.setScaleType(ImageView.ScaleType.FIT_XY);
            if (!TextUtils.isEmpty(item.picture)) {
                if ("2".equals(item.style)) {
                    ImageLoader.loadImageIfAllowed(context, item.picture,
                            holder.newsImage,
                            R.drawable.m000ht_default_img_big);
                } else {
                    ImageLoader.loadImageIfAllowed(context, item.picture,
                            holder.newsImage,
                            R.drawable.m000ht_default_img8x5);
                }
                holder.newsImage.setVisibility(View.VISIBLE);
            } else {
                holder.newsImage.setVisibility(View.GONE);
            }
            break;
        case 4:
            if (showsHeader)
                position = position + 1;
            NewsFeature newsFeature = items.get(position).newsFeature;
            if (newsFeature != null) {
                final String channel = newsFeature.nc;
                final String title = newsFeature.title;
                List<FeatureItem> data = newsFeature.data;

                holder.headlineText.setText(context.getString(
                        R.string.format_feature_type3, title));

                // A new FeatureAdapter and LinearLayoutManager are created on every bind of this
                // row; the dark-mode value becomes the nested adapter's listType, which picks its
                // layout.
                FeatureAdapter adapter = new FeatureAdapter(
                        context, ThemeSettings
                        .getDarkNewsMode(context),
                        channel, data);
                LinearLayoutManager manager = new LinearLayoutManager(context);
                manager.setOrientation(LinearLayoutManager.HORIZONTAL);
                holder.recyclerView.setLayoutManager(manager);
                holder.recyclerView.setAdapter(adapter);

                // Tapping the heading opens the full feature page for this channel and title.
                holder.headlineText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NavigationHelper.openNewsFeature(context, ThemeSettings
                                .getDarkNewsMode(context), "news_list", channel, title);
                    }
                });
                adapter.notifyDataSetChanged();
            }
            break;
        default:
            if (showsHeader)
                position = position + 1;
            callback.onBindItem(holder, position);
            break;
        }
    }

    @Override
    public int getItemCount() {
        // With a header the count equals the list size; without one an extra slot is added for the
        // footer. A null list gives 0 either way, so no footer is shown.
        if (showsHeader) {
            return items == null ? 0 : items.size();
        }
        return items == null ? 0 : items.size() + 1;
    }

    private void applyColor(TextView textView, int readState) {
        textView.setTextColor(colors[readState]);
    }
}
