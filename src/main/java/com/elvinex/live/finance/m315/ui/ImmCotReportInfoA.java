/*
 * Shows the detail page for one IMM report item. onCreate reads the item code, item name and
 * caller tag from the intent extras and puts the name into the title. It then places an
 * ImmCotReportInfoF in fragment_container. Through ProgressView, the fragment can show or hide
 * this activity's progress bar. The show_type radio group is bound here, but this class does not
 * handle it.
 */
package com.elvinex.live.finance.m315.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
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
import com.elvinex.live.finance.m315.fragment.ImmCotReportInfoF;

public class ImmCotReportInfoA extends BaseACA implements ProgressView {
    @BindView(R.id.pb)
    ProgressBar pb;
    @BindView(R.id.show_type)
    RadioGroup show_type;

    private ImmCotReportInfoF fragment;
    private String comeFrom;
    private String itemCode;
    private String itemName;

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
        setContentView(R.layout.m315imm_cot_report_info_a);
        ButterKnife.bind(this);
        // All three values come from the intent extras, which must be non-null or getExtras()
        // throws. Missing keys just give null strings.
        comeFrom = getIntent().getExtras().getString("come4");
        itemCode = getIntent().getExtras().getString("imm_item_code");
        itemName = getIntent().getExtras().getString("imm_item_name");
        TextView title = (TextView) findViewById(R.id.title);
        // With a null or empty name the layout's default title text stays. Otherwise the name
        // fills the m315info_title format string.
        if (!TextUtils.isEmpty(itemName)) {
            title.setText(getString(R.string.m315info_title, itemName));
        }
        loadFragment();
    }

    private void loadFragment() {
        // A fragment is created only if none is held, then swapped into fragment_container. Each
        // call commits a new transaction.
        if (fragment == null) {
            fragment = new ImmCotReportInfoF();
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fragment_container, fragment);
        transaction.commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar up arrow finishes this activity and returns to the previous screen.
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
