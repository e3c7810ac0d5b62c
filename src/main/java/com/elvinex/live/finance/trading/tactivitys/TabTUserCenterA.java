/*
 * Shows a user's floating value above an OrderListFragment added to fragment_container. The value
 * arrives through the TitleView callback setTitle, which displays the text and colours it by sign:
 * red above zero, green below, neutral at zero. onResume switches the TradeUtils response type to
 * two and onPause to one. The history link sets it to zero before opening THistoryA. Without a
 * login token, the spinner and add button are hidden at creation; Back defers to
 * TMainA.showQuotesTab.
 */
package com.elvinex.live.finance.trading.tactivitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.callback.TitleView;
import com.elvinex.live.finance.m000.ui.BaseACA;
import com.elvinex.live.finance.util.NavigationHelper;
import com.elvinex.live.finance.trading.session.LoginPrefs;
import com.elvinex.live.finance.trading.session.TradeUtils;
import com.elvinex.live.finance.trading.tfragments.OrderListFragment;
import com.umeng.analytics.MobclickAgent;

public class TabTUserCenterA extends BaseACA implements TitleView {

	private TextView floatNameView;
	private TextView floatValueView;
	private ProgressBar progressBar;
	private TextView historyView;
	private ImageView addButton;

	public TabTUserCenterA() {
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		TradeUtils.setResponseTypeTwo(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		TradeUtils.setResponseTypeOne(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this call comes ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.t_tab_user_center_a);
		OrderListFragment orderListF = new OrderListFragment();
		getSupportFragmentManager().beginTransaction()
				.add(R.id.fragment_container, orderListF).commit();
		floatNameView = (TextView) findViewById(R.id.floatName);
		floatValueView = (TextView) findViewById(R.id.floatValue);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		addButton = (ImageView) findViewById(R.id.btn_add);
		historyView = (TextView) findViewById(R.id.history);
		historyView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TradeUtils.setResponseTypeZero(TabTUserCenterA.this);
				startActivity(new Intent(TabTUserCenterA.this, THistoryA.class));
			}
		});
		// The spinner and add button are otherwise hidden only by the first non-empty setTitle.
		if(!LoginPrefs.hasToken(this)){
			progressBar.setVisibility(View.GONE);
			addButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void setTitle(String floatS) {
		// A null or empty value changes nothing, so the spinner keeps showing.
		if (!TextUtils.isEmpty(floatS)) {
			floatValueView.setText(floatS);
			progressBar.setVisibility(View.GONE);
			addButton.setVisibility(View.GONE);
			float floatF = 0;
			try {
				// For example, "12.5" gives red and "-3" gives green. If parsing throws, the text
				// is still shown but keeps its previous colour.
				floatF = Float.valueOf(floatS);
				if (floatF > 0) {
					floatNameView
							.setTextColor(getResources().getColor(R.color.red_graph));
					floatValueView
							.setTextColor(getResources().getColor(R.color.red_graph));
				} else if (floatF < 0) {
					floatNameView
							.setTextColor(getResources().getColor(R.color.green_graph));
					floatValueView
							.setTextColor(getResources().getColor(R.color.green_graph));
				} else {
					floatNameView
							.setTextColor(getResources().getColor(R.color.item_title_color2));
					floatValueView
							.setTextColor(getResources().getColor(R.color.item_title_color2));
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Reacts only to btn_add, opening TOrderPlaceA; any other view id is ignored.
	 */
	public void onClick(View v) {
		if(v.getId() == R.id.btn_add) {
			NavigationHelper.openActivity(this, TOrderPlaceA.class);
		}
	}

	/**
	 * super is not called, so Back hands over to TMainA.showQuotesTab instead of finishing.
	 */
	@Override
	public void onBackPressed() {
		TMainA.showQuotesTab();
	}
}
