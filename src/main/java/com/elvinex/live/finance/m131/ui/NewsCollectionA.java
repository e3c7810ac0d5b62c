/*
 * Shows a three-tab news screen in which a RadioGroup picks the tab and each switch puts a new
 * NewsListFragment, given the tab index as its "position" argument, into the fragment container.
 * onCreate inflates the layout and calls initRG, which measures the screen into tab widths, shows
 * tab 0 and then attaches the tab listener. currentTab is the shared state: the listener compares
 * it with the checked button to pick a slide distance and decide whether to swap the fragment,
 * then updates it.
 */
package com.elvinex.live.finance.m131.ui;

import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RadioGroup;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.m000.ui.BaseACA;
import com.elvinex.live.finance.news.fragment.NewsListFragment;
import com.umeng.analytics.MobclickAgent;

public class NewsCollectionA extends BaseACA {

	public static String flag;

	private String[] titles = new String[] { "资讯", "行业动态", "报刊杂志" };
	private String[] columnTypes = { "1", "101", "news_column_magzine" };
	/**
	 * One third of the screen width in pixels, set by initIndicator before the tab listener reads
	 * it.
	 */
	private int itemWidth;
	private int indicatorOffset = 0;

	/**
	 * Index 0 to 2 of the selected tab; it starts at 0, so the first fragment shown is the first
	 * tab.
	 */
	private int currentTab = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.m131news_collection_a);
		initRG();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int id = item.getItemId();

		// The toolbar's up button closes this screen.
		if (id == android.R.id.home) {
			this.finish();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Starts the Umeng analytics session for this screen; onPause ends it.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	public void initRG() {
		RadioGroup rg = (RadioGroup) findViewById(R.id.rg);
		// This must run before the listener below is built, because the listener's one and two
		// fields are computed from itemWidth when it is constructed.
		initIndicator();
		showFragment(currentTab);
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			// This is the distance from tab 0 to tab 1. For example, a 1080 px wide screen gives
			// itemWidth 360 and indicatorOffset 0, so one = 360 and two = 720.
			int one = indicatorOffset * 2 + itemWidth;
			int two = one * 2;// 页卡1 -> 页卡3 偏移量

			@Override
			public void onCheckedChanged(RadioGroup paramRadioGroup, int paramInt) {

				Animation animation = null;
				// Each case builds a slide from the old tab's x position to the new tab's
				// position, then records the new tab.
				switch (paramInt) {
				case R.id.btn_ht:
					if (currentTab == 1) {
						animation = new TranslateAnimation(one, 0, 0, 0);
					} else if (currentTab == 2) {
						animation = new TranslateAnimation(two, 0, 0, 0);
					}
					currentTab = 0;
					break;
				case R.id.btn_otc:
					if (currentTab == 0) {
						animation = new TranslateAnimation(indicatorOffset, one, 0, 0);
					} else if (currentTab == 2) {
						animation = new TranslateAnimation(two, one, 0, 0);
					}
					currentTab = 1;
					break;
				case R.id.btn_magzine:
					if (currentTab == 0) {
						animation = new TranslateAnimation(indicatorOffset, two, 0, 0);
					} else if (currentTab == 1) {
						animation = new TranslateAnimation(one, two, 0, 0);
					}
					currentTab = 2;
					break;

				}

				// animation stays null when the checked button is already the current tab, so
				// re-selecting a tab does not rebuild its fragment.
				if (animation != null) {
					showFragment(currentTab);
					animation.setFillAfter(true);
					animation.setDuration(100);
				}

			}
		});

	}

	private void initIndicator() {
		DisplayMetrics dm = new DisplayMetrics();

		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The three tabs each take an equal third of the width, and integer division drops the
		// remainder.
		itemWidth = dm.widthPixels / 3;
		indicatorOffset = (itemWidth - itemWidth) / 2;
		Matrix matrix = new Matrix();
		matrix.postTranslate(indicatorOffset, 0);
	}

	private void showFragment(int currentTab) {
		// Each call builds a new fragment and replaces whatever the container holds, and the
		// fragment reads its tab from the position argument.
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		NewsListFragment fragment = new NewsListFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("position", currentTab);
		fragment.setArguments(bundle);
		ft.replace(R.id.fragment_container, fragment);
		// commit schedules the transaction instead of running it at once.
		ft.commit();
	}

}
