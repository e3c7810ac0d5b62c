/*
 * Switches fragment_container between a RankTabsFragment (the order list) and a TFocusListF (the
 * follow list), driven by the radio group. currentTab records which is showing, so checking the
 * same tab again does not replace the fragment. Each fragment is created on first use and then
 * reused. The follow tab requires a login: without one the first button is re-checked and the
 * login screen opens.
 */
package com.elvinex.live.finance.trading.tactivitys;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.callback.ProgressView;
import com.elvinex.live.finance.m000.ui.BaseACA;
import com.elvinex.live.finance.util.NavigationHelper;
import com.elvinex.live.finance.m151.login.UserPrefs;
import com.elvinex.live.finance.m151.ui.UserMessageLoginA;
import com.elvinex.live.finance.trading.tfragments.RankTabsFragment;
import com.elvinex.live.finance.trading.tfragments.TFocusListF;

public class TabTTradeOperateA extends BaseACA implements ProgressView {

	public static String flag = "tab";
	@BindView(R.id.pb)
	ProgressBar pb;
	@BindView(R.id.radioGroup)
	RadioGroup radioGroup;
	/**
	 * -1 matches neither tab, so the first showOrderList call in onCreate always performs the
	 * replace.
	 */
	private int currentTab = -1;
	RankTabsFragment orderFragment;
	TFocusListF followFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.t_tab_trade_operate_a);
		ButterKnife.bind(this);
		// Runs before the listener is attached, so the initial list is not shown a second time
		// through onClick.
		showOrderList();
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
				onClick(checkedId);
			}
		});
	}

	public void onClick(@IdRes int view) {
		switch (view){
			case R.id.list_show_follow :
				if(UserPrefs.isLoggedIn(this)){
					showFollowList();
				}else{
					((RadioButton) radioGroup.getChildAt(0)).setChecked(true);
					NavigationHelper.openActivity(this,UserMessageLoginA.class);
				}
				break;
			case R.id.list_show_order :
				showOrderList();
				break;
		}
	}
	private void showOrderList() {
		// Skips the transaction when this tab is already showing. Otherwise the cached instance,
		// if any, goes back into the container.
		if(currentTab != 0) {
			if (orderFragment == null) {
				orderFragment = new RankTabsFragment();
			}
			replaceFragment(orderFragment);
		}
		currentTab = 0;
	}

	private void showFollowList() {
		if(currentTab != 1) {
			if (followFragment == null) {
				followFragment = new TFocusListF();
			}
			replaceFragment(followFragment);
		}
		currentTab = 1;
	}

	private void replaceFragment(Fragment f) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(R.id.fragment_container, f);
		ft.commit();
	}

	public void progressVisible() {
		pb.setVisibility(View.VISIBLE);
	}

	public void progressGone() {
		pb.setVisibility(View.GONE);
	}
}
