/*
 * Screen that hosts one fragment and shows a progress bar while data loads. onCreate binds the
 * views, reads an optional string extra, and installs the fragment in the container. It then
 * registers this activity as the shared requester's progress callback before asking that requester
 * for data, so the callback is in place before progress can change. The requester drives
 * progressVisible and progressGone, and a matching activity result makes the fragment reload.
 */
package com.elvinex.live.finance.m219.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.callback.ProgressView;
import com.elvinex.live.finance.m000.ui.BaseACA;
import com.elvinex.live.finance.m219.service.IncrementServiceRequester;
import com.elvinex.live.finance.m219.fragment.IncrementServiceFragment;

public class IncrementServiceA extends BaseACA implements ProgressView {

	@BindView(R.id.pb)
	ProgressBar pb;

	private IncrementServiceFragment fragment;
	private String source;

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
		setContentView(R.layout.m219increment_service_a);
		setNotifyWindowColor(R.color.m000toolbar_bg_night);
		// Binding must follow setContentView, or pb cannot be found and the progress callbacks
		// would hit a null field.
		ButterKnife.bind(this);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			source = extras.getString("come4");
		}

		loadFragment();
		IncrementServiceRequester.getInstance().setProgressCallback(this);
		IncrementServiceRequester.getInstance().requestData();
		findViewById(R.id.back_bottom).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void loadFragment() {
		// The fragment is created once and kept, so a repeated call puts the same instance back
		// into the container.
		if (fragment == null) {
			fragment = new IncrementServiceFragment();
		}
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(R.id.fragment_container, fragment);
		ft.commit();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 123 together with result code 123 triggers a reload; any other pair is
		// ignored.
		if (requestCode == 123 && resultCode == 123) {
			fragment.reload();
		}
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
			case android.R.id.home:
				finish();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
