/*
 * Shows a list of news comments with a load-more footer as the last row, leaving footer content
 * and extra per-row work to a NewsLiveListener. updateData sets the list and the reference time
 * for relative timestamps, taken from a given date or from the current time. bindHolder colors the
 * time or footer text, then either fills an entry through bindNews and calls onBindItem, or calls
 * onBindFooter for the last row. Unlike ExpertCommentAdapter, view type 0 is an entry here and 1
 * the footer.
 */
package com.elvinex.live.finance.m134.expertcomment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.util.ImageLoader;
import com.elvinex.live.finance.util.TimeUtils2;
import com.elvinex.live.finance.m131.listener.NewsLiveListener;
import com.elvinex.live.finance.m134.data.NewsExpertComment;
import com.elvinex.live.finance.m134.viewholder.NewsViewHolder;
import com.elvinex.live.finance.m152.util.ThemeSettings;

import java.util.List;

public class NewsListAdapter extends RecyclerView.Adapter {
    private NewsLiveListener listener;
    /**
     * Stays -1 until updateData runs.
     */
    private long referenceTime = -1L;
    private Context context;
    private List<NewsExpertComment> comments;
    /**
     * layoutIds follows getItemViewType: 0 is the entry layout, 1 the footer layout. colors is
     * indexed by read state.
     */
    private int[] colors, layoutIds = new int[]{R.layout.m134news_list_item_line, R.layout.m000load_footer_view};
    private int textColor;
    public NewsListAdapter(Context context, List<NewsExpertComment> comments, NewsLiveListener listener) {
        this.context = context;
        this.comments = comments;
        this.listener = listener;
        updateColors();
    }

    public void updateColors(){
        if (ThemeSettings.isThemeExpertCommentMode(context)) {
            this.colors = new int[]{context.getResources().getColor(R.color.tc_title_night),context.getResources().getColor(R.color.tc_item_night)};
            textColor = context.getResources().getColor(R.color.tc_item_night);
        } else {
            this.colors = new int[]{context.getResources().getColor(R.color.m131news_title),context.getResources().getColor(R.color.m131news_time)};
            textColor = context.getResources().getColor(R.color.m131news_time);
        }
    }

    public void updateData(List<NewsExpertComment> newsComments, String curriculumTime) {
        this.comments = newsComments;
        // An empty or null date falls back to the current time; otherwise the date is reduced to
        // yyyy-MM-dd and converted back to millis, so times are relative to that day.
        if (TextUtils.isEmpty(curriculumTime)) {
            this.referenceTime = TimeUtils2.getCurrentTime(context);
        } else {
            this.referenceTime = TimeUtils2.toMillis(TimeUtils2.formatDate(curriculumTime, "yyyy-MM-dd"), "yyyy-MM-dd");
        }
        notifyDataSetChanged();
    }

    // the last row is the load-more footer
    @Override
    public int getItemViewType(int position) {
        // Returns 1 for the footer and 0 for entries.
        return position == getItemCount() - 1 ? 1 : 0;
    }

    public NewsViewHolder createHolder(ViewGroup parent, int viewType) {
        return new NewsViewHolder(LayoutInflater.from(context).inflate(layoutIds[viewType], parent, false), viewType);
    }


    public void bindHolder(NewsViewHolder holder, int position) {
        // Any non-footer row gets entry binding; the footer is filled only by the listener.
        if (getItemViewType(position) != 1) {
            holder.timeText.setTextColor(textColor);
            bindNews(holder,position);
            listener.onBindItem(holder,position);
        } else {
            holder.moreText.setTextColor(textColor);
            listener.onBindFooter(holder,position);
        }
    }


    public void bindNews(NewsViewHolder holder, int position) {
        // A null or empty picture URL hides the image.
        if (getComment(position).getMom_pricture() == null || getComment(position).getMom_pricture().equals("")) {
            holder.newsImage.setVisibility(View.GONE);
        } else {
            ImageLoader.loadImageIfAllowed(context, getComment(position).getMom_pricture(), holder.newsImage, R.drawable.m000ht_default_img8x5);
            holder.newsImage.setVisibility(View.VISIBLE);
        }
        holder.headTitleText.setText(getComment(position).getMom_title());
        // Entries with nid "0" show their flag text in the time slot and skip the read color; the
        // others show a relative time and take colors[readState].
        if (getComment(position).getMom_nid().equals("0")) {
            holder.timeText.setText(getComment(position).getMom_flag());
        } else {
            holder.timeText.setText(TimeUtils2.formatTime(referenceTime, getComment(position).getMom_publish()));
            applyReadColor(holder.headTitleText, getComment(position).getReadState());
        }
    }

    public NewsExpertComment getComment(int position) {
        return comments.get(position);
    }

    private void applyReadColor(TextView textView, int isMarkRead) {
        // isMarkRead must be 0 or 1, the size of colors.
        textView.setTextColor(colors[isMarkRead]);
    }

    @Override
    public int getItemCount() {
        // A null list gives 0 rows; any other list, even an empty one, gives one extra row for the
        // footer. Example: an empty list yields 1 row, the footer at position 0.
        return comments == null ? 0 : comments.size() +1;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((NewsViewHolder) holder, position);
    }
}
