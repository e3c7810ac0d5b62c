/*
 * Fetches K-line data over HTTP on a background thread and hands the raw response text to a
 * TextCallback on the main thread. getKlineDataTask stores the context and callback in fields that
 * the inner task reads when it runs, so a later call replaces them for any task still pending.
 * With no network it answers "{}" at once and starts no task.
 */
package com.elvinex.live.finance.m122.tools;

import android.content.Context;
import android.os.AsyncTask;

import com.elvinex.live.finance.util.NetworkUtils;
import com.elvinex.live.finance.util.TimeUtils2;
import com.elvinex.live.finance.m121.data.HQ_NET;
import com.elvinex.live.finance.quote.tools.HttpGetter;
import com.elvinex.live.finance.m122.callback.TextCallback;

public class NetData {
	private Context context;
	private TextCallback netDataListener;

	public void getKlineDataTask(String domain, String code, String period, String country, long num, Context context,
			TextCallback netDataListener) {
		this.context = context;
		this.netDataListener = netDataListener;
		if (NetworkUtils.isNetworkAvailable(context)) {
			// Arguments are passed as strings in the order domain, code, period, country, count;
			// the thread-pool executor lets several fetches run in parallel.
			new KlineDataTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, domain, code, period, country, String.valueOf(num));
		} else {
			netDataListener.onText("{}");
		}
	}

	private class KlineDataTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... args) {
			// A null domain falls back to "hq".
			String domain = args[0] == null ? "hq" : args[0];
			String code 	= args[1];
			String period 	= args[2];
			String country 	= args[3];
			String num 		= args[4];
			String timestamp = TimeUtils2.getTime(context);
			// The access token is computed from the request fields plus the timestamp,
			// concatenated in this order, so it must use the same values that go into the URL.
			String accessToken = HQ_NET.getKey(code + period + country + num + timestamp);
			// Pipe characters are percent-encoded as %7C after the URL is built.
			String url = HQ_NET.getUrlMarketKline(HQ_NET.getDomain(domain),code,period,country,num,timestamp,accessToken).replace("|", "%7C");
			return HttpGetter.get(url);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Runs on the main thread with whatever HttpGetter.get returned.
			netDataListener.onText(result);
		}
	}

}
