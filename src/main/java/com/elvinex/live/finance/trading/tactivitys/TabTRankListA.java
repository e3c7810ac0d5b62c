/*
 * Shows rankings in a four-page ViewPager and a horizontal row of code buttons above it. The pages
 * are TRankListF instances, one per day range in dayOptions. The buttons list "全部" with code "0",
 * followed by each order item's tcode. Checking a button scrolls the row, stores selectedCode and
 * broadcasts it. Pages read selectedCode only when they are created, so later changes reach them
 * only through that broadcast. selectedCode is saved in onSaveInstanceState and restored in
 * onCreate before anything is built, so both the pages and the checked button start from it.
 */
package com.elvinex.live.finance.trading.tactivitys;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.m000.ui.BaseACA;
import com.elvinex.live.finance.util.DensityUtils;
import com.elvinex.live.finance.m218.data.Const218;
import com.elvinex.live.finance.trading.db.TradePrice;
import com.elvinex.live.finance.trading.tfragments.TRankListF;
import com.elvinex.live.finance.trading.util.TradeConfigManager;

import java.util.ArrayList;
import java.util.HashMap;

public class TabTRankListA extends BaseACA{

	@BindView(R.id.tablayout)
	TabLayout tablayout;
	@BindView(R.id.viewpager)
	ViewPager viewpager;
	@BindView(R.id.pb)
	ProgressBar pb;
	@BindView(R.id.my_awesome_toolbar)
	Toolbar myAwesomeToolbar;
	@BindView(R.id.ll_root)
	LinearLayout llRoot;
	@BindView(R.id.ranklist_code_layout)
	HorizontalScrollView hScrollView;
	private RadioGroup radioGroup;
	private ArrayList<HashMap<String, String>> rankItems;
	/**
	 * "0" matches the code of the leading "全部" entry, so by default the all-codes button is
	 * checked.
	 */
	private String selectedCode = "0";
	private RankPagerAdapter pagerAdapter;
	private int screenWidth;
	/**
	 * Indexed by pager position; its four entries line up with getCount and the four tabs.
	 */
	private String[] dayOptions = { "1", "7", "30", "0" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.t_ranklist_a);
		ButterKnife.bind(this);
		if (savedInstanceState != null) {
			selectedCode = savedInstanceState.getString("code", selectedCode);
		}
		// Raw pixel width of the display, used by computeScrollX to centre the checked button.
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		setupPager();
	}

	private void setupPager() {
		pagerAdapter = new RankPagerAdapter(getSupportFragmentManager());
		viewpager.setAdapter(pagerAdapter);
		// With four pages a limit of four keeps every page alive while swiping, so none is
		// recreated with a newer selectedCode.
		viewpager.setOffscreenPageLimit(4);
		setupTabs();
		setupRankList();
	}



	private void setupTabs() {
		// Creates one tab per adapter page. The loop below assumes four tabs, and
		// TARDE_RANK_TITLES must have at least four entries.
		tablayout.setupWithViewPager(viewpager);
		tablayout.setTabMode(TabLayout.MODE_FIXED);
		for (int i = 0; i < 4; i++) {
			final View tabView = LayoutInflater.from(getContext()).inflate(
					R.layout.m100tabview_text, null);
			tabView.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
			TextView tv = (TextView) tabView.findViewById(R.id.titletab);
			// The first and last tabs get their own end backgrounds and the middle two share one.
			if (i == 0) {
				tv.setBackgroundResource(R.drawable.m218strategy_tab_layout_text_bg_left);
			} else if (i == 3) {
				tv.setBackgroundResource(R.drawable.m218strategy_tab_layout_text_bg_right);
			} else {
				tv.setBackgroundResource(R.drawable.m218strategy_tab_layout_text_bg);
			}
			tv.setText(Const218.TARDE_RANK_TITLES[i]);
			TabLayout.Tab tab = tablayout.getTabAt(i);
			if (tab != null)
				tab.setCustomView(tabView);
		}
	}



	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("code", selectedCode);
	}

	private void setupRankList() {
		rankItems = new ArrayList<HashMap<String, String>>();
		ArrayList<TradePrice> orders = TradeConfigManager.getInstance().getOrderItems(getContext());
		HashMap<String, String> rank = new HashMap<String, String>();
		rank.put("trank_name", "全部");
		rank.put("trank_code", "0");
		rankItems.add(rank);
		// Each tcode serves as both the label and the code, so labels and codes are identical
		// apart from the first entry.
		for (int i = 0; i < orders.size(); i++) {
			rank = new HashMap<String, String>();
			rank.put("trank_name", orders.get(i).getTcode());
			rank.put("trank_code", orders.get(i).getTcode());
			rankItems.add(rank);
		}
		buildRadioGroup();
		// The button for selectedCode is checked before the listener is attached, so this neither
		// scrolls nor broadcasts.
		int checkedIndex = 0;
		for (int i = 0; i < rankItems.size(); i++) {
			if (selectedCode.equals(rankItems.get(i).get("trank_code"))) {
				checkedIndex = i;
				break;
			}
		}
		// Button ids are index + 1. If the restored code is missing from the list, index 0 ("全部")
		// is checked.
		radioGroup.check(radioGroup.getChildAt(checkedIndex).getId());
		radioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					public void onCheckedChanged(RadioGroup group,
							@IdRes int checkedId) {
						// After the bindings are cleared hScrollView is null, and the whole
						// handler is skipped, including the broadcast.
						if (hScrollView != null) {
							hScrollView.smoothScrollTo(computeScrollX(checkedId), 0);
							// Converts the id back to an index, since ids start at 1. For example,
							// id 3 gives index 2.
							selectedCode = rankItems
									.get((checkedId - 1) % rankItems.size())
									.get("trank_code");
							broadcastCodeUpdate(selectedCode);
						}
					}
				});
	}

	/**
	 * 设置RankList时底部ScrollView自动滚动
	 */
	private int computeScrollX(int id) {
		// Assumes each button is 60dp wide and aims to centre button id on screen. For example, at
		// 180px per button, id 5 on a 1080px screen gives 900 − 90 − 540 = 270. Any result at or
		// below zero clamps to 0. screenWidth / 2 is integer division before the float maths.
		float tempWidth = DensityUtils.dpToPx(this, 60);
		float offsetWidth = tempWidth * id - tempWidth / 2 - 
				screenWidth / 2;
		if (offsetWidth > 0) {
			return (int) (offsetWidth);
		} else {
			return 0;
		}
	}

	@SuppressLint({ "ResourceType", "ResourceType" })
	private void buildRadioGroup() {
		// The group is created once; on later calls its buttons are cleared and rebuilt from
		// rankItems.
		if (radioGroup == null) {
			radioGroup = new RadioGroup(getContext());
			radioGroup.setOrientation(LinearLayout.HORIZONTAL);
			radioGroup.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
			radioGroup.setGravity(Gravity.CENTER);
		} else {
			if (radioGroup.getChildCount() > 0) {
				radioGroup.removeAllViews();
			}
		}
		for (int i = 0; i < rankItems.size(); i++) {
			SpannableString ss = new SpannableString(rankItems.get(i).get(
					"trank_name"));

			RadioButton rb = new RadioButton(getContext());
			rb.setText(ss);
			// Ids run from 1 to rankItems.size(), which the index lookup in onCheckedChanged and
			// the scroll maths rely on.
			rb.setId(i + 1);
			rb.setGravity(Gravity.CENTER);
			rb.setTextSize(15);
			rb.setTextColor(getContext().getResources().getColorStateList(R.drawable.trading_text_color));
			rb.setPadding(DensityUtils.dpToPx(getContext(), 10),
					DensityUtils.dpToPx(getContext(), 5), DensityUtils.dpToPx(getContext(), 10),
					DensityUtils.dpToPx(getContext(), 5));
			rb.setClickable(true);
			// A drawable over a null bitmap hides the radio circle, so only the coloured text
			// shows the checked state.
			rb.setButtonDrawable(new BitmapDrawable((Bitmap) null));
			radioGroup.addView(rb);
		}

		hScrollView.addView(radioGroup);
	}



	/**
	 * 广播通知切换品种代码
	 * @param code
	 */
	private void broadcastCodeUpdate(String code) {
		// Sends only the code under the extra "code"; the day range stays with each page's
		// arguments.
		Intent intent = new Intent();
		intent.setAction("com.elvinex.live.finance.trank.receiver.update_date");
		intent.putExtra("code", code);
		sendBroadcast(intent);
	}




	class RankPagerAdapter extends FragmentStatePagerAdapter {

		public RankPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			TRankListF fragment = new TRankListF();
			Bundle bundle = new Bundle();
			// position runs from 0 to 3, matching getCount, so it always stays within dayOptions.
			bundle.putString("day", dayOptions[position]);
			// Captures the code at creation time; existing pages rely on the broadcast for later
			// changes.
			bundle.putString("code", selectedCode);
			fragment.setArguments(bundle);
			return fragment;
		}

		@Override
		public int getCount() {
			return 4;
		}
	}
}
