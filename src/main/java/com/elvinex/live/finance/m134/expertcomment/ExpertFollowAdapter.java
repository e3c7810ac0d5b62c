/*
 * Lists authors the user can follow, each row showing avatar, names, article count, introduction,
 * a recommended badge and a follow button. Follow state comes from AuthorFollowUtil per author id,
 * while canFollow, read through hasFollowed at construction and in updateData, decides whether the
 * button takes clicks. bindHolder fills a row through bindFollow and then hands it to the
 * NewsLiveListener, so the listener's changes win. Tapping the button toggles the follow when
 * UserPrefs reports a login and otherwise opens the login screen.
 */
package com.elvinex.live.finance.m134.expertcomment;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.util.NavigationHelper;
import com.elvinex.live.finance.util.ImageLoader;
import com.elvinex.live.finance.m131.listener.NewsLiveListener;
import com.elvinex.live.finance.m134.data.NewsExpertCommentFollow;
import com.elvinex.live.finance.m134.follow.AuthorFollowUtil;
import com.elvinex.live.finance.m134.viewholder.AuthorViewHolder;
import com.elvinex.live.finance.m151.ui.UserMessageLoginA;
import com.elvinex.live.finance.m151.login.UserPrefs;
import com.elvinex.live.finance.m152.util.ThemeSettings;

import java.util.List;

public class ExpertFollowAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<NewsExpertCommentFollow> items;
    private NewsLiveListener listener;
    private SwipeRefreshLayout.OnRefreshListener refreshListener;
    /**
     * Set from AuthorFollowUtil.hasFollowed and applied to the follow button's clickability on
     * each bind.
     */
    private boolean canFollow;
    /**
     * followBackgrounds: index 0 for a followed author, 1 for one not followed. colors[0] colors
     * both name fields.
     */
    private int[] followBackgrounds,colors;
    private int textColor;
    /**
     * Drawable for the recommended badge, day or night variant.
     */
    private int recommendIcon;



    /**
     * Only the not-followed background, the badge and the text colors differ in the night theme;
     * the followed background is the same in both.
     */
    public void updateColors(){
        if (ThemeSettings.isThemeExpertCommentMode(context)) {
            followBackgrounds = new int[]{ R.drawable.m134author_follow_bg_on, R.drawable.m134author_follow_bg_off_n };
            recommendIcon = R.drawable.m134follow_recommend_n;
            this.colors = new int[]{context.getResources().getColor(R.color.tc_title_night),context.getResources().getColor(R.color.tc_item_night)};
            textColor = context.getResources().getColor(R.color.tc_item_night);
        } else {
            followBackgrounds = new int[]{ R.drawable.m134author_follow_bg_on, R.drawable.m134author_follow_bg_off };
            recommendIcon = R.drawable.m134follow_recommend;
            this.colors = new int[]{context.getResources().getColor(R.color.m131news_title),context.getResources().getColor(R.color.m131news_time)};
            textColor = context.getResources().getColor(R.color.m131news_time);
        }
    }

    public ExpertFollowAdapter(Context context, List<NewsExpertCommentFollow> items, SwipeRefreshLayout.OnRefreshListener refreshListener, NewsLiveListener listener) {
        this.context = context;
        this.items = items;
        this.refreshListener = refreshListener;
        this.listener = listener;
        // canFollow and the colors must be set before the first bind.
        refreshClickable();
        updateColors();
    }

    public void refreshClickable(){
        // Reads the state only when called; a change made elsewhere shows after updateData, or
        // after another call here plus a rebind.
        canFollow = AuthorFollowUtil.hasFollowed(context);
    }

    public void updateData(List<NewsExpertCommentFollow> items) {
        this.items = items;
        refreshClickable();
        notifyDataSetChanged();
    }

    public AuthorViewHolder createHolder(ViewGroup parent, int viewType) {
        return new AuthorViewHolder(LayoutInflater.from(context).inflate(R.layout.m134news_list_follow_item, parent, false));
    }

    public NewsExpertCommentFollow getItem(int position) {
        // No bounds or null check; callers pass positions below getItemCount.
        return items.get(position);
    }

    public void bindHolder(final AuthorViewHolder holder, final int position) {
        bindFollow(holder,position);
        // Runs after bindFollow so the listener sees, and can override, the filled row.
        listener.onBindItem(holder,position);
    }

    public void bindFollow(final AuthorViewHolder holder, final int position) {
        holder.realNameText.setTextColor(colors[0]);
        holder.userNameText.setTextColor(colors[0]);
        holder.articleCountText.setTextColor(textColor);
        holder.introductionText.setTextColor(textColor);

        ImageLoader.loadRoundedImage(context, getItem(position).image, holder.avatarImage, R.drawable.m000ht_default_img8x5);
        holder.realNameText.setText(getItem(position).real_name);
        holder.userNameText.setText(getItem(position).username);
        holder.articleCountText.setText(context.getString(R.string.format_articles_value, getItem(position).num));
        holder.introductionText.setText(getItem(position).introduction);

        holder.stateText.setClickable(canFollow);

        // TextUtils.equals accepts a null recom, which just hides the badge.
        if (TextUtils.equals(getItem(position).recom,"1")){
            holder.recommendText.setBackgroundResource(recommendIcon);
            holder.recommendText.setVisibility(View.VISIBLE);
        }else {
            holder.recommendText.setVisibility(View.GONE);
        }

        // The button's text, color and background all follow the stored state for this author id.
        if (AuthorFollowUtil.isFollowing(context, getItem(position).anal_id)) {
            holder.stateText.setText(context.getString(R.string.app_followed));
            holder.stateText.setTextColor(context.getResources().getColor(R.color.item_time_color));
            holder.stateText.setBackgroundResource(followBackgrounds[0]);
        } else {
            holder.stateText.setText(context.getString(R.string.app_following));
            holder.stateText.setTextColor(context.getResources().getColor(R.color.grey_white_1000));
            holder.stateText.setBackgroundResource(followBackgrounds[1]);
        }

        holder.stateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (UserPrefs.isLoggedIn(context)) {
                    // isFollowing is read before toggleFollow, so the label shows the state the
                    // toggle is about to produce; notifyItemChanged then rebinds the row from the
                    // new stored state. Example: an author not followed gets the followed label,
                    // is toggled on, and rebinds with followBackgrounds[0].
                    holder.stateText.setText(context.getString(!AuthorFollowUtil.isFollowing(context, getItem(position).anal_id) ? R.string.app_followed : R.string.app_following));
                    AuthorFollowUtil.toggleFollow(context, getItem(position).anal_id);
                    notifyItemChanged(position);
                } else {
                    // Without a login nothing changes and the login activity opens instead.
                    NavigationHelper.openActivity(context, UserMessageLoginA.class);
                }
            }
        });
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((AuthorViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // There is no footer row here, so the count equals the list size.
        return items == null ? 0 : items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
