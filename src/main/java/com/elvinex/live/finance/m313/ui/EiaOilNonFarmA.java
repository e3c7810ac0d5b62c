/*
 * Screen that hosts one EiaOilNonFarmF fragment. onCreate sets the layout and binds the views,
 * then shows an optional title taken from the launching Intent. It then installs the fragment and
 * wires the radio group so that each change reaches the fragment as display mode 0 or 1. The
 * activity also implements ProgressView, so whoever holds it can show or hide pb, which relies on
 * the binding done in onCreate.
 */
package com.elvinex.live.finance.m313.ui;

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
import com.elvinex.live.finance.m313.fragment.EiaOilNonFarmF;

public class EiaOilNonFarmA extends BaseACA implements ProgressView  {
    private String title;

    @BindView(R.id.pb)
    ProgressBar pb;

    @BindView(R.id.show_type)
    RadioGroup show_type;

    /**
     * Created once by loadFragment and kept so the radio listener can reach it; the listener skips
     * the call while this is still null.
     */
    private EiaOilNonFarmF fragment;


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
        setContentView(R.layout.m313eia_oil_non_farm_a);
        // Binding must come after setContentView, because the views are looked up in that layout,
        // and before any use of pb or show_type.
        ButterKnife.bind(this);

        // getExtras() returns null when the Intent carries no extras, so the caller must attach at
        // least this extra; an empty or missing title leaves the layout's own text in place.
        title = getIntent().getExtras().getString("eia_param_title");
        if(!TextUtils.isEmpty(title)){
            TextView titleTv = (TextView) findViewById(R.id.title);
            titleTv.setText(title);
        }

        loadFragment();

        show_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                 if(fragment != null){
                     // 0 = list, 1 = other display type
                     fragment.setChartVisible(checkedId == R.id.show_type_list ? 0 : 1);
                 }
            }
        });

    }

    private void loadFragment() {
        if(fragment == null) {
            fragment = new EiaOilNonFarmF();
        }
        FragmentManager fragmentManager =  getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // replace removes whatever fragment is already in the container, so calling this again
        // does not stack copies.
        ft.replace(R.id.fragment_container,fragment);
        ft.commit();

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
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
