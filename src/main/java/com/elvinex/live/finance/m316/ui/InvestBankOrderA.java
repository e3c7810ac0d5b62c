/*
 * Hosts an InvestBankOrderF fragment in fragment_container, with a trade-type filter panel, a
 * progress bar and a refresh label around it. A radio choice in the panel becomes an index from 0
 * to 2. That index sets the label text from TradeTypeNames and is passed to the fragment through
 * setFilterType. The ProgressView and CountdownListener methods let callers toggle the bar and
 * update the label, so those views must be bound, which onCreate does before the fragment is
 * added.
 */
package com.elvinex.live.finance.m316.ui;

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
import com.elvinex.live.finance.m316.api.CountdownListener;
import com.elvinex.live.finance.m316.fragment.InvestBankOrderF;
import com.elvinex.live.finance.m317.model.TradeTypeNames;

public class InvestBankOrderA extends BaseACA implements ProgressView, CountdownListener {
    @BindView(R.id.pb)
    ProgressBar pb;
    @BindView(R.id.refresh_msg)
    TextView refresh_msg;
    @BindView(R.id.type)
    TextView typeTV;
    @BindView(R.id.show_type)
    RadioGroup show_type;
    @BindView(R.id.show_type_ll)
    LinearLayout show_type_ll;
    private String sourceCode;
    /**
     * Created once by showFragment and reused afterwards; the filter listener forwards a choice
     * only while this is non-null.
     */
    private InvestBankOrderF orderFragment;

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

        setContentView(R.layout.m316invest_bank_order_a);
        ButterKnife.bind(this);

        // The launching intent must carry extras, because getExtras is dereferenced directly; the
        // "come4" value is kept in sourceCode.
        Bundle extras = getIntent().getExtras();
        sourceCode = extras.getString("come4");

        // ButterKnife.bind runs before this, so the views used by refreshMsg and the progress
        // methods are already set when the fragment is added.
        showFragment();

        // Tapping the type label opens the filter panel, and tapping the panel outside a radio
        // button closes it again.
        typeTV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                show_type_ll.setVisibility(View.VISIBLE);
            }
        });
        show_type_ll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                show_type_ll.setVisibility(View.GONE);
            }
        });
        show_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (orderFragment != null) {
                    // Any checked id other than the two trade buttons maps to 0. t indexes
                    // TradeTypeNames.tradeTypeNames, so that array needs at least three entries.
                    int t = 0;
                    if (checkedId == R.id.show_type_trade_usd) {
                        t = 1;
                    } else if (checkedId == R.id.show_type_trade_cross) {
                        t = 2;
                    }
                    typeTV.setText(TradeTypeNames.tradeTypeNames[t]);
                    orderFragment.setFilterType(t);
                }

                // The panel closes after any choice, even when there is no fragment to notify.
                show_type_ll.setVisibility(View.GONE);
            }
        });
    }

    /**
     * replace rather than add keeps a single fragment in the container even if this is called
     * again, and commit applies the change asynchronously.
     */
    private void showFragment() {
        if (orderFragment == null)
            orderFragment = new InvestBankOrderF();

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.fragment_container, orderFragment);
        ft.commit();
    }

    @Override
    public void refreshMsg(int isCount) {
        if (refresh_msg != null) {
            if (isCount > 0 && isCount < 10) {
                refresh_msg.setText(isCount + " 秒后自动刷新");
            } else {
                refresh_msg.setText("刷新中...");
            }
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
        int id = item.getItemId();

        if (id == android.R.id.home) {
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
