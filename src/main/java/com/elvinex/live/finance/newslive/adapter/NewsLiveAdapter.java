/*
 * Feeds a RecyclerView with a live news list followed by one footer row. The item count is the
 * list size plus one, and the last position gets view type 1, which indexes the footer layout in
 * layoutIds. applyThemeColors picks a day or night set of layouts, colors and drawables, and every
 * later inflate and bind reads from that set. Binding a news row runs through title color, flag,
 * time, detail icon, image, playing animation, calendar block, impact block and background, and
 * only then calls the listener's item callback. Footer rows get only the time color and the footer
 * callback.
 */
package com.elvinex.live.finance.newslive.adapter;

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

/**
 * 快讯列表Adapter，最后一项为列表底部
 */

public class NewsLiveAdapter extends RecyclerView.Adapter<NewsViewHolder> {

    private Context context;
    private List<NewsLive> newsList;
    private NewsLiveListener listener;
    private CountryFlags countryFlags;

    /** By view type: 0 a news row, 1 the footer. */
    private int[] layoutIds;
    /**
     * Theme-dependent values set by applyThemeColors. Color fields hold resolved ARGB values.
     * nonFarmBackground, pointDrawable and the two icon fields hold drawable resource ids.
     */
    private int backgroundColor;
    private int udpBackgroundColor;
    private int nonFarmBackground;
    private int titleColor;
    private int timeColor;
    private int pointDrawable;
    private int adIconDrawable;
    private int detailIconDrawable;

    public NewsLiveAdapter(Context context, List<NewsLive> newsList, NewsLiveListener listener) {
        this.context = context;
        this.newsList = newsList;
        this.listener = listener;
        this.countryFlags = new CountryFlags();
        applyThemeColors();
    }

    /**
     * The choice depends on ThemeSettings.isTheme7x24FlashMode. layoutIds is read only when
     * holders are created, so holders that already exist keep their old layout until they are
     * recreated. The colors apply from the next bind onward.
     */
    public void applyThemeColors() {
        if (ThemeSettings.isTheme7x24FlashMode(context)) {
            layoutIds = new int[]{R.layout.m132news_flash_live_item, R.layout.m000load_footer_view_night};
            backgroundColor = context.getResources().getColor(R.color.bg_activity_night);
            udpBackgroundColor = context.getResources().getColor(R.color.fresh_news_udp_bg_n);
            nonFarmBackground = R.drawable.m132off_farm_bg_n;
            titleColor = context.getResources().getColor(R.color.tc_title_night);
            timeColor = context.getResources().getColor(R.color.tc_word_night);
            pointDrawable = R.drawable.m133title_point_night;
            adIconDrawable = R.drawable.m132live_more2ad_night;
            detailIconDrawable = R.drawable.m132live_more2detail_night;
        } else {
            layoutIds = new int[]{R.layout.m132news_flash_live_item, R.layout.m000load_footer_view};
            backgroundColor = context.getResources().getColor(R.color.activity_bg);
            udpBackgroundColor = context.getResources().getColor(R.color.fresh_news_udp_bg);
            nonFarmBackground = R.drawable.m132off_farm_bg;
            titleColor = context.getResources().getColor(R.color.m131news_title);
            timeColor = context.getResources().getColor(R.color.m131news_time);
            pointDrawable = R.drawable.m133title_point;
            adIconDrawable = R.drawable.m132live_more2ad;
            detailIconDrawable = R.drawable.m132live_more2detail;
        }
    }

    /**
     * Replaces the list but refreshes only one row. The caller must make sure the other rows still
     * match the new list.
     */
    public void updateNewsItem(List<NewsLive> newsList, int position) {
        this.newsList = newsList;
        notifyItemChanged(position);
    }

    public void setNewsList(List<NewsLive> newsList) {
        this.newsList = newsList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is always the last position. With 5 news items the count is 6, and position 5
        // is type 1.
        return position == getItemCount() - 1 ? 1 : 0;
    }

    public NewsViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(layoutIds[viewType], parent, false);
        return new NewsViewHolder(view, viewType);
    }

    /**
     * Row colors are set before bindNewsItem and the listener call, so both can override them.
     */
    public void bindHolder(NewsViewHolder holder, final int position) {
        int type = getItemViewType(position);
        switch (type) {
            case 0:
                holder.timeText.setTextColor(timeColor);
                holder.clickCountText.setTextColor(timeColor);
                bindNewsItem(holder, position);
                listener.onBindItem(holder, position);
                break;
            case 1:
                holder.moreText.setTextColor(timeColor);
                listener.onBindFooter(holder, position);
                break;
        }
    }

    /**
     * Holders are recycled, so each branch sets visibility, text and icon explicitly. Otherwise a
     * row could show a previous row's state.
     */
    public void bindNewsItem(NewsViewHolder holder, final int position) {
        setCountryFlag(holder.countryImage, getNews(position).getCountry());

        holder.titleText.setText(getNews(position).getNewstitle());
        setImportanceColor(holder.titleText, getNews(position).getImportantlevel(),
                getNews(position).getReadState());

        // An empty news id or "0" marks an ad row. The time slot shows its flag text, the detail
        // area shows the ad icon, and the click count is blanked.
        if (TextUtils.isEmpty(getNews(position).getNewsid())
                || "0".equals(getNews(position).getNewsid())) {
            holder.timeText.setText(getNews(position).getFlag());
            holder.detailLayout.setVisibility(View.VISIBLE);
            holder.clickCountText.setText(" ");
            holder.detailImage.setImageDrawable(context.getResources().getDrawable(adIconDrawable));
        } else {
            holder.timeText.setText(TimeUtils2.formatDate(getNews(position).getPublishtime(), "HH:mm:ss"));
            // Newsletter rows hide the detail area entirely. Other rows show the click count only
            // when it is non-empty and not "0".
            if (getNews(position).isNewsletter()) {
                holder.detailLayout.setVisibility(View.GONE);
            } else {
                String count = getNews(position).getClickcount();
                if (!TextUtils.isEmpty(count) && !"0".equals(count)) {
                    holder.clickCountText.setText(context.getString(R.string.format_browser, count));
                } else {
                    holder.clickCountText.setText(" ");
                }
                holder.detailLayout.setVisibility(View.VISIBLE);
                holder.detailImage.setImageDrawable(context.getResources().getDrawable(detailIconDrawable));
            }
        }

        setNewsImage(holder.contentImage, position);

        setPlayingGif(holder.refreshGif, getNews(position).isSpeaking());

        bindCalendarItem(holder, position);

        bindImpactItem(holder, position);

        // Background precedence is non-farm drawable first, then the update color, then the plain
        // background.
        if (getNews(position).isNonFarm()) {
            holder.itemView.setBackgroundResource(nonFarmBackground);
        } else if (getNews(position).isUdpFlag()) {
            holder.itemView.setBackgroundColor(udpBackgroundColor);
        } else {
            holder.itemView.setBackgroundColor(backgroundColor);
        }
    }

    public NewsLive getNews(int position) {
        return newsList.get(position);
    }

    @Override
    public int getItemCount() {
        // A null list gives no rows at all, not even the footer. Otherwise one extra slot is added
        // for the footer.
        return newsList == null ? 0 : newsList.size() + 1;
    }

    @Override
    public NewsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(NewsViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    /**
     * A read state of 1 overrides importance. Unread items above level 2 get the dark red color,
     * and the rest use the title color.
     */
    private void setImportanceColor(TextView view, int importantlevel, int readState) {
        if (readState == 1) {
            view.setTextColor(timeColor);
        } else if (importantlevel > 2) {
            view.setTextColor(context.getResources().getColor(R.color.text_color_red_dark));
        } else {
            view.setTextColor(titleColor);
        }
    }

    /**
     * Two lookups: the country id maps to a code, and the code maps to a flag drawable. An unknown
     * id or "0" shows the point drawable. A known code without a flag shows the default flag.
     */
    private void setCountryFlag(ImageView view, String countryid) {
        if (countryFlags.getCountryCodes().get(countryid) == null
                || "0".equals(countryid)) {
            view.setImageResource(pointDrawable);
        } else if (countryFlags.getFlagResources().get(
                countryFlags.getCountryCodes().get(countryid)) != null) {
            view.setImageResource(
                    (Integer) countryFlags.getFlagResources().get(countryFlags.getCountryCodes().get(countryid)));
        } else {
            view.setImageResource(R.drawable.flag_default);
        }
    }

    private void setNewsImage(ImageView view, final int position) {
        final String imagePath = getNews(position).getNewsimage();
        // The image is shown only when the news picture setting is on and the path is non-empty.
        if (AppSettings.isSwitchNewsPic(context) && imagePath != null && !"".equals(imagePath)) {
            view.setVisibility(View.VISIBLE);
            ImageLoader.loadImageIfAllowed(context, imagePath, view, R.drawable.m000ht_default_img8x5);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The news is looked up again at click time by the captured position, so it
                    // reads whatever list is current then. Only id "0" routes to the ad or link
                    // handler. Other ids open the zoom screen with a fixed tag, the image path and
                    // the title.
                    if ("0".equals(getNews(position).getNewsid())) {
                        AdViewHelper.openAdOrLink(context, getNews(position).getKey(),
                                getNews(position).getFlag(), getNews(position).getUrl());
                    } else {
                        NavigationHelper.openImageZoom(context, new String[]{
                                "image_zoom_live", imagePath, getNews(position).getNewstitle()
                        });
                    }
                }
            });
        } else {
            view.setVisibility(View.GONE);
        }
    }

    private void setPlayingGif(GifView view, boolean isSpeaking) {
        if (isSpeaking) {
            view.setVisibility(View.VISIBLE);
            view.setGifImageType(GifView.GifImageType.COVER);
            // The animation is drawn at 18 × 12 dp.
            view.setShowDimension(DensityUtils.dpToPx(context, 18.0F),
                    DensityUtils.dpToPx(context, 12.0F));
            view.setGifImage(R.drawable.m132news_live_playing);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    private void bindCalendarItem(NewsViewHolder holder, int position) {
        if (getNews(position).isFinancCalendar()) {
            holder.levelImage.setVisibility(View.VISIBLE);
            holder.rootView.findViewById(R.id.include1).setVisibility(View.VISIBLE);
            TextView tv1 = (TextView) holder.rootView.findViewById(R.id.previous_tv);
            TextView tv2 = (TextView) holder.rootView.findViewById(R.id.forecase_tv);
            TextView tv3 = (TextView) holder.rootView.findViewById(R.id.current_tv0);
            TextView tv4 = (TextView) holder.rootView.findViewById(R.id.current_tv);
            // Levels 3, 2 and 1 choose the badge, and only level 3 colors the current value
            // specially. Any other level leaves the badge and that color as the recycled view last
            // had them.
            switch (getNews(position).getImportantlevel()) {
                case 3:
                    holder.levelImage.setImageResource(R.drawable.m132live_important3);
                    tv4.setTextColor(context.getResources().getColor(
                            R.color.calendar_title_calactual));
                    break;
                case 2:
                    holder.levelImage.setImageResource(R.drawable.m132live_important2);
                    tv4.setTextColor(timeColor);
                    break;
                case 1:
                    holder.levelImage.setImageResource(R.drawable.m132live_important1);
                    tv4.setTextColor(timeColor);
                    break;
            }
            tv1.setTextColor(timeColor);
            tv2.setTextColor(timeColor);
            tv3.setTextColor(timeColor);

            // The previous and forecast values are appended directly to their localized label
            // strings. The current value is shown alone.
            tv1.setText(context.getString(R.string.m1005_previous)
                    + getNews(position).getPreviousvalue());
            tv2.setText(context.getString(R.string.m1005_forecase)
                    + getNews(position).getForecasevalue());
            tv4.setText(getNews(position).getCurrentvalue());
        } else {
            holder.levelImage.setVisibility(View.GONE);
            holder.rootView.findViewById(R.id.include1).setVisibility(View.GONE);
        }
    }

    private void bindImpactItem(NewsViewHolder holder, int position) {
        String impactDuo = getNews(position).getImpact_duo();
        String impactKong = getNews(position).getImpact_kong();
        String impactZhong = getNews(position).getImpact_zhong();
        String impactJiaoxiao = getNews(position).getImpact_jiaoxiao();
        // The whole impact block is hidden only when all four values are empty. Otherwise each
        // value is shown or hidden on its own.
        if (TextUtils.isEmpty(impactDuo) && TextUtils.isEmpty(impactKong)
                && TextUtils.isEmpty(impactZhong) && TextUtils.isEmpty(impactJiaoxiao)) {
            holder.rootView.findViewById(R.id.include2).setVisibility(View.GONE);
        } else {
            holder.rootView.findViewById(R.id.include2).setVisibility(View.VISIBLE);

            TextView duoTv = (TextView) holder.rootView.findViewById(R.id.impact_duo_tv);
            // The first two values each have a companion label view that is shown or hidden
            // together with them.
            TextView duoStrTv = (TextView) holder.rootView.findViewById(R.id.impact_duo_tv_str);
            if (!TextUtils.isEmpty(impactDuo)) {
                duoTv.setText(impactDuo);
                duoTv.setVisibility(View.VISIBLE);
                duoStrTv.setVisibility(View.VISIBLE);
            } else {
                duoTv.setVisibility(View.GONE);
                duoStrTv.setVisibility(View.GONE);
            }

            TextView kongTv = (TextView) holder.rootView.findViewById(R.id.impact_kong_tv);
            TextView kongStrTv = (TextView) holder.rootView.findViewById(R.id.impact_kong_tv_str);
            if (!TextUtils.isEmpty(impactKong)) {
                kongTv.setText(impactKong);
                kongTv.setVisibility(View.VISIBLE);
                kongStrTv.setVisibility(View.VISIBLE);
            } else {
                kongTv.setVisibility(View.GONE);
                kongStrTv.setVisibility(View.GONE);
            }

            TextView zhongTv = (TextView) holder.rootView.findViewById(R.id.impact_zhong_tv);
            if (!TextUtils.isEmpty(impactZhong)) {
                zhongTv.setText(impactZhong);
                zhongTv.setVisibility(View.VISIBLE);
            } else {
                zhongTv.setVisibility(View.GONE);
            }

            TextView jiaoxiaoTv = (TextView) holder.rootView.findViewById(R.id.impact_jiaoxiao_tv);
            if (!TextUtils.isEmpty(impactJiaoxiao)) {
                jiaoxiaoTv.setText(impactJiaoxiao);
                jiaoxiaoTv.setVisibility(View.VISIBLE);
            } else {
                jiaoxiaoTv.setVisibility(View.GONE);
            }
        }
    }
}
