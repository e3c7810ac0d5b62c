/*
 * Shows a list of foreign currencies against the yuan and lets the user convert amounts between
 * them. onCreate registers a broadcast receiver, attaches the adapter and calls loadRates.
 * loadRates fetches prices off the main thread and computes each item's rate on the main thread.
 * The receiver rewrites every item's two amounts whenever a new amount is broadcast. Tapping a row
 * opens an ExchangeDialog seeded with that row's values and the shared reverse flag.
 */
package com.elvinex.live.finance.m223.ui;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvinex.live.finance.MyApplication;
import com.elvinex.live.finance.R;
import com.elvinex.live.finance.m223.exchange.ExchangeDialog;
import com.elvinex.live.finance.m000.ui.BaseACA;
import com.elvinex.live.finance.network.RestModel.RMBprice;
import com.elvinex.live.finance.network.ApiManager;
import com.elvinex.live.finance.network.RxUtils;
import com.elvinex.live.finance.util.ProgressHelper;
import com.elvinex.live.finance.util.TimeUtils2;
import com.elvinex.live.finance.util.ViewFinder;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.Subscriber;

public class CurrencyConverterA extends BaseACA {

	private ListView listView;
	private List<RMBprice> prices = null;
	/**
	 * Flag icons matched to prices by list position, so the server's order must follow this order
	 * and return at most 21 items, or getView reads past the array.
	 */
	private int[] key = { R.drawable.m233usa, R.drawable.m233gbp,
			R.drawable.m233eur, R.drawable.m233hkd, R.drawable.m233rub,
			R.drawable.m233jpy, R.drawable.m233mop, R.drawable.m233thb,
			R.drawable.m233krw, R.drawable.m233myr, R.drawable.m233twd,
			R.drawable.m233chf, R.drawable.m233sgd, R.drawable.m233sek,
			R.drawable.m233dkk, R.drawable.m233nok, R.drawable.m233cad,
			R.drawable.m233nzd, R.drawable.m233inr, R.drawable.m233aud,
			R.drawable.m233php };
	private MyReceiver receiver;
	private IntentFilter filter;
	private LayoutInflater inflater;
	private ExchangeDialog converterDialog;
	/**
	 * Direction of the last broadcast conversion. The receiver sets it, the exchange button clears
	 * it, and the row dialog receives it.
	 */
	private boolean reverse;
	/**
	 * The US symbols keep '.' as the decimal separator, so the Float.parseFloat in handleRates
	 * still works on devices whose locale writes a comma.
	 */
	public static final DecimalFormat df2 = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
	private Button exchangeButton;
	private CurrencyAdapter adapter;
	private ProgressDialog progressDialog;
	private ProgressHelper loader;

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate, so the receiver stops getting broadcasts once
		// the activity is gone.
		unregisterReceiver(receiver);
		receiver = null;
	}
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is set, hence before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.m223currency_converter_a);
		listView = (ListView) findViewById(R.id.listview);
		inflater = getLayoutInflater();
		exchangeButton = (Button) findViewById(R.id.exchange);
		exchangeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loadRates();
				// A reload also resets the conversion direction, so the next dialog opens in the
				// forward direction.
				reverse = false;
			}

		});
		receiver = new MyReceiver();
		filter = new IntentFilter();
		filter.addAction("android.intent.action.rmbpricechange");
		// Only senders holding the app's broadcast permission can reach this receiver.
		registerReceiver(receiver, filter, MyApplication.BROADCAST_PERMISSION, null);

		progressDialog = new ProgressDialog(CurrencyConverterA.this);
		loader = new ProgressHelper();
		adapter = new CurrencyAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				converterDialog = new ExchangeDialog(
						CurrencyConverterA.this,
						R.style.customDialog,
						R.layout.m223currency_converter_dialog,
						prices.get(position).name, prices.get(position).rate,
						prices.get(position).rmb, prices.get(position).money,
						reverse, prices.get(position).code);
				converterDialog.show();
			}
		});
		loadRates();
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

	/**
	 * 取得数据
	 */
	private void loadRates() {
		// The dialog is dismissed in both onError and handleRates, so it closes whether the
		// request succeeds or fails.
		loader.showProgress(progressDialog, "取得数据...");
		String time = TimeUtils2.getTime(this);
		// The request is signed with an MD5 hash of the current time string, and both values are
		// sent along with it.
		String sign = TimeUtils2.md5(time);
		RxUtils.subscribeOnIoObserveMain(ApiManager.getInstance().getApiService(getContext()).getRmbPrices("YOUR_API_KEY", time, sign), new Subscriber<ArrayList<RMBprice>>() {
			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {
				loader.dismissProgress(progressDialog);
			}

			@Override
			public void onNext(ArrayList<RMBprice> response) {
				handleRates(response);
			}

			/**
			 * 解析网络获得的汇率
			 */
			public void handleRates(ArrayList<RMBprice> rmbprices) {
				loader.dismissProgress(progressDialog);
				// A null response keeps the previous list on screen.
				if (null == rmbprices) {
					return;
				}
				for (int i = 0; i < rmbprices.size(); i++) {
					RMBprice r = rmbprices.get(i);
					// The rate is the foreign amount per 100 yuan, rounded to two decimals. For
					// example, money "1,000" and rmb "688.50" give 100000 / 688.5 = 145.24. An
					// item whose strings fail to parse keeps its previous rate.
					try {
						r.rate = Float.parseFloat(df2
								.format(Float.parseFloat(r.money.replace(",", "")) * 100
										/ Float.parseFloat(r.rmb.replace(",", ""))));
					} catch (Exception e) {
					}
				}
				CurrencyConverterA.this.prices = rmbprices;
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}
		});
	}

	/**
	 * 监听报价金额的变化
	 */
	public class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle extras = intent.getExtras();
			if (extras == null) {
				return;
			}
			String rmb = extras.getString("exchange1_num");
			String currency = extras.getString("exchange2_num");
			// The direction is updated from the extras even when the amount turns out to be
			// invalid below.
			reverse = extras.getBoolean("exchange_bol");
			if (rmb != null && !"".equals(rmb) && prices != null) {
				Double rmbNum;
				try {
					rmbNum = Double.parseDouble(rmb);
				} catch (NumberFormatException e) {
					return;
				}
				// Rejecting NaN and infinite values keeps df2 from writing non-numeric text into
				// the list.
				if (rmbNum.isNaN() || rmbNum.isInfinite()) {
					return;
				}
				// In reverse mode the broadcast amount is yuan, and each foreign amount is derived
				// from it. For example, 200 yuan at a rate of 145.24 gives 2 × 145.24 = 290.48.
				if (reverse) {
					for (int i = 0; i < prices.size(); i++) {
						prices.get(i).money = df2.format((rmbNum / 100)
								* prices.get(i).rate);
						prices.get(i).rmb = rmb;
					}
				} else {
					// In forward mode the broadcast amount is the foreign figure, and the yuan
					// amount is derived from it. For example, 290.48 at a rate of 145.24 gives
					// 29048 / 145.24 = 200.00.
					for (int i = 0; i < prices.size(); i++) {
						prices.get(i).money = rmb;
						prices.get(i).rmb = df2
								.format((rmbNum * 100) / prices.get(i).rate);
					}
				}
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}
		}
	}

	class CurrencyAdapter extends BaseAdapter {

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}

		public int getCount() {
			// A null list yields an empty view until the first successful load.
			return prices == null ? 0 : prices.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// New rows are inflated only when there is no recycled view. ViewFinder then
				// locates the child views, whether the row is new or recycled.
				convertView = inflater.inflate(
						R.layout.m223currency_converter_item, null);
			}
			TextView product = (TextView) ViewFinder.find(convertView, R.id.product);
			TextView price = (TextView) ViewFinder.find(convertView, R.id.price);
			TextView unit = (TextView) ViewFinder.find(convertView, R.id.unit);
			TextView degree = (TextView) ViewFinder.find(convertView, R.id.degree);
			TextView updatetime = (TextView) ViewFinder.find(convertView, R.id.updatetime);
			ImageView img = (ImageView) ViewFinder.find(convertView, R.id.img);
			product.setText(prices.get(position).name.toString());
			price.setText(prices.get(position).code.toString());
			unit.setText(prices.get(position).money.toString());
			degree.setText(prices.get(position).rmb.toString());
			// The text fields show the item's strings as stored, while the rate is reformatted to
			// two decimals.
			updatetime.setText(df2.format(prices.get(position).rate));
			img.setImageResource(key[position]);
			return convertView;
		}

	}
}
