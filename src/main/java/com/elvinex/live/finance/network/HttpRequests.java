/*
 * Offers two ways to fetch a URL as text off the main thread. fetchAsync hands the trimmed body to
 * a TextConsumer through UrlFetchTask, while fetchOnNewThread starts a raw thread and reports to a
 * MessageView.
 */
package com.elvinex.live.finance.network;

import android.content.Context;
import android.os.AsyncTask;

import com.elvinex.live.finance.callback.MessageView;
import com.elvinex.live.finance.callback.TextConsumer;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpRequests {
	
    public static void fetchAsync(Context context, String url, TextConsumer callback) {
    	UrlFetchTask task = new UrlFetchTask(context, callback);
    	// THREAD_POOL_EXECUTOR lets several fetches run in parallel instead of queuing on
    	// AsyncTask's serial default executor.
    	task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
    }
	    
    public static void fetchWithCallback(String url, MessageView view) {
    	fetchOnNewThread(url, view);
    }

    public static void fetchOnNewThread(final String url, final MessageView view) {
    	Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
	    		try {
	    			// A new client is built for each call and carries only
	    			// ServerSetting.INTERCEPTOR, so this path skips the shared cache and the
	    			// shared timeouts. Both view callbacks run on this worker thread, not on the
	    			// main thread.
	    			OkHttpClient client = new OkHttpClient.Builder().addInterceptor(ServerSetting.INTERCEPTOR).build();
					Request request = new Request.Builder().url(url).build();
					Response response = client.newCall(request).execute();
	    			if (response.isSuccessful()) {
						view.setMessage(response.body().string().trim());
	    			} else { 
	    				view.reset();
	    			}
				} catch (IOException e) {
					view.reset();
				}
			}
    	});
    	thread.start();
    }
}
