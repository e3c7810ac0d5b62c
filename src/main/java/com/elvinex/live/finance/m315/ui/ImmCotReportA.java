/*
 * Hosts the IMM position report list fragment and offers long-screenshot sharing of it. A click on
 * the screenshot button asks for storage permission, and the shot is taken at once or later from
 * onRequestPermissionsResult. LongScreenshot calls back into this activity through ShotCallback.
 * shotStart hides the controls and shotEndView restores them. shotEndBitmap then opens the share
 * screen with the saved image path. The destroyed flag and cancel in onDestroy keep a late
 * callback from sharing after the activity is gone.
 */
package com.elvinex.live.finance.m315.ui;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elvinex.live.finance.MyApplication;
import com.elvinex.live.finance.R;
import com.elvinex.live.finance.callback.ProgressView;
import com.elvinex.live.finance.util.NavigationHelper;
import com.elvinex.live.finance.util.PermissionHelper;
import com.elvinex.live.finance.m000.ui.BaseACA;
import com.elvinex.live.finance.etf.api.ShotCallback;
import com.elvinex.live.finance.chart.LongScreenshot;
import com.elvinex.live.finance.m315.fragment.ImmCotReportF;

/**
 * imm持仓报告列表
 */
public class ImmCotReportA extends BaseACA implements ProgressView, ShotCallback {
    @BindView(R.id.pb)
    ProgressBar pb;
    @BindView(R.id.take_screen_shot)
    View take_screen_shot;

    /**
     * Set in onDestroy and checked by shotEndBitmap, both before and inside the posted runnable,
     * so a screenshot that finishes late does nothing.
     */
    private boolean destroyed;
    private ImmCotReportF fragment;
    private String comeFrom;
    /**
     * Module key passed to LongScreenshot.takeShot with every shot request.
     */
    private final String moduleType = "imm";

    private LongScreenshot screenShotHelper;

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
        setContentView(R.layout.m315imm_cot_report_a);
        ButterKnife.bind(this);
        // getExtras() is dereferenced directly, so callers must start this activity with extras.
        // "come4" may still be absent, which leaves comeFrom null.
        comeFrom = getIntent().getExtras().getString("come4");
        loadFragment();
        take_screen_shot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 13 must match the case in onRequestPermissionsResult. The shot is
                // taken right away only when the helper returns true; otherwise it waits for the
                // permission result.
                if (PermissionHelper.requestPermissionsIfNeeded(ImmCotReportA.this,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 13)) {
                    takeViewsShot();
                }
            }
        });
    }

    private void loadFragment() {
        // The fragment instance is reused if it already exists, and replace swaps it into
        // fragment_container.
        if (fragment == null) {
            fragment = new ImmCotReportF();
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fragment_container, fragment);
        transaction.commit();
    }


    /**
     * 开启返回按钮
     */
    public void setDisplayHomeAsUpEnabled(boolean value) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(value);
    }

    /*
      * 得到头部工具栏
      */
    public Toolbar getToolBar() {
        return (Toolbar) findViewById(R.id.my_awesome_toolbar);
    }

    public void takeViewsShot() {
        if (screenShotHelper == null) {
            screenShotHelper = new LongScreenshot();
        }
        // The helper is created lazily and reused. The toolbar and the fragment's RecyclerView are
        // the views it captures. This activity receives the start and end callbacks, and fragment
        // must already be loaded.
        screenShotHelper.takeShot(getContext(), moduleType, isResetImage(), this, getToolBar(), fragment.getRecyclerView());
    }

    public boolean isResetImage() {
        // Reads and clears the fragment's refreshing flag in one step. The first shot after a
        // refresh gets true, and later shots get false until the fragment sets it again.
        boolean temp = fragment.refreshing;
        fragment.refreshing = false;
        return temp;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // An empty result array, as Android delivers when the request is interrupted, skips all
        // handling. Only grantResults[0] decides the outcome, so the first requested permission
        // alone counts for code 13.
        if (grantResults.length > 0) {
            switch (requestCode) {
                case 13:
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        takeViewsShot();
                    } else {
                        MyApplication.setToast("保存图片，请授权！");
                        PermissionHelper.showPermissionDialog(ImmCotReportA.this, "存储空间权限。");
                    }
                    break;
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void shotStart() {
        // Hides the up arrow and the screenshot button so they do not appear in the captured
        // image.
        setDisplayHomeAsUpEnabled(false);
        take_screen_shot.setVisibility(View.GONE);
    }

    @Override
    public void shotEndView() {
        take_screen_shot.setVisibility(View.VISIBLE);
        setDisplayHomeAsUpEnabled(true);
        // Pauses the calling thread for 50 ms after restoring the controls. If that thread is the
        // UI thread, it blocks for the same time.
        try {
            Thread.currentThread().sleep(50);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void shotEndBitmap(final String screenShotPath) {
        // The check is repeated inside the runnable because the activity can be destroyed between
        // posting and running.
        if (destroyed) {
            return;
        }
        if (getContext() != null) {
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (destroyed) {
                        return;
                    }
                    if (getContext() != null) {
                        NavigationHelper.shareContentFull(getContext(), false, 10001, "IMM持仓报告", "http://www.share.example?share=android", null, screenShotPath, null);
                    }
                }
            });
        }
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
        // Cancels any shot in progress before marking the activity destroyed.
        if (screenShotHelper != null) {
            screenShotHelper.cancel();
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
}
