/*
 * Shows a CFTC position screen that hosts a CftcSlideF fragment, a radio group for switching its
 * display mode, and a screenshot button. onCreate inflates the layout, binds the views, adds the
 * fragment and wires both listeners. A screenshot starts only after storage permission: either at
 * once on click or later in onRequestPermissionsResult, and takeViewsShot hands the toolbar to the
 * fragment. As ShotCallback it hides the controls, then restores them, then shares the saved image
 * on the UI thread. As ProgressView and CftcView it lets the fragment toggle the progress bar and
 * ask for its data views to be refilled.
 */
package com.elvinex.live.finance.cftc.ui;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elvinex.live.finance.MyApplication;
import com.elvinex.live.finance.R;
import com.elvinex.live.finance.callback.ProgressView;
import com.elvinex.live.finance.etf.api.ShotCallback;
import com.elvinex.live.finance.m000.ui.BaseACA;
import com.elvinex.live.finance.m311.interfaces.CftcView;
import com.elvinex.live.finance.m311.fragment.CftcSlideF;
import com.elvinex.live.finance.util.NavigationHelper;
import com.elvinex.live.finance.util.PermissionHelper;

/**
 * CFTC持仓界面
 */
public class CftcA extends BaseACA implements ProgressView,CftcView, ShotCallback {
    /**
     * Set in onDestroy; shotEndBitmap checks it before posting and again inside the posted
     * runnable, because the activity can be destroyed between those two moments.
     */
    private boolean destroyed;
    private CftcSlideF slideFragment;

    private String source;

    @BindView(R.id.pb)
    ProgressBar pb;

    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.show_type)
    RadioGroup show_type;

    @BindView(R.id.take_screen_shot)
    View take_screen_shot;
    /**
     * 0 for the list button, 1 for the chart button, 2 for any other checked id; the value is
     * passed to slideFragment.setChartMode.
     */
    private int displayMode = 0;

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
        setContentView(R.layout.m311cftc_a);
        ButterKnife.bind(this);
        Bundle extras = getIntent().getExtras();
        // The launching intent must carry extras, because getExtras returns null when it has none.
        source = extras.getString("come4");
        // Runs before the radio listener is set, so slideFragment already exists when the first
        // check change arrives.
        showFragment();
        show_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (null == slideFragment) {
                    return;
                }

                switch (checkedId) {
                    case R.id.show_type_list:
                        displayMode = 0;
                        setCompareMode(true);
                        break;
                    case R.id.show_type_chart:
                        displayMode = 1;
                        setCompareMode(false);
                        break;
                    default:
                        displayMode = 2;
                        break;
                }
                slideFragment.setChartMode(displayMode);

            }
        });
        take_screen_shot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A true result starts the shot now; otherwise the grant arrives in
                // onRequestPermissionsResult under the same request code 13, which starts the shot
                // there.
                if (PermissionHelper.requestPermissionsIfNeeded(CftcA.this,
                        new String[]{"android.permission.READ_EXTERNAL_STORAGE",
                                "android.permission.WRITE_EXTERNAL_STORAGE"}, 13)) {
                    takeViewsShot();
                }
            }
        });
    }

    /**
     * Keeps one fragment instance across calls; replace removes whatever fragment the container
     * held before.
     */
    private void showFragment() {
        if (null == slideFragment) {
            slideFragment = new CftcSlideF();
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, slideFragment);
        transaction.commit();
    }

    public void setDisplayHomeAsUpEnabled(boolean isShowHomeAsUp) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(isShowHomeAsUp);
    }

    public Toolbar getToolBar() {
        return (Toolbar) findViewById(R.id.my_awesome_toolbar);
    }

    /**
     * Starts the capture only by passing the toolbar to the fragment, and does nothing if no
     * fragment exists.
     */
    public void takeViewsShot() {
        if (null != slideFragment)
            slideFragment.setupToolbar(getToolBar());
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Android delivers an empty result array when the request is interrupted, so nothing
        // happens then; only the first result is checked, and a denial shows a toast and a
        // permission dialog.
        if (grantResults.length > 0) {
            if (requestCode == 13) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    takeViewsShot();
                } else {
                    MyApplication.setToast("保存图片，请授权！");
                    PermissionHelper.showPermissionDialog(this, "存储空间权限。");
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void shotStart() {
        // Hides the up arrow and the screenshot button so they are not in the captured image.
        // shotEndView restores both.
        setDisplayHomeAsUpEnabled(false);
        take_screen_shot.setVisibility(View.GONE);
    }

    @Override
    public void shotEndView() {
        // Restores what shotStart hid, then sleeps 50 ms on the calling thread before returning.
        setDisplayHomeAsUpEnabled(true);
        take_screen_shot.setVisibility(View.VISIBLE);
        try {
            Thread.currentThread().sleep(50);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void shotEndBitmap(final String imagePath) {
        // May be called off the UI thread, so the share is posted with runOnUiThread.
        if (destroyed) {
            return;
        }
        if (null != getContext()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (destroyed) {
                        return;
                    }
                    if (null != getContext()) {
                        String shotTitle = "CFTC持仓";
                        String shotContent = "http://www.newsportal.example?share=android";
                        // Shares the image at imagePath with a fixed title and content string.
                        NavigationHelper.shareContentFull(CftcA.this, false, 10001, shotTitle, shotContent, null, imagePath, null);
                    }
                }
            });
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow closes the screen.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Calls refresh on the fragment before marking the activity destroyed and before the
        // superclass teardown.
        if (null != slideFragment) {
            slideFragment.refresh();
        }
        destroyed = true;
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

    @Override
    public void setTitle(String str) {

    }

    @Override
    public void requestNotify() {
        // Called from the fragment side through CftcView; the fragment refills its own views from
        // data it already holds.
        if (null != slideFragment) {
            slideFragment.fillDataViews();
        }
    }

    @Override
    public void comparType(boolean isShowCompare) {
        setCompareMode(isShowCompare);
    }

    private void setCompareMode(boolean isShowCompare) {

    }
}
