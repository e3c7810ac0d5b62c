/*
 * Shows news items in a RecyclerView followed by one footer row for loading more. The item count
 * is the news count plus one, or zero when there is no news, and the last position is view type 0
 * (footer) while all others are type 1. Types index itemLayouts when holders are created, and
 * bindHolder fills either the footer or a news row. A tapped news row opens an ad for nid "0";
 * otherwise it is marked read, which also stores its id in shared preferences, and the detail
 * screen is opened.
 */
package com.elvinex.live.finance.m131.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.util.ImageLoader;
import com.elvinex.live.finance.util.NavigationHelper;
import com.elvinex.live.finance.util.TimeUtils2;
import com.elvinex.live.finance.ad.util.AdViewHelper;
import com.elvinex.live.finance.m135.util.ReadStateUtil;
import com.elvinex.live.finance.m131.data.NewsItem;

import java.util.List;

public class NewsListAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<NewsItem> news;
    private String channel;
    /**
     * Stays -1 until updateNews supplies the server time used to format publish times.
     */
    private long serverTime = -1;
    private String footerText = "加载更多...";
    /**
     * Indexed by view type: 0 is the footer layout, 1 the news row layout.
     */
    private int[] itemLayouts = new int[]{R.layout.m000load_footer_view, R.layout.m131news_list_style1};
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    private String author;
    private int listStyle;
    private int timeColor;
    /**
     * Indexed by an item's readState, so readState must be 0 (unread) or 1 (read).
     */
    private int[] titleColors;

    public NewsListAdapter(Context context, String channel, int listStyle, List<NewsItem> news) {
        prefs = context.getSharedPreferences("prefs_read_news", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        this.context = context;
        this.channel = channel;
        setListStyle(listStyle);
        this.news = news;
    }

    /**
     * Recomputes the colors without notifying, so rows already bound keep the old colors until
     * they are bound again.
     */
    public void setListStyle(int listStyle) {
        this.listStyle = listStyle;
        applyColors();
    }

    private void applyColors(){
        if (this.listStyle == 1) {
            titleColors = new int[]{
                    context.getResources().getColor(R.color.tc_title_night),
                    context.getResources().getColor(R.color.tc_item_night)
            };
            timeColor = context.getResources().getColor(R.color.tc_item_night);
        } else {
            titleColors = new int[]{
                    context.getResources().getColor(R.color.m131news_title),
                    context.getResources().getColor(R.color.m131news_time)
            };
            timeColor = context.getResources().getColor(R.color.m131news_time);
        }
    }

    /**
     * 按类型创建ViewHolder
     */
    public NewsViewHolder createHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(itemLayouts[viewType], parent, false);
        NewsViewHolder vh = new NewsViewHolder(v, viewType);
        return vh;
    }

    public void bindHolder(NewsViewHolder holder,final int position) {
        switch (getItemViewType(position)){
            case 0:
                // The footer becomes inert only when its text equals this exact all-loaded
                // message; any other text shows the progress bar and keeps it clickable.
                if("已全部加载完！".equals(footerText)){
                    holder.progressBar.setVisibility(View.GONE);
                    holder.itemView.setClickable(false);
                }else{
                    holder.progressBar.setVisibility(View.VISIBLE);
                    holder.itemView.setClickable(true);
                }
                if(TextUtils.isEmpty(footerText)){
                    holder.moreView.setText("");
                }else{
                    holder.moreView.setText(footerText);
                }
                holder.moreView.setTextColor(timeColor);
                break;
            case 1:
                // A news row without a picture hides the image view.
                if(TextUtils.isEmpty(news.get(position).picture)){
                    holder.imageView.setVisibility(View.GONE);
                }else{
                    holder.imageView.setVisibility(View.VISIBLE);
                    ImageLoader.loadImageIfAllowed(this.context, getNews(position).picture, holder.imageView, R.drawable.m000ht_default_img8x5);
                }
                holder.timeView.setTextColor(timeColor);
                holder.infoView.setTextColor(timeColor);
                // Unread items get the first title color and read items the second.
                holder.headView.setTextColor(titleColors[getNews(position).readState]);
                holder.headView.setText(getNews(position).title);

                String clickcount=getNews(position).clickcount;
                // A click count that is empty or "0" is hidden; INVISIBLE with a space keeps the
                // row height the same.
                if(!TextUtils.isEmpty(clickcount) && !"0".equals(clickcount)){
                    holder.infoView.setVisibility(View.VISIBLE);
                    String visit = context.getString(R.string.format_browser, clickcount);
                    holder.infoView.setText(visit);
                }else{
                    holder.infoView.setVisibility(View.INVISIBLE);
                    holder.infoView.setText(" ");
                }
                holder.timeView.setText(TimeUtils2.formatTime(serverTime, getNews(position).publish));

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // nid "0" marks an ad row, which is opened as an ad and not marked read.
                        if("0".equals(getNews(position).nid)){
                            //广告位相关处理
                            AdViewHelper.openAdOrLink(context,getNews(position).key,getNews(position).title,getNews(position).url);
                        }else{
                        markRead(position);
                        // The detail screen gets nid, title, publish time, picture and the fixed
                        // values, followed by the author from the last update.
                        NavigationHelper.openNewsDetail(context,listStyle,new String[]{getNews(position).nid,getNews(position).title,getNews(position).publish,
                                getNews(position).picture,"FX02","news_author",author});
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Updates the row at once, then adds the id to a comma-joined string: "" becomes ",42", then
     * ",42,57". containsId stops duplicates and apply writes in the background.
     */
    public void markRead(int position){
        getNews(position).readState = 1;
        notifyItemChanged(position);
        String nid = getNews(position).nid;
        String value = prefs.getString("read_news_idauthor", "");
        if (!ReadStateUtil.containsId(value, nid)) {
            value += "," + nid;
            prefsEditor.putString("read_news_idauthor", value).apply();
        }
    }

    @Override
    public int getItemCount() {
       // Five items give six rows with the footer at position 5; an empty or null list gives no
       // rows and no footer.
       return news == null || news.size() == 0 ? 0 : news.size() + 1;
    }

    public NewsItem getNews(int position) {
        // With no data it returns a new empty NewsItem instead of reading the list.
        return news != null && news.size() > 0 ? news.get(position) : new NewsItem();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position is the footer.
        return position==getItemCount()-1? 0: 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((NewsViewHolder) holder,position);
    }

    /**
     * Replaces the list reference and author and rebinds every row.
     */
    public void updateNews(long serverTime, List<NewsItem> news, String author) {
        this.serverTime = serverTime;
        this.news = news;
        this.author = author;
        notifyDataSetChanged();
    }

    /**
     * Only the footer row is rebound.
     */
    public void setFooterText(String footerText) {
        this.footerText = footerText;
        notifyItemChanged(getItemCount() - 1);
    }
}
