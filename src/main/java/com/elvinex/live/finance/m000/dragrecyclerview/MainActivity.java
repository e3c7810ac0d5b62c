/*
 * Hosts the drag-sort grid: it sets the toolbar as the action bar and adds a DragGridFragment to
 * the fragment container. The fragment is added only on a fresh start, because the fragment
 * manager restores it after recreation. Each resume calls SystemUtils.setSecureWindow on this
 * activity.
 */
package com.elvinex.live.finance.m000.dragrecyclerview;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.m152.util.SystemUtils;

/**
 * 拖拽排序
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onResume() {
        super.onResume();
        SystemUtils.setSecureWindow(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.d000_activity_main);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Without this check, recreation would add a second fragment over the restored one.
        if (savedInstanceState == null) {
            DragGridFragment dragGridFragment = new DragGridFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment, dragGridFragment).commit();
        }
    }


}
