/*
 * Hosts OrderPayF in the fragment container and serves as its ProgressView, showing or hiding the
 * progress bar on request. The fragment reads the extras and does the ordering; this activity
 * supplies the frame, the progress bar and the up-arrow exit.
 */
package com.elvinex.live.finance.m219.ui;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.callback.ProgressView;
import com.elvinex.live.finance.m000.ui.BaseACA;
import com.elvinex.live.finance.m219.fragment.OrderPayF;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * Order and pay for one product (extras come4, pid, title, picture, price, summary, read by
 * OrderPayF); a paid order ends it with result 123.
 */
public class OrderPayA extends BaseACA implements ProgressView {

    @BindView(R.id.pb)
    ProgressBar pb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m219order_pay_a);
        ButterKnife.bind(this);
        // Added only on first creation; after recreation the fragment manager restores OrderPayF,
        // and replacing it would put a new fragment in place of the restored one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, new OrderPayF()).commit();
        }
    }

    @Override
    public void progressVisible() {
        // pb is bound by ButterKnife in onCreate, so these calls must not come before it.
        pb.setVisibility(View.VISIBLE);
    }

    @Override
    public void progressGone() {
        pb.setVisibility(View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
