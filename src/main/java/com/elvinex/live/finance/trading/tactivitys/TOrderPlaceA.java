/*
 * Order-placing screen that hosts two order fragments in a swipeable pager and lets the user
 * switch the traded code from a dropdown in the title bar. onCreate reads the code and starting
 * tab from the intent, builds the pager, then the title and popup. The chosen code lives in exCode
 * and in the extras bundle that both fragments receive as arguments, and a code change is also
 * broadcast. When a fragment reports a result through showMsg, the message is shown and the screen
 * closes three seconds later, sending the same host-change broadcast that the back button and back
 * press send.
 */
package com.elvinex.live.finance.trading.tactivitys;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.util.DensityUtils;
import com.elvinex.live.finance.util.ScreenUtils;
import com.elvinex.live.finance.m000.ui.BaseACA;
import com.elvinex.live.finance.m131.view.SlidingTabLayout;
import com.elvinex.live.finance.trading.callback.MessageCallback;
import com.elvinex.live.finance.trading.util.BroadcastSender;
import com.elvinex.live.finance.trading.util.TradeConfigManager;
import com.elvinex.live.finance.trading.session.TradeUtils;
import com.elvinex.live.finance.trading.tfragments.LimitOpenFragment;
import com.elvinex.live.finance.trading.tfragments.MarketOrderFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class TOrderPlaceA extends BaseACA implements MessageCallback {

	/**
	 * Codes offered in the title dropdown; each radio button's id is its index in this list.
	 */
	ArrayList<String> exCodes;
	private Context context;
	/**
	 * Given to both fragments as their arguments, so later puts into it reach them as well.
	 */
	private Bundle extras;
	private RadioGroup popupGroup;
	private SlidingTabLayout tabLayout;
	/**
	 * Tab labels; their count sets the pager page count and the fragments array size.
	 */
	private String[] tabTitles = { "\u7acb\u5373\u6267\u884c", "\u59d4\u6258\u4ea4\u6613" };
	private String typeTab;
	private String exCode;
	private ViewPager viewPager;
	private TextView titleView;
	private TextView messageView;
	private PopupWindow popupWindow;
	private View popupView;
	private TabPagerAdapter pagerAdapter;
	private Fragment[] fragments;

	@Override
	public void onResume() {
		super.onResume();
		// Umeng page tracking, paired with the call in onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is set, so this runs before
		// super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.t_placeorder);
		context = this;
		TradeUtils.setResponseTypeOne(context);
		// initData must run first, because initViewPager passes extras to the fragments and
		// initTitle reads exCode and exCodes.
		initData();
		initViewPager();
		initTitle();
		initTitle();
		findViewById(R.id.backbtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				BroadcastSender.sendChangeHost(context, "marketopenok");
				finish();
			}
		});
	}

	/**
	 * Falls back to the first configured code when the intent carries none, so exCodes must then
	 * hold at least one entry. In that case extras becomes a new bundle holding only that code;
	 * otherwise it is the intent's own bundle.
	 */
	private void initData() {
		extras = getIntent().getExtras();
		typeTab = getIntent().getStringExtra("typeTab");
		exCode = getIntent().getStringExtra("ExCodeT");
		exCodes = TradeConfigManager.getInstance().getCodes(context);
		if (TextUtils.isEmpty(exCode)) {
			exCode = exCodes.get(0);
			extras = new Bundle();
			extras.putString("ExCodeT", exCode);
		}
	}

	@Override
	public void showMsg(String... msgs) {
		// Stops the code dropdown from opening while the result is on screen.
		titleView.setClickable(false);
		String msg0 = msgs[0];
		String msg1 = msgs[1];
		String u = msg0 + msg1;
		SpannableString spannableString = new SpannableString(u);
		if (u.indexOf("\u4e70") > 0) {
			spannableString.setSpan(
					new ForegroundColorSpan(getResources().getColor(
							R.color.red_graph)), u.indexOf("\u4e70"), msg0.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else if (u.indexOf("\u5356") > 0) {
			spannableString.setSpan(new ForegroundColorSpan(getResources()
					.getColor(R.color.green_graph)), u.indexOf("\u5356"),
					msg0.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		messageView.setVisibility(View.VISIBLE);
		messageView.setText(spannableString);
		// The Handler is created on the main thread, so after 3000 ms the broadcast and finish run
		// there.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				BroadcastSender.sendChangeHost(context, "marketopenok");
				((Activity) context).finish();
			}
		}, 3000);
	}

	/**
	 * Binds the title and message views. When codes exist, it builds the code popup: a RadioGroup
	 * 120dp wide and 36dp tall per code, with one radio button per code. Example: 3 codes give a
	 * group and popup 108dp tall.
	 */
	private void initTitle() {
		titleView = (TextView) findViewById(R.id.titleTV);
		messageView = (TextView) findViewById(R.id.messageSuccess);
		titleView.setText(exCode);
		if (exCodes == null || exCodes.size() == 0) {
			titleView.setClickable(false);
		} else {
			titleView.setClickable(true);
			titleView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					popupWindow.showAsDropDown(titleView, 0, -1);
				}
			});
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			popupView = inflater.inflate(R.layout.t_place_order_pop, null);
			popupGroup = (RadioGroup) popupView.findViewById(R.id.popup_rg);

			int width = DensityUtils.dpToPx(context, 120);
			int height = DensityUtils.dpToPx(context, 36);
			android.view.ViewGroup.LayoutParams params = popupGroup
					.getLayoutParams();
			params.width = width;
			params.height = height * exCodes.size();
			popupGroup.setLayoutParams(params);
			popupWindow = new PopupWindow(popupView, width, params.height);
			// Maps the checked id straight to an exCodes index, which works because the buttons
			// get ids 0 to n-1. Only a real change updates extras, broadcasts and retitles; the
			// popup is dismissed either way.
			popupGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, @IdRes int id) {
					String excode = exCodes.get(id);
					if (!exCode.equals(excode)) {
						exCode = excode;
						extras.putString("ExCodeT", exCode);
						BroadcastSender.sendChangeCode(context, exCode);
						titleView.setText(exCode);
					}
					popupWindow.dismiss();
				}
			});
			// Stays 0 when exCode matches no entry, so the first button is checked; matching
			// ignores case.
			int cId = 0;
			for (int i = 0; i < exCodes.size(); i++) {
				if (exCode.equalsIgnoreCase(exCodes.get(i))) {
					cId = i;
					break;
				}
			}
			for (int i = 0; i < exCodes.size(); i++) {
				RadioButton rb = (RadioButton) inflater.inflate(
						R.layout.t_place_order_pop_item, null);
				rb.setId(i);
				rb.setText(exCodes.get(i));
				rb.setTextSize(16);
				LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						height);
				rb.setLayoutParams(p);
				popupGroup.addView(rb);
				// The listener is already attached, so this check fires it. If exCode matched only
				// ignoring case, or not at all, the listener adopts the list's code and broadcasts
				// it.
				if (i == cId) {
					rb.setChecked(true);
				}
			}
		}
		// Runs only when the popup was built. Focusable plus outside-touchable with a background
		// lets a tap outside close it; the colour is semi-transparent black.
		if (popupWindow != null) {
			popupWindow.setAnimationStyle(R.style.PopupAnimation);
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			ColorDrawable dw = new ColorDrawable(0xb0000000);
			popupWindow.setBackgroundDrawable(dw);
			popupWindow.dismiss();
		}
	}

	private void initViewPager() {
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		tabLayout = (SlidingTabLayout) findViewById(R.id.sliding_tabs);
		fragments = new Fragment[tabTitles.length];
		fragments[0] = new MarketOrderFragment();
		// Both pages share the same extras bundle, so a code change made later is visible to each.
		fragments[0].setArguments(extras);
		fragments[1] = new LimitOpenFragment();
		fragments[1].setArguments(extras);
		pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);

		viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
			@Override
			public void transformPage(View page, float position) {
				// Scale is 1.0 for the centred page (position 0) and 0.8 at position ±1; position
				// 0.5 gives 0.9.
				float s = 0.8f + (Math.abs(Math.abs(position) - 1)) / 5;
				page.setScaleX(s);
				page.setScaleY(s);
			}
		});
		tabLayout.setTitleOffset(ScreenUtils.getScreenWidth(context) / 2);
		tabLayout.setViewPager(viewPager);
		// "tab2" opens the second page; any other value, including null, opens the first.
		if ("tab2".equals(typeTab)) {
			viewPager.setCurrentItem(1);
		} else {
			viewPager.setCurrentItem(0);
		}

	}

	@Override
	public void onBackPressed() {
		BroadcastSender.sendChangeHost(context, "marketopenok");
		super.onBackPressed();
	}

	/**
	 * Serves the two fragments built in initViewPager instead of creating new ones; page count and
	 * titles come from tabTitles.
	 */
	class TabPagerAdapter extends FragmentStatePagerAdapter {

		public TabPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return tabTitles.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return tabTitles[position];
		}

		@Override
		public Fragment getItem(int position) {

			return fragments[position];
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();

		}

		@Override
		public int getItemPosition(Object object) {

			// forces pages to be rebuilt on notifyDataSetChanged
			return POSITION_NONE;
		}
	}
}
