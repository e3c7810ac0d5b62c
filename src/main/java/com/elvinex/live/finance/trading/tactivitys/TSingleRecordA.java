/*
 * Shows one trader's order record: the title is the "tradername" extra plus a fixed suffix, and
 * TraderTabsFragment fills the container. The activity also serves that content as chart gesture
 * listener, progress view and chart-state holder. A chart gesture locks the fragment's scrolling
 * until the gesture ends, progressVisible and progressGone toggle pb, and changeState stores a
 * boolean that getChartState returns.
 */
package com.elvinex.live.finance.trading.tactivitys;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.elvinex.live.finance.R;
import com.elvinex.live.finance.callback.ProgressView;
import com.elvinex.live.finance.m000.ui.BaseACA;
import com.elvinex.live.finance.trading.callback.ChartStateCallback;
import com.elvinex.live.finance.trading.tfragments.TraderTabsFragment;

public class TSingleRecordA extends BaseACA implements OnChartGestureListener, ProgressView, ChartStateCallback {
    @BindView(R.id.title) TextView title;
    @BindView(R.id.pb) ProgressBar pb;
    /**
     * Created once and reused by showRecordFragment; the gesture callbacks use it, so they rely on
     * onCreate having run.
     */
    TraderTabsFragment recordFragment;
    /**
     * Starts true until changeState is called.
     */
    private boolean chartState = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.t_single_record_a);
        // Binding needs the inflated layout, so it follows setContentView; title is used right
        // after.
        ButterKnife.bind(this);
        setToolBar();
        String account_name = getIntent().getStringExtra("tradername");
        title.setText(account_name+"-\u505a\u5355\u8bb0\u5f55");
        showRecordFragment();
    }

    private void showRecordFragment() {
        if (recordFragment == null) {
            recordFragment = new TraderTabsFragment();
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        // Replaces whatever the container holds; commit applies the change asynchronously.
        fragmentTransaction.replace(R.id.fragment_container, recordFragment);
        fragmentTransaction.commit();
    }

    @Override
    public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
        // Locks the fragment's scrolling for the length of a chart gesture; onChartGestureEnd
        // releases it.
        recordFragment.setScrollLocked(true);
    }

    @Override
    public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
        recordFragment.setScrollLocked(false);
    }

    /**
     * The remaining chart gestures need no handling here.
     */
    @Override
    public void onChartLongPressed(MotionEvent me) {

    }

    @Override
    public void onChartDoubleTapped(MotionEvent me) {

    }

    @Override
    public void onChartSingleTapped(MotionEvent me, int i) {

    }

    @Override
    public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {

    }

    @Override
    public void onChartScale(MotionEvent me, float scaleX, float scaleY) {

    }

    @Override
    public void onChartTranslate(MotionEvent me, float dX, float dY) {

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
    public void onBackPressed() {
        super.onBackPressed();
        finish();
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
    public void changeState(boolean state) {
        this.chartState = state;
    }

    @Override
    public boolean getChartState() {
        return chartState;
    }
}
