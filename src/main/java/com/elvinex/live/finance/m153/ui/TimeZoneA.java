/*
 * Shows a list of saved time zones whose times refresh while the screen is visible, and can
 * capture the screen as one image to share. onCreate reads the zones and the selected index from
 * TimeZonePrefs and hands them to TimeZoneAdapter. While the activity is resumed, a main-thread
 * Handler asks the adapter to refresh its times once a second. Capture runs through
 * LongScreenshot, which calls back the ShotCallback methods here; the resulting image path goes
 * back through the same Handler to start sharing, and the destroyed flag stops that path once the
 * activity is gone.
 */
package com.elvinex.live.finance.m153.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elvinex.live.finance.MyApplication;
import com.elvinex.live.finance.R;
import com.elvinex.live.finance.util.PermissionHelper;
import com.elvinex.live.finance.util.NavigationHelper;
import com.elvinex.live.finance.m000.ui.BaseACA;
import com.elvinex.live.finance.m153.adapter.TimeZoneAdapter;
import com.elvinex.live.finance.m153.data.ZoneData;
import com.elvinex.live.finance.m153.prefs.TimeZonePrefs;
import com.elvinex.live.finance.etf.api.ShotCallback;
import com.elvinex.live.finance.chart.LongScreenshot;

import java.util.List;

/**
 * 多国时间页面
 */
public class TimeZoneA extends BaseACA implements ShotCallback {

	private TimeZoneAdapter adapter;
	private int zoneIndex;
	private List<ZoneData> zones;
	private LongScreenshot screenShotHelper;
	/**
	 * Set in onDestroy and checked before each share step, since screenshot callbacks can arrive
	 * after the activity has ended.
	 */
	private boolean destroyed;

	@BindView(R.id.take_screen_shot)
	View take_screen_shot;
	@BindView(R.id.recyclerView)
	RecyclerView recyclerView;

	/**
	 * Message codes for the Handler; the refresh case re-posts its own code, which forms the timer
	 * loop.
	 */
	private final int REFRESH_WHAT = 291;
	private final int SHARE_WHAT = 1500;
	private static final int REQUEST_EXTERNAL_STORAGE_CODE = 13;

	/**
	 * 停止刷新
	 */
	private void stopRefresh() {
		// Removing the pending message ends the loop, since each tick schedules the next one.
		handler.removeMessages(REFRESH_WHAT);
	}

	/**
	 * 开始刷新
	 */
	private void startRefresh() {
		// Clearing first keeps a single loop running however often onResume runs; the first tick
		// comes 800 ms later.
		handler.removeMessages(REFRESH_WHAT);
		handler.sendEmptyMessageDelayed(REFRESH_WHAT, 800);
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
			switch (what) {
				// Each tick reschedules itself 1000 ms ahead, so the loop runs until stopRefresh
				// removes the pending message.
				case REFRESH_WHAT: {
					if (adapter!=null) {
						adapter.refreshTimes(); // 重新刷新时间
					}
					sendEmptyMessageDelayed(REFRESH_WHAT, 1000); // 一秒刷新一次
				}
					break;

				case SHARE_WHAT: {
					// Drops the share once onDestroy has run.
					if (destroyed)return;
					String path = (String) msg.obj;
					// An empty or null path skips sharing and shows an error toast instead.
					if (!TextUtils.isEmpty(path)) {
						NavigationHelper.shareContentFull(TimeZoneA.this, false, 10001, "多国时间", "http://www.newsapp.example?share=android", null, path, null);
					} else {
						MyApplication.setToast("未知错误，请重试");
					}
				}
					break;
			}
		}
	};

	@Override
	protected void onPause() {
		super.onPause();
		// Stops the timer, so no ticks run while the activity is paused.
		stopRefresh();
	}

	@Override
	protected void onResume() {
		super.onResume();
		startRefresh();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.m153time_zone_a);
		ButterKnife.bind(this);
		// Zones must be loaded before initViews, which builds the adapter from them.
		loadZones();
		initViews();
	}

	private void loadZones() {
		zones = TimeZonePrefs.loadZones(this);
		zoneIndex = TimeZonePrefs.getSelectedPosition(this); // 所选城市的位置
	}

	private void initViews() {
		take_screen_shot.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// When the helper returns true the shot starts at once; otherwise capture waits
				// for onRequestPermissionsResult.
				if (PermissionHelper.requestPermissionsIfNeeded(TimeZoneA.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_EXTERNAL_STORAGE_CODE)) {
					takeViewsShot();
				}
			}
		});

		//创建布局
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
		recyclerView.setLayoutManager(linearLayoutManager);
		//设置adapter
		adapter = new TimeZoneAdapter(this, zones, zoneIndex);
		recyclerView.setAdapter(adapter);//通知数据改变
		adapter.notifyDataSetChanged();
	}

	public void setDisplayHomeAsUpEnabled(boolean enable) {
		getSupportActionBar().setDisplayHomeAsUpEnabled(enable);
	}

	public Toolbar getToolBar() {
		return (Toolbar) findViewById(R.id.my_awesome_toolbar);
	}

	public void takeViewsShot(){
		// Created on the first capture and reused afterwards; onDestroy cancels it.
		if(screenShotHelper==null)
			screenShotHelper=new LongScreenshot();
		// Captures the toolbar and the recycler view, tagging the job with TAG and passing this
		// activity to receive the ShotCallback calls.
		screenShotHelper.takeShot(getContext(),TAG,true,this,getToolBar(),recyclerView);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// An empty result array, as from a cancelled request, does nothing; only the first grant
		// result decides.
		if (grantResults.length > 0) {
			switch (requestCode) {
				case REQUEST_EXTERNAL_STORAGE_CODE:
					if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {        //允许
						takeViewsShot();
					} else {
						MyApplication.setToast("保存图片，请授权！");
						PermissionHelper.showPermissionDialog(this, "存储空间权限。");
					}
					break;
				default:
					break;
			}
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	public void shotStart() {
		// Hides the up arrow and the screenshot button so they are not in the captured image.
		setDisplayHomeAsUpEnabled(false);
		take_screen_shot.setVisibility(View.GONE);
	}

	@Override
	public void shotEndView() {
		take_screen_shot.setVisibility(View.VISIBLE);
		setDisplayHomeAsUpEnabled(true);
		try {
			Thread.currentThread();
			// Blocks the calling thread for 50 ms after the views are restored.
			Thread.sleep(50L);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void shotEndBitmap(final String path) {
		// Checked here and again inside the runnable, since the activity may be destroyed between
		// posting and running.
		if (destroyed)return;
		if (getContext() != null) {
			// Moves to the UI thread before starting the share path.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if(destroyed)
						return;
					if (getContext()!=null)
						TimeZoneA.this.shareView(path);
				}
			});
		}
	}



	/**
	 * Sends the path through the Handler so that sharing runs in its SHARE_WHAT case.
	 */
	public void shareView(final String path) {
		Message message = new Message();
		message.what = SHARE_WHAT;
		message.obj = path;
		handler.sendMessage(message);
	}

	@Override
	protected void onDestroy() {
		// Cancels any capture in progress, then sets the flag that stops late callbacks from
		// sharing.
		if(screenShotHelper!=null)
			screenShotHelper.cancel();
		destroyed=true;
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

	/**
	 * Tag passed to LongScreenshot in takeViewsShot.
	 */
	private final String TAG="timeZone";
}
