/*
 * Feeds a live news-flash RecyclerView from a list of NewsLive, adding one footer row after the
 * last item. getItemViewType marks the last position as type 1 and all others as 0, and
 * inflateHolder uses that type as an index into layouts. applyTheme swaps layouts to the night
 * footer along with the colours and icons. bindNewsItem fills the country flag, the title colour
 * by read state and importance, the time, the view count or ad marker, an optional picture, the
 * speaking indicator, the economic-calendar block and the market-impact block. The
 * NewsLiveListener is called after that and may adjust the row. setItems replaces the list and
 * refreshes.
 */
package com.elvinex.live.finance.m131.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.util.DensityUtils;
import com.elvinex.live.finance.util.ImageLoader;
import com.elvinex.live.finance.util.NavigationHelper;
import com.elvinex.live.finance.util.TimeUtils2;
import com.elvinex.live.finance.ad.util.AdViewHelper;
import com.elvinex.live.finance.m131.listener.NewsLiveListener;
import com.elvinex.live.finance.m131.gif.GifView;
import com.elvinex.live.finance.m132.data.NewsLive;
import com.elvinex.live.finance.m132.holder.NewsViewHolder;
import com.elvinex.live.finance.m141.model.CountryFlags;
import com.elvinex.live.finance.m152.util.AppSettings;
import com.elvinex.live.finance.m152.util.ThemeSettings;

import java.util.List;

public class NewsLiveAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<NewsLive> items;
    private NewsLiveListener callback;

    /**
     * Index 0 is the flash item and index 1 the footer, matching the values getItemViewType
     * returns.
     */
    private int[] layouts = { R.layout.m132news_flash_live_item,
            R.layout.m000load_footer_view };
    private int timeColor;
    private int titleColor;
    /**
     * Maps a country string to a code, and a code to a flag drawable, for setFlag; it is built
     * once in the constructor.
     */
    private CountryFlags flagMapper;
    private int adIcon;
    private int detailIcon;
    private int pointIcon;

    public NewsLiveAdapter(Context context, List<NewsLive> items,
            NewsLiveListener callback) {
        this.context = context;
        this.items = items;
        this.callback = callback;
        flagMapper = new CountryFlags();
        applyTheme();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((NewsViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent,viewType);
    }

    /**
     * Sets layouts, two text colours and three icon ids for dark or light mode. It does not
     * notify, so bound rows change only when rebound, and the footer layout changes only for
     * holders created afterwards.
     */
    public void applyTheme() {
        if (ThemeSettings.isDarkNewsMode(context)) {
            layouts = new int[] { R.layout.m132news_flash_live_item,
                    R.layout.m000load_footer_view_night };
            titleColor = context.getResources().getColor(R.color.tc_title_night);
            timeColor = context.getResources().getColor(R.color.tc_word_night);
            pointIcon = R.drawable.m133title_point_night;
            adIcon = R.drawable.m132live_more2ad_night;
            detailIcon = R.drawable.m132live_more2detail_night;
        } else {
            layouts = new int[] { R.layout.m132news_flash_live_item,
                    R.layout.m000load_footer_view };
            titleColor = context.getResources().getColor(R.color.m131news_title);
            timeColor = context.getResources().getColor(R.color.m131news_time);
            pointIcon = R.drawable.m133title_point;
            adIcon = R.drawable.m132live_more2ad;
            detailIcon = R.drawable.m132live_more2detail;
        }
    }

    public void setItems(List<NewsLive> list) {
        this.items = list;
        notifyDataSetChanged();
    }


    @Override
    public int getItemViewType(int position) {
        // With 3 items the count is 4, so positions 0 to 2 are items and position 3 is the footer;
        // a null list gives a count of 0 and no rows at all.
        if (position == getItemCount() - 1) {
            return 1;
        } else {
            return 0;
        }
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
    public void bindItem(NewsViewHolder holder, final int position) {
        if (getItemViewType(position) != 1) {
            holder.timeText.setTextColor(timeColor);
            holder.clickCountText.setTextColor(timeColor);
            // The listener is called after the adapter binds the row, so anything it sets replaces
            // the adapter's values.
            bindNewsItem(holder, position);
            callback.onBindItem(holder, position);
        } else {
            callback.onBindFooter(holder, position);
            holder.moreText.setTextColor(timeColor);
        }

    }


    public void bindNewsItem(NewsViewHolder holder, final int position) {
        setFlag(holder.countryImage, getItem(position).getCountry());
        holder.titleText.setText(getItem(position).getNewstitle());
        setTitleColor(holder.titleText, getItem(position).getImportantlevel(),
                getItem(position).getReadState());
        // An empty or "0" newsid marks an ad: the flag text takes the time slot, the count is
        // blanked and the detail area shows the ad icon.
        if (TextUtils.isEmpty(getItem(position).getNewsid())
                || "0".equals(getItem(position).getNewsid())) {
            holder.timeText.setText(getItem(position).getFlag());
            holder.detailLayout.setVisibility(View.VISIBLE);
            holder.clickCountText.setText(" ");
            holder.detailImage.setImageDrawable(context.getResources().getDrawable(adIcon));
        } else {
            holder.timeText.setText(TimeUtils2.formatDate(getItem(position).getPublishtime(), "HH:mm:ss"));
            // Newsletter entries hide the detail area entirely. Other news show the view count, or
            // a blank when it is empty or "0", beside the detail icon.
            if (getItem(position).isNewsletter()) {
                holder.detailLayout.setVisibility(View.GONE);
            } else {
                String clickcount = getItem(position).getClickcount();
                if (!TextUtils.isEmpty(clickcount)
                        && !"0".equals(clickcount)) {
                    holder.clickCountText.setText(context.getString(
                            R.string.format_browser, clickcount));
                } else {
                    holder.clickCountText.setText(" ");
                }
                holder.detailLayout.setVisibility(View.VISIBLE);
                holder.detailImage.setImageDrawable(context.getResources()
                        .getDrawable(detailIcon));
            }
        }
        setImage(holder.contentImage, position);
        setPlaying(holder.refreshGif, getItem(position).isSpeaking());

        bindFinanceCalendar(holder, position);

        bindImpact(holder, position);
    }

    /**
     * 获取改position对应Item数据。
     */
    public NewsLive getItem(int position) {
        // Calls List.get directly, so a null list or the footer position would throw; within this
        // class it is reached only for item positions.
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size() + 1;
    }

    private void setTitleColor(TextView titleText, int importantLevel,
            int readState) {
        // A read item uses the muted time colour whatever its importance. An unread item is red
        // when importantlevel is above 2, for example level 3, and uses the normal title colour at
        // levels 1 or 2.
        if (readState == 1) {
            titleText.setTextColor(timeColor);
        } else {
            if (importantLevel > 2) {
                titleText.setTextColor(context.getResources().getColor(
                        R.color.text_color_red_dark));
            } else {
                titleText.setTextColor(titleColor);
            }
        }
    }

    /**
     * 设置国家旗帜。
     */
    private void setFlag(ImageView view, String country) {
        // Two lookups: the country string to a code, then the code to a drawable id. An unknown
        // country or "0" gets the point icon, and a known code without a drawable gets
        // flag_default.
        if (flagMapper.getCountryCodes().get(country) == null
                || "0".equals(country)) {
            view.setImageResource(pointIcon);
        } else if (flagMapper.getFlagIcons().get(
                flagMapper.getCountryCodes().get(country)) != null) {
            view.setImageResource((Integer) flagMapper
                    .getFlagIcons().get(flagMapper.getCountryCodes().get(country)));
        } else {
            view.setImageResource(R.drawable.flag_default);
        }
    }

    private void setImage(ImageView view, final int position) {
        final String imageUrl = getItem(position).getNewsimage();
        // The picture shows only when the news-picture setting is on and the URL is non-null and
        // non-empty; otherwise the view is GONE.
        if (AppSettings.isSwitchNewsPic(context)
                && imageUrl != null && !"".equals(imageUrl)) {
            view.setVisibility(View.VISIBLE);

            ImageLoader.loadImageIfAllowed(context, imageUrl, view,
                    R.drawable.m000ht_default_img8x5);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only a newsid of exactly "0" counts as an ad here and opens the ad or link;
                    // any other id opens the image in a zoom screen tagged image_zoom_live.
                    if ("0".equals(getItem(position).getNewsid())) {
                        AdViewHelper.openAdOrLink(context, getItem(position).getKey(),
                                getItem(position).getFlag(), getItem(position)
                                .getUrl());
                    } else {
                        NavigationHelper.openImageZoom(context, new String[] {
                                        "image_zoom_live", imageUrl,
                                        getItem(position).getNewstitle()});
                    }
                }

            });
        } else {
            view.setVisibility(View.GONE);
        }
    }

    private void setPlaying(GifView view, boolean playing) {
        if (playing) {
            view.setVisibility(View.VISIBLE);
            view.setGifImageType(GifView.GifImageType.COVER);
            // The animation is drawn at 18 by 12 dp, converted to pixels for the current screen
            // density.
            view.setShowDimension(DensityUtils.dpToPx(context, 18.0F), DensityUtils.dpToPx(context, 12.0F));
            view.setGifImage(R.drawable.m132news_live_playing);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    private void bindFinanceCalendar(NewsViewHolder holder, int position) {
        if (getItem(position).isFinancCalendar()) {
            holder.levelImage.setVisibility(View.VISIBLE);
            // include1 holds the previous, forecast and actual values; these views are looked up
            // by id on each bind because the holder does not keep them.
            holder.rootView.findViewById(R.id.include1).setVisibility(
                    View.VISIBLE);
            TextView previous = (TextView)holder.rootView.findViewById(R.id.previous_tv);
            TextView forecase = (TextView)holder.rootView.findViewById(R.id.forecase_tv);
            TextView current0 = (TextView)holder.rootView.findViewById(R.id.current_tv0);
            TextView current = (TextView)holder.rootView.findViewById(R.id.current_tv);
            // Levels 1 to 3 pick the importance icon. Only level 3 gives the actual value the
            // highlight colour; levels 1 and 2 use the time colour.
            switch (getItem(position).getImportantlevel()) {
                case 1:
                    holder.levelImage
                            .setImageResource(R.drawable.m132live_important1);
                    current.setTextColor(timeColor);
                    break;
                case 2:
                    holder.levelImage
                            .setImageResource(R.drawable.m132live_important2);
                    current.setTextColor(timeColor);
                    break;
                case 3:
                    holder.levelImage
                            .setImageResource(R.drawable.m132live_important3);
                    current.setTextColor(context.getResources().getColor(R.color.calendar_title_calactual));
                    break;
            }
            previous.setTextColor(timeColor);
            forecase.setTextColor(timeColor);
            current0.setTextColor(timeColor);
            // Each value is shown as the localized label with the raw string appended directly
            // after it.
            previous.setText(context.getString(R.string.m1005_previous)
                    + getItem(position).getPreviousvalue());
            forecase.setText(context.getString(R.string.m1005_forecase)
                    + getItem(position).getForecasevalue());
            current.setText(getItem(position).getCurrentvalue());
        } else {
            holder.levelImage.setVisibility(View.GONE);
            holder.rootView.findViewById(R.id.include1).setVisibility(
                    View.GONE);
        }
    }

    private void bindImpact(NewsViewHolder holder, int position) {
        String impact_duo = getItem(position).getImpact_duo();
        String impact_kong = getItem(position).getImpact_kong();
        String impact_zhong = getItem(position).getImpact_zhong();
        String impact_jiaoxiao = getItem(position).getImpact_jiaoxiao();
        // include2 is hidden only when all four impact strings are empty; otherwise each string
        // shows or hides its own views.
        if (TextUtils.isEmpty(impact_duo) && TextUtils.isEmpty(impact_kong)
                && TextUtils.isEmpty(impact_zhong)
                && TextUtils.isEmpty(impact_jiaoxiao)) {
            holder.rootView.findViewById(R.id.include2).setVisibility(View.GONE);
        } else {
            holder.rootView.findViewById(R.id.include2).setVisibility(View.VISIBLE);
            TextView duoI = (TextView)holder.rootView.findViewById(R.id.impact_duo_tv);
            TextView duoII = (TextView)holder.rootView.findViewById(R.id.impact_duo_tv_str);
            // The two directional impacts each have a value view and a paired label view, shown or
            // hidden together; the other two impacts have a single view each.
            if (!TextUtils.isEmpty(impact_duo)) {
                duoI.setText(impact_duo);
                duoI.setVisibility(View.VISIBLE);
                duoII.setVisibility(View.VISIBLE);
            } else {
                duoI.setVisibility(View.GONE);
                duoII.setVisibility(View.GONE);
            }

            TextView kongI = (TextView)holder.rootView.findViewById(R.id.impact_kong_tv);
            TextView kongII = (TextView)holder.rootView.findViewById(R.id.impact_kong_tv_str);
            if (!TextUtils.isEmpty(impact_kong)) {
                kongI.setText(impact_kong);
                kongI.setVisibility(View.VISIBLE);
                kongII.setVisibility(View.VISIBLE);
            } else {
                kongI.setVisibility(View.GONE);
                kongII.setVisibility(View.GONE);
            }

            TextView zhong = (TextView)holder.rootView.findViewById(R.id.impact_zhong_tv);
            if (!TextUtils.isEmpty(impact_zhong)) {
                zhong.setText(impact_zhong);
                zhong.setVisibility(View.VISIBLE);
            } else {
                zhong.setVisibility(View.GONE);
            }

            TextView jiao = (TextView)holder.rootView.findViewById(R.id.impact_jiaoxiao_tv);
            if (!TextUtils.isEmpty(impact_jiaoxiao)) {
                jiao.setText(impact_jiaoxiao);
                jiao.setVisibility(View.VISIBLE);
            } else {
                jiao.setVisibility(View.GONE);
            }
        }
    }

}
