/*
 * Hosts a FinanceSuperviseOrganizationF together with a trade-type selector that filters it.
 * onCreate binds the views, reads the "come4" extra, attaches the fragment and wires the
 * listeners. Tapping the type label shows the selector overlay, and tapping the overlay hides it.
 * Picking a radio option maps it to a trade-type number, updates the label from TradeTypeNames and
 * passes the number to the fragment. ProgressView is implemented by showing or hiding pb.
 */
package com.elvinex.live.finance.m317.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.callback.ProgressView;
import com.elvinex.live.finance.m000.ui.BaseACA;
import com.elvinex.live.finance.m317.model.TradeTypeNames;
import com.elvinex.live.finance.m317.fragment.FinanceSuperviseOrganizationF;

public class FinanceSuperviseOrganizationA extends BaseACA implements ProgressView {

	@BindView(R.id.pb)     ProgressBar pb;
	@BindView(R.id.type)   TextView typeTV;
	@BindView(R.id.show_type_ll)        LinearLayout show_type_ll;// 选择类别
	@BindView(R.id.show_type)        RadioGroup show_type;// 类别列表

	private String come4Source;// 来源

	private FinanceSuperviseOrganizationF fragment;

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.m317finance_supervise_organization_a);
		// Must follow setContentView, because the bound fields are found in the inflated layout;
		// the listener setup below would otherwise hit null views.
		ButterKnife.bind(this);

		// getExtras returns null when the intent carries no extras, so this screen must be started
		// with a Bundle.
		come4Source = getIntent().getExtras().getString("come4");

		initFragment();

		//选择要显示的货币种类
		typeTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				show_type_ll.setVisibility(View.VISIBLE);
			}
		});

		//点击选择窗口消失
		show_type_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				show_type_ll.setVisibility(View.GONE);
			}
		});

		//选择要显示的货币种类
		show_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (fragment != null) {
					// usd maps to 1, cross to 2, and any other checked id to 0. The number indexes
					// TradeTypeNames.tradeTypeNames, so that array needs at least three entries.
					int tradeType = 0;
					switch (checkedId) {
						case R.id.show_type_trade_usd:
							tradeType = 1;
							break;
						case R.id.show_type_trade_cross:
							tradeType = 2;
							break;
					}
					typeTV.setText(TradeTypeNames.tradeTypeNames[tradeType]);
					fragment.setTradeType(tradeType);
				}
				// The overlay closes even when no fragment exists yet.
				show_type_ll.setVisibility(View.GONE);
			}
		});
	}

	private void initFragment() {
		// An existing fragment instance is reused; replace then puts it into fragment_container.
		if (fragment == null) {
			fragment = new FinanceSuperviseOrganizationF();
		}

		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragmentTransaction.replace(R.id.fragment_container, fragment);
		fragmentTransaction.commit();
	}

	@Override
	public void progressVisible() {
		pb.setVisibility(View.VISIBLE);
	}

	@Override
	public void progressGone() {
		pb.setVisibility(View.GONE);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// The home/up button closes this screen.
			case android.R.id.home:
				finish();
				return true;
			default:

				return super.onOptionsItemSelected(item);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
