/*
 * Feeds a RecyclerView that lists live sessions below an optional paged strip of wares. When wares
 * is non-empty, row 0 holds a ViewPager whose pages come from viewPagerViews, with three wares per
 * page. Next comes one full-width row for each item in the leading run of started type "1" items,
 * which countLeadingLive counts into the static liveOffset; every later row shows two items side
 * by side. getItemCount recomputes liveOffset, and getItemViewType and onBindViewHolder both map
 * rows to item indexes from that value, so it must be current when they run. Binding pair cells
 * also updates countdownSeconds and reports the nearest upcoming status change through
 * OnCountdownListener, while taps go to the watch, title, login and ware listeners.
 */
package com.elvinex.live.finance.m229.livelist;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvinex.live.finance.MyApplication;
import com.elvinex.live.finance.R;
import com.elvinex.live.finance.util.DensityUtils;
import com.elvinex.live.finance.util.ImageLoader;
import com.elvinex.live.finance.util.NetworkUtils;
import com.elvinex.live.finance.util.ScreenUtils;
import com.elvinex.live.finance.util.TimeUtils2;
import com.elvinex.live.finance.m111.banner.SlidePagerAdapter;
import com.elvinex.live.finance.m151.login.UserPrefs;
import com.elvinex.live.finance.m229.data.LiveListItem;
import com.elvinex.live.finance.m229.data.WaresBean;

import java.util.ArrayList;
import java.util.List;

public class LiveListAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Distinct row view type ids, returned by getItemViewType and switched on in
     * onCreateViewHolder and onBindViewHolder.
     */
    private static final int TYPE_PAGER = 819;
    private static final int TYPE_LIVE_ITEM = 273;
    private static final int TYPE_COMMON = 546;

    private Context context;
    private List<WaresBean> wares;
    private List<LiveListItem> items;
    private List<View> viewPagerViews;
    /**
     * Scratch values written during each bind; they hold the publish string of the last bound
     * item, not per-row state.
     */
    private String publishTime;
    /**
     * Seconds before an item's publish time during which a pair cell shows the starting-soon
     * status. When it is 0, pair cells skip all status and countdown handling for type "1" items,
     * and live rows get no live status or tap handler.
     */
    private int previewWindow;
    private double remainingSecond;
    private double remainingFirst;
    /**
     * Server-adjusted now and seconds-until-publish for the two cells of the pair row bound last.
     */
    private long nowPlusOffset;
    /**
     * Added to device epoch seconds to get server time for every started or not-started test.
     */
    private long serverTimeOffset;
    private String firstPublish;
    private String secondPublish;
    /**
     * Smallest number of seconds until a pair cell's status next changes, taken over all binds
     * since the last reset. 0 means none has been found yet, so the next candidate is taken
     * outright.
     */
    public long countdownSeconds;

    private OnWatchClickListener watchListener;
    private OnTitleClickListener titleListener;
    private OnCountdownListener countdownListener;
    private OnLoginRequiredListener loginListener;
    private OnWareClickListener wareListener;

    /**
     * Number of leading started type "1" items, set by countLeadingLive. It is static, so every
     * instance of this adapter reads and writes the same value.
     */
    public static int liveOffset;

    public void setCountdownListener(OnCountdownListener listener) {
        countdownListener = listener;
    }

    public void setLoginListener(OnLoginRequiredListener listener) {
        loginListener = listener;
    }

    public void setWareListener(OnWareClickListener listener) {
        wareListener = listener;
    }

    public void setPreviewWindow(int previewWindow) {
        this.previewWindow = previewWindow;
    }

    public void setServerTimeOffset(long offset) {
        serverTimeOffset = offset;
    }

    public LiveListAdapter2(Context context, List<WaresBean> wares, List<LiveListItem> items) {
        this.context = context;
        this.wares = wares;
        this.items = items;
    }

    /**
     * Replaces the items and the pager pages, and clears countdownSeconds so the next binds pick
     * the nearest countdown from the new items instead of comparing against the old minimum. This
     * method calls no notify method.
     */
    public void updateItems(List<LiveListItem> items, List<View> viewPagerViews) {
        countdownSeconds = 0;
        this.items = items;
        this.viewPagerViews = viewPagerViews;
    }

    public void setWatchListener(OnWatchClickListener listener) {
        watchListener = listener;
    }

    public void setTitleListener(OnTitleClickListener listener) {
        titleListener = listener;
    }

    /**
     * Clears the remembered minimum, so the next bound pending item sets countdownSeconds whatever
     * its value.
     */
    public void resetCountdown() {
        countdownSeconds = 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The pager row exists only when wares is non-empty, and it shifts every other row down by
        // one. Example: with 3 wares and liveOffset 2, rows 1 and 2 can be live rows for items 0
        // and 1, and row 3 is the first pair row.
        if (position == 0 && wares != null && wares.size() > 0) {
            return TYPE_PAGER;
        } else {
            int adjustedPosition = (wares != null && wares.size() > 0) ? position - 1 : position;
            // Only rows before liveOffset can be live rows. Their type comes from the item at the
            // row position minus the pager row, not from the pair index used by common rows.
            // Publish is compared in epoch seconds, so serverTimeOffset is in seconds. A
            // non-numeric publish throws NumberFormatException.
            if (adjustedPosition < liveOffset && items.get(adjustedPosition).getType().equals("1")
                    && Long.parseLong(items.get(adjustedPosition).getPublish()) < (System.currentTimeMillis() / 1000L + serverTimeOffset)) {
                return TYPE_LIVE_ITEM;
            } else {
                return TYPE_COMMON;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for a view type other than the three ids.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_PAGER:
                View pagerView = LayoutInflater.from(context).inflate(R.layout.m229_live_list_viewpager, parent, false);
                holder = new PagerViewHolder(pagerView);
                break;
            case TYPE_LIVE_ITEM:
                View liveItemView = LayoutInflater.from(context).inflate(R.layout.m229_live_list_item, parent, false);
                ImageView cover = (ImageView) liveItemView.findViewById(R.id.imageView_bg);
                // Live row covers span the full width and are half the screen width tall.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenWidth(context) / 2);
                cover.setLayoutParams(params);
                holder = new LiveItemViewHolder(liveItemView);
                break;
            case TYPE_COMMON:
                View commonView = LayoutInflater.from(context).inflate(R.layout.m229_live_list_common_item, parent, false);
                ImageView coverLeft = (ImageView) commonView.findViewById(R.id.imageView_bg_1);
                ImageView coverRight = (ImageView) commonView.findViewById(R.id.imageView_bg_2);
                // Each pair cell is half of the screen width less 6dp, at a 16:10 aspect. Example:
                // on a 1080px screen where 6dp is 18px, a cell is (1080 - 18) / 2 = 531px wide and
                // 531 * 10 / 16 = 331px tall after integer division.
                RelativeLayout.LayoutParams cellParams = new RelativeLayout.LayoutParams((ScreenUtils.getScreenWidth(context) - DensityUtils.dpToPx(context, 6.0F)) / 2, (ScreenUtils.getScreenWidth(context) - DensityUtils.dpToPx(context, 6.0F)) / 2 * 10 / 16);
                coverLeft.setLayoutParams(cellParams);
                coverRight.setLayoutParams(cellParams);
                holder = new CommonViewHolder(commonView);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The type is recomputed here instead of being read from the holder, so it uses the
        // current liveOffset and clock.
        int type = getItemViewType(position);
        if (type == TYPE_LIVE_ITEM) {
            LiveItemViewHolder liveHolder = (LiveItemViewHolder) holder;
            // Maps the row to an items index by removing the pager row; leading live rows map to
            // items one to one.
            final int index = (wares != null && wares.size() > 0) ? position - 1 : position;
            ImageLoader.loadImage(context, liveHolder.cover, R.drawable.m000ht_default_img_big, items.get(index).getPicture());
            // Only "0" hides and "1" shows the label; any other value leaves its visibility
            // unchanged.
            if (items.get(index).getBuy().equals("0")) {
                liveHolder.status.setVisibility(View.GONE);
            } else if (items.get(index).getBuy().equals("1")) {
                liveHolder.status.setVisibility(View.VISIBLE);
            }
            liveHolder.title.setText(items.get(index).getTitle());
            // The divider is hidden only when this live row holds the last item, which happens
            // only when every item is a started live item.
            if (items.size() > 0 && index == items.size() - 1) {
                liveHolder.divider.setVisibility(View.GONE);
            } else {
                liveHolder.divider.setVisibility(View.VISIBLE);
            }
            // An empty host or guest name gives empty text instead of a label with nothing after
            // it.
            liveHolder.host.setText(items.get(index).getLive_name().equals("") ? "" : "主持人：" + items.get(index).getLive_name());
            liveHolder.guest.setText(items.get(index).getLive_guest().equals("") ? "" : "嘉宾：" + items.get(index).getLive_guest());
            liveHolder.shareLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap reports the items index, not the adapter position, and only when the
                    // title is non-empty.
                    if (!"".equals(items.get(index).getTitle())) {
                        titleListener.onTitleClick(index);
                    }
                }
            });
            publishTime = items.get(index).getPublish();
            // The end time drops its first 6 characters, the "MM-dd " part, so the row shows the
            // start date and time followed by only the end hour and minute.
            liveHolder.time.setText(TimeUtils2.formatDate(publishTime, "MM-dd HH:mm") + " - " + TimeUtils2.formatDate(items.get(index).getLive_end_time(), "MM-dd HH:mm").substring(6));
            liveHolder.watchCount.setText(items.get(index).getPv());
            // Live status and the watch tap are set only when previewWindow is non-zero.
            if (previewWindow != 0) {
                liveHolder.statusIcon.setBackgroundResource(R.drawable.m229_livelist_status_1);
                liveHolder.statusText.setText("直播中");
                liveHolder.watchLayout.setVisibility(View.VISIBLE);
                liveHolder.cover.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Checks run in this order: login, then purchase, then network. Only when
                        // all three pass does the watch listener get the items index with isLive
                        // true.
                        if (UserPrefs.isLoggedIn(context)) {
                            if (items.get(index).getBuy().equals("1")) {
                                if (NetworkUtils.isNetworkAvailable(context)) {
                                    watchListener.onClick(index, true);
                                } else {
                                    MyApplication.setToast("当前无网络，请检查");
                                }
                            } else {
                                MyApplication.setToast("请先购买！");
                            }
                        } else {
                            loginListener.onLoginRequired();
                        }
                    }
                });
            }
        } else if (type == TYPE_COMMON) {
            CommonViewHolder commonHolder = (CommonViewHolder) holder;
            // Rows after the leading live items show two items each
            final int index = (wares != null && wares.size() > 0) ? (position - 1) * 2 - liveOffset : position * 2 - liveOffset;
            // The formula reduces to liveOffset + 2k for the k-th pair row. Example: with wares,
            // liveOffset 2 and position 3, index is (3 - 1) * 2 - 2 = 2, so the row shows items 2
            // and 3; position 4 gives index 4.
            ImageLoader.loadImage(context, commonHolder.cover1, R.drawable.m000ht_default_img_big, items.get(index).getPicture());
            if (items.get(index).getBuy().equals("0")) {
                commonHolder.watchText1.setVisibility(View.GONE);
            } else if (items.get(index).getBuy().equals("1")) {
                commonHolder.watchText1.setVisibility(View.VISIBLE);
            }
            commonHolder.title1.setText(items.get(index).getTitle());
            // Server-adjusted now in epoch seconds, computed once per bind and reused for both
            // cells of the row.
            nowPlusOffset = (System.currentTimeMillis() / 1000L) + serverTimeOffset;
            firstPublish = items.get(index).getPublish();
            // Type "1" items get host and guest info and a status badge. Type "2" items hide both
            // and show only the publish time. Other types change neither.
            if (items.get(index).getType().equals("1")) {
                commonHolder.infoLayout1.setVisibility(View.VISIBLE);
                commonHolder.statusLayout1.setVisibility(View.VISIBLE);
                commonHolder.host1.setText(items.get(index).getLive_name());
                commonHolder.guest1.setText(items.get(index).getLive_guest());
                commonHolder.time1.setText(TimeUtils2.formatDate(firstPublish, "MM-dd HH:mm") + " - " + TimeUtils2.formatDate(items.get(index).getLive_end_time(), "MM-dd HH:mm").substring(6));
                // Seconds from server now until the item's publish time; the value is zero or
                // negative once the item has started.
                remainingFirst = Long.parseLong(firstPublish) - nowPlusOffset;
                // Three states follow. More than previewWindow seconds away shows the preview
                // badge, within the window shows starting soon, and zero or less counts as
                // started.
                if (previewWindow != 0) {
                    if (remainingFirst > previewWindow) {
                        commonHolder.statusIcon1.setBackgroundResource(R.drawable.m229_livelist_status_3);
                        commonHolder.statusText1.setText("预告");
                        // The countdown here is the number of seconds until this item enters the
                        // preview window. It replaces countdownSeconds when it is smaller or when
                        // none is set, and the listener gets it in milliseconds plus one extra
                        // second. Example: publish 1000s away with previewWindow 600 gives 400 and
                        // a tick of 401000.
                        if (((Long.parseLong(firstPublish) - nowPlusOffset) - previewWindow < countdownSeconds) || countdownSeconds == 0) {
                            countdownSeconds = (Long.parseLong(firstPublish) - nowPlusOffset) - previewWindow;
                            countdownListener.onCountdownTick((countdownSeconds + 1) * 1000);
                        }
                        // A pending item cannot be watched yet: buyers and non-buyers both get a
                        // toast, and logged-out users are sent to login.
                        commonHolder.cover1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (UserPrefs.isLoggedIn(context)) {
                                    if (items.get(index).getBuy().equals("1")) {
                                        MyApplication.setToast("直播暂未开启!");
                                    } else {
                                        MyApplication.setToast("请先购买！");
                                    }
                                } else {
                                    loginListener.onLoginRequired();
                                }
                            }
                        });
                    } else if (remainingFirst > 0 && remainingFirst <= previewWindow) {
                        commonHolder.statusIcon1.setBackgroundResource(R.drawable.m229_livelist_status_2);
                        commonHolder.statusText1.setText("即将开始");
                        // Within the window, the next change is the start itself, so the countdown
                        // is the full remaining time. Example: 300s left gives 300 and a tick of
                        // 301000 ms if it is the smallest so far.
                        if ((Long.parseLong(firstPublish) - nowPlusOffset < countdownSeconds) || countdownSeconds == 0) {
                            countdownSeconds = Long.parseLong(firstPublish) - nowPlusOffset;
                            countdownListener.onCountdownTick((countdownSeconds + 1) * 1000);
                        }
                        commonHolder.cover1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (UserPrefs.isLoggedIn(context)) {
                                    if (items.get(index).getBuy().equals("1")) {
                                        MyApplication.setToast("直播暂未开启!");
                                    } else {
                                        MyApplication.setToast("请先购买！");
                                    }
                                } else {
                                    loginListener.onLoginRequired();
                                }
                            }
                        });
                    } else {
                        // remainingFirst is 0 or negative here, so the item is shown as live.
                        bindStartedCell(commonHolder.statusIcon1, commonHolder.statusText1, commonHolder.cover1, index);
                    }
                }
            } else if (items.get(index).getType().equals("2")) {
                commonHolder.infoLayout1.setVisibility(View.GONE);
                commonHolder.statusLayout1.setVisibility(View.GONE);
                // Type "2" shows only the publish date and time, with no end time.
                commonHolder.time1.setText(TimeUtils2.formatDate(firstPublish, "MM-dd HH:mm"));
                commonHolder.cover1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (UserPrefs.isLoggedIn(context)) {
                            if (items.get(index).getBuy().equals("1")) {
                                if (NetworkUtils.isNetworkAvailable(context)) {
                                    // Same checks as the live tap, but isLive is false.
                                    watchListener.onClick(index, false);
                                } else {
                                    MyApplication.setToast("当前无网络，请检查");
                                }
                            } else {
                                MyApplication.setToast("请先购买！");
                            }
                        } else {
                            loginListener.onLoginRequired();
                        }
                    }
                });
            }
            // The second cell exists only if another item follows. Otherwise it is made INVISIBLE,
            // which keeps its space so the first cell stays at half width.
            if (index + 1 < items.size()) {
                commonHolder.layout2.setVisibility(View.VISIBLE);
                ImageLoader.loadImage(context, commonHolder.cover2, R.drawable.m000ht_default_img_big, items.get(index + 1).getPicture());
                if (items.get(index + 1).getBuy().equals("0")) {
                    commonHolder.watchText2.setVisibility(View.GONE);
                } else if (items.get(index + 1).getBuy().equals("1")) {
                    commonHolder.watchText2.setVisibility(View.VISIBLE);
                }
                commonHolder.title2.setText(items.get(index + 1).getTitle());
                // The second cell mirrors the first using index + 1, and shares nowPlusOffset and
                // countdownSeconds with it.
                secondPublish = items.get(index + 1).getPublish();
                if (items.get(index + 1).getType().equals("1")) {
                    commonHolder.infoLayout2.setVisibility(View.VISIBLE);
                    commonHolder.statusLayout2.setVisibility(View.VISIBLE);
                    commonHolder.host2.setText(items.get(index + 1).getLive_name());
                    commonHolder.guest2.setText(items.get(index + 1).getLive_guest());
                    commonHolder.time2.setText(TimeUtils2.formatDate(secondPublish, "MM-dd HH:mm") + " - " + TimeUtils2.formatDate(items.get(index + 1).getLive_end_time(), "MM-dd HH:mm").substring(6));
                    remainingSecond = Long.parseLong(secondPublish) - nowPlusOffset;
                    if (previewWindow != 0) {
                        if (remainingSecond > previewWindow) {
                            commonHolder.statusIcon2.setBackgroundResource(R.drawable.m229_livelist_status_3);
                            commonHolder.statusText2.setText("预告");
                            if (((Long.parseLong(secondPublish) - nowPlusOffset) - previewWindow < countdownSeconds) || countdownSeconds == 0) {
                                countdownSeconds = (Long.parseLong(secondPublish) - nowPlusOffset) - previewWindow;
                                countdownListener.onCountdownTick((countdownSeconds + 1) * 1000);
                            }
                            commonHolder.cover2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (UserPrefs.isLoggedIn(context)) {
                                        if (items.get(index + 1).getBuy().equals("1")) {
                                            MyApplication.setToast("直播暂未开启!");
                                        } else {
                                            MyApplication.setToast("请先购买！");
                                        }
                                    } else {
                                        loginListener.onLoginRequired();
                                    }
                                }
                            });
                        } else if (remainingSecond > 0 && remainingSecond <= previewWindow) {
                            commonHolder.statusIcon2.setBackgroundResource(R.drawable.m229_livelist_status_2);
                            commonHolder.statusText2.setText("即将开始");
                            if ((Long.parseLong(secondPublish) - nowPlusOffset < countdownSeconds) || countdownSeconds == 0) {
                                countdownSeconds = Long.parseLong(secondPublish) - nowPlusOffset;
                                countdownListener.onCountdownTick((countdownSeconds + 1) * 1000);
                            }
                            commonHolder.cover2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (UserPrefs.isLoggedIn(context)) {
                                        if (items.get(index + 1).getBuy().equals("1")) {
                                            MyApplication.setToast("直播暂未开启!");
                                        } else {
                                            MyApplication.setToast("请先购买！");
                                        }
                                    } else {
                                        loginListener.onLoginRequired();
                                    }
                                }
                            });
                        } else {
                            // Passes index + 1 so the tap reports the second item.
                            bindStartedCell(commonHolder.statusIcon2, commonHolder.statusText2, commonHolder.cover2, index + 1);
                        }
                    }
                } else if (items.get(index + 1).getType().equals("2")) {
                    commonHolder.infoLayout2.setVisibility(View.GONE);
                    commonHolder.statusLayout2.setVisibility(View.GONE);
                    commonHolder.time2.setText(TimeUtils2.formatDate(secondPublish, "MM-dd HH:mm"));
                    commonHolder.cover2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (UserPrefs.isLoggedIn(context)) {
                                if (items.get(index + 1).getBuy().equals("1")) {
                                    if (NetworkUtils.isNetworkAvailable(context)) {
                                        watchListener.onClick(index + 1, false);
                                    } else {
                                        MyApplication.setToast("当前无网络，请检查");
                                    }
                                } else {
                                    MyApplication.setToast("请先购买！");
                                }
                            } else {
                                loginListener.onLoginRequired();
                            }
                        }
                    });
                }
            } else {
                commonHolder.layout2.setVisibility(View.INVISIBLE);
            }
        } else if (type == TYPE_PAGER) {
            final PagerViewHolder pagerHolder = (PagerViewHolder) holder;
            // Indicators are rebuilt on every bind, so the earlier buttons are removed first.
            pagerHolder.indicators.removeAllViews();
            // One-element array so the page change listener can update the selected page that the
            // ware click handlers read.
            final int[] pageIndex = new int[1];
            // Pages hold three wares each, rounded up: 7 wares give (7 + 2) / 3 = 3 pages.
            int pageCount = (wares.size() + 2) / 3;
            // A single page gets no indicators.
            if (pageCount > 1) {
                for (int i = 0; i < pageCount; i++) {
                    RadioButton radioButton = new RadioButton(context);
                    RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(DensityUtils.dpToPx(context, 8.0F), DensityUtils.dpToPx(context, 4.0F));
                    params.leftMargin = DensityUtils.dpToPx(context, 2.0F);
                    params.rightMargin = DensityUtils.dpToPx(context, 2.0F);
                    radioButton.setLayoutParams(params);
                    radioButton.setClickable(false);
                    // A drawable with a null bitmap removes the radio circle, leaving only the
                    // background as the indicator.
                    radioButton.setButtonDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
                    radioButton.setBackgroundResource(R.drawable.m111vp_square_bg_blue);
                    pagerHolder.indicators.addView(radioButton);
                }
            }
            if (pageCount > 1 && pagerHolder.indicators.getChildCount() > 1) {
                ((RadioButton) pagerHolder.indicators.getChildAt(0)).setChecked(true);
            }
            // The adapter starts with an empty list, which is then filled from viewPagerViews and
            // notified.
            final List<View> views = new ArrayList<>();
            SlidePagerAdapter adapter = new SlidePagerAdapter(context, views);
            pagerHolder.viewPager.setAdapter(adapter);
            pagerHolder.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int state) {
                }

                @Override
                public void onPageScrolled(int position, float v, int i1) {
                }

                @Override
                public void onPageSelected(int i) {
                    // The bound check skips updates when there are no indicators, which also
                    // leaves pageIndex at 0 for a single page.
                    if (i < pagerHolder.indicators.getChildCount()) {
                        ((RadioButton) pagerHolder.indicators.getChildAt(i)).setChecked(true);
                        pageIndex[0] = i;
                    }
                }
            });
            if (viewPagerViews != null && viewPagerViews.size() > 0) {
                views.addAll(viewPagerViews);
                adapter.notifyDataSetChanged();
            }
            // Each slot reports a wares index from the selected page, not from the page the view
            // belongs to: slot k on page p gives p * 3 + k. Example: the second slot on page 2
            // gives 7.
            for (View view : viewPagerViews) {
                LinearLayout firstLayout = (LinearLayout) view.findViewById(R.id.layout_1);
                LinearLayout secondLayout = (LinearLayout) view.findViewById(R.id.layout_2);
                LinearLayout thirdLayout = (LinearLayout) view.findViewById(R.id.layout_3);
                firstLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        wareListener.onWareClick(pageIndex[0] * 3);
                    }
                });
                secondLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        wareListener.onWareClick(pageIndex[0] * 3 + 1);
                    }
                });
                thirdLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        wareListener.onWareClick(pageIndex[0] * 3 + 2);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // Row count is the optional pager row, plus one row per leading live item, plus the
        // remaining items two per row rounded up. Example: 5 items, liveOffset 2 and wares present
        // give 1 + (5 + 1 - 2) / 2 + 2 = 5.
        int count = 0;
        if (items != null && items.size() != 0) {
            // Refreshes the static liveOffset that getItemViewType and onBindViewHolder use.
            countLeadingLive();
            if (wares != null && wares.size() != 0) {
                if (wares != null && wares.size() > 0) {
                    count = 1 + (items.size() + 1 - liveOffset) / 2 + liveOffset;
                }
            } else {
                count = liveOffset + (items.size() + 1 - liveOffset) / 2;
            }
        } else if (wares != null && wares.size() != 0 && wares != null && wares.size() > 0) {
            // With no items but some wares, only the pager row shows.
            count = 1;
        }
        return count;
    }

    // Counts the items at the head of the list that are live and already started
    public void countLeadingLive() {
        // Counting stops at the first item that is not a started type "1". Example: started live,
        // started live, type "2", started live gives 2. A non-numeric publish throws
        // NumberFormatException.
        liveOffset = 0;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getType().equals("1")
                    && Long.parseLong(items.get(i).getPublish()) < (System.currentTimeMillis() / 1000L + serverTimeOffset)) {
                liveOffset++;
            } else {
                break;
            }
        }
    }

    // Shows a started type "1" item in a pair cell as live and lets a tap open it.
    private void bindStartedCell(ImageView statusIcon, TextView statusText, ImageView cover, final int itemIndex) {
        statusIcon.setBackgroundResource(R.drawable.m229_livelist_status_1);
        statusText.setText("直播中");
        cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserPrefs.isLoggedIn(context)) {
                    if (items.get(itemIndex).getBuy().equals("1")) {
                        if (NetworkUtils.isNetworkAvailable(context)) {
                            watchListener.onClick(itemIndex, true);
                        } else {
                            MyApplication.setToast("当前无网络，请检查");
                        }
                    } else {
                        MyApplication.setToast("请先购买！");
                    }
                } else {
                    loginListener.onLoginRequired();
                }
            }
        });
    }

    /**
     * Holds the views of a full-width live row, looked up once when the holder is created.
     */
    class LiveItemViewHolder extends RecyclerView.ViewHolder {
        ImageView cover;
        TextView time;
        ImageView statusIcon;
        TextView statusText;
        TextView watchCount;
        TextView title;
        TextView host;
        TextView guest;
        TextView status;
        View divider;
        RelativeLayout watchLayout;
        RelativeLayout shareLayout;

        public LiveItemViewHolder(View itemView) {
            super(itemView);
            cover = (ImageView) itemView.findViewById(R.id.imageView_bg);
            statusIcon = (ImageView) itemView.findViewById(R.id.imageView_status);
            statusText = (TextView) itemView.findViewById(R.id.textView_status);
            time = (TextView) itemView.findViewById(R.id.time);
            watchCount = (TextView) itemView.findViewById(R.id.watch);
            title = (TextView) itemView.findViewById(R.id.title);
            host = (TextView) itemView.findViewById(R.id.host);
            guest = (TextView) itemView.findViewById(R.id.guest);
            status = (TextView) itemView.findViewById(R.id.status);
            divider = itemView.findViewById(R.id.divider_area);
            watchLayout = (RelativeLayout) itemView.findViewById(R.id.watch_layout);
            shareLayout = (RelativeLayout) itemView.findViewById(R.id.share);
        }
    }

    /**
     * Holds both cells of a pair row: fields ending in 1 belong to the left item and fields ending
     * in 2 to the right item.
     */
    class CommonViewHolder extends RecyclerView.ViewHolder {
        ImageView cover1;
        ImageView cover2;
        TextView time1;
        TextView time2;
        TextView title1;
        TextView title2;
        LinearLayout layout2;
        ImageView statusIcon1;
        ImageView statusIcon2;
        TextView statusText1;
        TextView statusText2;
        TextView host1;
        TextView host2;
        TextView guest1;
        TextView guest2;
        TextView watchText1;
        TextView watchText2;
        LinearLayout infoLayout1;
        RelativeLayout statusLayout1;
        LinearLayout infoLayout2;
        RelativeLayout statusLayout2;

        public CommonViewHolder(View itemView) {
            super(itemView);
            cover1 = (ImageView) itemView.findViewById(R.id.imageView_bg_1);
            cover2 = (ImageView) itemView.findViewById(R.id.imageView_bg_2);
            statusIcon1 = (ImageView) itemView.findViewById(R.id.imageView_status_1);
            statusIcon2 = (ImageView) itemView.findViewById(R.id.imageView_status_2);
            statusText1 = (TextView) itemView.findViewById(R.id.textView_status_1);
            statusText2 = (TextView) itemView.findViewById(R.id.textView_status_2);
            time1 = (TextView) itemView.findViewById(R.id.time_1);
            time2 = (TextView) itemView.findViewById(R.id.time_2);
            title1 = (TextView) itemView.findViewById(R.id.title_1);
            title2 = (TextView) itemView.findViewById(R.id.title_2);
            host1 = (TextView) itemView.findViewById(R.id.host_1);
            host2 = (TextView) itemView.findViewById(R.id.host_2);
            guest1 = (TextView) itemView.findViewById(R.id.guest_1);
            guest2 = (TextView) itemView.findViewById(R.id.guest_2);
            watchText1 = (TextView) itemView.findViewById(R.id.status_1);
            watchText2 = (TextView) itemView.findViewById(R.id.status_2);
            layout2 = (LinearLayout) itemView.findViewById(R.id.viewLayout_2);
            infoLayout1 = (LinearLayout) itemView.findViewById(R.id.infoLayout_1);
            infoLayout2 = (LinearLayout) itemView.findViewById(R.id.infoLayout_2);
            statusLayout1 = (RelativeLayout) itemView.findViewById(R.id.statusLayout_1);
            statusLayout2 = (RelativeLayout) itemView.findViewById(R.id.statusLayout_2);
        }
    }

    /**
     * Holds the wares pager and its page indicator group.
     */
    class PagerViewHolder extends RecyclerView.ViewHolder {
        ViewPager viewPager;
        RadioGroup indicators;

        public PagerViewHolder(View itemView) {
            super(itemView);
            viewPager = (ViewPager) itemView.findViewById(R.id.viewPager);
            indicators = (RadioGroup) itemView.findViewById(R.id.radioGroup);
        }
    }

    /**
     * Receives the countdown in milliseconds, which is one second more than countdownSeconds.
     */
    public interface OnCountdownListener {
        void onCountdownTick(long milliseconds);
    }

    /**
     * Receives the items index of a live row whose share area was tapped.
     */
    public interface OnTitleClickListener {
        void onTitleClick(int position);
    }

    /**
     * isLive is true only from started type "1" items and false from type "2" cells.
     */
    public interface OnWatchClickListener {
        void onClick(int position, boolean isLive);
    }

    /**
     * Called when a tap needs a logged-in user and none is logged in.
     */
    public interface OnLoginRequiredListener {
        void onLoginRequired();
    }

    /**
     * Inflates one page per three wares and appends each page to views, or to a new list when
     * views is null. Null or empty wares adds nothing. Example: 7 wares give three pages with 3, 3
     * and 1 slots shown.
     */
    public void buildWarePages(List<WaresBean> wares, List<View> views) {
        if (wares == null || wares.size() == 0) {
            return;
        }

        List<View> pages = views != null ? views : new ArrayList<View>();
        int pageCount = (wares.size() + 2) / 3;

        for (int i = 0; i < pageCount; i++) {
            // Inflated with no parent, so the layout params on the page's root element in the XML
            // are not applied.
            View page = LayoutInflater.from(context).inflate(R.layout.m229_live_list_viewpager_item, null);
            LinearLayout layout1 = (LinearLayout) page.findViewById(R.id.layout_1);
            LinearLayout layout2 = (LinearLayout) page.findViewById(R.id.layout_2);
            LinearLayout layout3 = (LinearLayout) page.findViewById(R.id.layout_3);
            ImageView image1 = (ImageView) page.findViewById(R.id.avatar_1);
            ImageView image2 = (ImageView) page.findViewById(R.id.avatar_2);
            ImageView image3 = (ImageView) page.findViewById(R.id.avatar_3);
            TextView name1 = (TextView) page.findViewById(R.id.name_1);
            TextView name2 = (TextView) page.findViewById(R.id.name_2);
            TextView name3 = (TextView) page.findViewById(R.id.name_3);
            TextView index1 = (TextView) page.findViewById(R.id.index_1);
            TextView index2 = (TextView) page.findViewById(R.id.index_2);
            TextView index3 = (TextView) page.findViewById(R.id.index_3);

            LinearLayout[] layouts = {layout1, layout2, layout3};
            ImageView[] images = {image1, image2, image3};
            TextView[] names = {name1, name2, name3};
            TextView[] indices = {index1, index2, index3};

            // Only the last page can be partial; a remainder of 0 means the last page is full.
            if (i == pageCount - 1) {
                int remainder = wares.size() % 3;
                switch (remainder) {
                    case 0:
                        bindWarePage(i, 3, wares, layouts, images, names, indices);
                        break;
                    case 1:
                        bindWarePage(i, 1, wares, layouts, images, names, indices);
                        break;
                    case 2:
                        bindWarePage(i, 2, wares, layouts, images, names, indices);
                        break;
                }
            } else {
                bindWarePage(i, 3, wares, layouts, images, names, indices);
            }
            pages.add(page);
        }
    }

    /**
     * Slots beyond itemCount are set INVISIBLE, so the shown slots keep their positions. Each
     * shown slot i is filled from wares at pageIndex * 3 + i.
     */
    private void bindWarePage(int pageIndex, int itemCount, List<WaresBean> wares, LinearLayout[] layouts, ImageView[] images, TextView[] names, TextView[] indices) {
        switch (itemCount) {
            case 3:
                layouts[0].setVisibility(View.VISIBLE);
                layouts[1].setVisibility(View.VISIBLE);
                layouts[2].setVisibility(View.VISIBLE);
                break;
            case 2:
                layouts[0].setVisibility(View.VISIBLE);
                layouts[1].setVisibility(View.VISIBLE);
                layouts[2].setVisibility(View.INVISIBLE);
                break;
            case 1:
                layouts[0].setVisibility(View.VISIBLE);
                layouts[1].setVisibility(View.INVISIBLE);
                layouts[2].setVisibility(View.INVISIBLE);
                break;
        }
        for (int i = 0; i < itemCount; i++) {
            int index = pageIndex * 3 + i;
            ImageLoader.loadImage(context, images[i], R.drawable.m151user_default_img, wares.get(index).getImage(), true);
            names[i].setText(wares.get(index).getWare_name());
            indices[i].setText(wares.get(index).getReal_name());
        }
    }

    /**
     * Receives a wares index computed from the selected page and the tapped slot.
     */
    public interface OnWareClickListener {
        void onWareClick(int position);
    }
}
