/*
 * Lays out a live-programme list as RecyclerView rows of two shapes: each entry in the leading run
 * of type "1" entries whose start has passed gets its own full-width featured row, and every later
 * entry is paired two to a common row. getItemCount calls countLiveItems, which stores that run's
 * length in the static liveCount, and getItemViewType and onBindViewHolder then map row positions
 * to item indexes from it. While binding type "1" entries in common rows, the adapter compares
 * each start time with the server-adjusted clock and advanceSeconds to pick a preview,
 * starting-soon or live state. It keeps the shortest pending wait in countdownSeconds and reports
 * it through OnTimeTickListener. Cover clicks check network, login and purchase state, then show a
 * toast, ask for login, or pass the item index to OnItemClickListener.
 */
package com.elvinex.live.finance.m229.livelist;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvinex.live.finance.MyApplication;
import com.elvinex.live.finance.R;
import com.elvinex.live.finance.m229.data.LiveListItem;
import com.elvinex.live.finance.m151.login.UserPrefs;
import com.elvinex.live.finance.util.DensityUtils;
import com.elvinex.live.finance.util.ImageLoader;
import com.elvinex.live.finance.util.NetworkUtils;
import com.elvinex.live.finance.util.ScreenUtils;
import com.elvinex.live.finance.util.TimeUtils2;

import java.util.List;

/**
 * 直播列表Adapter
 * 
 */
public class LiveListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Static, so one value serves every instance; countLiveItems overwrites it on each
     * getItemCount call, and every position-to-index formula in this class subtracts it.
     */
    public static int liveCount;// 正在直播的数量

    private Context context;
    /**
     * Held by reference; the click listeners read this field when clicked, not when bound, so
     * after setItems they see the new list at the same index.
     */
    private List<LiveListItem> items;

    /** 倒计时到达提前时间时的回调 */
    private OnTimeTickListener onTimeTickListener;

    private OnItemClickListener onItemClickListener;

    private OnLoginRequiredListener onLoginRequiredListener;

    private OnStatusChangeListener onStatusListener;

    /**
     * Must be set before any pending type "1" entry is bound in a common row, because the
     * countdown branches call onTick without a null check.
     */
    public void setOnTimeTickListener(OnTimeTickListener onTimeTickListener) {
        this.onTimeTickListener = onTimeTickListener;
    }

    /** 提前时间 */
    private int advanceSeconds;

    /** 服务器时间偏移 */
    private long serverTimeOffset;

    /**
     * A value of 0 turns off the state logic: featured rows and type "1" entries in common rows
     * are then bound without setting a status image, status text or cover click listener.
     */
    public void setAdvanceSeconds(int advanceSeconds) {
        this.advanceSeconds = advanceSeconds;
    }

    /**
     * Seconds added to the device clock, System.currentTimeMillis() / 1000, wherever "now" is
     * computed, both in countLiveItems and in onBindViewHolder, so start times are compared on the
     * server's time base.
     */
    public void setServerTimeOffset(long serverTimeOffset) {
        this.serverTimeOffset = serverTimeOffset;
    }

    /** 第一个位置的开播时间与client当前时间的差值 */
    private double diffTime1;
    /** 第二个位置的开播时间与client当前时间的差值 */
    private double diffTime2;

    /**
     * bannerPublish, publish1 and publish2 are scratch fields overwritten on every bind and read
     * only within that same bind.
     */
    private String bannerPublish;

    private String publish1;

    private String publish2;

    /**
     * items may be null; getItemCount then reports zero rows.
     */
    public LiveListAdapter(Context context, List<LiveListItem> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Clearing countdownSeconds lets the next bind of a pending entry set a fresh countdown
     * instead of comparing against a target from the old list; this method does not notify the
     * RecyclerView, so a refresh has to be requested separately.
     */
    public void setItems(List<LiveListItem> items) {
        countdownSeconds = 0;
        this.items = items;
    }

    /**
     * Called without a null check whenever a click passes all checks, so it has to be set before
     * covers become clickable.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnStatusListener(OnStatusChangeListener onStatusListener) {
        this.onStatusListener = onStatusListener;
    }

    /**
     * Called without a null check from every click on a paid entry made while logged out, so it
     * has to be set before such a click.
     */
    public void setOnLoginRequiredListener(OnLoginRequiredListener onLoginRequiredListener) {
        this.onLoginRequiredListener = onLoginRequiredListener;
    }

    /** 当前时间戳 */
    private long currentTime;

    /**
     * 距离开播时间差值最小的item，对其进行倒计时
     */
    public long countdownSeconds;

    /**
     * 手动调用刷新倒计时时间,保证列表刷新后countdownSeconds回到0
     */
    public void resetCountdown() {
        // 0 is the "no target yet" value: the next pending entry bound in a common row then sets
        // countdownSeconds without comparing.
        countdownSeconds = 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions below liveCount, as last set by countLiveItems, get the featured type 273.
        if (position < liveCount) {
            return 273;
        } else {
            // Every other position is a common row holding up to two entries.
            return 546;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // A view type other than the two handled falls through the switch, and the method returns
        // null.
        switch (viewType) {
        case 273:
            View view = LayoutInflater.from(context).inflate(R.layout.m229_live_list_item, parent, false);
            ImageView imageView_bg = (ImageView) view.findViewById(R.id.imageView_bg);
            // The featured cover spans the full screen width and is half as tall, e.g. 540 px high
            // on a 1080 px wide screen.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenWidth(context) / 2);
            imageView_bg.setLayoutParams(params);
            holder = new LiveListFeaturedViewHolder(view);
            break;
        case 546:
            // The common layout is inflated once per row and holds both entry slots.
            View view1 = LayoutInflater.from(context).inflate(R.layout.m229_live_list_common_item, parent, false);
            ImageView imageView_bg_1 = (ImageView) view1.findViewById(R.id.imageView_bg_1);
            ImageView imageView_bg_2 = (ImageView) view1.findViewById(R.id.imageView_bg_2);
            // Each common cover takes half the width left after a 6 dp gap, in a 16:10 ratio, with
            // integer division at each step: on a 1080 px screen where 6 dp is 18 px, the width is
            // (1080 - 18) / 2 = 531 and the height is 531 * 10 / 16 = 331.
            RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams((ScreenUtils.getScreenWidth(context) - DensityUtils.dpToPx(context, 6.0F)) / 2, (ScreenUtils.getScreenWidth(context) - DensityUtils.dpToPx(context, 6.0F)) / 2 * 10 / 16);
            imageView_bg_1.setLayoutParams(params2);
            imageView_bg_2.setLayoutParams(params2);
            holder = new LiveListCommonViewHolder(view1);
            break;

        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // The type is recomputed from liveCount here, not taken from the holder. The casts below
        // assume liveCount has not changed since the holder was created.
        switch (getItemViewType(position)) {
        case 273:
            // A featured row's position is its item index directly, since featured items fill the
            // head of the list one per row.
            LiveListFeaturedViewHolder liveListFeaturedViewHolder = (LiveListFeaturedViewHolder) holder;
            // An is_free value of "0" marks a paid entry, which gets the VIP tag.
            liveListFeaturedViewHolder.vipTag.setVisibility("0".equals(items.get(position).getIs_free()) ? View.VISIBLE : View.GONE);
            ImageLoader.loadImage(context, liveListFeaturedViewHolder.coverImage, R.drawable.m000ht_default_img_big, items.get(position).getPicture());
            liveListFeaturedViewHolder.titleText.setText(items.get(position).getTitle());
            // Featured positions equal item indexes, so the divider is hidden only when the last
            // item of the whole list is itself in a featured row.
            if (items.size() > 0 && position == items.size() - 1) {
                liveListFeaturedViewHolder.dividerArea.setVisibility(View.GONE);
            } else {
                liveListFeaturedViewHolder.dividerArea.setVisibility(View.VISIBLE);
            }
            // A blank name or guest clears the text instead of showing a bare label; equals is
            // called on the returned value, so these getters must not return null.
            liveListFeaturedViewHolder.hostText.setText(items.get(position).getLive_name().equals("") ? "" : "主持人：" + items.get(position).getLive_name());
            liveListFeaturedViewHolder.guestText.setText(items.get(position).getLive_guest().equals("") ? "" : "嘉宾：" + items.get(position).getLive_guest());
            bannerPublish = items.get(position).getPublish();
            // The formatted end time loses its first six characters, so formatDateTime must return
            // at least six characters there, or substring throws.
            liveListFeaturedViewHolder.timeText.setText(TimeUtils2.formatDateTime(bannerPublish) + " - " + TimeUtils2.formatDateTime(items.get(position).getLive_end_time()).substring(6));
            liveListFeaturedViewHolder.watchText.setText(items.get(position).getPv());

            if (items.get(position).getIs_free().equals("0") && items.get(position).getBuy().equals("1")) {
                // 收费直播且已购买
                liveListFeaturedViewHolder.buyStatusText.setVisibility(View.VISIBLE);
            } else {
                liveListFeaturedViewHolder.buyStatusText.setVisibility(View.GONE);
            }
            // Within this branch a featured row is shown as live without comparing times, because
            // countLiveItems only counts entries whose start has already passed.
            if (advanceSeconds != 0) {
                liveListFeaturedViewHolder.statusImage.setBackgroundResource(R.drawable.m229_livelist_status_1);
                liveListFeaturedViewHolder.statusText.setText("直播中");
                liveListFeaturedViewHolder.watchLayout.setVisibility(View.VISIBLE);
                // The listener captures position, which for featured rows is the item index, and
                // reads the item again at click time.
                liveListFeaturedViewHolder.coverImage.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Here the network check comes first; for replays in common rows the login
                        // and purchase checks come first, and the network is checked only before
                        // opening.
                        if (NetworkUtils.isNetworkAvailable(context)) {
                            if (items.get(position).getIs_free().equals("0")) {
                                // 收费直播
                                if (UserPrefs.isLoggedIn(context)) {
                                    if (items.get(position).getBuy().equals("0")) {
                                        // 已登錄未購買
                                        MyApplication.setToast("请先购买！");
                                    } else {
                                        // 已登錄已購買
                                        onItemClickListener.onClick(position, true);
                                    }
                                } else {
                                    // 未登錄
                                    onLoginRequiredListener.onLoginRequired();
                                }
                            } else {
                                // 免费直播
                                onItemClickListener.onClick(position, true);
                            }
                        } else {
                            // Without a network the click only shows a toast, and no listener is
                            // called.
                            MyApplication.setToast("当前无网络，请检查");
                        }

                    }
                });
            }
            break;
        // In a common row the first slot is always bound, and the second slot only if the list
        // holds one more item.
        case 546:
            LiveListCommonViewHolder liveListCommonViewHolder = (LiveListCommonViewHolder) holder;
            // The first slot of common row p holds item 2p - liveCount: with liveCount 2, row 2
            // shows items 2 and 3, and row 3 shows items 4 and 5.
            liveListCommonViewHolder.vipTag1.setVisibility("0".equals(items.get(position * 2 - liveCount).getIs_free()) ? View.VISIBLE : View.GONE);
            ImageLoader.loadImage(context, liveListCommonViewHolder.coverImage1, R.drawable.m000ht_default_img_big, items.get(position * 2 - liveCount).getPicture());
            liveListCommonViewHolder.titleText1.setText(items.get(position * 2 - liveCount).getTitle());

            // 提取item开播时间
            currentTime = System.currentTimeMillis() / 1000 + serverTimeOffset;
            // currentTime, set just above, is reused for the second slot too, so both slots of a
            // row are timed against the same instant.
            publish1 = items.get(position * 2 - liveCount).getPublish();

            if (items.get(position * 2 - liveCount).getIs_free().equals("0") && items.get(position * 2 - liveCount).getBuy().equals("1")) {
                // 收费直播已购买
                liveListCommonViewHolder.buyStatusText1.setVisibility(View.VISIBLE);
            } else {
                liveListCommonViewHolder.buyStatusText1.setVisibility(View.GONE);
            }
            // An entry whose type is neither "1" nor "2" falls through both branches, so only its
            // cover, title, VIP tag and purchased label are set.
            if (items.get(position * 2 - liveCount).getType().equals("1")) {

                // 直播

                liveListCommonViewHolder.infoLayout1.setVisibility(View.VISIBLE);
                // The info and status layouts are made visible again because a replay bound
                // earlier into this recycled holder hid them.
                liveListCommonViewHolder.statusLayout1.setVisibility(View.VISIBLE);
                liveListCommonViewHolder.hostText1.setText(items.get(position * 2 - liveCount).getLive_name());
                liveListCommonViewHolder.guestText1.setText(items.get(position * 2 - liveCount).getLive_guest());
                liveListCommonViewHolder.timeText1.setText(TimeUtils2.formatDateTime(publish1) + " - " + TimeUtils2.formatDateTime(items.get(position * 2 - liveCount).getLive_end_time()).substring(6));

                // Seconds until start on the server time base; publish must parse as a whole
                // number of epoch seconds, or parseLong throws NumberFormatException.
                diffTime1 = Long.parseLong(publish1) - currentTime;
                // An entry whose start has passed (diffTime1 <= 0) is shown as live and opens like
                // a featured row.
                if (advanceSeconds != 0)// 通过提前时间是否为0判断
                {
                    // Worked case with advanceSeconds 300: a start 1000 s away is a preview, 200 s
                    // away is starting soon, and 0 s or less is live.
                    if (diffTime1 > advanceSeconds) {
                        liveListCommonViewHolder.statusImage1.setBackgroundResource(R.drawable.m229_livelist_status_3);
                        liveListCommonViewHolder.statusText1.setText("预告");

                        // The preview countdown runs to the moment the entry enters the
                        // starting-soon window, not to its start: 1000 s away with advanceSeconds
                        // 300 gives 700. It replaces countdownSeconds only when shorter or when
                        // none is set, so the smallest wait among the slots bound so far wins.
                        if (Long.parseLong(publish1) - currentTime - advanceSeconds < countdownSeconds || countdownSeconds == 0) {
                            this.countdownSeconds = Long.parseLong(publish1) - currentTime - advanceSeconds;
                            // onTick receives milliseconds with one second added, e.g. 700 s
                            // becomes 701000, putting the reported time just past the state
                            // boundary.
                            onTimeTickListener.onTick((countdownSeconds + 1) * 1000);
                        }

                        // Before the start, a cover click never opens the entry; it only shows a
                        // toast, or asks a logged-out user to log in for a paid entry.
                        liveListCommonViewHolder.coverImage1.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (items.get(position * 2 - liveCount).getIs_free().equals("0")) {
                                    // 收费直播
                                    if (UserPrefs.isLoggedIn(context)) {
                                        if (items.get(position * 2 - liveCount).getBuy().equals("1")) {
                                            // 已登錄已购买
                                            MyApplication.setToast("直播暂未开启!");
                                        } else {
                                            // 已登錄未购买
                                            MyApplication.setToast("请先购买！");
                                        }
                                    } else {
                                        // 未登錄
                                        onLoginRequiredListener.onLoginRequired();
                                    }
                                } else {
                                    // 免费直播
                                    MyApplication.setToast("直播暂未开启!");
                                }
                            }
                        });
                    } else if (diffTime1 > 0 && diffTime1 <= advanceSeconds) {
                        // diffTime1 > 0 leaves the exact start second to the live branch.
                        liveListCommonViewHolder.statusImage1.setBackgroundResource(R.drawable.m229_livelist_status_2);
                        liveListCommonViewHolder.statusText1.setText("即将开始");
                        // In the starting-soon window the countdown runs to the start itself, e.g.
                        // a start 200 s away reports 201000 ms.
                        if (Long.parseLong(publish1) - currentTime < countdownSeconds || countdownSeconds == 0) {
                            this.countdownSeconds = Long.parseLong(publish1) - currentTime;
                            onTimeTickListener.onTick((countdownSeconds + 1) * 1000);
                        }
                        liveListCommonViewHolder.coverImage1.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (items.get(position * 2 - liveCount).getIs_free().equals("0")) {
                                    // 收费直播
                                    if (UserPrefs.isLoggedIn(context)) {
                                        if (items.get(position * 2 - liveCount).getBuy().equals("1")) {
                                            // 已登錄已购买
                                            MyApplication.setToast("直播暂未开启!");
                                        } else {
                                            MyApplication.setToast("请先购买！");
                                        }
                                    } else {
                                        // 未登錄
                                        onLoginRequiredListener.onLoginRequired();
                                    }
                                } else {
                                    // 免费直播
                                    MyApplication.setToast("直播暂未开启!");
                                }
                            }
                        });
                    } else {
                        // Passing the item index rather than the row position keeps the click
                        // handler pointed at the right entry.
                        bindStartedLive(liveListCommonViewHolder.statusImage1, liveListCommonViewHolder.statusText1, liveListCommonViewHolder.coverImage1, position * 2 - liveCount);
                    }
                }

            } else if (items.get(position * 2 - liveCount).getType().equals("2")) {
                // 回放
                liveListCommonViewHolder.infoLayout1.setVisibility(View.GONE);
                liveListCommonViewHolder.statusLayout1.setVisibility(View.GONE);
                liveListCommonViewHolder.timeText1.setText(TimeUtils2.formatDateTime(publish1));
                // A replay click opens the entry with isWatch false once the login, purchase and
                // network checks pass.
                liveListCommonViewHolder.coverImage1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (items.get(position * 2 - liveCount).getIs_free().equals("0")) {
                            // 收费直播
                            if (UserPrefs.isLoggedIn(context)) {
                                if (items.get(position * 2 - liveCount).getBuy().equals("1")) {
                                    // 已登錄已购买
                                    if (NetworkUtils.isNetworkAvailable(context)) {
                                        onItemClickListener.onClick(position * 2 - liveCount, false);
                                    } else {
                                        MyApplication.setToast("当前无网络，请检查");
                                    }

                                } else {
                                    // 已登錄未购买
                                    MyApplication.setToast("请先购买！");
                                }
                            } else {
                                // 未登錄
                                onLoginRequiredListener.onLoginRequired();
                            }
                        } else {
                            // 免费直播
                            if (NetworkUtils.isNetworkAvailable(context)) {
                                onItemClickListener.onClick(position * 2 - liveCount, false);
                            } else {
                                MyApplication.setToast("当前无网络，请检查");
                            }
                        }
                    }
                });
            }

            // The second slot holds item 2p + 1 - liveCount; when that runs past the end of the
            // list, as with an odd number of paired items, the slot is hidden with INVISIBLE,
            // which keeps its space so the first slot stays at half width.
            if ((position * 2 + 1 - liveCount) < items.size()) {
                // Made visible again because a recycled row may have hidden it at the end of the
                // list.
                liveListCommonViewHolder.itemLayout2.setVisibility(View.VISIBLE);
                liveListCommonViewHolder.vipTag2.setVisibility("0".equals(items.get(position * 2 + 1 - liveCount).getIs_free()) ? View.VISIBLE : View.GONE);
                ImageLoader.loadImage(context, liveListCommonViewHolder.coverImage2, R.drawable.m000ht_default_img_big, items.get(position * 2 + 1 - liveCount).getPicture(), false, false);
                liveListCommonViewHolder.titleText2.setText(items.get(position * 2 + 1 - liveCount).getTitle());
                publish2 = items.get(position * 2 + 1 - liveCount).getPublish();
                if (items.get(position * 2 + 1 - liveCount).getIs_free().equals("0") && items.get(position * 2 + 1 - liveCount).getBuy().equals("1")) {
                    // 收费直播已购买
                    liveListCommonViewHolder.buyStatusText2.setVisibility(View.VISIBLE);
                } else {
                    liveListCommonViewHolder.buyStatusText2.setVisibility(View.GONE);
                }
                if (items.get(position * 2 + 1 - liveCount).getType().equals("1")) {

                    liveListCommonViewHolder.infoLayout2.setVisibility(View.VISIBLE);
                    liveListCommonViewHolder.statusLayout2.setVisibility(View.VISIBLE);
                    liveListCommonViewHolder.hostText2.setText(items.get(position * 2 + 1 - liveCount).getLive_name());
                    liveListCommonViewHolder.guestText2.setText(items.get(position * 2 + 1 - liveCount).getLive_guest());
                    liveListCommonViewHolder.timeText2.setText(TimeUtils2.formatDateTime(publish2) + " - " + TimeUtils2.formatDateTime(items.get(position * 2 + 1 - liveCount).getLive_end_time()).substring(6));

                    // The same timing rules as the first slot apply, with the same
                    // countdownSeconds, so a shorter wait here replaces one set by the first slot.
                    diffTime2 = Long.parseLong(publish2) - currentTime;
                    if (advanceSeconds != 0)// 通过提前时间是否为0判断
                    {
                        if (diffTime2 > advanceSeconds) {
                            liveListCommonViewHolder.statusImage2.setBackgroundResource(R.drawable.m229_livelist_status_3);
                            liveListCommonViewHolder.statusText2.setText("预告");
                            if (Long.parseLong(publish2) - currentTime - advanceSeconds < countdownSeconds || countdownSeconds == 0) {
                                this.countdownSeconds = Long.parseLong(publish2) - currentTime - advanceSeconds;
                                onTimeTickListener.onTick((countdownSeconds + 1) * 1000);
                            }
                            liveListCommonViewHolder.coverImage2.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    if (items.get(position * 2 + 1 - liveCount).getIs_free().equals("0")) {
                                        // 收费直播
                                        if (UserPrefs.isLoggedIn(context)) {
                                            if (items.get(position * 2 + 1 - liveCount).getBuy().equals("1")) {
                                                // 已登錄已购买
                                                MyApplication.setToast("直播暂未开启!");
                                            } else {
                                                MyApplication.setToast("请先购买！");
                                            }
                                        } else {
                                            // 未登錄
                                            onLoginRequiredListener.onLoginRequired();
                                        }
                                    } else {
                                        // 免费直播
                                        MyApplication.setToast("直播暂未开启!");
                                    }
                                }
                            });
                        } else if (diffTime2 > 0 && diffTime2 <= advanceSeconds) {
                            liveListCommonViewHolder.statusImage2.setBackgroundResource(R.drawable.m229_livelist_status_2);
                            liveListCommonViewHolder.statusText2.setText("即将开始");
                            if (Long.parseLong(publish2) - currentTime < countdownSeconds || countdownSeconds == 0) {
                                this.countdownSeconds = Long.parseLong(publish2) - currentTime;
                                onTimeTickListener.onTick((countdownSeconds + 1) * 1000);
                            }
                            liveListCommonViewHolder.coverImage2.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    if (items.get(position * 2 + 1 - liveCount).getIs_free().equals("0")) {
                                        // 收费直播
                                        if (UserPrefs.isLoggedIn(context)) {
                                            if (items.get(position * 2 + 1 - liveCount).getBuy().equals("1")) {
                                                // 已登錄已购买
                                                MyApplication.setToast("直播暂未开启!");
                                            } else {
                                                MyApplication.setToast("请先购买！");
                                            }
                                        } else {
                                            // 未登錄
                                            onLoginRequiredListener.onLoginRequired();
                                        }
                                    } else {
                                        // 免费直播
                                        MyApplication.setToast("直播暂未开启!");
                                    }
                                }
                            });
                        } else {
                            // A started second-slot entry is wired by the same bindStartedLive as
                            // the first slot, with its own item index.
                            bindStartedLive(liveListCommonViewHolder.statusImage2, liveListCommonViewHolder.statusText2, liveListCommonViewHolder.coverImage2, position * 2 + 1 - liveCount);
                        }
                    }

                } else if (items.get(position * 2 + 1 - liveCount).getType().equals("2")) {
                    // 回放
                    liveListCommonViewHolder.infoLayout2.setVisibility(View.GONE);
                    liveListCommonViewHolder.statusLayout2.setVisibility(View.GONE);
                    liveListCommonViewHolder.timeText2.setText(TimeUtils2.formatDateTime(publish2));
                    liveListCommonViewHolder.coverImage2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (items.get(position * 2 + 1 - liveCount).getIs_free().equals("0")) {
                                // 收费直播
                                if (UserPrefs.isLoggedIn(context)) {
                                    if (items.get(position * 2 + 1 - liveCount).getBuy().equals("1")) {
                                        // 已登錄已购买
                                        if (NetworkUtils.isNetworkAvailable(context)) {
                                            onItemClickListener.onClick(position * 2 + 1 - liveCount, false);
                                        } else {
                                            MyApplication.setToast("当前无网络，请检查");
                                        }

                                    } else {
                                        MyApplication.setToast("请先购买！");
                                    }
                                } else {
                                    // 未登錄
                                    onLoginRequiredListener.onLoginRequired();
                                }
                            } else {
                                // 免费直播
                                if (NetworkUtils.isNetworkAvailable(context)) {
                                    onItemClickListener.onClick(position * 2 + 1 - liveCount, false);
                                } else {
                                    MyApplication.setToast("当前无网络，请检查");
                                }
                            }
                        }
                    });
                }

            } else {
                liveListCommonViewHolder.itemLayout2.setVisibility(View.INVISIBLE);
            }

            break;
        }
    }

    /**
     * 获取数据列表数量
     */
    @Override
    public int getItemCount() {
        // 把数量计算抽取出来：如果有直播数据，就执行计算，否则返回0
        if (items == null || items.size() == 0) {
            return 0;
        } else {
            // 先统计正在直播的数量，然后进行计算
            countLiveItems();
            // Featured rows come first, then the remaining entries paired and rounded up: 7 items
            // with liveCount 2 give 2 + (7 + 1 - 2) / 2 = 5 rows, and the last common row holds
            // one entry.
            return liveCount + (items.size() + 1 - liveCount) / 2;
        }
    }

    /**
     * 统计列表开头连续的正在直播的条目数：类型为1且开始时间早于当前时间
     */

    public void countLiveItems() {
        // Reset first, since the static count would otherwise carry over from the previous call.
        liveCount = 0;
        for (int i = 0; i < items.size(); i++) {
            // Only a leading run counts: the loop stops at the first entry that is not type "1" or
            // whose start is not strictly before now, so [live, live, replay, live] gives 2.
            // Because now moves on, repeated calls can return a larger count for the same list.
            if (items.get(i).getType().equals("1") && Long.parseLong(items.get(i).getPublish()) < (System.currentTimeMillis() / 1000 + serverTimeOffset)) {
                liveCount = liveCount + 1;
            } else {
                break;
            }
        }
    }

    /**
     * Shows the live status for a started entry and wires its cover. With a network, a free entry
     * or a bought paid entry opens with isWatch true, a paid entry not yet bought shows a toast,
     * and a logged-out user on a paid entry is asked to log in. Without a network the click only
     * shows a toast.
     */
    private void bindStartedLive(ImageView statusImage, TextView statusText, ImageView coverImage, final int index) {
        statusImage.setBackgroundResource(R.drawable.m229_livelist_status_1);
        statusText.setText("直播中");
        coverImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (NetworkUtils.isNetworkAvailable(context)) {
                    if (items.get(index).getIs_free().equals("0")) {
                        if (UserPrefs.isLoggedIn(context)) {
                            if (items.get(index).getBuy().equals("0")) {
                                MyApplication.setToast("请先购买！");
                            } else {
                                onItemClickListener.onClick(index, true);
                            }
                        } else {
                            onLoginRequiredListener.onLoginRequired();
                        }
                    } else {
                        onItemClickListener.onClick(index, true);
                    }
                } else {
                    MyApplication.setToast("当前无网络，请检查");
                }
            }
        });
    }

    /**
     * Holds the two entry slots of one common row: fields ending in 1 belong to the slot around
     * imageView_bg_1, fields ending in 2 to the slot around imageView_bg_2, and itemLayout2 wraps
     * the whole second slot.
     */
    class LiveListCommonViewHolder extends RecyclerView.ViewHolder {

        ImageView coverImage1, statusImage1, coverImage2, statusImage2;
        TextView statusText1, timeText1, titleText1, hostText1, guestText1, statusText2, timeText2, titleText2, hostText2, guestText2;
        LinearLayout itemLayout2;// 第二位置布局
        LinearLayout infoLayout1, infoLayout2;// 第一，二位置信息布局
        RelativeLayout statusLayout1, statusLayout2;
        TextView buyStatusText1, buyStatusText2, vipTag1, vipTag2;

        public LiveListCommonViewHolder(View view) {
            super(view);
            coverImage1 = (ImageView) view.findViewById(R.id.imageView_bg_1);
            coverImage2 = (ImageView) view.findViewById(R.id.imageView_bg_2);
            statusImage1 = (ImageView) view.findViewById(com.elvinex.live.finance.R.id.imageView_status_1);
            statusImage2 = (ImageView) view.findViewById(com.elvinex.live.finance.R.id.imageView_status_2);
            statusText1 = (TextView) view.findViewById(com.elvinex.live.finance.R.id.textView_status_1);
            statusText2 = (TextView) view.findViewById(com.elvinex.live.finance.R.id.textView_status_2);
            timeText1 = (TextView) view.findViewById(com.elvinex.live.finance.R.id.time_1);
            timeText2 = (TextView) view.findViewById(com.elvinex.live.finance.R.id.time_2);
            titleText1 = (TextView) view.findViewById(com.elvinex.live.finance.R.id.title_1);
            titleText2 = (TextView) view.findViewById(com.elvinex.live.finance.R.id.title_2);
            hostText1 = (TextView) view.findViewById(com.elvinex.live.finance.R.id.host_1);
            hostText2 = (TextView) view.findViewById(com.elvinex.live.finance.R.id.host_2);
            guestText1 = (TextView) view.findViewById(com.elvinex.live.finance.R.id.guest_1);
            guestText2 = (TextView) view.findViewById(com.elvinex.live.finance.R.id.guest_2);
            itemLayout2 = (LinearLayout) view.findViewById(com.elvinex.live.finance.R.id.viewLayout_2);
            infoLayout1 = (LinearLayout) view.findViewById(com.elvinex.live.finance.R.id.infoLayout_1);
            infoLayout2 = (LinearLayout) view.findViewById(com.elvinex.live.finance.R.id.infoLayout_2);
            statusLayout1 = (RelativeLayout) view.findViewById(com.elvinex.live.finance.R.id.statusLayout_1);
            statusLayout2 = (RelativeLayout) view.findViewById(com.elvinex.live.finance.R.id.statusLayout_2);
            buyStatusText1 = (TextView) view.findViewById(com.elvinex.live.finance.R.id.status_1);
            buyStatusText2 = (TextView) view.findViewById(com.elvinex.live.finance.R.id.status_2);
            vipTag1 = (TextView) view.findViewById(com.elvinex.live.finance.R.id.type_vip_tv);
            vipTag2 = (TextView) view.findViewById(com.elvinex.live.finance.R.id.type_vip_tv_r);

        }
    }

    /**
     * Holds the views for one full-width entry; watchLayout is made visible only in the
     * advanceSeconds branch of the bind.
     */
    class LiveListFeaturedViewHolder extends RecyclerView.ViewHolder {

        ImageView coverImage, statusImage;
        TextView statusText, timeText, watchText, titleText, hostText, guestText, buyStatusText, vipTag;
        View dividerArea;
        RelativeLayout watchLayout;
        RelativeLayout shareLayout;

        public LiveListFeaturedViewHolder(View view) {
            super(view);
            coverImage = (ImageView) view.findViewById(R.id.imageView_bg);
            statusImage = (ImageView) view.findViewById(R.id.imageView_status);
            statusText = (TextView) view.findViewById(R.id.textView_status);
            timeText = (TextView) view.findViewById(R.id.time);
            watchText = (TextView) view.findViewById(R.id.watch);
            titleText = (TextView) view.findViewById(R.id.title);
            hostText = (TextView) view.findViewById(R.id.host);
            guestText = (TextView) view.findViewById(R.id.guest);
            dividerArea = view.findViewById(R.id.divider_area);
            watchLayout = (RelativeLayout) view.findViewById(R.id.watch_layout);
            shareLayout = (RelativeLayout) view.findViewById(R.id.share);
            buyStatusText = (TextView) view.findViewById(R.id.status);
            vipTag = (TextView) view.findViewById(R.id.type_vip_tv);
        }
    }

    /** 向上传递点击某节目的事件 */
    public interface OnItemClickListener {
        /**
         * isWatch is true from live entries that have started and false from replay slots.
         * position is the item index in both cases.
         */
        void onClick(int position, boolean isWatch);
    }

    /** 向页面传递倒计时时长（毫秒） */
    public interface OnTimeTickListener {
        /**
         * timeStrap is (countdownSeconds + 1) * 1000, and onTick is called again each time a bind
         * finds a shorter wait.
         */
        void onTick(long timeStrap);
    }

    /**
     * Called when a paid entry is clicked with no logged-in user, before any purchase check.
     */
    public interface OnLoginRequiredListener {
        void onLoginRequired();
    }

    public interface OnStatusChangeListener {
    }
}
