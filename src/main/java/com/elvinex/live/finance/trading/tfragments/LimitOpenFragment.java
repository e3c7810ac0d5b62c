/*
 * Builds the form for a limit open order on one instrument. The user picks buy or sell, a unit
 * count, a limit price and optional stop-loss and take-profit prices, then submits them as one
 * pipe-separated request. Each input field is mirrored in a string field (unitsText, priceText,
 * slText, tpText). Buttons and text watchers keep those mirrors in range, and isOrderValid and
 * submitOrder read them. TradeConfigManager supplies the price format, the price step, the unit
 * step and the unit ceiling for the current instrument. Quotes from PriceDataCache reach the
 * screen through message 902, and updatePriceDisplay then shows the prices, the allowed limit band
 * and a default price, and enables or disables submit. A broadcast receiver reloads quotes,
 * follows login state and switches instrument, and refreshAll re-runs the whole setup on each
 * resume.
 */
package com.elvinex.live.finance.trading.tfragments;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.elvinex.live.finance.MyApplication;
import com.elvinex.live.finance.R;
import com.elvinex.live.finance.format.NumberFormats;
import com.elvinex.live.finance.m121.data.PriceData;
import com.elvinex.live.finance.trading.callback.MessageCallback;
import com.elvinex.live.finance.trading.session.LoginPrefs;
import com.elvinex.live.finance.trading.session.PriceDataCache;
import com.elvinex.live.finance.trading.session.PriceFormat;
import com.elvinex.live.finance.trading.session.TradeRequests;
import com.elvinex.live.finance.trading.session.TradeUtils;
import com.elvinex.live.finance.util.ProgressHelper;
import com.elvinex.live.finance.trading.util.TradeConfigManager;
import com.elvinex.live.finance.trading.util.TradeMessages;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.List;

import okhttp3.ResponseBody;

import rx.Subscriber;

/**
 * The host activity must implement MessageCallback, which gets the success dialog. The context
 * saved in onAttach is used for config lookups, resources and receiver registration, so onAttach
 * must run before onCreate.
 */
public class LimitOpenFragment extends Fragment{

	/**所交易商品的展示代码*/
	private String exCode;
	/**点差*/
	private String limitPoint;
	/**点差2*/
	private String buySellDc;
	/**
	 * These defaults apply only until loadUnitConfig replaces them from the instrument's minimum
	 * order size; onCreateView calls it before the buttons are labelled.
	 */
	private String unitStepText = "0.01";
	private String unitBigStepText = "0.1";
	/**持仓量加减按钮的步幅*/
	private double unitStep, unitBigStep;
	/**最大持仓量*/
	private double maxUnits = 100;
	/**
	 * Text form of maxUnits, written back into unitsEdit whenever a step or typed value goes over
	 * the ceiling.
	 */
	private String maxUnitsText = "" + 100;
	/**最大持仓价*/
	private double maxPrice = 100000;
	/**
	 * Fixed upper bound for the limit, stop-loss and take-profit fields; typed or stepped values
	 * above it are replaced with this text.
	 */
	private String maxPriceText = "" + 100000;
	/**委托类型:买入、卖出*/
	private String direction = "0";
	/**
	 * Mirrors of the input fields. slText and tpText hold "0" when no stop-loss or take-profit is
	 * set, and isOrderValid skips their checks in that case.
	 */
	private String unitsText, priceText, slText, tpText;

	/**买入价格参照*/
	private Float buyPriceRef = -1f;
	/**卖出价格参照*/
	private Float sellPriceRef = -1f;
	
	/** On-screen price list ,点击行情，启动交易时*/
	private List<PriceData> quoteList;

	/**价格数据精度*/
	private DecimalFormat priceFormat = NumberFormats.fourDecimalFormat;
	/**持仓量数据精度*/
	private DecimalFormat unitFormat = NumberFormats.twoDecimalFormat;
	/**价格步径*/
	private double priceStep;
	
	/**
	 * Set in onAttach and used by loadPriceFormat in onCreate, which runs before any view exists.
	 */
	private Context context;

	private Button submitBtn;
	private RadioGroup directionGroup;
	private EditText unitsEdit;
	private Button unitsDownBtn, unitsDownBigBtn, unitsUpBtn, unitsUpBigBtn;
	private Button priceDownBtn, priceUpBtn;
	private Button slDownBtn, slUpBtn, tpDownBtn, tpUpBtn;
	private EditText priceEdit;
	private TextView sellLimitText, buyLimitText;
	private TextView slPriceText, tpPriceText;
	private EditText slEdit, tpEdit;
	private TextView buyPriceText, sellPriceText;
	
	/** reference prices, used to colour the current quotes */
	private List<PriceData> priceList;

	/**
	 * UDP data listener
	 * */
	private MessageCallback listener;

	/**
	 * price and user state receiver
	 * */
	private PriceReceiver priceReceiver;

	/**
	 * receiver filter
	 * */
	private IntentFilter receiverFilter;

	/**
	 * The cast fails fast with a ClassCastException, so a host without MessageCallback can never
	 * reach submitOrder with a null listener.
	 */
	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);

		this.context = activity;

		// Activity must implement
		try {
			listener = (MessageCallback) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnUDPListener,loadDataListener");
		}
	}

	/**
	 * Because refreshAll runs on every resume, any typed price, stop-loss and take-profit are
	 * cleared and units go back to the minimum step; the next quote message then fills a fresh
	 * default price.
	 */
	@Override
	public void onResume() {
		super.onResume();
		TradeUtils.setResponseTypeOne(context);
		refreshAll();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * getArguments() must carry "ExCodeT"; without it exCode is null and the equals calls in
	 * updatePriceDisplay throw.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		exCode = getArguments().getString("ExCodeT");
		// 价格
		priceText = getArguments().getString("lastPrice");
		slText = "0";
		tpText = "0";

		loadPriceFormat();
	}

	private ProgressDialog progressDialog;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// One dialog per view, shared by submitOrder and its response callbacks to show and
		// dismiss the "submitting" state.
		progressDialog = new ProgressDialog(getActivity());
		View v = inflater.inflate(R.layout.t_limitopen, container, false);

		slBuyText = (TextView) v.findViewById(R.id.sla);
		slSellText = (TextView) v.findViewById(R.id.slb);
		tpBuyText = (TextView) v.findViewById(R.id.tpa);
		tpSellText = (TextView) v.findViewById(R.id.tpb);
		sellLimitText = (TextView) v.findViewById(R.id.sellcut);
		buyLimitText = (TextView) v.findViewById(R.id.buyadd);
		sellLimitText.setText("0");
		buyLimitText.setText("0");

		directionGroup = (RadioGroup) v.findViewById(R.id.buysell_rg);
		// Switching side flips the stop/take label set, recomputes both reference prices around
		// the current priceText, and posts 902 so the submit button is re-checked against the new
		// direction.
		directionGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId != R.id.buy_rb) {
					if (checkedId == R.id.sell_rb) {
						direction = "1";
						showSellLabels();
					}
				} else {
					direction = "0";
					showBuyLabels();
				}
				if (!priceEdit.getText().toString().equals("")) {
					updateSlPrice(priceText);
					updateTpPrice(priceText);
				}
				postMessage(902);
			}
		});

		// Must come before resetInputs, which labels the four unit buttons with unitStepText and
		// unitBigStepText.
		loadUnitConfig();

		unitsEdit = (EditText) v.findViewById(R.id.units_et);
		unitsDownBtn = (Button) v.findViewById(R.id.units_cut_btn);
		// Steps down by one unit step and clamps at the step itself, never at zero; for example,
		// with step 0.01 "0.05" becomes "0.04", and "0.01" would become 0.0 and is reset to
		// "0.01".
		unitsDownBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				unitsText = unitsEdit.getText().toString().trim();
				if (unitsText != null && !unitsText.equals("")) {
					Double units = TradeUtils.parseDoubleSafe(unitsText) - unitStep;
					if (units < unitStep) {
						unitsText = unitStepText;
					} else {
						unitsText = unitFormat.format(units);
					}
				} else {
					unitsText = unitStepText;
				}
				unitsEdit.setText(unitsText);
			}
		});
		unitsDownBigBtn = (Button) v.findViewById(R.id.units_cut_btn_big);
		// Same as the small step down, but subtracts unitBigStep; the floor is still unitStep, so
		// "0.05" with big step 0.1 becomes "0.01".
		unitsDownBigBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				unitsText = unitsEdit.getText().toString().trim();
				if (unitsText != null && !unitsText.equals("")) {
					Double units = TradeUtils.parseDoubleSafe(unitsText) - unitBigStep;
					if (units < unitStep) {
						unitsText = unitStepText;
					} else {
						unitsText = unitFormat.format(units);
					}
				} else {
					unitsText = unitStepText;
				}
				unitsEdit.setText(unitsText);
			}
		});
		unitsUpBtn = (Button) v.findViewById(R.id.units_add_btn);
		// An empty field jumps to the minimum step rather than to the step added to zero; a result
		// above maxUnits is replaced by maxUnitsText.
		unitsUpBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				unitsText = unitsEdit.getText().toString().trim();
				if (unitsText != null && !unitsText.equals("")) {
					Double units = TradeUtils.parseDoubleSafe(unitsText) + unitStep;
					if (units > maxUnits) {
						unitsText = maxUnitsText;
					} else {
						unitsText = unitFormat.format(units);
					}
				} else {
					unitsText = unitStepText;
				}
				unitsEdit.setText(unitsText);
			}
		});
		unitsUpBigBtn = (Button) v.findViewById(R.id.units_add_btn_big);
		unitsUpBigBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				unitsText = unitsEdit.getText().toString().trim();
				if (unitsText != null && !unitsText.equals("")) {
					Double units = TradeUtils.parseDoubleSafe(unitsText) + unitBigStep;
					if (units > maxUnits) {
						unitsText = maxUnitsText;
					} else {
						unitsText = unitFormat.format(units);
					}
				} else {
					unitsText = unitStepText;
				}
				unitsEdit.setText(unitsText);
			}
		});

		priceDownBtn = (Button) v.findViewById(R.id.price_cut_btn);
		// Subtracts one priceStep and floors at "0". An empty field or a lone "." (a partly typed
		// decimal) is reset to "0" instead of being parsed.
		priceDownBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				priceText = priceEdit.getText().toString().trim();
				if (priceText != null && !priceText.equals("") && !priceText.equals(".")) {
					Double price = TradeUtils.parseDoubleSafe(priceText) - priceStep;
					if (price < 0.0) {
						priceText = "0";
					} else {
						priceText = priceFormat.format(price);
					}
				} else {
					priceText = "0";
					priceEdit.setText(priceText);
				}
				priceEdit.setText(priceText);
			}
		});
		priceUpBtn = (Button) v.findViewById(R.id.price_add_btn);
		// Adds one priceStep and caps at maxPriceText; the result is formatted with the
		// instrument's price precision.
		priceUpBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				priceText = priceEdit.getText().toString().trim();
				if (priceText != null && !priceText.equals("") && !priceText.equals(".")) {
					Double price = TradeUtils.parseDoubleSafe(priceText) + priceStep;
					if (price > maxPrice) {
						priceText = maxPriceText;
					} else {
						priceText = priceFormat.format(price);
					}
				} else {
					priceText = "0";
				}
				priceEdit.setText(priceText);
			}
		});

		slPriceText = (TextView) v.findViewById(R.id.price_sl_tv);
		tpPriceText = (TextView) v.findViewById(R.id.price_tp_tv);

		slEdit = (EditText) v.findViewById(R.id.sl_et);
		// Clamps typed stop-loss text into [0, maxPrice]. Calling setText here runs this watcher
		// again, but the clamped text is already in range, so the second pass changes nothing and
		// the recursion ends.
		slEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable editable) {
				if (editable != null && !"".equals(editable.toString()) && !".".equals(editable.toString())) {
					slText = editable.toString();
				} else {
					slText = "0";
				}
				Double value = TradeUtils.parseDoubleSafe(slText);
				if (value < 0.0) {
					slText = "0";
					slEdit.setText(slText);
				} else if (value > maxPrice) {
					slText = maxPriceText;
					slEdit.setText(slText);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});
		tpEdit = (EditText) v.findViewById(R.id.tp_et);
		// The take-profit watcher follows the same rules as the stop-loss one: empty or "." counts
		// as "0" (no take-profit), and values outside [0, maxPrice] are replaced.
		tpEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable editable) {
				if (editable != null && !"".equals(editable.toString()) && !".".equals(editable.toString())) {
					tpText = editable.toString();
				} else {
					tpText = "0";
				}
				Double value = TradeUtils.parseDoubleSafe(tpText);
				if (value < 0.0) {
					tpText = "0";
					tpEdit.setText(tpText);
				} else if (value > maxPrice) {
					tpText = maxPriceText;
					tpEdit.setText(tpText);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});

		// The four stop/take step buttons reuse priceStep and the same floor and ceiling as the
		// limit price buttons, so all three prices move on one grid.
		slDownBtn = (Button) v.findViewById(R.id.slcut_btn);
		slDownBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				slText = slEdit.getText().toString().trim();
				if (slText != null && !slText.equals("") && !slText.equals(".")) {
					Double value = TradeUtils.parseDoubleSafe(slText) - priceStep;
					if (value < 0.0) {
						slText = "0";
					} else {
						slText = priceFormat.format(value);
					}
				} else {
					slText = "0";
					slEdit.setText(slText);
				}
				slEdit.setText(slText);
			}
		});
		slUpBtn = (Button) v.findViewById(R.id.sladd_btn);
		slUpBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				slText = slEdit.getText().toString().trim();
				if (slText != null && !slText.equals("") && !slText.equals(".")) {
					Double value = TradeUtils.parseDoubleSafe(slText) + priceStep;
					if (value > maxPrice) {
						slText = maxPriceText;
					} else {
						slText = priceFormat.format(value);
					}
				} else {
					slText = "0";
				}
				slEdit.setText(slText);
			}
		});
		tpDownBtn = (Button) v.findViewById(R.id.tpcut_btn);
		tpDownBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				tpText = tpEdit.getText().toString().trim();
				if (tpText != null && !tpText.equals("") && !tpText.equals(".")) {
					Double value = TradeUtils.parseDoubleSafe(tpText) - priceStep;
					if (value < 0.0) {
						tpText = "0";
					} else {
						tpText = priceFormat.format(value);
					}
				} else {
					tpText = "0";
					tpEdit.setText(tpText);
				}
				tpEdit.setText(tpText);
			}
		});
		tpUpBtn = (Button) v.findViewById(R.id.tpadd_btn);
		tpUpBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				tpText = tpEdit.getText().toString().trim();
				if (tpText != null && !tpText.equals("") && !tpText.equals(".")) {
					Double value = TradeUtils.parseDoubleSafe(tpText) + priceStep;
					if (value > maxPrice) {
						tpText = maxPriceText;
					} else {
						tpText = priceFormat.format(value);
					}
				} else {
					tpText = "0";
				}
				tpEdit.setText(tpText);
			}
		});

		priceEdit = (EditText) v.findViewById(R.id.price_tv);
		// Each edit of the limit price recomputes the stop-loss and take-profit reference labels.
		// Clearing the field blanks both labels and sets priceText to "0", and updatePriceDisplay
		// later treats "0" as "fill in the market price".
		priceEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				"".equals(s.toString());
			}

			@Override
			public void afterTextChanged(Editable editable) {
				if (editable != null && !"".equals(editable.toString()) && !".".equals(editable.toString())) {
					priceText = editable.toString();
					updateSlPrice(priceText);
					updateTpPrice(priceText);
				} else {
					priceText = "0";
					updateSlPrice("");
					updateTpPrice("");
				}
				Double price = TradeUtils.parseDoubleSafe(priceText);
				if (price < 0.0) {
					priceText = "0";
					priceEdit.setText(priceText);
				} else if (price > maxPrice) {
					priceText = maxPriceText;
					priceEdit.setText(priceText);
				}
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});

		buyPriceText = (TextView) v.findViewById(R.id.price_tv_buy);
		sellPriceText = (TextView) v.findViewById(R.id.price_tv_sell);

		// Runs after the price watcher is attached, so clearing priceEdit here already passes
		// through that watcher and sets priceText.
		resetInputs();

		// Attached after resetInputs, so the initial unit text is set without this check. A
		// negative value is reset to the step, and one above maxUnits is reset to the ceiling.
		unitsEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable editable) {
				if (editable != null && !"".equals(editable.toString())) {
					unitsText = editable.toString();
				} else {
					unitsText = "0";
				}
				Double units = TradeUtils.parseDoubleSafe(unitsText);
				if (units < 0.0) {
					unitsText = unitStepText;
					unitsEdit.setText(unitsText);
				} else if (units > maxUnits) {
					unitsText = maxUnitsText;
					unitsEdit.setText(unitsText);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});

		// Re-applies priceText to the field and refreshes both reference labels, so the labels
		// match whatever value the field holds.
		if (!TextUtils.isEmpty(priceText)) {
			priceEdit.setText(priceText);
			updateSlPrice(priceText);
			updateTpPrice(priceText);
		}

		submitBtn = (Button) v.findViewById(R.id.submit);
		// A failed check only shows a toast; submission goes ahead only when isOrderValid passes
		// at the moment of the click.
		submitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (isOrderValid()) {
					submitOrder();
				} else {
					MyApplication.setToast("请输入有效数字");
				}
			}
		});

		registerPriceReceiver();
		return v;
	}

	/**
	 * Clickability and background go together, so the button's look always matches whether a click
	 * will submit.
	 */
	private void refreshSubmitButton() {
		if (isOrderValid()) {
			enableSubmit();
		} else {
			disableSubmit();
		}

	}

	/**
	 * The checks run in order: units and price present and non-zero, no lone "." in stop/take, the
	 * field equal to its mirror, the price outside the band between the two limit labels, then
	 * strict stop/take bounds. Setting slText or tpText to "0" here is a side effect of
	 * validation.
	 */
	private boolean isOrderValid() {
		// 获取所有输入的值
		if (TextUtils.isEmpty(unitsText) || "0".equals(unitsText)
				|| TextUtils.isEmpty(priceText)
				|| TradeUtils.parseDoubleSafe(priceText) == 0) {
			return false;
		}
		if (".".equals(slEdit.getText().toString())) {
			slText = "0";
			return false;
		}
		if (".".equals(tpEdit.getText().toString())) {
			tpText = "0";
			return false;
		}
		String limitBuyPrice = priceEdit.getText().toString().trim();
		String sellPrice = sellLimitText.getText().toString();
		String buyPrice = buyLimitText.getText().toString();

		// The limit labels stay "0" until a quote for exCode arrives, so no order can pass before
		// the first matching quote is shown.
		if (
				// 委托点为空或者为0
		TextUtils.isEmpty(limitBuyPrice)
				|| "0".equals(limitBuyPrice)
				|| !limitBuyPrice.equals(priceText)
				|| TextUtils.isEmpty(sellPrice)
				|| "0".equals(sellPrice)
				|| TextUtils.isEmpty(buyPrice)
				|| "0".equals(buyPrice)) {
			return false;
		} else {

			Double limitSell = TradeUtils.parseDoubleSafe(sellPrice);//委托卖
			Double limitBuy = TradeUtils.parseDoubleSafe(buyPrice);
			Double price = TradeUtils.parseDoubleSafe(priceText);
			// Rejects prices strictly inside the band. For example, with buy 1.2000, sell 1.1998
			// and limit point 0.0010, the labels are 1.2010 and 1.1988; 1.2000 fails, while
			// exactly 1.2010 or 1.1988 passes.
			if (price < limitBuy && price > limitSell) {
				return false;
			}
			// 止损 止盈判断

			if (!slText.equals("0")) {
				Double valueSL = TradeUtils.parseDoubleSafe(slText);
				Double sl = TradeUtils.parseDoubleSafe(slPriceText.getText()
						.toString());
				// For a buy, the stop-loss must be strictly below the reference in slPriceText
				// (price minus limit point). With price 1.2050 and point 0.0010 the reference is
				// 1.2040, so 1.2040 fails and 1.2039 passes; a sell mirrors this.
				if (direction.equals("0")) { // 多仓（买仓）
					if (valueSL > sl || valueSL.doubleValue() == sl.doubleValue())
						return false;
				} else if (direction.equals("1")) { // 空仓（卖仓）
					if (valueSL < sl || valueSL.doubleValue() == sl.doubleValue())
						return false;
				}
			}

			if (!tpText.equals("0")) {
				Double valueTP = TradeUtils.parseDoubleSafe(tpText);
				Double tp = TradeUtils.parseDoubleSafe(tpPriceText.getText()
						.toString());
				// For a buy, the take-profit must be strictly above price plus limit point (1.2060
				// in the same example); for a sell it must be strictly below price minus limit
				// point.
				if (direction.equals("0")) { // 多仓（买仓）
					if (valueTP < tp || valueTP.doubleValue() == tp.doubleValue())
						return false;
				} else if (direction.equals("1")) { // 空仓（卖仓）
					if (valueTP > tp || valueTP.doubleValue() == tp.doubleValue())
						return false;
				}
			}

		}
		return true;
	}

	
	/**
	 * getDrawable(int) is the older Resources call without a theme argument; the drawable chosen
	 * marks the enabled state.
	 */
	private void enableSubmit() {
		submitBtn.setClickable(true);
		submitBtn.setBackground(context
				.getResources().getDrawable(R.drawable.m000btn_bg));
	}

	private void disableSubmit() {
		submitBtn.setClickable(false);
		submitBtn.setBackground(context
				.getResources().getDrawable(R.drawable.m000btn_bg_onclick));
	}

	/**
	 * The reference is the limit price moved by limitPoint against the position: minus for a buy,
	 * plus for a sell. Before any quote, limitPoint is null and the point counts as 0. A direction
	 * other than "0" or "1" leaves the label unchanged.
	 */
	private void updateSlPrice(String price) {
		if (TextUtils.isEmpty(price)) {
			slPriceText.setText("");
		} else {
			Double point = 0.0d;
			if (!TextUtils.isEmpty(limitPoint)) {
				point = TradeUtils.parseDoubleSafe(limitPoint);
			}
			Double dnewPrice = TradeUtils.parseDoubleSafe(price);
			if (direction.equals("0")) { // 当前合约是买入方向
				slPriceText.setText(priceFormat.format(dnewPrice - point));
			} else if (direction.equals("1")) {
				slPriceText.setText(priceFormat.format(dnewPrice + point));
			}
		}
	}

	/**
	 * The take-profit reference mirrors the stop-loss one: price plus limitPoint for a buy, minus
	 * it for a sell. With 1.2050 and 0.0010 a buy shows 1.2060.
	 */
	private void updateTpPrice(String price) {
		if (TextUtils.isEmpty(price)) {
			tpPriceText.setText("");
		} else {
			Double point = 0.0d;
			if (!TextUtils.isEmpty(limitPoint)) {
				point = TradeUtils.parseDoubleSafe(limitPoint);
			}
			Double dnewPrice = TradeUtils.parseDoubleSafe(price);
			if (direction.equals("0")) { // 当前合约是买入方向
				tpPriceText.setText(priceFormat.format(dnewPrice + point));
			} else if (direction.equals("1")) {
				tpPriceText.setText(priceFormat.format(dnewPrice - point));
			}
		}
	}

	/**
	 * The stop/take captions exist in buy and sell variants, and exactly one of each pair is
	 * visible at a time.
	 */
	private void showBuyLabels() {
		slBuyText.setVisibility(View.VISIBLE);
		slSellText.setVisibility(View.GONE);
		tpBuyText.setVisibility(View.VISIBLE);
		tpSellText.setVisibility(View.GONE);
	}

	private void showSellLabels() {
		slBuyText.setVisibility(View.GONE);
		slSellText.setVisibility(View.VISIBLE);
		tpBuyText.setVisibility(View.GONE);
		tpSellText.setVisibility(View.VISIBLE);
	}
    /**
     * Synchronized, so two quick taps cannot build requests at the same moment, but each tap can
     * still send its own order. Without a login token it returns before showing progress, so
     * nothing appears to happen.
     */
    private synchronized void submitOrder() {
    	String token = LoginPrefs.getToken(getActivity());
		if (TextUtils.isEmpty(token)) {
			return;
		}
		new ProgressHelper().showProgress(progressDialog,
				"订单提交中...");
		// Whole-unit instruments send an integer count, so "5.00" becomes "5". A text that starts
		// with "." is not cut, because indexOf must be greater than 0.
		if (unitStep >= 1 && unitsText.indexOf(".") > 0) {
			unitsText = unitsText.substring(0, unitsText.indexOf("."));
		}

		StringBuilder builder = new StringBuilder();
		// The field order is part of the request format: type, code, units, price, direction,
		// stop-loss, take-profit, account, token, joined by "|". A "0" for stop-loss or
		// take-profit sends no level.
		builder.append("LimitOpen").append("|").append(exCode).append("|")
				.append(unitsText).append("|").append(priceText).append("|")
				.append(direction).append("|").append(slText).append("|")
				.append(tpText).append("|")
				.append(LoginPrefs.getAccount(getActivity())).append("|")
				.append(token);

		// The whole pipe string, token included, is encoded by TradeUtils.encodeForQuery and sent
		// as a single body.
		String body = TradeUtils.encodeForQuery(builder.toString()).trim();
		TradeRequests.placeOrder(getActivity(), body,new Subscriber() {

			@Override
			public void onCompleted() {
			}

			@Override
			public void onError(Throwable e) {
				// The fragment may have been detached while the request was in flight; returning
				// then avoids touching the dialog after the activity is gone.
				if(getActivity() == null){
					return;
				}
				new ProgressHelper().dismissProgress(progressDialog);
				MyApplication.setToast("订单提交失败，请检查网络后重试");
			}

			@Override
			public void onNext(Object response) {
				handleResponse((ResponseBody) response);
			}

			public void handleResponse(ResponseBody response) {
				if (getActivity() == null) {
					return;
				}
				new ProgressHelper().dismissProgress(progressDialog);
				String responseMessage;
				try {
					responseMessage = response.string().trim();

					if (!TextUtils.isEmpty(responseMessage)) {
						// "-1018" is the only reply treated as success. The summary uses the
						// mirror fields as they stand when the reply arrives, not as they were
						// sent. Other codes are mapped to text by TradeMessages.
						if ("-1018".equals(responseMessage)) {//委托提交成功的返回值

							String title = "委托建仓\n"
									+ ("0".equals(direction) ? "买 " : "卖 ")
									+ unitsText;
							String msg = " " + exCode + " " + "\n" + "价格:"
									+ priceText + " " + "止损:" + slText + " "
									+ "获利:" + tpText + "\n" + "成功";
							if (listener != null) {
								listener.showMsg(title, msg);
							} else {
								MyApplication
										.setToast(title + msg);
							}

						} else {
							MyApplication.setToast(TradeMessages
									.getInstance().toMessage(
											responseMessage));
						}
					} else {
						MyApplication.setToast("未知错误");
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});

	}

	

	/**
	 * The order matters: format and step first, then the unit config that resetInputs uses for
	 * labels, then resetting the fields, and last the quote load, whose 902 message fills the
	 * price left empty by the reset.
	 */
	private void refreshAll() {
		loadPriceFormat();
		loadUnitConfig();
		resetInputs();
		loadPriceList();
	}

	/**
	 * Both values depend on exCode, so this must run again whenever the instrument changes.
	 */
	private void loadPriceFormat() {
		priceFormat = TradeConfigManager.getInstance().getDecimalFormat(
				context, exCode);
		priceStep = TradeConfigManager.getInstance().getPriceUnit(context,
				exCode);
	}

	/**
	 * The unit ceiling comes from getMinVolume. unitsText is reset to one step, so every refresh
	 * discards typed units.
	 */
	private void loadUnitConfig() {
		unitStep = TradeConfigManager.getInstance().getMinOrder(context,
				exCode);

		// The exact comparisons pick the integer format for a step of 1 and fixed labels for 0.01.
		// Any other step uses two decimals and a big step of ten steps; for example, 0.2 gives the
		// labels "0.2" and "2.0".
		if (unitStep == 1) {
			unitFormat = NumberFormats.wholeNumberFormat;
			unitStepText = "" + 1;

			unitBigStep = 10;
			unitBigStepText = "" + 10;
		} else if (unitStep == 0.01) {
			unitFormat = NumberFormats.twoDecimalFormat;
			unitStepText = "" + 0.01;

			unitBigStep = 0.1;
			unitBigStepText = "" + 0.1;
		} else {
			unitFormat = NumberFormats.twoDecimalFormat;
			unitStepText = "" + unitStep;

			unitBigStep = (unitStep * 10);
			unitBigStepText = "" + unitBigStep;
		}

		maxUnits = TradeConfigManager.getInstance()
				.getMinVolume(context, exCode);
		maxUnitsText = String.valueOf(maxUnits);

		// 默认为最小步幅
		unitsText = unitStepText;
	}

	/**
	 * Clearing priceEdit, slEdit and tpEdit runs their watchers, which set priceText, slText and
	 * tpText to "0".
	 */
	private void resetInputs() {
		unitsDownBtn.setText("-" + unitStepText);
		unitsDownBigBtn.setText("-" + unitBigStepText);
		unitsUpBtn.setText("+" + unitStepText);
		unitsUpBigBtn.setText("+" + unitBigStepText);

		unitsEdit.setText(unitsText);
		priceEdit.setText("");
		slEdit.setText("");
		slPriceText.setText("");
		tpEdit.setText("");
		tpPriceText.setText("");

		// A step of 1 gets a keyboard without a decimal point, which matches the integer
		// truncation in submitOrder.
		if (unitStep == 1) {
			unitsEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		} else {
			unitsEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		}
	}

	 
	/**
	 * quoteList supplies current quotes and priceList the snapshot used as colour reference.
	 * Message 902 is posted only when quotes exist, so with an empty cache the display and button
	 * are left as they are.
	 */
	private void loadPriceList() {

		quoteList = PriceDataCache.getInstance().getPrices();
		priceList = PriceDataCache.getInstance().getSnapshot();

		if (quoteList != null && quoteList.size() > 0) {
			postMessage(902);
		}
	}

	/**
	 * new Handler() binds to the looper of the thread that creates the fragment, so
	 * updatePriceDisplay runs there even when postMessage is called from the receiver.
	 */
	final Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			if (msg.what == 902) {
				updatePriceDisplay();
			}
		}
	};
	private TextView tpBuyText, tpSellText;
	private TextView slBuyText;
	private TextView slSellText;

	/**
	 * The message is queued rather than run at once, so a direction change or quote reload
	 * repaints on a later turn of the looper.
	 */
	private void postMessage(int i) {
		messageHandler.sendEmptyMessage(i);
	}

	/**
	 * The first loop takes reference prices from the snapshot, and the second updates the screen
	 * from the matching current quote. A quote list without exCode returns without touching the
	 * submit button; the refresh at the end runs only when quoteList is null or empty.
	 */
	private void updatePriceDisplay() {
		// 遍历产品集合
		
		if (priceList != null && priceList.size() > 0) {
			for (PriceData priceData : priceList) {
				if (exCode.equals(priceData.getPriceExCodeT())) {
					// Float.parseFloat throws NumberFormatException on a non-numeric field, so
					// each price string must be numeric.
					buyPriceRef = Float.parseFloat(priceData.getPriceTTJbuy());
					sellPriceRef = Float.parseFloat(priceData
							.getPriceTTJsell());
					break;
				}
			}
		}
		
		if (quoteList != null && quoteList.size() > 0) {
			for (PriceData priceData : quoteList) {
				// 找到改合约
				// 选中的行情数据与这条相同
				if (exCode.equals(priceData.getPriceExCodeT())) {
					float buyPrice = Float.parseFloat(priceData.getPriceTTJbuy());
					float sellPrice = Float.parseFloat(priceData
							.getPriceTTJsell());
					String buyPriceTxt = priceFormat.format(buyPrice);
					String sellPriceTxt = priceFormat.format(sellPrice);

					limitPoint = priceFormat.format(Float.parseFloat(priceData
							.getPrice_limitpoint()));
					buySellDc = priceFormat.format(Float.parseFloat(priceData
							.getPrice_buyselldc()));

					buyPriceText.setText(PriceFormat
							.toSpannableBigLast(buyPriceTxt));
					sellPriceText.setText(PriceFormat
							.toSpannableBigLast(sellPriceTxt));

					// The band is buy plus limitPoint and sell minus limitPoint. For example, with
					// buy 1.2000, sell 1.1998 and point 0.0010 the labels show 1.2010 and 1.1988,
					// which isOrderValid then uses as bounds.
					buyLimitText.setText(priceFormat.format(TradeUtils.parseDoubleSafe(buyPriceTxt) + TradeUtils.parseDoubleSafe(limitPoint)));
					sellLimitText.setText(priceFormat.format(TradeUtils.parseDoubleSafe(sellPriceTxt) - TradeUtils.parseDoubleSafe(limitPoint)));


					// The reference stays at -1 until a snapshot entry matches, and the colour is
					// left as it was then. Otherwise a higher price shows red, a lower one green
					// and an equal one grey.
					if (buyPriceRef > 0) {
						if (buyPrice > buyPriceRef) { // 上涨 买价红色
							buyPriceText.setTextColor(context
									.getResources().getColor(
											R.color.red_graph));
						} else if (buyPrice < buyPriceRef) { // 下跌 买价绿色
							buyPriceText
									.setTextColor(context
											.getResources()
											.getColor(
													R.color.green_graph));
						} else {// 不动 买价灰色
							buyPriceText.setTextColor(context
									.getResources()
									.getColor(R.color.item_title_color2));
						}
					}

					if (sellPriceRef > 0) {
						if (sellPrice > sellPriceRef) { // 上涨 卖价红色
							sellPriceText.setTextColor(context
									.getResources().getColor(
											R.color.red_graph));
						} else if (sellPrice < sellPriceRef) { // 下跌 卖价绿色
							sellPriceText
									.setTextColor(context
											.getResources()
											.getColor(
													R.color.green_graph));
						} else {// 不动 卖价灰色
							sellPriceText.setTextColor(context
									.getResources()
									.getColor(R.color.item_title_color2));
						}

					}
					// 如果价格为空，按委托方向填入买价或卖价
					if (TextUtils.isEmpty(priceText) || "0".equals(priceText)) {
						// Only an empty or "0" price is replaced, so a price the user typed
						// survives later quote updates. The default takes the sell quote for a
						// sell order and the buy quote otherwise.
						if ("1".equals(direction)) {
							priceText = sellPriceTxt;
						} else {
							priceText = buyPriceTxt;
						}
						priceEdit.setText(priceText);
						updateSlPrice(priceText);
						updateTpPrice(priceText);
					}

					refreshSubmitButton();
					return;
				}
			}
			// 列表中没有该合约时不刷新提交按钮
			return;
		}
		refreshSubmitButton();
	}

	/**
	 * Unregistering first keeps a recreated view from leaving a second receiver attached. Only
	 * senders holding MyApplication.BROADCAST_PERMISSION can deliver these actions.
	 */
	private void registerPriceReceiver() {
		unregisterPriceReceiver();
		priceReceiver = new PriceReceiver();
		receiverFilter = new IntentFilter();
		receiverFilter.addAction("android.intent.action.fx678trading.priceList");
		receiverFilter
				.addAction("android.intent.action.fx678trading.userStateChange");
		receiverFilter
				.addAction("android.intent.action.fx678trading.changecode");
		context.registerReceiver(priceReceiver,
				receiverFilter, MyApplication.BROADCAST_PERMISSION, null);
	}

	/**
	 * Nulling the field makes a second call a no-op, so onDestroy and registerPriceReceiver can
	 * both call this without unregistering twice.
	 */
	private void unregisterPriceReceiver() {
		if (priceReceiver != null) {
			context.unregisterReceiver(priceReceiver);
			priceReceiver = null;
		}
	}

	/**
	 * The receiver lives from onCreateView to onDestroy, not just while resumed, so quotes keep
	 * updating the hidden form.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterPriceReceiver();
	}

	/**
	 * Quote broadcasts reload the cache and repaint, login-state broadcasts re-check or disable
	 * submit, and a code change switches the instrument and resets the form.
	 */
	class PriceReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("android.intent.action.fx678trading.priceList".equals(intent
					.getAction())) {
				// 返回行情数据
				loadPriceList();
			} else if ("android.intent.action.fx678trading.userStateChange"
					.equals(intent.getAction())) {
				String params = intent.getStringExtra("userStateType");
				// Login and the "Action" state re-run validation, while logout and "ActiveCut"
				// disable submit whatever the inputs hold.
				if ("userStateTypeLogin".equals(params)) {
					refreshSubmitButton();
				} else if ("userStateTypeLogOut".equals(params)) {
					// logout
					disableSubmit();
				} else if ("userStateTypeAction".equals(params)) {
					refreshSubmitButton();
				} else if ("userStateTypeActiveCut".equals(params)) {
					disableSubmit();
				}
			} else if ("android.intent.action.fx678trading.changecode"
					.equals(intent.getAction())) {
				// A null extra would leave exCode null and make updatePriceDisplay throw; after
				// the switch every config value is reloaded for the new code.
				exCode = intent.getStringExtra("changeCode");
				refreshAll();
			}

		}
	}

}
