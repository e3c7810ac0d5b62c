/*
 * Drives a home news RecyclerView built from three fixed header rows, one row per NewsItem, and a
 * closing load-more row, using view types 0 to 7. getItemViewType picks a news row's type from its
 * style field first and its type field second. onCreateViewHolder inflates layoutIds at that type,
 * and onBindViewHolder fills the holder, passing header, footer and plain news rows to a
 * NewsItemCallback. refreshTheme sets themeMode, which selects the layout variant and the text
 * colors. Rows of type "4" and "5" show pager pages that buildViewCache inflates ahead of time
 * into a map keyed by item index; setData swaps the list and the map together.
 */
package com.elvinex.live.finance.m111.banner;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.util.ImageLoader;
import com.elvinex.live.finance.util.NavigationHelper;
import com.elvinex.live.finance.util.TimeUtils2;
import com.elvinex.live.finance.ad.util.AdViewBinder;
import com.elvinex.live.finance.m111.callback.NewsItemCallback;
import com.elvinex.live.finance.m111.views.RecyclerViewpager;
import com.elvinex.live.finance.m131.adapter.FeatureAdapter;
import com.elvinex.live.finance.m131.data.NewsFeature;
import com.elvinex.live.finance.m131.data.NewsItem;
import com.elvinex.live.finance.m152.util.ThemeSettings;
import com.elvinex.live.finance.m218.ui.HTAskMainA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Index 0 colors news row titles in onCreateViewHolder. refreshTheme rewrites both entries, so
     * they follow the current theme only for holders created after that call.
     */
    private final int[] titleColors;
    /**
     * Indexed by view type 0 to 7, because onCreateViewHolder inflates layoutIds[viewType].
     * refreshTheme replaces slots 1, 2, 6 and 7 with theme variants; slots 0, 3, 4 and 5 keep the
     * constructor's layouts.
     */
    private final int[] layoutIds;
    private NewsItemCallback clickListener;
    private Context context;
    private List<NewsItem> items;
    /**
     * Pre-built pager pages keyed by item index, which is the adapter position minus 3.
     * buildViewCache fills it, and view type 7 reads it while binding.
     */
    private Map<Integer, List<View>> viewCache;
    /**
     * Lazily created blank item that getItem returns for an index past the end of the list. The
     * same instance is reused for every such call.
     */
    private NewsItem emptyItem;
    /**
     * When true, getItemCount reports 0, which hides the headers and footer as well as the news
     * rows.
     */
    public boolean detached = false;
    /**
     * Column index into layoutVariants, so only 0 or 1 is valid. It is also passed to
     * FeatureAdapter and NavigationHelper.
     */
    private int themeMode;
    /**
     * Secondary text color for the footer label and for the time and info fields of news rows.
     */
    private int itemTextColor;

    /**
     * The three column containers of a type "5" page. Binding attaches one click listener per
     * column, and column j on page p opens data entry p * 3 + j.
     */
    private final int[] featureIds = new int[]{R.id.layout_1, R.id.layout_2, R.id.layout_3};

    /**
     * Each row is a pair of layouts, and themeMode picks the column. Rows by key: 0 slide panel, 1
     * ad, 2 horizontal feature list, 3 pager row, 4 page for type "4" items, 5 page for type "5"
     * items.
     */
    private final int[][] layoutVariants = {
            {R.layout.m111head_slide_panel_view, R.layout.m111head_slide_panel_view_n},
            {R.layout.m111head_ad, R.layout.m111head_ad_n},
            {R.layout.m131news_list_type_rv, R.layout.m131news_list_type_rv_n},
            {R.layout.m131news_list_type_rg, R.layout.m131news_list_type_rg_n},
            {R.layout.m131news_feature_type4_item, R.layout.m131news_feature_type4_item_n},
            {R.layout.m131news_feature_type5_item, R.layout.m131news_feature_type5_item_n},
    };

    /**
     * Looks up the layout for a key under the current themeMode. For example, key 4 with themeMode
     * 1 gives the second layout of row 4. A key outside 0 to 5 throws
     * ArrayIndexOutOfBoundsException.
     */
    public int layoutFor(int key) {
        return layoutVariants[key][themeMode];
    }

    /**
     * Takes the layout index and the color choice from two separate ThemeSettings calls. It
     * affects only holders and cached pages created afterwards, since colors are applied once in
     * onCreateViewHolder and pages are inflated in buildViewCache.
     */
    public void refreshTheme() {
        themeMode = ThemeSettings.getThemeHomeMode(context);
        // Keys 0 to 3 of layoutVariants feed view types 1, 2, 6 and 7 respectively.
        layoutIds[1] = layoutFor(0);
        layoutIds[2] = layoutFor(1);
        layoutIds[6] = layoutFor(2);
        layoutIds[7] = layoutFor(3);

        // The true branch loads the *_night color resources. Both branches set the title color and
        // the shared secondary text color.
        if (ThemeSettings.isThemeHomeMode(context)) {
            titleColors[0] = context.getResources().getColor(R.color.tc_title_night);
            titleColors[1] = context.getResources().getColor(R.color.tc_item_night);
            itemTextColor = context.getResources().getColor(R.color.tc_item_night);
        } else {
            titleColors[0] = context.getResources().getColor(R.color.m131news_title);
            titleColors[1] = context.getResources().getColor(R.color.m131news_time);
            itemTextColor = context.getResources().getColor(R.color.m131news_time);
        }
    }

    /**
     * Stores the list and the map by reference; a null or empty list still yields the three header
     * rows. The layout and color arrays must exist before refreshTheme runs, because that method
     * writes into them.
     */
    public NewsListAdapter(Context context, List<NewsItem> items, Map<Integer, List<View>> viewCache, NewsItemCallback listener) {
        this.context = context;
        this.clickListener = listener;
        this.items = items;
        this.viewCache = viewCache;
        // Starting values only; refreshTheme below overwrites both entries.
        titleColors = new int[]{context.getResources().getColor(R.color.m131news_title), context.getResources().getColor(R.color.m131news_time)};
        layoutIds = new int[]{
                R.layout.m111head_slide_img,
                R.layout.m111head_slide_panel_view,
                R.layout.m111head_ad,
                R.layout.m000load_footer_view,
                R.layout.m131news_list_style1,
                R.layout.m131news_list_style2,
                R.layout.m131news_list_type_rv,
                R.layout.m131news_list_type_rg,
        };
        // Must stay after both array allocations, because refreshTheme writes into layoutIds and
        // titleColors and would fail on a null array.
        refreshTheme();
    }

    /**
     * Runs parallel to styleViewTypes: style "1" maps to view type 4 and style "2" to view type 5.
     * These keys are tested before typeKeys.
     */
    private String[] styleKeys = new String[]{
            "1",
            "2",
    };

    private int[] styleViewTypes = new int[]{
            4,
            5,
    };

    /**
     * Runs parallel to typeViewTypes: type "3" maps to view type 6, and types "4" and "5" both map
     * to view type 7.
     */
    private String[] typeKeys = new String[]{
            "3",
            "4",
            "5",
    };

    private int[] typeViewTypes = new int[]{
            6,
            7,
            7,
    };

    /**
     * Replaces both references and rebinds every row. The map must be keyed by index into the new
     * list, for example one built by buildViewCache from that same list.
     */
    public void setData(List<NewsItem> items, Map<Integer, List<View>> viewCache) {
        this.items = items;
        this.viewCache = viewCache;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // 前三行为固定头部，最后一行为加载更多
        if (position == 0) {
            return 0;
        }
        if (position == 1) {
            return 1;
        }
        if (position == 2) {
            return 2;
        }
        // This test comes after the three header tests, so an empty list (count 3) gives view type
        // 2 at position 2 rather than the footer. With 2 items the count is 6 and position 5 is
        // the footer.
        if (position == getItemCount() - 1) {
            return 3;
        }
        // Position 3 maps to item 0. A style match takes priority, so an item with style "2" and
        // type "4" gets view type 5, not 7. The keys call equals, so a null style or type simply
        // fails to match.
        int index = position - 3;
        for (int i = 0; i < styleKeys.length; i++) {
            if (styleKeys[i].equals(this.items.get(index).style)) {
                return styleViewTypes[i];
            }
        }
        for (int i = 0; i < typeKeys.length; i++) {
            if (typeKeys[i].equals(this.items.get(index).type)) {
                return typeViewTypes[i];
            }
        }
        // An item that matches no style or type key falls back to the plain text row.
        return 4;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view = null;
        switch (viewType) {
            case 0:
                view = LayoutInflater.from(context).inflate(layoutIds[viewType], parent, false);
                holder = new SlideHolder(view);
                break;
            case 1:
                view = LayoutInflater.from(context).inflate(layoutIds[viewType], parent, false);
                holder = new GridHolder(view);
                break;
            case 2:
                view = LayoutInflater.from(context).inflate(layoutIds[viewType], parent, false);
                holder = new EmptyHolder(view);
                break;
            case 3: {
                view = LayoutInflater.from(context).inflate(layoutIds[viewType], parent, false);
                holder = new MoreHolder(view);
                ((MoreHolder) holder).moreText.setTextColor(itemTextColor);
                break;
            }
            case 4: {
                view = LayoutInflater.from(context).inflate(layoutIds[viewType], parent, false);
                holder = new NewsTextHolder(view);
                NewsTextHolder newsHolder = (NewsTextHolder) holder;
                newsHolder.title.setTextColor(titleColors[0]);
                newsHolder.time.setTextColor(itemTextColor);
                newsHolder.info.setTextColor(itemTextColor);
                break;
            }
            case 5: {
                view = LayoutInflater.from(context).inflate(layoutIds[viewType], parent, false);
                holder = new NewsImageHolder(view);
                NewsImageHolder newsHolder = (NewsImageHolder) holder;
                newsHolder.title.setTextColor(titleColors[0]);
                newsHolder.time.setTextColor(itemTextColor);
                newsHolder.info.setTextColor(itemTextColor);
                break;
            }
            case 6: {
                view = LayoutInflater.from(context).inflate(layoutIds[viewType], parent, false);
                holder = new FeatureHolder(view);
                break;
            }
            case 7: {
                view = LayoutInflater.from(context).inflate(layoutIds[viewType], parent, false);
                holder = new ImgNewsHolder(view);
                break;
            }
            default:
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 0:
                // With an empty list the banner binding is skipped, and the holder keeps whatever
                // it showed before.
                if (hasItems()) {
                    SlideHolder slideHolder = (SlideHolder) holder;
                    clickListener.bindBannerHolder(slideHolder, position);
                }
                break;
            case 1: {
                GridHolder gridHolder = (GridHolder) holder;
                clickListener.bindSectionHolder(gridHolder, position);
                break;
            }
            case 2: {
                EmptyHolder emptyHolder = (EmptyHolder) holder;
                clickListener.bindAdHolder(emptyHolder, position);
                break;
            }
            case 3: {
                MoreHolder moreHolder = (MoreHolder) holder;
                clickListener.bindMoreHolder(moreHolder, position);
                break;
            }
            case 4: {
                // The callback receives the item index, not the adapter position. getItem returns
                // the blank item past the end of the list, so binding does not throw there.
                int newsIndex = position - 3;
                NewsTextHolder itemHolder = (NewsTextHolder) holder;
                clickListener.bindDefault(itemHolder, newsIndex);
                itemHolder.title.setText(getItem(newsIndex).title);
                // Rows of type "2" show the advert text in the info field; all other rows show a
                // view count.
                if ("2".equals(getItem(newsIndex).type)) {
                    itemHolder.info.setText(getItem(newsIndex).advert);
                    itemHolder.time.setText(getItem(newsIndex).flag);
                } else {
                    String clickCount = getItem(newsIndex).clickcount;
                    // An empty or "0" count keeps the info field's space but hides it. A count of
                    // "120" is formatted through format_browser.
                    if (TextUtils.isEmpty(clickCount) || "0".equals(clickCount)) {
                        itemHolder.info.setVisibility(View.INVISIBLE);
                        itemHolder.info.setText(" ");
                    } else {
                        itemHolder.info.setVisibility(View.VISIBLE);
                        itemHolder.info.setText(context.getString(R.string.format_browser, clickCount));
                    }
                    itemHolder.time.setText(getItem(newsIndex).flag);
                }
                // A picture on a style "2" item loads with the large placeholder, and any other
                // style uses the 8x5 placeholder. With no picture the image is GONE and frees its
                // space.
                itemHolder.image.setScaleType(ImageView.ScaleType.FIT_XY);
                if (!TextUtils.isEmpty(getItem(newsIndex).picture)) {
                    if ("2".equals(getItem(newsIndex).style)) {
                        ImageLoader.loadImageIfAllowed(context, getItem(newsIndex).picture, itemHolder.image, R.drawable.m000ht_default_img_big);
                    } else {
                        ImageLoader.loadImageIfAllowed(context, getItem(newsIndex).picture, itemHolder.image, R.drawable.m000ht_default_img8x5);
                    }
                    itemHolder.image.setVisibility(View.VISIBLE);
                } else {
                    itemHolder.image.setVisibility(View.GONE);
                }
                break;
            }
            case 5: {
                // Same binding as view type 4, applied to the holder inflated from the second
                // style layout.
                int newsIndex = position - 3;
                NewsImageHolder itemHolder = (NewsImageHolder) holder;
                clickListener.bindDefault(itemHolder, newsIndex);
                itemHolder.title.setText(getItem(newsIndex).title);
                if ("2".equals(getItem(newsIndex).type)) {
                    itemHolder.info.setText(getItem(newsIndex).advert);
                    itemHolder.time.setText(getItem(newsIndex).flag);
                } else {
                    String clickCount = getItem(newsIndex).clickcount;
                    if (TextUtils.isEmpty(clickCount) || "0".equals(clickCount)) {
                        itemHolder.info.setVisibility(View.INVISIBLE);
                        itemHolder.info.setText(" ");
                    } else {
                        itemHolder.info.setVisibility(View.VISIBLE);
                        itemHolder.info.setText(context.getString(R.string.format_browser, clickCount));
                    }
                    itemHolder.time.setText(getItem(newsIndex).flag);
                }
                itemHolder.image.setScaleType(ImageView.ScaleType.FIT_XY);
                if (!TextUtils.isEmpty(getItem(newsIndex).picture)) {
                    if ("2".equals(getItem(newsIndex).style)) {
                        ImageLoader.loadImageIfAllowed(context, getItem(newsIndex).picture, itemHolder.image, R.drawable.m000ht_default_img_big);
                    } else {
                        ImageLoader.loadImageIfAllowed(context, getItem(newsIndex).picture, itemHolder.image, R.drawable.m000ht_default_img8x5);
                    }
                    itemHolder.image.setVisibility(View.VISIBLE);
                } else {
                    itemHolder.image.setVisibility(View.GONE);
                }
                break;
            }
            case 6: {
                // Used for type "3" items. A null newsFeature leaves the holder showing its
                // previous content.
                int newsIndex = position - 3;
                FeatureHolder itemHolder = (FeatureHolder) holder;
                final NewsFeature feature = items.get(newsIndex).newsFeature;
                if (feature != null) {
                    AdViewBinder.bindTickerAd(context, itemHolder.itemView.findViewById(R.id.adViewRight), feature.adkey);
                    itemHolder.title.setText(feature.title);
                    // A new adapter and a horizontal layout manager are created on every bind, and
                    // they replace the previous ones.
                    FeatureAdapter adapter = new FeatureAdapter(context, themeMode, feature.nc, items.get(newsIndex).newsFeature.data);
                    LinearLayoutManager manager = new LinearLayoutManager(context);
                    manager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    itemHolder.recycler.setLayoutManager(manager);
                    itemHolder.recycler.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    // Tapping the title opens the full feature list, using the fixed code "FX01"
                    // and the feature's nc value.
                    itemHolder.title.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NavigationHelper.openNewsFeature(context, themeMode, "FX01", feature.nc, feature.title);
                        }
                    });
                }
                break;
            }
            case 7: {
                // Used for type "4" and "5" items. The item must have a non-null newsFeature with
                // data, or these lookups throw.
                final int newsIndex = position - 3;
                final ImgNewsHolder itemHolder = (ImgNewsHolder) holder;
                // 当前选中的页码
                final int[] page = new int[1];
                AdViewBinder.bindTickerAd(context, itemHolder.itemView.findViewById(R.id.adViewRight), items.get(newsIndex).newsFeature.adkey);
                itemHolder.title.setText(items.get(newsIndex).newsFeature.title);
                // Expects three RadioButton dots. Three or more entries show all dots, zero or one
                // entry hides all three, and two entries show the first two.
                if (items.get(newsIndex).newsFeature.data.size() >= 3) {
                    for (int i = 0; i < 3; i++) {
                        itemHolder.indicatorGroup.getChildAt(i).setVisibility(View.VISIBLE);
                    }
                } else if (items.get(newsIndex).newsFeature.data.size() == 0 || items.get(newsIndex).newsFeature.data.size() == 1) {
                    for (int i = 0; i < 3; i++) {
                        itemHolder.indicatorGroup.getChildAt(i).setVisibility(View.INVISIBLE);
                    }
                } else if (items.get(newsIndex).newsFeature.data.size() == 2) {
                    itemHolder.indicatorGroup.getChildAt(0).setVisibility(View.VISIBLE);
                    itemHolder.indicatorGroup.getChildAt(1).setVisibility(View.VISIBLE);
                    itemHolder.indicatorGroup.getChildAt(2).setVisibility(View.INVISIBLE);
                }
                ((RadioButton) itemHolder.indicatorGroup.getChildAt(0)).setChecked(true);
                // The pager adapter keeps this list by reference, so pages added to it below
                // appear after notifyDataSetChanged.
                final List<View> views = new ArrayList<>();
                SlidePagerAdapter pagerAdapter = new SlidePagerAdapter(context, views);
                itemHolder.pager.setAdapter(pagerAdapter);
                itemHolder.pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int i) {
                        ((RadioButton) itemHolder.indicatorGroup.getChildAt(i)).setChecked(true);
                        page[0] = i;
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
                // If the map has no pages for this item index, the pager stays empty.
                if (viewCache.get(newsIndex) != null && viewCache.get(newsIndex).size() > 0) {
                    views.addAll(viewCache.get(newsIndex));
                    itemHolder.pager.getAdapter().notifyDataSetChanged();
                }
                // A type "4" page shows one entry, so a click opens HTAskMainA with index 0 and
                // the entry of the selected page. setOnClickListener replaces the listener left on
                // a cached page by an earlier bind.
                if ("4".equals(items.get(newsIndex).type)) {
                    for (View view : views) {
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent();
                                intent.setClass(context, HTAskMainA.class);
                                intent.putExtra("index", 0);
                                intent.putExtra("anal_id", items.get(newsIndex).newsFeature.data.get(page[0]).anal_id);
                                context.startActivity(intent);
                            }
                        });
                    }
                } else {
                    // A type "5" page has three columns. Column j on page p opens entry p * 3 + j,
                    // so page 1, column 2 opens entry 5, with index 2.
                    for (View view : views) {
                        for (int i = 0; i < 3; i++) {
                            final int j = i;
                            view.findViewById(featureIds[i]).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent();
                                    intent.setClass(context, HTAskMainA.class);
                                    intent.putExtra("index", 2);
                                    intent.putExtra("anal_id", items.get(newsIndex).newsFeature.data.get(page[0] * 3 + j).anal_id);
                                    context.startActivity(intent);
                                }
                            });
                        }
                    }
                }
                break;
            }
        }
    }

    @Override
    public int getItemCount() {
        // Checked before the list, so a detached adapter shows no header rows at all.
        if (detached)
            return 0;
        // A null or empty list gives exactly the three header rows. Otherwise the count is the
        // items plus 3 headers plus 1 footer: 2 items gives 6, and 10 items gives 14.
        return items == null || items.isEmpty() ? 3 : items.size() + 4;
    }

    /**
     * Footer row with a label and a progress bar, filled by bindMoreHolder.
     */
    public class MoreHolder extends RecyclerView.ViewHolder {
        public TextView moreText;
        public ProgressBar progress;

        MoreHolder(View itemView) {
            super(itemView);
            moreText = (TextView) itemView.findViewById(R.id.newsmore);
            progress = (ProgressBar) itemView.findViewById(R.id.newsmore_pb);
        }
    }

    /**
     * Holder for view type 0. Its pager, title and indicator group are filled by bindBannerHolder.
     */
    public class SlideHolder extends RecyclerView.ViewHolder {
        public ViewPager pager;
        public TextView title;
        public RadioGroup indicators;

        SlideHolder(View itemView) {
            super(itemView);
            pager = (ViewPager) itemView.findViewById(R.id.a1005_list_imgnews_vp);
            title = (TextView) itemView.findViewById(R.id.newsHead);
            indicators = (RadioGroup) itemView.findViewById(R.id.home_imgnews_rg);
        }
    }

    /**
     * Holder for view type 2 that looks up no child views; bindAdHolder fills it.
     */
    public class EmptyHolder extends RecyclerView.ViewHolder {
        EmptyHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holder for view type 1, passed to bindSectionHolder.
     */
    public class GridHolder extends RecyclerView.ViewHolder {
        GridView grid;

        GridHolder(View itemView) {
            super(itemView);
            grid = (GridView) itemView.findViewById(R.id.gridView);
        }
    }

    /**
     * Holder for view type 6; it adds the horizontal list to the shared title field.
     */
    private class FeatureHolder extends NewsHolderBase {
        public RecyclerView recycler;

        FeatureHolder(View itemView) {
            super(itemView);
            recycler = (RecyclerView) itemView.findViewById(R.id.recyclerView);
        }
    }

    /**
     * Holder for view type 7. Binding casts the first three children of indicatorGroup to
     * RadioButton, so the layout must provide them.
     */
    private class ImgNewsHolder extends NewsHolderBase {
        RadioGroup indicatorGroup;
        public RecyclerViewpager pager;


        ImgNewsHolder(View itemView) {
            super(itemView);
            indicatorGroup = (RadioGroup) itemView.findViewById(R.id.home_imgnews_rg);
            pager = (RecyclerViewpager) itemView.findViewById(R.id.viewpager);
        }
    }

    /**
     * Shared lookups for the two feature holders. The title field is the one the bind code fills.
     */
    private class NewsHolderBase extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView adText;
        public TextView adFlag;

        NewsHolderBase(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.newsHead);
            adText = (TextView) itemView.findViewById(R.id.ad_text);
            adFlag = (TextView) itemView.findViewById(R.id.ad_flag);
        }
    }

    /**
     * Holder for view type 4. It has the same ids as NewsImageHolder but comes from a different
     * layout.
     */
    private class NewsTextHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView image;
        public TextView info;
        public TextView time;

        NewsTextHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.newsHead);
            image = (ImageView) itemView.findViewById(R.id.newsImage);
            info = (TextView) itemView.findViewById(R.id.newsInfo);
            time = (TextView) itemView.findViewById(R.id.newsTime);
        }
    }

    private class NewsImageHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView image;
        public TextView info;
        public TextView time;

        NewsImageHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.newsHead);
            image = (ImageView) itemView.findViewById(R.id.newsImage);
            info = (TextView) itemView.findViewById(R.id.newsInfo);
            time = (TextView) itemView.findViewById(R.id.newsTime);
        }
    }

    /**
     * True only for a non-null list with at least one item.
     */
    public boolean hasItems() {
        return items != null && items.size() > 0;
    }

    /**
     * Returns the item at pos when it is within the list. Otherwise, including for a null list, it
     * returns the shared blank item.
     */
    public NewsItem getItem(int pos) {
        if (items != null && items.size() > pos) {
            return items.get(pos);
        }
        if (emptyItem == null) {
            emptyItem = new NewsItem();
        }
        return emptyItem;
    }

    /**
     * Inflates the pager pages for every type "4" and type "5" item, using the current themeMode,
     * and stores them under the item's list index. It must run after refreshTheme for the pages to
     * take the theme. Every item needs a non-null type, and these two types need a newsFeature
     * with data.
     */
    public void buildViewCache(List<NewsItem> items, Map<Integer, List<View>> cache) {
        if (cache == null) {
            cache = new HashMap<>();
        }
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).type.equals("4")) {
                List<View> views = new ArrayList<>();
                // One page per entry, capped at three; 5 entries give pages for entries 0 to 2.
                for (int j = 0; j < Math.min(3, items.get(i).newsFeature.data.size()); j++) {
                    View itemView = LayoutInflater.from(context).inflate(layoutFor(4), null);
                    ImageView avatar = (ImageView) itemView.findViewById(R.id.avatar);
                    TextView name = (TextView) itemView.findViewById(R.id.name);
                    TextView ask = (TextView) itemView.findViewById(R.id.ask);
                    TextView question_name = (TextView) itemView.findViewById(R.id.question_name);
                    TextView question_time = (TextView) itemView.findViewById(R.id.question_time);
                    TextView question_content = (TextView) itemView.findViewById(R.id.question_content);
                    TextView answer_time = (TextView) itemView.findViewById(R.id.answer_time);
                    TextView answer_content = (TextView) itemView.findViewById(R.id.answer_content);
                    ImageLoader.loadImage(context, avatar, items.get(i).newsFeature.data.get(j).image, R.drawable.m151user_default_img, true, false);
                    name.setText(items.get(i).newsFeature.data.get(j).real_name);
                    question_name.setText(items.get(i).newsFeature.data.get(j).ask_username);
                    question_time.setText(TimeUtils2.formatTime(items.get(i).newsFeature.data.get(j).create_time));
                    question_content.setText(items.get(i).newsFeature.data.get(j).question);
                    answer_time.setText(TimeUtils2.formatTime(items.get(i).newsFeature.data.get(j).update_time));
                    answer_content.setText(items.get(i).newsFeature.data.get(j).answer);
                    views.add(itemView);
                }
                cache.put(i, views);
            } else if (items.get(i).type.equals("5")) {
                List<View> views = new ArrayList<>();
                // 每页三列
                for (int j = 0; j < Math.min(3, (items.get(i).newsFeature.data.size() + 2) / 3); j++) {
                    View itemView = LayoutInflater.from(context).inflate(layoutFor(5), null);
                    LinearLayout layout1 = (LinearLayout) itemView.findViewById(R.id.layout_1);
                    ImageView avatar1 = (ImageView) itemView.findViewById(R.id.avatar_1);
                    TextView name1 = (TextView) itemView.findViewById(R.id.name_1);
                    TextView index1 = (TextView) itemView.findViewById(R.id.index_1);
                    TextView buy1 = (TextView) itemView.findViewById(R.id.buy_1);
                    TextView ask1 = (TextView) itemView.findViewById(R.id.ask_1);
                    LinearLayout layout2 = (LinearLayout) itemView.findViewById(R.id.layout_2);
                    ImageView avatar2 = (ImageView) itemView.findViewById(R.id.avatar_2);
                    TextView name2 = (TextView) itemView.findViewById(R.id.name_2);
                    TextView index2 = (TextView) itemView.findViewById(R.id.index_2);
                    TextView buy2 = (TextView) itemView.findViewById(R.id.buy_2);
                    TextView ask2 = (TextView) itemView.findViewById(R.id.ask_2);
                    LinearLayout layout3 = (LinearLayout) itemView.findViewById(R.id.layout_3);
                    ImageView avatar3 = (ImageView) itemView.findViewById(R.id.avatar_3);
                    TextView name3 = (TextView) itemView.findViewById(R.id.name_3);
                    TextView index3 = (TextView) itemView.findViewById(R.id.index_3);
                    TextView buy3 = (TextView) itemView.findViewById(R.id.buy_3);
                    TextView ask3 = (TextView) itemView.findViewById(R.id.ask_3);
                    LinearLayout[] layouts = new LinearLayout[]{layout1, layout2, layout3};
                    ImageView[] avatars = new ImageView[]{avatar1, avatar2, avatar3};
                    TextView[] names = new TextView[]{name1, name2, name3};
                    TextView[] indexes = new TextView[]{index1, index2, index3};
                    TextView[] buys = new TextView[]{buy1, buy2, buy3};
                    TextView[] asks = new TextView[]{ask1, ask2, ask3};
                    // True only on the final page when the uncapped page count is 3 or fewer. With
                    // 10 entries the final index would be 3, which is never reached, so all three
                    // pages are full.
                    if (j == (items.get(i).newsFeature.data.size() + 2) / 3 - 1) {
                        // The remainder gives the columns on the final page. 7 entries leave 1
                        // column and 5 entries leave 2, while a remainder of 0 fills all three.
                        // Unused columns are INVISIBLE, so the filled ones keep their positions.
                        switch (items.get(i).newsFeature.data.size() % 3) {
                            case 0:
                                bindFeatureColumns(3, i, j, items, layouts, avatars, names, indexes, buys, asks);
                                break;
                            case 1:
                                bindFeatureColumns(1, i, j, items, layouts, avatars, names, indexes, buys, asks);
                                layout2.setVisibility(View.INVISIBLE);
                                layout3.setVisibility(View.INVISIBLE);
                                break;
                            case 2:
                                bindFeatureColumns(2, i, j, items, layouts, avatars, names, indexes, buys, asks);
                                layout3.setVisibility(View.INVISIBLE);
                                break;
                        }
                    } else {
                        bindFeatureColumns(3, i, j, items, layouts, avatars, names, indexes, buys, asks);
                    }
                    views.add(itemView);
                }
                cache.put(i, views);
            }
        }
    }

    /**
     * Fills the first columnCount columns of a page from entry page * 3 + k. The caller must make
     * sure those entries exist.
     */
    private void bindFeatureColumns(int columnCount, int index, int page, List<NewsItem> items, LinearLayout[] layouts, ImageView[] avatars, TextView[] names, TextView[] indexes, TextView[] buys, TextView[] asks) {
        for (int k = 0; k < columnCount; k++) {
            layouts[k].setVisibility(View.VISIBLE);
            ImageLoader.loadImage(context, avatars[k], items.get(index).newsFeature.data.get(page * 3 + k).image, R.drawable.m151user_default_img, true, false);
            names[k].setText(items.get(index).newsFeature.data.get(page * 3 + k).real_name);
            // The label is a fixed prefix followed by the entry's hot value.
            indexes[k].setText("\u4eba\u6c14\u6307\u6570  " + (items.get(index).newsFeature.data.get(page * 3 + k).hot));
        }
    }
}
