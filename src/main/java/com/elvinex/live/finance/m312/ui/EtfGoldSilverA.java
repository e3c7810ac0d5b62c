/*
 * Hosts a single EtfGoldSilverF in the fragment container, titles the screen from the etf_param_en
 * extra, and turns each RadioGroup change into a fragment.switchView call with mode 0 or 1. It
 * also implements ProgressView by toggling the bound ProgressBar, so those calls only work after
 * onCreate has run ButterKnife.bind.
 */
package com.elvinex.live.finance.m312.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.callback.ProgressView;
import com.elvinex.live.finance.m000.ui.BaseACA;
import com.elvinex.live.finance.m312.fragment.EtfGoldSilverF;

public class EtfGoldSilverA extends BaseACA implements ProgressView {

    @BindView(R.id.pb)
    ProgressBar pb;
    @BindView(R.id.show_type)
    RadioGroup show_type;

    private EtfGoldSilverF fragment;
    private String source;
    private String etfParam;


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

        // The layout must be set before ButterKnife.bind, which looks up pb and show_type inside
        // it.
        setContentView(R.layout.m312etf_gold_silver_a);

        ButterKnife.bind(this);

        source = getIntent().getExtras().getString("come4");
        etfParam = getIntent().getExtras().getString("etf_param_en");

        TextView title = (TextView) findViewById(R.id.title);
        // Only the exact value ishares_xag selects the first label; any other value, including
        // null, gets the second.
        if ("ishares_xag".equals(etfParam)) {
            title.setText("白银ETF");
        } else {
            title.setText("黄金ETF");
        }

        // Runs before the listener is attached, so fragment is already set when the first check
        // change arrives.
        showFragment();

        show_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (fragment == null) return;
                // The list button maps to mode 0; any other id, including -1 when the group is
                // cleared, maps to 1.
                fragment.switchView(checkedId == R.id.show_type_list ? 0 : 1);
            }
        });

    }

    private void showFragment() {
        // Reuses the instance if one exists; replace removes whatever occupies fragment_container,
        // and commit only schedules the change.
        if (fragment == null) fragment = new EtfGoldSilverF();

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        transaction.replace(R.id.fragment_container, fragment);
        transaction.commit();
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

    @Override
    public void progressVisible() {
        pb.setVisibility(View.VISIBLE);
    }

    @Override
    public void progressGone() {
        pb.setVisibility(View.GONE);
    }

}
