/*
 * Hosts the slide fragment in fragment_container and acts as the host for its callbacks. It takes
 * page names as the title, keeps the chosen show type and time type, and shows or hides the
 * progress bar. A radio group forwards the list or other view choice to the fragment. On a fresh
 * launch with the platform-check extra set, it resets the stored platform keys.
 */
package com.elvinex.live.finance.m314.ui;

import android.os.Bundle;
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
import com.elvinex.live.finance.m314.callback.TitleSettable;
import com.elvinex.live.finance.m314.callback.TypeSelector;
import com.elvinex.live.finance.m314.prefs.PlatformKeyPrefs;
import com.elvinex.live.finance.m314.fragment.InvestSentimentSlideF;

public class InvestSentimentA extends BaseACA implements ProgressView, TitleSettable, TypeSelector {

    private TextView titleView;

    @BindView(R.id.show_type)
    RadioGroup show_type;

    @BindView(R.id.pb)
    ProgressBar pb;

    private String comeFrom;
    private boolean platformChecked;
    private InvestSentimentSlideF slideFragment;
    /**
     * Together with typeTime, holds the host-side state that the slide fragment writes through
     * setTypeShow and setTypeTime and that the getters return.
     */
    private int showType = 0;
    private String typeTime = "min30";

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
        setContentView(R.layout.m314_a);
        ButterKnife.bind(this);
        // Throws NullPointerException if the launching intent has no extras.
        comeFrom = getIntent().getExtras().getString("come4");
        platformChecked = getIntent().getExtras().getBoolean("sp_init_platform_is_check");
        // Requiring a null savedInstanceState limits the reset to a first launch, so it does not
        // run again when the activity is recreated.
        if (platformChecked && savedInstanceState == null) {
            PlatformKeyPrefs.resetPlatformKeys(this);
        }

        titleView = (TextView) findViewById(R.id.title);

        // Runs before the listener is set, so slideFragment is already non-null when a choice
        // arrives.
        showSlideFragment();
        show_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (slideFragment != null) {
                    // show_type_list maps to 0 and any other checked id maps to 1, which turns off
                    // page swiping in the fragment.
                    slideFragment.updateShowType(checkedId == R.id.show_type_list ? 0 : 1);
                }

            }
        });
    }

    private void showSlideFragment() {
        if (slideFragment == null) {
            slideFragment = new InvestSentimentSlideF();
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace removes whatever fragment is in the container, so only this instance stays
        // there.
        transaction.replace(R.id.fragment_container, slideFragment);
        transaction.commit();
    }

    @Override
    public void setTitle(String text) {
        // Called from the fragment's updateTitle with the name of the selected page.
        titleView.setText(text);
    }

    @Override
    public int getTypeShow() {
        return showType;
    }

    @Override
    public void setTypeShow(int t) {
        showType = t;
    }

    @Override
    public String getTypeTime() {
        return typeTime;
    }

    @Override
    public void setTypeTime(String t) {
        typeTime = t;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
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
