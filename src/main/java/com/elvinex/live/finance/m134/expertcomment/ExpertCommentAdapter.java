package com.elvinex.live.finance.m134.expertcomment;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.util.NavigationHelper;
import com.elvinex.live.finance.util.ImageLoader;
import com.elvinex.live.finance.util.TimeUtils2;
import com.elvinex.live.finance.m001.link.LinkOpener;
import com.elvinex.live.finance.m134.data.NewsExpertComment;
import com.elvinex.live.finance.m135.util.ReadStateUtil;
import com.elvinex.live.finance.m152.util.ThemeSettings;

import java.util.List;

/**
 * Adapter for an expert's comments: one row per comment plus a trailing load-more footer. View
 * type 0 is the footer and 1 is a comment row; the type indexes layoutIds.
 */
public class ExpertCommentAdapter extends RecyclerView.Adapter {
    private SharedPreferences.Editor prefsEditor;
    private SharedPreferences prefs;
    private Context context;
    private String footerText = "加载更多...";
    /**
     * Stays -1 until updateData supplies a reference time; until then formatTime gets -1.
     */
    private long referenceTime = -1L;
    /**
     * colors is indexed by read state (0 = title colour, 1 = dimmed read colour). layoutIds is
     * indexed by view type, footer first.
     */
    private int[] colors, layoutIds = new int[]{
            R.layout.m000load_footer_view,
            R.layout.m134news_list_item_line};
    private List<NewsExpertComment> comments;
    private int timeColor;
    private String authorId;

    public ExpertCommentAdapter(Context context, List<NewsExpertComment> comments) {
        this.prefs = context.getSharedPreferences(
                "prefs_read_news", 0);
        this.prefsEditor = prefs.edit();
        this.context = context;
        this.comments = comments;
        updateColors();
    }

    /**
     * Picks the night or day palette. It only updates the fields, so bound rows keep their old
     * colours until they are rebound.
     */
    public void updateColors() {
        if (ThemeSettings.isThemeExpertCommentMode(context)) {
            this.colors = new int[]{context.getResources().getColor(R.color.tc_title_night), context.getResources().getColor(R.color.tc_item_night)};
            timeColor = context.getResources().getColor(R.color.tc_item_night);
        } else {
            this.colors = new int[]{context.getResources().getColor(R.color.m131news_title), context.getResources().getColor(R.color.m131news_time)};
            timeColor = context.getResources().getColor(R.color.m131news_time);
        }
    }

    /**
     * viewType must be 0 or 1 because it indexes layoutIds directly.
     */
    public NewsViewHolder createHolder(ViewGroup parent, int viewType) {
        return new NewsViewHolder(LayoutInflater.from(context).inflate(layoutIds[viewType], parent, false), viewType);
    }

    public void bindItem(NewsViewHolder holder, final int position) {
        switch (getItemViewType(position)) {
            case 0:
                holder.moreView.setTextColor(timeColor);
                // Exact string match on the "all loaded" text: only that value hides the spinner
                // and makes the footer unclickable. Any other text, empty included, shows the
                // spinner.
                if ("已全部加载完！".equals(footerText)) {
                    holder.progressBar.setVisibility(View.GONE);
                    holder.itemView.setClickable(false);
                } else {
                    holder.progressBar.setVisibility(View.VISIBLE);
                    holder.itemView.setClickable(true);
                }
                if (TextUtils.isEmpty(footerText))
                    holder.moreView.setText("");
                else
                    holder.moreView.setText(footerText);
                break;
            case 1:
                holder.timeView.setTextColor(timeColor);
                holder.infoView.setTextColor(timeColor);

                // Hiding the image for an empty URL keeps a recycled holder from showing the
                // previous row's picture.
                if (TextUtils.isEmpty(comments.get(position).getMom_pricture())) {
                    holder.imageView.setVisibility(View.GONE);
                } else {
                    holder.imageView.setVisibility(View.VISIBLE);
                    ImageLoader.loadImageIfAllowed(this.context, getComment(position).getMom_pricture(), holder.imageView, R.drawable.m000ht_default_img8x5);
                }

                // getReadState() indexes colors, so it must be 0 or 1.
                holder.titleView.setTextColor(colors[getComment(position).getReadState()]);
                holder.titleView.setText(getComment(position).getMom_title());

                if (TextUtils.isEmpty("") || "0".equals("")) {
                    holder.infoView.setVisibility(View.INVISIBLE);
                    holder.infoView.setText(" ");
                } else {
                    holder.infoView.setVisibility(View.VISIBLE);
                    holder.infoView.setText(context.getString(R.string.format_browser, ""));
                }

                holder.timeView.setText(TimeUtils2.formatTime(referenceTime, getComment(position).getMom_publish()));

                holder.itemView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // A nid of "0" marks a link entry. It opens through LinkOpener and is
                        // never marked read.
                        if ("0".equals(getComment(position).getMom_nid())) {
                            LinkOpener.openAdOrLink(context, getComment(position).getMom_key(), getComment(position).getMom_title(), getComment(position).getMom_url());
                        } else {
                            markRead(position);
                            // authorId is null until updateData has run.
                            NavigationHelper.openNewsDetail(context, ThemeSettings.getAnalystId(context), new String[]{getComment(position).getMom_nid(), getComment(position).getMom_title(), getComment(position).getMom_publish(), getComment(position).getMom_pricture(), "FX02", "th_pinglun_author", authorId});


                        }
                    }
                });
                break;
        }
    }


    /**
     * Sets the row to read and redraws it. It then appends the nid to the comma-separated history
     * in prefs, skipping ids ReadStateUtil already finds. Example: "" becomes ",123", then
     * ",123,456".
     */
    public void markRead(int position) {
        getComment(position).setReadState(1);
        notifyItemChanged(position);
        String URL = getComment(position).getMom_nid();
        String news_hisidauthor = prefs.getString("read_news_idauthor", "");
        if (!ReadStateUtil.containsId(news_hisidauthor, URL)) {
            news_hisidauthor = news_hisidauthor + "," + URL;
            // apply() writes to disk asynchronously; the in-memory prefs see the new string at
            // once.
            prefsEditor.putString("read_news_idauthor", news_hisidauthor)
                    .apply();
        }

    }





    @Override
    public int getItemCount() {

        // A null or empty list gives 0 rows, so the footer never shows alone. Otherwise size + 1:
        // 10 comments give 11 rows with the footer at position 10.
        return comments == null || comments.size() == 0 ? 0 : comments.size() + 1;
    }


    public NewsExpertComment getComment(int position) {

        // Returns a blank comment for a null or empty list instead of throwing. Otherwise position
        // must be below size, so the footer position is not valid here.
        return comments == null || comments.size() <= 0 ? new NewsExpertComment() : comments.get(position);
    }

    // the last row is the load-more footer
    @Override
    public int getItemViewType(int position) {
        // The footer is type 0 here, the reverse of NewsListAdapter.
        return position == getItemCount() - 1 ? 0 : 1;
    }

    /**
     * Keeps the caller's list reference as given and rebinds every row.
     */
    public void updateData(long referenceTime, List<NewsExpertComment> comments, String authorId) {
        this.referenceTime = referenceTime;
        this.comments = comments;
        this.authorId = authorId;
        notifyDataSetChanged();
    }

    /**
     * Rebinds only the last row, which is where the footer sits.
     */
    public void setFooterText(String footerText) {
        this.footerText = footerText;
        notifyItemChanged(getItemCount() - 1);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((NewsViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
