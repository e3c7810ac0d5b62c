/*
 * Hosts a price list fragment in fragment_container and keeps its title and theme in step with the
 * app's settings. The PriceListFragment is built with fixed arguments plus the selected and UDP
 * price strings read from TradeUtils. ThemeSettings.isDarkModeChangeList decides where that
 * happens: when false it is built once in onCreate, and when true it is rebuilt in every onResume.
 * Title text set through setTopNewsTitle travels as a 936 message through the shared handler, so
 * views are only touched on the handler's thread. Back defers to TMainA.showQuotesTab.
 */
package com.elvinex.live.finance.trading.tactivitys;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.callback.ProgressView;
import com.elvinex.live.finance.m000.ui.BaseACA;
import com.elvinex.live.finance.m121.pricelist.PriceListFragment;
import com.elvinex.live.finance.m131.listener.ChannelListener;
import com.elvinex.live.finance.m152.util.ThemeSettings;
import com.elvinex.live.finance.trading.session.TradeUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 品种列表Activity
 */
public class TabTPriceListA extends BaseACA implements ProgressView, ChannelListener {

	private TextView titleView;
	public static String flag;
	private ProgressBar progressBar;
	private LinearLayout rootLayout;
	private Toolbar toolbar;
	
	/**
	 * Created with the activity, so messages run on the thread that constructed it. What 936 sets
	 * the title from msg.obj and 947 is accepted with no action. Any other what, such as the 937
	 * from openReferenceAD, matches no case.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 936:
				titleView.setText((String) msg.obj);
				break;
			case 947:
				break;
			}
		}
	};

	/**
	 * ProgressView callback that shows the spinner; progressGone uses GONE, so the bar also gives
	 * up its layout space.
	 */
	public void progressVisible() {
		progressBar.setVisibility(View.VISIBLE);
		
	}
	
	public void progressGone() {
		progressBar.setVisibility(View.GONE);
	}

	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.t_pricelist_a);
		// The message is only queued and handled after onCreate returns; the handler does nothing
		// for 947.
		handler.sendEmptyMessage(947);
		rootLayout = (LinearLayout) findViewById(R.id.ll_root);
		toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
		titleView = (TextView) findViewById(R.id.title);
		progressBar = (ProgressBar) findViewById(R.id.pb);
		// When the flag is true the fragment is left to onResume, which runs right after onCreate
		// and again on every later resume.
		if (!ThemeSettings.isDarkModeChangeList(this)) {
			showQuoteFragment();
		}
		bindTitle();
	}

	/**
	 * Must run after the view lookups in onCreate, because applyTheme dereferences rootLayout,
	 * toolbar and titleView.
	 */
	private void showQuoteFragment() {
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		applyTheme();
		PriceListFragment channelPriceListF = new PriceListFragment();
		Bundle arg = new Bundle();
		arg.putString("flag", "hq");
		// Both price strings are read again on each call, so a fragment rebuilt in onResume gets
		// the current selections.
		arg.putString("selected",TradeUtils.loadSelectedPrices(this));
		arg.putString("selected_udp",TradeUtils.loadUdpPrices(TabTPriceListA.this));
		arg.putString("controller", "custom");
		arg.putString("come4", "trading");
		channelPriceListF.setArguments(arg);
		// replace removes the fragment already in the container, so rebuilding on each resume does
		// not stack copies.
		transaction.replace(R.id.fragment_container, channelPriceListF);
		transaction.commit();
	}

	/**
	 * 应用主题
	 */
	private void applyTheme() {
		// Night resources are used when dark mode is on; every other case falls back to the day
		// set.
		if (ThemeSettings.isDarkMode(getContext())) {
			setNotifyWindowColor(R.color.top_notify_night);
			rootLayout.setBackgroundResource(R.drawable.m000toolbar_bg_night);
			toolbar.setBackgroundResource(R.drawable.m000toolbar_bg_night);
			titleView.setTextColor(getResources().getColor(
					R.color.title_color_night));
		} else {
			setNotifyWindowColor(R.color.top_notify);
			rootLayout.setBackgroundResource(R.drawable.m000toolbar_bg);
			toolbar.setBackgroundResource(R.drawable.m000toolbar_bg);
			titleView.setTextColor(getResources().getColor(R.color.title_color));
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Only in this mode is the fragment, with its theme, rebuilt on each return to the screen.
		if (ThemeSettings.isDarkModeChangeList(this)) {
			showQuoteFragment();
		}
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	protected void onSaveInstanceState(Bundle outState) {
	}

	private void bindTitle() {
		titleView = (TextView) findViewById(R.id.title);
	}

	@Override
	public void setDrawOpen(boolean drawOpen) {
	}

	/**
	 * Posted rather than applied directly, so callers on other threads never touch titleView.
	 */
	@Override
	public void setTopNewsTitle(String title) {
		Message msg = new Message();
		msg.obj = title;
		msg.what = 936;
		handler.sendMessage(msg);
	}

	/**
	 * The handler has no case for 937, so the URL in msg.obj is queued but produces no visible
	 * change.
	 */
	@Override
	public void openReferenceAD(String adUrl) {
		Message msg = new Message();
		msg.obj = adUrl;
		msg.what = 937;
		handler.sendMessage(msg);
	}

	/**
	 * super is not called, so Back does not finish this activity. TMainA.showQuotesTab runs instead.
	 */
	@Override
	public void onBackPressed() {
		
		TMainA.showQuotesTab();
	}
}
