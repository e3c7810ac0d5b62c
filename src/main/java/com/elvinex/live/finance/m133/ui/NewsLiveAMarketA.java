/*
 * Shows the A-share market live news screen. onCreate makes the toolbar the action bar with an up
 * button, sets up the loading GIF and applies the theme. It then resets the TtsPlayS slide
 * position to 0 and adds a NewsLiveAMarketF with fixed arguments. On each resume it reports to
 * MobclickAgent analytics and starts all services through NewsLiveUtil when it reports the TTS
 * server as not started.
 */
package com.elvinex.live.finance.m133.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.util.DensityUtils;
import com.elvinex.live.finance.m000.ui.BaseACA;
import com.elvinex.live.finance.m131.gif.GifView;
import com.elvinex.live.finance.m132.service.TtsPlayS;
import com.elvinex.live.finance.m132.tools.NewsLiveUtil;
import com.elvinex.live.finance.m133.fragment.NewsLiveAMarketF;
import com.elvinex.live.finance.m152.util.ThemeSettings;
import com.umeng.analytics.MobclickAgent;

/**
 * A股市场
 *
 */
public class NewsLiveAMarketA extends BaseACA {
	/**
	 * Set up in onCreate before applyTheme, which swaps its image for the night variant when
	 * needed.
	 */
	GifView loadingGif;

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// startAllService is called only when isTtsServerStartSP returns false. The check repeats
		// on every resume.
		if (!NewsLiveUtil.isTtsServerStartSP(this)) {
			NewsLiveUtil.startAllService(getContext());
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.m133news_live_amarket_a);
		// The toolbar must be installed before getSupportActionBar is called, or the next two
		// lines would have no action bar to configure.
		setSupportActionBar((Toolbar) findViewById(R.id.my_awesome_toolbar));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);

		loadingGif = (GifView) findViewById(R.id.gifview_refresh);
		loadingGif.setGifImageType(GifView.GifImageType.COVER);
		loadingGif.setShowDimension(DensityUtils.dpToPx(this, 45.0F), DensityUtils.dpToPx(this, 9.0F));
		loadingGif.setGifImage(R.drawable.m132progresbar);
		// Runs after the GIF is set up, because it replaces the GIF image in night mode.
		applyTheme();

		// Reset to 0 before the fragment is created, which matches the sliding_position of 0
		// passed below.
		TtsPlayS.setSlidePostion(0);
		Fragment newsFragment = new NewsLiveAMarketF();
		Bundle bundle = new Bundle();
		// The fragment always starts at item position 0 and sliding position 0. It gets a fixed
		// column code and source label.
		bundle.putInt("current_item_position", 0);
		bundle.putInt("sliding_position", 0);
		bundle.putString("news_column", "mk03");
		bundle.putString("come4", "A股");
		newsFragment.setArguments(bundle);
		// add places the fragment in fragment_container without removing anything already there.
		getSupportFragmentManager().beginTransaction()
				.add(R.id.fragment_container, newsFragment).commit();
	}

	private void applyTheme() {
		// Stock-market mode selects the night status bar, toolbar, title color and GIF. It also
		// paints the whole window background with the night color.
		if (ThemeSettings.isThemeStockMarketMode(this)) {
			setNotifyWindowColor(R.color.top_notify_night);
			findViewById(R.id.my_awesome_toolbar)
					.setBackgroundResource(R.drawable.m000toolbar_bg_night_news);
			((TextView) findViewById(R.id.title))
					.setTextColor(getResources()
							.getColor(R.color.tc_title_night));
			loadingGif.setGifImage(R.drawable.m132progresbar_n);
			// Colors the window's decor view, not just the toolbar.
			getWindow().getDecorView().setBackgroundColor(getResources().getColor(R.color.bg_activity_night));
		} else {
			setNotifyWindowColor(R.color.top_notify);
			findViewById(R.id.my_awesome_toolbar).setBackgroundResource(
					R.drawable.m000toolbar_bg);
			((TextView) findViewById(R.id.title)).setTextColor(getResources()
					.getColor(R.color.title_color));
			loadingGif.setGifImage(R.drawable.m132progresbar);
			getWindow().getDecorView().setBackgroundColor(getResources().getColor(R.color.activity_bg));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		// The up button just finishes the activity. Every other item goes to the default handling.
		if (itemId == android.R.id.home) {
			finish();
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}
}
