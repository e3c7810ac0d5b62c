/*
 * Shows a swipeable row of flash-news columns, one page per column. onCreate loads parallel arrays
 * of column codes and titles. onViewCreated then takes the starting tab from TtsPlayS.getComeFrom,
 * looks up the views, builds the pager and applies colors, in that order. The inner adapter
 * creates one NewsFlashLiveF per column and passes it the column code, its position and the
 * starting index in a Bundle. The starting page and each later page selection are reported to
 * TtsPlayS.setSlidePostion and logged as an analytics event named "M_" plus the column code.
 */
package com.elvinex.live.finance.m132.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.util.ScreenUtils;
import com.elvinex.live.finance.m131.data.Const131;
import com.elvinex.live.finance.m131.view.SlidingTabLayout;
import com.elvinex.live.finance.m132.service.TtsPlayS;
import com.elvinex.live.finance.m152.util.ThemeSettings;
import com.umeng.analytics.MobclickAgent;

/**
 * 快讯 滑动Fragment
 *
 */
public class NewsFlashTabFragment extends Fragment {

	private View rootView;
	private View dividerView;
	private ViewPager viewPager;
	private SlidingTabLayout tabLayout;
	private NewsFlashPagerAdapter pagerAdapter;


	/**
	 * Parallel arrays: columnTitles[i] is the tab title for columns[i], and getPageTitle and
	 * getItem index both with the same position.
	 */
	private String[] columnTitles;
	private String[] columns;


	private Context context;


	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.context=context;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		loadColumns();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView=inflater.inflate(R.layout.m131news_sliding_second_f, container, false);
		rootView.findViewById(R.id.btn_refresh).setVisibility(View.GONE);
		return rootView;
	}


	/**
	 * Starting tab index, also handed to every child page as "current_item_position"; it stays -1
	 * until onViewCreated replaces it.
	 */
	int selectedIndex =-1;
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		selectedIndex=TtsPlayS.getComeFrom();
		// A value such as -1, or columns.length when there are 4 columns, falls back to tab 0, so
		// the later columns[selectPos] lookup stays in range.
		if(selectedIndex<0 || selectedIndex>=columns.length){
			selectedIndex=0;
		}
		selectTab(selectedIndex);
	}

	private void selectTab(int position) {
			// Order matters: setupPager dereferences viewPager and tabLayout, which bindViews
			// assigns, and applyTheme returns early if they are still null.
			bindViews(rootView);
			setupPager(position);
			applyTheme();
	}

	/**
	 * 加载可显示的columns
	 */
	private synchronized void loadColumns() {
			columns = Const131.NEWS_KUAI_XUN_COLUMN_S;
			columnTitles = Const131.NEWS_KUAI_XUN_NAME_S;
	}

	private void bindViews(View view) {
		this.dividerView   =  view.findViewById(R.id.divider_line);
		this.tabLayout = (SlidingTabLayout) view.findViewById(R.id.sliding_tabs);
		this.viewPager = (ViewPager) view.findViewById(R.id.viewpager);
	}

	/**
	 * 应用主题样式
	 */
	private void applyTheme() {

		if (this.tabLayout == null || this.viewPager == null) {
			return;
		}

		// In flash night mode the tab text, tab item and divider colors come from night resources;
		// otherwise the tabs get setThemeMode(false) and day background colors.
		if (ThemeSettings.isTheme7x24FlashMode(context)) {
			// 夜间 要特殊处理tab
			this.tabLayout.setThemeColors(getResources().getColor(R.color.tc_title_night), getResources().getColor(R.color.tc_item_night), getResources().getColor(R.color.bg_div_night));
			this.tabLayout.setBackgroundColor(getResources().getColor(R.color.bg_view_night));
			this.dividerView.setBackgroundColor(getResources().getColor(R.color.bg_div_night));
			this.viewPager.setBackgroundColor(getResources().getColor(R.color.bg_activity_night));
		} else {
			this.tabLayout.setThemeMode( false);
			this.tabLayout.setBackgroundColor(getResources().getColor(R.color.activity_bg_news));
			this.dividerView.setBackgroundColor(getResources().getColor(R.color.divider_bg));
			this.viewPager.setBackgroundColor(getResources().getColor(R.color.activity_bg));

		}
	}

	/**
	 * 设置Pager
	 */
	private void setupPager(int selectPos) {
			this.pagerAdapter = new NewsFlashPagerAdapter(this);
			this.viewPager.setAdapter(pagerAdapter);
			this.viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
				@Override
				public void transformPage(View page, float position) {
					// Centered page (position 0) gives 1 and a page one full width away gives 0,
					// so scale runs from 1.0 down to 0.8; for example position 0.5 gives 0.5/5 +
					// 0.8 = 0.9.
					final float normalizedposition = Math.abs(Math.abs(position) - 1);
					page.setScaleX(normalizedposition / 5 + 0.8f);
					page.setScaleY(normalizedposition / 5 + 0.8f);
				}
			});


			// With 4 columns the limit is 3, so every column page stays in memory once created
			// instead of being rebuilt on swipe.
			this.viewPager.setOffscreenPageLimit(this.columns.length - 1);
			this.tabLayout.setTextSize(15);
			this.tabLayout.setTextViewVeriticalPadding(6);
			// The title offset is half of the width returned by ScreenUtils.getScreenWidth.
			this.tabLayout.setTitleOffset(ScreenUtils.getScreenWidth(context) / 2);
			this.tabLayout.setViewPager(this.viewPager);
			this.tabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				}

				@Override
				public void onPageSelected(int position) {
					TtsPlayS.setSlidePostion(position);
					MobclickAgent.onEvent(context, "M_" + columns[position]);
				}

				@Override
				public void onPageScrollStateChanged(int arg0) {
				}
			});

			// The starting page is recorded and logged here directly rather than through the
			// listener.
			TtsPlayS.setSlidePostion(selectPos);
			MobclickAgent.onEvent(context, "M_" + this.columns[selectPos]);

			// Page 0 is the pager's default item, so setCurrentItem is only needed for other
			// positions.
			if (selectPos != 0) {
				this.viewPager.setCurrentItem(selectPos);
			}

	}


	@Override
	public void onPause() {
		super.onPause();
	}


	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	/**
	 * 适配器
	 */
	class NewsFlashPagerAdapter extends FragmentStatePagerAdapter {

		/**
		 * The child fragment manager makes the column pages belong to this fragment rather than to
		 * the activity.
		 */
		public NewsFlashPagerAdapter(Fragment fragment) {
			super(fragment.getChildFragmentManager());
		}

		@Override
		public int getCount() {
			// Returns 0 pages if columns was never loaded.
			return columns == null ? 0 : columns.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {

				return columnTitles[position];

		}

		@Override
		public Fragment getItem(int mSlideMenuPositiono) {
				// Every call builds a fresh page; "news_column" and "come4" both carry the same
				// column code.
				NewsFlashLiveF fragment = new NewsFlashLiveF();
				Bundle bundle = new Bundle();
				bundle.putInt("current_item_position", selectedIndex);
				bundle.putInt("sliding_position", mSlideMenuPositiono);
				bundle.putString("news_column", columns[mSlideMenuPositiono]);
				bundle.putString("come4", columns[mSlideMenuPositiono]);
				fragment.setArguments(bundle);

				return fragment;


		}

		@Override
		public void notifyDataSetChanged() {
				super.notifyDataSetChanged();
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager treat every existing page as gone on
			// notifyDataSetChanged, so all pages are recreated through getItem.
			return POSITION_NONE;
		}
	}
}
