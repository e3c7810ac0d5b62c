/*
 * Hosts the price-list fragment and surrounds it with a toolbar, a title, a refresh-interval
 * label, a progress bar and a side ad area, all themed for light or dark mode. The fragment is
 * rebuilt in onResume instead of onCreate while ThemeSettings reports a pending list theme change,
 * and a delayed message clears that flag afterwards. Title and ad callbacks from ChannelListener
 * are posted to the handler rather than applied directly. The static flag outlives each instance:
 * onDestroy and the home button set it to "hq", and the next instance hands it to its fragment.
 */
package com.elvinex.live.finance.m121.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.callback.ProgressView;
import com.elvinex.live.finance.m000.ui.BaseACA;
import com.elvinex.live.finance.ad.util.AdViewHelper;
import com.elvinex.live.finance.m100.ui.MainA;
import com.elvinex.live.finance.ui.tools.FloatWindowHelper;
import com.elvinex.live.finance.m121.pricelist.PriceListFragment2;
import com.elvinex.live.finance.quote.tools.PriceRefresher;
import com.elvinex.live.finance.m125.util.ChartSettings;
import com.elvinex.live.finance.index.vip.OrderSyncer;
import com.elvinex.live.finance.m131.listener.ChannelListener;
import com.elvinex.live.finance.m152.util.ThemeSettings;
import com.umeng.analytics.MobclickAgent;

public class MainPriceListA extends BaseACA implements ProgressView, ChannelListener {

	/**
	 * Static market flag shared by every instance and passed to the fragment as flag. It
	 * only defaults to "flag_yb" while null, so after onDestroy or the home button sets "hq", the
	 * next instance starts with "hq".
	 */
	public static String flag;
	/**
	 * Interval read from ChartSettings on each resume; only values above zero show the
	 * refresh-time label.
	 */
	private int refreshCount = 0;
	/** 缓冲提示框 */
	private ProgressBar progressBar;
	private RelativeLayout customLayout, adView;
	private TextView titleView, refreshTimeView;
	private Toolbar toolbar;
	private PriceListFragment2 priceFragment;
	private OrderSyncer helper;
	private AlphaAnimation fadeAnimation;

	/**
	 * Built during field initialisation on the main thread, so handleMessage runs there: 936 sets
	 * the title, 937 shows an ad, 2377 suppresses the floating window, 9902 clears the
	 * theme-change flags.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 936:
				titleView.setText((String) msg.obj);
				break;

			case 937:
				showReferenceAd((String) msg.obj);
				break;
			case 2377:
				FloatWindowHelper.suppressAndHide(getContext());
				break;
			case 9902:
				// Clearing the list flag stops the next onResume from rebuilding the fragment
				// again; the info flag is reset only when it is set.
				ThemeSettings.setDarkModeChangeList(getContext(), false);
				if (ThemeSettings.isDarkModeChangeInfo(getContext())) {
					ThemeSettings.setDarkModeChangeInfo(getContext(), false);
				}
				break;
			default:
				break;
			}
		}
	};

	/** 显示缓冲提示框 */
	@Override
	public void progressVisible() {
		progressBar.setVisibility(View.VISIBLE);
	}

	/** 隐藏缓冲提示框 */
	@Override
	public void progressGone() {
		progressBar.setVisibility(View.GONE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.m121pricelist_a);
		handler.sendEmptyMessage(947);
		toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
		customLayout = (RelativeLayout) findViewById(R.id.custom_rl);
		titleView = (TextView) findViewById(R.id.title);
		refreshTimeView = (TextView) findViewById(R.id.refresh_time);
		progressBar = (ProgressBar) findViewById(R.id.pb);
		// Null only before any instance has run; after that the value left by the last onDestroy
		// or home press is kept.
		if (flag == null) {
			flag = "flag_yb";
		}

		// commit() writes synchronously, so the preference is stored before the fragment is
		// created below.
		getSharedPreferences("edit_custom_view", Context.MODE_PRIVATE).edit().putBoolean("add_edit_view", true)
				.commit();

		// With a theme change pending, onResume builds the fragment, so building it here too would
		// only be replaced straight away.
		if (!ThemeSettings.isDarkModeChangeList(getContext())) {
			showPriceFragment();
		}

		initAdView();

		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideDrawer();
			}
		});
		findViewById(R.id.custom_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openCustomView();
			}
		});
	}

	/**
	 * The theme is applied before the transaction; replace() drops any earlier fragment in the
	 * container, and priceFragment always points at the newest one, which gets the toolbar and the
	 * current flag.
	 */
	private void showPriceFragment() {
		applyTheme();
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		priceFragment = new PriceListFragment2();
		priceFragment.toolbar = toolbar;
		priceFragment.flag = flag;
		ft.replace(R.id.fragment_container, priceFragment);
		ft.commit();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		refreshCount = ChartSettings.getPriceUpdateRefresh(this);
		if (refreshCount > 0) {
			refreshTimeView.setVisibility(View.VISIBLE);
			// For example, a stored value of 5 fills 5 into the refresh_time string resource.
			String text = getString(R.string.refresh_time, refreshCount);
			refreshTimeView.setText(text);
		} else {
			refreshTimeView.setVisibility(View.GONE);
		}

		if (ThemeSettings.isDarkModeChangeList(getContext())) {
			showPriceFragment();
			// The 1200 ms delay lets the new fragment start before message 9902 clears the flag
			// that caused the rebuild.
			handler.sendEmptyMessageDelayed(9902, 1200);
		}
		// The floating window is suppressed now and once more after 3 s; onPause removes the
		// pending second message so it cannot fire after the screen is left.
		handler.sendEmptyMessage(2377);
		handler.sendEmptyMessageDelayed(2377, 3000);
		// One OrderSyncer per instance, created lazily and refreshed on every resume.
		if (helper == null) {
			helper = new OrderSyncer();
		}
		helper.refresh(getContext());
	
	}

	private void applyTheme() {
		boolean isDarkTheme = ThemeSettings.isDarkMode(getContext());
		if (isDarkTheme) {
			findViewById(R.id.ll_root).setBackgroundColor(getResources().getColor(R.color.top_notify_night));
			customLayout.setBackgroundResource(R.drawable.m000toolbar_bg_night);
			toolbar.setBackgroundResource(R.drawable.m000toolbar_bg_night);
			titleView.setTextColor(getResources().getColor(R.color.title_color_night));
			refreshTimeView.setTextColor(getResources().getColor(R.color.item_title_color7));
		} else {
			findViewById(R.id.ll_root).setBackgroundColor(getResources().getColor(R.color.top_notify));
			customLayout.setBackgroundResource(R.drawable.m000toolbar_bg);
			toolbar.setBackgroundResource(R.drawable.m000toolbar_bg);
			titleView.setTextColor(getResources().getColor(R.color.title_color));
			refreshTimeView.setTextColor(getResources().getColor(R.color.item_title_color5));
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// An open drawer is closed on pause, so the screen never resumes with it open.
		if (isFragmentOpen()) {
			hideDrawer();
		}
		handler.removeMessages(2377);
	}

	private boolean isFragmentOpen() {
		if (priceFragment != null) {
			return priceFragment.isDrawerOpen();
		}
		return false;
	}

	private void hideDrawer() {
		customLayout.setVisibility(View.GONE);
		if (priceFragment != null) {
			priceFragment.closeDrawer();
		}
	}

	private void openCustomView() {
		if (priceFragment != null) {
			priceFragment.selectPage(0);
		}
	}

	/**
	 * Back closes an open drawer first; only when none is open does it switch MainA to tab 1.
	 */
	public void onBackaction() {
		if (isFragmentOpen()) {
			hideDrawer();
		} else {
			MainA.changeToTab1();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// The same value is set again in onDestroy; finish() leads there.
			flag = "hq";
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onDestroy() {
		flag = "hq";
		// Resets the shared PriceRefresher and drops the view and fragment references held by this
		// instance.
		PriceRefresher.getInstance().reset();
		priceFragment = null;
		adView = null;
		super.onDestroy();
	}

	private void initAdView() {
		adView = (RelativeLayout) findViewById(R.id.adViewRight);
	}

	private void showReferenceAd(String id) {
		// 关联广告
		AdViewHelper.showRightAdInView(getContext(), adView, id);
	}

	@Override
	public void setTopNewsTitle(String name) {
		Message msg = new Message();
		msg.obj = name;
		msg.what = 936;
		handler.sendMessage(msg);
	}

	@Override
	public void openReferenceAD(String id) {
		Message msg = new Message();
		msg.obj = id;
		msg.what = 937;
		handler.sendMessage(msg);

	}

	@Override
	public void onBackPressed() {
		// A non-null parent means this activity is embedded in another one, so back goes through
		// onBackaction instead of finishing.
		if (getParent() != null) {
			onBackaction();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * On opening, one 0.3-to-1 fade of 400 ms is built lazily and reused; the layout is made
	 * visible at once and again when the fade ends. Closing hides it with no animation.
	 */
	private void animateDraw(boolean open) {
		if (open) {
			if (fadeAnimation == null) {
				fadeAnimation = new AlphaAnimation(0.3f, 1);
				fadeAnimation.setDuration(400);
				fadeAnimation.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						customLayout.setVisibility(View.VISIBLE);
					}
				});

			}
			customLayout.startAnimation(fadeAnimation);
			customLayout.setVisibility(View.VISIBLE);
		} else {
			customLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void setDrawOpen(boolean isOpen) {
		animateDraw(isOpen);
	}
}
