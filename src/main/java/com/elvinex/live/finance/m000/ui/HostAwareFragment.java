/*
 * Base fragment that records lifecycle state for subclasses: the attached context, the host as a
 * ProgressView when it implements one, and flags for view creation, resume and user visibility.
 * Subclasses read these public fields.
 */
package com.elvinex.live.finance.m000.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.elvinex.live.finance.callback.ProgressView;

public class HostAwareFragment extends AppCompatFragment {

    public Context context;

    public ProgressView host;
    public boolean visibleToUser;
    public boolean viewCreated;
    public boolean resumed;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        try {
            // If the context does not implement ProgressView, the cast throws and the exception is
            // swallowed, so host stays null and must be null-checked before use.
            host = (ProgressView) context;
        } catch (Exception e) {

        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // viewCreated and resumed only ever become true here and in onResume; no method in this
        // class sets them back to false.
        viewCreated = true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibleToUser = isVisibleToUser;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }

}
