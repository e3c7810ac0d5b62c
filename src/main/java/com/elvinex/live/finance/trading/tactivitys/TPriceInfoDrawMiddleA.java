/*
 * Short-lived full-screen activity that resolves the intent's code to a name and market, fetches
 * quotes for the default chart code list in the background, then opens the price-info screen at
 * that code's position. If the code, name or market is empty it shows a toast and finishes. It
 * also finishes after the fetch, whether or not data came back. Back presses are ignored while it
 * loads.
 */
package com.elvinex.live.finance.trading.tactivitys;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.elvinex.live.finance.MyApplication;
import com.elvinex.live.finance.R;
import com.elvinex.live.finance.util.NavigationHelper;
import com.elvinex.live.finance.util.TimeUtils2;
import com.elvinex.live.finance.m121.data.HQ_NET;
import com.elvinex.live.finance.m121.data.PriceData;
import com.elvinex.live.finance.quote.tools.ExchangeNameLookup;
import com.elvinex.live.finance.quote.tools.HttpGetter;
import com.elvinex.live.finance.quote.tools.PriceParser;
import com.elvinex.live.finance.trading.util.TradeConfigManager;

import java.util.List;

public class TPriceInfoDrawMiddleA extends FragmentActivity {
	private Context context;
	/**
	 * Position of "name|market" in the comma-separated default list; stays 0 when not found.
	 */
	private int selectedIndex = 0;
	private String chartCodes;
	private String marketName;
	private String codeName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.t_price_info_draw_middle_a);
		context = this;
		// 获取当前代码 名字 获取k线集合中当前代码的位置
		Bundle extras = getIntent().getExtras();
		// Assumes the intent carries extras; getString on a null bundle would throw.
		String ExCodeT = extras.getString("ExCodeT");
		codeName = TradeConfigManager.getInstance().getNameFor(this, ExCodeT);
		marketName = TradeConfigManager.getInstance().getShortName(this,
				ExCodeT);
		if (TextUtils.isEmpty(ExCodeT) || TextUtils.isEmpty(codeName)
				|| TextUtils.isEmpty(marketName)) {
			MyApplication.setToast("\u6b64\u54c1\u79cd\u6ca1\u6709\u56fe\u8868\u8be6\u60c5\uff01");
			finish();
		} else {
			chartCodes = TradeConfigManager.getInstance().getDefaultCode(
					context);
			String title = codeName + "|" + marketName;
			// Example: name X and market Y give "X|Y", which is found at index 2 in "A|B,C|D,X|Y".
			String[] split = chartCodes.split(",");
			for (int i = 0; i < split.length; i++) {
				if (title.equals(split[i])) {
					selectedIndex = i;
					break;
				}
			}
			loadChart();
		}
	}

	/**
	 * Blocking call, run from ChartLoadTask's worker thread. The URL carries the hq domain, the
	 * codes, a timestamp and a key computed from codes plus timestamp; pipe separators are
	 * percent-encoded as %7C before the request.
	 */
	private String fetchChartData(String codes) {
		String sendurl = HQ_NET.getDomain("hq");
		String ts = TimeUtils2.getTime(this);
		String u = HQ_NET.getUrlMarketCustom(sendurl, codes, ts,
				HQ_NET.getKey(codes + ts));
		u = u.replace("|", "%7C");
		String html = HttpGetter.get(u);
		return html;
	}

	private synchronized void loadChart() {
		ChartLoadTask chartLoadTask = new ChartLoadTask();
		// The three null parameters are not read, since fetchData uses chartCodes directly; the
		// thread pool lets this run beside other tasks.
		chartLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] { null, null, null });
	}

	class ChartLoadTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			return fetchData(params);
		}

		@Override
		protected void onPostExecute(String result) {
			handleResult(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		protected String fetchData(String... params) {
			return fetchChartData(chartCodes);
		}

		protected void handleResult(String result) {
			super.onPostExecute(result);
			showChart(result);
		}
	}

	/**
	 * Runs on the main thread; launches the price screen only when parsing yields at least one
	 * entry, and finishes in every case.
	 */
	private void showChart(String html) {
		if (!TextUtils.isEmpty(html)) {
			List<PriceData> datas = PriceParser.parseQuoteList(this, html,
					false);
			if (datas != null && datas.size() > 0) {

				NavigationHelper.startPriceInfo(context,
						"hq", "tMainA",
						"custom", chartCodes, codeName,
						ExchangeNameLookup.getMarketName(context, codeName),
						selectedIndex, datas);
				this.overridePendingTransition(android.R.anim.fade_in,
						android.R.anim.fade_out);
			}
		}
		finish();
	}

	@Override
	public void onBackPressed() {

	}
}
