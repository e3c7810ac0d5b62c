/*
 * Shows news as a swipeable pager with one NewsListFragment page per checked channel, under a
 * sliding tab strip, plus a channel picker panel that slides over it. The picker has two grids:
 * the user's channels (DragGrid: reorder, remove, tap to open) and the remaining channels
 * (OtherGridView: tap to add). Moving an item snapshots its cell, animates the copy on an overlay
 * in the window's decor view, and then updates both adapters. Closing the panel after edits posts
 * SAVE_CHANNELS to the handler, which writes every channel back through NewsDbManager, reloads the
 * lists and re-selects the page that was showing, found by its news type. channelPanelOpen,
 * currentPosition, currentNewsType and animating are shared by the callbacks, the delayed handler
 * messages and the animation listeners.
 */
package com.elvinex.live.finance.news.channel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elvinex.live.finance.MyApplication;
import com.elvinex.live.finance.R;
import com.elvinex.live.finance.util.ScreenUtils;
import com.elvinex.live.finance.m131.adapter.ChannelAdapter;
import com.elvinex.live.finance.m131.adapter.NewsSlidingAdapter;
import com.elvinex.live.finance.m131.db.NewsDbManager;
import com.elvinex.live.finance.m131.listener.ChannelListener;
import com.elvinex.live.finance.m131.data.NewsConfig;
import com.elvinex.live.finance.m131.view.DragGrid;
import com.elvinex.live.finance.m131.view.OtherGridView;
import com.elvinex.live.finance.m131.view.SlidingTabLayout;
import com.elvinex.live.finance.m152.util.ThemeSettings;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * Other-grid taps arrive through OnItemClickListener; user-grid remove, exchange and click arrive
 * through DragGrid.ItemOperateListener.
 */
public class NewsChannelFragment extends Fragment implements AdapterView.OnItemClickListener, DragGrid.ItemOperateListener {

	// context
	private Context context;

	// receiver
	private CloseReceiver closeReceiver;
	/**
	 * Rebuilt on each registerCloseReceiver call and set to null on unregister.
	 */
	private IntentFilter closeFilter;

	// listener implemented by the hosting activity
	private ChannelListener channelListener;

	// the main view container
	private View rootView;

	/**
	 * True while the picker is shown. It flips only when the slide animation ends, so during the
	 * 300 ms slide it still holds the old state.
	 */
	private boolean channelPanelOpen = false;

	/**
	 * Set by exchange and by moves between the grids; cleared when the panel opens and once a save
	 * is sent, so closing without edits writes nothing.
	 */
	private boolean channelsChanged;

	// position of the current page
	int currentPosition = 0;

	/**
	 * Copy of currentPosition taken at the start of saveChannels; each newly built page receives
	 * it as "current_item_position".
	 */
	private int previousPosition = 0;

	/**
	 * Pages come from pageChannels; see getItemPosition for why every page is rebuilt after a
	 * save.
	 */
	private ChannelPagerAdapter pagerAdapter;

	// view pager to hold the news fragments
	private ViewPager viewPager;

	// tab layout for news categories
	private SlidingTabLayout tabLayout;

	// layout for the category picker
	private ScrollView channelPickLayout;
	// user grid view
	private DragGrid userGrid;
	// other category grid viwe
	private OtherGridView otherGrid;
	// adapter for the user grid view
	private ChannelAdapter userAdapter;
	// adapter for the other grid view
	private NewsSlidingAdapter otherAdapter;
	/**
	 * Tapping it toggles the picker panel.
	 */
	private ImageView channelPickButton;
	// 用于收缩栏目效果
	private ImageView animationImage;

	/**
	 * Closes the picker if it is open, otherwise finishes the host activity.
	 */
	private RelativeLayout backTop;

	/**
	 * Visible only while the panel is open, covering the tab strip; maybeSaveChannels hides it
	 * again.
	 */
	private View tabsInterceptor;

	// list to hold main news caterogy info
	private ArrayList<NewsConfig> pageChannels;

	// list to hold all the other news category list
	private ArrayList<NewsConfig> otherChannels = new ArrayList<NewsConfig>();
	// list that hold the current news categories
	private ArrayList<NewsConfig> userChannels = new ArrayList<NewsConfig>();
	// 标记动画是否结束
	private boolean animating = false;

	/**
	 * News type of the selected page. Empty means none, which sends the pager back to the first
	 * page after a save.
	 */
	private String currentNewsType = "";
	private View dividerLine;
	private TextView myCategoryText;
	private TextView myCategorySubText;
	private TextView moreCategoryText;
	private TextView moreCategorySubText;

	/**
	 * Keeps the context for database, theme and receiver calls, and requires the host to implement
	 * ChannelListener.
	 */
	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
		context = activity;
		try {
			channelListener = (ChannelListener) activity;
		} catch (Exception e) {
			// Any cast failure is rethrown as ClassCastException so the attach fails at once.
			throw new ClassCastException(activity.toString() + " must implement ConfigNewsListener");
		}
	}

	/**
	 * updateChannelPanel toggles the panel, so with the flag still true this slides it away. It
	 * does not go through maybeSaveChannels, so nothing is saved here.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (channelPanelOpen)
			updateChannelPanel();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Only inflates the layout and binds the back button; the rest is bound in onViewCreated
	 * through initialize.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.m131news_sliding_f_otcbeta, container, false);

		backTop = (RelativeLayout) rootView.findViewById(R.id.back_top);

		return rootView;

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

		registerCloseReceiver();

		backTop.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (channelPanelOpen) {
					// hide the slide panel
					collapseChannelPanel();

				} else {
					if (getActivity() != null) {
						getActivity().finish();
					}
				}
			}
		});

		// Page 0 is selected by default, so initPager schedules no delayed switch.
		initialize(0);
	}

	/**
	 * Initialize the content of the fragment
	 * 
	 * @param pos
	 *            the selected fragment pos
	 */
	private void initialize(int pos) {

		// Order matters: initPager reads pageChannels.size() and the bound views, and
		// applyThemeColors runs after the grid adapters exist so setNightMode reaches them.
		loadChannels();
		bindViews(rootView);
		initPager(pos);
		setupChannelPick();
		applyThemeColors();
		applyTabTheme();

	}

	/**
	 * Checked configs feed both the pager and the user grid, and unchecked ones feed the other
	 * grid. The database is closed as soon as the three lists are read.
	 */
	synchronized private void loadChannels() {
		NewsDbManager newsDbManager = new NewsDbManager(context, "101");

		pageChannels = newsDbManager.getCheckedNewsConfigs();
		userChannels = newsDbManager.getCheckedNewsConfigs();
		otherChannels = newsDbManager.getUncheckedNewsConfigs();

		newsDbManager.closeDatabase();
	}

	/*
	 * find the view on the activity
	 */
	private void bindViews(View rootView2) {
		viewPager = (ViewPager) rootView2.findViewById(R.id.viewpager);
		tabLayout = (SlidingTabLayout) rootView2.findViewById(R.id.sliding_tabs);
		channelPickLayout = (ScrollView) rootView2.findViewById(R.id.channelpicklayout);

		userGrid = (DragGrid) rootView2.findViewById(R.id.userGridView);
		otherGrid = (OtherGridView) rootView2.findViewById(R.id.otherGridView);

		channelPickButton = (ImageView) rootView2.findViewById(R.id.channelpick);
		animationImage = (ImageView) rootView2.findViewById(R.id.iv_animation);

		tabsInterceptor = rootView2.findViewById(R.id.sliding_tabs_interceptor);

		dividerLine = rootView2.findViewById(R.id.divider_line);
		myCategoryText = (TextView) rootView2.findViewById(R.id.my_category_text);
		myCategorySubText = (TextView) rootView2.findViewById(R.id.my_category_text_sub);
		moreCategoryText = (TextView) rootView2.findViewById(R.id.more_category_text);
		moreCategorySubText = (TextView) rootView2.findViewById(R.id.more_category_text_sub);
	}

	/**
	 * Picks night or day colors from ThemeSettings for the picker background and section headers,
	 * then passes the same mode to both grid adapters if they exist.
	 */
	private void applyThemeColors() {
		boolean isNightMode = ThemeSettings.isThemeIndustryNewsMode(context);
		if (isNightMode) {
			channelPickLayout.setBackgroundColor(getResources().getColor(R.color.bg_activity_night));
			myCategoryText.setBackgroundColor(getResources().getColor(R.color.bg_view_night));
			myCategoryText.setTextColor(getResources().getColor(R.color.tc_title_night));
			myCategorySubText.setTextColor(getResources().getColor(R.color.tc_item_night));
			moreCategoryText.setBackgroundColor(getResources().getColor(R.color.bg_view_night));
			moreCategoryText.setTextColor(getResources().getColor(R.color.tc_title_night));
			moreCategorySubText.setTextColor(getResources().getColor(R.color.tc_item_night));
		} else {
			channelPickLayout.setBackgroundColor(getResources().getColor(R.color.activity_bg_news));
			myCategoryText.setBackgroundColor(getResources().getColor(R.color.activity_module_bg));
			myCategoryText.setTextColor(getResources().getColor(R.color.item_title_color));
			myCategorySubText.setTextColor(getResources().getColor(R.color.title_color));
			moreCategoryText.setBackgroundColor(getResources().getColor(R.color.activity_module_bg));
			moreCategoryText.setTextColor(getResources().getColor(R.color.item_title_color));
			moreCategorySubText.setTextColor(getResources().getColor(R.color.title_color));
		}

		if (userAdapter != null) {
			userAdapter.setNightMode(isNightMode);
		}
		if (otherAdapter != null) {
			otherAdapter.setNightMode(isNightMode);
		}
	}

	/**
	 * Skips if the views are not bound yet. Night mode passes explicit colors to the tab strip,
	 * while day mode uses setThemeMode(false).
	 */
	private void applyTabTheme() {
		if (tabLayout == null || viewPager == null) {
			return;
		}
		if (ThemeSettings.isThemeIndustryNewsMode(context)) {
			tabLayout.setThemeColors(getResources().getColor(R.color.tc_title_night), getResources().getColor(R.color.tc_item_night), getResources().getColor(R.color.bg_div_night));
			dividerLine.setBackgroundColor(getResources().getColor(R.color.bg_div_night));
			viewPager.setBackgroundColor(getResources().getColor(R.color.bg_activity_night));
			tabsInterceptor.setBackgroundColor(getResources().getColor(R.color.transparent66));
			channelPickButton.setImageResource(R.drawable.m131news_list_img_night);
		} else {
			tabLayout.setThemeMode(false);
			dividerLine.setBackgroundColor(getResources().getColor(R.color.divider_bg));
			viewPager.setBackgroundColor(getResources().getColor(R.color.activity_bg));
			tabsInterceptor.setBackgroundColor(getResources().getColor(R.color.transparent6));
			channelPickButton.setImageResource(R.drawable.m131news_list_img);
		}
	}

	/**
	 * initialize the category pickker
	 */
	private void setupGridAdapters() {
		// Called again by SAVE_CHANNELS_PROCESS after a save, so the grids are rebuilt over the
		// newly loaded lists.
		userAdapter = new ChannelAdapter(context, userChannels, ThemeSettings.isThemeIndustryNewsMode(context));
		userGrid.setAdapter(userAdapter);
		userGrid.setItemOperateListener(this);

		// set up "others" grid view
		otherAdapter = new NewsSlidingAdapter(context, otherChannels, ThemeSettings.isThemeIndustryNewsMode(context));
		otherGrid.setAdapter(otherAdapter);
		otherGrid.setOnItemClickListener(this);

	}

	private void setupChannelPick() {
		setupGridAdapters();

		// setup the click listener for the channel pick button
		channelPickButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opening resets channelsChanged so that only edits made during this session
				// trigger a save. setOnItemClick(-1) is passed before the panel slides in.
				if (!channelPanelOpen) {
					tabsInterceptor.setVisibility(View.VISIBLE);
					userGrid.setOnItemClick(-1);
					channelsChanged = false;
					updateChannelPanel();

				} else {
					collapseChannelPanel();

				}
			}

		});
		// A null list counts as 0 channels.
		userGrid.setChannelCount(userChannels == null ? 0 : userChannels.size());
	}

	/**
	 * collapse the category panel
	 */
	private void collapseChannelPanel() {
		hideChannelPanel(true);
	}

	/**
	 * Saving is decided before updateChannelPanel starts the slide, while channelPanelOpen still
	 * reads true.
	 */
	private void hideChannelPanel(boolean cancelDeleteOp) {

		// save the channel changes if there are any
		maybeSaveChannels(cancelDeleteOp);

		updateChannelPanel();
	}

	private void maybeSaveChannels(boolean cancelDeleteOp) {

		// Because the flag flips only after the animation, true here means the panel is open and
		// about to hide.
		boolean hidingPanel = channelPanelOpen;
		if (hidingPanel) {

			if (channelsChanged) {
				sendSaveMessage(cancelDeleteOp);

				channelsChanged = false;
			}

			tabsInterceptor.setVisibility(View.GONE);
		}

	}

	/**
	 * The save is queued on the handler instead of run inline, so it happens after the current
	 * click or lifecycle callback returns. The Boolean in obj is unboxed in handleMessage.
	 */
	private void sendSaveMessage(boolean cancel) {
		Message msg = new Message();
		msg.obj = cancel;
		msg.what = SAVE_CHANNELS;
		handler.sendMessage(msg);
	}

	/**
	 * Message codes for the handler; only their being distinct matters.
	 */
	private static final int SAVE_CHANNELS = 288;

	private static final int UPDATE_CURRENT_NEWSTYPE = 289;

	private static final int SAVE_CHANNELS_PROCESS = 290;

	private static final int RESET_ITEM_TOFIRST = 291;

	private static final int SWITCH_VIEWPAGER_ITEM = 292;

	private static final int SWITCH_VIEWPAGER_AT_ONCE = 293;

	/**
	 * save the change to the database
	 */
	private void saveChannels(boolean cancelDeleteOp){

		// setCurrentItem(0) below can fire onPageSelected and overwrite currentPosition and
		// currentNewsType, so both are saved here and restored afterwards.
		previousPosition = currentPosition;
		final String tempNewsType = currentNewsType;

		// add the changed category to the database
		NewsDbManager newsDbManager = new NewsDbManager(context, "101");
		for (NewsConfig newsConfig : otherChannels) {
			newsConfig.setChecked(false);
		}
		userChannels.addAll(otherChannels);
		newsDbManager.updateNewsConfigs(userChannels);

		// reset the pagers
		pageChannels.clear();
		// The pager is notified while empty, so all old pages go before the reloaded list is
		// attached.
		pagerAdapter.notifyDataSetChanged();

		// clear the other lists
		userChannels.clear();
		userAdapter.notifyDataSetChanged();

		otherChannels.clear();
		otherAdapter.notifyDataSetChanged();

		// load the category from the db
		pageChannels = newsDbManager.getCheckedNewsConfigs();
		pagerAdapter.notifyDataSetChanged();
		tabLayout.refreshTabs();

		userChannels = newsDbManager.getCheckedNewsConfigs();
		otherChannels = newsDbManager.getUncheckedNewsConfigs();

		newsDbManager.closeDatabase();

		viewPager.setCurrentItem(0);

		currentPosition = previousPosition;
		currentNewsType = tempNewsType;

		// update the current news type to the cursor and title
		if (cancelDeleteOp) {
			// Only a plain close (back button, pick button, pause, broadcast) re-finds the old
			// page. clickItem sends its own switch message instead.
			handler.sendEmptyMessageDelayed(UPDATE_CURRENT_NEWSTYPE, 100);
		}

		// After 2 s the grid adapters are rebuilt over the new lists; until then the grids keep
		// their old adapters.
		handler.sendEmptyMessageDelayed(SAVE_CHANNELS_PROCESS, 2000);
	}

	@Override
	public void removeItem(AdapterView<?> parent, int position) {
		// If the removed channel is the one being shown, its type and position are forgotten, so
		// after the save the pager resets to the first page.
		if (pageChannels != null && pageChannels.size() > position && !TextUtils.isEmpty(currentNewsType) && currentNewsType.equals(pageChannels.get(position).getNews_type())) {
			currentNewsType = "";
			currentPosition = 0;
		}
		moveToOtherGrid(parent, parent.getChildAt(position), position);
	}

	/**
	 * handler for the viewpager page change request
	 */
	private final Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SAVE_CHANNELS:
				saveChannels((Boolean) msg.obj);
				break;
			case UPDATE_CURRENT_NEWSTYPE:
				// Looks up the saved type again only when the saved position is past 0 and no
				// longer matches. Example: types [A,B,C], currentNewsType C, currentPosition 1 (B)
				// gives a mismatch, so the scan sets it to 2. If C is gone, the scan leaves it at
				// 0.
				if (!TextUtils.isEmpty(currentNewsType) && pageChannels != null) {

					if (currentPosition > 0 && (currentPosition >= pageChannels.size() || !currentNewsType.equals(pageChannels.get(currentPosition).getNews_type()))) {
						currentPosition = 0;
						for (int i = 0; i < pageChannels.size(); i++) {
							if (currentNewsType.equals(pageChannels.get(i).getNews_type())) {
								currentPosition = i;
								break;
							}
						}
					}
				} else {
					currentPosition = 0;
				}

				// Switches only if the position exists both as a pager child and in the adapter;
				// otherwise it resets to the first page. Either way it waits 200 ms for the
				// rebuilt pages.
				if (currentPosition > 0 && viewPager.getChildCount() > currentPosition && pagerAdapter.getCount() > currentPosition) {
					handler.sendEmptyMessageDelayed(SWITCH_VIEWPAGER_ITEM, 200);
				} else {
					handler.sendEmptyMessageDelayed(RESET_ITEM_TOFIRST, 200);
				}
				break;
			case SAVE_CHANNELS_PROCESS:
				setupGridAdapters();
				userAdapter.notifyDataSetChanged();
				otherAdapter.notifyDataSetChanged();
				break;
			// Passes false, so no analytics event is logged.
			case RESET_ITEM_TOFIRST:
				currentPosition = 0;
				viewPager.setCurrentItem(currentPosition);
				updateCurrentNewsType(false);
				break;
			case SWITCH_VIEWPAGER_ITEM:
				// Bounds are checked again because the pages may have changed during the 200 ms
				// delay.
				if (currentPosition < 0 || currentPosition >= viewPager.getChildCount() || currentPosition >= pagerAdapter.getCount()) {
					currentPosition = 0;
				}

				viewPager.setCurrentItem(currentPosition);
				updateCurrentNewsType(false);
				break;
			// Unlike SWITCH_VIEWPAGER_ITEM it does no bounds check, and it logs the analytics
			// event.
			case SWITCH_VIEWPAGER_AT_ONCE:
				viewPager.setCurrentItem(currentPosition);
				updateCurrentNewsType(true);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void exchange(final int outPosition, final int InPosition) {
		if (userAdapter != null) {
			channelsChanged = true;
			if (currentPosition == outPosition) {
				currentPosition = InPosition;
			} else if (currentPosition == InPosition) {
				currentPosition = outPosition;
			}
			userAdapter.moveItem(outPosition, InPosition);
		}
	}

	/**
	 * move the category to the user grid view
	 * 
	 * @param parent
	 *            the other news grid view
	 * @param view
	 *            the current category view
	 * @param position
	 *            the position of the category to be moved
	 */
	private void moveToUserGrid(AdapterView<?> parent, final View view, final int position) {
		final ImageView moveImageView;
		if ((moveImageView = snapshotView(view)) != null) {
			channelsChanged = true;
			final TextView newTextView = (TextView) view.findViewById(R.id.text_item);
			final int[] startLocation = new int[2];

			// get the view start location
			newTextView.getLocationInWindow(startLocation);

			final NewsConfig channel = ((NewsSlidingAdapter) parent.getAdapter()).getConfig(position);
			userAdapter.setAllowSelectLast(false);
			userAdapter.addItem(channel);

			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					try {
						int[] endLocation = new int[2];
						userGrid.getChildAt(userGrid.getLastVisiblePosition()).getLocationInWindow(endLocation);

						animateItem(moveImageView, startLocation, endLocation, channel, otherGrid);
						// Marks the source cell so that otherAdapter.removeSelected drops it when
						// the animation ends.
						otherAdapter.setSelectedPosition(position);

					} catch (Exception e) {
					}
				}
			}, 50L);

		}
	}

	/**
	 * move the category to the "other" grid view
	 * 
	 * @param position
	 *            the position of the category that is going to be moved
	 */
	private void moveToOtherGrid(AdapterView<?> parent, final View view, final int position) {
		// The first user channel can never be removed.
		if (position == 0)
			return;

		final ImageView moveImageView;
		if ((moveImageView = snapshotView(view)) != null) {
			channelsChanged = true;
			final TextView newTextView = (TextView) view.findViewById(R.id.text_item);
			final int[] startLocation = new int[2];

			// get the view start location
			newTextView.getLocationInWindow(startLocation);
			final NewsConfig channel = ((ChannelAdapter) parent.getAdapter()).getConfig(position);

			// The appended last cell is hidden until animateItem's end handler sets
			// setShowLastLabel(true), so the flying snapshot lands where it will appear.
			otherAdapter.setShowLastLabel(false);
			otherAdapter.addConfig(channel);

			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					try {
						int[] endLocation = new int[2];
						otherGrid.getChildAt(otherGrid.getLastVisiblePosition()).getLocationInWindow(endLocation);
						animateItem(moveImageView, startLocation, endLocation, channel, userGrid);
						userAdapter.setSelectedPosition(position);
					} catch (Exception e) {
					}
				}
			}, 50L);
		}

	}

	/**
	 * Builds the pager adapter, a scale transform and the tab strip over the already loaded
	 * pageChannels.
	 */
	private void initPager(int position) {

		pagerAdapter = new ChannelPagerAdapter(this);
		viewPager.setAdapter(pagerAdapter);

		viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
			@Override
			public void transformPage(View page, float position) {
				// Scale is 1.0 for the centred page (position 0), 0.9 at ±0.5 and 0.8 at ±1.
				float scaleValue = Math.abs(1 - Math.abs(position)) / 5 + 0.8f;
				page.setScaleX(scaleValue);
				page.setScaleY(scaleValue);
			}
		});
		// Keeps every channel page alive off screen; with one or zero channels the value is below
		// 1 and ViewPager falls back to its default limit.
		viewPager.setOffscreenPageLimit(pageChannels.size() - 1);
		tabLayout.setTitleOffset(ScreenUtils.getScreenWidth(context) / 2);
		tabLayout.setAvgWidthCount(5);
		tabLayout.setViewPager(viewPager);
		// Page changes are observed through the tab strip. Each selection updates currentPosition
		// and logs the type through onPageChanged.
		tabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				currentPosition = position;
				onPageChanged();
			}
		});

		// A nonzero start page is selected after 200 ms so the pages exist first.
		if (position != 0) {
			// switch the view pager to current news type
			currentPosition = position;
			handler.sendEmptyMessageDelayed(SWITCH_VIEWPAGER_AT_ONCE, 200);
		}
	}

	private void onPageChanged() {
		updateCurrentNewsType(true);
	}

	/**
	 * currentPosition must be a valid index into pageChannels. When the flag is true, the news
	 * type is sent to MobclickAgent as the event id.
	 */
	private void updateCurrentNewsType(boolean bUpdateTitle) {

		currentNewsType = pageChannels.get(currentPosition).getNews_type();

		if (bUpdateTitle) {
			// log the selected news type
			MobclickAgent.onEvent(getContext(), currentNewsType);
		}
	}

	/**
	 * Toggles the panel based on the flag's current value: the arrow, the slide and setDrawOpen
	 * all receive it before the slide-end listener flips it.
	 */
	private void updateChannelPanel() {
		if (channelPickLayout != null) {
			rotateArrow(animationImage, channelPanelOpen);

			slideChannelPanel(channelPickLayout, channelPanelOpen);

			// set the view pager to be able to slide or not
			channelListener.setDrawOpen(!channelPanelOpen);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View viewTemp, int position, long id) {
		if (animating)
			return;

		switch (parent.getId()) {
		case R.id.otherGridView:
			moveToUserGrid(parent, viewTemp, position);
			break;
		}

	}

	@Override
	public void clickItem(int position) {
		if (animating)
			return;

		hideChannelPanel(false);

		if (position > 0 && currentPosition == position) {
			// When the tapped channel is already current, the pager first steps back one page so
			// the delayed switch is a real page change.
			viewPager.setCurrentItem(position - 1);
		}

		// switch to the clicked viewpager item
		currentPosition = position;
		handler.sendEmptyMessageDelayed(SWITCH_VIEWPAGER_AT_ONCE, 200);
	}

	/**
	 * Moves the snapshot of a category from its start location to its end
	 * location and updates the grids when done.
	 * 
	 * @param view
	 *            the snapshot view to move
	 * @param gridView
	 *            the grid the category is moved away from
	 */
	private void animateItem(View view, int[] startLocation, int[] endLocation, NewsConfig channel, GridView gridView) {
		int[] loc = new int[2];
		view.getLocationInWindow(loc);

		ViewGroup overlay = createOverlay();
		View toView = attachToGroup(overlay, view, loc);

		final int sbh = getStatusBarHeight();//获取通知栏高度

		// Window coordinates are shifted up by the status bar height. Example: start y 500 with a
		// 60 px bar animates from y 440.
		TranslateAnimation animation = new TranslateAnimation(startLocation[0], endLocation[0],
				startLocation[1] - sbh, endLocation[1] - sbh);
		animation.setDuration(300);
		animation.setInterpolator(new AccelerateDecelerateInterpolator());
		AnimationSet animationSet = new AnimationSet(true);
		animationSet.setFillAfter(false);
		animationSet.addAnimation(animation);
		toView.startAnimation(animationSet);

		animationSet.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				animating = true;
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				overlay.removeView(toView);
				
				// Source is the user grid: reveal the new last cell in the other grid and drop the
				// selected user cell. Otherwise do the same in reverse and refresh the user grid's
				// channel count.
				if (gridView instanceof DragGrid) {
					otherAdapter.setShowLastLabel(true);
					otherAdapter.notifyDataSetChanged();
					userAdapter.removeSelected();
				} else {
					userAdapter.setAllowSelectLast(true);
					userAdapter.notifyDataSetChanged();
					userGrid.refreshChannelCount();
					otherAdapter.removeSelected();
				}
				animating = false;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
	}

	/**
	 * LinearLayout margins place the snapshot at loc inside the overlay.
	 */
	private View attachToGroup(ViewGroup dest, View src, int[] loc) {
		int left = loc[0];
		int top = loc[1];

		dest.addView(src);
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.leftMargin = left;
		llp.topMargin = top;
		src.setLayoutParams(llp);

		return src;
	}

	/**
	 * A full-size LinearLayout added to the window's decor view, so the snapshot is drawn above
	 * all fragment content.
	 */
	private ViewGroup createOverlay() {
		ViewGroup dv = (ViewGroup) getActivity().getWindow().getDecorView();

		LinearLayout layout = new LinearLayout(context);
		LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		layout.setLayoutParams(layoutParam);
		dv.addView(layout);

		return layout;
	}

	/**
	 * Bitmap.createBitmap copies the drawing cache, so the image survives the cache being turned
	 * off again.
	 */
	private ImageView snapshotView(View v) {
		v.destroyDrawingCache();
		v.setDrawingCacheEnabled(true);
		Bitmap ret = Bitmap.createBitmap(v.getDrawingCache());
		v.setDrawingCacheEnabled(false);

		ImageView iv = new ImageView(context);
		iv.setImageBitmap(ret);
		return iv;
	}

	/**
	 * 滑动动画
	 * 
	 * @param desView
	 * @param isExpand
	 */
	public void slideChannelPanel(final View desView, final Boolean isExpand) {
		ObjectAnimator moveAnimator = ObjectAnimator.ofFloat(
				desView,
				"translationY",
				isExpand ? new float[] { -desView.getTop(),
						-desView.getHeight() - desView.getTop() } : new float[] {
						-desView.getHeight() - desView.getTop(), -desView.getTop() }).setDuration(300);

		if (!isExpand)
			desView.setVisibility(View.VISIBLE);

		moveAnimator.start();
		moveAnimator.addListener(new AnimatorListenerAdapter() {

			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationStart(animation);
				if (channelPanelOpen)
					desView.setVisibility(View.INVISIBLE);
				channelPanelOpen = !channelPanelOpen;
			}
		});
	}

	/**
	 * 箭头旋转动画
	 * 
	 * @param view
	 * @param isExpand
	 */
	public void rotateArrow(View view, Boolean isExpand) {
		float pivotX = 0.5f;
		float pivotY = 0.5f;
		// 逆时针旋转 to 0.0 from -180.0
		float fromDegrees = isExpand ? -180.0f : 0.0f;
		float toDegrees = isExpand ? 0.0f : -180.0f;

		RotateAnimation animation = new RotateAnimation(fromDegrees, toDegrees, Animation.RELATIVE_TO_SELF, pivotX,
				Animation.RELATIVE_TO_SELF, pivotY);
		animation.setDuration(200);

		AnimationSet animationSet = new AnimationSet(true);
		animationSet.setFillAfter(true);
		animationSet.addAnimation(animation);
		view.startAnimation(animationSet);
	}

	/**
	 * 获取通知栏高度
	 */
	public int getStatusBarHeight() {
		int result = 0;
		int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	/**
	 * Leaving the screen with the panel open closes it, which also saves any edits.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if (channelPanelOpen) {
			collapseChannelPanel();
		}
	}

	@Override
	public void onDestroyView() {

		unregisterCloseReceiver();

		super.onDestroyView();
	}

	/**
	 * Unregisters any earlier receiver first, so at most one is registered. Passing
	 * MyApplication.BROADCAST_PERMISSION means only senders holding that permission reach it.
	 */
	public void registerCloseReceiver() {
		unregisterCloseReceiver();

		closeReceiver = new CloseReceiver();
		closeFilter = new IntentFilter();
		closeFilter.addAction("com.elvinex.live.finance.m141.receiver.close");
		closeFilter.actionsIterator();

		context.registerReceiver(closeReceiver, closeFilter, MyApplication.BROADCAST_PERMISSION, null);

	}

	public void unregisterCloseReceiver() {
		if (!(null == closeReceiver)) {
			context.unregisterReceiver(closeReceiver);
			closeReceiver = null;
			closeFilter = null;
		}
	}

	/**
	 * Closes the open panel, saving edits, only when news_flag equals the same "101" id that this
	 * fragment passes to NewsDbManager.
	 */
	class CloseReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.elvinex.live.finance.m141.receiver.close".equals(intent.getAction())) {
				String tradeClose = intent.getStringExtra("news_flag");
				if ("101".equals(tradeClose) && channelPanelOpen) {
					collapseChannelPanel();
				}
			}
		}
	}

	/**
	 * A fragment adapter for the view pager
	 */
	class ChannelPagerAdapter extends FragmentStatePagerAdapter {

		public ChannelPagerAdapter(Fragment fragment) {
			super(fragment.getChildFragmentManager());
		}

		@Override
		public int getCount() {
			return pageChannels == null ? 0 : pageChannels.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			NewsConfig cate = pageChannels.get(position);
			return cate.getNews_name();
		}

		/**
		 * Each page gets its position, type, come4 value, the "101" id and the position saved
		 * before the last save.
		 */
		@Override
		public Fragment getItem(int position) {
			NewsListFragment fragment = new NewsListFragment();
			Bundle bundle = new Bundle();

			bundle.putInt("current_item_position", previousPosition);
			bundle.putInt("news_position", position);
			bundle.putString("news_column", pageChannels.get(position).getNews_type());
			bundle.putString("come4", pageChannels.get(position).getNews_come4());
			bundle.putString("oid", "101");
			fragment.setArguments(bundle);
			return fragment;
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();

		}

		/**
		 * POSITION_NONE makes notifyDataSetChanged destroy and rebuild every page, which
		 * saveChannels relies on after replacing pageChannels.
		 */
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}
	}

}
